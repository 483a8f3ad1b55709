/*
 * Parses the reply listing devices into a List of DeviceItem beans. The constructor sets
 * mobileStatKey to 4202. paser reads deviceInfos after paserCode accepts the body, and the static
 * optDeviceItemList, also used by GetCamerasAndDevicesResp, builds one bean per element.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备列表应答
 */
public class GetDeviceListResp extends BaseResponse
{
    public static final String DEVICEINFOS = "deviceInfos";

    public GetDeviceListResp()
    {
        this.mobileStatKey = 4202;
    }

    /**
     * 
     * @see com.videogo.restful.model.BaseResponse#paser(String
     *      responseStr)
     */
    @Override
    public Object paser(String responseStr) throws VideoGoNetSDKException, JSONException
    {
        if (paserCode(responseStr))
        {
            JSONObject dataObj = new JSONObject(responseStr);
            // optJSONArray yields null when deviceInfos is absent, and the helper turns that into
            // an empty list, so an accepted reply always gives a list.
            JSONArray arr = dataObj.optJSONArray(DEVICEINFOS);
            return optDeviceItemList(arr);
        }
        return null;
    }

    /**
     * Keeps element order, so two device objects give a two-item list. A null or empty array gives
     * an empty list, and a non-object element throws JSONException.
     */
    public static List<DeviceItem> optDeviceItemList(JSONArray arr) throws JSONException
    {
        List<DeviceItem> deviceItemList = new ArrayList<DeviceItem>();
        if (arr != null)
            for (int i = 0; i < arr.length(); i++)
            {
                JSONObject dataObj = arr.getJSONObject(i);
                DeviceItem deviceItem = new DeviceItem();
                ReflectionUtils.fillFromJson(dataObj, deviceItem);
                deviceItemList.add(deviceItem);
            }
        return deviceItemList;
    }
}
