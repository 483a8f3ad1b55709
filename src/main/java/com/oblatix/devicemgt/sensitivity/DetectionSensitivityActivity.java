/*
 * Adjusts the detection sensitivity of a DH1 device with a slider that runs from 0 to 5. The
 * device is looked up from the intent's device id, and the screen closes itself if the device is
 * unknown or is not DH1. Move events only refresh the label and picture. Change events also send
 * the level through the presenter, whose callbacks either commit the level locally or move the
 * slider back. The device stores just two states, so levels 0–2 map to 0 (low) and levels 3–5 map
 * to 1 (high).
 */
package com.oblatix.devicemgt.sensitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.widget.SpeedControlView;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.ui.BaseActivity;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

/**
 * @描述 灵敏度设置主页
 */
public class DetectionSensitivityActivity extends BaseActivity<DetectionSensitivityContract.Presenter> implements DetectionSensitivityContract.View{
    private static final String TAG = "DetectionSensitivityActivity";
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.detection_sensitivity_tv)
    TextView detectionSensitivityTv;
    @BindView(R.id.detection_sensitivity_control_view)
    SpeedControlView detectionSensitivityControlView;
    @BindView(R.id.detection_sensitivity_iv)
    ImageView detectionSensitivityIv;
    @BindView(R.id.adjust_detection_sensitivity_layout)
    LinearLayout adjustDetectionSensitivityLayout;

    /**
     * Last level confirmed for the device, on the 0–5 slider scale; the failure callback restores
     * the slider to this value.
     */
    private int mCurrentSensitivity = 0;
    private boolean isDH1Device;
    private DeviceInfoEx mDeviceInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detection_sensitivity_page);
        ButterKnife.bind(this);
        initData();
        // initData leaves mDeviceInfo null when there is no intent or the id is unknown. Finishing
        // here keeps later methods such as OnSetCatEyeSensitivitySuccess from dereferencing null.
        if (mDeviceInfo == null) {
            finish();
            return;
        }
        if (!isDH1Device) {
            finish();
            return;
        }
        initTitleBar();
        initView();
        setPresenter(new DetectionSensitivityPresenter(this, this));
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String device_id = intent.getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        mDeviceInfo = DeviceManager.getInstance().getDeviceInfoExById(device_id);
        if (mDeviceInfo == null) {
            return;
        }
        isDH1Device = mDeviceInfo.getEnumModel() == DeviceModel.DH1;
        if (isDH1Device && mDeviceInfo.getDeviceExtStatus() != null) {
            // Scales the stored two-state value onto the slider: a stored 0 gives level 0 (low),
            // and a stored 1 gives level 5 (high).
            mCurrentSensitivity = mDeviceInfo.getDeviceExtStatus().getHoleSensitivity() * 5;
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.string_people_detection_sensitivity);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetectionSensitivityActivity.this.onBackPressed();
            }
        });
    }

    private void initView() {
        detectionSensitivityControlView.setMax(5);
        detectionSensitivityControlView.setSpeed(mCurrentSensitivity);
        updateDetectionSensitivity(mCurrentSensitivity);
        detectionSensitivityControlView.setOnSpeedMoveListener(new SpeedControlView.OnSpeedMoveListener() {
            @Override
            public void onSpeedMoveListener(int speedLevel) {
                updateDetectionSensitivity(speedLevel);
            }
        });
        // Change events both redraw and send the level, whereas the move listener above only
        // redraws.
        detectionSensitivityControlView.setOnSpeedChangListener(new SpeedControlView.OnSpeedChangListener() {
            @Override
            public void onSpeedChangListener(int newet) {
                updateDetectionSensitivity(newet);
                setDetectionSensitivity(newet);
            }
        });
    }

    private void updateDetectionSensitivity(int newet) {
        // Levels 0–2 show low and levels 3–5 show high, which matches the presenter's 0/1 mapping;
        // a value above 5 leaves the views unchanged.
        if (newet < 3) {
            detectionSensitivityControlView.setStatusText(getString(R.string.low));
            detectionSensitivityIv.setBackgroundResource(R.drawable.bg_sensitivity_2m_2x);
            detectionSensitivityTv.setText(R.string.string_people_detection_sensitivity_low);
        } else if (newet <= 5) {
            detectionSensitivityControlView.setStatusText(getString(R.string.hign));
            detectionSensitivityIv.setBackgroundResource(R.drawable.bg_sensitivity_3m_2x);
            detectionSensitivityTv.setText(R.string.string_people_detection_sensitivity_high);
        }
    }

    private void setDetectionSensitivity(int newet) {
        if (mDeviceInfo == null) {
            LogUtil.debugLog(TAG, "setDetectionSensitivity return");
            return;
        }
        // The presenter shows the wait dialog, then calls back OnSetCatEyeSensitivitySuccess or
        // OnSetCatEyeSensitivityFailed.
        getPresenter().setCatEyeSensitivity(mDeviceInfo.getDeviceID(), newet);
    }

    @Override
    public void OnSetCatEyeSensitivitySuccess(int newet) {
        mCurrentSensitivity = newet;
        if (mDeviceInfo.getDeviceExtStatus() != null) {
            // Keeps the cached device status in step with what was sent. For example, level 4
            // stores 1, so reopening the screen reads 1 × 5 = level 5.
            int mSensitivity = newet < 3 ? 0 : 1;
            mDeviceInfo.getDeviceExtStatus().setHoleSensitivity(mSensitivity);
        }
        updateDetectionSensitivity(mCurrentSensitivity);
    }

    @Override
    public void OnSetCatEyeSensitivityFailed() {
        Utils.showToast(this, R.string.string_set_sensitivity_fail);
        // The slider still shows the rejected level, so it is moved back to the last confirmed
        // one.
        detectionSensitivityControlView.setSpeed(mCurrentSensitivity);
        updateDetectionSensitivity(mCurrentSensitivity);
    }
}
