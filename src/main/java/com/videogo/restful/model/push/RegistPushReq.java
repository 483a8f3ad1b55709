/*
 * Builds the parameters for registering push from a PushRegist bean. buidParams first lets
 * addPublicParams fill nvps, then appends nine fields in a fixed order, from device type through
 * tag. It returns the same inherited list, and the matching reply is read by RegistPushResp.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.push.PushRegist;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * @ClassName: RegistPushReq
 * @Description: 注册推送信息
 *
 */
public class RegistPushReq extends BaseRequest{
    private PushRegist pushRegist;

    public static final String URL = "/api/push/regist";
    private static final String DEVICE_TYPE = "deviceType";
    private static final String TOKEN = "token";
    private static final String USER_NAME = "userName";
    private static final String APP_TYPE = "appType";
    private static final String SIM = "sim";
    private static final String HARD_CODE = "hardCode";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String TAG = "tag";
    
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        this.addPublicParams(baseInfo);

        // A BaseInfo of any other type returns null, but addPublicParams has already changed nvps.
        if (baseInfo instanceof PushRegist) {
            pushRegist =  (PushRegist) baseInfo;

            nvps.add(new NameValuePair(DEVICE_TYPE, String.valueOf(pushRegist.getDeviceType())));
            nvps.add(new NameValuePair(TOKEN, pushRegist.getToken()));
            nvps.add(new NameValuePair(USER_NAME, pushRegist.getUserName()));
            nvps.add(new NameValuePair(APP_TYPE, pushRegist.getAppType()));
            // sim, hardCode, longitude, latitude and tag are sent in addition to what
            // LogoutPushReq sends. Their getter values are passed straight through with no
            // conversion.
            nvps.add(new NameValuePair(SIM, pushRegist.getSim()));
            nvps.add(new NameValuePair(HARD_CODE, pushRegist.getHardCode()));
            nvps.add(new NameValuePair(LONGITUDE, pushRegist.getLongitude()));
            nvps.add(new NameValuePair(LATITUDE, pushRegist.getLatitude()));
            nvps.add(new NameValuePair(TAG, pushRegist.getTag()));
            
            return nvps;
        }
        
        return null;
    }

}
