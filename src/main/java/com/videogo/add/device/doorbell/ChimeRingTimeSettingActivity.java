/*
 * Lets the user choose how long an electronic chime rings, using a seek bar, then saves the choice
 * through ChimeNoInstallPresenter. The starting value comes from the intent, and the label follows
 * the user's drag. ringDuration holds the last value known to be in effect, so a failed save can
 * reset the bar. After a successful save from device settings, it closes itself and any
 * ChimeNoInstallActivity. Otherwise it continues to PIR setup or the main tab.
 */
package com.videogo.add.device.doorbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.common.ActivityStack;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.SimpleSeekBarView;
import com.videogo.widget.TitleBar;

public class ChimeRingTimeSettingActivity extends BaseActivity<ChimeNoInstallContract.Presenter> implements ChimeNoInstallContract.View {
    private String deviceId;

    private int chimeType;//1 机械 2电子

    private int ringDuration;

    private boolean fromDeviceSetting;

    private DeviceInfoEx deviceInfo;

    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.seekbar)
    SimpleSeekBarView mSeekbar;

    @BindView(R.id.ring_tip)
    TextView mRingTip;

    public static void launch(Context context, String deviceId, int chimeType, int duringSeconds, boolean fromDeviceSetting) {
        Intent intent = new Intent(context, ChimeRingTimeSettingActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("com.mculaviewoneEXTRA_CHIME_TYPE", chimeType);
        intent.putExtra("com.mculaviewoneEXTRA_DURING", duringSeconds);
        intent.putExtra("com.mculaviewone.EXTRA_IS_FROM_DEVICE_SETTING", fromDeviceSetting);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electronic_ring_setting_activity);
        ButterKnife.bind(this);
        // Set first, so the button handler can always reach a presenter.
        setPresenter(new ChimeNoInstallPresenter(this, this));
        deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        chimeType = getIntent().getIntExtra("com.mculaviewoneEXTRA_CHIME_TYPE", 0);
        ringDuration = getIntent().getIntExtra("com.mculaviewoneEXTRA_DURING", 0);
        fromDeviceSetting = getIntent().getBooleanExtra("com.mculaviewone.EXTRA_IS_FROM_DEVICE_SETTING", false);
        deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
        mTitleBar.setTitle(R.string.chime_ring_time);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (fromDeviceSetting) {
            btnNext.setText(R.string.complete_txt);
            mRingTip.setVisibility(View.GONE);
        } else {
            mRingTip.setVisibility(View.VISIBLE);
        }
        // Zero or negative durations, including the missing-extra default of 0, become 5 seconds.
        if (ringDuration <= 0) {
            ringDuration = 5;
        }
        // For example, an intent value of 0 shows the bar at 5 with the label 5s.
        mSeekbar.setProgress(ringDuration);
        mSeekbar.setProgressText(ringDuration + "s");
        // Both listeners only refresh the label as the number followed by s. The value that is
        // saved is read from progress when Next is tapped.
        mSeekbar.onSpeedChangListener = new SimpleSeekBarView.OnSpeedChangListener() {
            @Override
            public final void onSpeedChange(int sec) {
                mSeekbar.setProgressText(sec + "s");
            }
        };
        mSeekbar.onSpeedMoveListener = new SimpleSeekBarView.OnSpeedMoveListener() {
            @Override
            public final void onSpeedMove(int sec) {
                mSeekbar.setProgressText(sec + "s");
            }
        };
    }


    @Override
    public final void onSetupDone(int duringSec) {
        // Records the saved value, so a later failure resets the bar to it.
        ringDuration = duringSec;
        if (fromDeviceSetting) {
            // Also closes the ChimeNoInstallActivity underneath, so the whole chime flow is left
            // at once.
            ActivityStack.getInstance().finishActivitiesOfClass(ChimeNoInstallActivity.class);
            finish();
        } else {
            if (deviceInfo != null && deviceInfo.getSupportPirsetting() == 1) {
                RNActivityUtils.startPirSetting(this, deviceId, "DoorRingAreaSetting", true);
            } else {
                ActivityUtil.openMainTab();
            }
        }
    }

    @Override
    public final void onSetupFailed() {
        // Restores the bar and label to the last known value. For example, if the user drags to 12
        // and the save fails, the bar returns to 5 and shows 5s.
        mSeekbar.setProgress(ringDuration);
        mSeekbar.setProgressText(ringDuration + "s");
        showToast(R.string.operational_fail);
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // Reads the bar's current progress directly; the label text plays no part in what is sent.
        int duringSec = mSeekbar.progress;
        getPresenter().setChimeInfo(deviceId, chimeType, duringSec);
    }
}
