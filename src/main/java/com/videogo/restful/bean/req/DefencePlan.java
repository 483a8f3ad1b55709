/*
 * Describes a defence plan for a sub device: an actor, a period, an on/off flag held as an int,
 * start and stop times, and the sub serial. All values are stored as given with no checks. The
 * times and period are plain Strings, so their format and the order of start against stop are up
 * to the caller.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class DefencePlan extends BaseInfo {
    @HttpParam(name = "actor")
    private String actor;

    @HttpParam(name = "defencePeriod")
    private String defencePeriod;

    /**
     * int rather than boolean; it reads 0 when unset.
     */
    @HttpParam(name = "enablePlan")
    private int enablePlan;

    @HttpParam(name = "startTime")
    private String startTime;

    @HttpParam(name = "stopTime")
    private String stopTime;

    /**
     * Names the sub device the plan applies to; DeviceProtocolTransmit sends its serial under the
     * same tag.
     */
    @HttpParam(name = "subSerial")
    private String subSerial;

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getDefencePeriod() {
        return defencePeriod;
    }

    public void setDefencePeriod(String defencePeriod) {
        this.defencePeriod = defencePeriod;
    }

    public int getEnablePlan() {
        return enablePlan;
    }

    public void setEnablePlan(int enablePlan) {
        this.enablePlan = enablePlan;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }
}
