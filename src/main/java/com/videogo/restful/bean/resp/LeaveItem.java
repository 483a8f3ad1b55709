/*
 * Holds one message record whose fields are filled from a response through their @Serializable key
 * names, and carries it between Android components as a Parcelable. setDeviceName strips a "**"
 * plus digits marker from names, and copy overwrites this instance field by field from another.
 * writeToParcel and the Parcel constructor must keep the same field order for a round trip to give
 * back the same values.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.videogo.restful.annotation.Serializable;

import java.util.regex.Pattern;

/**
 * Leave Item bean
 */
@Serializable
public class LeaveItem implements Parcelable {
	/**
	 * Each name value is the response key for the field beneath it.
	 */
	@Serializable(name = "messageId")
	private String messageId;
	@Serializable(name = "deviceSerial")
	private String deviceSerial;
	@Serializable(name = "deviceName")
	private String deviceName;
	@Serializable(name = "duration")
	private int duration;
	@Serializable(name = "contentType")
	private int contentType;
	@Serializable(name = "msgDirection")
	private int msgDirection;
	@Serializable(name = "senderType")
	private int senderType;
	@Serializable(name = "msgPicUrl")
	private String msgPicUrl;
	@Serializable(name = "cloudServerUrl")
	private String cloudServerUrl;
	@Serializable(name = "senderName")
	private String senderName;
	@Serializable(name = "status")
	private int status;
	@Serializable(name = "createTime")
	private String createTime;
	@Serializable(name = "updateTime")
	private String updateTime;
	@Serializable(name = "isDeviceDel")
	private int isDeviceDel;
	@Serializable(name = "intRev")
	private int intRev;
	@Serializable(name = "strRev")
	private String strRev;

	/**
	 * No-argument constructor; every field keeps its Java default until set.
	 */
	public LeaveItem() {

	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getDeviceSerial() {
		return deviceSerial;
	}

	public void setDeviceSerial(String deviceId) {
		this.deviceSerial = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * Removes only the first "**" followed by one or more digits, wherever it appears: "Door**3"
	 * becomes "Door" and "A**12**5" becomes "A**5". Null or empty input is stored unchanged
	 * without running the regex.
	 */
	public void setDeviceName(String deviceName) {
		if (TextUtils.isEmpty(deviceName)) {
			this.deviceName = deviceName;
			return;
		}
		Pattern pattern = Pattern.compile("\\*\\*\\d+");
		this.deviceName = deviceName.replaceFirst(pattern.pattern(), "");
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getMsgDirection() {
		return msgDirection;
	}

	public void setMsgDirection(int msgDirection) {
		this.msgDirection = msgDirection;
	}

	public int getSenderType() {
		return senderType;
	}

	public void setSenderType(int senderType) {
		this.senderType = senderType;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getMsgPicUrl() {
		return msgPicUrl;
	}

	public void setMsgPicUrl(String msgPicUrl) {
		this.msgPicUrl = msgPicUrl;
	}

	public void setCloudServerUrl(String cloudServerUrl) {
		this.cloudServerUrl = cloudServerUrl;
	}

	public String getCloudServerUrl() {
		return cloudServerUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getIsDeviceDel() {
		return isDeviceDel;
	}

	public void setIsDeviceDel(int isDeviceDel) {
		this.isDeviceDel = isDeviceDel;
	}

	public int getIntRev() {
		return intRev;
	}

	public void setIntRev(int intRev) {
		this.intRev = intRev;
	}

	public String getStrRev() {
		return strRev;
	}

	public void setStrRev(String strRev) {
		this.strRev = strRev;
	}

	/**
	 * Assigns each of the sixteen fields directly, bypassing setDeviceName so the name is taken as
	 * it stands, marker included; a null source leaves this object untouched. String references
	 * are shared, which is fine since strings are immutable.
	 */
	public void copy(LeaveItem info) {
		if (info == null) {
			return;
		}
		this.messageId = info.messageId;
		this.deviceSerial = info.deviceSerial;
		this.deviceName = info.deviceName;
		this.duration = info.duration;
		this.contentType = info.contentType;
		this.msgDirection = info.msgDirection;
		this.senderType = info.senderType;
		this.msgPicUrl = info.msgPicUrl;
		this.cloudServerUrl = info.cloudServerUrl;
		this.senderName = info.senderName;
		this.status = info.status;
		this.createTime = info.createTime;
		this.updateTime = info.updateTime;
		this.isDeviceDel = info.isDeviceDel;
		this.intRev = info.intRev;
		this.strRev = info.strRev;
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.messageId);
		dest.writeString(this.deviceSerial);
		dest.writeString(this.deviceName);
		dest.writeInt(this.duration);
		dest.writeInt(this.contentType);
		dest.writeInt(this.msgDirection);
		dest.writeInt(this.senderType);
		dest.writeString(this.msgPicUrl);
		dest.writeString(this.cloudServerUrl);
		dest.writeString(this.senderName);
		dest.writeInt(this.status);
		dest.writeString(this.createTime);
		dest.writeString(this.updateTime);
		dest.writeInt(this.isDeviceDel);
		dest.writeInt(this.intRev);
		dest.writeString(this.strRev);
	}

	/**
	 * Reads the values in exactly the order writeToParcel wrote them.
	 */
	protected LeaveItem(Parcel in) {
		this.messageId = in.readString();
		this.deviceSerial = in.readString();
		this.deviceName = in.readString();
		this.duration = in.readInt();
		this.contentType = in.readInt();
		this.msgDirection = in.readInt();
		this.senderType = in.readInt();
		this.msgPicUrl = in.readString();
		this.cloudServerUrl = in.readString();
		this.senderName = in.readString();
		this.status = in.readInt();
		this.createTime = in.readString();
		this.updateTime = in.readString();
		this.isDeviceDel = in.readInt();
		this.intRev = in.readInt();
		this.strRev = in.readString();
	}

	/**
	 * Creator the platform uses to rebuild LeaveItem objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<LeaveItem> CREATOR = new Parcelable.Creator<LeaveItem>() {
		@Override
		public final LeaveItem createFromParcel(Parcel source) {
			return new LeaveItem(source);
		}

		@Override
		public final LeaveItem[] newArray(int size) {
			return new LeaveItem[size];
		}
	};
}
