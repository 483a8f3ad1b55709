package com.videogo.util;

/**
 * launchType and deleteSubUserFlag are static, so they are shared and are not reset along with the
 * instance fields.
 */
public class AddPramasManage {

	private static AddPramasManage instance;
	/**
	 * 1、登录   2、注销   3、反馈页面
	 */
	public String pageType = "";
	/**
	 * 登陆时使用，标识登陆失败次数
	 */
	public String loginFailCount;
	/**
	 * 注册时使用、标识注册失败次数
	 */
	public String registerFailCount;
	/**
	 * 删除用户标识，
	 * "1"表示删除普通设备报错或取消删除、"2"表示删除iPhone报错或取消删除、
	 * "3"表示删除Android报错或取消删除、"4"表示删除普通设备成功、
	 * "5"表示删除iPhone成功、"6"表示删除Android成功
	 */
	public String deleteUserFlag;
	/**
	 * 升级标识
	 */
	public String upgradeFlag;
	/**
	 * 标识下载失败次数
	 */
	public int downloadFailCount;
	
	/**
	 * 启动使用，"0"表示用户从分享链接中启动，"1"表示其它方式启动
	 */
	public static int launchType = 0;
	/**
	 * "0"标识删除子用户报错、"1"标识删除子用户成功
	 */
	public static int deleteSubUserFlag = 1;
	
	/** How the add-device flow was entered, and from where. */
	public static final int ENTRY_TYPE_AP_TOOLS = 1;
	public static final int FROM_DEVICE_SETTING = 1;
	/** The scan page's default use. */
	public static int defaultEntry = 0;
	public int entryType;
	public int configFrom;

	/** How the device is being put on the network. */
	public static final int MODE_AP = 1;
	/** The hotspot config tool; the same mode as MODE_AP_CONFIG_TOOLS, which the scan page sets. */
	public static final int MODE_AP_TOOLS = 3;
	public static final int MODE_AP_CONFIG_TOOLS = 3;
	public static final int MODE_SKIP_CONFIG = 4;
	public static final int resetMode = 5;
	public static final int AP_CONNECT = 1;
	public int addMode;
	public int addWayMode;

	/** The device being added, and the hub it joins. */
	public String serialNo;
	public String deviceSerial;
	public String verifyCode;
	public String deviceType;
	public String deviceModel;
	public String deviceName;
	public String hostSerial;
	/** Values of the help mail's lines 5 and 6. */
	public String emailTip5Arg;
	public String emailTip6Arg;

	private AddPramasManage(){}
	
	/**
	 * The instance is created on first call with no locking.
	 */
	public static AddPramasManage getInstance(){
		if(instance == null)
			instance = new AddPramasManage();
		
		return instance;
	}
}
