/*
 * Stacks a name label over an icon in a vertical column centred horizontally, each wrapping its
 * content. The label starts INVISIBLE, so it keeps its space while hidden and the icon does not
 * move when setDetectorNameVisible shows it. The half-size methods use the icon's measured size,
 * which is 0 until a measure pass has run.
 */
package com.oblatix.realplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A detector placed on the panorama: its name above its icon. The icon's centre is the point
 * the detector stands for.
 */
public class DetectorLayout extends LinearLayout {
    private final TextView detectorTv;
    private final ImageView detectorImage;

    public DetectorLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        detectorTv = new TextView(context);
        detectorTv.setVisibility(INVISIBLE);
        detectorImage = new ImageView(context);
        addView(detectorTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(detectorImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getDetectorTv() {
        return detectorTv;
    }

    public ImageView getDetectorImage() {
        return detectorImage;
    }

    public void setDetectorName(String name) {
        detectorTv.setText(name);
    }

    public void setDetectorNameVisible(int visibility) {
        detectorTv.setVisibility(visibility);
    }

    public void setDetectorDrawable(Drawable drawable) {
        detectorImage.setImageDrawable(drawable);
    }

    /**
     * Half of the icon's measured width, by integer division: a 45-pixel icon gives 22.
     */
    public int measureHalfWidth() {
        return detectorImage.getMeasuredWidth() / 2;
    }

    public int measureHalfHeight() {
        return detectorImage.getMeasuredHeight() / 2;
    }
}
