/*
 * Carries one invite id, sent under "inviteId" as a String with no checks.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.annotation.HttpParam;
import com.videogo.restful.bean.BaseInfo;

public class InviteIdInfo extends BaseInfo {
    @HttpParam(name = "inviteId")
    private String inviteId;

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }
}
