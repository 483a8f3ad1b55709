/*
 * Response body mapping each string key to a list of P2P server entries.
 */
package com.videogo.pre.http.bean.v3.device;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.v3.device.P2PServerInfo;

import java.util.ArrayList;
import java.util.Map;

public class DeviceP2PInfoResp extends BaseRespV3 {
    public Map<String, ArrayList<P2PServerInfo>> p2pInfos;
}
