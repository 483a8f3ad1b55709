/*
 * Request parameters holding a single int HttpParam named on, added to the BaseInfo fields.
 */
package com.videogo.restful.bean.req.push;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class PushSwitch extends BaseInfo {
    @HttpParam(name = "on")
    private int on;

    public int getOn() {
        return on;
    }

    public void setOn(int on) {
        this.on = on;
    }
}
