/*
 * Holds a leave message with local playback state added to LeaveItem, and builds the cloud
 * download parameters that the player uses. buildDownloadParam takes the streaming server from the
 * item's own server URL, or, when that is empty, from AppManager's server list, fetching the list
 * again once if the entry is unusable. The extra fields travel through Parcel in a fixed order
 * after the superclass data.
 */
package com.videogo.leavemessage;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.oblatix.stream.DownloadCloudParam;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.AppManager;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.LeaveItem;
import com.videogo.util.Utils;

/**
 * 留言详细项
 */
@SuppressWarnings("serial")
public class LeaveMessageItem extends LeaveItem {
    public String localPath      = null;//本地文件路径
    public int    status         = 4;
    public int    playMode       = 1;
    public int    position       = 0;//播放位置
    public int    duration       = 0;
    /**
     * Private, yet still written to and read from the parcel.
     */
    private int   lastPosition   = 0;
    public int    channelNo      = 0;
    public int    showType       = 0;
    
    public LeaveMessageItem(){
        
    }

    /**
     * 解析可用的流媒体服务器信息
     * 
     * @return 可用的流媒体服务器信息
     */
    private ST_SERVER_INFO resolveCloudServer() {
        ST_SERVER_INFO sever = null;
        String serverUrl = getCloudServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            try {
                AppManager.getInstance().getAllStreamServer();
                sever = AppManager.getInstance().getCloudServer(2);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
            // An entry with no IP or with port 0 is treated as stale. The list is cleared and
            // fetched again, and whatever comes back is returned, even if it is still unusable.
            if (sever == null || TextUtils.isEmpty(sever.szServerIP) || sever.nServerPort == 0) {
                try {
                    AppManager.getInstance().clearAllStreamServer();
                    AppManager.getInstance().getAllStreamServer();
                    sever = AppManager.getInstance().getCloudServer(2);
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
            }
            return sever;
        } else {
            // Only exactly two parts are accepted: "host:8080" yields a server, while "host" or a
            // value with more colons returns null. Utils.isIpAddress decides whether the host goes through
            // getInetAddress, and when Utils.isNumeric rejects the port it is left unset.
            String[] component = serverUrl.split(":");
            if (component.length == 2) {
                sever = new ST_SERVER_INFO();
                if (!Utils.isIpAddress(component[0])) {
                    sever.szServerIP = AppManager.getInetAddress(component[0]);
                } else {
                    sever.szServerIP = component[0];
                }
                if (Utils.isNumeric(component[1])) {
                    sever.nServerPort = Integer.parseInt(component[1]);
                }
                return sever;
            } else {
                return sever;
            }
        }
    }

    /**
     * 构建云存储下载参数
     * 
     * @return 下载参数
     */
    public final DownloadCloudParam buildDownloadParam() {
        DownloadCloudParam param = new DownloadCloudParam();
        param.szAuthorization = "";
        param.szFileID = getMessageId();
        param.iFrontType = 2;
        param.szBeginTime = "";
        param.szEndTime = "";
        param.szCamera = getDeviceSerial();
        param.szClientSession = "hik$shipin7#1#USK#"+VideoGoNetSDK.getInstance().getLocalSetting();
        param.iFileType = (getContentType() == 1 ? 5
                : 4);
        param.iStreamType = 0;
        param.szTicketToken = "";

        ST_SERVER_INFO server = resolveCloudServer();
        if (server != null) {
            param.szServerIP = server.szServerIP;
            param.iServerPort = server.nServerPort;
        }
        param.iStreamTimeOut = 10000;
        return param;
    }

    /** 存储器 */
    public static final Parcelable.Creator<LeaveMessageItem> CREATOR = new Parcelable.Creator<LeaveMessageItem>() {

                                                                         @Override
                                                                         public LeaveMessageItem[] newArray(int size) {
                                                                             return new LeaveMessageItem[size];
                                                                         }

                                                                         @Override
                                                                         public LeaveMessageItem createFromParcel(
                                                                                 Parcel source) {
                                                                             return new LeaveMessageItem(source);
                                                                         }
                                                                     };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(localPath);
        dest.writeInt(status);
        dest.writeInt(playMode);
        dest.writeInt(position);
        dest.writeInt(duration);
        dest.writeInt(lastPosition);
        dest.writeInt(channelNo);
        dest.writeInt(showType);
    }
    
    /**
     * Reads the fields in the same order writeToParcel wrote them; any mismatch shifts every later
     * value.
     */
    protected LeaveMessageItem(Parcel in) {
        super(in);
        this.localPath    = in.readString();
        this.status       = in.readInt();
        this.playMode     = in.readInt();
        this.position     = in.readInt();
        this.duration     = in.readInt();
        this.lastPosition = in.readInt();
        this.channelNo    = in.readInt();
        this.showType     = in.readInt();
    }

}
