/*
 * Holds four string fields of an OAuth binding record, filled by their @Serializable key names and
 * carried between components as a Parcelable.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.restful.annotation.Serializable;

public class OAuthInfo implements Parcelable {
	
	@Serializable(name = "userId")
	public String	userId;
	@Serializable(name = "oAuthId")
	public String	oAuthId;
	@Serializable(name = "oAuthType")
	public String	oAuthType;
	@Serializable(name = "addTime")
	public String	addTime;

	public OAuthInfo() {
		
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// Four strings in a fixed order; the Parcel constructor below must read them in the same
    	// order.
    	dest.writeString(this.userId);
    	dest.writeString(this.oAuthId);
    	dest.writeString(this.oAuthType);
    	dest.writeString(this.addTime);
    }

    protected OAuthInfo(Parcel in) {
    	this.userId = in.readString();
    	this.oAuthId = in.readString();
    	this.oAuthType = in.readString();
    	this.addTime = in.readString();
    }

    /**
     * Creator the platform uses to rebuild OAuthInfo objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<OAuthInfo> CREATOR = new Parcelable.Creator<OAuthInfo>() {
        @Override
        public final OAuthInfo createFromParcel(Parcel source) {
            return new OAuthInfo(source);
        }

        @Override
        public final OAuthInfo[] newArray(int size) {
            return new OAuthInfo[size];
        }
    };
}
