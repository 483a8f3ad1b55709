/*
 * Shows a drawable fitted and centred in the view, and switches to a matrix transform once it is
 * zoomed. The first zoom after a fit copies the fitted image matrix, and each zoom then scales it
 * about the touch point. The field scale tracks the total zoom, kept between 1 and 4, and must
 * stay in step with matrix. move pans the zoomed picture without letting its edges come inside the
 * view, and reset drops both back to the fitted state.
 */
package com.videogo.widget.zoomgallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A picture in a zoom gallery: fits the view, can be zoomed about a point and moved while zoomed. */
public class ZoomImageView extends ImageView {

    /**
     * Used only in MATRIX mode. It starts as a copy of the fitted matrix, so zooming continues
     * from the fitted picture rather than from its raw size.
     */
    private final Matrix matrix = new Matrix();
    /**
     * The zoom relative to the fitted picture; 1 means fitted.
     */
    private float scale = 1f;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public float getScale() {
        return scale;
    }

    public boolean isZoomed() {
        return scale > 1.01f;
    }

    /** Zooms by the factor about (x, y), staying between 1 and 4 times. */
    public void zoom(float factor, float x, float y) {
        // Clamped, for example scale 3 with factor 2 gives 6, which becomes 4, so the matrix is
        // scaled by 4/3.
        float next = Math.max(1f, Math.min(4f, scale * factor));
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // The matrix already holds the old zoom, so it is scaled by the ratio. At the 4x limit the
        // ratio is 1 and nothing changes.
        matrix.postScale(next / scale, next / scale, x, y);
        scale = next;
        if (scale <= 1f) {
            reset();
        } else {
            setImageMatrix(matrix);
        }
    }

    public void move(float dx, float dy) {
        if (!isZoomed() || getDrawable() == null) {
            return;
        }
        RectF rect = new RectF(getDrawable().getBounds());
        matrix.mapRect(rect);
        // The picture is laid out from 0 to the view width, so dx is kept between width minus
        // rect.right and -rect.left. For example, with a view 500 wide, left at -100 and right at
        // 900, dx 300 becomes 100. A picture no wider than the view is not moved sideways.
        dx = rect.width() <= getWidth() ? 0 : Math.max(getWidth() - rect.right, Math.min(-rect.left, dx));
        dy = rect.height() <= getHeight() ? 0 : Math.max(getHeight() - rect.bottom, Math.min(-rect.top, dy));
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /**
     * Leaves MATRIX mode, so the next zoom seeds matrix again from the fitted image matrix.
     */
    public void reset() {
        scale = 1f;
        matrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }
}
