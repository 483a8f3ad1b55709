/*
 * Holds the one Sadp instance of the process, the device search callback and the listeners that
 * callback feeds. The constructor sets up Sadp file logging and builds the callback. For each
 * found device, the callback turns the serial bytes into a trimmed string and passes it with an
 * activation flag to deviceFoundListener, and passes the raw record to fullDeviceFoundListener,
 * whichever of the two are set. startSearch registers that callback. Other classes in the package
 * call sadp directly for activation and error codes, and getLastErrorName turns the last error
 * code into a name.
 */
package com.videogo.add.device;

import android.os.Environment;
import android.text.TextUtils;

import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.Sadp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * 负责SADP
 *
 */
public class ActivateManager {

    private static ActivateManager instance = null;

    Sadp sadp;
    private DeviceFindCallBack callback;

    OnDeviceFoundListener deviceFoundListener;

    public OnFullDeviceFoundListener fullDeviceFoundListener;

    private ActivateManager() {
        sadp = new Sadp();
        String exPath = Environment.getExternalStorageDirectory().getPath();
        // Logs go to a sadpLogs folder under the external storage path.
        sadp.SADP_SetLogToFile(3, exPath + "/sadpLogs/", true);
        /*
         * 搜索设备回调
         */
        callback = new DeviceFindCallBack() {
            @Override
            public void fDeviceFindCallBack(SADP_DEVICE_INFO lpDeviceInfo) {
                if (lpDeviceInfo != null) {
                    // String.trim strips every char up to U+0020, so NUL padding at the end of the
                    // fixed-size serial array is removed too.
                    String deviceSerialNo = new String(lpDeviceInfo.szSerialNO).trim();
                    // ActivateActivity treats a true flag as meaning no password step is needed.
                    boolean isActivated = lpDeviceInfo.byOBLATIXCode == 1
                            || lpDeviceInfo.byActivated == 0;
                    if (deviceFoundListener != null) {
                        deviceFoundListener.onDeviceFound(deviceSerialNo, isActivated);
                    }
                    if (fullDeviceFoundListener != null) {
                        fullDeviceFoundListener.onFullDeviceFound(lpDeviceInfo);
                    }
                }
            }
        };
    }

    public static ActivateManager getInstance() {
        // Creation is synchronized on the class, so concurrent first calls share one Sadp.
        synchronized (ActivateManager.class) {
            if (instance == null) {
                instance = new ActivateManager();
            }
        }
        return instance;
    }

    /**
     * 启动搜索线程
     *
     * @return true 启动成功； false 失败
     */
    public final boolean startSearch() {
        return sadp.SADP_Start_V30(callback);
    }

    public final void restartSearch() {
        sadp.SADP_Clearup();
        sadp.SADP_SendInquiry();
    }

    /**
     * 停止搜索
     */
    public final void stopSearch() {
        // Any exception from SADP_Stop is printed and dropped, so callers such as onStop never see
        // it.
        try {
            sadp.SADP_Stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the public int fields of this class for one equal to the last SADP error. A match
     * returns its ErrorNameAnnotation name if present, else the field name; with no match the code
     * is returned as text, e.g. 42 gives "42".
     */
    public final String getLastErrorName() {
        int lastError = sadp.SADP_GetLastError();
        Field[] fields = ActivateManager.class.getFields();
        for (Field field : fields) {
            try {
                if (field.getType() == int.class) {
                    if ((Integer) field.get(this) == lastError) {
                        String fieldName = field.getName();
                        if (field.isAnnotationPresent(ErrorNameAnnotation.class)) {
                            fieldName = field.getAnnotation(ErrorNameAnnotation.class).errorName();
                        }
                        return fieldName;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(lastError);
    }


    public interface OnDeviceFoundListener {
        void onDeviceFound(String deviceSerialNo, boolean isActivated);
    }

    public interface OnFullDeviceFoundListener {
        void onFullDeviceFound(SADP_DEVICE_INFO device);
    }

    /**
     * 错误码字段的显示名称
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface ErrorNameAnnotation {
        String errorName();
    }

    /**
     * 密码检验
     */
    public static boolean isPasswordInvalid(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return true;
        }
        int len = pwd.length();
        // 密码长度
        if (len < 8 || len > 16) {
            return true;
        }
        // 组成复杂度(小写vs大写vs数字vs其它)
        int numLower = 0;
        int numUpper = 0;
        int numDigit = 0;
        int numOther = 0;
        for (int i = 0; i < len; i++) {
            char chr = pwd.charAt(i);
            if (chr >= '0' && chr <= '9') {
                numDigit++;
            } else if (chr >= 'a' && chr <= 'z') {
                numLower++;
            } else if (chr >= 'A' && chr <= 'Z') {
                numUpper++;
            } else {
                numOther++;
            }
        }
        int Complexity = 0;
        Complexity += numDigit > 0 ? 1 : 0;
        Complexity += numLower > 0 ? 1 : 0;
        Complexity += numUpper > 0 ? 1 : 0;
        Complexity += numOther > 0 ? 1 : 0;
        // A password of a single character class, such as "abcdefgh", is rejected here.
        if (Complexity <= 1) {
            return true;
        }
        // 满足条件2两种则可
        if (Complexity == 2 && (numDigit > 0 && numLower > 0 || numDigit > 0 && numUpper > 0)) {
            return false;
        }
        // 满足条件3种即可
        if (Complexity >= 3) {
            return false;
        }

        return false;
    }


}
