/*
 * One timing plan in a response: an enable flag and its weekly items.
 */
package com.videogo.pre.http.bean.v3.device;

import java.util.ArrayList;

public class TimingPlanInfoItemResp {
    public int enable;
    public ArrayList<TimingPlanInfoItem> timingPlanInfos;
}
