/*
 * Every request bean inherits these five annotated fields. Because getNameObjectParams visits
 * superclasses first, they lead every parameter list.
 */
package com.videogo.restful.bean;

import com.videogo.restful.RestfulBaseInfo;
import com.videogo.restful.annotation.HttpParam;

/**
 * 请求信息基类, 带公共参数; 子类以 {@link HttpParam} 标注的字段作为请求参数
 */
public class BaseInfo {
    /**
     * Has no initializer, so it stays null until setSessionId is called, and it is still listed
     * while null.
     */
    @HttpParam(name = "sessionId")
    private String sessionId;

    /**
     * Copied from the shared RestfulBaseInfo when the object is built, before any subclass
     * constructor runs. Later changes there do not reach requests that already exist.
     */
    @HttpParam(name = "clientType")
    private String clientType = RestfulBaseInfo.getInstance().clientType;

    @HttpParam(name = "osVersion")
    private String osVersion = RestfulBaseInfo.getInstance().osVersion;

    @HttpParam(name = "clientVersion")
    private String clientVersion = RestfulBaseInfo.getInstance().clientVersion;

    @HttpParam(name = "netType")
    private String netType = RestfulBaseInfo.getInstance().netType;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
