/*
 * Key strings, message codes, default FTP account values and a few mutable statics shared across
 * the process. The static flags isUploadServicebined, skipOrOverride, FTP_DIR and vibrate are
 * plain fields, and any class can read or overwrite them.
 */
package com.oblatix.fileupdate.util;

import android.os.Build;

public class Constants {

    public static final String VIRBATE_CHANGED_TAG = "virabte_change";
    public static final String MAX_VOLUME_TAG = "maxVolume";
    public static final String CUR_VOLUME_TAG = "curVolume";
    public static final String SECURITY_MODE_TAG = "securityMode";
    public static final String CLEAR_INFO_TAG = "clear_info";
    public static final String UPLOAD_FILE_DONE_SIZE_TAG = "done_size";
    public static final String UPLOAD_FILE_TOTAL_SIZE_TAG = "total_size";
    public static final String BOX_IP_TAG = "r1_ip";
    public static final String BOX_ID_TAG = "r1_serialnum"; //设备id
    public static final String BOX_FTP_USER_TAG = "r1_ftp_user";//用户
    public static final String BOX_FTP_PWD_TAG = "r1_ftp_pwd";
    public static final String OLD_DEVICE_IP = "connect_device_ip";

    public static final String BOX_FTP_DEFAULT_USER = "OblatixR1";
    public static final String BOX_FTP_DEFAULT__PWD = "";
    public static final String DATE_FORMAT = "yyyy/MM/dd HH:mm";
    public static final String SP_NAME = "Oblatix_Box";

    public static final String FIRST_USE = "first";
    public static final String VIBRATE = "vibrate";
    public static final int VOLUME_NONE = -1;
    public static final int MAX_VOLUME_NONE = -1;
    
    /**
     * Security modes run from -1 (none) to 2. SLEEP = 2 is declared further down.
     */
    public static final int SERCURITY_MODE_NONE = -1;
    public static final int SERCURITY_MODE_HOME = 0;
    public static final int SERCURITY_MODE_OUTSIDE = 1;
    
    /**
     * skipOrOverride starts at -1, which equals USR_CHOOSE.
     */
    public static final int SKIP = 1;
    public static final int OVERIDE = 2;
    public static final int USR_CHOOSE = -1;

    /**
     * These message codes use each value from 0 to 12 exactly once, so a new code needs a value
     * outside that range.
     */
    public static final int SET_VOLUME = 1;
    public static final int SET_SECURITY_MODE = 0;
    public static final int SET_UPLOAD_PROGRESS = 3;
    public static final int VIRBATE_CHANGED = 2;
    public static final int UPLOAD_PROGRESS = 8;
    public static final int INPUT_NOTIFY = 10;
    public static final int SHOW_DEVICE_INFO = 12;
    public static final int GET_BOX_STATUS = 6;
    public static final int BOX_STATUS_GET = 11;
    public static final int SERVICE_BIND = 7;
    public static final int SERVICE_GET_BIND = 9;
    public static final int BOX_CONNECTED = 4;
    public static final int BOX_DISCONNECTED = 5;

    public static boolean isUploadServicebined = false;
    public static int skipOrOverride = -1;

    /**
     * Build.MODEL is read once, when the class loads. Afterwards the field keeps that value until
     * something reassigns it.
     */
    public static String FTP_DIR = android.os.Build.MODEL;

    public static boolean vibrate = false;

    public static final int SERCURITY_MODE_SLEEP = 2;
    /**
     * Upload-progress markers: 0 means no upload is running and 1 is the interval value.
     */
    public static final int PROGRESS_NO_UPLOAD_WORKING = 0;
    public static final int PROGRESS_INTERVAL = 1;
}
