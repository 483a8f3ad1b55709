package com.videogo.add.device.setting;

import java.io.Serializable;

/**
 * One entry of the time zone list: the code the device knows it by, its UTC offset label, a
 * display name, and whether the zone has daylight saving time.
 */
public class TimeZoneData implements Serializable {

    private final int tzCode;
    private final String tzValue;
    private final String disPlayName;
    private final boolean enableSum;

    public TimeZoneData(int tzCode, String tzValue, String disPlayName, boolean enableSum) {
        this.tzCode = tzCode;
        this.tzValue = tzValue;
        this.disPlayName = disPlayName;
        this.enableSum = enableSum;
    }

    public int getTzCode() {
        return tzCode;
    }

    public String getTzValue() {
        return tzValue;
    }

    public String getDisPlayName() {
        return disPlayName;
    }

    public boolean isEnableSum() {
        return enableSum;
    }
}
