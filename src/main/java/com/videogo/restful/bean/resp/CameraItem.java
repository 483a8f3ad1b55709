/*
 * Holds one channel entry from a service reply and turns it into a CameraInfoEx through
 * convToCameraInfo. Most fields pass to CameraInfoEx setters unchanged. Two int flags become
 * booleans, and two fields are assigned directly on the target.
 */
package com.videogo.restful.bean.resp;

import com.videogo.camera.CameraInfoEx;
import com.videogo.restful.annotation.Serializable;

/**
 * 接口返回的通道 (摄像机) 信息
 */
public class CameraItem {
    @Serializable(key = "cameraId")
    private String cameraId;

    @Serializable(key = "cameraName")
    private String cameraName;

    @Serializable(key = "deviceSerial")
    private String deviceSerial;

    @Serializable(key = "channelNo")
    private int channelNo;

    @Serializable(key = "cameraType")
    private int cameraType;

    @Serializable(key = "status")
    private int status;

    @Serializable(key = "picUrl")
    private String picUrl;

    @Serializable(key = "coverType")
    private int coverType;

    @Serializable(key = "isShared")
    private int isShared;

    @Serializable(key = "permission")
    private int permission;

    @Serializable(key = "videoLevel")
    private int videoLevel;

    @Serializable(key = "videoLevels")
    private String videoLevels;

    @Serializable(key = "defence")
    private int defence;

    @Serializable(key = "isEncrypt")
    private int isEncrypt;

    @Serializable(key = "cloudStatus")
    private int cloudStatus;

    @Serializable(key = "supportExt")
    private String supportExt;

    @Serializable(key = "createTime")
    private long createTime;

    @Serializable(key = "fromUserName")
    private String fromUserName;

    /**
     * Starts at 1, so if nothing fills isShow the converted camera is visible; any other value,
     * including 0, hides it.
     */
    @Serializable(key = "isShow")
    private int isShow = 1;

    /**
     * Returns a new CameraInfoEx on each call, so later changes to the result do not write back
     * into this item.
     */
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
        // Only exactly 1 counts as shared; 0, 2 or any other value gives false.
        info.setShared(isShared == 1);
        info.setPermission(permission);
        info.setVideoLevel(videoLevel);
        info.setVideoLevels(videoLevels);
        info.setDefence(defence);
        // Unlike isShared and isShow, isEncrypt is passed on as an int rather than turned into a
        // boolean.
        info.setIsEncrypt(isEncrypt);
        info.setCloudStatus(cloudStatus);
        info.setSupportExt(supportExt);
        // createTime and fromUserName are assigned as fields on CameraInfoEx, not through setters;
        // createTime stays a long.
        info.createTime = createTime;
        info.fromUserName = fromUserName;
        info.setVisible(isShow == 1);
        return info;
    }
}
