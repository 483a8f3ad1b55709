/*
 * Preparation screen for access-point setup: it shows instructions, a picture and a button label
 * taken from the device configuration, plays a voice prompt while visible, and moves on to
 * AutoWifiNetConfigActivity with the same configuration. The configuration comes from a parcelled
 * extra, or is rebuilt from the intent when that extra is absent. It closes itself when an
 * ApDeviceWifiConfigSuccessEvent arrives on EventBus, and posts an ApConfigBackEvent whenever the
 * user backs out through the title bar or the back key. It also resets the shared add-device
 * report for this attempt.
 */
package com.videogo.add.device.apconfig;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.R;
import com.videogo.add.device.ActivitiUtil;
import com.videogo.add.device.WificonfigMediaManager;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigActivity;
import com.videogo.add.log.DeviceAddReport;
import com.videogo.eventbus.ApConfigBackEvent;
import com.videogo.eventbus.ApDeviceWifiConfigSuccessEvent;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public class ApConfigPrepateActivity extends BaseActivity  {

    private static final String TAG = ApConfigPrepateActivity.class.getName();

    private String verifyCode;

    private String deviceId;

    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.image_bg)
    ImageView imageBg;
    @BindView(R.id.top_tip)
    TextView topTip;
    private DeviceConfigInfo deviceConfigInfo;
    private DeviceConfigPrama configParam;

    int count = 0;

    /**
     * Created in each onStart and released in onStop, so the prompt plays again whenever the
     * screen returns to view.
     */
    private WificonfigMediaManager mediaManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_config_prepare);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        configParam = Parcels.unwrap(intent.getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
        // Falls back to reading the configuration straight from the intent extras when the
        // parcelled form is missing.
        if (configParam == null)
        {
            configParam = new DeviceConfigPrama(intent);
        }

        deviceConfigInfo = configParam.getDeviceConfigration();

        verifyCode = configParam.getVerifycode();
        deviceId = configParam.getDeviceId();


        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ap_prepare_title);
        // Posting the event before finishing lets other subscribers react to the user leaving this
        // step.
        titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                EventBus.getDefault().post(new ApConfigBackEvent());
                finish();
            }
        });

        deviceConfigInfo = configParam.getDeviceConfigration();
        // An AP mode value of 2 selects a different pair of text keys; the picture key is the same
        // in both branches, and the app's own strings and drawable are passed alongside each key.
        if (deviceConfigInfo != null && deviceConfigInfo.getSupportApMode() == 2)
        {
            DeviceConfigInfo.dealTextView(deviceConfigInfo, topTip, "T15", getString(R.string.ap_prepare_tip));
            DeviceConfigInfo.dealPicView(deviceConfigInfo, imageBg, "P3", R.drawable.device_reset, this);
            DeviceConfigInfo.dealTextView(deviceConfigInfo, btnNext, "T16", getString(R.string.ap_mode_ready));

        }
        else
        {
            DeviceConfigInfo.dealTextView(deviceConfigInfo, topTip, "T11", getString(R.string.ap_prepare_tip));
            DeviceConfigInfo.dealPicView(deviceConfigInfo, imageBg, "P3", R.drawable.device_reset, this);
            DeviceConfigInfo.dealTextView(deviceConfigInfo, btnNext, "T12", getString(R.string.ap_mode_ready));

        }

        // The guard keeps a repeated onCreate from registering twice; onDestroy undoes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Hardware volume keys adjust the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The report is cleared so each attempt starts fresh, then its config mode is set from the
        // AP mode value.
        DeviceAddReport.getInstance().reset();
        DeviceAddReport.getInstance().configMode = (configParam.getSupportApMode() == 2) ? 6 : 2;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The prompt only plays when a device configuration is present; its URL is looked up under
        // key S11.
        if (deviceConfigInfo != null)
        {
            mediaManager = new WificonfigMediaManager();
            mediaManager.playAudio(deviceConfigInfo.getPicUrl("S11"));
        }

    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
         // This screen stays open beneath the next one until the success event arrives or the user
         // backs out.
         ActivitiUtil.startActivityWithConfig(this, AutoWifiNetConfigActivity.class, configParam);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApDeviceWifiConfigSuccessEvent event) {
        finish();
    }

    @Override
    public void onStop() {
        if (mediaManager != null)
        {
            mediaManager.release();
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same event as the title bar's back button, so both exits are reported alike.
        EventBus.getDefault().post(new ApConfigBackEvent());
        super.onBackPressed();
    }
}
