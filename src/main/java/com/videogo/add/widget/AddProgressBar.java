/*
 * Draws a circular progress indicator. The constructor reads colours, text size, ring width, max
 * and a text flag from styled attributes, with fallbacks for each. onDraw paints a full background
 * ring, an optional centred percentage, and a progress arc or filled wedge chosen by style.
 * setProgress and setMax validate input under the object lock; setProgress also clamps to max and
 * posts a redraw, so it may be called from a non-UI thread.
 */
package com.videogo.add.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.videogo.add.R;

/**
 * 自定义圆形进度条
 */
public class AddProgressBar extends View {

    private Paint paint; // 画笔

    private int roundColor;     // 圆环颜色
    private int roundProgressColor; // 圆环进度的颜色
    private int textColor;      // 中间进度百分比的字符串的颜色
    private float textSize;     // 中间进度百分比的字符串的字体
    private float roundWidth;   // 圆环的宽度
    private int max;            // 最大进度
    private int progress;       // 当前进度
    private boolean textIsDisplayable;  // 是否显示中间的进度
    private int style;  // 进度的风格，实心或者空心


    public AddProgressBar(Context context) {
        this(context, null);
    }

    public AddProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint();

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.AddProgressBar);

        //获取自定义属性和默认值  
        roundColor = mTypedArray.getColor(R.styleable.AddProgressBar_roundColor, Color.parseColor("#83D500"));
        roundProgressColor = mTypedArray.getColor(R.styleable.AddProgressBar_roundProgressColor, Color.parseColor("#83D55C"));
        textColor = mTypedArray.getColor(R.styleable.AddProgressBar_textColor, Color.parseColor("#00C800"));
        textSize = mTypedArray.getDimension(R.styleable.AddProgressBar_textSize, 50);
        roundWidth = mTypedArray.getDimension(R.styleable.AddProgressBar_roundWidth,
                context == null ? 50 : (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f));
        max = mTypedArray.getInteger(R.styleable.AddProgressBar_max, 90);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.AddProgressBar_textIsDisplayable, true);

        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centre = getWidth() / 2; //获取圆心的x坐标  
        // Half the stroke is subtracted because a stroke is centred on its path. Width 300 and
        // roundWidth 100 give centre 150 and radius 100, so the outer edge just touches the view
        // edge. Only the width is used, so the circle fits only when the view is at least as tall
        // as it is wide.
        int radius = (int) (centre - roundWidth / 2); //圆环的半径  
        paint.setColor(roundColor); //设置圆环的颜色  
        paint.setStyle(Paint.Style.STROKE); //设置空心  
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度  
        paint.setAntiAlias(true);  //消除锯齿  
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环  

        Log.e("log", String.valueOf(centre));

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体  

        // Example: progress 45 with max 90 gives 0.5*100 = 50.
        int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0  
        float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间  
        //横纵坐标都计算了一半
        if (textIsDisplayable && percent != 0 && style == 0) {
            // Text is drawn only for the hollow style and a nonzero percent; adding textSize/2 to
            // the baseline roughly centres the glyphs vertically.
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); //画出进度百分比
        }

        paint.setStrokeWidth(roundWidth); //设置圆环的宽度  
        paint.setColor(roundProgressColor);  //设置进度的颜色  
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限  

        switch (style) {
            case 0: // 空心圆形进度条
                paint.setStyle(Paint.Style.STROKE);
                // The sweep uses integer math and starts at -90 (12 o'clock), going clockwise:
                // progress 45 with max 90 gives 360*45/90 = 180 degrees, a half ring.
                canvas.drawArc(oval, -90, 360 * progress / max, false, paint);  //根据进度画圆弧
                break;
            case 1: // 实心圆形进度条
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0) {
                    // Passing true for useCenter fills a pie wedge from the centre instead of
                    // stroking an arc of the ring.
                    canvas.drawArc(oval, -90, 360 * progress / max, true, paint);  //根据进度画圆弧
                }
                break;
        }
    }

    public final synchronized int getMax() {
        return max;
    }

    /**
     * Zero is accepted, and the current progress is not re-clamped against the new max.
     */
    public final synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public final synchronized int getProgress() {
        return progress;
    }

    public final synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped rather than rejected, e.g. 120 with max 90 stores 90.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate, unlike invalidate, may be called from a non-UI thread.
            postInvalidate();
        }

    }

}
