/*
 * Nine broad device kinds, the last being OTHER.
 */
package com.videogo.device;

/**
 * 设备大类
 */
public enum DeviceCategory {
    CAMERA, DIGITAL_VIDEO_RECORDER, NETWORK_VIDEO_RECORDER, VIDEO_BOX, ALARM_BOX, ROUTER, PLUG, DOORLOCK, OTHER
}
