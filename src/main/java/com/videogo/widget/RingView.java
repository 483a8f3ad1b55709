package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that grow out from the talk button while the user talks: from innerRadius (the button's
 * edge) out to outerRadius, at least innerRadius + ringOffset. Run on a thread of its own, it
 * animates until it is hidden.
 */
public class RingView extends View implements Runnable {

    public float innerRadius;
    public float ringOffset;
    public float outerRadius;
    private float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0x802196F3);
    }

    @Override
    public void run() {
        float outer = Math.max(outerRadius, innerRadius + ringOffset);
        radius = innerRadius;
        while (isShown() && outer > innerRadius) {
            radius += (outer - innerRadius) / 20;
            if (radius > outer) {
                radius = innerRadius;
            }
            postInvalidate();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
