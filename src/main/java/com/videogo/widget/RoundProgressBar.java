/*
 * A circular progress ring. setProgress clamps the value to 0 to max and asks for a redraw, which
 * works from any thread. onDraw strokes a full background ring, then an arc clockwise from the top
 * in proportion to progress over max.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with the progress (0 to 100), over a ring of roundProgressColor. */
public class RoundProgressBar extends View {

    public int roundProgressColor = 0x40FFFFFF;
    public int progressColor = 0xFF2196F3;
    public int max = 100;
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Values outside the range are clamped, so -5 shows 0 and 150 shows max.
     */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 48dp square when the parent leaves it open.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, at least 2 px; the oval is inset by it so the
        // stroke stays inside the view.
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(roundProgressColor);
        canvas.drawOval(oval, paint);
        paint.setColor(progressColor);
        // Starting at -90 puts zero at the top; 25 of 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
