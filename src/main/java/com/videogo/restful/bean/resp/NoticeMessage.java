/*
 * Holds one notice message as public fields filled by their @Serializable key names and carries it
 * between components as a Parcelable.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.annotation.Serializable;

public class NoticeMessage implements Parcelable {

	@Serializable(name = "id")
	public String	id;
	@Serializable(name = "username")
	public String	username;
	@Serializable(name = "pushDate")
	public long	pushDate;
	@Serializable(name = "msgType")
	public int		msgType;
	@Serializable(name = "msgSubType")
	public int		msgSubType;
	@Serializable(name = "msgExt")
	public String	msgExt;
	@Serializable(name = "message")
	public String	message;
	@Serializable(name = "url")
	public String	url;
	@Serializable(name = "picUrl")
	public String	picUrl;
	
	public NoticeMessage() {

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
		dest.writeString(this.id);
		dest.writeString(this.username);
		dest.writeLong(this.pushDate);
		dest.writeInt(this.msgType);
		dest.writeInt(this.msgSubType);
		dest.writeString(this.msgExt);
		dest.writeString(this.message);
		dest.writeString(this.url);
	}

	/**
	 * Reads in writeToParcel's order; pushDate is read as a long to match writeLong, so changing
	 * its type means changing both calls.
	 */
	protected NoticeMessage(Parcel in) {
		this.id = in.readString();
		this.username = in.readString();
		this.pushDate = in.readLong();
		this.msgType = in.readInt();
		this.msgSubType = in.readInt();
		this.msgExt = in.readString();
		this.message = in.readString();
		this.url = in.readString();
	}

	/**
	 * Creator the platform uses to rebuild NoticeMessage objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<NoticeMessage>	CREATOR	= new Parcelable.Creator<NoticeMessage>() {
		@Override
		public final NoticeMessage createFromParcel(Parcel source) {
			return new NoticeMessage(source);
		}

		@Override
		public final NoticeMessage[] newArray(int size) {
			return new NoticeMessage[size];
		}
	};
}
