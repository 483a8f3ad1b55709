/*
 * Builds the form parameters for setting a device defence plan from a DefencePlan bean. After
 * addPublicParams it adds subSerial, a fixed channel, the start and stop times, the defence
 * period, the plan switch and the actor, in that order. Any other BaseInfo type makes buidParams
 * return null.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.NameValuePair;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DefencePlan;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

public class SetDefencePlanReq extends BaseRequest
{
    public static final String URL                  = "/api/device/defence/plan";
    public static final String SUBSERIAL            = "subSerial";
    public static final String CHANNEL              = "channel";
    public static final String STARTTIME            = "startTime";
    public static final String STOPTIME             = "stopTime";
    public static final String DEFENCEPERIOD        = "defencePeriod";
    public static final String ENABLEPLAN           = "enablePlan";
    public static final String ACTOR                = "actor";

    /**
     * Holds the bean from the most recent buidParams call that passed the type check.
     */
    private DefencePlan        defencePlan;

    /**
     * 
     * @see com.videogo.restful.model.BaseRequest#buidParams(com.videogo.restful.bean.BaseInfo)
     */
    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo)
    {
        addPublicParams(baseInfo);
        if (baseInfo instanceof DefencePlan)
        {
            defencePlan = (DefencePlan) baseInfo;
            nvps.add(new NameValuePair(SUBSERIAL, defencePlan.getSubSerial()));
            // The channel is always sent as "0", whatever the bean holds, so a caller cannot
            // choose a channel through this request.
            nvps.add(new NameValuePair(CHANNEL, "0"));
            nvps.add(new NameValuePair(STARTTIME, defencePlan.getStartTime()));
            nvps.add(new NameValuePair(STOPTIME, defencePlan.getStopTime()));
            nvps.add(new NameValuePair(DEFENCEPERIOD, defencePlan.getDefencePeriod()));
            // Appending an empty string converts the enablePlan value to text; for example, an int
            // 1 is sent as "1".
            nvps.add(new NameValuePair(ENABLEPLAN, defencePlan.getEnablePlan() + ""));
            nvps.add(new NameValuePair(ACTOR, defencePlan.getActor()));
            return nvps;
        }
        return null;
    }
}
