/*
 * Serializable user profile in which most members are plain accessors. A few getters shape their
 * output: getShowName picks a display name, getAvatarPath builds a full URL from a relative path,
 * and the confused email and phone getters turn null, empty or the text "null" into an empty
 * string. copy overwrites the profile fields from another instance.
 */
package com.videogo.pre.http.bean.user;

import android.text.TextUtils;

import com.videogo.util.LocalInfo;

import java.io.Serializable;

public class UserInfo implements Serializable {

	/**
	 * copy changes neither userId nor userCode, so both keep their values when copy refreshes the
	 * other fields.
	 */
	private String userId;
	private String userCode;
    private String areaDomain;
    private int areaId;
    private String areaName;
    private String avatarPath;
    private int category;
    private String confusedEmail;
    private String confusedPhone;
    private String contact;
    private String email;
    private String homeTitle;
    private String httpDomain;
    private String location;
    private String phone;
    private int userType;
    private String username;
	private int    flag  = 0;
	private String acccount;
	private String customno;

	/**
	 * Plain flags with no logic here; both default to false, and copy does not touch them.
	 */
	private boolean needTrans;
	private boolean transferringToStandaloneRegion;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public boolean isTransferringToStandaloneRegion() {
		return transferringToStandaloneRegion;
	}

	public void setTransferringToStandaloneRegion(boolean transferringToStandaloneRegion) {
		this.transferringToStandaloneRegion = transferringToStandaloneRegion;
	}

	public boolean isNeedTrans() {
		return needTrans;
	}

	public void setNeedTrans(boolean needTrans) {
		this.needTrans = needTrans;
	}

	public String getCustomno() {
		return customno;
	}

	public void setCustomno(String customno) {
		this.customno = customno;
	}

	/**
	 * Prefers a non-empty homeTitle, then username whenever it is non-null, even if empty, and
	 * returns "" only when both are absent; for example, homeTitle "" with username "user1" gives
	 * "user1".
	 */
	public String getShowName() {
		if(!TextUtils.isEmpty(homeTitle)){
			return homeTitle;		
		}
		else if (getUsername() != null) {
			return username;
		}
		return "";
	}
	
    /**
     * Copies the profile fields from source, including flag and acccount, but leaves userId,
     * userCode, customno, needTrans and transferringToStandaloneRegion as they were; a null source
     * throws NullPointerException on the first read.
     */
    public void copy(UserInfo source) {
    	// Reads the avatarPath field directly, so the stored relative path is copied rather than
    	// the URL that getAvatarPath builds.
    	areaDomain = source.areaDomain;
    	areaId = source.areaId;
    	areaName = source.areaName;
    	avatarPath = source.avatarPath;
    	category = source.category;
    	confusedEmail = source.confusedEmail;
    	confusedPhone = source.confusedPhone;
    	contact = source.contact;
    	email = source.email;
    	homeTitle = source.homeTitle;
    	httpDomain = source.httpDomain;
    	location = source.location;
    	phone = source.phone;
    	userType = source.userType;
    	username = source.username;
    	flag     = source.flag;
    	acccount = source.acccount;
    }
    
	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

    public String getAreaDomain() {
        return areaDomain;
    }

    public void setAreaDomain(String areaDomain) {
        this.areaDomain = areaDomain;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAvatarPath() {
        // A relative path gets the string from LocalInfo.getInstance().getServerUrl(false)
        // prepended. A path starting with "http", https included, is returned as is, and so is null or empty.
        if(!TextUtils.isEmpty(avatarPath)&&!avatarPath.startsWith("http")){
			return LocalInfo.getInstance().getServerUrl(false) + avatarPath;
		}else {
			return avatarPath;
		}
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getConfusedEmail() {
    	// Treats the literal text "null" in any letter case as absent, so "NULL", empty and null
    	// all give "", while "ab***" is returned as stored.
    	if(!TextUtils.isEmpty(confusedEmail) && !"null".equalsIgnoreCase(confusedEmail)){
    		return confusedEmail;
    	}
    	return "";
    }

    public void setConfusedEmail(String confusedEmail) {
        this.confusedEmail = confusedEmail;
    }

    public String getConfusedPhone() {
    	// Follows the same rule as getConfusedEmail: null, empty or "null" in any letter case
    	// gives "".
    	if(!TextUtils.isEmpty(confusedPhone) && !"null".equalsIgnoreCase(confusedPhone)){
    		return confusedPhone;
    	}
    	return "";
    }

    public void setConfusedPhone(String confusedPhone) {
        this.confusedPhone = confusedPhone;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHomeTitle() {
        return homeTitle;
    }

    public void setHomeTitle(String homeTitle) {
        this.homeTitle = homeTitle;
    }

    public String getHttpDomain() {
        return httpDomain;
    }

    public void setHttpDomain(String httpDomain) {
        this.httpDomain = httpDomain;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

	public String getAcccount() {
		return acccount;
	}

	public void setAcccount(String acccount) {
		this.acccount = acccount;
	}
}
