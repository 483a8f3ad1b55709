package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;
import java.util.ArrayList;

/**
 * One setting of a detector: its value and the values it supports.
 */
public class GetDetectorSettingInfoResp extends BaseRespV3 {
    public ArrayList<Integer> support;
    public int value;

    public ArrayList<Integer> getSupportValue() {
        return support;
    }
}
