/*
 * Draws a horizontal bar with a draggable circle whose left edge offX maps linearly to a speed
 * between min and max. With order 0, the left end gives max and the right end gives min; any other
 * value reverses this. Unlike MoveControlView, it has no progress fill and no hit test: a drag
 * that starts anywhere moves the circle by the finger's relative motion. Every release recomputes
 * speed and tells the change listener. The status text, when set, is always drawn above the
 * circle. setSpeed places the circle through updateOffX, which depends on the width that
 * onSizeChanged stores.
 */
package com.oblatix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oblatix.R;
import com.oblatix.changeskin.SkinTypedArray;
import com.videogo.util.Utils;

/**
 * 速率控制view
 */
public class SpeedControlView extends View {

    /** 颜色，cycleRadius，lineHeight，max，min，增长方向，statusText */
    // 按钮颜色
    private int cycleColor;

    // 进度条背景颜色
    private int lineBackground;

    // 圆的半径
    private float cycleRadius;

    // 线高度
    private float lineHeight;

    // 状态描述
    private String statusText;

    private int statusTextColor;
    private float statusTextSize;

    // 最大刻度
    private int max = 1000;
    // 最小刻度
    private int min = 300;
    // 增长方向
    private int order = 0;

    private Paint mPaint;
    private Paint mTextPaint;
    private RectF lineRectF;

    private int width;
    private int height;

    private float startX;
    private float offX = 0f;// 在坐标轴上的偏移量

    private OnSpeedChangListener onSpeedChangListener;
    private OnSpeedMoveListener onSpeedMoveListener;

    /**
     * With the default bounds this starts at 650; the constructor computes it again after reading
     * the attributes.
     */
    private int speed = (max-min)/2+min;// 速度 用偏移量与max计算

    public SpeedControlView(Context context) {
        this(context, null);
    }

    public SpeedControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedControlView(Context context,
                            AttributeSet attrs, int defStyl) {
        super(context, attrs, defStyl);
        SkinTypedArray a = SkinTypedArray.obtainStyledAttributes(
                context, attrs, R.styleable.speed, defStyl, 0);
        cycleColor = a
                .getColor(0, 0);
        lineBackground = a.getColor(
                1, 0);
        cycleRadius = a.getDimension(
                2, 10);
        lineHeight = a.getDimension(3, 4);
        statusText = a.getString(4);
        statusTextColor = a.getColor(
                5, 0);
        statusTextSize = a.getDimension(
                6, 0);
        max = a.getInt(7, 1000);
        min = a.getInt(8, 300);
        speed = (max-min)/2+min;
        order = a.getInt(9, 0);
        a.recycle();
        mPaint = new Paint();
        mTextPaint = new Paint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        lineRectF = new RectF(0,height/2-lineHeight/2,width,height/2+lineHeight/2);
        // The circle position depends on the width, so it is derived again from speed whenever the
        // size changes.
        updateOffX();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(lineBackground);// 设置画笔颜色
        // 画背景线
        canvas.drawRect(lineRectF, mPaint);

        // 画小圆
        mPaint.setColor(cycleColor);// 设置画笔颜色
        // Keeps the circle within the bar, even after setFastSpeed sets offX to the full width.
        if(offX<0){
            offX = 0;
        }else if(offX+2* cycleRadius > width){
            offX = width - 2* cycleRadius;
        }
        canvas.drawCircle(offX + cycleRadius, height / 2,cycleRadius, mPaint);
        if(!TextUtils.isEmpty(statusText)){
            mTextPaint.setColor(statusTextColor);
            mTextPaint.setTextSize(statusTextSize);
            // The label is shifted left by half the text size to sit roughly over the circle, and
            // it is drawn 17dp above the circle's top.
            canvas.drawText(statusText, offX + cycleRadius - statusTextSize / 2,
                    height / 2 - cycleRadius - Utils.dip2px(getContext(), 17),
                    mTextPaint);// 居中
        }

    }

    /**
     * Clamps offX and maps it to speed. For example, with width 110 and radius 5 the track is 100;
     * offX 25 gives 700*75/100+300 = 825 with order 0 and 700*25/100+300 = 475 otherwise.
     */
    private void updateSpeed(){
        if(offX<0){
            offX = 0;
            if(order==0){
                speed = max;
            }else{
                speed = min;
            }
        }else if(offX+2*cycleRadius>width){
            offX = width-2*cycleRadius;
            if(order==0){
                speed = min;
            }else{
                speed = max;
            }
        }else {
            if(order==0){
                speed = (int)((max-min)*(width-2*cycleRadius-offX)/(width-2*cycleRadius))+min;
            }else {
                speed = (int)((max-min)*(offX)/(width-2*cycleRadius))+min;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the start point is recorded, so a press anywhere in the view starts a drag.
                startX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds the step since the previous event, then moves startX up so the next step is
                // not counted twice.
                offX += (event.getX()-startX);
                startX = event.getX();
                updateSpeed();
                if(onSpeedMoveListener!=null){
                    onSpeedMoveListener.onSpeedMoveListener(speed);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A release always applies the last step, recomputes speed and notifies, even for
                // a tap with no movement.
                offX += (event.getX()-startX);
                startX = event.getX();
                updateSpeed();
                if(onSpeedChangListener!=null){
                    onSpeedChangListener.onSpeedChangListener(speed);
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Changes only max; speed and offX stay as they are until the next drag or setSpeed.
     */
    public void setMax(int max){
        this.max = max;
        invalidate();
    }

    public void setFastSpeed(){
        // Overshoots on purpose; onDraw clamps offX to width-2*radius.
        offX = width;
        if(order==0){
            speed = min;
        }else{
            speed = max;
        }
        if(onSpeedChangListener!=null){
            onSpeedChangListener.onSpeedChangListener(speed);
        }
        invalidate();
    }

    public void setSlowSpeed(){
        offX = 0;
        if(order==0){
            speed = max;
        }else{
            speed = min;
        }
        if(onSpeedChangListener!=null){
            onSpeedChangListener.onSpeedChangListener(speed);
        }
        invalidate();
    }

    private void updateOffX(){
        if(order==0){
            // This is the inverse of updateSpeed; with width 110, radius 5, order 0 and speed 825
            // it gives 100-525*100/700 = 25.
            offX = width - 2 * cycleRadius - (speed - min) * (width - 2 * cycleRadius) / (max - min);
        }else {
            offX = (speed - min) * (width - 2 * cycleRadius) / (max - min);
        }
    }

    /**
     * Places the circle without calling either listener.
     */
    public void setSpeed(int speed){
        this.speed = speed;
        updateOffX();
        invalidate();
    }

    public int getSpeed() {
        return speed;
    }

    public interface OnSpeedChangListener{
        void onSpeedChangListener(int speed);
    }

    public interface OnSpeedMoveListener{
        void onSpeedMoveListener(int speed);
    }

    public void setOnSpeedChangListener(OnSpeedChangListener onSpeedChangListener) {
        this.onSpeedChangListener = onSpeedChangListener;
    }

    public void setOnSpeedMoveListener(OnSpeedMoveListener onSpeedMoveListener) {
        this.onSpeedMoveListener = onSpeedMoveListener;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
        invalidate();
    }
}
