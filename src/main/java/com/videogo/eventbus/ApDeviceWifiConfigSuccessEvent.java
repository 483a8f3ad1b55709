package com.videogo.eventbus;

/** A device in AP mode took the Wi-Fi settings; carries its verify code. */
public class ApDeviceWifiConfigSuccessEvent {

    public String verifyCode;

    public ApDeviceWifiConfigSuccessEvent(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
