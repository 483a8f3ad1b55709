/*
 * Applies cloud-service updates from a JavaScript event to cached device records, and the action
 * field picks the branch. updateCloudInfo sets cloud service status 1 on each listed device.
 * updateCloudStatus copies the given status, sets cloud type 1 when that status is 1, and posts a
 * DeviceCloudInfoChangedEvent for each matched device. Other actions are ignored.
 */
package com.videogo.reactnative.notification;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.eventbus.DeviceCloudInfoChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云购买事件处理
 */
public class CloudBuyProcessor implements RNEventProcessor{

    @Override
    public final void process(JSONObject jsonObject) throws JSONException {
        // optString yields an empty string when action is absent, so a missing action falls
        // through both branches.
        String action = jsonObject.optString("action");
        if ("updateCloudInfo".equals(action)){
            JSONObject data = jsonObject.optJSONObject("data");
            JSONArray cloudSerialsArray = data.optJSONArray("cloudSerials");
            for (int i = 0; i < cloudSerialsArray.length(); i++) {
                JSONObject jo = cloudSerialsArray.getJSONObject(i);
                jo.optInt("channelNo", 1);
                String deviceSerial = jo.optString("deviceSerial");
                // Here and in the second branch, serials with no cached DeviceInfoEx are skipped
                // without error.
                DeviceInfoEx device = DeviceManager.getInstance().getDeviceInfoExById(deviceSerial);
                if (null != device){
                    device.setCloudServiceStatus(1);
                }
            }
        } else if ("updateCloudStatus".equals(action)){
            JSONObject data = jsonObject.optJSONObject("data");
            JSONArray cloudSerialsArray = data.optJSONArray("cloudSerials");
            for (int i = 0; i < cloudSerialsArray.length(); i++) {
                JSONObject jo = cloudSerialsArray.getJSONObject(i);
                String deviceSerial = jo.optString("deviceSerial");
                jo.optInt("channelNo", 1);
                // status must be a numeric string: a missing or non-numeric value makes
                // Integer.valueOf throw NumberFormatException and ends the loop.
                int status  = Integer.valueOf(jo.optString("status"));
                DeviceInfoEx device = DeviceManager.getInstance().getDeviceInfoExById(deviceSerial);
                if (null != device){
                    device.setCloudServiceStatus(status);
                    if (device.getCloudServiceStatus() == 1){
                        device.setCloudType(1);
                    }
                    // Posted once per matched device, so three matched serials give three events.
                    EventBus.getDefault().post(new DeviceCloudInfoChangedEvent());
                }
            }
        }
    }
}
