/*
 * Each touch goes first to a scale detector, which zooms the selected ZoomImageView around the
 * fingers. While two fingers are down or a scale is in progress, events are consumed so the
 * gallery does not page. A zoomed picture then moves by each single-finger move; otherwise the
 * gallery handles the touch. A change of selection records the position and resets the other
 * pictures.
 */
package com.videogo.widget.zoomgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.videogo.widget.sdk.Gallery;

/**
 * A gallery of pictures that can be zoomed with two fingers; a zoomed picture moves under the
 * finger instead of the gallery paging. selectedPosition is the picture shown.
 */
public class ZoomGallery extends Gallery {

    public int selectedPosition;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Where the previous single-finger event was; each move is measured from it.
     */
    private float lastX;
    private float lastY;
    private OnClickListener clickListener;

    public ZoomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                ZoomImageView image = current();
                if (image != null) {
                    image.zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                }
                // Returning true lets the detector measure each scale factor from the previous
                // event, so zoom gets step-by-step factors.
                return true;
            }
        });
    }

    /** A tap on the gallery; the framework's gallery itself refuses click listeners. */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
        return super.onSingleTapUp(e);
    }

    private ZoomImageView current() {
        View view = getSelectedView();
        // Null when nothing is selected or the selected view is not a ZoomImageView.
        return view instanceof ZoomImageView ? (ZoomImageView) view : null;
    }

    @Override
    protected void onSelected(View view, int position, long id) {
        selectedPosition = position;
        // Resets every other picture, so one swiped away is not left zoomed.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != view && getChildAt(i) instanceof ZoomImageView) {
                ((ZoomImageView) getChildAt(i)).reset();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        ZoomImageView image = current();
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            return true;
        }
        if (image != null && image.isZoomed()) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // E.g. x 100 on the previous event and 130 now moves the picture 30 to the right.
                image.move(event.getX() - lastX, event.getY() - lastY);
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
        // Recorded even when not zoomed, so a picture that becomes zoomed moves from the right
        // point.
        lastX = event.getX();
        lastY = event.getY();
        return super.onTouchEvent(event);
    }
}
