/*
 * Builds the parameters for the switch-status query: the inherited public parameters, then the
 * device serial under the key serial. The input must be a BaseDevInfo; any other BaseInfo gives
 * null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.BaseDevInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

//设备开关状态查询
public class QuerySwitchStatusReq extends BaseRequest
{
    public static final String URL = "/api/device/querySwitchStatus";
    
    public static final String DEVICESERIAL = "serial";

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo)
    {
        // addPublicParams runs before the type check, so public parameters are added to nvps even
        // when the method then returns null.
        addPublicParams(baseInfo);
        
        BaseDevInfo info = null;
        
        if (baseInfo instanceof BaseDevInfo)
        {
            info = (BaseDevInfo) baseInfo;
            
            nvps.add(new NameValuePair(DEVICESERIAL,info.getDeviceSerial()));
            
        }
        else
        {
            return null;
        }
        
        return nvps;
    }

}
