/*
 * Subclasses fill nvps by calling addPublicParams first and then appending their own pairs in
 * buidParams, which returns that same list.
 */
package com.videogo.restful.model;

import android.text.TextUtils;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.RestfulBaseInfo;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.util.LocalInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求基类.<br>
 *
 * 由各接口的请求信息生成表单参数, 公共参数在前 (sessionId 为第一个, clientType 为第二个)
 */
public abstract class BaseRequest {
    /**
     * Shared per instance and returned by buidParams itself, so a later buidParams call on the
     * same object clears what an earlier caller still holds.
     */
    public List<NameValuePair> nvps = new ArrayList<NameValuePair>();

    public abstract List<NameValuePair> buidParams(BaseInfo info);

    protected void addPublicParams(BaseInfo info) {
        nvps.clear();
        // A null info or an empty session id falls back to the LocalInfo session id, since
        // TextUtils.isEmpty is true for both null and "".
        String sessionId = info != null ? info.getSessionId() : null;
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = LocalInfo.getInstance().getSessionId();
        }
        RestfulBaseInfo baseInfo = RestfulBaseInfo.getInstance();
        nvps.add(new NameValuePair("sessionId", sessionId));
        nvps.add(new NameValuePair("clientType", baseInfo.clientType));
        nvps.add(new NameValuePair("osVersion", baseInfo.osVersion));
        nvps.add(new NameValuePair("clientVersion", baseInfo.clientVersion));
        nvps.add(new NameValuePair("netType", baseInfo.netType));
        nvps.add(new NameValuePair("clientNo", baseInfo.clientNo));
    }
}
