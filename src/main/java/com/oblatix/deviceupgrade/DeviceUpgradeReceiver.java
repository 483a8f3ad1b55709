/*
 * Relays an auto-start broadcast to DeviceUpgradeService as a start command, but only when a user
 * is logged in and at least one device is known.
 */
package com.oblatix.deviceupgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.videogo.device.DeviceManager;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

public class DeviceUpgradeReceiver extends BroadcastReceiver {

    private final static String TAG = "DeviceUpgradeReceiver";

    public static final String DEVICE_UPGRADE_AUTO_START = "com.videogo.action.DEVICE_UPGRADE_AUTO_START";
    public static final String DEVICE_UPGRADE_AUTO_DOWNLOAD_START = "com.videogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_START";
    public static final String DEVICE_UPGRADE_AUTO_DOWNLOAD_STOP = "com.videogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_STOP";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.debug(TAG, "onReceive " + action);
        LocalInfo localInfo = LocalInfo.getInstance();
        if (!localInfo.isLoggedIn()) {
            return;
        }
        if (DeviceManager.getInstance().getDeviceList().size() == 0) {
            return;
        }
        // Only the auto-start action is acted on; other actions pass the checks and return.
        if (action.equals(DEVICE_UPGRADE_AUTO_START)) {
            sendUpgradeMessage(context, DeviceUpgradeService.DEVICE_UPGRADE_START);
        }
    }

    /**
     * The command goes in the intent flags rather than an extra. From Android O a start from the
     * background has to use startForegroundService.
     */
    private void sendUpgradeMessage(Context context, int flag) {
        Intent intent = new Intent(context, DeviceUpgradeService.class);
        intent.addFlags(flag);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
