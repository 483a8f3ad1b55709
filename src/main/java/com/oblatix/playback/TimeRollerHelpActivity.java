/*
 * Help page that shows one of two playback explanations. It reads a device id, a channel number
 * (default 1) and a cloud flag (default true) from the intent, then looks up the camera and its
 * device. If either lookup fails it leaves the page. Otherwise it shows either the cloud help text
 * or the SD card text, never both. The close button also goes back.
 */
package com.oblatix.playback;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.main.RootActivity;

/**
 * 轴提示新手引导页面
 */
public class TimeRollerHelpActivity extends RootActivity implements View.OnClickListener {
    @BindView(R.id.sd_card_message)
    TextView sdCardMessage;
    @BindView(R.id.cloud_help_message)
    TextView cloudHelpMessage;

    /**
     * Stays true when the intent lacks the flag.
     */
    private boolean iCloudPlayBack = true;
    private CameraInfoEx mCameraInfoEx = null;
    private DeviceInfoEx mDeviceInfoEx = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_roller_help);
        ButterKnife.bind(this);
        // init must run after ButterKnife.bind, because it uses the bound text views.
        init();
    }

    /**
     * 显示前输入数据的更新
     */
    private void init() {
        final String deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        final int channelNo = getIntent().getIntExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 1);
        iCloudPlayBack = getIntent().getBooleanExtra("com.mculaviewoneEXTRA_CLOUD_PLAYBACK", true);
        mCameraInfoEx = CameraManager.getInstance().getCamera(deviceId, channelNo);
        if (mCameraInfoEx != null) {
            // The device is looked up by the id stored on the camera, not by the intent's id.
            mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(mCameraInfoEx.getDeviceId());
        }

        // A missing camera or device closes the page. The return stops the text views from being
        // set up.
        if (mCameraInfoEx == null || mDeviceInfoEx == null) {
            onBackPressed();
            return;
        }

        //内容显示
        sdCardMessage.setMovementMethod(LinkMovementMethod.getInstance());
        sdCardMessage.setText(R.string.sd_card_message);
        // The two messages always have opposite visibility.
        if (iCloudPlayBack) {
            cloudHelpMessage.setVisibility(View.VISIBLE);
            sdCardMessage.setVisibility(View.GONE);
        } else {
            cloudHelpMessage.setVisibility(View.GONE);
            sdCardMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @OnClick(R.id.close_iv)
    public void onClick(View v) {
        // Only close_iv is handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.close_iv:
                onBackPressed();
                break;

            default:
                break;
        }
    }

}
