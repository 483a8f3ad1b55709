/*
 * Carries one int, tagged "type", which reads 0 until setType is called.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class DeclarePageInfo extends BaseInfo {
    @HttpParam(name = "type")
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
