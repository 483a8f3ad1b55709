/*
 * Static helpers over devices and timestamps. They tell whether a serial names a camera, map a
 * device model to a numeric type code, order two timestamp strings and test for more than one
 * channel.
 */
package com.videogo.cameralist;

import android.text.TextUtils;

import com.videogo.device.DeviceCategory;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CameraUtil {
    private static long cacheTimeout = 10000;
    private static HashMap<String, Long> timeCache = new HashMap<String, Long>();

    /**
     * Returns true only for a non-empty serial that starts with "CS-" and splits on "-" into at
     * least three parts, whose second part contains none of the display strings of the six listed
     * models.
     */
    public static boolean isCameraSerial(String serial) {
        if (TextUtils.isEmpty(serial)) return false;
        if (!serial.startsWith("CS-")) {
            return false;
        }
        String[] temp = serial.split("-");
        // A serial such as "CS-X" gives two parts and is rejected.
        if (temp == null || temp.length < 3) {
            return false;
        }
        if(temp[1].contains(DeviceModel.A1.getDisplay())
                || temp[1].contains(DeviceModel.F1.getDisplay())
                || temp[1].contains(DeviceModel.C2_MINI.getDisplay())
                || temp[1].contains(DeviceModel.A1C.getDisplay())
                || temp[1].contains(DeviceModel.C2C.getDisplay())
                || temp[1].contains(DeviceModel.H2C.getDisplay()) ) {
            return false;
        }
        return true;
    }

    /**
     * 1(摄像机),2(互联型录像机即DVR),3(独立型设备),4(家用网络硬盘录像机),5(无线路由器),6(其他),7(智能插座),9(智能门锁)
     */
    public static int getDeviceType(DeviceInfoEx deviceInfo) {
        if (deviceInfo == null) {
            return 6;
        }
        DeviceModel model = deviceInfo.getEnumModel();
        if (model.isCamera() && model.getKey()[0].startsWith("CS-")) {
            return 1;
        } else if (model.getCategory() == DeviceCategory.DIGITAL_VIDEO_RECORDER) {
            return 2;
        } else if (model.getCategory() == DeviceCategory.VIDEO_BOX || model.getCategory() == DeviceCategory.ALARM_BOX) {
            return 3;
        } else if (model.getCategory() == DeviceCategory.NETWORK_VIDEO_RECORDER) {
            return 4;
        } else if (model.getCategory() == DeviceCategory.ROUTER) {
            return 5;
        } else if (model.getCategory() == DeviceCategory.PLUG) {
            return 7;
        } else if (model.getCategory() == DeviceCategory.DOORLOCK) {
            return 9;
        } else {
            return 6;
        }
    }

    // time2和time1比较，返回1->大于，0->等于，-1->小于
    public static int compareTime(String time1, String time2) {
        // An empty argument gives 0, the same value as equal times; a parse failure also leaves
        // the result at 0.
        if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)) {
            return 0;
        }

        int compareValue = 0;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        try {
            Date date1 = format.parse(time1);
            Date date2 = format.parse(time2);
            if (date1.getTime() != date2.getTime()) {
                // For example, if time2 is one second later than time1, the result is 1; if it is
                // one second earlier, the result is -1.
                compareValue = date2.getTime() > date1.getTime() ? 1 : -1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return compareValue;
    }


    public static boolean hasMultipleChannels(DeviceInfoEx deviceInfo) {


        // A device with a channel count of 1 or less gives false; a null device throws
        // NullPointerException.
        return deviceInfo.getSupportChannelNum() > 1;


    }
}
