/*
 * Builds the form parameters for the notification switch request from a NotifySwitch bean, sending
 * reqType, serial and status after the public parameters. The bean is also kept in a field.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.NotifySwitch;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class NotifySwitchReq extends BaseRequest
{
    public static final String URL = "/api/device/notify/switch";

    private NotifySwitch       notifySwitch;

    public static final String REQTYPE = "reqType";
    public static final String SERIAL = "serial";
    public static final String STATUS = "status";

    /**
     * 
     * @see com.videogo.restful.model.BaseRequest#buidParams(com.videogo.restful.bean.BaseInfo)
     */
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo)
    {
        // addPublicParams runs before the type check, so it has already run even when null is
        // returned for a bean of another type.
        addPublicParams(baseInfo);
        if (baseInfo instanceof NotifySwitch)
        {
            notifySwitch = (NotifySwitch) baseInfo;
            // Appending an empty string turns the reqType value into text; for example, 2 becomes
            // "2". The same is done for status below.
            nvps.add(new NameValuePair(REQTYPE, notifySwitch.getReqType() + ""));
            nvps.add(new NameValuePair(SERIAL, notifySwitch.getSerial()));
            nvps.add(new NameValuePair(STATUS, notifySwitch.getStatus()+""));

            return nvps;
        }
        return null;
    }
}
