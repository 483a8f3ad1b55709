/*
 * Animates a sound-wave image by scrolling a decoded bitmap leftward inside a padded clip
 * rectangle. onMeasure caches the measured size. Each onDraw draws the bitmap at the current
 * offset, advances it by 15 pixels, and wraps it once the visible window would run past the
 * bitmap's right end. It then calls invalidate, so drawing repeats every frame while the view is
 * shown.
 */
package com.videogo.add.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.videogo.add.R;
import com.videogo.util.LogUtil;

public class WaveAnimation extends View {

    private final static String TAG = WaveAnimation.class.getName();

    private Bitmap waveBitmap;

    private int bitmapHeight, bitmapWidth;

    private int scrollOffset;

    private int viewWidth, viewHeight;

    /**
     * Six density-scaled pixels inset from every edge, e.g. 12 px at density 2.
     */
    private final int padding;

    public WaveAnimation(Context context) {
        this(context, null);
    }

    public WaveAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 加载图片
        waveBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.image_sound_wave_2x);
        bitmapHeight = waveBitmap.getHeight();
        bitmapWidth = waveBitmap.getWidth();
        scrollOffset = 0;
        padding = (int) (6 * getResources().getDisplayMetrics().density);
        LogUtil.d(TAG, "bitmap:" + bitmapHeight + "," + bitmapWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.clipRect(padding, padding, viewWidth - padding, viewHeight - padding);
        // The negative x slides the bitmap left by scrollOffset; y centres it vertically using
        // integer division.
        canvas.drawBitmap(waveBitmap, -scrollOffset, (viewHeight - waveBitmap.getHeight()) / 2, null);
        canvas.restore();

        int drawSize = viewWidth - 2 * padding;
        scrollOffset += 15;
        if (scrollOffset > (bitmapWidth - drawSize)) {
            // Example: bitmapWidth 1000 and drawSize 300. The offset climbs by 15 until it passes
            // 700, then restarts at 500 - 300 = 200.
            scrollOffset = bitmapWidth / 2 - drawSize;
        }

        // 动画需要 重绘画面
        invalidate();
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec
                .makeMeasureSpec(heightSize, heightMode));
        // Cached for onDraw, which derives the clip rectangle and the wrap point from these
        // values.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        LogUtil.d(TAG, getMeasuredWidth() + "," + getMeasuredHeight());
    }
}
