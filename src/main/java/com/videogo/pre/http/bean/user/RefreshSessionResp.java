/*
 * BaseRespV3 answer whose only addition is SessionInfo, holding sessionId and refreshSessionId as
 * strings.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

public class RefreshSessionResp extends BaseRespV3 {
    public SessionInfo sessionInfo;

    public static class SessionInfo {
        public String sessionId;
        public String refreshSessionId;
    }
}
