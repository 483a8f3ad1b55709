package com.videogo.add.device.step;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.videogo.add.R;

/**
 * Reminds the user, before the Wi-Fi settings are sent, to keep the phone and the device near a
 * 2.4 GHz router.
 */
public class DeviceRouterPhoneTipDialog extends AlertDialog {

    public DeviceRouterPhoneTipDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.device_router_phone_tip));
        setButton(BUTTON_POSITIVE, context.getString(R.string.i_know), (DialogInterface.OnClickListener) null);
    }
}
