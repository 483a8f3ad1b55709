/*
 * Shows a full-screen dialog that the user cannot cancel. It looks up the device for
 * AddStaticPrama.addedDeviceSerial, packs session, client and device details into a Bundle, and
 * starts the "EZHybrid" React app inside the layout's container. If the device is unknown, the
 * dialog closes itself.
 */
package com.oblatix.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oblatix.R;
import com.facebook.react.ReactRootView;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.ezhybridnativesdk.EZReactContextManager;
import com.videogo.restful.RestfulBaseInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.AddStaticPrama;
import com.videogo.util.LocalInfo;

/**
 * Full-screen dialog that hosts the "EZHybrid" React app for the device whose id is in
 * AddStaticPrama.addedDeviceSerial.
 */
public class AddDeviceCloudTryDialog extends Dialog {

    /**
     * Layout slot that holds the React root view; it is filled in onCreate and emptied on detach.
     */
    FrameLayout mContainer;

    public AddDeviceCloudTryDialog(Context context) {
        super(context, R.style.CommonDialog);

        getWindow().setGravity(Gravity.CENTER);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Stretches the window to the parent's size in both directions, which with the decor
        // padding removed makes the dialog cover the screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_cloud_try_dialog);
        mContainer = findViewById(R.id.container);

        // Back presses no longer cancel the dialog, so onBackPressed has to dismiss it explicitly.
        setCancelable(false);

        DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(AddStaticPrama.addedDeviceSerial);
        // With no matching device the dialog closes at once and the React app is never started.
        if (deviceInfoEx == null) {
            onBackPressed();
            return;
        }
        ReactRootView mReactRootView = new ReactRootView(getContext());
        mReactRootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle bundle = new Bundle();
        RestfulBaseInfo baseInfo = RestfulBaseInfo.getInstance();
        bundle.putString("host", LocalInfo.getInstance().getHost(false));
        VideoGoNetSDK.getInstance();
        bundle.putString("sessionId", VideoGoNetSDK.getSessionId());
        bundle.putString("clientType", baseInfo.clientType);
        bundle.putString("clientVersion", baseInfo.clientVersion);
        bundle.putString("netType", baseInfo.netType);
        bundle.putString("biz", "ServiceAdvert");
        bundle.putString("entry", "ServiceCloudTry");
        bundle.putString("subSerial", AddStaticPrama.addedDeviceSerial);
        bundle.putString("deviceName", deviceInfoEx.getDeviceName());
        // Sent as an int flag: a device with 4 channels gives 1, and a single-channel device gives
        // 0.
        bundle.putInt("isMultichannel", deviceInfoEx.getSupportChannelNum() > 1 ? 1 : 0);
        bundle.putInt("isEnabled", AddStaticPrama.isEnabled ? 1 : 0);
        // The bundle becomes the React app's initial properties, and the shared instance manager
        // comes from EZReactContextManager's host.
        mReactRootView.startReactApplication(EZReactContextManager.getReactNativeHost().getReactInstanceManager(), "EZHybrid", bundle);
        mContainer.removeAllViews();
        mContainer.addView(mReactRootView);
    }

    @Override
    public void onDetachedFromWindow() {
        // Takes the React root view out of the container when the window goes away.
        mContainer.removeAllViews();
        super.onDetachedFromWindow();
    }

    @Override
    public void onBackPressed() {
        // Because the dialog is not cancelable, the base call does not close it, so dismiss does.
        super.onBackPressed();
        dismiss();
    }
}
