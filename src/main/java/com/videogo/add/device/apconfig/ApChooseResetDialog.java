/*
 * Dialog shown when the phone could not join the device's own Wi-Fi network, offering to reconnect
 * (or retype the verification code), reset the device, or close. The caller must set configParam
 * before showing it, since onCreate builds the network name from it, and may set listener to learn
 * which choice was made. Each button dismisses the dialog whether or not a listener is set.
 */
package com.videogo.add.device.apconfig;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.videogo.add.R;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.pre.model.device.DeviceConfigPrama;

import java.util.Locale;

public class ApChooseResetDialog extends Dialog implements View.OnClickListener {
    TextView tipText;
    Button reconnectButton;
    Button resetButton;
    ImageView closeView;

    /**
     * Button callbacks; for the reconnect button exactly one of onReconnect or onRetypeVerifyCode
     * fires, chosen by configParam.
     */
    interface OnItemClickListener
    {
        void onReconnect();
        void onRetypeVerifyCode();
        void onResetDevice();
        void onClose();
    }

    DeviceConfigPrama configParam;
    OnItemClickListener listener;

    /**
     * Centres the window with no decor padding and sizes it to its content.
     */
    public ApChooseResetDialog(Context context) {
        super(context, R.style.CommonDialog);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置对话框的大小
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ap_choose_reset);

        reconnectButton = findViewById(R.id.reconnect_device);
        resetButton = findViewById(R.id.reset_device);
        tipText = findViewById(R.id.wifi_error_tip);
        closeView = findViewById(R.id.close);

        reconnectButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        String deviceNamePrefix = WifiConfigUtil.getRouterNamePrefix(configParam.getDeviceConfigration());
        // The name is the router prefix from the device configuration followed by the device ID;
        // upper-casing with Locale.US keeps it independent of the user's language setting.
        String ssid = deviceNamePrefix + configParam.getDeviceId().toUpperCase(Locale.US);

        // The name is wrapped in a font tag so Html.fromHtml renders it in the accent colour
        // inside the tip.
        String tipStr = getContext().getString(R.string.add_wifi_error_tip,
                "<font color= \"#f37f4c\">" + ssid+ "</font>");

        // For manual verification codes a second tip line is added and the reconnect button is
        // relabelled, matching the callback onClick sends.
        if (configParam.isManualVerifyCode())
        {
            tipStr += "<br/>" + getContext().getString(R.string.add_wifi_error_tip2, "ExampleCam");
            reconnectButton.setText(R.string.retype_verify_code);
        }

        tipText.setText(Html.fromHtml(tipStr));

        // Outside touches cannot close it; the back key is handled in onBackPressed.
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.reconnect_device)
        {
            if (listener != null)
            {
                if (configParam.isManualVerifyCode())
                {
                    listener.onRetypeVerifyCode();
                }
                else
                {
                    listener.onReconnect();
                }
            }

            dismiss();
        }
        else if(view.getId() == R.id.reset_device)
        {
            if (listener != null)
            {
                listener.onResetDevice();
            }

            dismiss();
        }
        else if (view.getId() == R.id.close)
        {
            if (listener != null)
            {
                listener.onClose();
            }

            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Because the dialog is not cancelable, the base call does not close it, so dismiss is
        // called here; no listener method runs on back.
        super.onBackPressed();
        dismiss();
    }
}
