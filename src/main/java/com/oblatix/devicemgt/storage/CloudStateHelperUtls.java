/*
 * Sends a request to open a device's cloud storage page either to a React Native screen or to
 * CloudManageActivity, depending on the user's config. Every overload funnels into the
 * five-argument openCloudPage. It first checks that the device reports cloud support, and
 * otherwise shows an upgrade toast. The Activity-only overloads start the page for a result with
 * REQUEST_CODE_CLOUD, while the boolean overloads pass -1 and start it without one.
 */
package com.oblatix.devicemgt.storage;

import android.app.Activity;
import android.content.Intent;

import com.oblatix.R;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.util.Utils;

public class CloudStateHelperUtls {
    protected static final String TAG = "CloudStateHelperUtls";
    public static final int REQUEST_CODE_CLOUD = 999;
    public static final int CLOUD_TYPE_CLOUD_SETTING = 3;

    public static void openCloudPage(Activity activity, String deviceId) {
        // A device ID unknown to DeviceManager gives null, which leads to the upgrade toast.
        DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
        openCloudPage(activity, deviceInfoEx);
    }

    public static void openCloudPage(Activity activity, DeviceInfoEx deviceInfoEx) {
        openCloudPage(deviceInfoEx, null, activity, REQUEST_CODE_CLOUD, -1);
    }

    public static boolean openCloudPage(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo, Activity activity) {
        return openCloudPage(deviceInfo, cameraInfo, activity, -1, -1);
    }

    public static boolean openCloudPage(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo, Activity activity, int from) {
        return openCloudPage(deviceInfo, cameraInfo, activity, -1, from);
    }

    /**
     * 跳转到云存储页面，设备不支持时提示升级
     *
     * @param requestCode 大于等于0时以startActivityForResult启动
     * @param from        来源，大于等于0时传给页面
     * @return 是否已打开
     */
    public static boolean openCloudPage(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo, Activity activity, int requestCode, int from) {
        // A null device and a support version of 0 both count as unsupported.
        if (deviceInfo != null && deviceInfo.getSupportCloudVersion() != 0) {
            String deviceId = deviceInfo.getDeviceID();
            // Without camera info the channel defaults to 1, matching CloudManageActivity's own
            // default.
            int channelNo = cameraInfo == null ? 1 : cameraInfo.getChannelNo();
            if(AccountMgtCtrl
                    .getInstance()
                    .userConfig
                    .isCloudStorageDisplayByRN()) {
                RNActivityUtils
                        .startServiceCloud(activity, deviceId, channelNo);
            } else {
                Intent intent = new Intent(activity, CloudManageActivity.class);
                intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceId);
                // The channel extra is added only when camera info exists; otherwise
                // CloudManageActivity falls back to 1. No cloud type extra is set, so that page
                // uses its default type 1.
                if (cameraInfo != null) {
                    intent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", cameraInfo.getChannelNo());
                }
                if (from >= 0) {
                    intent.putExtra("com.mculaviewone.EXTRA_CLOUD_FROM", from);
                }
                // Negative request codes, such as the -1 from the boolean overloads, start the
                // page without expecting a result.
                if (requestCode >= 0) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
            }
        } else {
            Utils.showToast(activity, R.string.need_update_to_open_cloud);
            return false;
        }
        // True is returned for both the React Native and the native launch paths.
        return true;
    }
}
