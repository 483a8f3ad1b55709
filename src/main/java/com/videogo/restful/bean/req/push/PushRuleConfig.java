/*
 * Request parameters for a push rule: it adds one more HttpParam field, rule, to everything
 * PushRuleGet carries.
 */
package com.videogo.restful.bean.req.push;

import com.videogo.restful.annotation.HttpParam;

public class PushRuleConfig extends PushRuleGet {
    @HttpParam(name = "rule")
    private String rule;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
