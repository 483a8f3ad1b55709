/*
 * Builds a month calendar in code: a header with previous and next arrows and a year-month title,
 * a row of short weekday names starting Sunday, and a 7-column grid filled by WeeksAdapter. The
 * shown month is adapter.shown, kept at day 1; showMonth updates it, the title and the grid, and
 * tells both month listeners if asked. Taps on enabled days go to onDayTapped, which asks
 * dateClickListener first and otherwise tells both date listeners. Marked days are kept as integer
 * keys and drawn underlined.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A month calendar: one month at a time with buttons to the month before and after. Marked days
 * (days with recordings) are underlined, days before minDate can't be picked. Months are 0-based.
 */
public class ExCalendarView extends LinearLayout {

    public interface OnDateChangeListener {
        void onSelectedDayChange(ExCalendarView view, int year, int month, int day);
    }

    /** Asked first when a day is tapped; true means the tap is handled there. */
    public interface OnDateClickListener {
        boolean onDayClick(ExCalendarView view, int year, int month, int day);
    }

    public interface OnMonthChangeListener {
        void onDisplayedMonthChange(ExCalendarView view, int year, int month);
    }

    public OnDateChangeListener onDateChangeListener;
    /**
     * Second date listener, told together with onDateChangeListener.
     */
    public OnDateChangeListener calendarListener;
    public OnDateClickListener dateClickListener;
    public OnMonthChangeListener onMonthChangeListener;
    /**
     * Second month listener, told together with onMonthChangeListener.
     */
    public OnMonthChangeListener monthChangeListener;

    /**
     * Earliest pickable day, set in the constructor; days before it are grey and ignore taps.
     */
    public final Calendar minDate = Calendar.getInstance();
    public final Calendar tempDate = Calendar.getInstance();
    public final WeeksAdapter adapter;
    private final TextView titleView;
    /**
     * Keys are year*10000 + 0-based month*100 + day; year Y, month 2, day 9 gives Y*10000 + 209.
     */
    private final Set<Integer> markedDays = new HashSet<>();

    public ExCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        minDate.set(1900, 0, 1, 0, 0, 0);
        adapter = new WeeksAdapter();

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = arrow("\u2039", -1);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        TextView next = arrow("\u203a", 1);
        header.addView(prev);
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);

        LinearLayout weekDays = new LinearLayout(context);
        // The weekday array is indexed by the Calendar constants 1 to 7, with index 0 unused,
        // which is why the loop runs from SUNDAY to SATURDAY.
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(names[i]);
            weekDays.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekDays);

        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(adapter);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Opens on the current month without telling month listeners.
        showMonth(Calendar.getInstance(), false);
    }

    private TextView arrow(String text, final int months) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(24);
        view.setPadding(24, 0, 24, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow works on a clone; adding months to a day-1 date never spills into the
                // next month.
                Calendar c = (Calendar) adapter.shown.clone();
                c.add(Calendar.MONTH, months);
                showMonth(c, true);
            }
        });
        return view;
    }

    private void showMonth(Calendar month, boolean notify) {
        // Copies the time instead of keeping the argument, then pins day 1 so leading() counts
        // from the month's first weekday.
        adapter.shown.setTimeInMillis(month.getTimeInMillis());
        adapter.shown.set(Calendar.DAY_OF_MONTH, 1);
        // Month is shown 1-based: month 0 becomes "-01".
        titleView.setText(String.format(Locale.getDefault(), "%d-%02d",
                adapter.shown.get(Calendar.YEAR), adapter.shown.get(Calendar.MONTH) + 1));
        adapter.notifyDataSetChanged();
        if (notify) {
            for (OnMonthChangeListener l : new OnMonthChangeListener[]{onMonthChangeListener, monthChangeListener}) {
                if (l != null) {
                    l.onDisplayedMonthChange(this, adapter.shown.get(Calendar.YEAR), adapter.shown.get(Calendar.MONTH));
                }
            }
        }
    }

    public static boolean isSameDate(Calendar a, Calendar b) {
        // Compares year and day of year only, so times of day don't matter.
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Selects the day and shows its month. */
    public void setDate(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // The selection is stored before the month is shown; month listeners fire only if the
        // month differs from the one on screen.
        adapter.setSelectedDate(c);
        goTo(c, false);
    }

    /** Shows the month of the date. */
    public void goTo(Calendar date, boolean animate) {
        // A change means the year or month differs from the shown one.
        boolean changed = date.get(Calendar.YEAR) != adapter.shown.get(Calendar.YEAR)
                || date.get(Calendar.MONTH) != adapter.shown.get(Calendar.MONTH);
        showMonth(date, changed);
    }

    public void markDay(int year, int month, int day) {
        // Duplicate marks collapse in the set; the grid is redrawn so the underline shows at once.
        markedDays.add(year * 10000 + month * 100 + day);
        adapter.notifyDataSetChanged();
    }

    public void setRecordDate(int year, int month, int day) {
        markDay(year, month, day);
    }

    private void onDayTapped(Calendar day) {
        int y = day.get(Calendar.YEAR);
        int m = day.get(Calendar.MONTH);
        int d = day.get(Calendar.DAY_OF_MONTH);
        // When the click listener returns true the day is still selected and redrawn, but date
        // listeners aren't told.
        if (dateClickListener != null && dateClickListener.onDayClick(this, y, m, d)) {
            adapter.setSelectedDate(day);
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.setSelectedDate(day);
        adapter.notifyDataSetChanged();
        for (OnDateChangeListener l : new OnDateChangeListener[]{onDateChangeListener, calendarListener}) {
            if (l != null) {
                l.onSelectedDayChange(this, y, m, d);
            }
        }
    }

    /** The days of the shown month, laid out by week. */
    public class WeeksAdapter extends BaseAdapter {

        final Calendar shown = Calendar.getInstance();
        private Calendar selected = Calendar.getInstance();

        public static Calendar getSelectedDate(WeeksAdapter adapter) {
            return adapter.selected;
        }

        public static void refresh(WeeksAdapter adapter) {
            adapter.notifyDataSetChanged();
        }

        public void setSelectedDate(Calendar date) {
            // Clones so later changes to the caller's Calendar don't move the selection.
            selected = (Calendar) date.clone();
        }

        private int leading() {
            // Blank cells before day 1: the 1st's DAY_OF_WEEK minus SUNDAY, so a month starting
            // Wednesday (4) gets 3 blanks.
            return shown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        }

        @Override
        public int getCount() {
            // Blanks plus the days of the month: 3 + 31 = 34 cells; the last week's cells after
            // the final day are not made.
            return leading() + shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        @Override
        public Calendar getItem(int position) {
            // With 3 blanks, positions 0 to 2 give null and position 3 is day 1.
            int day = position - leading() + 1;
            if (day < 1) {
                return null;
            }
            Calendar c = (Calendar) shown.clone();
            c.set(Calendar.DAY_OF_MONTH, day);
            return c;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView; blank cells clear text, click and background so a former
            // day doesn't show through.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 16, 0, 16);
            final Calendar day = getItem(position);
            if (day == null) {
                view.setText("");
                view.setOnClickListener(null);
                view.setBackgroundColor(Color.TRANSPARENT);
                return view;
            }
            int key = day.get(Calendar.YEAR) * 10000 + day.get(Calendar.MONTH) * 100 + day.get(Calendar.DAY_OF_MONTH);
            // A day before minDate is still enabled if it is minDate's own date, so that day stays
            // pickable whatever minDate's time of day.
            boolean enabled = !day.before(minDate) || isSameDate(day, minDate);
            view.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            view.setTextColor(enabled ? Color.BLACK : Color.LTGRAY);
            // Sets or clears only the underline bit, so other paint flags on a recycled view are
            // kept.
            view.setPaintFlags(markedDays.contains(key) ? view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG
                    : view.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            view.setBackgroundColor(isSameDate(day, selected) ? 0x402196F3 : Color.TRANSPARENT);
            // Disabled days get no click listener, so tapping them does nothing.
            view.setOnClickListener(enabled ? new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayTapped(day);
                }
            } : null);
            return view;
        }
    }
}
