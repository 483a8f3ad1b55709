/*
 * Draws up to ten rising bars for a level from 0 to 100, read from the public averageVolume field;
 * nothing here triggers a redraw, so the caller must invalidate the view after changing it.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Bars showing the recording volume; the screen feeds samples and sets their average (0..100). */
public class VolumePanel extends View {

    public final int[] volumeSamples = new int[8];
    public int sampleCount;
    public int averageVolume;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VolumePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2196F3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requests 48dp of height scaled by density, for example 96 px at 2.0.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bars = 10;
        // Uses integer maths: a level of 57 gives 570 / 100 = 5 lit bars, and levels below 0 or
        // above 100 are clamped to 0 or 10 bars.
        int lit = Math.max(0, Math.min(bars, averageVolume * bars / 100));
        float w = getWidth() / (float) bars;
        for (int i = 0; i < lit; i++) {
            float h = getHeight() * (i + 1) / (float) bars;
            // Bar i fills the middle half of its slot and is (i + 1) / 10 of the view tall,
            // standing on the bottom edge.
            canvas.drawRect(i * w + w / 4, getHeight() - h, (i + 1) * w - w / 4, getHeight(), paint);
        }
    }
}
