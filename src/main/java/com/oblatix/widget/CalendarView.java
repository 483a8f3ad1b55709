/*
 * Provides a compact playback date bar: a left arrow, a right arrow and a time text, whose clicks
 * all reach one OnCalendarViewClickListener, plus day-level date helpers. The constructor inflates
 * the layout as a child and binds its views, after which setText and the enable setters act on
 * them. compareTo and beforeTo compare whole days, ignoring the time, against today and against
 * CalendarUtils.getMinCalendar, and reduceDate shifts a date by whole days.
 */
package com.oblatix.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.playback.utils.CalendarUtils;
import com.videogo.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.playback_time_left_iv)
    ImageView mPlayBackTimeLeftIv;
    @BindView(R.id.playback_time_right_iv)
    ImageView mPlayBackTimeRightIv;
    @BindView(R.id.time_text_tv)
    TextView mTimeTextView;

    private OnCalendarViewClickListener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without attaching so the layout root can be added as a single child. Binding
        // must follow so the fields point into that child.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.playback_calendar_view, this, false);
        super.addView(view);
        ButterKnife.bind(this, view);
    }

    public void setText(String text) {
        LogUtil.debug("CalendarView", text);
        this.mTimeTextView.setText(text);
    }

    public void setRightViewEnable(boolean enable) {
        this.mPlayBackTimeRightIv.setEnabled(enable);
    }

    public void setLeftViewEnable(boolean enable) {
        this.mPlayBackTimeLeftIv.setEnabled(enable);
    }


    /**
     * Receives clicks from the left arrow, the right arrow and the time text, which the binding
     * class wires here with debouncing. It passes the clicked view to the listener if one is set.
     */
    @Override
    @OnClick
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public interface OnCalendarViewClickListener {
        void onClick(View view);
    }

    public void setOnCalendarViewClickListener(OnCalendarViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true when date falls on today or a later day. Both sides are truncated to midnight,
     * so an earlier hour today still counts as today. The parameter is reused to hold the current
     * time.
     */
    public boolean compareTo(Date date) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Calendar calendar = Calendar.getInstance();
        date = new Date();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return cal.compareTo(calendar) >= 0;
    }

    /**
     * Returns true when date falls on or before the earliest allowed day, with both sides compared
     * at midnight.
     */
    public boolean beforeTo(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Calendar calendar = Calendar.getInstance();

        date = new Date(CalendarUtils.getMinCalendar().getTime());
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return cal.compareTo(calendar) <= 0;
    }

    /**
     * 指定日期加n天
     *
     * @param date
     * @param n
     * @return
     */
    public Date reduceDate(Date date, int n) {

        // Calendar is lenient, so setting DATE past the month's end rolls over: day 31 plus 1
        // becomes the first of the next month, and a negative n moves back. Formatting and
        // reparsing as yyyy-MM-dd drops the time, giving midnight in the default zone. Null is
        // returned if parsing fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + n);
        Date reduceDate = null;
        try {
            reduceDate = sdf.parse(sdf.format(cal.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reduceDate;
    }
}
