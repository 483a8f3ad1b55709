/*
 * Builds the parameters for the push on/off switch: the public parameters plus a single on value
 * from a PushSwitch bean.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.push.PushSwitch;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

/**
 * @ClassName: SetPushOnReq
 * @Description: 推送开关
 *
 */
public class SetPushOnReq extends BaseRequest{
    /**
     * Unlike the other push requests, this path sits under /vod.
     */
    public static final String URL = "/vod/api/push/set";
    
    private static final String ON = "on";

    @Override
    public List<NameValuePair> buidParams(BaseInfo info) {
        this.addPublicParams(info);
        if (info instanceof PushSwitch) {
            PushSwitch push =  (PushSwitch) info;
            // String.valueOf gives the switch value as text. Any input that is not a PushSwitch
            // returns null after the public parameters were added.
            nvps.add(new NameValuePair(ON, String.valueOf(push.getOn())));
        }else{
            return null;
        }
        
        return nvps;
    }

}
