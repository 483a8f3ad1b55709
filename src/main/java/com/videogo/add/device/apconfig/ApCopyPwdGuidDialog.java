/*
 * Shows a centred, content-sized dialog with a tip and the device's hotspot name. In the tip, each
 * occurrence of a highlight phrase is coloured, and the name is built from a router-name prefix
 * plus the upper-cased device ID. deviceConfig must be set before the dialog is first shown,
 * because onCreate reads it. The optional listener hears Next, after which the dialog closes.
 */
package com.videogo.add.device.apconfig;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.videogo.add.R;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.pre.model.device.DeviceConfigPrama;

import java.util.Locale;

public class ApCopyPwdGuidDialog extends Dialog implements View.OnClickListener {


    DeviceConfigPrama deviceConfig;
    OnItemClickListener listener;
    private TextView tipText;
    private TextView wifiNameText;


    public ApCopyPwdGuidDialog(Context context) {
        super(context, R.style.CommonDialog);
        // The window is centred with its decor padding removed, and sized to wrap its content.
        getWindow().setGravity(Gravity.CENTER);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ap_copy_pwd_guid);

        tipText = (TextView) findViewById(R.id.add_dilog_tip);
        String tipHtml = getContext().getString(R.string.add_dilog_tip);
        String replaceStr = getContext().getString(R.string.add_dilog_tip2);
        // The colour markup is added only if the phrase appears; String.replace then wraps every
        // occurrence before Html.fromHtml renders it.
        if (tipHtml.contains(replaceStr)) {
            String s = "<font color= \"#f37f4c\">" + replaceStr + "</font>";
            tipHtml = tipHtml.replace(replaceStr, s);
        }
        tipText.setText(Html.fromHtml(tipHtml));

        wifiNameText = (TextView) findViewById(R.id.wifi_name);
        // A null deviceConfig or device ID throws here.
        wifiNameText.setText(WifiConfigUtil.getRouterNamePrefix(deviceConfig.getDeviceConfigration()) + deviceConfig.getDeviceId().toUpperCase(Locale.US));

        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        // Taps outside do not close the dialog; only Next, Close or the back key do.
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The listener is called before dismiss, while the dialog is still showing.
        if (id == R.id.next) {
            if (listener != null) {
                listener.onNextClick();
            }
            dismiss();
            return;
        }
        if (id == R.id.close) {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Because the dialog is not cancelable, the superclass call does not close it; the
        // explicit dismiss below does.
        super.onBackPressed();
        dismiss();
    }

    /**
     * Package-private, so only callers in this package can supply a listener.
     */
    interface OnItemClickListener {
        void onNextClick();
    }
}
