/*
 * Flattens the safe-mode plans of a successful reply into one list of DeviceSafeModePlan, with one
 * entry per schedule object across all plans. A plan adds nothing but the entries of its schedules
 * array. Returns null when paserCode returns false.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.device.DeviceSafeModePlan;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询安全模式
 */
public class QuerySafeModeResp extends BaseResponse {

    public static final String PLANS = "safeModePlan";
    public static final String SCHEDULES = "schedules";

    public QuerySafeModeResp() {
        // Every instance sets the inherited mobileStatKey to 4218.
        mobileStatKey = 4218;
    }

    @Override
    public Object paser(String raw) throws VideoGoNetSDKException, JSONException {
        if (paserCode(raw)) {
            JSONObject jsonRoot = new JSONObject(raw);
            // optJSONArray returns null when safeModePlan is missing, which yields an empty list
            // instead of an exception.
            JSONArray plans = jsonRoot.optJSONArray(PLANS);
            List<DeviceSafeModePlan> safeModePlanList = new ArrayList<DeviceSafeModePlan>();
            if (plans != null) {
                for (int i = 0; i < plans.length(); i++) {

                    JSONObject plan = plans.getJSONObject(i);
                    JSONArray schedules = plan.optJSONArray(SCHEDULES);
                    // A plan without a schedules array is skipped. For example, plans
                    // [{schedules:[a,b]}, {}, {schedules:[c]}] give the list a, b, c. Which plan
                    // an entry came from is not kept.
                    if (schedules == null) {
                        continue;
                    }
                    for (int k = 0; k < schedules.length(); k++) {
                        JSONObject json = schedules.getJSONObject(k);
                        DeviceSafeModePlan weekDay = new DeviceSafeModePlan();
                        ReflectionUtils.fillFromJson(json, weekDay);
                        safeModePlanList.add(weekDay);
                    }
                }
            }
            return safeModePlanList;
        }
        return null;
    }

}
