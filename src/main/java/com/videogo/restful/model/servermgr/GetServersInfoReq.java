/*
 * Builds the parameters for fetching the server configuration. Beyond the public parameters it
 * sends nothing taken from baseInfo.
 */
package com.videogo.restful.model.servermgr;

import android.text.TextUtils;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * sdk请求：获取服务器配置
 */
public class GetServersInfoReq extends BaseRequest {

    public static final String URL = "/api/server/info/get";


    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        this.addPublicParams(baseInfo);

        // 首个参数值为空时换成 sessionId
        if (TextUtils.isEmpty(nvps.get(0).value)) {
            // nvps.get(0) relies on addPublicParams having put at least one pair there. The pair
            // with the empty value is removed and the sessionId pair is inserted at index 0, so
            // sessionId keeps the first position.
            nvps.remove(0);
            NameValuePair np = new NameValuePair("sessionId", VideoGoNetSDK.getInstance().loginTongjiAccount());
            nvps.add(0, np);
        }

        return nvps;
    }

}
