/*
 * Parses a reply carrying both channels and devices into a single CamerasAndDevices bean. It
 * reuses GetCameraListResp.optCameraItemList and GetDeviceListResp.optDeviceItemList, so both
 * lists are built the same way as in those standalone replies. When paserCode returns false, paser
 * returns null.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.CamerasAndDevices;
import com.videogo.restful.model.BaseResponse;
import com.videogo.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取通道和设备列表应答
 */
public class GetCamerasAndDevicesResp extends BaseResponse
{
    public static final String CAMERAINFOS = "cameraInfos";
    public static final String DEVICEINFOS = "deviceInfos";

    public GetCamerasAndDevicesResp()
    {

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
            // The raw response is written to the debug log before it is parsed.
            LogUtil.debugLog("GetCamerasAndDevicesResp >>> ", responseStr);
            JSONObject dataObj = new JSONObject(responseStr);
            CamerasAndDevices camerasAndDevices = new CamerasAndDevices();
            JSONArray arr = dataObj.optJSONArray(CAMERAINFOS);
            // When cameraInfos is absent, the setter is skipped, so the camera list keeps whatever
            // value CamerasAndDevices starts with, rather than becoming an empty list.
            if (arr != null)
            {
                camerasAndDevices.setCameraItemList(GetCameraListResp.optCameraItemList(arr));
            }
            // The same variable is reused for the device array; deviceInfos is handled the same
            // way, and a missing array leaves the device list unset.
            arr = dataObj.optJSONArray(DEVICEINFOS);
            if (arr != null)
            {
                camerasAndDevices.setDeviceItemList(GetDeviceListResp.optDeviceItemList(arr));
            }

            return camerasAndDevices;
        }
        return null;
    }
}
