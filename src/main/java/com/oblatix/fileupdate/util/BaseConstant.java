/*
 * Shared constants with no behavior: preference keys and flag values, content provider URIs,
 * web-service endpoints and namespaces, string result codes for remote calls, date patterns,
 * file-type codes and byte-size units. Flags and result codes are Strings, so callers have to
 * compare them with equals rather than ==. Size units are doubles, so dividing a byte count by
 * them yields a fractional amount.
 */
package com.oblatix.fileupdate.util;

/**
 * 常用常量定义
 *
 */
public class BaseConstant {

	public static final String APP_LOCK_FLG = "app_lock_flg";
	/**
	 * The lock flags are the strings "1" and "0", not booleans or ints, so a stored value must
	 * match the exact text.
	 */
	public static final String LOCK_FLG = "1";
	public static final String UNLOCK_FLG = "0";

	public static final String PKG_NAME = "pkg_name";
	public static final String APP_LOCK_LIST_CHANGED = "com.hikvision.app_lock_changed";
	public static final String APP_LOCK_BROADCAST = "com.hikvision.app_lock";
	/**
	 * The provider URIs share one authority, and the last path segment selects the operation:
	 * query, insert or delete for locks, params and wifi entries.
	 */
	public static final String APP_LOCK_URL = "content://com.hikvision.settingprovider/lock";
	public static final String INSERT_APP_LOCK_URL = "content://com.hikvision.settingprovider/lock_insert";
	public static final String DELETE_APP_LOCK_URL = "content://com.hikvision.settingprovider/lock_delete";
	public static final String PARAM_INFO_URL = "content://com.hikvision.settingprovider/param";
	public static final String INSERT_PARAM_INFO_URL = "content://com.hikvision.settingprovider/param_insert";
	public static final String INSERT_WIFI = "content://com.hikvision.settingprovider/wifi_info_insert";
	public static final String DELETE_WIFI = "content://com.hikvision.settingprovider/wifi_info_delete";
	public static final String WIFI_R1 = "content://com.hikvision.settingprovider/wifi_info_R1";
	public static final String WIFI_IPC = "content://com.hikvision.settingprovider/wifi_info_IPC"; 

	public static final String COLON = ":";
	public static final String COMMA = ",";

	public static final String URL = "http://pbportal.video-cloud.example/service/remoteService";

	public static final String APP_STOR_URL = "http://appstore.video-cloud.example:9999/service/remoteService";
	public static final String APP_STOR_TEST_URL = "/service/remoteService";
	public static final String APP_STOR_NAME_SPACE = "http://webservice.appstore.maker.example";

	public static final String NAME_SPACE = "http://webservice.ddns.maker.example";
	
	public static final String SHIPIN7 = "www.cloud-portal.example";

	public static final String EMPTY_STR = "";

	// 无数据
	public static final String NO_DATE_ERROR = "-2";
	// 网络异常，无网络等等情况
	public static final String NETWORK_ERROR = "-5";
	// 服务器异常
	public static final String SERVER_ERROR = "-1";
	//session过期
	public static final String SESSION_ERROR = "-3";
	// 未知异常
	public static final String UNKNOWN_ERROR = "-4";

	// 成功
	public static final String SUCCESS = "0";
	// 用户未登陆
	public static final String USER_INVALID = "1013";
	// 密码错误
	public static final String PWD_INVALID = "1003";
	// 密码错误
	public static final String PWD_ERROR = "1014";
	// 用户已被冻结
	public static final String USER_FROZENED = "1016";
	// 用户已被锁定
	public static final String USER_LOCKED = "1015";
	// 用户已注销
	public static final String USER_CANCELED = "1017";
	// 随机密码已使用过
	public static final String USER_REGISTERED = "1019";
	// 校验码错误
	public static final String CHECK_CODE_ERROR = "1011";
	// 硬件相关表结构异常
	public static final String HARDWARE_CODE_ERROR = "6002";
	// 数据处理出现异常
	public static final String PARAMETER_ERROR = "1021";

	/**
	 * These hold the same "1"/"0" text as LOCK_FLG and UNLOCK_FLG, so a stored value alone does
	 * not show which pair produced it.
	 */
	public final static String SECURITY_TRUE = "1";
	public final static String SECURITY_FALSE = "0";

	public final static String SHUTDOWN_FLG = "shutdown_flg";

	public final static String SHARED_FLG = "shared_flg";

	/**
	 * The IPC constant keeps its spelling as DEVIDE_TYPE_IPC. IPC is "1" and NVR is "0".
	 */
	public final static String DEVIDE_TYPE_IPC = "1";
	public final static String DEVICE_TYPE_NVR = "0";

	public final static String DEVICE_RUN = "1";
	public final static String DEVICE_SHUTDOWN = "0";

	// 双屏幕提示信息是否已经显示过
	public final static String DOUBLE_TIP = "double_tip";
	public final static String DOUBLE_TIP_SHOWED = "1";

	public final static String FULL_SCREEN = "full_screen";

	public final static String resultCode = "resultCode";

	/**
	 * These patterns are meant for SimpleDateFormat. The two date forms differ only in the
	 * separator, '-' or '/'.
	 */
	public final static String DATE_FORMAT_YYYYMMDD = "yyyy-MM-dd";
	public final static String DATE_FORMAT_YYYYMMDD_2 = "yyyy/MM/dd";

	public final static String DATE_FORMAT_YYYYMMDD_HHMMSS = "yyyy-MM-dd HH:mm:ss";

	public static final String IPC_ACTION = "com.ipc.infobroad";

	public final static int SMOOTH_TIME = 800;

	public final static String IPC_SCERRNSHOT_PATH = "/mnt/sdcard/.ipc_screenshot";

	/**
	 * The file-type codes run 0 to 6 with no gaps, and OTHER jumps to 99. A range check of 0..6
	 * therefore leaves OTHER out.
	 */
	public final static int FILE_TYPE_FOLDER = 0;
	public final static int FILE_TYPE_AUDIO = 1;
	public final static int FILE_TYPE_IMAGE = 2;
	public final static int FILE_TYPE_VIDEO = 3;
	public final static int FILE_TYPE_PARTITION = 4;
	public final static int FILE_TYPE_HIDE = 5;
	public final static int FILE_TYPE_APK = 6;
	public final static int FILE_TYPE_OTHER = 99;

	/**
	 * GB is 2^30 bytes held as a double, so the division is not truncated. For example, 1610612736
	 * bytes / GB = 1.5.
	 */
	public static final double GB = 1073741824L;
	public static final double MB = 1048576L;
	public static final double KB = 1024.0;
	
	/**
	 * Each HALF_ value is half of its unit. For example, HALF_MB = 1048576 / 2 = 524288 and
	 * HALF_KB = 1024 / 2 = 512.
	 */
	public static final double HALF_GB = 536870912L;
	public static final double HALF_MB = 524288.0;
	public static final double HALF_KB = 512.0;
	public static final double HALF_TB = 0;
	
	/**
	 * TB is 2^40 = 1099511627776. It is still exactly representable as a double.
	 */
	public static final double TB = 1099511627776L;

	/**
	 * The trailing slash lets a file name be appended directly to build a full path.
	 */
	public static final String CAMERA_FILE_SAVE_PATH = "/mnt/sdcard/DCIM/Camera/";
}
