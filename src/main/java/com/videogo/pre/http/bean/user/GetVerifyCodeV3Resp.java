package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

public class GetVerifyCodeV3Resp extends BaseRespV3 {
    public Contact contact;

    /**
     * Where the code was sent, partly masked for display.
     */
    public static class Contact {
        public String type;
        public String fuzzyContact;

        public boolean isMobile() {
            return "PHONE".equalsIgnoreCase(type);
        }
    }
}
