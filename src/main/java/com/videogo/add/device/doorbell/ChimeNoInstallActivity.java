/*
 * Guides setup for a doorbell with a mechanical, electronic or no chime. It picks the picture and
 * tip from the chime type and whether the device is online. Electronic chimes continue to
 * ChimeRingTimeSettingActivity to choose a ring time. Other types send the chime settings at once
 * through ChimeNoInstallPresenter, with a duration of 0. The presenter calls back onSetupDone or
 * onSetupFailed. onSetupDone closes the screen when it was opened from device settings; otherwise
 * it moves on to PIR area setup or the main tab.
 */
package com.videogo.add.device.doorbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

public class ChimeNoInstallActivity extends BaseActivity<ChimeNoInstallContract.Presenter> implements ChimeNoInstallContract.View {
    private String deviceId;

    private int chimeType;//1 机械 2电子

    private boolean online;

    private int duringSeconds;

    private boolean fromDeviceSetting;

    private DeviceInfoEx deviceInfo;

    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.image_introduce)
    ImageView mImageIntroduce;

    @BindView(R.id.tv_tip1)
    TextView mTvTip1;

    public static void launch(Context context, String deviceId, int chimeType, int duringSeconds, boolean fromDeviceSetting) {
        Intent intent = new Intent(context, ChimeNoInstallActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("com.mculaviewoneEXTRA_CHIME_TYPE", chimeType);
        intent.putExtra("com.mculaviewoneEXTRA_DURING", duringSeconds);
        intent.putExtra("com.mculaviewone.EXTRA_IS_FROM_DEVICE_SETTING", fromDeviceSetting);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chime_noinstall_activity);
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        chimeType = getIntent().getIntExtra("com.mculaviewoneEXTRA_CHIME_TYPE", 0);
        // The default here is 1. It is passed unchanged to the ring-time screen, which replaces
        // only values of 0 or less with 5.
        duringSeconds = getIntent().getIntExtra("com.mculaviewoneEXTRA_DURING", 1);
        fromDeviceSetting = getIntent().getBooleanExtra("com.mculaviewone.EXTRA_IS_FROM_DEVICE_SETTING", false);
        if (chimeType == 1) {
            mTitleBar.setTitle(R.string.chime_machine_type);
        } else if (chimeType == 2) {
            mTitleBar.setTitle(R.string.chime_electronic_type);
        } else {
            mTitleBar.setTitle(R.string.chime_no_type);
        }
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChimeNoInstallActivity.this.finish();
            }
        });
        // The lookup may return null for an unknown id. In that case online stays false and PIR
        // setup is never offered.
        deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
        if (deviceInfo != null) {
            // The device counts as online only when the extended status exists and its keepAlive
            // is positive.
            online = deviceInfo.getDeviceExtStatus() != null && deviceInfo.getDeviceExtStatus().getKeepAlive() > 0;
        }
        // The presenter must be set here, before any click reaches onViewClicked and calls
        // getPresenter.
        setPresenter(new ChimeNoInstallPresenter(this, this));
        if (chimeType == 1) {
            if (online) {
                mImageIntroduce.setImageResource(R.drawable.im_diode_ban);
                mTvTip1.setText(R.string.chime_machine_battery_tips1);
            } else {
                mImageIntroduce.setImageResource(R.drawable.im_white_box_plus);
                mTvTip1.setText(R.string.chime_machine_stand_tips1);
            }
            // When opened from device settings, the mechanical flow ends on this screen, so the
            // button reads complete. Type 2 keeps its label because it goes on to the ring-time
            // screen.
            if (fromDeviceSetting) {
                btnNext.setText(R.string.complete_txt);
            }
        } else if (chimeType == 2) {
            if (online) {
                mImageIntroduce.setImageResource(R.drawable.im_diode);
                mTvTip1.setText(R.string.chime_electronic_battery_tips1);
            } else {
                mImageIntroduce.setImageResource(R.drawable.im_white_box_plus);
                mTvTip1.setText(R.string.chime_electronic_stand_tips1);
            }
        } else {
            mImageIntroduce.setImageResource(R.drawable.im_fuse_wire);
            mTvTip1.setText(R.string.no_chime_battery_tips1);
            if (fromDeviceSetting) {
                btnNext.setText(R.string.complete_txt);
            }
        }
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        if (chimeType == 2) {
            // Electronic chimes are saved on the ring-time screen, which receives the current
            // duration and the settings flag.
            ChimeRingTimeSettingActivity.launch(this, deviceId, chimeType, duringSeconds, fromDeviceSetting);
        } else {
            // Mechanical and no-chime types are saved directly with a duration of 0. The result
            // arrives in onSetupDone or onSetupFailed.
            getPresenter().setChimeInfo(deviceId, chimeType, 0);
        }
    }

    @Override
    public final void onSetupDone(int duringSec) {
        // Opened from device settings, only this screen closes.
        if (fromDeviceSetting) {
            finish();
        } else {
            // PIR area setup opens only when the device is known and reports a support value of 1.
            // Otherwise the main tab is opened.
            if (deviceInfo != null && deviceInfo.getSupportPirsetting() == 1) {
                RNActivityUtils.startPirSetting(this, deviceId, "DoorRingAreaSetting", true);
            } else {
                ActivityUtil.openMainTab();
            }
        }
    }

    @Override
    public final void onSetupFailed() {
        showToast(R.string.operational_fail);
    }
}
