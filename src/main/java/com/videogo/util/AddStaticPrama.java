package com.videogo.util;

public class AddStaticPrama {
	
	public static boolean active = false;

	public static String paramValue = "203193183";

	/**
	 * 是否删除失败，如果删除失败再打开时不需要再次请求标识
	 */
	public static boolean deleteFailed = false;
	/**
	 * 标识删除用户是否被取消删除
	 */
	public static boolean deleteUserCanceled = false;
	/**
	 * 标识手机绑定是否被取消
	 */
	public static boolean phoneBindCanceled = false;
	
	/** The device just added, and its cloud trial offer. */
	public static String addedDeviceSerial;
	public static String subSerial;
	public static boolean showCloudTryDialog;
	public static boolean isEnabled;
	/** The add flow was opened from a script page, or skips the C3A guide. */
	public static boolean fromRnApPage;
	public static boolean skipC3aGuide;

	/**
	 * paramValue is cleared to an empty string, not back to its initial value.
	 */
	public static void reset(){
		active = false;
        deleteFailed = false;
        paramValue = "";
        deleteUserCanceled = false;
        phoneBindCanceled = false;
	}
	
}
