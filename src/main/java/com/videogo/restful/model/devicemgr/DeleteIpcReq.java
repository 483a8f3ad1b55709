/*
 * Builds the delete-IPC request for URL from an AddIpc, the same input type used for adding an
 * IPC. It sends the device serial, IPC serial and channel number after the public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * 删除IPC
 */
public class DeleteIpcReq extends BaseRequest {
    public final static String URL = "/api/device/deleteIpc";
    public final static String DEVICE_SERIAL = "deviceSerial";// 设备序列号
    public final static String IPC_SERIAL = "ipcSerial";// IPC序列号
    public final static String CHANNEL_NO = "channelNo";// 频道号
    public final static String IPC_PASSWORD = "ipcPassword";// ipc密码

    private AddIpc addIpc;

    /**
     * Stores the cast argument in addIpc and returns nvps; other BaseInfo types give null.
     */
    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        addPublicParams(info);
        if (info instanceof AddIpc) {
            addIpc = (AddIpc) info;

            nvps.add(new NameValuePair(DEVICE_SERIAL, addIpc.getDeviceSerial()));
            nvps.add(new NameValuePair(IPC_SERIAL, addIpc.getIpcSerial()));
            // The channel number is sent as text via concatenation, so channel 3 becomes "3".
            nvps.add(new NameValuePair(CHANNEL_NO, addIpc.getChannelNo() + ""));
            return nvps;
        }
        return null;
    }
}
