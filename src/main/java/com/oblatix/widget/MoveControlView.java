/*
 * Draws a horizontal slider with a background bar, a filled progress bar and a draggable circle,
 * and maps the circle's left edge offX linearly to a speed between min and max. The direction
 * comes from order: with 0, the left end gives max and the right end gives min; any other value
 * reverses this. A drag must start inside the circle. Each move recomputes speed through
 * updateSpeed and tells the move listener, and a release that has moved more than 1 px tells the
 * change listener. setSpeed works the other way and places the circle through updateOffX, which
 * needs the width that onSizeChanged stores.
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
import android.view.ViewConfiguration;

import com.oblatix.R;
import com.oblatix.changeskin.SkinTypedArray;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

/**
 * 移动控制view
 */
public class MoveControlView extends View {
    private static final String TAG = "MoveControlView";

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

    int mTouchSlop;

    /**
     * downX holds the press x and judgeX the release x; their distance decides whether a release
     * counts as a speed change.
     */
    float downX;
    float judgeX;

    private Paint mPaint;
    private Paint mTextPaint;
    private RectF lineRectF;
    private RectF lightLineRectF;

    private int width;
    private int height;

    private float startX;
    private float offX = 0f;// 在坐标轴上的偏移量
    /**
     * With the default bounds this starts at (1000-300)/2+300 = 650; it is computed again in the
     * constructor once the real bounds are read.
     */
    private int speed = (max-min)/2+min;// 速度 用偏移量与max计算

    private OnSpeedChangListener onSpeedChangListener;
    private OnSpeedMoveListener onSpeedMoveListener;

    public MoveControlView(Context context) {
        this(context, null);
    }

    public MoveControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveControlView(Context context,
                           AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        // Styled attributes are read by index in this order: circle color, bar background, circle
        // radius (default 10), line height (default 4), status text, text color, text size, max,
        // min and order.
        SkinTypedArray a = SkinTypedArray.obtainStyledAttributes(context, attrs, R.styleable.move_control, defStyle, 0);
        cycleColor = a.getColor(0,
                0);
        lineBackground = a.getColor(
                1,
                0);
        cycleRadius = a.getDimension(
                2, 10);
        lineHeight = a.getDimension(3,
                4);
        statusText = a.getString(4);
        statusTextColor = a.getColor(
                5,
                0);
        statusTextSize = a.getDimension(
                6, 0);
        max = a.getInt(7, 1000);
        min = a.getInt(8, 300);
        // Needed because the field initializer ran with the default max and min, not the ones just
        // read.
        speed = (max-min)/2+min;
        order = a.getInt(9, 0);
        a.recycle();
        mPaint = new Paint();
        mTextPaint = new Paint();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The bar spans the full width and is lineHeight tall, centered vertically; for example,
        // height 40 with lineHeight 4 gives top 18 and bottom 22.
        lineRectF = new RectF(0,height/2-lineHeight/2,width,height/2+lineHeight/2);
        lightLineRectF = new RectF(0,height/2-lineHeight/2,width,height/2+lineHeight/2);
        // The circle position can only be derived from speed once the width is known, so it is
        // recomputed on every size change.
        updateOffX();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(lineBackground);// 设置画笔颜色
        // 画背景线
        canvas.drawRect(lineRectF, mPaint);

        // 画进度线
        mPaint.setColor(cycleColor);// 设置画笔颜色
        // The fill is speed divided by max, not by the range above min; speed 650 with max 1000
        // fills 65% of the width.
        float ratio = ((float)speed)/max;
        LogUtil.infoLog(TAG,"ratio: " + ratio);
        lightLineRectF = new RectF(0,height/2-lineHeight/2,ratio*width,height/2+lineHeight/2);
        canvas.drawRect(lightLineRectF, mPaint);

        // 画小圆
        if(offX<0){
            offX = 0;
        }else if(offX+2* cycleRadius > width){
            offX = width - 2* cycleRadius;
        }
        // The clamp above keeps the circle's left edge within 0 to width-2*radius, so the whole
        // circle stays inside the view; its center is offX plus the radius.
        canvas.drawCircle(offX + cycleRadius, height / 2,cycleRadius, mPaint);
        // The label is drawn 8dp above the circle only when speed is below 100 or equal to 100,
        // with a left shift of 4dp or 14dp; at higher speeds no label is drawn.
        if(!TextUtils.isEmpty(statusText)&&speed<100){
            mTextPaint.setColor(statusTextColor);
            mTextPaint.setTextSize(statusTextSize);
            canvas.drawText(statusText, offX + cycleRadius - statusTextSize / 2-Utils.dip2px(getContext(),4), height / 2 - cycleRadius-Utils.dip2px(getContext(),8),mTextPaint);
        }else if(!TextUtils.isEmpty(statusText)&&speed==100){
            mTextPaint.setColor(statusTextColor);
            mTextPaint.setTextSize(statusTextSize);
            canvas.drawText(statusText, offX + cycleRadius - statusTextSize / 2-Utils.dip2px(getContext(),14), height / 2 - cycleRadius-Utils.dip2px(getContext(),8),mTextPaint);
        }

    }

    /**
     * Clamps offX to the track and turns it into speed, pinning the ends to max or min by order.
     * For example, with width 220 and radius 10 the track is 200; offX 50 gives 700*150/200+300 =
     * 825 with order 0 and 700*50/200+300 = 475 otherwise.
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
                // The int cast truncates, so speed moves in whole steps and reaches min only at
                // the clamped right end.
                speed = (int)((max-min)*(width-2*cycleRadius-offX)/(width-2*cycleRadius))+min;
            }else {
                speed = (int)((max-min)*(offX)/(width-2*cycleRadius))+min;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                downX = startX;
                float tmpX = event.getX();
                // 按下点不在小圆内时不处理
                if(Math.sqrt(Math.pow(downX-cycleRadius-offX,2)+Math.pow(y-height/2,2))>cycleRadius){
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The step since the last event is added, and startX is then moved up, so each
                // move counts only new motion.
                offX += (event.getX()-startX);
                startX = event.getX();
                updateSpeed();
                if(onSpeedMoveListener!=null){
                    onSpeedMoveListener.onSpeedMoveListener(speed);
                    LogUtil.infoLog(TAG, "speed move: " + speed);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                judgeX = event.getX();
                float diff = Math.abs(judgeX - downX);
                // offX takes the last step even when the release is too close to the press to
                // count as a change.
                offX += (event.getX()-startX);
                startX = event.getX();
                // A tap that moves 1 px or less leaves speed unchanged, notifies no one and does
                // not redraw.
                if (diff > 1) {
                    updateSpeed();
                    if(onSpeedChangListener!=null){
                        onSpeedChangListener.onSpeedChangListener(speed);
                        LogUtil.infoLog(TAG, "speed change: " + speed);
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * Only max changes here; speed and the circle position keep their current values until the
     * next drag or setSpeed.
     */
    public void setMax(int max){
        this.max = max;
        invalidate();
    }

    public void setFastSpeed(){
        // width overshoots the track on purpose; onDraw clamps it to width-2*radius, and speed is
        // set directly to the matching end value.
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
            // This is the inverse of updateSpeed. With width 220, radius 10, order 0 and speed 825
            // it gives 200-525*200/700 = 50. cycleRadius is a float, so the division is not
            // integer division.
            offX = width - 2 * cycleRadius - (speed - min) * (width - 2 * cycleRadius) / (max - min);
        }else {
            offX = (speed - min) * (width - 2 * cycleRadius) / (max - min);
        }
    }

    /**
     * Unlike a drag, this does not notify either listener.
     */
    public void setSpeed(int speed){
        this.speed = speed;
        updateOffX();
        invalidate();
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Called on a release that has moved and by setFastSpeed and setSlowSpeed, while the move
     * listener gets every drag step.
     */
    public interface OnSpeedChangListener{
        void onSpeedChangListener(int speed);
    }

    public interface OnSpeedMoveListener{
        void onSpeedMoveListener(int speed);
    }

    public void setOnSpeedChangListener(
            OnSpeedChangListener onSpeedChangListener) {
        this.onSpeedChangListener = onSpeedChangListener;
    }

    public void setOnSpeedMoveListener(
            OnSpeedMoveListener onSpeedMoveListener) {
        this.onSpeedMoveListener = onSpeedMoveListener;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
        invalidate();
    }
}
