/*
 * Holds a peer-to-peer server address as an ip string and an int port. It has two parcel formats.
 * Its own writeToParcel, protected constructor and CREATOR carry ip then port, while
 * P2PServerInfo$$Parcelable carries port then ip behind an identity key, so each parcel must be
 * read by the path that wrote it.
 */
package com.videogo.pre.model.v3.device;

import android.os.Parcelable;

import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

import org.parceler.Parcel;

@org.parceler.Parcel(value= Parcel.Serialization.FIELD)
public class P2PServerInfo implements android.os.Parcelable{

    String ip;
    int port;

    public P2PServerInfo() {
    }

    public String getIp() {
        // Returns ConnectionDetector.getHostAddress(ip) when Utils.isIpAddress(ip) is false and
        // that call is non-null.
        // Both parcel paths keep the raw field.
        if(!Utils.isIpAddress(ip)){
            String addr = ConnectionDetector.getHostAddress(ip);
            if(addr != null){
                return addr;
            }
        }
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(this.ip);
        dest.writeInt(this.port);
    }

    /**
     * Reads in the order writeToParcel writes, ip then port; changing one without the other
     * misaligns the string and int reads.
     */
    protected P2PServerInfo(android.os.Parcel in) {
        this.ip = in.readString();
        this.port = in.readInt();
    }

    public static final Parcelable.Creator<P2PServerInfo> CREATOR = new Parcelable.Creator<P2PServerInfo>() {
        @Override
        public P2PServerInfo createFromParcel(android.os.Parcel source) {
            return new P2PServerInfo(source);
        }

        @Override
        public P2PServerInfo[] newArray(int size) {
            return new P2PServerInfo[size];
        }
    };
}
