/*
 * Shows and changes which of three guard modes (at home, outdoor, sleep) arm one detector, plus an
 * optional alert-tone setting. onCreate reads the detector from the intent and looks up its parent
 * device. It then decodes the device's per-type support bitmask to decide which mode buttons
 * appear, and seeds their checked state from the detector. Mode clicks start
 * ConfigDetectorModeTask, which calls DeviceInfoCtrl off the UI thread and, only on success,
 * updates both the detector object and the button; finish hands that detector back to the caller.
 * Alert-tone data comes through the presenter, is cached by key in detectorSettingInfoHashMap and
 * is edited in DetectorSubSettingsActivity.
 */
package com.oblatix.devicemgt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.devicemgt.baseitemsetting.DetectorSubSettingsActivity;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.PeripheralInfo;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.bean.device.DetectorSettingInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;

import java.util.HashMap;

public class DetectorGuardSettingActivity extends BaseActivity<DetectorSettingContract.Presenter> implements DetectorSettingContract.View {
    public static final String TAG = "DetectorGuardSettingActivity";
    @BindView(R.id.device_alart_tone_layout)
    ViewGroup mAlartToneLayout;
    @BindView(R.id.device_alart_tone_state)
    TextView mAlartToneStateTv;

    private TitleBar mTitleBar;
    private View.OnClickListener mOnClickListener;

    private TextView mPromptView;
    private CheckTextButton mHomeModeButton;
    private TextView mHomeModeStateView;
    private CheckTextButton mOutdoorModeButton;
    private TextView mOutdoorModeStateView;
    private CheckTextButton mSleepModeButton;
    private TextView mSleepModeStateView;

    /**
     * Support flags start false and are only set in setupDetectorInfo when the device has a
     * non-empty support string; if all stay false, the prompt says the detector cannot be
     * configured.
     */
    private boolean mSupportHomeMode;
    private boolean mSupportOutdoorMode;
    private boolean mSupportSleepMode;

    private DeviceManager mDeviceManager;
    private DeviceInfoCtrl mDeviceInfoCtrl;

    /**
     * The detector received from the caller; ConfigDetectorModeTask mutates it on success and
     * finish returns it, so the caller sees the new mode state.
     */
    private PeripheralInfo mDetector;
    private DeviceInfoEx mDevice;
    private DetectorType mDetectorType;
    /**
     * Alert-tone settings keyed by DetectorSettingInfo.getKey(); filled by getDetectorInfoSuccess
     * and replaced by onActivityResult, and read under "devicetip" when opening the sub-settings
     * page.
     */
    private HashMap<String, DetectorSettingInfo> detectorSettingInfoHashMap = new HashMap<>();
    //设备提示音开关
    public static final int REQUEST_CODE_DETECTORE_SETTING_INFO = 0x03;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detector_guard_setting_page);
        // The presenter is set before binding and initViews, because initViews may call
        // getPresenter().getDetectorInfo.
        setPresenter(new DetectorSettingPresenter(this, this));
        ButterKnife.bind(this);
        findViews();
        initData();
        initTitleBar();
        initViews();
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mPromptView = (TextView) findViewById(R.id.prompt);

        mHomeModeButton = (CheckTextButton) findViewById(R.id.home_mode_button);
        mHomeModeStateView = (TextView) findViewById(R.id.home_mode_state);

        mOutdoorModeButton = (CheckTextButton) findViewById(R.id.outdoor_mode_button);
        mOutdoorModeStateView = (TextView) findViewById(R.id.outdoor_mode_state);

        mSleepModeButton = (CheckTextButton) findViewById(R.id.sleep_mode_button);
        mSleepModeStateView = (TextView) findViewById(R.id.sleep_mode_state);
    }

    private void initData() {
        mDeviceManager = DeviceManager.getInstance();
        mDeviceInfoCtrl = DeviceInfoCtrl.getInstance();
        mDetector = getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DETECTOR_INFO");
        mDetectorType = DetectorType.getDetectorType(mDetector.getChannelType());

        // The device is only looked up when the serial is non-empty; otherwise mDevice stays null,
        // which hides the alert-tone row and leaves every mode unsupported.
        if (!TextUtils.isEmpty(mDetector.getDeviceSerial())) {
            mDevice = mDeviceManager.getDeviceInfoExById(mDetector.getDeviceSerial());
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.guard_setting);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds one shared click listener for the three mode buttons. Each click asks the device for
     * the opposite of the button's current state: checked sends 0 (disable) and unchecked sends 1
     * (enable).
     */
    private void initViews() {
        if (mDetector != null) {
            mOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.home_mode_button:
                            // If home is the only armed mode, turning it off would leave no mode
                            // armed, so the user must confirm first; e.g. home on, outdoor off,
                            // sleep off opens the dialog.
                            if (mHomeModeButton.isChecked() && !mOutdoorModeButton.isChecked()
                                    && !mSleepModeButton.isChecked()) {
                                showCloseConfirmDialog(0);
                            } else {
                                new ConfigDetectorModeTask().execute(0, mHomeModeButton.isChecked() ? 0 : 1);
                            }
                            break;
                        case R.id.outdoor_mode_button:
                            if (!mHomeModeButton.isChecked() && mOutdoorModeButton.isChecked()
                                    && !mSleepModeButton.isChecked()) {
                                showCloseConfirmDialog(1);
                            } else {
                                new ConfigDetectorModeTask().execute(1, mOutdoorModeButton.isChecked() ? 0 : 1);
                            }
                            break;
                        case R.id.sleep_mode_button:
                            if (!mHomeModeButton.isChecked() && !mOutdoorModeButton.isChecked()
                                    && mSleepModeButton.isChecked()) {
                                showCloseConfirmDialog(2);
                            } else {
                                new ConfigDetectorModeTask().execute(2, mSleepModeButton.isChecked() ? 0 : 1);
                            }
                            break;
                    }
                }
            };

            mHomeModeButton.setOnClickListener(mOnClickListener);
            // toggleOnClick is cleared on all three buttons, and their checked state is set
            // explicitly by ConfigDetectorModeTask after a successful call.
            mHomeModeButton.toggleOnClick = false;
            mOutdoorModeButton.setOnClickListener(mOnClickListener);
            mOutdoorModeButton.toggleOnClick = false;
            mSleepModeButton.setOnClickListener(mOnClickListener);
            mSleepModeButton.toggleOnClick = false;
            setupDetectorInfo();
            // The alert-tone row is fetched only when the device reports support value 1; it stays
            // hidden until getDetectorInfoSuccess makes it visible.
            if (mDevice != null && mDevice.getSupportAlertTone() == 1) {
                getPresenter().getDetectorInfo(mDevice.getDeviceID(), mDetector.getChannelSerial(), "devicetip");
            } else {
                mAlartToneLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("com.mculaviewone.EXTRA_DETECTOR_INFO", mDetector);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    /**
     * Decodes which modes can be changed for this detector type, then sets each mode's button and
     * read-only state text from the detector's current flags.
     */
    private void setupDetectorInfo() {
        if (mDetector == null) {
            return;
        }

        if (mDevice != null && !TextUtils.isEmpty(mDevice.getSupportModifyDetectorguard())) {
            // The support string is a comma-separated list, and the detector type picks which
            // entry applies.
            String[] split = mDevice.getSupportModifyDetectorguard().split(",");
            int index = -1;
            // Types not listed here keep index -1, so supportConfigMode stays 0 and no mode is
            // editable.
            switch (mDetectorType) {
                case WATERLOGGING: // 水浸
                    index = 9;
                    break;
                case ALERTOR:
                    index = 7;
                    break;
                case FIRE: // 烟感
                    index = 0;
                    break;
                case GAS: // 可燃气体
                    index = 8;
                    break;
                case PIR: // 人体
                    index = 3;
                    break;
                case MAGNETOMETER:
                    index = 2;
                    break;
                case MOVE_MAGNETOMETER:
                    index = 6;
                    break;
                case TELECONTROL:
                    index = 5;
                    break;
                case CALLHELP: // 求救按钮
                    index = 1;
                    break;
                case CURTAIN:  // 幕帘
                    index = 4;
                    break;
            }
            int supportConfigMode = 0;
            // An out-of-range index, an empty entry or non-digit text also leaves
            // supportConfigMode at 0.
            if (index != -1 && index < split.length && !TextUtils.isEmpty(split[index])
                    && TextUtils.isDigitsOnly(split[index])) {
                //index位置的值按二进制位表示支持的模式，最低位是第0位。
                // 第0位 对应 户外模式
                // 第1位 对应 睡眠模式
                // 第2位 对应 在家模式
                // 各个bit位将这三种模式进行不同的组合
                supportConfigMode = Integer.parseInt(split[index]);
            }
            // Example: an entry of "5" is binary 101, so outdoor (bit 0) and home (bit 2) are
            // supported and sleep (bit 1) is not.
            mSupportOutdoorMode = (supportConfigMode & 0x1) == 1; //是否与0x001相与等于1
            mSupportSleepMode = ((supportConfigMode >> 1) & 0x1) == 1;
            mSupportHomeMode = ((supportConfigMode >> 2) & 0x1) == 1;
        }

        mHomeModeButton.setChecked(mDetector.isAtHomeEnable());
        if (!mSupportHomeMode && !mSupportOutdoorMode && !mSupportSleepMode) {
            mPromptView.setText(getString(R.string.guard_setting_cannot_set, mDetector.getChannelTypeStr()));
        }
        // Each mode shows either its button (supported) or a static open/close text (unsupported),
        // never both.
        mHomeModeButton.setVisibility(mSupportHomeMode ? View.VISIBLE : View.GONE);
        mHomeModeStateView.setText(mDetector.isAtHomeEnable() ? R.string.open_defence : R.string.close_defence);
        mHomeModeStateView.setVisibility(mSupportHomeMode ? View.GONE : View.VISIBLE);

        mOutdoorModeButton.setChecked(mDetector.isOutDoorEnable());
        mOutdoorModeButton.setVisibility(mSupportOutdoorMode ? View.VISIBLE : View.GONE);
        mOutdoorModeStateView.setText(mDetector.isOutDoorEnable() ? R.string.open_defence : R.string.close_defence);
        mOutdoorModeStateView.setVisibility(mSupportOutdoorMode ? View.GONE : View.VISIBLE);

        mSleepModeButton.setChecked(mDetector.isSleepEnable());
        mSleepModeButton.setVisibility(mSupportSleepMode ? View.VISIBLE : View.GONE);
        mSleepModeStateView.setText(mDetector.isSleepEnable() ? R.string.open_defence : R.string.close_defence);
        mSleepModeStateView.setVisibility(mSupportSleepMode ? View.GONE : View.VISIBLE);
    }

    /**
     * safeMode is the same index ConfigDetectorModeTask uses (0 home, 1 outdoor, 2 sleep);
     * confirming sends disable (0) for it, and cancel leaves everything unchanged.
     */
    private void showCloseConfirmDialog(final int safeMode) {
        new AlertDialog.Builder(DetectorGuardSettingActivity.this)
                .setMessage(R.string.guard_setting_close_all_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.disable_detector,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new ConfigDetectorModeTask().execute(safeMode, 0);
                            }
                        })
                .show();
    }

    @OnClick
    void onAlartToneClick(View view) {
        Intent intent = new Intent(this, DetectorSubSettingsActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DETECTOR_SETTING_INFO", detectorSettingInfoHashMap.get("devicetip"));
        startActivityForResult(intent, REQUEST_CODE_DETECTORE_SETTING_INFO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the sub-settings page is applied; the returned info replaces the
        // cached entry under its own key and refreshes the state text.
        if (requestCode == DetectorGuardSettingActivity.REQUEST_CODE_DETECTORE_SETTING_INFO && resultCode == Activity.RESULT_OK) {
            //从配件子配置页面回来，需要更新一下 ui
            DetectorSettingInfo detectorSettingInfo = data.getParcelableExtra("com.mculaviewone.EXTRA_DETECTOR_SETTING_INFO");
            detectorSettingInfoHashMap.put(detectorSettingInfo.getKey(), detectorSettingInfo);
            mAlartToneStateTv.setText(detectorSettingInfo.getDisplayValue());
        }
    }

    @Override
    public void getDetectorInfoSuccess(DetectorSettingInfo info) {
        // A null info leaves the row in whatever visibility initViews gave it.
        if (info != null) {
            detectorSettingInfoHashMap.put(info.getKey(), info);
            mAlartToneLayout.setVisibility(View.VISIBLE);
            mAlartToneStateTv.setText(info.getDisplayValue());
        }
    }

    @Override
    public void setDetectorInfoSuccess(String key, int value) {

    }

    @Override
    public void setDetectorInfoFail(VideoGoNetSDKException error) {

    }

    /**
     * Sends one mode change to the device: params[0] is the mode index (0 home, 1 outdoor, 2
     * sleep) and params[1] is 1 to enable or 0 to disable.
     */
    class ConfigDetectorModeTask extends HikAsyncTask<Integer, Void, Boolean> {
        private int mSafeMode;
        private int mEnable;
        private int mErrorCode = 0;
        private Dialog mWaitDialog;

        private ConfigDetectorModeTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable wait dialog covers the screen while the request runs, so no second
            // mode click can start before this one finishes.
            mWaitDialog = new WaitDialog(DetectorGuardSettingActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                // Mode and enable are stored before the device call, so onPostExecute can pick the
                // right message even when the call throws.
                mSafeMode = params[0];
                mEnable = params[1];
                mDeviceInfoCtrl.setDetectorSafeMode(mDetector.getDeviceSerial(), mDetector.getChannelSerial(), params[0], params[1]);
                return true;
            } catch (VideoGoNetSDKException e) {
                // On failure the SDK error code is kept for onPostExecute; mErrorCode stays 0 if
                // no exception was caught.
                mErrorCode = e.getErrorCode();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            // On success the detector object and the button are updated together, so finish
            // returns the same state the screen shows.
            if (result) {
                if (mEnable == 1) {
                    showToast(R.string.alarm_setted_success);
                } else {
                    showToast(R.string.alarm_setted_close_success);
                }

                switch (mSafeMode) {
                    case 0:
                        mDetector.setAtHomeEnable((mEnable == 1));
                        mHomeModeButton.setChecked(mEnable == 1);
                        break;
                    case 1:
                        mDetector.setOutDoorEnable((mEnable == 1));
                        mOutdoorModeButton.setChecked(mEnable == 1);
                        break;
                    case 2:
                        mDetector.setSleepEnable((mEnable == 1));
                        mSleepModeButton.setChecked(mEnable == 1);
                        break;
                }
            } else {
                // Three specific codes get their own handling; any other code is mapped through
                // Utils.getErrorTipResId.
                switch (mErrorCode) {
                    case 99997:
                        ActivityUtils.handleSessionException(DetectorGuardSettingActivity.this);
                        break;
                    case 99991:
                        if (mEnable == 1) {
                            showToast(R.string.enable_fause_network);
                        } else {
                            showToast(R.string.disable_fause_network);
                        }
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(DetectorGuardSettingActivity.this, null);
                        break;
                    default:
                        int err = Utils.getErrorTipResId(mErrorCode);
                        if (mEnable == 1) {
                            // When no specific tip resource is found (0), a generic enable or
                            // disable failure text is shown, chosen by the requested direction.
                            showToast(err != 0 ? err : R.string.enable_fause_exception);
                        } else {
                            showToast(err != 0 ? err : R.string.disable_fause_exception);
                        }
                        break;
                }
            }
        }
    }
}
