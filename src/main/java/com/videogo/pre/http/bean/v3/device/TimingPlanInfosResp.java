/*
 * Response body listing timing plans, each an enable flag with weekly time ranges.
 */
package com.videogo.pre.http.bean.v3.device;

import com.videogo.pre.http.bean.BaseRespV3;

import java.util.ArrayList;

public class TimingPlanInfosResp extends BaseRespV3 {
    public ArrayList<TimingPlanInfoItemResp> timingPlanInfos;
}
