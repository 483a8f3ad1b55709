/*
 * Supplies the date wheel with one label per day of the year, showing month, day and weekday. A
 * single Calendar keeps the year current when the adapter was built. Each getItem call moves it to
 * the requested day, so the count and the labels follow that year.
 */
package com.oblatix.widget.timepiker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StringWheelAdapter implements WheelAdapter{
    private SimpleDateFormat formatter;
    private Calendar calendar;

    public StringWheelAdapter(){
        this.formatter = new SimpleDateFormat("MM月dd日 E");
        this.calendar = Calendar.getInstance();
        this.calendar.set(Calendar.DAY_OF_YEAR, 1);
    }

    @Override
    public String getItem(int index) {
        // Index 0 is 1 January and index 31 is 1 February.
        this.calendar.set(Calendar.DAY_OF_YEAR, index + 1);
        Date d = new Date(this.calendar.getTimeInMillis());
        return this.formatter.format(d);
    }

    @Override
    public int getItemsCount() {
        int year = this.calendar.get(Calendar.YEAR);
        // Gregorian leap rule: 2024 and 2000 give 366, 1900 gives 365.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0?366:365;
    }

    @Override
    public int getMaximumLength() {
        Date d = new Date(this.calendar.getTimeInMillis());
        String date = this.formatter.format(d);
        return date.length() + 3;
    }
}
