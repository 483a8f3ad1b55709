/*
 * Timing plan holder: an enable flag plus a list of defence basic entries.
 */
package com.videogo.pre.http.bean.v3.device;

import com.videogo.pre.model.v3.device.DeviceDefenceBasic;

import java.util.ArrayList;

public class TimingPlanInfo {
    public int enable;
    public ArrayList<DeviceDefenceBasic> timingPlanBasicInfos;

}
