/*
 * Holds what is known about one device on the local network, filled in two stages. The constructor
 * taking SADP_DEVICE_INFO copies the search record, turning each text field into a trimmed String
 * and copying the numbers as they are. updateLoginData later copies the counts from
 * NET_DVR_DEVICEINFO_V30 and stores the login id, which is -1 until then. getLoginName and
 * getLoginPwd supply defaults when no value was set; the password default is derived from
 * szSerialNO by DevPwdUtil and kept in loginPwd.
 */
package com.videogo.device;

import android.text.TextUtils;

import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.videogo.util.DevPwdUtil;

/**
 * Device information found by local network search and local login.
 */
public class LanDeviceInfo {
	
	// local search
	private String szSerialNO;
	/**
	 * Each search field is copied in by the SADP_DEVICE_INFO constructor; with the no-arg
	 * constructor the int fields stay 0 until their setters run.
	 */
	private String szMAC;
	private String szIPv4Address;
	private String szIPv4SubnetMask;
	private int dwDeviceType;
	private int dwPort;
	private int dwNumberOfEncoders;
	private int dwNumberOfHardDisk;
	private String szDeviceSoftwareVersion;
	private String szDSPVersion;
	private String szBootTime;
	private int iResult;
	private String szDevDesc;
	private String szOEMinfo;
	private String szIPv4Gateway;
	private String szIPv6Address;
	private String szIPv6Gateway;
	private int byIPv6MaskLen;
	private int bySupport;
	private int byDhcpEnabled;
	private int byDeviceAbility;
	private int wHttpPort;
	private int wDigitalChannelNum;
	private String szCmsIPv4;
	private int wCmsPort;
	private int byOEMCode;
	private int byActivated;
	private String szBaseDesc;
	/**
	 * Read by isOblatixDevice, where a value of exactly 1 is enough on its own; any other value
	 * falls back to the serial number prefix.
	 */
	private int byOBLATIXCode;

	// local login
	private int byAlarmInPortNum;
	/**
	 * The login fields, starting with byAlarmInPortNum above, stay 0 until updateLoginData copies
	 * them; neither constructor touches them.
	 */
	private int byAlarmOutPortNum; 
	private int byDiskNum;
	private int byDVRType;
	private int byChanNum; 
	private int byStartChan; 
	private int byAudioChanNum; 

	private int byIPChanNum; 
	private int byZeroChanNum;
	
	private int byStartDChan;  

	// local login status
	private int loginId = -1;
	/**
	 * loginName and loginPwd start null; their getters fill in defaults, and only the password
	 * default is stored back.
	 */
	private String loginName;
	private String loginPwd;
	
	/**
	 * Leaves every String field null. Set szSerialNO before calling getLoginPwd or isOblatixDevice,
	 * because both read it.
	 */
	public LanDeviceInfo() {
		
	}
	
	/**
	 * Copies one search record field by field. Each text field goes through new
	 * String(...).trim(), which drops leading and trailing characters up to U+0020, NUL included,
	 * so a fixed-size field holding "ABC" followed by NUL padding is stored as "ABC". A null
	 * device throws NullPointerException on the first line. Login fields and loginId keep their
	 * defaults (0 and -1).
	 */
	public LanDeviceInfo(SADP_DEVICE_INFO device) {
		this.szSerialNO = new String(device.szSerialNO).trim();
        this.szMAC = new String(device.szMAC).trim();
        this.szIPv4Address = new String(device.szIPv4Address).trim();
        this.szIPv4SubnetMask = new String(device.szIPv4SubnetMask).trim();
        this.dwDeviceType = device.dwDeviceType;
        this.dwPort = device.dwPort;
        this.dwNumberOfEncoders = device.dwNumberOfEncoders;
        this.dwNumberOfHardDisk = device.dwNumberOfHardDisk;
        this.szDeviceSoftwareVersion = new String(device.szDeviceSoftwareVersion).trim();
        this.szDSPVersion = new String(device.szDSPVersion).trim();
        this.szBootTime = new String(device.szBootTime).trim();
        this.iResult = device.iResult;
        this.szDevDesc = new String(device.szDevDesc).trim();
        this.szOEMinfo = new String(device.szOEMinfo).trim();
        this.szIPv4Gateway = new String(device.szIPv4Gateway).trim();
        this.szIPv6Address = new String(device.szIPv6Address).trim();
        this.szIPv6Gateway = new String(device.szIPv6Gateway).trim();
        this.byIPv6MaskLen = device.byIPv6MaskLen;
        this.bySupport = device.bySupport;
        this.byDhcpEnabled = device.byDhcpEnabled;
        this.byDeviceAbility = device.byDeviceAbility;
        this.wHttpPort = device.wHttpPort;
        this.wDigitalChannelNum = device.wDigitalChannelNum;
        this.szCmsIPv4 = new String(device.szCmsIPv4).trim();
        this.wCmsPort = device.wCmsPort;
        this.byOEMCode = device.byOEMCode;
        this.byActivated = device.byActivated;
        this.szBaseDesc = new String(device.szBaseDesc).trim();
        this.byOBLATIXCode = device.byOBLATIXCode;
	}
	
	/**
	 * Copies the ten login counts and stores userId as loginId, overwriting any earlier values.
	 * The search fields are untouched, so it works on an instance built by either constructor, and
	 * calling it again simply replaces the previous login data.
	 */
	public void updateLoginData(NET_DVR_DEVICEINFO_V30 oDeviceInfo, int userId){
		this.byAlarmInPortNum = oDeviceInfo.byAlarmInPortNum;
		this.byAlarmOutPortNum = oDeviceInfo.byAlarmOutPortNum; 
		this.byDiskNum = oDeviceInfo.byDiskNum;
		this.byDVRType = oDeviceInfo.byDVRType;
		this.byChanNum = oDeviceInfo.byChanNum; 
		this.byStartChan = oDeviceInfo.byStartChan; 
		this.byAudioChanNum = oDeviceInfo.byAudioChanNum; 
		this.byIPChanNum = oDeviceInfo.byIPChanNum;
		this.byZeroChanNum = oDeviceInfo.byZeroChanNum;
		this.byStartDChan = oDeviceInfo.byStartDChan;
		
		// Replaces the initial -1 that getLoginId would otherwise return.
		this.loginId = userId;
	}

	public String getSzSerialNO() {
		return szSerialNO;
	}

	/**
	 * Changing the serial number does not change a password that getLoginPwd has already derived
	 * and stored; only a null or empty loginPwd leads to a new derivation.
	 */
	public void setSzSerialNO(String szSerialNO) {
		this.szSerialNO = szSerialNO;
	}

	public String getSzMAC() {
		return szMAC;
	}

	public void setSzMAC(String szMAC) {
		this.szMAC = szMAC;
	}

	public String getSzIPv4Address() {
		return szIPv4Address;
	}

	public void setSzIPv4Address(String szIPv4Address) {
		this.szIPv4Address = szIPv4Address;
	}

	public String getSzIPv4SubnetMask() {
		return szIPv4SubnetMask;
	}

	public void setSzIPv4SubnetMask(String szIPv4SubnetMask) {
		this.szIPv4SubnetMask = szIPv4SubnetMask;
	}

	public int getDwDeviceType() {
		return dwDeviceType;
	}

	public void setDwDeviceType(int dwDeviceType) {
		this.dwDeviceType = dwDeviceType;
	}

	public int getDwPort() {
		return dwPort;
	}

	public void setDwPort(int dwPort) {
		this.dwPort = dwPort;
	}

	public int getDwNumberOfEncoders() {
		return dwNumberOfEncoders;
	}

	public void setDwNumberOfEncoders(int dwNumberOfEncoders) {
		this.dwNumberOfEncoders = dwNumberOfEncoders;
	}

	public int getDwNumberOfHardDisk() {
		return dwNumberOfHardDisk;
	}

	public void setDwNumberOfHardDisk(int dwNumberOfHardDisk) {
		this.dwNumberOfHardDisk = dwNumberOfHardDisk;
	}

	public String getSzDeviceSoftwareVersion() {
		return szDeviceSoftwareVersion;
	}

	public void setSzDeviceSoftwareVersion(String szDeviceSoftwareVersion) {
		this.szDeviceSoftwareVersion = szDeviceSoftwareVersion;
	}

	public String getSzDSPVersion() {
		return szDSPVersion;
	}

	public void setSzDSPVersion(String szDSPVersion) {
		this.szDSPVersion = szDSPVersion;
	}

	public String getSzBootTime() {
		return szBootTime;
	}

	public void setSzBootTime(String szBootTime) {
		this.szBootTime = szBootTime;
	}

	public int getiResult() {
		return iResult;
	}

	public void setiResult(int iResult) {
		this.iResult = iResult;
	}

	public String getSzDevDesc() {
		return szDevDesc;
	}

	public void setSzDevDesc(String szDevDesc) {
		this.szDevDesc = szDevDesc;
	}

	public String getSzOEMinfo() {
		return szOEMinfo;
	}

	public void setSzOEMinfo(String szOEMinfo) {
		this.szOEMinfo = szOEMinfo;
	}

	public String getSzIPv4Gateway() {
		return szIPv4Gateway;
	}

	public void setSzIPv4Gateway(String szIPv4Gateway) {
		this.szIPv4Gateway = szIPv4Gateway;
	}

	public String getSzIPv6Address() {
		return szIPv6Address;
	}

	public void setSzIPv6Address(String szIPv6Address) {
		this.szIPv6Address = szIPv6Address;
	}

	public String getSzIPv6Gateway() {
		return szIPv6Gateway;
	}

	public void setSzIPv6Gateway(String szIPv6Gateway) {
		this.szIPv6Gateway = szIPv6Gateway;
	}

	public int getByIPv6MaskLen() {
		return byIPv6MaskLen;
	}

	public void setByIPv6MaskLen(int byIPv6MaskLen) {
		this.byIPv6MaskLen = byIPv6MaskLen;
	}

	public int getBySupport() {
		return bySupport;
	}

	public void setBySupport(int bySupport) {
		this.bySupport = bySupport;
	}

	public int getByDhcpEnabled() {
		return byDhcpEnabled;
	}

	public void setByDhcpEnabled(int byDhcpEnabled) {
		this.byDhcpEnabled = byDhcpEnabled;
	}

	public int getByDeviceAbility() {
		return byDeviceAbility;
	}

	public void setByDeviceAbility(int byDeviceAbility) {
		this.byDeviceAbility = byDeviceAbility;
	}

	public int getwHttpPort() {
		return wHttpPort;
	}

	public void setwHttpPort(int wHttpPort) {
		this.wHttpPort = wHttpPort;
	}

	public int getwDigitalChannelNum() {
		return wDigitalChannelNum;
	}

	public void setwDigitalChannelNum(int wDigitalChannelNum) {
		this.wDigitalChannelNum = wDigitalChannelNum;
	}

	public String getSzCmsIPv4() {
		return szCmsIPv4;
	}

	public void setSzCmsIPv4(String szCmsIPv4) {
		this.szCmsIPv4 = szCmsIPv4;
	}

	public int getwCmsPort() {
		return wCmsPort;
	}

	public void setwCmsPort(int wCmsPort) {
		this.wCmsPort = wCmsPort;
	}

	public int getByOEMCode() {
		return byOEMCode;
	}

	public void setByOEMCode(int byOEMCode) {
		this.byOEMCode = byOEMCode;
	}

	public int getByActivated() {
		return byActivated;
	}

	public void setByActivated(int byActivated) {
		this.byActivated = byActivated;
	}

	public String getSzBaseDesc() {
		return szBaseDesc;
	}

	public void setSzBaseDesc(String szBaseDesc) {
		this.szBaseDesc = szBaseDesc;
	}

	public int getByAlarmInPortNum() {
		return byAlarmInPortNum;
	}

	public void setByAlarmInPortNum(int byAlarmInPortNum) {
		this.byAlarmInPortNum = byAlarmInPortNum;
	}

	public int getByAlarmOutPortNum() {
		return byAlarmOutPortNum;
	}

	public void setByAlarmOutPortNum(int byAlarmOutPortNum) {
		this.byAlarmOutPortNum = byAlarmOutPortNum;
	}

	public int getByDiskNum() {
		return byDiskNum;
	}

	public void setByDiskNum(int byDiskNum) {
		this.byDiskNum = byDiskNum;
	}

	public int getByDVRType() {
		return byDVRType;
	}

	public void setByDVRType(int byDVRType) {
		this.byDVRType = byDVRType;
	}

	public int getByChanNum() {
		return byChanNum;
	}

	public void setByChanNum(int byChanNum) {
		this.byChanNum = byChanNum;
	}

	public int getByStartChan() {
		return byStartChan;
	}

	public void setByStartChan(int byStartChan) {
		this.byStartChan = byStartChan;
	}

	public int getByAudioChanNum() {
		return byAudioChanNum;
	}

	public void setByAudioChanNum(int byAudioChanNum) {
		this.byAudioChanNum = byAudioChanNum;
	}

	public int getByIPChanNum() {
		return byIPChanNum;
	}

	public void setByIPChanNum(int byIPChanNum) {
		this.byIPChanNum = byIPChanNum;
	}

	public int getByZeroChanNum() {
		return byZeroChanNum;
	}

	public void setByZeroChanNum(int byZeroChanNum) {
		this.byZeroChanNum = byZeroChanNum;
	}

	public int getLoginId() {
		return loginId;
	}

	public void setLoginId(int loginId) {
		this.loginId = loginId;
	}

	public int getByOBLATIXCode() {
		return byOBLATIXCode;
	}

	public void setByOBLATIXCode(int byOBLATIXCode) {
		this.byOBLATIXCode = byOBLATIXCode;
	}

	public String getLoginName() {
		// TextUtils.isEmpty is true for null and for "", so both give "admin"; a blank string such
		// as " " is returned unchanged. The default is not stored, so loginName stays null.
		if(TextUtils.isEmpty(loginName)){
			return "admin";
		}
		return loginName;
	}

	public void setLoginName(String loginName) {
		// Setting "" has the same effect as null: getLoginName then returns "admin".
		this.loginName = loginName;
	}

	public String getLoginPwd() {
		// On the first call with no password set, the value derived from szSerialNO is stored, so
		// later calls return it without calling DevPwdUtil again. If the derived value is itself
		// empty, the derivation runs on every call. setLoginPwd(null) or setLoginPwd("") makes the
		// next call derive it afresh.
		if(TextUtils.isEmpty(loginPwd)){
			loginPwd = DevPwdUtil.getPassword(szSerialNO);
		}
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}
	
	/**
	 * Determines whether the device is an oblatix device.
	 */
	public boolean isOblatixDevice() {
		// The code check runs first. A device with byOBLATIXCode 1 never reaches startsWith, so only
		// other devices need a non-null serial number. The prefix match is case-sensitive: "CS-X1"
		// matches, "cs-X1" does not.
		return getByOBLATIXCode() == 1 || getSzSerialNO().startsWith("CS-");
	}

	/**
	 * Like the other login counts, it is set by updateLoginData and is 0 before that.
	 */
	public int getByStartDChan() {
		return byStartDChan;
	}

	public void setByStartDChan(int byStartDChan) {
		this.byStartDChan = byStartDChan;
	}

}
