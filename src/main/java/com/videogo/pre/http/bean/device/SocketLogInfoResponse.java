package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;
import java.util.List;

/**
 * The switch log of a smart socket.
 */
public class SocketLogInfoResponse extends BaseRespV3 {
    private List<SocketLogItem> data;

    public List<SocketLogItem> getData() {
        return data;
    }
}
