/*
 * Exposes a switch type and flag read-only; with no setters, they stay 0 and false unless assigned
 * otherwise.
 */
package com.videogo.restful.bean.resp;

/** 设备列表里的一个开关: 类型和是否打开 */
public class DeviceSwitchInfo {
    private int type;

    private boolean enable;

    public int getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }
}
