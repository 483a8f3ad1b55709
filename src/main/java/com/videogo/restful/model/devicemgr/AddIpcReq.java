/*
 * Builds the add-IPC request for URL, sending the device serial, IPC serial, channel number and
 * IPC password from an AddIpc after the public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 添加IPC
 */
public class AddIpcReq extends BaseRequest {
    public final static String URL = "/api/device/addIpc";
    public final static String DEVICE_SERIAL = "deviceSerial";// 设备序列号
    public final static String IPC_SERIAL = "ipcSerial";// IPC序列号
    public final static String CHANNEL_NO = "channelNo";// 频道号
    public final static String IPC_PASSWORD = "ipcPassword";// ipc密码

    private AddIpc addIpc;

    /**
     * Stores the cast argument in addIpc and returns nvps; any other BaseInfo type gives null.
     */
    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        addPublicParams(info);
        if (info instanceof AddIpc) {
            addIpc = (AddIpc) info;
            nvps.add(new NameValuePair(DEVICE_SERIAL, addIpc.getDeviceSerial()));
            nvps.add(new NameValuePair(IPC_SERIAL, addIpc.getIpcSerial()));
            // Concatenation converts the channel number to text, so channel 2 is sent as "2".
            nvps.add(new NameValuePair(CHANNEL_NO, addIpc.getChannelNo() + ""));
            nvps.add(new NameValuePair(IPC_PASSWORD, addIpc.getIpcPassword()));
            return nvps;
        }
        return null;
    }
}
