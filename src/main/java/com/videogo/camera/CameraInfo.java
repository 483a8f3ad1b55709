package com.videogo.camera;

/**
 * 摄像机基本信息: 访问级别和分享状态
 */
public class CameraInfo {

    /** 访问级别, 0 为设备主人, 数字越大权限越小 */
    public int accessLevel;

    /** 分享状态, 0 为未分享 */
    public int shareStatus;
}
