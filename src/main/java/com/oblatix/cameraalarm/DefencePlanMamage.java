/*
 * Turns stored defence-plan strings into display text and numbers: "H:M" times become zero-padded
 * "HH:MM", and comma-separated day indexes (0 = Monday through 6 = Sunday) become localized names
 * or int arrays. getDateName and getWay share that index scheme, so a Calendar day passed through
 * getWay can be named by getDateName. The hour-minute comparisons parse both strings the same way
 * and treat a null or colon-less string as 00:00. The Context is used only to read string
 * resources; parseTime is static and needs no instance.
 */
package com.oblatix.cameraalarm;

import android.content.Context;
import android.text.TextUtils;

import com.oblatix.R;

import java.util.Calendar;

/**
 * 布防计划的时间与日期解析
 */
public class DefencePlanMamage {
    /**
     * Used only for string lookups; the constructor always stores the application context here.
     */
    private Context mContext;

    /**
     * 构造方法
     * 
     * @param context
     */
    public DefencePlanMamage(Context context)
    {
        // Keeping the application context rather than the one passed in means this object does not
        // keep an Activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * 处理时间显示
     * 
     * @param time
     * @return
     */
    public static String parseTime(String time)
    {
        // Stays null, and is returned as null, when time is null or has no colon.
        String displayTime = null;
        String[] split = null;

        if( time != null )
        {
            split = time.split(":");
        }
        if (split != null && split.length > 1)
        {
            // Only the first two parts count: "9:5" gives "09:05" and "9:5:30" also gives "09:05".
            // A non-numeric part makes parseInt throw NumberFormatException out of this method.
            displayTime = String.format("%1$02d:%2$02d", Integer.parseInt(split[0]),
                    Integer.parseInt(split[1]));
        }

        return displayTime;
    }

    /**
     * 获取对应日期
     * 
     * @param index 日期索引
     * @return String   日期字符串
     */
    private String getDateName(int index)
    {
        // Index 0 is Monday and 6 is Sunday, matching getWay. Any other index yields an empty
        // string rather than throwing.
        switch (index)
        {
            case 0:
                return mContext.getResources().getString(R.string.monday);

            case 1:
                return mContext.getResources().getString(R.string.tuesday);
                
            case 2:
                return mContext.getResources().getString(R.string.wednesday);
            case 3:
                return mContext.getResources().getString(R.string.thursday);
            case 4:
                return mContext.getResources().getString(R.string.friday);
            case 5:
                return mContext.getResources().getString(R.string.saturday);
            case 6:
                return mContext.getResources().getString(R.string.sunday);

            default:
                return "";
        }
    }

    /**
     * 日期解析
     * 
     * @param time  日期字符串
     * @return String   解析后日期字符串
     */
    public String parseDateDisplay(String time)
    {
        // Null or empty input shows as empty text.
        if (TextUtils.isEmpty(time))
        {
            return "";
        }
        else if (time.equalsIgnoreCase("0,1,2,3,4,5,6"))
        {
            // Only the exact text "0,1,2,3,4,5,6" reaches here. The same days in another order or
            // with spaces fall through to the per-day loop, and the workday and weekend checks
            // below work the same way, so "6,5" is named day by day.
            return mContext.getString(R.string.everyday);
        }
        else if (time.equalsIgnoreCase("0,1,2,3,4"))
        {
            return mContext.getString(R.string.workday);
        }
        else if (time.equalsIgnoreCase("5,6"))
        {
            return mContext.getString(R.string.weekend);
        }
        else
        {
            StringBuffer buff = new StringBuffer();
            String[] date = time.split(",");
            if (date.length > 0)
            {
                String separator = mContext.getResources().getString(R.string.day_separator);

                for (int i = 0; i < date.length; i++)
                {
                    // An entry that fails to parse leaves n at 0 and so shows as the index-0 name.
                    // Negative values are skipped. For example, "1,3" gives the tuesday and
                    // thursday strings joined by day_separator, while "1,9" gives tuesday, then
                    // the separator, then an empty name.
                    int n = 0;
                    try
                    {
                        n = Integer.parseInt(date[i]);
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }

                    if (n >= 0)
                    {
                        // Puts the separator before every name except the first.
                        if (buff.length() > 0)
                        {
                            buff.append(separator);
                        }
                        buff.append(getDateName(n));
                    }
                }
            }

            return buff.toString();
        }

    }

    /**
     * 解析日期字符串在int数组中显示
     * 
     * @param time
     * @return
     */
    public int[] parseArrayWeekDays(String time)
    {
        // Returns null for null or empty input. Otherwise it returns one int per comma-separated
        // entry, in the given order and with duplicates kept. An entry that is not a plain integer
        // makes parseInt throw NumberFormatException.
        int n[] = null;
        if (time != null && !"".equals(time))
        {
            String[] date = time.split(",");
            if (date != null)
            {
                n = new int[date.length];
                for (int i = 0; i < date.length; i++)
                {
                    n[i] = Integer.parseInt(date[i]);
                }
            }
        }

        return n;
    }

    /**
     * isLarger is true when its second argument is the later time. So this returns true when
     * beginTime is later than or textually equal to time and endTime is later than time. For
     * example, time "08:00", begin "09:00" and end "10:00" give true. Equality is plain string
     * comparison, so "9:05" and "09:05" differ.
     */
    public boolean isLagerEqual(String time, String beginTime, String endTime){
        return (isLarger(time, beginTime) || isEqual(time, beginTime)) && isLarger(time, endTime); 
    }

    /**
     * isSmall is true when its second argument is the earlier time. So this returns true when
     * beginTime is earlier than time and endTime is earlier than or textually equal to time. For
     * example, time "18:00", begin "09:00" and end "17:00" give true.
     */
    public boolean isSmallerequal(String time, String beginTime, String endTime){
        return isSmall(time, beginTime) && (isSmall(time, endTime) || isEqual(time, endTime)); 
    }
    
    /**
     * 判断时间是否大于某一时间
     * 
     * @param time
     * @param compareTime
     * @return
     */
    public boolean isLarger(String time, String compareTime)
    {
        // Both strings default to 00:00 when null or lacking a colon. The result is true only when
        // compareTime is strictly later than time, comparing hours and then minutes. Time "08:30"
        // against "08:45" returns true; against "08:30" it returns false.
        int hours = 0;
        int minute = 0;
        String[] s = null;

        if( time != null )
        {
            s = time.split(":");
        }

        if (s != null && s.length > 1)
        {
            hours = Integer.parseInt(s[0]);
            minute = Integer.parseInt(s[1]);
        }

        int compareHours = 0;
        int compareMinute = 0;
        String[] s2 = null;

        if( compareTime != null )
        {
            s2 = compareTime.split(":");
        }
        if (s2 != null && s2.length > 1)
        {
            compareHours = Integer.parseInt(s2[0]);
            compareMinute = Integer.parseInt(s2[1]);
        }

        if (compareHours > hours)
        {
            return true;
        }
        else if (compareHours == hours)
        {
            if (compareMinute > minute)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Plain text equality; it throws NullPointerException when time is null.
     */
    private boolean isEqual(String time, String compareTime)
    {
        return time.equals(compareTime);
    }
    
    private boolean isSmall(String time, String compareTime)
    {
        // Mirror of isLarger: true only when compareTime is strictly earlier than time. For
        // example, time "10:00" against "09:59" returns true. Null or colon-less strings count as
        // 00:00.
        int hours = 0;
        int minute = 0;
        String[] s = null;

        if( time != null )
        {
            s = time.split(":");
        }

        if (s != null && s.length > 1)
        {
            hours = Integer.parseInt(s[0]);
            minute = Integer.parseInt(s[1]);
        }

        int compareHours = 0;
        int compareMinute = 0;
        String[] s2 = null;

        if( compareTime != null )
        {
            s2 = compareTime.split(":");
        }
        if (s2 != null && s2.length > 1)
        {
            compareHours = Integer.parseInt(s2[0]);
            compareMinute = Integer.parseInt(s2[1]);
        }

        if (compareHours < hours)
        {
            return true;
        }
        else if (compareHours == hours)
        {
            if (compareMinute < minute)
            {
                return true;
            }
        }

        return false;
    }
    
    //每周第一天为周日的解析
    /**
     * 星期类型转换
     * 
     * @param way
     * @return
     */
    public int getWay(int way)
    {
        // Maps Calendar.SUNDAY through SATURDAY onto the Monday-first index used by getDateName
        // and the stored day lists: Monday becomes 0 and Sunday becomes 6. Any value outside those
        // constants leaves nWay at 0, the same as Monday.
        int nWay = 0;

        switch (way)
        {
            case Calendar.SUNDAY:
                nWay = 6;
                break;

            case Calendar.MONDAY:
                nWay = 0;
                break;

            case Calendar.TUESDAY:
                nWay = 1;
                break;

            case Calendar.WEDNESDAY:
                nWay = 2;
                break;

            case Calendar.THURSDAY:
                nWay = 3;
                break;

            case Calendar.FRIDAY:
                nWay = 4;
                break;

            case Calendar.SATURDAY:
                nWay = 5;
                break;

            default:
                break;
        }
        return nWay;
    }
}
