/*
 * Turns touches on a view into clicks, double clicks, drags and pinch zoom; subclasses override
 * the empty hooks and the canZoom and canDrag checks. onTouch keeps the down point, last point,
 * finger count and whether the gesture moved. A two-finger move scales relative to the spacing
 * when the extra finger landed; a one-finger move past 10 pixels from the down point reports a
 * direction and delta. Scale stays within 1 to maxScale, and zoomRect is rebuilt around a centre
 * each time it changes. Until setSacaleRect is called viewRect is empty, so zoom rectangles have
 * zero size.
 */
package com.videogo.widget;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on a playing picture: one finger drags or clicks (double clicks when asked), two fingers
 * zoom between 1 and the scale limit set by setSacaleRect. The screen says whether it can zoom and
 * drag now and hears the result.
 */
public abstract class CustomTouchListener implements View.OnTouchListener {

    public static final int DRAG_LEFT = 0;
    public static final int DRAG_RIGHT = 1;
    public static final int DRAG_UP = 2;
    public static final int DRAG_DOWN = 3;

    private float maxScale = 4f;
    private final RectF viewRect = new RectF();
    private final RectF zoomRect = new RectF();
    private float scale = 1f;
    private boolean doubleClick;
    private long lastUpTime;
    private float startDistance;
    private float startScale = 1f;
    private final PointF down = new PointF();
    private final PointF last = new PointF();
    private boolean moved;
    private int pointers;

    public static float distance(MotionEvent event, PointF point) {
        float dx = event.getX() - point.x;
        float dy = event.getY() - point.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float spacing(MotionEvent event) {
        // With one pointer the spacing is 0, which the move handler's startDistance > 10 check
        // rejects as a pinch start.
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** The most a picture of width x height at (left, top) may be enlarged. */
    public void setSacaleRect(float maxScale, int left, int top, int width, int height) {
        this.maxScale = maxScale;
        viewRect.set(left, top, left + width, top + height);
    }

    public void setDoubleClick(boolean enabled) {
        doubleClick = enabled;
    }

    /** Zooms to the scale from the screen (not by touch), centred. */
    public void enlargeScale(float newScale) {
        applyScale(Math.max(1f, Math.min(maxScale, newScale)), viewRect.centerX(), viewRect.centerY());
    }

    private void applyScale(float newScale, float cx, float cy) {
        // The old rectangle is the whole view until a zoom has happened, otherwise the last
        // zoomRect; copies go to the hook so it can't alter the stored rectangles.
        RectF old = new RectF(zoomRect.isEmpty() ? viewRect : zoomRect);
        scale = newScale;
        // A 400x300 view at scale 2 gives an 800x600 rectangle centred on (cx, cy).
        float w = viewRect.width() * scale;
        float h = viewRect.height() * scale;
        zoomRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        onZoomChange(scale, old, new RectF(zoomRect));
        onZoom(scale);
    }

    public boolean touch(View v, MotionEvent event) {
        return onTouch(v, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down.set(event.getX(), event.getY());
                last.set(down);
                moved = false;
                pointers = 1;
                onDown(v, event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Pinch baseline: spacing and scale when another finger lands, so later moves
                // scale relative to this moment.
                pointers = event.getPointerCount();
                startDistance = spacing(event);
                startScale = scale;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With two fingers down, keeps the remaining finger as last so a drag going on
                // with it doesn't jump; if index 0 lifts, index 1 stays.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(keep), event.getY(keep));
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(v, event);
                if (event.getPointerCount() >= 2 && startDistance > 10) {
                    // Startscale 1 with spacing grown from 100 to 250 gives 2.5, then clamped to
                    // maxScale, 4 by default.
                    float newScale = Math.max(1f, Math.min(maxScale, startScale * spacing(event) / startDistance));
                    if (canZoom(newScale) && newScale != scale) {
                        applyScale(newScale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    // Counts as moved even when the zoom was refused, so lifting after a pinch is
                    // no click.
                    moved = true;
                } else if (distance(event, down) > 10) {
                    float dx = event.getX() - last.x;
                    float dy = event.getY() - last.y;
                    // The larger axis decides: dx -30, dy 10 is DRAG_LEFT; equal sizes go to up or
                    // down.
                    int direction = Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? DRAG_LEFT : DRAG_RIGHT) : (dy < 0 ? DRAG_UP : DRAG_DOWN);
                    if (canDrag(direction)) {
                        onDrag(direction, dx, dy);
                    }
                    // Last moves on after each drag, so dx and dy are per-move steps, while the
                    // 10-pixel threshold is always measured from the down point.
                    last.set(event.getX(), event.getY());
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    long now = event.getEventTime();
                    // Two ups without movement within 300 ms make a double click; the first tap
                    // was already reported as a single click, and clearing lastUpTime makes a
                    // third quick tap a single click again.
                    if (doubleClick && now - lastUpTime < 300) {
                        onDoubleClick(event);
                        lastUpTime = 0;
                    } else {
                        onSingleClick();
                        lastUpTime = now;
                    }
                }
                // Pointers is the finger count at the last pointer-down; lifting fingers doesn't
                // lower it.
                onEnd(pointers);
                break;
            case MotionEvent.ACTION_CANCEL:
                onEnd(pointers);
                break;
            default:
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture after the
        // down.
        return true;
    }

    public boolean canZoom(float scale) {
        return true;
    }

    public boolean canDrag(int direction) {
        return true;
    }

    public void onSingleClick() {
    }

    public void onDoubleClick(MotionEvent e) {
    }

    public void onZoom(float scale) {
    }

    public void onDrag(int direction, float distanceX, float distanceY) {
    }

    public void onEnd(int pointerCount) {
    }

    public void onZoomChange(float scale, RectF oldRect, RectF newRect) {
    }

    public void onDown(View view, MotionEvent event) {
    }

    public void onMove(View view, MotionEvent event) {
    }
}
