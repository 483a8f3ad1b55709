/*
 * Builds the parameters for unregistering push and appends them to the inherited nvps list: the
 * inherited public parameters, followed by device type, token, user name and app type from a
 * PushLogout bean.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.push.PushLogout;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
* @ClassName: LogoutPushReq
* @Description: 注销推送信息
*
*/
public class LogoutPushReq extends BaseRequest{
    private PushLogout pushLogout;

    public static final String URL = "/api/push/logout";
    private static final String DEVICE_TYPE = "deviceType";
    private static final String TOKEN = "token";
    private static final String USER_NAME = "userName";
    private static final String APP_TYPE = "appType";
    
    
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        this.addPublicParams(baseInfo);

        // Any input that is not a PushLogout returns null, with the public parameters already
        // added.
        if (baseInfo instanceof PushLogout) {
            pushLogout =  (PushLogout) baseInfo;

            // Only deviceType is converted with String.valueOf. The rest go in exactly as their
            // getters return them.
            nvps.add(new NameValuePair(DEVICE_TYPE, String.valueOf(pushLogout.getDeviceType())));
            nvps.add(new NameValuePair(TOKEN, pushLogout.getToken()));
            nvps.add(new NameValuePair(USER_NAME, pushLogout.getUserName()));
            nvps.add(new NameValuePair(APP_TYPE, pushLogout.getAppType()));
            
            return nvps;
        }
        
        return null;
    }

}
