/*
 * Shows and edits a device's motion-detection alarm settings: the alarm on/off switch, the
 * scheduled defence plan, the alarm tone, detection sensitivity, the detection area and the PIR
 * area. onCreate resolves the device and camera from intent extras and wires the click listeners
 * once. onResume calls setupUi every time the page returns, which builds a working copy of the
 * defence plan, sets each row's visibility from the device's support flags and starts background
 * queries for the area and sensitivity. The alarm switch may show a confirmation dialog before
 * SetDetectionAlertTask sends the new global status, and the plan switch flips the working plan
 * before ModifyDefencePlan uploads it. Both tasks write the outcome back into the shared device or
 * camera object and repaint the page, while the other rows open separate setting screens with the
 * device id as an extra.
 */
package com.oblatix.devicemgt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.cameraalarm.CameraAlarmTimeOpen;
import com.oblatix.devicemgt.area.AlarmDetectAreaSettingActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.NotificationUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.cameralist.CameraUtil;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.devicemgt.CalculateDefencePlan;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.api.v3.DeviceApi;
import com.videogo.pre.http.bean.v3.device.DeviceSensitivityResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.restful.bean.resp.AlgorithmInfo;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Keeps no settings of its own: state lives in the DeviceInfoEx and CameraInfoEx objects from the
 * managers. The fields hold view references, the working copy of the plan and the last area and
 * sensitivity results that the click handlers read.
 */
public class DetectionAlertActivity extends RootActivity {

    /**
     * Log tag, used when the C3A sensitivity query fails.
     */
    private static final String TAG = DetectionAlertActivity.class.getSimpleName();

    private TitleBar mTitleBar;
    /**
     * Row holding the alarm on/off switch. It is hidden when the device supports protection mode.
     */
    private LinearLayout mDetectionAlertLly;
    /**
     * Alarm on/off switch. Its background is painted on or off from isDefenceEnable in
     * setupAlertTime.
     */
    private Button mDetectionAlertButton;
    /**
     * Parent of the alarm-time row. It is hidden when no plan can be built or when protection mode
     * is supported.
     */
    private ViewGroup mAlertTimeParentLayout;
    private ViewGroup mAlertTimeLayout;
    /**
     * Parent of the alarm-tone row. It is shown only for a non-zero alarm voice flag, and hidden
     * again when defence is off without protection mode.
     */
    private ViewGroup mAlertModeParentLayout;
    private ViewGroup mAlertModeLayout;
    private TextView mAlertModeStateView;
    /**
     * Sensitivity row. It is hidden for a zero support flag, and also when defence is off without
     * protection mode.
     */
    private ViewGroup mAlertSensibilityLayout;
    private TextView mAlertSensibilityStateView;
    /**
     * Spinner shown while a sensitivity query runs. hideQueryAnim swaps it for the retry icon on
     * failure.
     */
    private ProgressBar mAlertSensibilityProgressBar;
    private ImageView mAlertSensibilityRetry;
    private TextView mAlertTimeDescription;
    private TextView mAlarmPlanTip, mAlertModeTip;
    /**
     * Plan switch. A tap toggles enable on the working plan and uploads it, and its background
     * reflects defencePlan.
     */
    private TextView alertTimeSwithButton;

    /**
     * Detection-area row, bound by ButterKnife in onCreate. It shows only when defence is on and
     * the device reports area support.
     */
    @BindView(R.id.detection_area_layout)
    LinearLayout detectionAreaLayout;
    /**
     * Spinner for the area query. setupMotionDetectArea shows it and the result handler hides it.
     */
    @BindView(R.id.detection_area_loading_pb)
    ProgressBar detectionAreaLoading;
    /**
     * Retry icon for the area query, shown on failure. Its click reruns setupMotionDetectArea.
     */
    @BindView(R.id.detection_area_retry)
    ImageView detectionAreaRetry;
    @BindView(R.id.alarm_detection_area_state)
    TextView alarmDetectionAreaState;
    /**
     * PIR area row. It is visible only when getSupportPirsetting is exactly 1.
     */
    private LinearLayout alertAreaLayout;

    private DeviceManager mDeviceManager;
    private CameraManager mCameraManager;
    private LocalInfo mLocalInfo;
    /**
     * Device looked up by the id extra. onCreate and onResume finish the page when it is null.
     */
    private DeviceInfoEx mDevice;
    /**
     * Camera for the requested channel. It may stay null, in which case initViews attaches no
     * listeners and non-IPC defence reads as off.
     */
    private CameraInfoEx mCamera;
    /**
     * Working copy of the stored plan, edited by the plan switch. The stored plan is only replaced
     * after a successful upload.
     */
    private DefencePlanInfo defencePlan;
    private CalculateDefencePlan mCalculateAlertPlan;
    /**
     * Area info from the last successful query. It is null while a query runs or after a failure,
     * and then a tap on the area row does nothing.
     */
    private AlarmMotionDetectAreaInfo alarmMotionDetectAreaInfo;
    /**
     * True when the device reports protection-mode support. Derived once in initData, it hides the
     * alarm switch and time rows in setupUi.
     */
    private boolean isSupportProtection = false;
    /**
     * Value of the From extra. Together with isW2s it routes the sensitivity row to
     * CameraAlertSensibilityActivity.
     */
    private String fromCamera;
    private Boolean isW2s;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before binding, and binding and findViews
        // must run before initData and initViews touch the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detection_alert_page);
        ButterKnife.bind(this, this);
        findViews();
        initData();
        // An unknown device id leaves nothing to show, so the page closes before the title and
        // listeners are set up.
        if (mDevice == null) {
            finish();
            return;
        }
        initTitleBar();
        // initViews only wires listeners. Content is filled later by setupUi in onResume, which
        // also repaints after returning from child screens.
        initViews();
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mDetectionAlertLly = (LinearLayout) findViewById(R.id.detection_alert_lly);
        mDetectionAlertButton = (Button) findViewById(R.id.detection_alert_button);
        mAlertTimeParentLayout = (ViewGroup) findViewById(R.id.alert_time_parent_layout);
        mAlertTimeLayout = (ViewGroup) findViewById(R.id.alert_time_layout);
        mAlertModeParentLayout = (ViewGroup) findViewById(R.id.alert_mode_parent_layout);
        mAlertModeLayout = (ViewGroup) findViewById(R.id.alert_mode_layout);
        mAlertModeStateView = (TextView) findViewById(R.id.alert_mode_state);
        mAlertModeTip = (TextView)findViewById(R.id.alert_mode_tip);
        mAlarmPlanTip = (TextView)findViewById(R.id.alarm_plan_tip);
        alertTimeSwithButton = (TextView)findViewById(R.id.alert_time_swith_button);
        mAlertSensibilityLayout = (ViewGroup) findViewById(R.id.alert_sensibility_layout);
        mAlertSensibilityStateView = (TextView) findViewById(R.id.alert_sensibility_state);
        mAlertSensibilityProgressBar = (ProgressBar) findViewById(R.id.alert_sensibility_progress);
        mAlertSensibilityRetry = (ImageView) findViewById(R.id.alert_sensibility_retry);
        alertAreaLayout = (LinearLayout) findViewById(R.id.alert_area_layout);
        mAlertTimeDescription = (TextView) findViewById(R.id.alert_time_description);

    }

    /**
     * Opens the area editor only once a query has delivered decoded area info. While the query is
     * loading or after it failed, the tap is ignored.
     */
    @OnClick(R.id.detection_area_layout)
    public void onDefenceAreaClick(View v) {
        if (alarmMotionDetectAreaInfo != null) {
            Intent detectIntent = new Intent(this, AlarmDetectAreaSettingActivity.class);
            detectIntent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
            detectIntent.putExtra("com.mculaviewone.EXTRA_ALARM_INFO", alarmMotionDetectAreaInfo);
            detectIntent.putExtra("com.mculaviewone.FROM_SETTING", true);
            startActivity(detectIntent);
        }
    }

    /**
     * Reruns the area query after a failure, resetting the row to its loading state.
     */
    @OnClick(R.id.detection_area_retry)
    public void onDefenceAreaRetryClick(View v) {
        setupMotionDetectArea();
    }

    /**
     * Reruns the sensitivity query after a failure.
     */
    @OnClick(R.id.alert_sensibility_retry)
    public void onSensibilityRetryClick(View v) {
        setupSensibility();
    }

    /**
     * Loads the detection-area info in the background and shows whether part of the area or all of
     * it is selected. The row's visibility is decided separately from the query.
     */
    private void setupMotionDetectArea(){
        if(null == mDevice){
            return;
        }
        // Any non-zero support flag starts a fresh query. Clearing the cached info first keeps a
        // tap from opening the editor with stale data while loading.
        if(mDevice.getSupportMotionDetectArea() != 0 ){
            alarmMotionDetectAreaInfo = null;
            detectionAreaLoading.setVisibility(View.VISIBLE);
            detectionAreaRetry.setVisibility(View.GONE);
            alarmDetectionAreaState.setText("");
            new HikAsyncTask<Object,Object,AlarmMotionDetectAreaInfo>(){
                @Override
                protected AlarmMotionDetectAreaInfo doInBackground(Object... params) {
                    try {
                        // When no camera was resolved, channel 1 is used.
                        return VideoGoNetSDK.getInstance().getMotionDetectArea(mDevice
                                .getDeviceID(),mCamera == null ? 1 : mCamera.getChannelNo());
                    } catch (VideoGoNetSDKException e) {
                        // An SDK error becomes a null result, which the UI thread shows as a
                        // failure with the retry icon.
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(AlarmMotionDetectAreaInfo alarmMotionDetectAreaInfo) {
                    super.onPostExecute(DetectionAlertActivity.this.alarmMotionDetectAreaInfo);
                    // The parameter shadows the field, so this check is on the fresh result and
                    // not on the cached one.
                    if(alarmMotionDetectAreaInfo == null){
                        detectionAreaLoading.setVisibility(View.GONE);
                        detectionAreaRetry.setVisibility(View.VISIBLE);
                        alarmDetectionAreaState.setText(R.string.alarm_area_fail_hint);
                        return;
                    }
                    // Decodes the raw area data for this device model before caching it, so
                    // isPartAreaSelect and the editor work on decoded areas.
                    alarmMotionDetectAreaInfo.decodeDataToArea(mDevice.getEnumModel());
                    DetectionAlertActivity.this.alarmMotionDetectAreaInfo = alarmMotionDetectAreaInfo;
                    detectionAreaLoading.setVisibility(View.GONE);
                    // The label reads part when only some areas are selected, and all otherwise.
                    if(DetectionAlertActivity.this.alarmMotionDetectAreaInfo.isPartAreaSelect()){
                        alarmDetectionAreaState.setText(R.string.alarm_area_part);
                    }else{
                        alarmDetectionAreaState.setText(R.string.alarm_area_all);
                    }
                }
            }.execute();
        }else{
            detectionAreaLayout.setVisibility(View.GONE);
        }

        // The query above still runs when defence is off, but in that case the row stays hidden.
        if(mDevice.isDefenceOn() && mDevice.getSupportMotionDetectArea() != 0 ){
            detectionAreaLayout.setVisibility(View.VISIBLE);
        }else {
            detectionAreaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Last C3A sensitivity from the v3 query; -1 means the response had no value. It starts at 0,
     * and the row opens the C3A editor only for a value above 0.
     */
    private int mMotionDetectSensitivity;

    /**
     * Queries sensitivity by one of two routes and labels the row low, middle or high. Both routes
     * end in hideQueryAnim, which hides the spinner and shows the retry icon and fail hint on
     * failure.
     */
    private void setupSensibility(){
        if (null == mDevice) {
            return;
        }

        // A zero support flag leaves the row untouched, since setupUi has already hidden it.
        if (mDevice.getSupportSensibilityAdjust() != 0) {
            mAlertSensibilityProgressBar.setVisibility(View.VISIBLE);
            mAlertSensibilityRetry.setVisibility(View.GONE);
            mAlertSensibilityStateView.setText("");

            // C3A devices with support flag 3 use the v3 REST call. All other devices read the
            // algorithm config list.
            if (mDevice.getEnumModel() == DeviceModel.C3A
                    && mDevice.getSupportSensibilityAdjust() == 3) {
                // The request runs on the io scheduler and delivers on the main thread, so onNext
                // can update views directly.
                RetrofitFactory.createV3()
                        .create(DeviceApi.class)
                        .getMotionDetectSensitivity(mDevice.getDeviceID(), 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<DeviceSensitivityResp>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(DeviceSensitivityResp deviceSensitivityResp) {
                                // Success needs both a response and a value other than -1.
                                // Anything else logs a failure and shows the retry icon.
                                boolean getSuccessFlag = false;
                                if (deviceSensitivityResp != null) {
                                    mMotionDetectSensitivity =
                                            deviceSensitivityResp.getSensitivityValue(3);
                                    if (mMotionDetectSensitivity != -1) {
                                        getSuccessFlag = true;
                                        // Three bands: below 33 reads low, 33 to 65 reads middle,
                                        // 66 and above reads high. For example, 50 gives middle.
                                        if (mMotionDetectSensitivity < 33) {
                                            mAlertSensibilityStateView.setText(R.string.low);
                                        } else if (mMotionDetectSensitivity < 66) {
                                            mAlertSensibilityStateView
                                                    .setText(R.string.middle);
                                        } else {
                                            mAlertSensibilityStateView.setText(R.string.high);
                                        }
                                    }
                                }
                                if (!getSuccessFlag) {
                                    failedToGetSensitivity();
                                }
                                // Runs after the label is set. On success the label stays; on
                                // failure hideQueryAnim overwrites it with the fail hint.
                                hideQueryAnim(getSuccessFlag);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A network or parse error is treated like an empty response.
                                failedToGetSensitivity();
                                hideQueryAnim(false);
                            }

                            @Override
                            public void onComplete() {
                            }

                            private void failedToGetSensitivity() {
                                LogUtil.log(TAG,"Failed to get motion detect sensitivity!");
                            }
                        });

            } else {
                // Picks the first algorithm entry whose type is "0". On multi-channel devices the
                // entry must also match the camera's channel.
                new HikAsyncTask<String, Void, AlgorithmInfo>() {

                    @Override
                    protected AlgorithmInfo doInBackground(String... params) {
                        try {
                            List<AlgorithmInfo> algorithmInfos = VideoGoNetSDK.getInstance()
                                    .getAlgorithmConfig(mDevice.getDeviceID());
                            if (algorithmInfos != null) {
                                for (AlgorithmInfo info : algorithmInfos) {
                                    if (CameraUtil.hasMultipleChannels(mDevice)) {
                                        if (info.channel == mCamera.getChannelNo() && "0".equals(
                                                info.type)) {
                                            return info;
                                        }
                                    } else {
                                        if ("0".equals(info.type)) {
                                            return info;
                                        }
                                    }
                                }
                            }
                        } catch (VideoGoNetSDKException e) {
                            e.printStackTrace();
                        }
                        // A null list, no match or an SDK error all return null, which the UI
                        // thread shows as a failure.
                        return null;
                    }

                    @Override
                    protected void onPostExecute(AlgorithmInfo algorithmInfo) {
                        super.onPostExecute(algorithmInfo);
                        boolean getSuccessFlag = false;
                        if (algorithmInfo != null) {
                            getSuccessFlag = true;
                        }
                        // Hides the spinner before the parse, so the failure path can return early
                        // with the retry icon already shown.
                        hideQueryAnim(getSuccessFlag);
                        if (!getSuccessFlag) {
                            return;
                        }
                        // value holds a decimal string, and its bands differ from the C3A scale.
                        // For example, 3 reads low, 4 or 5 reads middle, and 6 or above reads
                        // high.
                        int sensitivity = Integer.parseInt(algorithmInfo.value);
                        if (sensitivity < 4) {
                            mAlertSensibilityStateView.setText(R.string.low);
                        } else if (sensitivity < 6) {
                            mAlertSensibilityStateView.setText(R.string.middle);
                        } else {
                            mAlertSensibilityStateView.setText(R.string.high);
                        }
                    }

                }.execute();
            }
        }
    }

    /**
     * Ends the sensitivity query display. The spinner always goes away, and on failure the retry
     * icon and a fail hint replace the label.
     */
    private void hideQueryAnim(boolean getSuccess) {
        mAlertSensibilityProgressBar.setVisibility(View.GONE);
        if (!getSuccess) {
            mAlertSensibilityRetry.setVisibility(View.VISIBLE);
            mAlertSensibilityStateView.setText(R.string.alarm_area_fail_hint);
        } else {
            mAlertSensibilityRetry.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the intent extras and resolves the device and camera. The channel defaults to 1 when
     * its extra is absent, and isW2s defaults to false.
     */
    private void initData() {
        mDeviceManager = DeviceManager.getInstance();
        mCameraManager = CameraManager.getInstance();
        mLocalInfo = LocalInfo.getInstance();
        String deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        int channelNo = getIntent().getIntExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 1);
        fromCamera = getIntent().getStringExtra("From");
        isW2s = getIntent().getBooleanExtra("DEVICE_IS_W2S", false);
        mDevice = mDeviceManager.getDeviceInfoExById(deviceId);
        // The camera manager is tried first, and the camera related to the device for that channel
        // is the fallback. Both may yield null.
        mCamera = CameraManager.getInstance().getCameraInfoEx(deviceId, channelNo);
        if(mCamera == null && mDevice != null) {
            mCamera = mDevice.getRelatedCamera(channelNo);
        }
        mCalculateAlertPlan = new CalculateDefencePlan(this);
        // Protection support is fixed here for the lifetime of the page. It is false when the
        // device is unknown.
        isSupportProtection = null == mDevice ? false : (mDevice.getSupportProtectionMode() != 0);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.detail_defend_c1_c2_f1);
        // The back button goes through onBackPressed, so it behaves like the system back key.
        mTitleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DetectionAlertActivity.this.onBackPressed();
            }

        });
    }

    /**
     * One listener shared by the rows, dispatching on view id. It stays null when initViews
     * returns early, and setupDetectionAlert then attaches null to the tone row.
     */
    private View.OnClickListener mOnClickListener;

    private void initViews() {
        // Without a device and a camera nothing is wired, so every row ignores taps.
        if (mDevice == null || mCamera == null) {
            return;
        }

        mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.detection_alert_button:
                        setDetectionAlert();
                        break;
                    case R.id.alert_time_swith_button:
                        // Flips only the working copy. The stored plan changes after
                        // ModifyDefencePlan succeeds; on failure the task reloads the copy from
                        // the stored plan.
                        defencePlan.setEnable(defencePlan.getEnable() == 0 ? 1 : 0);
                        new ModifyDefencePlan().execute(defencePlan.toJson());
                        break;
                    case R.id.alert_time_layout:
                        // Editing the schedule needs both v17 support and a non-zero plan flag.
                        // Otherwise a not-supported toast is shown.
                        if (mDevice.isSupportV17() && mDevice.getSupportDefencePlan() != 0) {
                            Intent intent = new Intent(DetectionAlertActivity.this,
                                    CameraAlarmTimeOpen.class);
                            intent.putExtra("deviceSerial", mCamera.getDeviceSerial());
                            intent.putExtra("channelNo", mCamera.getChannelNo());
                            startActivity(intent);
                        } else {
                            showToast(R.string.device_detail_defence_not_support);
                        }
                        break;
                    // This row is only clickable when setupDetectionAlert attached the listener,
                    // which requires an alarm voice flag of exactly 1.
                    case R.id.alert_mode_layout:
                        Intent intent = new Intent(DetectionAlertActivity.this,
                            DeviceDefenceWarningToneActivity.class);
                        intent.putExtra("serialno", mDevice.getDeviceID());
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                        break;
                    case R.id.alert_sensibility_layout:
                         //w2s
                        if (fromCamera != null && fromCamera.equals("Camera") && isW2s) {
                            intent = new Intent(DetectionAlertActivity.this,
                                    CameraAlertSensibilityActivity.class);
                            intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
                            intent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO",mCamera.getChannelNo());
                            startActivity(intent);
                            return;
                        }

                        // For C3A with flag 3, the editor opens only after the query delivered a
                        // value above 0, and that value is passed along. Until then the tap does
                        // nothing.
                        if (mDevice.getEnumModel() == DeviceModel.C3A
                                && mDevice.getSupportSensibilityAdjust() == 3) {
                            if (mMotionDetectSensitivity > 0) {
                                Intent c3aIntent = new Intent(DetectionAlertActivity.this,
                                        C3aAlarmSensitivitySettingActivity.class);
                                c3aIntent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID",
                                        mDevice.getDeviceID());
                                c3aIntent.putExtra("com.mculaviewone.FROM_SETTING", true);
                                c3aIntent.putExtra(
                                        "com.mculaviewone.EXTRA_MOTION_DETECT_SENSITIVITY",
                                        mMotionDetectSensitivity);
                                startActivity(c3aIntent);
                            }

                        } else if (mDevice.getSupportSensibilityAdjust() == 2) {
                            // Flag 2 selects the C31 screen. Any other non-zero flag falls through
                            // to the generic sensitivity screen.
                            Intent c31Intent = new Intent(DetectionAlertActivity.this,
                                    C31AlertSensibilityActivity.class);
                            c31Intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
                            startActivity(c31Intent);
                        } else {
                            intent = new Intent(DetectionAlertActivity.this,
                                    AlertSensibilityActivity.class);
                            intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
                            startActivity(intent);
                        }
                        break;
                    case R.id.alert_area_layout:
                        HikStat.logEvent(1400002);
                        // Doorbell models open the door-ring area page, and every other model
                        // opens the lighter area page.
                        RNActivityUtils.startPirSetting(
                                DetectionAlertActivity.this, mDevice.getDeviceID(),
                                (mDevice.getEnumModel() == DeviceModel.DOORBELL
                                        || mDevice.getEnumModel() == DeviceModel.DOORBELL_BATTERY
                                        || mDevice.getEnumModel() == DeviceModel.DOORBELL_HIK)
                                        ?
                                        "DoorRingAreaSetting" :
                                        "LighterAreaSetting", false);
                        break;
                    default:
                        break;
                }
            }
        };
        // The tone row is not wired here: setupDetectionAlert attaches or clears its listener
        // depending on alarm voice support.
        alertTimeSwithButton.setOnClickListener(mOnClickListener);
        mDetectionAlertButton.setOnClickListener(mOnClickListener);
        mAlertTimeLayout.setOnClickListener(mOnClickListener);
        mAlertSensibilityLayout.setOnClickListener(mOnClickListener);
        alertAreaLayout.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onResume() {
        // Runs setupUi on every return, so values changed in child screens show up. The null check
        // covers a page that onCreate has already asked to finish.
        super.onResume();
        if (mDevice == null) {
            finish();
            return;
        }
        setupUi();
    }

    /**
     * Rebuilds the page from the shared device and camera objects and starts the area and
     * sensitivity queries. It runs on each resume and after a successful alarm toggle.
     */
    private void setupUi() {
        // IPC devices keep their plan on the device with channel 0. Other devices keep it on the
        // camera's defence info with the camera's channel.
        if (mDevice.isIpcDevice()) {
            if (mDevice.getSupportDefencePlan() != 0) {
                // A missing plan is created disabled and stored back, so later reads and the
                // rollback in ModifyDefencePlan find one.
                if (null == mDevice.getDefencePlan()) {
                    DefencePlanInfo plan = new DefencePlanInfo();
                    plan.setChannelNo(0);
                    plan.setSubSerial(mDevice.getDeviceID());
                    plan.setEnable(0);
                    mDevice.setDefencePlan(plan);
                }
                // The page edits a copy, so the stored plan is only changed by a successful
                // upload.
                defencePlan = mDevice.getDefencePlan().newCopy();
            } else {
                mAlertTimeParentLayout.setVisibility(View.GONE);
                mAlertTimeDescription.setVisibility(View.GONE);
            }
        } else {
            // Without a camera or its defence info there is no plan to show, so the time rows are
            // hidden.
            if (mCamera != null && null != mCamera.getDefenceInfo()) {
                if (null == mCamera.getDefenceInfo().getDefencePlan()) {
                    DefencePlanInfo plan = new DefencePlanInfo();
                    plan.setChannelNo(mCamera.getChannelNo());
                    plan.setSubSerial(mDevice.getDeviceID());
                    plan.setEnable(0);
                    mCamera.getDefenceInfo().setDefencePlan(plan);
                }
                defencePlan = mCamera.getDefenceInfo().getDefencePlan().newCopy();
            } else {
                mAlertTimeParentLayout.setVisibility(View.GONE);
                mAlertTimeDescription.setVisibility(View.GONE);
            }
        }
        // Initial visibility comes from the support flags. The protection and defence checks below
        // can still override it.
        mAlertSensibilityLayout.setVisibility(mDevice.getSupportSensibilityAdjust() == 0 ? View.GONE : View.VISIBLE);
        mAlertModeParentLayout.setVisibility(mDevice.getSupportAlarmVoice() == 0 ? View.GONE : View.VISIBLE);
        if (mDevice.getSupportPirsetting() == 1) {
            alertAreaLayout.setVisibility(View.VISIBLE);
        } else {
            alertAreaLayout.setVisibility(View.GONE);
        }

        // defencePlan must be built above before setupAlertTime reads it to paint the plan switch.
        setupAlertTime();
        setupDetectionAlert();
        setupMotionDetectArea();
        setupSensibility();

        // Protection-mode devices hide the alarm switch and the time rows, whatever was decided
        // above.
        if (isSupportProtection) {
            mDetectionAlertLly.setVisibility(View.GONE);
            mAlertTimeParentLayout.setVisibility(View.GONE);
            mAlertTimeDescription.setVisibility(View.GONE);

        }

        // With defence off and no protection mode, the dependent rows are hidden, overriding the
        // support-flag visibility set earlier.
        if (!isSupportProtection && !isDefenceEnable()) {
            alertAreaLayout.setVisibility(View.GONE);
            mAlertSensibilityLayout.setVisibility(View.GONE);
            mAlertModeParentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles global defence. The current state picks the target, so on sends 0 and off sends 1,
     * and the local confirm setting decides whether a dialog asks first.
     */
    private void setDetectionAlert() {
        // Requires v17 support and a defence flag of exactly 1.
        if (!mDevice.isSupportV17() || mDevice.getSupportDefence() != 1) {
            showToast(R.string.device_detail_defence_not_support);
            return;
        }
        final boolean isToClose = isDefenceEnable();
        // With confirmation on, the dialog wording depends on whether a schedule is active and has
        // a next boundary to mention.
        if (mLocalInfo.defenceConfirmEnabled) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(DetectionAlertActivity.this)
                    .setTitle(isToClose ? R.string.close_alarm_exit_c1_c2_f1 : R.string.open_alarm_exit_c1_c2_f1)
                    .setMessage(R.string.close_alarm_dialog_when_time_open);
            // Closing mentions when the schedule next starts, and opening mentions when it next
            // ends.
            String hint = (isToClose ? mCalculateAlertPlan.getNextStartDescription() : mCalculateAlertPlan.getNextEndDescription());
            // A plan status of 1 with a non-empty hint gives a three-button dialog. The
            // never-prompt button turns confirmation off for later toggles before sending.
            if (mCamera.getDefencePlanStatus() == 1 && !TextUtils.isEmpty(hint)) {
                builder.setMessage(isToClose ? getString(R.string.close_alarm_dialog_when_time_open, hint)
                        : getString(R.string.open_alarm_dialog_when_time_open, hint));
                builder.setPositiveButton(isToClose ? R.string.off : R.string.on, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HikStat.onEvent(isToClose ? HikAction.DD_closeDefence : HikAction.DD_openDefence);
                        new SetDetectionAlertTask().execute(isToClose ? 0 : 1);
                        dialog.dismiss();
                    }
                });
                builder.setNeutralButton(isToClose ? R.string.off_and_prompt_never : R.string.on_and_prompt_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mLocalInfo.disableDefenceConfirm();
                        HikStat.onEvent(isToClose ? HikAction.DD_closeDefence : HikAction.DD_openDefence);
                        new SetDetectionAlertTask().execute(isToClose ? 0 : 1);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.show();
                // Stack the dialog buttons vertically on older Android versions
                try {
                    // Exceptions are swallowed, so a dialog whose button parent is not the
                    // expected LinearLayout only loses the restyling and is still shown.
                    if (Build.VERSION.SDK_INT < 23) {
                        Button button = dialog.getButton(Dialog.BUTTON_POSITIVE);
                        LinearLayout linearLayout = (LinearLayout) button.getParent();
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setGravity(Gravity.CENTER);

                        LinearLayout.LayoutParams btnPositive = (LinearLayout.LayoutParams) button.getLayoutParams();
                        btnPositive.gravity = Gravity.CENTER;
                        btnPositive.width = LinearLayout.LayoutParams.MATCH_PARENT;

                        LinearLayout.LayoutParams btnNeutral = (LinearLayout.LayoutParams) dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getLayoutParams();
                        btnNeutral.gravity = Gravity.CENTER;
                        btnNeutral.width = LinearLayout.LayoutParams.MATCH_PARENT;

                        LinearLayout.LayoutParams btnNegative = (LinearLayout.LayoutParams) dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getLayoutParams();
                        btnNegative.gravity = Gravity.CENTER;
                        btnNegative.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    }
                } catch (Exception e) {
                }
            } else {
                // Without a schedule hint, only closing asks for confirmation.
                if (isToClose) {
                    builder.setMessage(R.string.r_u_sure_to_turn_off_the_motion_detection);
                    builder.setPositiveButton(R.string.off, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HikStat.onEvent(HikAction.DD_closeDefence);
                            new SetDetectionAlertTask().execute(0);
                            dialog.dismiss();
                        }
                    });
                    builder.setNeutralButton(R.string.off_and_prompt_never, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mLocalInfo.disableDefenceConfirm();
                            HikStat.onEvent(HikAction.DD_closeDefence);
                            new SetDetectionAlertTask().execute(0);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog dialog = builder.show();
                    try {
                        if (Build.VERSION.SDK_INT < 23) {
                            Button button = dialog.getButton(Dialog.BUTTON_POSITIVE);
                            LinearLayout linearLayout = (LinearLayout) button.getParent();
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            linearLayout.setGravity(Gravity.CENTER);

                            LinearLayout.LayoutParams btnPositive = (LinearLayout.LayoutParams) button.getLayoutParams();
                            btnPositive.gravity = Gravity.CENTER;
                            btnPositive.width = LinearLayout.LayoutParams.MATCH_PARENT;

                            LinearLayout.LayoutParams btnNeutral = (LinearLayout.LayoutParams) dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getLayoutParams();
                            btnNeutral.gravity = Gravity.CENTER;
                            btnNeutral.width = LinearLayout.LayoutParams.MATCH_PARENT;

                            LinearLayout.LayoutParams btnNegative = (LinearLayout.LayoutParams) dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getLayoutParams();
                            btnNegative.gravity = Gravity.CENTER;
                            btnNegative.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        }
                    } catch (Exception e) {
                    }


                } else {
                    // Turning on without a schedule hint skips the dialog, even when confirmation
                    // is enabled.
                    HikStat.onEvent(HikAction.DD_openDefence);
                    new SetDetectionAlertTask().execute(1);
                }
            }

        } else {
            // 记录直接打开或关闭的log
            HikStat.onEvent(isToClose ? HikAction.DD_closeDefence : HikAction.DD_openDefence);
            new SetDetectionAlertTask().execute(isToClose ? 0 : 1);
        }
    }

    /**
     * Repaints both switches, then labels the tone row. Modes 0, 1 and 2 map to short, long and
     * silent, and any other value maps to custom.
     */
    private void setupDetectionAlert() {
        setupAlertTime();
        if (mDevice.getSupportAlarmVoice() == 1) {
            if (mDevice.getAlarmSoundMode() == 0) {
                mAlertModeStateView.setText(R.string.short_warningtone);
            } else if (mDevice.getAlarmSoundMode() == 1) {
                mAlertModeStateView.setText(R.string.long_warningtone);
            } else if (mDevice.getAlarmSoundMode() == 2) {
                mAlertModeStateView.setText(R.string.silent_warningtone);
            } else {
                mAlertModeStateView.setText(R.string.custom_warningtone);
            }
            // The row becomes clickable only when alarm voice support is exactly 1, and otherwise
            // its listener is cleared.
            mAlertModeLayout.setOnClickListener(mOnClickListener);
        } else {
            mAlertModeLayout.setOnClickListener(null);
        }
    }

    /**
     * IPC devices use the device flag. Others need the camera's defence info with a global status
     * of 1, and missing info counts as off. A non-IPC device without a camera counts as off.
     */
    private boolean isDefenceEnable() {
        // setupAlertTime, setupUi and setDetectionAlert all read this, so it decides both the
        // switch image and the direction of the next toggle.
        if (mDevice.isIpcDevice()) {
            return mDevice.isDefenceOn();
        }
        return mCamera != null && mCamera.getDefenceInfo() != null && mCamera.getDefenceInfo().getGlobalStatus() == 1;
    }

    /**
     * The plan switch shows on only when a working plan exists with enable 1. The alarm switch
     * follows isDefenceEnable.
     */
    private void setupAlertTime() {
        mAlarmPlanTip.setText(R.string.alarm_time_open_alert);
        if (null == defencePlan || 1 != defencePlan.getEnable()) {
            alertTimeSwithButton.setBackgroundResource(R.drawable.autologin_off);
        } else {
            alertTimeSwithButton.setBackgroundResource(R.drawable.autologin_on);
        }
        if (isDefenceEnable()) {
            mDetectionAlertButton
                    .setBackgroundResource(R.drawable.autologin_on);
        } else {
            mDetectionAlertButton
                    .setBackgroundResource(R.drawable.autologin_off);
        }
    }

    /**
     * Sends the global defence status (0 off, 1 on) in the background behind a wait dialog. It
     * then updates the shared device or camera state and repaints, or maps the error code to a
     * toast.
     */
    class SetDetectionAlertTask extends HikAsyncTask<Integer, Void, Boolean> {

        /**
         * Target status passed to execute. onPostExecute reads it for the local update, the
         * messages and the operation report.
         */
        private int mParam;
        /**
         * Error code from a failure. It stays 0 on success and is reported either way.
         */
        private int mErrorCode = 0;
        private Dialog mWaitDialog;

        private SetDetectionAlertTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(DetectionAlertActivity.this);
            // Not cancelable, so the user cannot start another toggle while this request runs.
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            mParam = params[0];
            // 判断网络是否可用
            if (!ConnectionDetector.isNetworkAvailable(DetectionAlertActivity.this)) {
                // No network is given this code, which onPostExecute maps to the network-failure
                // message.
                mErrorCode = 99991;
                return false;
            }
            try {
                // Writes the status under the "Global" key for the camera's serial and channel.
                // The call is made for IPC devices too.
                DeviceInfoCtrl.getInstance().setDefenceStatus(mCamera.getDeviceSerial(), mCamera.getChannelNo(), "Global", mParam);
                return true;
            } catch (CASClientSDKException e) {
                mErrorCode = e.getErrorCode();
            } catch (InnerException e) {
                mErrorCode = e.getErrorCode();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            // On success the local state is updated without refetching: IPC devices set the device
            // flag, and others set the camera's defence global status when that info exists.
            if (result) {
                if (mDevice.isIpcDevice()) {
                    mDevice.setDefence(mParam);
                } else {
                    if (mCamera.getDefenceInfo() != null) {
                        mCamera.getDefenceInfo().setGlobalStatus(mParam);
                    }
                }
                if (mParam == 1) {
                    NotificationUtils.checkNotificationEnable(DetectionAlertActivity.this);
                }
                showToast(mParam == 1 ? R.string.alarm_setted_success : R.string.alarm_setted_close_success);
                // setupUi rebuilds everything, because defence state gates the visibility of
                // several rows.
                setupUi();
            } else {
                String hint;
                if (mParam == 1) {
                    hint = getString(R.string.detail_open_alarm_fail);
                } else {
                    hint = getString(R.string.detail_close_alarm_fail);
                }
                String errorInfo;
                // Groups error codes into user messages, each followed by the open or close
                // failure hint in brackets.
                switch (mErrorCode) {
                    case 99991:
                    case 380203:
                    case 380204:
                    case 380209:
                    case 380212:
                    case 380213:
                        errorInfo = getResources().getString(R.string.defence_network_fail)
                                + "(" + hint + ")";
                        break;
                    case 99995:
                    case 380123:
                    case 380125:
                        // These codes read as a connection failure when the camera is online, and
                        // as device-not-found otherwise.
                        if (null != mCamera && mCamera.isOnline()) {
                            errorInfo = getResources().getString(R.string.connect_fail) + "(" + hint + ")";
                        } else {
                            errorInfo = getResources().getString(R.string.realplay_fail_device_not_exist) + "(" + hint + ")"; 
                        }
                        break;
                    case 99997:
                        // Session and hardware codes hand off to ActivityUtils and return early,
                        // which also skips the operation report below.
                        ActivityUtils.handleSessionException(DetectionAlertActivity.this);
                        return;
                    case 380121:
                        // Besides the message, this code marks the device status as 0 locally.
                        mDevice.setDeviceStatus(0);
                        errorInfo = getResources().getString(R.string.realplay_fail_device_not_exist) + "(" + hint + ")";
                        break;
                    case 101014:
                        errorInfo = getResources().getString(R.string.password_error) + "(" + hint + ")";
                        break;
                    case 102020:
                        errorInfo = getResources().getString(R.string.version_unsupport) + "(" + hint + ")";
                        break;
                    case 106002:
                    case 380128:
                        ActivityUtils.handleHardwareError(DetectionAlertActivity.this, null);
                        return;
                    default:
                        // Unknown codes show the raw number, for example "(12345), " followed by
                        // the hint.
                        errorInfo = getResources().getString(R.string.unknow_error) + "(" + mErrorCode + "), " + hint;
                        break;
                }
                showToast(errorInfo);
            }
            // Reports operation type 1 for turning on and 2 for turning off, along with the error
            // code.
            reportDeviceOperationInfo(mDevice, mParam == 1 ? 1 : 2, mErrorCode);
        }

    }

    /**
     * Hands the report to the default thread pool, so the UI thread does not wait. Its result is
     * not observed.
     */
    private void reportDeviceOperationInfo(final DeviceInfoEx device, final int opType, final int errorCode) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                DeviceInfoCtrl.getInstance().reportOperationInfo(device, opType, errorCode);
            }
        });
    }

    /**
     * Uploads the working plan's JSON. On success it stores a copy as the device's or camera's
     * plan; on failure it restores the working copy from the stored plan, so the switch shows the
     * stored state again.
     */
    class ModifyDefencePlan extends HikAsyncTask<String, Void, Boolean> {
        /**
         * Set only when the SDK throws, and otherwise left at 0.
         */
        private int errorCode;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // params[0] is the JSON from defencePlan.toJson, built at the moment of the click.
                VideoGoNetSDK.getInstance().configDefencePlan(params[0]);
                return true;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                this.errorCode = e.getErrorCode();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                if (mDevice.isIpcDevice()) {
                    // Stores a copy of the working plan, so later toggles never edit the stored
                    // object.
                    mDevice.setDefencePlan(defencePlan.newCopy());
                } else {
                    // Non-IPC devices store the plan on the camera's defence info, the same object
                    // setupUi copied it from.
                    mCamera.getDefenceInfo().setDefencePlan(defencePlan.newCopy());
                }
                // Repaints both switches from the updated plan and refreshes the tone label.
                setupDetectionAlert();
                showToast(defencePlan.getEnable() == 1 ? R.string.alarm_setted_success : R.string.alarm_setted_close_success);
            } else {
                if (mDevice.isIpcDevice()) {
                    // The working copy is reloaded from the stored plan, so the next toggle starts
                    // again from the last uploaded state.
                    defencePlan = mDevice.getDefencePlan().newCopy();
                } else {
                    defencePlan = mCamera.getDefenceInfo().getDefencePlan().newCopy();
                }
                String hint;
                if (defencePlan.getEnable() == 1) {
                    hint = getString(R.string.detail_open_alarm_fail);
                } else {
                    hint = getString(R.string.detail_close_alarm_fail);
                }
                String errorInfo;
                // Session and hardware codes hand off and return. Other codes build a toast of the
                // reason followed by the hint.
                switch (errorCode) {
                    case 99991:
                        errorInfo = getResources().getString(R.string.realplay_set_fail_network) + ", " + hint;
                        break;
                    case 99995:
                        errorInfo = getResources().getString(R.string.alarm_time_submit_fail_by_connect) + ", " + hint;
                        break;
                    case 99997:
                        ActivityUtils.handleSessionException(DetectionAlertActivity.this);
                        return;
                    case 99999:
                        errorInfo = getResources().getString(R.string.alarm_time_submit_fail_by_server) + ", " + hint;
                        break;
                    case 101014:
                        errorInfo = getResources().getString(R.string.alarm_time_submit_fail_by_password) + ", " + hint;
                        break;
                    case 102003:
                        errorInfo = getResources().getString(R.string.realplay_fail_device_not_exist) + ", " + hint;
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(DetectionAlertActivity.this, null);
                        return;
                    default:
                        errorInfo = getResources().getString(R.string.alarm_time_submit_fail_by_error) + ", " + hint;
                        break;
                }
                showToast(errorInfo);
            }
        }

    }


}
