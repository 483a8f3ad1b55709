/*
 * Holds one time segment of a plan as raw beginTime and endTime strings, plus a selection flag for
 * the screen. Nothing here parses the times or checks that begin comes before end.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.annotation.Serializable;

public class TimePlanInfo {
    @Serializable(key = "beginTime")
    private String beginTime;

    @Serializable(key = "endTime")
    private String endTime;

    /** 界面上的选中状态, 不随计划提交 */
    private transient boolean selected;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
