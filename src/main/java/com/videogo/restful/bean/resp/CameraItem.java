package com.videogo.restful.bean.resp;

import com.videogo.camera.CameraInfoEx;
import com.videogo.restful.annotation.Serializable;

/**
 * 接口返回的通道 (摄像机) 信息
 */
public class CameraItem {
    @Serializable(a = "cameraId")
    private String cameraId;

    @Serializable(a = "cameraName")
    private String cameraName;

    @Serializable(a = "deviceSerial")
    private String deviceSerial;

    @Serializable(a = "channelNo")
    private int channelNo;

    @Serializable(a = "cameraType")
    private int cameraType;

    @Serializable(a = "status")
    private int status;

    @Serializable(a = "picUrl")
    private String picUrl;

    @Serializable(a = "coverType")
    private int coverType;

    @Serializable(a = "isShared")
    private int isShared;

    @Serializable(a = "permission")
    private int permission;

    @Serializable(a = "videoLevel")
    private int videoLevel;

    @Serializable(a = "videoLevels")
    private String videoLevels;

    @Serializable(a = "defence")
    private int defence;

    @Serializable(a = "isEncrypt")
    private int isEncrypt;

    @Serializable(a = "cloudStatus")
    private int cloudStatus;

    @Serializable(a = "supportExt")
    private String supportExt;

    @Serializable(a = "createTime")
    private long createTime;

    @Serializable(a = "fromUserName")
    private String fromUserName;

    @Serializable(a = "isShow")
    private int isShow = 1;

    public CameraInfoEx convToCameraInfo() {
        CameraInfoEx info = new CameraInfoEx();
        info.setCameraId(cameraId);
        info.setCameraName(cameraName);
        info.setDeviceSerial(deviceSerial);
        info.setChannelNo(channelNo);
        info.setCameraType(cameraType);
        info.setStatus(status);
        info.setPicUrl(picUrl);
        info.setCoverType(coverType);
        info.setShared(isShared == 1);
        info.setPermission(permission);
        info.setVideoLevel(videoLevel);
        info.setVideoLevels(videoLevels);
        info.setDefence(defence);
        info.setIsEncrypt(isEncrypt);
        info.setCloudStatus(cloudStatus);
        info.setSupportExt(supportExt);
        info.createTime = createTime;
        info.fromUserName = fromUserName;
        info.setVisible(isShow == 1);
        return info;
    }
}
