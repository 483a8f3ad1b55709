/*
 * Builds the parameters for saving a push rule from a PushRuleConfig bean. buidParams adds the
 * inherited public parameters to nvps, then appends the device type, token, user name, app type,
 * sub-serial and rule in that order. It returns the inherited list.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.push.PushRuleConfig;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * @ClassName: ConfigPushRuleReq
 * @Description: 配置告警推送规则
 *
 */
public class ConfigPushRuleReq extends BaseRequest{
    private PushRuleConfig pushRuleConfig;

    public static final String URL = "/api/push/rule/config";
    private static final String DEVICE_TYPE = "deviceType";
    private static final String TOKEN = "token";
    private static final String USER_NAME = "userName";
    private static final String APP_TYPE = "appType";
    private static final String SUB_SERIAL = "subSerial";
    private static final String RULE = "rule";
    
    
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        this.addPublicParams(baseInfo);

        // Any other BaseInfo gets null back, but the public parameters have already been added to
        // nvps.
        if (baseInfo instanceof PushRuleConfig) {
            pushRuleConfig =  (PushRuleConfig) baseInfo;

            // String.valueOf turns deviceType into text whatever its type. The other getters are
            // passed on as they are.
            nvps.add(new NameValuePair(DEVICE_TYPE, String.valueOf(pushRuleConfig.getDeviceType())));
            nvps.add(new NameValuePair(TOKEN, pushRuleConfig.getToken()));
            nvps.add(new NameValuePair(USER_NAME, pushRuleConfig.getUserName()));
            nvps.add(new NameValuePair(APP_TYPE, pushRuleConfig.getAppType()));
            nvps.add(new NameValuePair(SUB_SERIAL, pushRuleConfig.getSubSerial()));
            // Rule is the one field that sets this request apart from GetPushRuleReq.
            nvps.add(new NameValuePair(RULE, pushRuleConfig.getRule()));
            
            return nvps;
        }
        
        return null;
    }

}
