/*
 * A plain holder of registration input. It does not extend BaseInfo and has no @HttpParam fields,
 * so getNameObjectParams would return an empty list for it. Callers read the private values
 * through getters, except confirmPassword, which has none, and the remaining values directly from
 * the public fields.
 */
package com.videogo.restful;

/**
 * 注册用户时填写的信息
 */
public class SDKRegistInfo {
	private String userName;
	private String password;
	/** 再次输入的密码, 只在本地比对 */
	private String confirmPassword;
	private int userType;
	private String contact;
	private String domicile;
	private String phoneNumber;
	private String smsCode;
	public String companyAddress;
	public String fixedPhone;
	public String email;
	public String clientType;
	public String clientVersion;
	public String referrals;
	public int areaId;
	public int regType;
	public String cuName;
	public int enableFeatureCode;
	public String featureCode;
	public String oAuth;
	public String oAuthId;
	public String oAuthAccToken;

	/**
	 * Sets sixteen fields. cuName, enableFeatureCode, featureCode, oAuth, oAuthId and
	 * oAuthAccToken stay null or 0 until they are assigned directly.
	 */
	public SDKRegistInfo(String userName, String password, String confirmPassword, int userType, String contact,
			String domicile, String phoneNumber, String smsCode, String companyAddress, String fixedPhone,
			String email, String clientType, String clientVersion, String referrals, int areaId, int regType) {
		this.userName = userName;
		this.password = password;
		this.confirmPassword = confirmPassword;
		this.userType = userType;
		this.contact = contact;
		this.domicile = domicile;
		this.phoneNumber = phoneNumber;
		this.smsCode = smsCode;
		this.companyAddress = companyAddress;
		this.fixedPhone = fixedPhone;
		this.email = email;
		this.clientType = clientType;
		this.clientVersion = clientVersion;
		this.referrals = referrals;
		this.areaId = areaId;
		this.regType = regType;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public int getUserType() {
		return userType;
	}

	public String getContact() {
		return contact;
	}

	public String getDomicile() {
		return domicile;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getSmsCode() {
		return smsCode;
	}
}
