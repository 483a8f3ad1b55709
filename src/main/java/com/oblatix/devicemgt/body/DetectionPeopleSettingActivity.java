/*
 * Shows one device channel's human detection switch and, below it, a sensitivity row that opens a
 * separate screen. launch passes the device serial and channel in the Intent. onCreate reads them,
 * looks the device up in DeviceManager, and closes the screen if the device is not there. onResume
 * reloads the device and redraws the button and the row. A button click asks the presenter to flip
 * the flag, with a confirmation dialog first when switching off. The presenter then calls
 * switchDeviceStatusSuccess, which updates the cached device and the views.
 */
package com.oblatix.devicemgt.body;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.devicemgt.sensitivity.DetectionSensitivityActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

public class DetectionPeopleSettingActivity extends BaseActivity implements DetectionPeopleSettingContract.View {

    private static final String TAG = DetectionPeopleSettingActivity.class.getCanonicalName();

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.detection_people_button)
    Button mDetectionBtn;

    @BindView(R.id.detection_sensitivity_layout)
    View mDetectionSensitivityLayout;

    @BindView(R.id.detection_sensitivity_state)
    TextView mDetectionSensitivityStateView;


    private DeviceInfoEx mDevice;
    private String mDeviceSerial;
    private int mChannelNo = 1;
    private DetectionPeopleSettingPresenter mPresenter;

    /**
     * The two extra keys must match the ones onCreate reads back. The channel number is what the
     * switch request is later sent with.
     */
    public static void launch(Context context, String deviceSerial, int channerlNo) {
        Intent intent = new Intent(context, DetectionPeopleSettingActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceSerial);
        intent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", channerlNo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setPageKey(30007);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_setting);
        // The activity is passed twice: as the Activity the presenter uses for toasts and error
        // handling, and as the View that receives waiting-dialog and success callbacks.
        mPresenter = new DetectionPeopleSettingPresenter(this, this);
        ButterKnife.bind(this);

        mDeviceSerial = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        // A missing channel extra falls back to 1, the same value as the field's initial value.
        mChannelNo = getIntent().getIntExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 1);

        initData();
        // An unknown serial shows a toast and closes the screen. The return keeps initTitleBar
        // from running for a screen that is finishing.
        if (null == mDevice) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }

        initTitleBar();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers the case where the device was not yet known when the activity was created.
        if (null == mDevice) {
            mDevice = DeviceManager.getInstance().getDeviceInfoExById(mDeviceSerial);
        }

        setupDetection();
        setupDetectionSensitivity();
    }

    private void initData() {
        mDevice = DeviceManager.getInstance().getDeviceInfoExById(mDeviceSerial);
    }


    private void initTitleBar() {
        mTitleBar.setTitle(R.string.string_people_detection);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Rereads the device from DeviceManager so the button reflects the latest cached state, for
     * example after returning from the sensitivity screen. Flag 1 gives the on drawable and shows
     * the row; any other value gives off and hides it. setupDetectionSensitivity runs right after
     * and sets the row's final visibility.
     */
    private void setupDetection() {
        if (null != mDevice) {
            mDevice = DeviceManager.getInstance().getDeviceInfoExById(mDeviceSerial);
        }

        if (null != mDevice) {
            mDetectionBtn.setBackgroundResource(mDevice.getHumanIntelligentDetection() == 1 ?
                    R.drawable.autologin_on : R.drawable.autologin_off);
            mDetectionSensitivityLayout
                    .setVisibility(mDevice.getHumanIntelligentDetection() == 1 ? View.VISIBLE
                            : View.GONE);
        }
    }

    @OnClick
    void OnClickDetectionPeople() {
        HikStat.logEvent(15098);
        // Switching off (flag 1) asks first: the button labelled confirm runs the switch, and the
        // one labelled cancel does nothing. Switching on sends the request straight away.
        if (mDevice.getHumanIntelligentDetection() == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switchHumanIntelligentDetection();
                        }
                    });

            builder.setMessage(getString(R.string.string_close_detection_tip));
            builder.create().show();
        } else {
            switchHumanIntelligentDetection();
        }
    }

    @OnClick
    void OnClickDetectionSensitivity() {
        HikStat.logEvent(15099);
        // Only the device ID is passed on; the sensitivity screen gets no channel number.
        Intent intent = new Intent(this, DetectionSensitivityActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
    }

    @Override
    public void switchDeviceStatusSuccess(int type, int enable) {
        // The response can arrive after the user has left, so a finishing screen's views are not
        // touched.
        if (isFinishing()) {
            return;
        }
        // Only type 200 is acted on, which is the type switchHumanIntelligentDetection sends.
        if (type == 200) {
            // Updating the cached device makes the next click send the opposite value. For
            // example, after enable 1 the next click asks for confirmation and sends 0.
            mDevice.setHumanIntelligentDetection(enable);
            mDetectionBtn.setBackgroundResource(enable == 1 ?
                    R.drawable.autologin_on : R.drawable.autologin_off);

            // Without sensitivity adjustment support, the row's visibility is left as it was.
            if (mDevice.getSupportSensibilityAdjust() == 1) {
                mDetectionSensitivityLayout.setVisibility(enable == 1 ? View.VISIBLE : View.GONE);
            }
        }

    }

    /**
     * Sends the inverse of the cached flag: 1 becomes 0, and any other value becomes 1.
     */
    private void switchHumanIntelligentDetection() {
        mPresenter.switchDeviceStatus(mDevice.getDeviceID(), mChannelNo,
                mDevice.getHumanIntelligentDetection() == 1 ? 0 : 1, 200);
    }

    /**
     * The row is visible only when the device exists, supports sensitivity adjustment (1) and has
     * detection on (1). Every other case hides it.
     */
    private void setupDetectionSensitivity() {
        if (mDevice != null) {
            if (mDevice.getSupportSensibilityAdjust() == 1) {
                if (mDevice.getHumanIntelligentDetection() == 1) {
                    mDetectionSensitivityLayout.setVisibility(View.VISIBLE);
                } else {
                    mDetectionSensitivityLayout.setVisibility(View.GONE);
                }

            } else {
                mDetectionSensitivityLayout.setVisibility(View.GONE);
            }
        } else {
            mDetectionSensitivityLayout.setVisibility(View.GONE);
        }

        setDetectionSensitivityState();
    }

    private void setDetectionSensitivityState() {
        if (null == mDevice) {
            return;
        }

        try {
            // A missing extended status counts as 0 and shows low. A value of 1 shows high, and
            // any other value leaves the text unchanged. Exceptions are printed and the label is
            // left as it was.
            int sensitivityState = mDevice.getDeviceExtStatus() == null ? 0
                    : mDevice.getDeviceExtStatus().getHoleSensitivity();
            if (sensitivityState == 1) {
                mDetectionSensitivityStateView.setText(R.string.hign);
            } else if (sensitivityState == 0) {
                mDetectionSensitivityStateView.setText(R.string.low);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
