/*
 * Lets the user pick a day of the current year and an hour, minute and second on four wheels laid
 * out left to right, with a weighted spacer pushing the time wheels to the right edge. One
 * Calendar holds the selection. Each wheel's changing listener writes its field into it and hands
 * it to the OnChangeListener, the getters read from it, and every onMeasure pushes its values back
 * onto the wheels. onDraw adds divider lines across the full width around the middle rows.
 */
package com.oblatix.widget.timepiker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.videogo.util.LogUtil;

import java.util.Calendar;

public class DateWeekPicker extends LinearLayout {

    private WheelView dateWeek;
    private WheelView hours;
    private WheelView mins;
    private WheelView sec;
    /**
     * Starts at the current time, so the wheels first show today and now.
     */
    private Calendar calendar = Calendar.getInstance();

    public DateWeekPicker(Context context) {
        super(context);
        this.setWillNotDraw(false);
        this.init(context);
    }

    public DateWeekPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
        this.init(context);
    }

    private void init(Context context) {
        this.dateWeek = new WheelView(context);
        // This one params object, with its 10 px left margin, is shared by all four wheels.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(10,0,0,0);
        this.dateWeek.setLayoutParams(params);
        this.dateWeek.setAdapter(new StringWheelAdapter());
        this.dateWeek.setVisibleItems(5);
        this.dateWeek.setCyclic(true);
        this.dateWeek.setValueTextColor(0xFF333333);
        this.dateWeek.addChangingListener(onDateWeekChangedListener);
        this.addView(this.dateWeek);
        View view = new View(context);
        // Height 1 and weight 1 make this empty view take the leftover width, separating the date
        // wheel from the time wheels.
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,1,1f));
        this.addView(view);

        this.hours = new WheelView(context);
        this.hours.setLayoutParams(params);
        // Unlike the others, the hours wheel is not cyclic, so scrolling stops at 00 and 23.
        this.hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        this.hours.setVisibleItems(5);
        this.hours.addChangingListener(onHoursChangedListener);
        this.addView(this.hours);
        this.mins = new WheelView(context);
        this.mins.setLayoutParams(params);
        this.mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        this.mins.setVisibleItems(5);
        this.mins.setCyclic(true);
        this.mins.addChangingListener(onMinsChangedListener);
        this.addView(this.mins);
        this.sec = new WheelView(context);
        this.sec.setLayoutParams(params);
        this.sec.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        this.sec.setVisibleItems(5);
        this.sec.setCyclic(true);
        this.sec.addChangingListener(onSecondChangedListener);
        this.addView(this.sec);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawCenterRect(canvas);
    }

    private void drawCenterRect(Canvas canvas) {
        int height = this.getHeight();
        // This is half of one row's height, used as the offset from each row centre to its edges.
        int itemHeight = this.mins.getItemHeight() / 2;
        Paint paint = new Paint();
        paint.setARGB(255, 222, 223, 228);
        paint.setStrokeWidth((float) dip2px(1));
        canvas.drawLine(0.0F, 0.0F, (float) this.getWidth(), 2.0F, paint);
        canvas.drawLine(0.0F, (float) (this.getHeight() - dip2px(1)), (float) this.getWidth(), (float) (this.getHeight() - dip2px(1)), paint);

        // Row centres are the view centre and one full row above and below it. With height 300 and
        // rows of 60 (half 30), the centres are 210, 150 and 90, giving lines at 60, 120, 180 and
        // 240 that frame the three middle rows.
        for (int i = -1; i <= 1; ++i) {
            int index = this.getHeight() / 2 - itemHeight * 2 * i;
            LogUtil.debugLog("xxx", "center = " + index + ",offset = " + itemHeight);
            canvas.drawLine(0.0F, (float) (index - itemHeight), (float) this.getWidth(), (float) (index - itemHeight), paint);
            canvas.drawLine(0.0F, (float) (index + itemHeight), (float) this.getWidth(), (float) (index + itemHeight), paint);
        }

    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 1 dip gives 1.5 + 0.5 = 2.0, so 2 px.
     */
    private int dip2px(int dip) {
        float density = this.getContext().getResources().getDisplayMetrics().density;
        return (int) ((float) dip * density + 0.5F);
    }

    public int getYear() {
        return this.calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        // Calendar.MONTH is zero-based, so January returns 1.
        return this.calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return this.calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getDayOfWeek() {
        // Follows Calendar numbering, from SUNDAY = 1 to SATURDAY = 7.
        return this.calendar.get(Calendar.DAY_OF_WEEK);
    }

    public int getHourOfDay() {
        return this.calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Moves only the wheel; the getters keep reading the calendar, which these setters do not
     * touch.
     */
    public void setHourOfDay(int hour) {
        this.hours.setCurrentItem(hour);
    }

    public int getMinute() {
        return this.calendar.get(Calendar.MINUTE);
    }

    public void setMinute(int minute) {
        this.mins.setCurrentItem(minute);
    }

    public int getSecond() {
        return this.calendar.get(Calendar.SECOND);
    }

    public void setSecond(int second) {
        this.sec.setCurrentItem(second);
    }

    private OnWheelChangedListener onDateWeekChangedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The wheel index plus one is stored as DAY_OF_YEAR, the same mapping
            // StringWheelAdapter uses for its items. The listener gets this same Calendar
            // instance, so later wheel moves change it.
            calendar.set(Calendar.DAY_OF_YEAR, newValue + 1);
            onChangeListener.onChange(calendar);
        }
    };
    /**
     * Each listener calls onChangeListener without a check, so setOnChangeListener must run before
     * the user can turn a wheel. The hours adapter spans 0 to 23, so index 13 is stored as
     * HOUR_OF_DAY 13.
     */
    private OnWheelChangedListener onHoursChangedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            calendar.set(Calendar.HOUR_OF_DAY, newValue);
            onChangeListener.onChange(calendar);
        }
    };
    private OnWheelChangedListener onMinsChangedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            calendar.set(Calendar.MINUTE, newValue);
            onChangeListener.onChange(calendar);
        }
    };
    private OnWheelChangedListener onSecondChangedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            calendar.set(Calendar.SECOND, newValue);
            onChangeListener.onChange(calendar);
        }
    };
    private DateWeekPicker.OnChangeListener onChangeListener;

    public void setOnChangeListener(DateWeekPicker.OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Converts back to the wheel's zero-based index: 1 February is day 32, index 31. This runs
        // on every measure pass, so the wheels are realigned to the calendar each time.
        this.dateWeek.setCurrentItem(this.calendar.get(Calendar.DAY_OF_YEAR) - 1);
        this.setHourOfDay(this.getHourOfDay());
        this.setMinute(this.getMinute());
        this.setSecond(this.getSecond());
    }

    public interface OnChangeListener {
        void onChange(Calendar calendar);
    }
}
