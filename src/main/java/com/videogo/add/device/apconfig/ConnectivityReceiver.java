/*
 * Reacts to Wi-Fi state and connectivity broadcasts for ApConnectDeviceActivity. Only while that
 * activity is resumed, it calls loginDevice when the network is available and the current SSID
 * equals the device hotspot name; otherwise it just logs.
 */
package com.videogo.add.device.apconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hikvision.wifi.configuration.BaseUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.NetworkUtil;

class ConnectivityReceiver extends BroadcastReceiver {

   final ApConnectDeviceActivity activity;

   ConnectivityReceiver(ApConnectDeviceActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      LogUtil.info(ApConnectDeviceActivity.TAG, "ConnectivityReceiver.onReceive()，action=" + intent.getAction());
      // Broadcasts received while paused are dropped; onResume repeats the SSID check when the
      // user returns.
      if(this.activity.resumed) {
         boolean isNetworkConnected = NetworkUtil.isNetworkAvailable(context);
         String deviceWiFi = this.activity.getDeviceSsid();
         String currentWifi = BaseUtil.getWifiSSID(this.activity);
         if(isNetworkConnected && deviceWiFi.equals(currentWifi)) {
            LogUtil.verbose(ApConnectDeviceActivity.TAG, "Network connected");
            this.activity.getPresenter().loginDevice(this.activity.deviceConfig.getVerifycode());
         } else {
            LogUtil.d(ApConnectDeviceActivity.TAG, "Network unavailable");
         }

      }
   }
}
