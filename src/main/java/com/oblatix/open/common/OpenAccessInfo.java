/*
 * Carries one signed-in third-party account as five strings and lets it pass between screens or
 * processes as a Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR
 * rebuilds the object by reading them back in that same order.
 */
package com.oblatix.open.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The third-party account a user signed in with.
 */
public class OpenAccessInfo implements Parcelable {
    private String authType;
    private String userId;
    private String accessToken;
    private String username;
    private String avatar;

    public OpenAccessInfo(String authType, String userId, String accessToken, String username, String avatar) {
        this.authType = authType;
        this.userId = userId;
        this.accessToken = accessToken;
        this.username = username;
        this.avatar = avatar;
    }

    /**
     * Reads authType, userId, accessToken, username and avatar in exactly the order writeToParcel
     * writes them. Reordering either side alone would put values into the wrong fields.
     */
    protected OpenAccessInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    /** The sign-in type, as its OAuth string. */
    public String getAuthType() {
        return authType;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authType);
        dest.writeString(userId);
        dest.writeString(accessToken);
        dest.writeString(username);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<OpenAccessInfo> CREATOR = new Creator<OpenAccessInfo>() {
        @Override
        public OpenAccessInfo createFromParcel(Parcel in) {
            return new OpenAccessInfo(in);
        }

        @Override
        public OpenAccessInfo[] newArray(int size) {
            return new OpenAccessInfo[size];
        }
    };
}
