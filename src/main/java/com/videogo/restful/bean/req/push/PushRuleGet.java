/*
 * Request parameters that add a subSerial HttpParam field to the PushLogout fields; PushRuleConfig
 * builds on it with a rule field.
 */
package com.videogo.restful.bean.req.push;

import com.videogo.restful.annotation.HttpParam;

public class PushRuleGet extends PushLogout {
    @HttpParam(name = "subSerial")
    private String subSerial;

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }
}
