/*
 * Carries one request from a script page to add a device by AP. It holds the serial, verify code
 * and type, none of which can change once built.
 */
package com.videogo.reactnative.eventbus;

/**
 * 脚本页面要求按 AP 方式添加设备
 */
public class RNAddDeviceApPageEvent {
    public final String deviceSerial;
    public final String verifyCode;
    public final String deviceType;

    public RNAddDeviceApPageEvent(String deviceSerial, String verifyCode, String deviceType) {
        this.deviceSerial = deviceSerial;
        this.verifyCode = verifyCode;
        this.deviceType = deviceType;
    }
}
