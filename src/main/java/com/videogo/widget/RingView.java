package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that grow out from the talk button while the user talks: from radius a (the button's
 * edge) out to c, at least a + b. Run on a thread of its own, it animates until it is hidden.
 */
public class RingView extends View implements Runnable {

    public float a;
    public float b;
    public float c;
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
        float outer = Math.max(c, a + b);
        radius = a;
        while (isShown() && outer > a) {
            radius += (outer - a) / 20;
            if (radius > outer) {
                radius = a;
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
