/*
 * Builds the parameters for reading a push rule from a PushRuleGet bean. They go onto the
 * inherited nvps list in order: the inherited public parameters, then device type, token, user
 * name, app type and sub-serial.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.push.PushRuleGet;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * @ClassName: GetPushRuleReq
 * @Description: 获取告警推送规则
 *
 */
public class GetPushRuleReq extends BaseRequest{
    private PushRuleGet pushRuleGet;

    /**
     * Reads the rule that ConfigPushRuleReq sets. This request sends no rule parameter.
     */
    public static final String URL = "/api/push/rule/get";
    private static final String DEVICE_TYPE = "deviceType";
    private static final String TOKEN = "token";
    private static final String USER_NAME = "userName";
    private static final String APP_TYPE = "appType";
    private static final String SUB_SERIAL = "subSerial";
    
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        this.addPublicParams(baseInfo);

        // A bean of another type yields null, although addPublicParams has already run.
        if (baseInfo instanceof PushRuleGet) {
            pushRuleGet =  (PushRuleGet) baseInfo;

            // Only deviceType goes through String.valueOf. The other four values are passed on
            // unchanged, so a null getter result reaches NameValuePair as null.
            nvps.add(new NameValuePair(DEVICE_TYPE, String.valueOf(pushRuleGet.getDeviceType())));
            nvps.add(new NameValuePair(TOKEN, pushRuleGet.getToken()));
            nvps.add(new NameValuePair(USER_NAME, pushRuleGet.getUserName()));
            nvps.add(new NameValuePair(APP_TYPE, pushRuleGet.getAppType()));
            nvps.add(new NameValuePair(SUB_SERIAL, pushRuleGet.getSubSerial()));
            
            return nvps;
        }
        
        return null;
    }

}
