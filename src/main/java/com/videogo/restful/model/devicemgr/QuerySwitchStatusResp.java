/*
 * Turns a successful switch-status reply into a list of DeviceSwitchStatus, one per element of
 * statusList. The element work is done by the static optDeviceSwitchStatusList, which can be
 * called with any JSONArray. Returns null when paserCode returns false.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备查询开关状态
 */
public class QuerySwitchStatusResp extends BaseResponse {
    
    public static final String STATUS_LIST = "statusList";
    public static final String TYPE = "type";
    public static final String STATUS = "status";

    public QuerySwitchStatusResp() {
        // Every instance sets the inherited mobileStatKey to 4219.
        mobileStatKey = 4219;
    }

    @Override
    public Object paser(String raw) throws VideoGoNetSDKException, JSONException {
        if (paserCode(raw)) {
            JSONObject jsonRoot = new JSONObject(raw);
            // optJSONArray gives null when statusList is missing, and the helper turns that into
            // an empty list. A successful reply therefore always yields a non-null list.
            JSONArray statusList = jsonRoot.optJSONArray(STATUS_LIST);
            return optDeviceSwitchStatusList(statusList);
        }
        return null;
    }
    
    /**
     * 解析设备开关状态返回对象列表
     * @param array {@link JSONArray}
     * @return {@link DeviceSwitchStatus}列表，array为null时为空列表
     * @throws JSONException 
     */
    public static List<DeviceSwitchStatus> optDeviceSwitchStatusList(JSONArray array)throws JSONException{
        List<DeviceSwitchStatus> list=new ArrayList<DeviceSwitchStatus>();
        if(array!=null){
            for(int i=0;i<array.length();i++){
                // getJSONObject throws JSONException when an element is not an object, so one bad
                // element aborts the whole list. Each status's fields are filled by reflection
                // from the element's keys.
                JSONObject item=array.getJSONObject(i);
                DeviceSwitchStatus object=new DeviceSwitchStatus();
                ReflectionUtils.fillFromJson(item, object);
                list.add(object);
            }
        }
        return list;
    }

}
