/*
 * Stateless static helpers. They cover system services (vibration, connectivity, a device-based
 * folder name, the sdcard path), string checks, date formatting and comparison with a
 * caller-supplied pattern, an icon-and-text toast, recursive file deletion and media-scanner
 * broadcasts. The two public toast methods share one private builder that differs only in
 * duration. deleteDirectory calls deleteFile for plain files and calls itself for subfolders. Each
 * date method builds its own formatter, so none of them shares a SimpleDateFormat between calls.
 */
package com.oblatix.fileupdate.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.videogo.util.FileProvider7;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

    public static HashMap<String, String> msgMap;

    /*
     * 震动
     */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        // The duration is 100 milliseconds.
        vibrator.vibrate(100);
    }

    public static String getFtpDir(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Model and device ID are joined with an underscore, then every space becomes an
        // underscore. For example, model "A B" with ID "123" gives "A_B_123".
        String id = android.os.Build.MODEL + "_" + tm.getDeviceId();
        return id.replace(" ", "_");
    }

    /**
     * get the percent of two long value
     */
    public static String getPercent(long a, long b) {
        // A negative numerator or a zero or negative denominator gives "0 %", which also rules out
        // division by zero.
        if (a < 0 || b <= 0) {
            return "0 %";
        }
        // Integer division truncates before formatting, so a=1, b=3 gives 100/3=33, which prints
        // "33 %". If a > b the result exceeds 100, and a*100 overflows once a passes
        // Long.MAX_VALUE/100.
        long p = (a * 100) / b;
        return String.format("%.0f", (double) p) + " %";
    }

    /**
     * 获取sdcard路径
     */
    public static String getDiskPath() {

        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // Returns null rather than a path when storage is not mounted, so callers must check
            // for null.
            return null;
        }

        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isEmptyString(String str) {
        // A string of only spaces counts as non-empty.
        return (str == null || "".equals(str));

    }

    public static boolean checkNetworkConnectionState(Context context) {
        // Returns true at the first network whose state is CONNECTED, whatever its type. It
        // returns false if the service or the network array is null.
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    NetworkInfo.State state = networkInfos[i].getState();
                    if (state == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }

        }
        return result;
    }

    public static boolean isNumber(String str) {
        // Because of the '*', the empty string matches and returns true. Signs and decimal points
        // fail, so "-1" and "1.5" return false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 日期转string
     */
    public static String formatDate(Date date, String p) {
        SimpleDateFormat format = new SimpleDateFormat(p, Locale.getDefault());
        return format.format(date);
    }

    /**
     * long类型转换成日期
     *
     * @Title: formatDate
     * @return String
     */
    public static String formatDate(long date, String p) {
        Calendar cal = Calendar.getInstance();
        // The value is read as epoch milliseconds and formatted in the default time zone and
        // locale.
        cal.setTimeInMillis(date);

        SimpleDateFormat format = new SimpleDateFormat(p, Locale.getDefault());
        return format.format(cal.getTime());
    }

    /**
     * <p>比较日期和时间是否前或者后</p>
     *
     * @param time1
     * @param time2
     * @param p
     * @return -2,发生异常; -1, date1在date2前; 0, 一样; 1,date1在date2后
     */
    public static int compareDateAndTime(String time1, String time2,
                                         String p) {
        SimpleDateFormat format = new SimpleDateFormat(p, Locale.getDefault());
        try {
            // Both strings are parsed with the same pattern and compared as full millisecond
            // values, so any time fields in the pattern take part. A parse failure returns -2, and
            // equal instants fall through to 0.
            Date td1 = format.parse(time1);
            Date td2 = format.parse(time2);
            if (td1.getTime() < td2.getTime()) {
                return -1;
            } else if (td1.getTime() > td2.getTime()) {
                return 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return -2;
        }

        return 0;
    }

    /**
     * <p>比较日期是否前或者后</p>
     *
     * @param time1
     * @param time2
     * @param p
     * @return -2,发生异常; -1, date1在date2前; 0, 一样; 1,date1在date2后
     * @Title: compareDate
     */
    public static int compareDate(String time1, String time2, String p) {
        SimpleDateFormat format = new SimpleDateFormat(p, Locale.getDefault());
        try {
            Date td1 = format.parse(time1);
            Date td2 = format.parse(time2);

            // Only year, then month, then day of month are compared in the default calendar. Two
            // times on the same calendar day return 0 even if their hours differ.
            Calendar cal = Calendar.getInstance();
            cal.setTime(td1);

            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(td2);

            int year1 = cal.get(Calendar.YEAR);
            int year2 = cal2.get(Calendar.YEAR);

            if (year1 < year2) {
                return -1;
            } else if (year1 > year2) {
                return 1;
            }

            int month1 = cal.get(Calendar.MONTH);
            int month2 = cal2.get(Calendar.MONTH);
            if (month1 < month2) {
                return -1;
            } else if (month1 > month2) {
                return 1;
            }

            int day1 = cal.get(Calendar.DATE);
            int day2 = cal2.get(Calendar.DATE);
            if (day1 < day2)
                return -1;
            else if (day1 > day2)
                return 1;

        } catch (ParseException e) {
            e.printStackTrace();
            return -2;
        }

        return 0;
    }

    /**
     * show custom long toast
     *
     * @Title: showCustomLongToast
     * @return void
     */
    public static void showCustomLongToast(Context context, int resId, int imgId,
                                           String msg) {
        // LENGTH_LONG variant of the shared builder.
        toast(context, resId, imgId, msg, false);
    }

    /**
     * show custom short toast
     *
     * @Title: showCustomShortToast
     * @return void
     */
    public static void showCustomShortToast(Context context, int resId, int imgId,
                                            String msg) {
        // LENGTH_SHORT variant of the shared builder.
        toast(context, resId, imgId, msg, true);
    }

    private static void toast(Context context, int resId, int imgId, String msg,
                              boolean isShort) {
        // 自定义一个布局
        LinearLayout layout = new LinearLayout(context);
        // resId is a background drawable for the whole toast. imgId is the icon placed to the left
        // of the text in the horizontal row.
        layout.setBackgroundResource(resId);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        // 显示的图片
        ImageView img = new ImageView(context);
        img.setImageResource(imgId);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so these offsets do not scale with screen density.
        params1.setMargins(30, 30, 0, 0);
        layout.addView(img, params1);

        // 显示的文字
        TextView text = new TextView(context);
        text.setTextColor(Color.rgb(229, 229, 229));
        // setTextSize(float) is in sp, while setMaxWidth(600) is in pixels. Long messages wrap
        // once they reach 600 px.
        text.setTextSize(24f);
        text.setMaxWidth(600);
        text.setText(msg);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(20, 30, 30, 30); // 调节layout在toast中的位置
        layout.addView(text, params2);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        if (isShort) {
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
        }
        // A custom view replaces the default toast layout, and the toast is centered on screen
        // with no offset.
        toast.setView(layout);
        toast.show();
    }

    /**
     * 删除单个文件
     *
     * @param filePath 文件路径
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns false for a directory or a missing path. Otherwise the result is whatever
        // File.delete reports.
        if (file.isFile() && file.exists()) {
            return file.delete();
        } else
            return false;
    }

    /**
     * 删除文件夹以及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     * @param isRecuse 是否同时删除当前目录
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String filePath, boolean isRecuse) {
        boolean flag = false;
        if (null == filePath) {
            return flag;
        }
        // 如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath += File.separator;
        }
        File dirFile = new File(filePath);
        // A missing path or a regular file gives false before anything is deleted.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        // listFiles returns null on an I/O error, and that is reported as failure.
        if (files == null) {
            return false;
        }
        // 遍历删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            // The loop stops at the first failure. Entries already deleted stay deleted and later
            // entries are left in place.
            if (files[i].isFile()) {
                // 删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                // 删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath(), true);
                if (!flag)
                    // 只要有一个子目录没有被删除干净，那么根目录就不会被删除
                    break;
            }
        }
        if (!flag)
            return false;
        // With isRecuse false, a fully emptied folder is kept and the method returns true.
        if (isRecuse) {
            // 删除当前目录
            if (dirFile.delete()) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    public static void invokeMediaScanner(String path, Context context) {
        if (context == null || path == null) {
            return;
        }
        Intent mediaScanIntent = null;
        File file = new File(path);
        // A folder gets a custom action with a "scan" extra. A single file uses the standard
        // scan-file broadcast. Both carry the URI from FileProvider7.getUriForFile.
        if (file.isDirectory()) {
            mediaScanIntent = new Intent("MEDIA_SCANNER_DESIGNATED_PATH");
            mediaScanIntent.setData(FileProvider7.getUriForFile(file));
            mediaScanIntent.putExtra("scan", true);
        } else {
            mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(FileProvider7.getUriForFile(file));
        }
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * <p>Title:ISO字符串快速转utf-8 </p>
     */
    public static String isoToUtf_8(String in) {
        try {
            // ISO-8859-1 maps each char from 0 to 255 back to one byte, so the raw bytes come back
            // and are decoded again as UTF-8. For example, "Ã©" becomes bytes C3 A9, which decode
            // to "é". Both charsets are mandatory in Java, so the fallback to "" should not be
            // reached.
            return new String(in.getBytes("iso-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDate(long time) {
        Date dt2 = new Date(time);
        // The pattern is the same as BaseConstant.DATE_FORMAT_YYYYMMDD_HHMMSS, and the formatter
        // uses the default locale and time zone.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf2.format(dt2);

    }

}
