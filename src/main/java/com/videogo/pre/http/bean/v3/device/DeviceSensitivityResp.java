/*
 * Response body listing per-channel sensitivity entries and looking one up by type.
 */
package com.videogo.pre.http.bean.v3.device;

import com.videogo.pre.http.bean.BaseRespV3;

import java.util.List;

public class DeviceSensitivityResp extends BaseRespV3 {

    public List<sensitivityInfo> sensitivityInfos;

    public class sensitivityInfo {
        int channelNo;
        int sensitivityType;
        int value;
    }

    /**
     * Returns the value of the first entry whose type matches, ignoring channel, or -1 when none
     * does.
     */
    public int getSensitivityValue(int sensitivityType){
        for (sensitivityInfo info:sensitivityInfos) {
            if(info.sensitivityType==sensitivityType){
                return info.value;
            }
        }
        return -1;
    }
}
