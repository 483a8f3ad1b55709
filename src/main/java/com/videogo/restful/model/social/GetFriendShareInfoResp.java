/*
 * Parses a friend-share detail response into one FriendShareInfoDetail, and only after paserCode
 * accepts the text. The required shareInfo object fills the detail's own fields first. Then three
 * optional arrays (friends, cameras, devices) are each turned into a list of beans and attached to
 * the detail. All three arrays go through the same loop: one new bean per element, filled by
 * ReflectionUtils.populate, kept in array order.
 */
package com.videogo.restful.model.social;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.FriendShareCameraInfo;
import com.videogo.restful.bean.resp.FriendShareDeviceInfo;
import com.videogo.restful.bean.resp.FriendShareInfoDetail;
import com.videogo.restful.bean.resp.friend.FriendInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendShareInfoResp extends BaseResponse {
    private static final String SHARE_INFO = "shareInfo";
    private static final String SHARE_FRIEND_LIST = "shareFriendList";
    private static final String SHARE_CAMERA_LIST = "shareCameraList";
    private static final String SHARE_DEVICE_LIST = "shareDeviceList";

    @Override
    public Object paser(String szResult) throws VideoGoNetSDKException, JSONException {
        if (paserCode(szResult)) {
            JSONObject object = new JSONObject(szResult);
            FriendShareInfoDetail friendShareInfoDetail = new FriendShareInfoDetail();
            // getJSONObject throws JSONException when shareInfo is absent or not an object, so a
            // success response without it fails the whole parse.
            JSONObject shareInfo = object.getJSONObject(SHARE_INFO);
            ReflectionUtils.populate(shareInfo, friendShareInfoDetail);
            // optJSONArray returns null for a missing or non-array key, and then
            // setShareFriendList is never called. An empty array instead yields an empty list.
            JSONArray shareFriendList = shareInfo.optJSONArray(SHARE_FRIEND_LIST);
            if (shareFriendList != null) {
                List<FriendInfo> friendList = new ArrayList<>();
                FriendInfo info;
                JSONObject friend;
                for (int i = 0; i < shareFriendList.length(); i++) {
                    // optJSONObject gives null for an element that is not an object, but a bean is
                    // still created and added, so the list has one entry per array element.
                    friend = shareFriendList.optJSONObject(i);
                    info = new FriendInfo();
                    ReflectionUtils.populate(friend, info);
                    friendList.add(info);
                }
                friendShareInfoDetail.setShareFriendList(friendList);
            }
            // Same handling as the friend list: an absent shareCameraList leaves the camera list
            // unset.
            JSONArray shareCameraList = shareInfo.optJSONArray(SHARE_CAMERA_LIST);
            if (shareCameraList != null) {
                List<FriendShareCameraInfo> cameraList = new ArrayList<>();
                FriendShareCameraInfo cameraInfo;
                JSONObject camera;
                for (int i = 0; i < shareCameraList.length(); i++) {
                    camera = shareCameraList.optJSONObject(i);
                    cameraInfo = new FriendShareCameraInfo();
                    ReflectionUtils.populate(camera, cameraInfo);
                    cameraList.add(cameraInfo);
                }
                friendShareInfoDetail.setShareCameraList(cameraList);
            }
            // Same again for devices: an absent shareDeviceList leaves the device list unset.
            JSONArray shareDeviceList = shareInfo.optJSONArray(SHARE_DEVICE_LIST);
            if (shareDeviceList != null) {
                List<FriendShareDeviceInfo> deviceList = new ArrayList<>();
                FriendShareDeviceInfo deviceInfo;
                JSONObject device;
                for (int i = 0; i < shareDeviceList.length(); i++) {
                    device = shareDeviceList.optJSONObject(i);
                    deviceInfo = new FriendShareDeviceInfo();
                    ReflectionUtils.populate(device, deviceInfo);
                    deviceList.add(deviceInfo);
                }
                friendShareInfoDetail.setShareDeviceList(deviceList);
            }

            return friendShareInfoDetail;
        }
        // Reached only when paserCode rejects the text; callers get null rather than an empty
        // detail.
        return null;
    }
}
