/*
 * When the QR code Wi-Fi dialog is confirmed, it records a stat event and sets a fade transition.
 * It then starts the Wi-Fi info gathering screen for a result with request code 52. The result
 * comes back to the activity's onActivityResult under that code.
 */
package com.videogo.add.device.center;

import android.content.Intent;

import com.videogo.add.R;
import com.videogo.add.device.confwifi.GatherWifiInfoActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.AnimationUtil;

class QrcodeWifiConfirmListener
        implements QrcodeWifiDialog.OnConfirmClickListener {
    final AutoWifiConnectingActivity activity;

    QrcodeWifiConfirmListener(AutoWifiConnectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        HikStat.onEvent(HikAction.ACTION_MORE_WIFI_config);
        AnimationUtil.setOffset(R.anim.fade_up, R.anim.alpha_fake_fade);
        activity.startActivityForResult(new Intent(activity, GatherWifiInfoActivity.class), 52);
    }
}
