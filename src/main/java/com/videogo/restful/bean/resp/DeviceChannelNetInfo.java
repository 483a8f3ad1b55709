/*
 * Holds a channel number and its rfSign value as two ints under matching @Serializable keys; both
 * read 0 until assigned.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class DeviceChannelNetInfo {
    @Serializable(key = "channel")
    private int channel;

    @Serializable(key = "rfSign")
    private int rfSign;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getRfSign() {
        return rfSign;
    }

    public void setRfSign(int rfSign) {
        this.rfSign = rfSign;
    }
}
