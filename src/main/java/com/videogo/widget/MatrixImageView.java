/*
 * An image view that zooms between 1x and 4x by pinch or double tap, and pans by drag while
 * zoomed. The first zoom copies the matrix the view's scale type produced into baseMatrix and
 * switches to MATRIX scaling. Later gestures then post-apply scale or translation to matrix.
 * resetToFit restores baseMatrix. scale tracks total zoom relative to that fitted state and
 * decides whether double tap zooms in or out and whether drags pan.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/** A picture that can be zoomed with two fingers or a double tap and moved while zoomed. */
public class MatrixImageView extends ImageView {

    public interface OnActionListener {
        void onZoom(View view);

        void onDrag(View view);

        void onDoubleClick(View view);
    }

    public OnActionListener onActionListener;
    private final Matrix matrix = new Matrix();
    /**
     * The fitted matrix captured on the first zoom; returning to 1x restores it exactly.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Total zoom relative to baseMatrix; 1 means fitted.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new total is clamped before applying; at scale 3 with factor 1.5, 4.5
                // becomes 4 and the matrix scales by 4 / 3.
                float next = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                zoom(next / scale, detector.getFocusX(), detector.getFocusY());
                // Reaching 1x snaps back to baseMatrix, dropping any pan left over from zoomed
                // dragging.
                if (next == 1f) {
                    resetToFit();
                }
                if (onActionListener != null) {
                    onActionListener.onZoom(MatrixImageView.this);
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    resetToFit();
                } else {
                    // From the fitted state, a double tap zooms to 2x around the tap point; when
                    // zoomed, it returns to fit.
                    zoom(2f, e.getX(), e.getY());
                }
                if (onActionListener != null) {
                    onActionListener.onDoubleClick(MatrixImageView.this);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is confirmed only once no double tap follows, so click listeners
                // are not fired by the first tap of a double tap.
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // dx and dy are scroll distances, so the image moves the opposite way,
                    // following the finger; drags do nothing at 1x.
                    matrix.postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                    if (onActionListener != null) {
                        onActionListener.onDrag(MatrixImageView.this);
                    }
                }
                return true;
            }
        });
    }

    private void zoom(float factor, float x, float y) {
        // Runs only before the first zoom, so baseMatrix holds the layout's fit and not a zoomed
        // state.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            baseMatrix.set(matrix);
            setScaleType(ScaleType.MATRIX);
        }
        scale *= factor;
        matrix.postScale(factor, factor, x, y);
        setImageMatrix(matrix);
    }

    private void resetToFit() {
        scale = 1f;
        matrix.set(baseMatrix);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Both detectors see every event, and all touches are consumed so the gestures keep
        // receiving the stream.
        return true;
    }
}
