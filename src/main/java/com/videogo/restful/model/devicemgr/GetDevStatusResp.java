/*
 * Reads six integer status values from the top level of an accepted reply into a new DevStatus, or
 * returns null when paserCode rejects the reply.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.DevStatus;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备状态
 */
public class GetDevStatusResp extends BaseResponse {

    public static final String DEFENCE = "defence";// 设备布撤防状态
    public static final String DISKSTATUS = "diskStatus";// 磁盘状态
    public static final String ONLINESTATUS = "onlineStatus";// 在线状态
    public static final String PRIVATESTATUS = "privateStatus";// 隐私保护状态
    public static final String UPGRADEPROGRESS = "upgradeProgress";// 设备升级进度
    public static final String UPGRADESTATUS = "upgradeStatus";// 设备升级状态
    public GetDevStatusResp() {
        // Sets this response's own mobileStatKey, distinct from those of the other response
        // classes shown.
        mobileStatKey = 4203;
    }

    @Override
    public Object paser(String jsonString) throws VideoGoNetSDKException, JSONException {
        if (paserCode(jsonString)) {
            // The six values sit directly on the root object, not under a nested member as in
            // DeviceStatusResp.
            JSONObject jsonObject = new JSONObject(jsonString);
            DevStatus devStatus = new DevStatus();
            // optInt gives 0 for a missing or non-numeric member, so in the result an absent key
            // cannot be told apart from a real 0.
            devStatus.setDefence(jsonObject.optInt(DEFENCE));
            devStatus.setDiskStatus(jsonObject.optInt(DISKSTATUS));
            devStatus.setOnlineStatus(jsonObject.optInt(ONLINESTATUS));
            devStatus.setPrivateStatus(jsonObject.optInt(PRIVATESTATUS));
            devStatus.setUpgradeProgress(jsonObject.optInt(UPGRADEPROGRESS));
            devStatus.setUpgradeStatus(jsonObject.optInt(UPGRADESTATUS));

            return devStatus;
        }
        return null;
    }

}
