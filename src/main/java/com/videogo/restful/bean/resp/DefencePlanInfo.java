/*
 * Holds a defence plan with a channel number, a subSerial, an int enable and a list of WeekPlan
 * entries. It converts itself through ReflectionUtils: newCopy round-trips through a JSON object
 * to build a separate instance, and toJson returns the JSON text of the same object form.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.annotation.Serializable;

import org.json.JSONException;

import java.util.List;

/**
 * 布撤防计划: 每周各天的时间段
 */
public class DefencePlanInfo {
    @Serializable(key = "channelNo")
    private int channelNo;

    @Serializable(key = "enable")
    private int enable;

    @Serializable(key = "subSerial")
    private String subSerial;

    @Serializable(key = "weekPlans")
    private List<WeekPlan> weekPlans;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }

    public List<WeekPlan> getWeekPlans() {
        return weekPlans;
    }

    public void setWeekPlans(List<WeekPlan> weekPlans) {
        this.weekPlans = weekPlans;
    }


    /**
     * 复制一份计划 (含各天时间段), 编辑副本不影响原计划
     */
    public DefencePlanInfo newCopy() {
        // The new instance is created before the try block, so something is returned even if
        // conversion fails.
        DefencePlanInfo copy = new DefencePlanInfo();
        try {
            // Serialises this plan to a JSON object and fills the new instance from it, so the
            // copy is built from values rather than by copying this object's references.
            ReflectionUtils.fillFromJson(ReflectionUtils.toJsonObject(this), copy);
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed and the empty or partly filled copy is
            // still returned; the method never returns null.
            e.printStackTrace();
        }
        return copy;
    }


    /**
     * 提交给服务的计划 JSON
     */
    public String toJson() {
        // Uses the same toJsonObject conversion as newCopy, so the text has the same form as the
        // object newCopy works from.
        return ReflectionUtils.toJsonObject(this).toString();
    }
}
