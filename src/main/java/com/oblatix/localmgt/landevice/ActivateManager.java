/*
 * Wraps one Sadp handle in a lazily created singleton that starts LAN device discovery, sends
 * inquiries, activates devices and reports errors. The constructor builds one DeviceFindCallBack,
 * and startSadp hands it to the library. Each found device goes to whichever listener fields are
 * set at that moment: one gets the trimmed serial and an activation flag, the other the raw
 * record. Library error codes are mapped back to the public int constants by reflection, and an
 * annotation can replace a constant's name as the display text.
 */
package com.oblatix.localmgt.landevice;

import android.text.TextUtils;

import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.Sadp;
import com.videogo.util.LocalInfo;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

public class ActivateManager {
    /**
     * Resolved once when the class loads, from the app's files directory, so LocalInfo's context
     * must already be set the first time this class is touched; the path ends with a separator.
     */
    private static final String logFilePath;
    /**
     * Log levels for SADP_SetLogToFile; the constructor uses LOG_ERROR_DEBUG.
     */
    private static final int LOG_CLOSE = 0;
    private static final int LOG_ERROR = 1;
    private static final int LOG_ERROR_DEBUG = 2;
    private static final int LOG_ALL = 3;
    private static final int SADP_START_FAIL = 0;
    private static final int SADP_START_SUCC = 1;
    private static final int SADP_STOP_FAIL = 0;
    private static final int SADP_STOP_SUCC = 1;
    public static final int ACTIVATE_FAIL = 0;
    public static final int ACTIVATE_SUCC = 1;
    public static final int DEVICE_ACTIVATED = 0;
    public static final int DEVICE_NOT_ACTIVATED = 1;

    static {
        logFilePath = LocalInfo.getInstance().context.getFilesDir() + File.separator + "sadpLogs" + File.separator;
    }

    private static ActivateManager instance;
    /**
     * The one library handle behind every method here; because the manager is a singleton, start,
     * stop, inquiry and error state are shared by every caller.
     */
    private Sadp m_sadp = new Sadp();
    private OnDeviceFoundListener onDeviceFoundListener;
    private DeviceFindCallBack deviceFindCallBack;
    private OnFullDeviceFoundListener onFullDeviceFoundListener;


    public OnDeviceFoundListener getOnDeviceFoundListener() {
        return onDeviceFoundListener;
    }

    public void setOnDeviceFoundListener(OnDeviceFoundListener onDeviceFoundListener) {
        this.onDeviceFoundListener = onDeviceFoundListener;
    }

    /**
     * File logging is switched on before anything else. The callback is built once, so each
     * startSadp call passes the same object to the library.
     */
    private ActivateManager() {
        m_sadp.SADP_SetLogToFile(LOG_ERROR_DEBUG, logFilePath, true);

        deviceFindCallBack = new DeviceFindCallBack() {
            @Override
            public void fDeviceFindCallBack(SADP_DEVICE_INFO deviceInfo) {
                // Null records are dropped. trim strips the NUL and whitespace characters that
                // fill out the fixed-length serial array.
                if (null != deviceInfo) {
                    String szSerialNo = new String(deviceInfo.szSerialNO).trim();
                    // A device counts as activated when byOBLATIXCode is 1, whatever byActivated
                    // says. Otherwise it counts only when byActivated is 0, matching
                    // DEVICE_ACTIVATED.
                    boolean isActivated = deviceInfo.byOBLATIXCode == 1
                            || deviceInfo.byActivated == 0;
                    // Both listeners are read when the callback runs, so setting one to null stops
                    // delivery to it without stopping discovery.
                    if (null != onDeviceFoundListener) {
                        onDeviceFoundListener.onDeviceFound(szSerialNo, isActivated);
                    }
                    if (null != onFullDeviceFoundListener) {
                        onFullDeviceFoundListener.onDeviceFound(deviceInfo);
                    }
                }
            }
        };
    }

    /**
     * The class lock makes concurrent first calls share one instance; the read after the block
     * returns that same field.
     */
    public static ActivateManager getInstance() {
        synchronized (ActivateManager.class) {
            if (null == instance) {
                instance = new ActivateManager();
            }
        }
        return instance;
    }

    public boolean startSadp() {
        return m_sadp.SADP_Start_V30(deviceFindCallBack);
    }

    /**
     * Cleanup runs before every inquiry; the list screen calls this on each timer tick.
     */
    public void inquiry() {
        m_sadp.SADP_Clearup();
        m_sadp.SADP_SendInquiry();
    }

    /**
     * Returns the library's int result unchanged; failure details come from getLastErrorCode or
     * getLastErrorName afterwards.
     */
    public int activate(String safeCode, String passwd) {
        return m_sadp.SADP_ActivateDevice(safeCode, passwd);
    }

    public OnFullDeviceFoundListener getOnFullDeviceFoundListener() {
        return onFullDeviceFoundListener;
    }

    public void setOnFullDeviceFoundListener(OnFullDeviceFoundListener onFullDeviceFoundListener) {
        this.onFullDeviceFoundListener = onFullDeviceFoundListener;
    }

    public void stopSadp() {
        m_sadp.SADP_Stop();
    }

    public int getLastErrorCode() {
        return m_sadp.SADP_GetLastError();
    }

    /**
     * Scans public fields only, and the first int field whose value equals the code wins; its
     * annotation value, when present, replaces the field name. Example: 2011 returns
     * "SADP_TIMEOUT", 2020 returns the annotation text on SADP_RISK_PASSWORD, and an unmatched
     * 3000 returns "3000".
     */
    public String getLastErrorName() {
        int errorCode = m_sadp.SADP_GetLastError();
        for (Field field : ActivateManager.class.getFields()) {
            try {
                // For static fields getInt ignores the instance argument and reads the class
                // value.
                if (field.getType() == int.class && field.getInt(this) == errorCode) {
                    String errorName = field.getName();
                    if (field.isAnnotationPresent(ErrorNameAnnotation.class)) {
                        return field.getAnnotation(ErrorNameAnnotation.class).value();
                    }
                    return errorName;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(errorCode);
    }

    /**
     * Returns true for empty input, for a length outside 8 to 16, or when only one character class
     * appears; otherwise false. Examples: "abcdefgh" has one class, so true; "abcd1234" has two,
     * so false; "abc1" is too short, so true.
     */
    public boolean isValidatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return true;
        }
        int len = password.length();
        int level = 0;
        int countNum = 0;
        int countLetterLow = 0;
        int countLetterUp = 0;
        int countOthers = 0;
        if (len < 8 || len > 16) {
            return true;
        }
        for (int i = 0; i < len; i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9') {
                countNum++;// 数字
            } else if (c >= 'a' && c <= 'z') {
                countLetterLow++;// 小写字母
            } else if (c >= 'A' && c <= 'Z') {
                countLetterUp++;// 大写字母
            } else {
                // Anything outside ASCII digits and letters lands here, including spaces and
                // non-ASCII letters.
                countOthers++;// 异次元字符
            }
        }
        //先只默认有“0-9","a-z","A-Z","特殊字符"4组可能
        if (countNum > 0)
            level++;
        if (countLetterLow > 0)
            level++;
        if (countLetterUp > 0)
            level++;
        if (countOthers > 0)
            level++;
        //通过符合的组数，决定强度
        if (level <= 1) {
            //密码过弱
            return true;
        } else if (level == 2) {
            //同时存在"0-9","a-z"或者"0-9","A-Z",密码中等
            if ((countNum > 0 && countLetterLow > 0) || (countNum > 0 && countLetterUp > 0)) {
                // Both level-2 branches return false, so any two classes give false, not only
                // digits with letters.
                return false;
            } else {
                return false;
            }
        } else if (level >= 3) {
            //同时存在三种及以上情况，密码强,level可能为3或者4
            return false;
        }
        return false;
    }

    /**
     * Runtime retention is required because getLastErrorName reads this annotation by reflection.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    @interface ErrorNameAnnotation {
        String value();
    }

    /**
     * Private, so the getFields scan in getLastErrorName never returns this name.
     */
    private static final int SADP_NOERROR = 0;
    public static final int SADP_TIMEOUT = 2011;
    public static final int SADP_ALLOC_RESOURCE_ERROR = 2001;
    public static final int SADP_NOT_START_ERROR = 2002;
    public static final int SADP_NOT_ADAPTER_ERROR = 2003;
    public static final int SADP_GET_ADAPTER_FAIL_ERROR = 2004;
    public static final int SADP_PARAMETER_ERROR = 2005;
    public static final int SADP_OPEN_ADAPTER_FAIL_ERROR = 2006;
    public static final int SADP_SEND_PACKET_FAIL_ERROR = 2007;
    public static final int SADP_SYSTEM_CALL_ERROR = 2008;
    public static final int SADP_DENY_OR_TIMEOUT_ERROR = 2009;
    public static final int SADP_NPF_INSTALL_FAILED = 2010;
    public static final int SADP_CREATE_SOCKET_ERROR = 2012;
    public static final int SADP_BIND_SOCKET_ERROR = 2013;
    public static final int SADP_JOIN_MULTI_CAST_ERROR = 2014;
    public static final int SADP_NETWORK_SEND_ERROR = 2015;
    public static final int SADP_NETWORK_RECV_ERROR = 2016;
    public static final int SADP_XML_PARSE_ERROR = 2017;
    public static final int SADP_LOCKED = 2018;
    public static final int SADP_NOT_ACTIVATED = 2019;
    @ErrorNameAnnotation("密码强度太弱")
    public static final int SADP_RISK_PASSWORD = 2020;
    public static final int SADP_HAS_ACTIVATED = 2021;

    /**
     * Receives the trimmed serial and the activation flag computed in the callback.
     */
    public static interface OnDeviceFoundListener {
        public void onDeviceFound(String safeCode, boolean isActivated);
    }

    /**
     * Receives the raw device record; the list screen registers for this one while a search runs.
     */
    public static interface OnFullDeviceFoundListener {
        public void onDeviceFound(SADP_DEVICE_INFO deviceInfo);
    }

}
