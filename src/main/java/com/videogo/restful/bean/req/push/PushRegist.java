/*
 * Extends PushLogout, so it holds that class's app type, device type, token and user name, and
 * adds five String fields, each tagged with an @HttpParam name equal to its field.
 */
package com.videogo.restful.bean.req.push;

import com.videogo.restful.annotation.HttpParam;

public class PushRegist extends PushLogout {
    @HttpParam(name = "hardCode")
    private String hardCode;

    /**
     * latitude and longitude are Strings here, not doubles as in SquareShareInfo, so the values
     * are kept as text and are never parsed or range-checked.
     */
    @HttpParam(name = "latitude")
    private String latitude;

    @HttpParam(name = "longitude")
    private String longitude;

    @HttpParam(name = "sim")
    private String sim;

    @HttpParam(name = "tag")
    private String tag;

    public String getHardCode() {
        return hardCode;
    }

    public void setHardCode(String hardCode) {
        this.hardCode = hardCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
