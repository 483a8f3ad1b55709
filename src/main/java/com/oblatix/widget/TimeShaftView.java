/*
 * Draws a horizontally scrolling time ruler under a fixed center line at half the view width.
 * Ticks are betWidth pixels apart, a twentieth of the width, and each stands for intervalTime
 * milliseconds from startDate; every fifth tick is longer and labeled HH:mm:ss. The scroll is base
 * (committed) plus offX (the drag in progress). On release, offX is folded into base, the date at
 * the center is worked out, and base is clamped to the start and end of the range before the
 * listener is told. setBetTime sets the range and setLoc scrolls to a time; betWidth is zero until
 * onSizeChanged runs.
 */
package com.oblatix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oblatix.R;
import com.oblatix.changeskin.SkinTypedArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间轴view
 */
public class TimeShaftView extends View {
    private Paint paintCenterLine = new Paint();
    private Paint paintScaleLine  = new Paint();
    private Paint paintText = new Paint();
    private Paint paintBackground = new Paint();

    /**
     * View width in pixels; the center line sits at half of it.
     */
    private int disWidth = 0;

    /**
     * Pixels between neighboring ticks.
     */
    private int betWidth = 0;

    /**
     * Distance of the drag in progress from its press point; it is reset to 0 on release.
     */
    private int offX = 0;

    private int startX = 0;

    /**
     * Committed scroll in pixels; 0 puts startDate at the center, and negative values bring later
     * times to the center.
     */
    private float base = 0f;

    /**
     * Milliseconds per tick.
     */
    private int intervalTime = 4000;

    /**
     * Total ruler length, refreshed by getAllLength on each draw and read by the release clamp.
     */
    private int allLength = 0;

    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Date startDate = new Date();
    private Date endDate = new Date();

    private OnTimeShowClickListener onTimeShowClickListener = null;

    private float textSize;
    private float strokeWidth;
    /**
     * Stays true until a drag begins, and is set back to true when a release clamps to the start;
     * while true, only 10 ticks are drawn.
     */
    private boolean isOrigin = true;

    /**
     * The date last worked out on release or set by setLoc(long).
     */
    private Date currentDate = null;//记录最新（时间响应）的日期
    public TimeShaftView(Context context) {
        this(context, null);
    }

    public TimeShaftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeShaftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性
        SkinTypedArray typedArray = SkinTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TimeShaftView, defStyleAttr, 0);
        // Index 0 is the line stroke width (default 2) and index 1 is the text size (default 18).
        strokeWidth = typedArray.getDimension(0, 2f);
        textSize = typedArray.getDimension(1, 18f);
        typedArray.recycle();
        initView();
    }

    public void initView() {
        paintCenterLine.setColor(Color.WHITE);// 设置画笔颜色
        paintCenterLine.setStyle(Paint.Style.FILL);
        paintCenterLine.setStrokeWidth(strokeWidth);

        paintScaleLine.setColor(Color.WHITE);
        paintScaleLine.setStyle(Paint.Style.FILL);

        paintText.setColor(Color.WHITE);
        paintText.setTextSize(textSize);
        paintText.setTextAlign(Paint.Align.CENTER);

        paintBackground.setColor(getResources().getColor(R.color.time_shaft_color));
        paintBackground.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.disWidth = w;
        // A width of 1080 px gives 54 px per tick.
        this.betWidth = disWidth/20;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //背景
        canvas.drawRect(disWidth/2+base+offX, 0, disWidth/2+base+offX+getAllLength()-betWidth, getWidth()    , paintBackground);
        //中间时间刻度线
        drawScaleLine(canvas);
        //中线
        canvas.drawLine(disWidth/2, 0,disWidth/2, getHeight()    , paintCenterLine);
    }

    /**
     * 画时间刻度线
     * @param canvas
     */
    public void drawScaleLine(Canvas canvas){
        Date dateTmp = startDate;
        int count = 10;
        // After scrolling, more ticks are drawn so the visible part stays filled; for example, a
        // scroll of -540 px with 54 px ticks draws 10+10 = 20 ticks. The loop runs from 0 to count
        // inclusive.
        if((base==0||base>0)&&isOrigin){
            count = 10;
        }else{
            count = 10 + (int)(Math.abs(base+offX)/betWidth);
        }
        for(int i=0;i<=count;i++){
            // Ticks after endDate are skipped, and dateTmp stops advancing once it passes endDate.
            if(dateTmp.getTime()<=endDate.getTime()){
                // Every fifth tick is drawn to 2/3 of the height with its time label at 11/12; the
                // others reach 1/3.
                if(i%5==0){
                    canvas.drawLine(disWidth/2+betWidth*i+base+offX, 0,disWidth/2+betWidth*i+base+offX, getHeight()*2/3    , paintScaleLine);
                    canvas.drawText(switchDate(dateTmp), disWidth/2+betWidth*i+base+offX, getHeight()*11/12, paintText);
                }else{
                    canvas.drawLine(disWidth/2+betWidth*i+base+offX, 0,disWidth/2+betWidth*i+base+offX, getHeight()*1/3    , paintScaleLine);
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateTmp);
                calendar.setTimeInMillis(calendar.getTimeInMillis()+intervalTime);
                dateTmp = calendar.getTime();
            }
        }
    }

    /**
     * 格式化时间
     *
     * @return HH:mm:ss
     */
    public String switchDate(Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        StringBuilder sb = new StringBuilder();
        // Hours use the 24-hour field, and each part is zero-padded to two digits, so 9:05:07
        // becomes "09:05:07".
        sb.append(formatTime(calendar.get(Calendar.HOUR_OF_DAY))).append(":")
                .append(formatTime(calendar.get(Calendar.MINUTE))).append(":")
                .append(formatTime(calendar.get(Calendar.SECOND)));
        return sb.toString();
    }

    public String formatTime(int time) {
        String t = String.valueOf(time);
        if (t.length() == 1) {
            StringBuilder sb = new StringBuilder();
            sb.append("0").append(t);
            t = sb.toString();
        }
        return t;
    }

    /**
     * 返回所有刻度的总长度
     * @return 总长度
     */
    public int getAllLength(){
        int count = 0;
        Date tmpDate = startDate;
        // Counts the ticks from startDate to endDate inclusive. For example, a 40 s range at 4 s
        // per tick gives 11 ticks. If endDate is before startDate, the count is 0.
        while(tmpDate.getTime()<=endDate.getTime()){
            count++;

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(tmpDate);
            calendar.setTimeInMillis(calendar.getTimeInMillis()+intervalTime);
            tmpDate = calendar.getTime();
        }
        allLength = count*betWidth;
        return allLength;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The drag is committed into base here, so offX only holds the gesture in
                // progress.
                base += offX;
                offX = 0;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDate);
                // base divided by betWidth gives the number of ticks scrolled, which is then
                // turned into milliseconds. For example, base -108 with 54 px ticks gives
                // startDate plus 8000 ms.
                calendar.setTimeInMillis(calendar.getTimeInMillis()-(int)(base/betWidth*intervalTime));
                currentDate = calendar.getTime();
                // Scrolling left of the start pins the ruler to startDate. Scrolling past the last
                // tick pins base to betWidth-allLength and the date to endDate, using allLength
                // from the last draw.
                if(base>0){//不能往后滑动
                    base = 0;
                    currentDate = startDate;
                    isOrigin = true;
                }else if(base<0&&Math.abs(base)>allLength-betWidth){
                    base = betWidth - allLength;
                    currentDate = endDate;
                }
                if(onTimeShowClickListener!=null){
                    onTimeShowClickListener.onTimeShowUpListener(currentDate);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the press point, not from the previous move, because base does not
                // change until release.
                offX = (int)(event.getX()-startX);
                isOrigin = false;
                invalidate();
                break;
        }
        return true;
    }

    public void setBetTime(String startDateStr,String endDateStr){
        try {
            // If the first parse fails, neither date changes; if only the second fails, startDate
            // has already been replaced. In either case the view still redraws.
            startDate = df.parse(startDateStr);
            endDate = df.parse(endDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        invalidate();
    }

    public void setBetTime(long startTime,long endTime){
        startDate = new Date(startTime);
        endDate = new Date(endTime);
        invalidate();
    }

    public void setLoc(String dateStr){
        try {
            Date tmpDate = df.parse(dateStr);
            // The offset is in seconds, and dividing by 4 turns it into ticks at 4 s per tick. For
            // example, 20 s gives 5 ticks, so base becomes -5*betWidth.
            int offTime = (int)(tmpDate.getTime()-startDate.getTime())/1000;
            base = -betWidth*offTime/4;
            invalidate();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setLoc(long time){
        // Times outside the range are ignored, leaving the scroll and currentDate unchanged.
        if(time<startDate.getTime()||time>endDate.getTime()){
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        currentDate = calendar.getTime();
        int offTime = (int)(time-startDate.getTime())/1000;
        // Moves the ruler without calling the listener; only a touch release calls it.
        base = -betWidth*offTime/4;
        invalidate();
    }

    public void setLoc(Calendar calendar){
        setLoc(calendar.getTimeInMillis());
    }

    public Date getCurDate() {
        return currentDate;
    }

    public interface OnTimeShowClickListener{
        void onTimeShowUpListener(Date date);
    }

    public void setOnTimeShowClickListener(OnTimeShowClickListener onTimeShowClickListener) {
        this.onTimeShowClickListener = onTimeShowClickListener;
    }

}
