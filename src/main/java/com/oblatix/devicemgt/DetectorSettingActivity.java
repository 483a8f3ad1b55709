/*
 * Shows and edits the settings of one detector attached to a parent device, and reports back to
 * the calling screen what changed. onCreate reads the detector from the intent, looks up its
 * device, and returns at once if the device is unknown. Otherwise it builds one shared click
 * listener and uses it to fill the name, guard, state, bind-camera and delete rows. Each resume
 * reloads the bound-camera list in a GetConnectCameraTask. Results from the name, guard and
 * sub-settings screens are merged back into mDetector or detectorSettingInfoHashMap. A delete runs
 * in DeleteProbe, and finish() always returns mOper and, when it is non-zero, the detector.
 */
package com.oblatix.devicemgt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.devicemgt.baseitemsetting.DetectorSubSettingsActivity;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.oblatix.util.ActivityUtils;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.PeripheralInfo;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.bean.device.DetectorSettingInfo;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.BaseDetectorInfo;
import com.videogo.restful.bean.resp.BindCameraItem;
import com.videogo.restful.model.deviceconnect.GetBindCameraListReq;
import com.videogo.restful.model.deviceconnect.GetBindCameraListResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the contract's View so the presenter can deliver detector-setting results through
 * setDetectorInfoSuccess, setDetectorInfoFail and getDetectorInfoSuccess.
 */
public class DetectorSettingActivity extends BaseActivity<DetectorSettingContract.Presenter> implements DetectorSettingContract.View {
    public static final String TAG = "DetectorSettingActivity";

    /**
     * The request codes tell onActivityResult which sub-screen returned; only the third is public.
     */
    private static final int REQUEST_CODE_MOD_NAME = 1;
    private static final int REQUEST_CODE_GUARD = 2;
    public static final int REQUEST_CODE_DETECTORE_SETTING_INFO = 3;

    private TitleBar mTitleBar;
    private ViewGroup mDetectorInfoLayout;
    private ImageView mDetectorImageView;
    private TextView mDetectorNameView;
    private TextView mDetectorSnView;
    private View mDetectorArrowView;
    private LinearLayout mStateParentLayout;
    private ViewGroup mGuardLayout;
    private TextView mGuardStateView;
    private ViewGroup mAssociatedLayout;
    private TextView mAssociatedStateView;
    private ViewGroup mBindCameraLayout;
    private ProgressBar mBindCameraPb;
    private TextView mBindCameraTip;
    private View mBindCameraNew;
    private TextView mOfflinePromptView;
    private View mDeviceDeleteView;
    /**
     * Shown only once getDetectorInfoSuccess has stored a non-null setting.
     */
    @BindView(R.id.sirea_layout)
    ViewGroup mSireaLayout;
    @BindView(R.id.user_manager_layout)
    ViewGroup mUserManagerLayout;

    private PeripheralInfo mDetector;
    private DeviceInfoEx mDevice;
    private LocalInfo mLocalInfo;
    private DeviceManager mDeviceManager;
    private DetectorType mDetectorType;
    private View.OnClickListener mOnClickListener;

    /**
     * Holds the last non-empty bound-camera list and is reset to null at the start of every
     * onPostExecute. It is handed to DetectorBindCameraActivity as is, so it can be null there.
     */
    private ArrayList<BindCameraItem> mBindCameraList = null;

    /**
     * 变更操作（0:无变更；2:探测器信息已修改；3:探测器已删除）
     */
    private int mOper = 0;

    /**
     * Keyed by DetectorSettingInfo.getKey(). It is filled both by the presenter response and by
     * results from DetectorSubSettingsActivity, and a later entry with the same key replaces the
     * earlier one.
     */
    private HashMap<String, DetectorSettingInfo> detectorSettingInfoHashMap = new HashMap<>();

    /**
     * The presenter is set before anything can call getPresenter(), and initData must run before
     * the device check, because mDevice is only assigned there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detector_setting_page);
        setPresenter(new DetectorSettingPresenter(this, this));
        ButterKnife.bind(this);
        findViews();
        initData();

        // mDevice stays null when the detector has no device serial or the manager does not know
        // it. finish() then still returns RESULT_OK, with EXTRA_OPER 0.
        if (mDevice == null) {
            finish();
            return;
        }

        initTitleBar();
        initViews();

        // Only a device whose flag equals 1 is asked for the "sirea" setting. The answer arrives
        // in getDetectorInfoSuccess.
        if (mDevice.getSupportSoundAndLightAlarm() == 1) {
            getPresenter().getDetectorInfo(mDevice.getDeviceID(), mDetector.getChannelSerial(), "sirea");
        }
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mDetectorInfoLayout = (ViewGroup) findViewById(R.id.detector_info_layout);
        mDetectorImageView = (ImageView) findViewById(R.id.detector_image);
        mDetectorNameView = (TextView) findViewById(R.id.detector_name);
        mDetectorSnView = (TextView) findViewById(R.id.detector_sn);
        mDetectorArrowView = findViewById(R.id.detector_name_arrow);
        mStateParentLayout = (LinearLayout) findViewById(R.id.state_parent_layout);
        mGuardLayout = (ViewGroup) findViewById(R.id.guard_layout);
        mGuardStateView = (TextView) findViewById(R.id.guard_state);
        mAssociatedLayout = (ViewGroup) findViewById(R.id.associated_layout);
        mAssociatedStateView = (TextView) findViewById(R.id.associated_state);
        mBindCameraLayout = (ViewGroup) findViewById(R.id.bind_camera_layout);
        mBindCameraPb = (ProgressBar) findViewById(R.id.bind_camera_progress);
        mBindCameraTip = (TextView) findViewById(R.id.bind_camera_tip);
        mBindCameraTip.setOnClickListener(mOnClickListener);
        mBindCameraNew = findViewById(R.id.bind_camera_new);
        mOfflinePromptView = (TextView) findViewById(R.id.offline_prompt);
        mDeviceDeleteView = findViewById(R.id.device_delete);
    }

    /**
     * Fills the shared singletons and the detector from the launch intent. mDevice is resolved
     * only through the detector's device serial.
     */
    private void initData() {
        mLocalInfo = LocalInfo.getInstance();
        mDeviceManager = DeviceManager.getInstance();
        mDetector = getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DETECTOR_INFO");
        mDetectorType = DetectorType.getDetectorType(mDetector.getChannelType());
        if (!TextUtils.isEmpty(mDetector.getDeviceSerial())) {
            mDevice = mDeviceManager.getDeviceInfoExById(mDetector.getDeviceSerial());
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.action_settings);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The listener must exist before setupDetectorInfo and setupDeviceInfo run, because they
     * attach it to their rows.
     */
    private void initViews() {
        if (null == mDetector) {
            return;
        }
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves every row, and the view id selects the action.
                switch (v.getId()) {
                    case R.id.detector_info_layout:
                        HikStat.onEvent(HikAction.DD_modifyName);
                        Intent modifyIntent = new Intent(DetectorSettingActivity.this,
                                ModifyDeviceNameActivity.class);
                        modifyIntent.putExtra("com.mculaviewone.EXTRA_DETECTOR_INFO", mDetector);
                        startActivityForResult(modifyIntent, REQUEST_CODE_MOD_NAME);
                        overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                        break;
                    // The returned detector comes back through REQUEST_CODE_GUARD and replaces
                    // mDetector in onActivityResult.
                    case R.id.guard_layout:
                        HikStat.onEvent(HikAction.ACTION_DETECTOR_defence_set);
                        Intent securityIntent = new Intent(DetectorSettingActivity.this, DetectorGuardSettingActivity.class);
                        securityIntent.putExtra("com.mculaviewone.EXTRA_DETECTOR_INFO", mDetector);
                        startActivityForResult(securityIntent, REQUEST_CODE_GUARD);
                        break;
                    case R.id.associated_layout:
                        Intent intent = new Intent(DetectorSettingActivity.this, DeviceSettingActivity.class);
                        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
                        startActivity(intent);
                        break;
                    case R.id.bind_camera_layout:
                        HikStat.onEvent(HikAction.ACTION_DETECTOR_link);
                        gotoDetectorBindCamera();
                        break;
                    // The tip's tag is non-null after a load without error, so the tap opens the
                    // bind screen. After an error the tag is null and the tap reloads the list
                    // instead.
                    case R.id.bind_camera_tip:
                        if (mBindCameraTip.getTag() != null) {
                            gotoDetectorBindCamera();
                        } else {
                            new GetConnectCameraTask().execute();
                        }
                        break;
                    // A device flag of 0 blocks deletion outright. Otherwise the online check runs
                    // only when the user confirms the dialog, not when it opens.
                    case R.id.device_delete:                               // 删除探测器
                        if (mDevice.getSupportAddDelDetector() == 0) {
                            showToast(R.string.detector_delete_not_support);
                        } else {
                            new AlertDialog.Builder(DetectorSettingActivity.this)
                                    .setMessage(getString(R.string.detail_del_device_btn_tip))
                                    .setNegativeButton(R.string.cancel, null)
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (mDevice.isOnline()) {
                                                new DeleteProbe().execute();
                                            } else {
                                                showToast(R.string.detector_delete_offline);
                                            }
                                        }
                                    }).show();
                        }
                        break;
                }
            }
        };

        setupDetectorInfo();
        setupDeviceInfo();
        mDeviceDeleteView.setOnClickListener(mOnClickListener);
        mDeviceDeleteView.setVisibility(View.VISIBLE);

        // 键盘探测器显示用户管理
        if (DetectorType.KEYBOARD == mDetector.getEnumType()) {
            mUserManagerLayout.setVisibility(View.VISIBLE);
        } else {
            mUserManagerLayout.setVisibility(View.GONE);
        }
    }

    @OnClick
    void onClickUserManagerLayout(View view) {
        RNActivityUtils.startKeyboardIndex(this, mDetector.getChannelSerial(), mDetector.getDeviceSerial());
    }

    @OnClick
    void onClickSireaLayout(View view) {
        Intent securityIntent = new Intent(DetectorSettingActivity.this, DetectorSubSettingsActivity.class);
        securityIntent.putExtra("com.mculaviewone.EXTRA_DETECTOR_SETTING_INFO", detectorSettingInfoHashMap.get("sirea"));
        startActivityForResult(securityIntent, REQUEST_CODE_DETECTORE_SETTING_INFO);
    }

    /**
     * Returns while the progress bar is visible, so the bind screen only ever opens after a load
     * has finished.
     */
    private void gotoDetectorBindCamera() {
        if (mBindCameraPb.getVisibility() == View.VISIBLE) {
            return;
        }
        // An offline device shows a toast instead of opening the bind screen.
        if (mDevice.isOnline()) {
            Intent bindIntent = new Intent(DetectorSettingActivity.this, DetectorBindCameraActivity.class);
            bindIntent.putExtra("com.mculaviewone.EXTRA_DETECTOR_INFO", mDetector);
            bindIntent.putParcelableArrayListExtra("bindCameraList", mBindCameraList);
            startActivity(bindIntent);
        } else {
            showToast(R.string.intelligent_linkage_offline);
        }
        // 清除"新"标记并保存
        mLocalInfo.bindCameraNew = false;
        if (mLocalInfo.editor != null) {
            mLocalInfo.editor.putBoolean("is_bind_camera_new", false);
            mLocalInfo.editor.commit();
        }
    }

    /**
     * Fills the header from mDetector. It is called again after a guard result, so it must work
     * when it is run a second time.
     */
    private void setupDetectorInfo() {
        if (mDetector != null) {
            mDetectorImageView.setImageResource(mDetectorType.getDrawableResId());
            // An empty location falls back to the channel type text. For example, an unnamed
            // detector shows its type name rather than a blank label.
            if (TextUtils.isEmpty(mDetector.getLocation())) {
                mDetectorNameView.setText(mDetector.getChannelTypeStr());
            } else {
                mDetectorNameView.setText(mDetector.getLocation());
            }
            mDetectorSnView.setText(mDetector.getChannelSerial());
            mDetectorInfoLayout.setOnClickListener(mOnClickListener);
            // If any one of the three guard modes is enabled the state text is cleared; only when
            // all three are off does it read "closed".
            if (mDetector.isAtHomeEnable() || mDetector.isOutDoorEnable() || mDetector.isSleepEnable()) {
                mGuardStateView.setText(null);
            } else {
                mGuardStateView.setText(R.string.closed);
            }

            setupStateInfo();

        }
    }

    /**
     * Only turns the guard and bind rows on and never hides them again. It must run after
     * setupDetectorInfo, because it may remove the name row's listener that setupDetectorInfo
     * attached.
     */
    private void setupDeviceInfo() {
        if (null == mDevice) {
            return;
        }
        if (!TextUtils.isEmpty(mDevice.getSupportModifyDetectorguard())) {
            mGuardLayout.setVisibility(View.VISIBLE);
            mGuardLayout.setOnClickListener(mOnClickListener);
        }
        // The bind-camera row needs the device link flag equal to 1, and it is never shown for the
        // ALERTOR type.
        if (mDevice.getSupportIpcLink() == 1 && mDetectorType != DetectorType.ALERTOR) {
            mBindCameraLayout.setVisibility(View.VISIBLE);
            mBindCameraLayout.setOnClickListener(mOnClickListener);
        }
        // With name editing unsupported, the arrow is hidden and taps on the header do nothing.
        if (mDevice.getSupportModifyDetectorname() == 0) {
            mDetectorArrowView.setVisibility(View.GONE);
            mDetectorInfoLayout.setOnClickListener(null);
        }

        // 键盘探测器显示用户管理
        if (DetectorType.KEYBOARD == DetectorType.getDetectorType(mDetector.getChannelType())) {
            mUserManagerLayout.setVisibility(View.VISIBLE);
        } else {
            mUserManagerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the state rows from scratch, so repeated calls never stack rows. An offline
     * detector shows only the offline row. Online, it shows up to two rows, for the zf and uv
     * flags, or a single normal row when neither is set.
     */
    private void setupStateInfo() {
        if (mDetector == null) {
            return;
        }
        mStateParentLayout.removeAllViews();
        if (mDetector.getOlStatus() == 1) {
            View stateView = getLayoutInflater().inflate(R.layout.detector_settings_state_item,
                    mStateParentLayout, false);
            // Rows after the first hide their "state" label, so the label appears once. For
            // example, with zf=1 and uv=1 the battery row is the second child and its label is
            // invisible.
            if (mStateParentLayout.getChildCount() > 0) {
                stateView.findViewById(R.id.state).setVisibility(View.INVISIBLE);
            }
            TextView stateValView = (TextView) stateView.findViewById(R.id.state_value);
            stateValView.setText(R.string.offline_text);
            stateValView.setTextColor(-501760);
            TextView stateDesView = (TextView) stateView.findViewById(R.id.state_desc);
            stateDesView.setText(R.string.please_check_the_distance);
            mStateParentLayout.addView(stateView);
        } else {
            if (mDetector.getZfStatus() == 1) {
                View stateView = getLayoutInflater().inflate(R.layout.detector_settings_state_item,
                        mStateParentLayout, false);
                if (mStateParentLayout.getChildCount() > 0) {
                    stateView.findViewById(R.id.state).setVisibility(View.INVISIBLE);
                }
                TextView stateValView = (TextView) stateView.findViewById(R.id.state_value);
                stateValView.setTextColor(getResources().getColor(R.color.state_warning_text));
                TextView stateDesView = (TextView) stateView.findViewById(R.id.state_desc);
                // The wording depends on the detector type. Types not listed get a generic
                // "abnormal" and no description line.
                switch (mDetectorType) {
                    case MAGNETOMETER:
                    case MOVE_MAGNETOMETER:
                        stateValView.setText(R.string.opened);
                        stateDesView.setText(R.string.please_check_the_door_or_window);
                        break;
                    case GAS:
                        stateValView.setText(R.string.abnormal);
                        stateDesView.setText(R.string.gas_leak_desc);
                        break;
                    case WATERLOGGING:
                        stateValView.setText(R.string.ponding);
                        stateDesView.setText(R.string.ponding_desc);
                        break;
                    default:
                        stateValView.setText(R.string.abnormal);
                        stateDesView.setVisibility(View.GONE);
                        break;
                }
                mStateParentLayout.addView(stateView);
            }
            if (mDetector.getUvStatus() == 1) {
                View stateView = getLayoutInflater().inflate(R.layout.detector_settings_state_item,
                        mStateParentLayout, false);
                if (mStateParentLayout.getChildCount() > 0) {
                    stateView.findViewById(R.id.state).setVisibility(View.INVISIBLE);
                }
                TextView stateValView = (TextView) stateView.findViewById(R.id.state_value);
                stateValView.setText(R.string.battery_is_low);
                stateValView.setTextColor(getResources().getColor(R.color.state_abnormal_text));
                TextView stateDesView = (TextView) stateView.findViewById(R.id.state_desc);
                stateDesView.setText(R.string.please_replace_battery);
                mStateParentLayout.addView(stateView);
            }
        }
        // No warning row was added, so the list falls back to a single "normal" row without a
        // description.
        if (mStateParentLayout.getChildCount() == 0) {
            View stateView = getLayoutInflater().inflate(R.layout.detector_settings_state_item,
                    mStateParentLayout, false);
            TextView stateValView = (TextView) stateView.findViewById(R.id.state_value);
            stateValView.setText(R.string.status_normal);
            stateValView.setTextColor(getResources().getColor(R.color.state_normal_text));
            stateView.findViewById(R.id.state_desc).setVisibility(View.GONE);
            mStateParentLayout.addView(stateView);
        }
    }

    /**
     * Reloading on every resume refreshes the tip after the user returns from the bind screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        new GetConnectCameraTask().execute();
    }

    /**
     * The name and guard results set mOper to 2 so that finish() returns the detector. A
     * sub-settings result only updates the map and leaves mOper unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MOD_NAME && resultCode == RESULT_OK) {
            mDetector.setLocationt(data.getStringExtra("com.mculaviewone.EXTRA_NAME"));
            mDetectorNameView.setText(mDetector.getLocation());
            mOper = 2;
        } else if (requestCode == REQUEST_CODE_GUARD && resultCode == RESULT_OK) {
            // The guard screen returns a whole detector, which replaces mDetector. Both sections
            // are then re-rendered from it.
            mDetector = data.getParcelableExtra("com.mculaviewone.EXTRA_DETECTOR_INFO");
            setupDetectorInfo();
            setupDeviceInfo();
            mOper = 2;
        } else if (requestCode == REQUEST_CODE_DETECTORE_SETTING_INFO && resultCode == RESULT_OK) {
            DetectorSettingInfo detectorSettingInfo = data.getParcelableExtra("com.mculaviewone.EXTRA_DETECTOR_SETTING_INFO");
            detectorSettingInfoHashMap.put(detectorSettingInfo.getKey(), detectorSettingInfo);
        }
    }

    /**
     * Always returns RESULT_OK. The caller tells the cases apart by EXTRA_OPER: 0 for no change, 2
     * for modified and 3 for deleted. The detector is attached only for 2 or 3, for example after
     * a deletion.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("com.mculaviewone.EXTRA_OPER", mOper);
        if (mOper != 0) intent.putExtra("com.mculaviewone.EXTRA_DETECTOR_INFO", mDetector);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void setDetectorInfoSuccess(String subSerial, int offlineSpeed) {

    }

    @Override
    public void setDetectorInfoFail(VideoGoNetSDKException e) {

    }

    /**
     * A null result is ignored. Otherwise the setting is stored under its key and the sirea row
     * becomes visible.
     */
    @Override
    public void getDetectorInfoSuccess(DetectorSettingInfo detectorSettingInfo) {
        if (detectorSettingInfo != null) {
            detectorSettingInfoHashMap.put(detectorSettingInfo.getKey(), detectorSettingInfo);
            mSireaLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the cameras bound to this detector and sets the tip and badge from the result.
     * mErrorCode starts at the sentinel 100000, which onPostExecute reads as "no error", and each
     * new task starts from that value again.
     */
    class GetConnectCameraTask extends HikAsyncTask<Void, Void, List<BindCameraItem>> {
        private int mErrorCode = 100000;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mBindCameraPb.setVisibility(View.VISIBLE);
            mBindCameraTip.setVisibility(View.GONE);
            mBindCameraNew.setVisibility(View.GONE);
        }

        @Override
        protected List<BindCameraItem> doInBackground(Void... params) {
            // Without a network no request is made. The code 99991 then makes onPostExecute show
            // the refresh tip.
            if (!ConnectionDetector.isNetworkAvailable(DetectorSettingActivity.this)) {
                mErrorCode = 99991;
                return null;
            }

            List<BindCameraItem> list = null;
            try {
                VideoGoNetSDK.getInstance();
                String deviceSerial = mDetector.getDeviceSerial();
                String chanalSerial = mDetector.getChannelSerial();
                BaseDetectorInfo detectorInfo = new BaseDetectorInfo();
                detectorInfo.setDeviceSerial(deviceSerial);
                detectorInfo.setPeripheralSerial(chanalSerial);
                // The request carries the device serial and the peripheral serial, and the
                // response parser is expected to yield a list of BindCameraItem.
                list = (List<BindCameraItem>) RestfulUtils.request(new GetBindCameraListReq().buidParams(detectorInfo),
                        "/api/deviceConnect/ipcBindList", new GetBindCameraListResp());
            } catch (VideoGoNetSDKException e) {
                // Code 99998 leaves mErrorCode at the sentinel and the list null. onPostExecute
                // then treats it like an empty result rather than an error.
                if (e.getErrorCode() != 99998) {
                    mErrorCode = e.getErrorCode();
                    return null;
                }
            }
            return list;
        }

        /**
         * A non-empty list shows the first camera. An empty one shows either the "new" badge, with
         * the tip left hidden, or the "unbind" text. An error then overrides both with a refresh
         * tip whose null tag makes a tap reload.
         */
        @Override
        protected void onPostExecute(List<BindCameraItem> list) {
            super.onPostExecute(list);
            mBindCameraPb.setVisibility(View.GONE);
            mBindCameraList = null;
            if (null != list && list.size() > 0) {
                mBindCameraList = (ArrayList<BindCameraItem>) list;
                // Only the first camera is named. Its device name comes from the local cache when
                // available, and otherwise its sub serial is shown.
                DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(list.get(0).getDevSubSerial());
                mBindCameraTip.setText(deviceInfoEx != null ? deviceInfoEx.getDeviceName() : list.get(0).getDevSubSerial());
                // The tag copies the shown text; a non-null tag means the list loaded without
                // error.
                mBindCameraTip.setTag(mBindCameraTip.getText());
                mBindCameraTip.setVisibility(View.VISIBLE);
            } else {
                if (mLocalInfo.bindCameraNew) {
                    mBindCameraNew.setVisibility(View.VISIBLE);
                } else {
                    mBindCameraTip.setText(R.string.unbind_camera);
                    mBindCameraTip.setTag(mBindCameraTip.getText());
                    mBindCameraTip.setVisibility(View.VISIBLE);
                }
            }
            if (mErrorCode != 100000) {
                mBindCameraTip.setText(R.string.refresh);
                mBindCameraTip.setTag(null);
                mBindCameraTip.setVisibility(View.VISIBLE);
                onError(mErrorCode);
            }
            // Reattached after every load so the tip always has the shared listener.
            mBindCameraTip.setOnClickListener(mOnClickListener);
        }

        /**
         * Code 106002 goes to the hardware error handler and 99997 to the session handler. Any
         * other code is shown in a failure toast.
         */
        protected void onError(int errorCode) {
            switch (errorCode) {
                case 106002:
                    ActivityUtils.handleHardwareError(DetectorSettingActivity.this, null);
                    break;
                case 99997:
                    ActivityUtils.handleSessionException(DetectorSettingActivity.this);
                    break;
                default:
                    showToast(R.string.query_related_device_fail, errorCode);
                    break;
            }
        }
    }

    /**
     * Deletes the detector through the device's casClient with at most two attempts, then either
     * finishes with mOper 3 or shows a failure toast.
     */
    class DeleteProbe extends HikAsyncTask<Void, Void, Integer> {
        @Override
        public void onPreExecute() {
            showWaitDialog(R.string.probe_delete);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            DeviceInfoCtrl deviceInfoCtrl = DeviceInfoCtrl.getInstance();
            final DeviceInfoEx deviceInfo = mDevice;
            final String probeNo = mDetector.getChannelSerial();
            final String probeType = mDetectorType.getType();
            // The delete call always receives an empty probe key.
            String probeKey = "";
            int cnt = 0; // 最多2次

            int ret;
            do {
                cnt++;
                // Server and device info are rebuilt from deviceInfo on each pass, so they reflect
                // the fields cleared by a failed first pass.
                ST_SERVER_INFO serverInfo = deviceInfoCtrl.getServerInfo(deviceInfo);
                ST_DEV_INFO devInfo = DeviceInfoCtrl.getDevInfo(deviceInfo);
                boolean result = deviceInfoCtrl.casClient.delDetector(VideoGoNetSDK.getLocalSetting(), serverInfo, devInfo, probeNo, 0,
                        "", probeType, probeKey, true);
                if (result) {
                    ret = 0;
                    break;
                }
                // The client error is offset by 380000. For example, a last error of 3 gives
                // 380003, which allows a retry.
                ret = 380000 + deviceInfoCtrl.casClient.getLastError();
                LogUtil.d("DeviceInfoCtrl", "delDetector errorCode == " + ret);
                // Only 380042 and 380003 are retried; every other failure ends the loop with that
                // code.
                if (ret != 380042 && ret != 380003) {
                    break;
                }
                LogUtil.d("DeviceInfoCtrl", "delDetector 重新获取操作码....");
                // The operation code and encrypt key are cleared before the second pass. If that
                // pass also fails with 380003, cnt reaches 2 and 380003 is returned.
                deviceInfo.setOperationCode(null);
                deviceInfo.setEncryptKey(null);
            } while (cnt < 2);
            // Only a successful delete removes the detector from the device's related list.
            if (0 == ret) { // 删除关联的探测器成功
                deviceInfo.delRelatedDetector(probeNo);
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Integer result) {
            dismissWaitDialog();
            // On success mOper becomes 3 and finish() hands the deleted detector back to the
            // caller. Code 380121 gets the offline message, and every other failure the generic
            // one.
            if (result == 0) {
                showToast(R.string.probe_delete_success);
                mOper = 3;
                DetectorSettingActivity.this.finish();
            } else {
                LogUtil.d(TAG, "删除失败原因  errorCode = " + result);
                if (result == 380121) {
                    showToast(R.string.detector_delete_offline);
                } else {
                    showToast(R.string.alarm_message_del_fail_txt);
                }
            }
        }
    }
}
