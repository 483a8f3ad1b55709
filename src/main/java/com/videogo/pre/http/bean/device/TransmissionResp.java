package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Answer of a command passed through to a device: data is the reply of the device.
 */
public class TransmissionResp extends BaseResp {
    public String data;
}
