/*
 * Walks a device from network setup to being linked to the account through numbered steps that
 * setConfigStep starts and showConfigStep draws. Step 100 sends Wi-Fi credentials, 101 and 102
 * wait for registration and add the device, 106 and 107 wait after AP, wired or QR setup, 103 and
 * 108 show success, and 1000–1004 are error pages. Discovery messages, SearchDeviceThread
 * callbacks and add results each push the flow to its next step. A one-second countdown on
 * timerHandler drives the timer text and progress bar. Pool threads share wifiConfigManager,
 * configRunning and multicastLock under the activity's monitor, and reportAddResult condenses the
 * collected times and codes into DeviceAddReport.
 */
package com.videogo.add.device.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.utils.WifiSoundConfig;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.DeviceDiscoveryListener;
import com.hikvision.wifi.configuration.DeviceInfo;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.ActivateManager;
import com.videogo.add.device.ActivitiUtil;
import com.videogo.add.device.EmailUtil;
import com.videogo.add.device.HCNETUtil;
import com.videogo.add.device.WifiConfigHelper;
import com.videogo.add.device.WificonfigMediaManager;
import com.videogo.add.device.apconfig.ApConfigPrepateActivity;
import com.videogo.add.device.apconfig.ApConnectDeviceActivity;
import com.videogo.add.device.apconfig.ApReconnectActivity;
import com.videogo.add.device.apconfig.ApReportUtil;
import com.videogo.add.device.choosedevice.ChooseDeviceConfigModeActivity;
import com.videogo.add.device.confwifi.GatherWifiInfoActivity;
import com.videogo.add.device.search.SeriesNumSearchActivity;
import com.videogo.add.device.setting.DeviceTimeSetActivity;
import com.videogo.add.device.step.AutoWifiLineConnectPrepareActivity;
import com.videogo.add.device.step.AutoWifiPrepareStepOneActivity;
import com.videogo.add.device.step.ResetIntroduceActivity;
import com.videogo.add.device.step.ResetStepTwoActivity;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigActivity;
import com.videogo.add.device.wificonnecter.WiFiConnecter;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.log.DeviceAddReport;
import com.videogo.add.log.DeviceApLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.add.qrcode.CaptureActivity;
import com.videogo.add.widget.AddProgressBar;
import com.videogo.cameralist.CameraListCtrl;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.ActivityStack;
import com.videogo.common.HikAsyncTask;
import com.videogo.common.HikHandler;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.eventbus.ApConfigBackEvent;
import com.videogo.eventbus.ApDeviceWifiConfigSuccessEvent;
import com.videogo.eventbus.RefreshDeviceListEvent;
import com.videogo.eventbus.add.AddGoResetPageEvent;
import com.videogo.eventbus.add.AddLineConnectModeEvent;
import com.videogo.exception.ExtraException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.log.scene.SceneErrorLogInfo;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.AnimationUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.common.IMenuSeletedListener;
import com.videogo.widget.common.SelectMenuDialog;
import com.videogo.widget.common.SingleEditText;
import com.videogo.widget.dialog.EZDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

/**
 * The presenter set in onCreate supplies the help pages and the online check used by
 * submitDeviceAdd, and this class receives that check's outcome through onConfigFinished.
 */
public class AutoWifiConnectingActivity extends BaseActivity<AutoWifiConnectingContract.Presenter> implements AutoWifiConnectingContract.View {
    private static final String TAG = "AutoWifiConnectingActivity";

    /**
     * Number of add attempts addCamera makes before it posts MSG_WHAT_CREATE_FAIL. It is static,
     * so the value is shared by every instance of this activity.
     */
    private static int addCameraTryTimes = 3;
    private static int defaultCount = 1;

    @BindView(R.id.btnBack)
    Button mBtnBack;
    @BindView(R.id.btnFinish)
    Button mBtnFinish;
    @BindView(R.id.help)
    TextView mHelp;
    @BindView(R.id.help2)
    TextView mHelp2;
    @BindView(R.id.more_config_method)
    TextView mMoreConfigMethod;
    @BindView(R.id.more_config_method2)
    TextView mMoreConfigMethod2;
    @BindView(R.id.timer)
    TextView mTimer;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.imgLineConnectGuid)
    ImageView mImgLineConnectGuid;
    @BindView(R.id.cancel_btn)
    Button mCancelBtn;

    @BindView(R.id.page_line_prepare)
    LinearLayout mPageLinePrepare;
    @BindView(R.id.page_error)
    LinearLayout mPageError;
    @BindView(R.id.page_add_device)
    LinearLayout mPageAddDevice;

    @BindView(R.id.extra_else)
    View mExtraElse;
    @BindView(R.id.page_voice_wave_config)
    LinearLayout mPageVoiceWaveConfig;

    @BindView(R.id.page_ap_net_complex)
    LinearLayout mPageApNetComplex;
    @BindView(R.id.add_wifi_connect_failed_tip)
    TextView mApWifiConnectFailedQTip;

    @BindView(R.id.tvContactTip)
    TextView mTvContactTip;

    @BindView(R.id.tvStatus)
    TextView mTvStatus;
    @BindView(R.id.tvStatusFailed)
    TextView mTvStatusFailed;
    @BindView(R.id.tvStatusRegister)
    TextView tvStatusRegister;
    @BindView(R.id.tvStatusAdd)
    TextView tvStatusAdd;
    @BindView(R.id.btnRetry)
    Button mErrorPageRetry;
    @BindView(R.id.error_img)
    ImageView mErrorImg;

    @BindView(R.id.btnConfigModeAp)
    Button btnConfigModeAp;
    @BindView(R.id.imgAnimation)
    AddProgressBar mImgAnimation;
    @BindView(R.id.sound_wave_timer)
    TextView mSoundWaveTimer;

    @BindView(R.id.tv_voice_wave_status)
    TextView mTvVoiceWaveStatus;
    @BindView(R.id.btn_voice_wave_finish)
    Button mBtnVoiceWaveFinish;
    @BindView(R.id.tv_voice_wave_tip)
    TextView mTvVoiceWaveTip;
    @BindView(R.id.voice_wave_animation)
    View mVoiceWaveAnimation;

    private boolean isLineConnectFailed;

    int maxCount = 3;

    /**
     * Error page last shown by showAddError (1000–1004), and 0 until the first error.
     * retryCurrentStep, hasMoreConfigMethod, the email text in onClick and the help type in
     * reportAddResult all branch on it.
     */
    private int statusCode = 0;

    private static final int MSG_WHAT_CREATE_SUCCESS = 10;
    private static final int MSG_WHAT_CREATE_FAIL = 12;
    /**
     * MSG_WHAT_BONJOUR_FOUND and MSG_WHAT_TIEMR share the value 0. They stay apart only because
     * each goes to its own handler, bonjourHandler and timerHandler respectively.
     */
    private static final int MSG_WHAT_BONJOUR_FOUND = 0;
    private static final int MSG_WHAT_TIEMR = 0;

    /**
     * Once set, further WIFI discovery messages and the search successes of steps 100 and 107
     * return early, so one connection is handled only once. startWifiConfig clears it for a new
     * attempt.
     */
    private boolean isWifiConnected = false;
    /**
     * Same guard for registration: PLAT discovery messages and the search successes of steps 101
     * and 106 return early once it is true. startWifiConfig clears it.
     */
    private boolean isPlatConnected = false;
    /**
     * The current server search. Each search step replaces it, and checkChannelsAndAdd,
     * addResultHandler and reportAddResult later read its deviceInfo, errorCode and errorDesc.
     */
    SearchDeviceThread searchThread;
    /**
     * Millisecond timestamps where 0 means the point was not reached. reportAddResult sets its
     * bonjour flag from wifiConnectedTime and platConnectedTime, and reports a successful add when
     * addFinishTime is set. Step 100 zeroes them all for a fresh attempt.
     */
    private long retryStartTime = 0;
    private long wifiConnectedTime = 0;
    private long platConnectedTime = 0;
    private long searchFinishTime = 0;
    long addFinishTime = 0;
    private long stepStartTime = 0;
    /**
     * Set when the user quits from the exit dialog or the verify-code dialog. It makes
     * reportAddResult report -2 whatever else happened.
     */
    private boolean isUserCancelled = false;
    /**
     * Server error from the last failed add, or -1 when there is none. It is reportAddResult's
     * fallback result. On page 1004 the values 102002 and 105001 hide the finish button, and on
     * finish the value 105000 picks a different statistic.
     */
    private int lastAddErrorCode = -1;

    /**
     * Per-model capability data taken from configParam. It may be null, and the capability checks
     * in this class then treat the feature as unsupported.
     */
    DeviceConfigInfo deviceConfigInfo;
    DeviceConfigPrama configParam;
    /**
     * The added device. It is filled by addCamera on a pool thread, by onCreate when the flow
     * starts from the list or from settings, or by showAddDeviceFailure for 105000. goToNextPage,
     * ReRegisterTask and submitDeviceAdd read it.
     */
    DeviceInfoEx deviceInfoEx;

    /**
     * Set by the listener registered in onCreate when a found device's serial contains this device
     * ID. The countdown uses its IPv4 address and port when 20 seconds are left, to fetch the
     * device log.
     */
    private SADP_DEVICE_INFO sadpDeviceInfo;

    private WifiInfo wifiInfo;
    private LocalInfo localInfo;

    /**
     * Read from the current Wi-Fi connection in onCreate, when one is available.
     */
    private int linkSpeed;
    private int rssi;
    /**
     * Step last entered through setConfigStep, or the error status set by showAddError; it is -1
     * before either runs. onStart, onStop and the AP tip timer test it for 100 and 106.
     */
    private int currentConfigStep = -1;
    private MediaPlayer mediaPlayer;
    private String maskIpAddress;
    /**
     * Created in onCreate, then created again by startWifiConfig after stopBonjour's pool task has
     * set it to null. On pool threads it is only touched under the activity's monitor.
     */
    private OneStepWifiConfigurationManager wifiConfigManager;
    /**
     * True from startWifiConfig until stopBonjour. It is volatile because pool tasks read it, and
     * they recheck it inside the monitor. A stop that lands before the start task runs makes the
     * start return, and a start that follows a stop makes the stop task skip teardown.
     */
    private volatile boolean configRunning;
    private WiFiConnecter wifiConnecter;
    /**
     * Acquired in startWifiConfig and released at once in stopBonjour. Android drops incoming
     * multicast packets while no such lock is held, and device discovery depends on them.
     */
    private WifiManager.MulticastLock multicastLock;
    private WificonfigMediaManager mediaManager = new WificonfigMediaManager();
    /**
     * Lets onStart skip the restart on the very first start, because onCreate has just begun the
     * step itself.
     */
    private boolean isFirstStart = true;
    private boolean isApConfigStarted = false;
    private boolean isVerifyCodeFirstAttempt = false;
    /**
     * Set when onConfigFinished reports success. In a device-settings flow it forces both results
     * in the report to 1.
     */
    private boolean isConfigSucceeded = false;


    /**
     * Background timer created by startApTimeoutTimer. cancelApTimeoutTimer cancels it and sets it
     * to null, so a later start creates a new one.
     */
    private Timer soundTipTimer;

    /**
     * Opens this screen with the config wrapped by Parcels, under the key that onCreate unwraps.
     * An intent without that extra falls back to DeviceConfigPrama(Intent) in onCreate.
     */
    public static void start2(Context context, DeviceConfigPrama configPrama) {
        Intent intent = new Intent(context, AutoWifiConnectingActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(configPrama));
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 52 is the GatherWifiInfoActivity launch from showQrcodeWifiConfig. On RESULT_OK
        // the report starts fresh and step 107 waits up to 60 s for the device; any other result
        // leaves the page as it was.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 52 && resultCode == Activity.RESULT_OK) {
            DeviceAddReport.getInstance().reset();
            stepStartTime = System.currentTimeMillis();
            setConfigStep(107);

            // Device-settings flows run no server search. Instead, submitDeviceAdd starts the
            // presenter's online check after 8 s, and onConfigFinished repeats it while the
            // countdown still has time.
            if (configParam.isFromDeviceSetting()) {
                mTimer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitDeviceAdd();
                    }
                }, 8000);
            }
        }
    }

    /**
     * 新增wifi配置页面或wifi配置结果页面
     */
    private void showConfigStep(int targetStatus) {
        // Each call first hides the AP trouble overlay, clears the status line and cancels the
        // running countdown. Every case therefore starts from the same state and restarts its own
        // countdown where it needs one.
        mPageApNetComplex.setVisibility(View.GONE);

        mTvStatus.setVisibility(View.VISIBLE);
        mTvStatus.setText("");

        removeCountdown();
        // Countdown length in seconds, used by steps 106 and 107. Step 106 raises it to 90, which
        // matches the 90 s search timeout that setConfigStep gives that step.
        int maxTime = 60;
        switch (targetStatus) {
            case 100:
                // Sound-wave devices show the voice page, whose mSoundWaveTimer is updated on
                // every tick as well. Other devices show the regular progress page with its status
                // texts.
                if (configParam.isSupportSoudWave()) {
                    mPageVoiceWaveConfig.setVisibility(View.VISIBLE);
                    mPageAddDevice.setVisibility(View.GONE);
                } else {
                    mPageVoiceWaveConfig.setVisibility(View.GONE);
                    mPageAddDevice.setVisibility(View.VISIBLE);
                    String tip1 = getString(R.string.auto_wifi_step1_tip3);
                    if (deviceConfigInfo != null) {
                        deviceConfigInfo.isSupportSoundTips();
                    }

                    DeviceConfigInfo.dealTextView(deviceConfigInfo, mTvStatus, "T8", tip1);
                    tvStatusRegister.setText("");
                    tvStatusAdd.setText("");
                    DeviceConfigInfo.dealTextView(deviceConfigInfo, mBtnFinish, "T7", "");
                }

                mPageError.setVisibility(View.GONE);
                mPageLinePrepare.setVisibility(View.GONE);
                mTvTitle.setText(R.string.auto_wifi_title_ap_step1);
                // Both timers start at 60 and the bar at 0 of 60. One step per tick then takes the
                // bar to its 90% cap of 54 before the 60 s search in step 100 times out.
                mImgAnimation.setMax(60);
                mImgAnimation.setProgress(0);
                mTimer.setText("60");
                mSoundWaveTimer.setText("60");

                startCountdown();
                break;

            case 101:
                mPageAddDevice.setVisibility(View.VISIBLE);
                mPageError.setVisibility(View.GONE);
                mPageLinePrepare.setVisibility(View.GONE);
                mPageVoiceWaveConfig.setVisibility(View.GONE);

                mTvTitle.setText(R.string.auto_wifi_title_ap_step1);
                String tip2 = getString(R.string.server_linking);
                if (deviceConfigInfo != null) {
                    deviceConfigInfo.isSupportSoundTips();
                }
                mTvStatus.setText(R.string.network_connect);
                tvStatusAdd.setText("");
                DeviceConfigInfo.dealTextView(deviceConfigInfo, tvStatusRegister, "T9", tip2);
                DeviceConfigInfo.dealTextView(deviceConfigInfo, mBtnFinish, "T10", "");
                // Moves the bar forward to at least a quarter of its maximum, never back. With max
                // 60 and progress 10, 10/60 is about 0.17, below 0.25, so the bar jumps to 15;
                // with progress 40 it stays where it is.
                if (1.0f * mImgAnimation.getProgress() / mImgAnimation.getMax() < 0.25) {
                    mImgAnimation.setProgress((int) (mImgAnimation.getMax() * 0.25));
                }
                // The bar keeps the maximum from the earlier step while the timer restarts at 30,
                // the same length as step 101's 30 s search timeout.
                mTimer.setText("30");

                startCountdown();
                break;

            case 102:
                mPageAddDevice.setVisibility(View.VISIBLE);
                mPageError.setVisibility(View.GONE);
                mPageLinePrepare.setVisibility(View.GONE);
                mPageVoiceWaveConfig.setVisibility(View.GONE);

                mTvTitle.setText(R.string.auto_wifi_title_ap_step1);
                mTvStatus.setText(R.string.network_connect);
                tvStatusRegister.setText(R.string.platform_register);
                tvStatusAdd.setText(R.string.linking_account);
                if (deviceConfigInfo != null) {
                    deviceConfigInfo.isSupportSoundTips();
                }
                mBtnFinish.setVisibility(View.GONE);
                // Same forward-only jump, to three quarters: with max 60, any progress below 45
                // becomes 45.
                if (1.0f * mImgAnimation.getProgress() / mImgAnimation.getMax() < 0.75) {
                    mImgAnimation.setProgress((int) (mImgAnimation.getMax() * 0.75));
                }
                mTimer.setText("30");

                startCountdown();
                break;

            case 103:
                mPageAddDevice.setVisibility(View.VISIBLE);
                mPageError.setVisibility(View.GONE);
                mPageLinePrepare.setVisibility(View.GONE);
                mPageVoiceWaveConfig.setVisibility(View.GONE);

                // Success page. No countdown is restarted, and back and the timer are hidden. Both
                // possible finish labels lead to goToNextPage in onClick, which itself handles the
                // device-settings case.
                mTimer.setVisibility(View.GONE);
                mBtnBack.setVisibility(View.GONE);
                mBtnFinish.setVisibility(View.VISIBLE);
                if (configParam.isFromDeviceSetting()) {
                    mBtnFinish.setText(R.string.complete_txt);
                    mTvTitle.setText(R.string.complete_txt);
                } else {
                    mBtnFinish.setText(R.string.next_step);
                    mTvTitle.setText(R.string.auto_wifi_title_add_device);
                }
                mTvStatus.setText(R.string.device_wifi_connecting_success);
                mImgAnimation.setProgress(mImgAnimation.getMax());
                break;

            // Steps 106 and 107 share this layout. Only the countdown length differs: 90 s for 106
            // and 60 s for 107, and the bar is rescaled to that length.
            case 106:
            case 107:
                if (targetStatus == 106) {
                    maxTime = 90;
                }
                mPageAddDevice.setVisibility(View.VISIBLE);
                mPageError.setVisibility(View.GONE);
                mPageLinePrepare.setVisibility(View.GONE);
                mPageVoiceWaveConfig.setVisibility(View.GONE);

                mTvTitle.setText(R.string.auto_wifi_title_ap_step1);
                mTvStatus.setText(R.string.auto_wifi_step1_tip3);
                tvStatusRegister.setText("");
                tvStatusAdd.setText("");
                if (deviceConfigInfo != null) {
                    deviceConfigInfo.isSupportSoundTips();
                }
                mBtnFinish.setVisibility(View.GONE);
                mImgAnimation.setMax(maxTime);
                mImgAnimation.setProgress(0);
                mTimer.setText(String.valueOf(maxTime));

                startCountdown();
                break;

            case 108:
                // Ends the logging scene, draws the completed state, then opens
                // AutoWifiOfflineConfigSuccessActivity on top of this page.
                AddOblatixSceneLog.endScene();
                mPageAddDevice.setVisibility(View.VISIBLE);
                mPageError.setVisibility(View.GONE);
                mPageLinePrepare.setVisibility(View.GONE);
                mPageVoiceWaveConfig.setVisibility(View.GONE);

                mTimer.setVisibility(View.GONE);
                mBtnBack.setVisibility(View.GONE);
                mBtnFinish.setVisibility(View.VISIBLE);
                mBtnFinish.setText(R.string.complete_txt);
                mTvTitle.setText(R.string.config_success);
                mImgAnimation.setProgress(mImgAnimation.getMax());

                Intent intent = new Intent(this, AutoWifiOfflineConfigSuccessActivity.class);
                startActivity(intent);
                break;

            // 1000 and 1003 share the Wi-Fi failure page. showConfigError offers the AP-mode
            // button only for 1000.
            case 1000:
            case 1003:
                mPageAddDevice.setVisibility(View.GONE);
                mPageError.setVisibility(View.VISIBLE);
                mPageVoiceWaveConfig.setVisibility(View.GONE);

                mTvTitle.setText(R.string.config_net_fail);
                mTvStatusFailed.setText(R.string.net_fail_try_again);
                mErrorPageRetry.setText(R.string.retry);
                mErrorImg.setImageResource(R.drawable.icn_wifi_fail);
                showConfigError(targetStatus);
                break;

            case 1001:
                mPageAddDevice.setVisibility(View.GONE);
                mPageError.setVisibility(View.VISIBLE);
                mPageLinePrepare.setVisibility(View.GONE);
                mTvTitle.setText(R.string.register_oblatix_fail);
                mErrorImg.setImageResource(R.drawable.icn_platform_fail);
                mTvStatusFailed.setText(R.string.register_oblatix_fail_try_again);
                mHelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SceneOperationLogInfo.SceneOperationBuilder operationBuilder = SceneOperationLogInfo.newBuilder();
                        operationBuilder.sceneInfo = AddOpt.CONFIG_CENTER_MORE_HELP;
                        AddOblatixSceneLog.logOperation(operationBuilder.build());
                        HikStat.onEvent(HikAction.ACTION_Wifi_register_more_help);
                        getPresenter().showHelpPageAgain();
                    }
                });
                showConfigError(targetStatus);
                break;

            case 1002:
                mPageAddDevice.setVisibility(View.GONE);
                mPageError.setVisibility(View.VISIBLE);
                mPageLinePrepare.setVisibility(View.GONE);
                mTvStatusFailed.setText(R.string.sorry_acount_fail_try);
                mTimer.setVisibility(View.GONE);

                mErrorImg.setImageResource(R.drawable.icn_number_fail);
                showConfigError(targetStatus);
                break;

            case 1004:
                mPageAddDevice.setVisibility(View.GONE);
                mPageError.setVisibility(View.VISIBLE);
                mPageLinePrepare.setVisibility(View.GONE);
                mTvTitle.setText(R.string.ap_config_failed_tip);
                mTvStatusFailed.setText(R.string.net_fail_try_again);
                mTimer.setVisibility(View.GONE);
                mErrorImg.setImageResource(R.drawable.icn_wifi_fail);

                // For 102002 and 105001 the finish button stays hidden. For other codes it is
                // relabelled Retry, and onClick maps that label to retryCurrentStep.
                if (lastAddErrorCode == 102002 || lastAddErrorCode == 105001) {
                    mBtnFinish.setVisibility(View.GONE);
                } else {
                    mBtnFinish.setText(R.string.retry);
                    mBtnFinish.setVisibility(View.VISIBLE);
                }
                showConfigError(targetStatus);
                break;

            default:
                break;
        }
    }

    private void showConfigError(int errorStatus) {
        // The AP-mode button shows only for error page 1000 and only when the config reports AP
        // mode 1; 1003 never offers it.
        if (deviceConfigInfo != null && deviceConfigInfo.getSupportApMode() == 1
                && errorStatus == 1000) {
            btnConfigModeAp.setVisibility(View.VISIBLE);
            mExtraElse.setVisibility(View.VISIBLE);
        } else {
            btnConfigModeAp.setVisibility(View.GONE);
            mExtraElse.setVisibility(View.GONE);
        }
        // Reads statusCode, so it relies on showAddError having stored the new status before
        // showConfigStep runs. Otherwise the link would follow the previous error.
        if (hasMoreConfigMethod()) {
            mMoreConfigMethod.setVisibility(View.VISIBLE);
        } else {
            mMoreConfigMethod.setVisibility(View.GONE);
        }
        // Each error page sets mHelp's listener here, which logs the tap and opens the presenter's
        // general help page.
        mHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SceneOperationLogInfo.SceneOperationBuilder operationBuilder = SceneOperationLogInfo.newBuilder();
                operationBuilder.sceneInfo = AddOpt.CONFIG_CENTER_MORE_HELP;
                AddOblatixSceneLog.logOperation(operationBuilder.build());
                HikStat.onEvent(HikAction.ACTION_Wifi_more_help);
                getPresenter().showHelpPage();
            }
        });
    }


    /**
     * Fills the voice page's status and button through dealTextView with the keys shown, then
     * swaps the tip text for the sending animation.
     */
    private void showVoiceWaveTip() {
        DeviceConfigInfo.dealTextView(deviceConfigInfo, mTvVoiceWaveStatus, "T6",
                getString(R.string.voice_wave_sending_tip));
        DeviceConfigInfo.dealTextView(deviceConfigInfo, mBtnVoiceWaveFinish, "T7", "");
        mTvVoiceWaveTip.setVisibility(View.GONE);
        mVoiceWaveAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * Drops pending ticks and blanks mTimer. A blank timer is what makes onConfigFinished's parse
     * fail and count the time as 0.
     */
    private void removeCountdown() {
        timerHandler.removeMessages(MSG_WHAT_TIEMR);
        mTimer.setText("");
    }

    /**
     * Posts only the first tick, one second from now. Each tick posts the next while time remains,
     * so callers clear the old chain first (showConfigStep does this through removeCountdown); two
     * chains would count down twice as fast.
     */
    private void startCountdown() {
        Message msg = timerHandler.obtainMessage();
        msg.what = MSG_WHAT_TIEMR;
        msg.obj = mTimer;
        timerHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * One-second ticker shared by every step. It counts the text of the TextView carried in
     * msg.obj down to 0, nudges the progress bar, and triggers the extra SADP work at set
     * remaining times.
     */
    private Handler timerHandler = new HikHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Ticks that arrive after finish() are dropped, which stops the chain.
            if (isFinishing()) {
                return true;
            }
            if (msg.what != MSG_WHAT_TIEMR) {
                return true;
            }
            // The remaining time is stored only as the view's text. Anything that rewrites mTimer,
            // such as showConfigStep or removeCountdown, therefore changes the count.
            TextView timerView = (TextView) msg.obj;
            int oldTime = Integer.parseInt(timerView.getText().toString());
            int newTime = oldTime - 1;
            // At 0 no further tick is posted. The step's search timeout, or onConfigFinished in
            // device-settings flows, decides what happens next.
            if (newTime >= 0) {
                timerView.setText(String.valueOf(newTime));
                mSoundWaveTimer.setText(String.valueOf(newTime));
                // Adds one step per tick but caps the bar at 90% of max. With max 60 and progress
                // 53, (53+1)/60 is 0.9, which is not below 0.9, so the bar is set to (int)(60*0.9)
                // = 54 and stays there.
                if ((mImgAnimation.getProgress() + 1f) / mImgAnimation.getMax() < 0.9) {
                    mImgAnimation.setProgress(mImgAnimation.getProgress() + 1);
                } else {
                    mImgAnimation.setProgress((int) (mImgAnimation.getMax() * 0.9));
                }
                Message nextMsg = timerHandler.obtainMessage();
                nextMsg.what = MSG_WHAT_TIEMR;
                nextMsg.obj = timerView;
                timerHandler.sendMessageDelayed(nextMsg, 1000);
            }


            // With 20 seconds left, and only if the SADP search has matched this device, the
            // device log is fetched from its address and port using the verify code. A register
            // log, when present, is copied into DeviceAddReport.
            if (newTime == 20) {
                if (sadpDeviceInfo != null) {
                    LogUtil.errorLog(TAG, "sadp获取设备日志......");
                    HCNETUtil.fetchDeviceApLog(
                            new String(sadpDeviceInfo.szIPv4Address).trim(),
                            sadpDeviceInfo.dwPort,
                            configParam.getVerifycode(),
                            new HCNETUtil.OnGetDevceApLogListener() {
                                @Override
                                public final void onDeviceApLog(DeviceApLog apLogInfo) {
                                    LogUtil.errorLog(TAG, "sadp获取设备日志结束......apLogInfo：" + apLogInfo);
                                    if (apLogInfo != null
                                            && apLogInfo.info != null
                                            && apLogInfo.info.registerLog != null) {
                                        DeviceAddReport.getInstance().registerLog = apLogInfo.info.registerLog;
                                    }
                                }
                            });
                } else {
                    LogUtil.errorLog(TAG, "sadp 没有搜索到 设备......");
                }
            }

            // between 80 and 20 seconds left, search again every 4 seconds
            if (newTime < 80 && newTime > 20 && newTime % 4 == 0) {
                // For a 60 s countdown this fires at 56, 52, …, 24, nine times. For a 90 s
                // countdown it fires at 76 down to 24, fourteen times.
                LogUtil.errorLog(TAG, "sadp 发起一次搜索 设备......");
                ActivateManager.getInstance().restartSearch();
            }

            return true;
        }
    });

    /**
     * Resets the connection flags, takes the multicast lock and starts the optional sound wave on
     * the calling thread. The credential broadcast and discovery then start on a pool thread.
     */
    private void startWifiConfig() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifiManager.createMulticastLock("videogo_multicate_lock");
        // Reference counted, so each acquire needs a matching release. stopBonjour releases this
        // lock once and drops the reference.
        multicastLock.setReferenceCounted(true);
        multicastLock.acquire();

        // Clearing both flags lets bonjourHandler and the search callbacks accept WIFI and PLAT
        // again on a retry.
        isWifiConnected = false;
        isPlatConnected = false;
        configRunning = true;
        if (configParam.isSupportSoudWave()) {
            startVoiceWave();
        }
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                // Holding the activity monitor keeps this from interleaving with stopBonjour and
                // stopConfigAndBonjour. If a stop has already cleared configRunning, the task
                // returns without starting anything.
                synchronized (AutoWifiConnectingActivity.this) {
                if (!configRunning) {
                    return;
                }
                LogUtil.infoLog(TAG, "searchCameraBySN(3)当前线程是否在主线程 = " +
                        (Thread.currentThread() == Looper.getMainLooper().getThread()));
                // The manager is null after stopBonjour's teardown, so a retry builds a new one
                // from the current gateway mask address.
                if (wifiConfigManager == null) {
                    maskIpAddress = BaseUtil.getMaskIpAddress(getApplicationContext());
                    wifiConfigManager = new OneStepWifiConfigurationManager(AutoWifiConnectingActivity.this, maskIpAddress);
                }

                // Falls back to a fixed literal when the stored Wi-Fi password is empty, so
                // startConfig is never handed an empty password.
                String password = "smile";
                if (!TextUtils.isEmpty(configParam.getWifiPassword())) {
                    password = configParam.getWifiPassword();
                }
                // The trailing numbers go to the library unchanged. The return value is only
                // logged, so discovery starts whatever startConfig returned.
                int ret = wifiConfigManager.startConfig(configParam.getWiwiSSid(),
                        password, 5, 200, 0, 10, 20, 10, 20, 200, 1000, 200, 1000);
                if (ret == 2) {
                    LogUtil.debugLog(TAG, "开始向网关地址: " + maskIpAddress + "发送数据.");
                    LogUtil.debugLog(TAG, "T1  = " + System.currentTimeMillis() + ",开始配置到开始发送udp耗费时间 ：" +
                            (System.currentTimeMillis() - stepStartTime) + "ms");
                } else if (ret == 3) {
                    LogUtil.debugLog(TAG, "调用发送接口: 参数异常");
                } else if (ret == 1) {
                    LogUtil.debugLog(TAG, "正在发送，请稍候...");
                }

                // Discovery starts only while the phone is still on Wi-Fi and the page is live.
                // Exceptions are printed and ignored, and the search thread's timeout then ends
                // the step.
                if (!isFinishing()
                        && ConnectionDetector.getConnectionType(AutoWifiConnectingActivity.this) == ConnectionDetector.WIFI
                        && null != wifiConfigManager) {
                    try {
                        wifiConfigManager.startBonjour(deviceDiscoveryListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.debugLog(TAG, "startBonjour....成功");
                }
            }
        });
    }

    /**
     * Shows the sending state, then on a new thread builds the config packet, writes it as a WAV
     * file in the app's files directory and plays it over the music stream.
     */
    private void startVoiceWave() {
        showVoiceWaveTip();
        new Thread(new Runnable() {
            int count = 0;

            @Override
            public void run() {
                count++;
                String waveFile = getFilesDir() + "/voicemsg.wav";
                byte[] password = WifiConfigHelper.buildConfigPacket(AutoWifiConnectingActivity.this, configParam.getWiwiSSid(), configParam.getWifiPassword());
                LogUtil.debugLog(TAG, "startVoiceWaveConfig password length:" + password.length);
                LogUtil.debugLog(TAG, "startVoiceWaveConfig 生成声波文件：" + String.valueOf(
                        WifiSoundConfig.generateWifiConfigWave(waveFile,
                                configParam.getWiwiSSid().getBytes(),
                                password, 0)));

                // Releases any player left from an earlier send, so pressing send again replaces
                // the sound instead of overlapping it.
                releaseMediaPlayer();
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(waveFile);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setLooping(false);
                    // Completion and error both restart playback, so the wave repeats until
                    // releaseMediaPlayer sets mediaPlayer to null. The null checks in these
                    // listeners then stop the repetition.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (null != mediaPlayer) {
                                mediaPlayer.start();
                            }
                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if (null != mediaPlayer) {
                                mediaPlayer.start();
                            }
                            return false;
                        }
                    });
                    try {
                        // A prepare failure is only logged and start is still tried. If start
                        // throws, the outer catch logs it.
                        mediaPlayer.prepare();
                    } catch (Throwable t) {
                        LogUtil.errorLog(TAG, t.toString());
                    }
                    mediaPlayer.start();
                } catch (Throwable t) {
                    LogUtil.debugLog(TAG, "播放器设置声音失败：" + t.toString());
                }
            }
        }).start();
    }

    /**
     * Called from the main thread, the voice thread and pool threads. Clearing the field is what
     * stops the playback listeners from starting the player again.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Throwable e) {
                LogUtil.errorLog(TAG, "", e);
            }
            mediaPlayer = null;
        }
    }

    /**
     * Releases the multicast lock at once on the calling thread. Stopping the broadcast and
     * bonjour runs on the pool and sets wifiConfigManager to null, so the next startWifiConfig
     * builds a new manager; it is skipped when a startWifiConfig came in since.
     */
    private synchronized void stopBonjour() {
        // Cleared before the lock is released and before the teardown task is queued, so a start
        // task still waiting on the monitor sees it and returns.
        configRunning = false;
        if (multicastLock != null) {
            multicastLock.release();
            multicastLock = null;
        }

        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                long curTime = System.currentTimeMillis();
                synchronized (AutoWifiConnectingActivity.this) {
                    if (!configRunning) {
                        stopConfigAndBonjour(false);
                    }
                }
                LogUtil.debugLog(TAG, "stopBonjourOnThread .cost time = " + (System.currentTimeMillis() - curTime) + "ms");
            }
        });
        LogUtil.debugLog(TAG, "stopBonjourOnThread ..................");
    }

    /**
     * Stops only the credential broadcast (configOnly), leaving discovery and the manager in
     * place. This is used after WIFI so that the PLAT message can still arrive.
     */
    private synchronized void stopConfigInBackground() {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                long curTime = System.currentTimeMillis();
                stopConfigAndBonjour(true);
                LogUtil.debugLog(TAG, "stopConfigOnThread .cost time = " + (System.currentTimeMillis() - curTime) + "ms");
            }
        });
    }

    /**
     * Releases the media player in both modes. It returns early when the manager is already null.
     * Full mode stops both the broadcast and discovery and drops the manager; exceptions are only
     * logged.
     */
    private synchronized void stopConfigAndBonjour(boolean configOnly) {
        try {
            releaseMediaPlayer();
            if (wifiConfigManager == null) {
                return;
            }
            if (configOnly) {
                wifiConfigManager.stopConfig();
            } else {
                wifiConfigManager.stopConfig();
                wifiConfigManager.stopBonjour();
                wifiConfigManager = null;
            }
            LogUtil.debugLog(TAG, "stopConfigAndBonjour is invoked...");
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }
    }

    /**
     * Leaves the flow after success. Device-settings flows and devices without time-zone support
     * go to the main tab. Time-zone devices close every setup page and open DeviceTimeSetActivity
     * with the device ID and chime type.
     */
    final void goToNextPage() {
        if (configParam.isFromDeviceSetting()) {
            ActivityUtil.openMainTab();
            finish();
            return;
        }
        if (deviceInfoEx != null) {
            getPresenter();
        }

        if (deviceInfoEx != null && deviceInfoEx.getSupportTimezone() == 1) {
            ActivityStack.getInstance().finishActivitiesOfClass(AutoWifiPrepareStepOneActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(ResetIntroduceActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(ResetStepTwoActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(AutoWifiNetConfigActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(ChooseDeviceConfigModeActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(AutoWifiLineConnectPrepareActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(ApConfigPrepateActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(ApConnectDeviceActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(SeriesNumSearchActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(CaptureActivity.class);
            Intent intent = new Intent(this, DeviceTimeSetActivity.class);
            intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceID());
            intent.putExtra("com.mculaviewoneEXTRA_CHIME_TYPE", configParam.getChimeType());
            startActivity(intent);
            finish();
        } else {
            ActivityUtil.openMainTab();
            finish();
        }
    }

    /**
     * Shows the error page over the wired guide and hides the cancel button. It leaves the error
     * texts as they were; onLineConnectDone follows it with step 107, whose drawing hides the
     * error page again.
     */
    private void showWifiConfigFailed() {
        mCancelBtn.setVisibility(View.GONE);
        mPageLinePrepare.setVisibility(View.GONE);
        mPageError.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.wifi_config_failed_tip);
    }

    /**
     * Reruns the step that failed, keyed by statusCode. In device-settings flows no search thread
     * runs, so the online check is restarted after a delay instead.
     */
    private void retryCurrentStep() {
        SceneOperationLogInfo.SceneOperationBuilder operationBuilder;
        switch (statusCode) {
            case 1000:
                operationBuilder = SceneOperationLogInfo.newBuilder();
                operationBuilder.sceneInfo = AddOpt.CONFIG_CENTER_WIFI_RETRY;
                AddOblatixSceneLog.logOperation(operationBuilder.build());
                HikStat.onEvent(HikAction.ACTION_Wifi_retry);
                setConfigStep(100);

                if (configParam.isFromDeviceSetting()) {
                    mTimer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitDeviceAdd();
                        }
                    }, 8000);
                }
                break;

            case 1001:
                operationBuilder = SceneOperationLogInfo.newBuilder();
                operationBuilder.sceneInfo = AddOpt.CONFIG_CENTER_REGIST_RETRY;
                AddOblatixSceneLog.logOperation(operationBuilder.build());
                setConfigStep(101);

                if (configParam.isFromDeviceSetting()) {
                    mTimer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitDeviceAdd();
                        }
                    }, 8000);
                }
                break;

            case 1002:
                operationBuilder = SceneOperationLogInfo.newBuilder();
                operationBuilder.sceneInfo = AddOpt.CONFIG_CENTER_ADD_RETRY;
                AddOblatixSceneLog.logOperation(operationBuilder.build());
                HikStat.onEvent(HikAction.ACTION_Wifi_register_retry);

                // Clearing the found device info makes step 102 search the server again instead of
                // adding the stale device straight away.
                stepStartTime = System.currentTimeMillis();
                if (null != searchThread) {
                    searchThread.deviceInfo = null;
                }
                setConfigStep(102);

                if (configParam.isFromDeviceSetting()) {
                    mTimer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitDeviceAdd();
                        }
                    }, 5000);
                }
                break;

            // Page 1003 is not retried in place. It leads to a reset or to AP setup through
            // goResetPage.
            case 1003:
                operationBuilder = SceneOperationLogInfo.newBuilder();
                operationBuilder.sceneInfo = AddOpt.CONFIG_CENTER_RESET;
                AddOblatixSceneLog.logOperation(operationBuilder.build());
                goResetPage();
                break;

            case 1004:
                setConfigStep(107);
                if (configParam.isFromDeviceSetting()) {
                    mTimer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitDeviceAdd();
                        }
                    }, 5000);
                }
                break;

            default:
                break;
        }
    }

    /**
     * AP mode 2 leads to the reset instructions; any other mode restarts AP setup. Both paths
     * close the pages above the serial search page.
     */
    private void goResetPage() {
        if (configParam.getSupportApMode() == 2) {
            AddOblatixSceneLog.endScene();
            ActivityStack.getInstance().finishAboveClass(SeriesNumSearchActivity.class);
            ActivityUtil.startActivityWithConfig(this, ResetIntroduceActivity.class, configParam);
            finish();
        } else {
            goApConfig();
        }
    }

    /**
     * Shows the wired-connection guide with a Cancel button. While that button is visible, both
     * the button and back fall through to showWifiConfigFailed.
     */
    final void showLineConnectPage() {
        mCancelBtn.setVisibility(View.VISIBLE);
        mPageLinePrepare.setVisibility(View.VISIBLE);
        mPageError.setVisibility(View.GONE);
        mPageAddDevice.setVisibility(View.GONE);
        mPageApNetComplex.setVisibility(View.GONE);
        mTvTitle.setText(R.string.auto_wifi_line_connect);
        mPageAddDevice.setVisibility(View.GONE);
    }

    /**
     * Records report mode 4 and enters step 107, which redraws the add-device page and starts the
     * 60 s search for the wired device.
     */
    private void onLineConnectDone() {
        DeviceAddReport.getInstance().reset();
        DeviceAddReport.getInstance().configMode = 4;
        isLineConnectFailed = true;
        showWifiConfigFailed();
        setConfigStep(107);
    }

    /**
     * Asks before abandoning a running step. Wait only closes the dialog, and the running step
     * carries on.
     */
    private void showExitConfirm() {
        String exitTip = getString(R.string.auto_wifi_dialog_connecting_msg);
        EZDialog.Builder builder = new EZDialog.Builder(this);
        builder.message = exitTip;
        builder.addButton(DialogInterface.BUTTON_POSITIVE, R.string.update_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SceneOperationLogInfo.SceneOperationBuilder operationBuilder = SceneOperationLogInfo.newBuilder();
                operationBuilder.sceneInfo = AddOpt.CONFIG_CENTER_QUIT;
                AddOblatixSceneLog.logOperation(operationBuilder.build());

                // Marks the cancel before reportAddResult so the report carries -2. It then
                // returns to the serial search page and sets that page's static mOnResume flag.
                isUserCancelled = true;
                reportAddResult();
                SeriesNumSearchActivity.mOnResume = true;
                ActivityStack.getInstance().finishAboveClass(SeriesNumSearchActivity.class);
                finish();
            }
        }).addButton(R.string.wait, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).build().show();
    }

    /**
     * Enters a step: stores it, hides the AP trouble tip and draws the page. Except in
     * device-settings flows, it starts a SearchDeviceThread whose success and failure runnables
     * pick the next step or error page, with the timeout given as the last argument.
     */
    private void setConfigStep(int step) {
        currentConfigStep = step;
        mApWifiConnectFailedQTip.setVisibility(View.GONE);
        SceneOperationLogInfo.SceneOperationBuilder operationBuilder;
        switch (step) {
            case 100:
                HikStat.onEvent(HikAction.ACTION_Wifi_Retry_none);

                showConfigStep(100);
                // Fresh attempt: the timestamps and the last add error are cleared so that
                // reportAddResult only reflects this run.
                stepStartTime = System.currentTimeMillis();
                retryStartTime = System.currentTimeMillis();
                wifiConnectedTime = 0;
                platConnectedTime = 0;
                searchFinishTime = 0;
                addFinishTime = 0;
                lastAddErrorCode = -1;

                startWifiConfig();

                // Device-settings flows skip the server search and rely on submitDeviceAdd polling
                // instead.
                if (!configParam.isFromDeviceSetting()) {
                    searchThread = new SearchDeviceThread(this, configParam.getDeviceId(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    // A WIFI discovery message may already have moved the flow on.
                                    // A server find here means the device is registered, so it
                                    // skips 101 and goes straight to adding.
                                    if (isWifiConnected) {
                                        return;
                                    }
                                    LogUtil.debugLog(TAG, "stopBonjourOnThread 444444");
                                    stopBonjour();
                                    isPlatConnected = true;
                                    isWifiConnected = true;
                                    searchFinishTime = System.currentTimeMillis();
                                    setConfigStep(102);

                                    LogUtil.debugLog(TAG, "超时从服务器获取设备信息成功");
                                }
                            }, new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.debugLog(TAG, "stopBonjourOnThread 44444444444");
                            stopBonjour();
                            searchFinishTime = System.currentTimeMillis();
                            LogUtil.debugLog(TAG, "超时从服务器获取设备信息失败");
                            // Failure reports page 1000 with the search thread's own error code
                            // and text, then sends the report.
                            showAddError(1000, searchThread.errorCode,
                                    searchThread.errorDesc);
                            reportAddResult();
                        }
                    }, 60000L);
                    searchThread.start();
                }
                break;

            case 101:
                operationBuilder = SceneOperationLogInfo.newBuilder();
                operationBuilder.sceneInfo = AddOpt.CONFIG_CENTER_WIFI_SUCCESS;
                AddOblatixSceneLog.logOperation(operationBuilder.build());
                HikStat.onEvent(HikAction.ACTION_Wifi_Retry_wifi);

                // Marks the previous search found before a new SearchDeviceThread replaces it.
                markSearchDone();

                if (!configParam.isFromDeviceSetting()) {
                    searchThread = new SearchDeviceThread(this, configParam.getDeviceId(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (isPlatConnected) {
                                        return;
                                    }
                                    isWifiConnected = true;
                                    isPlatConnected = true;
                                    LogUtil.debugLog(TAG, "stopBonjourOnThread 11111");
                                    stopBonjour();
                                    searchFinishTime = System.currentTimeMillis();
                                    LogUtil.debugLog(TAG, "STATUS_REGISTING 进入STATUS_ADDING_CAMERA ");
                                    setConfigStep(102);

                                    LogUtil.debugLog(TAG, "超时从服务器获取设备信息成功");
                                }
                            }, new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.debugLog(TAG, "stopBonjourOnThread 222222");
                            stopBonjour();
                            searchFinishTime = System.currentTimeMillis();
                            LogUtil.debugLog(TAG, "超时从服务器获取设备信息失败");
                            showAddError(1001, searchThread.errorCode,
                                    searchThread.errorDesc);
                            reportAddResult();
                        }
                    }, 30000L);
                    searchThread.start();
                }
                showConfigStep(101);
                break;

            case 102:
                operationBuilder = SceneOperationLogInfo.newBuilder();
                operationBuilder.sceneInfo = AddOpt.CONFIG_CENTER_REGIST_SUCCESS;
                AddOblatixSceneLog.logOperation(operationBuilder.build());
                ApReportUtil.getInstance().registerSuccessTime = System.currentTimeMillis();

                lastAddErrorCode = -1;
                markSearchDone();

                showConfigStep(102);

                // From device settings, step 102 only draws the page; no search or add runs.
                if (configParam.isFromDeviceSetting()) {
                    break;
                }

                // When the previous search already holds device info, the add starts at once.
                // Otherwise a new search runs, with no timeout argument, and its success leads to
                // the same add.
                if (searchThread != null && searchThread.deviceInfo != null) {
                    LogUtil.debugLog(TAG, "STATUS_ADDING_CAMERA 直接添加 不搜索");
                    checkChannelsAndAdd();
                } else {
                    LogUtil.debugLog(TAG, "STATUS_ADDING_CAMERA 进入搜索");
                    searchThread = new SearchDeviceThread(this, configParam.getDeviceId(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.debugLog(TAG, "STATUS_ADDING_CAMERA 搜索成功");

                                    LogUtil.debugLog(TAG, "服务器获取设备信息成功");
                                    searchFinishTime = System.currentTimeMillis();
                                    checkChannelsAndAdd();
                                }
                            }, new Runnable() {
                        @Override
                        public void run() {
                            searchFinishTime = System.currentTimeMillis();
                            LogUtil.debugLog(TAG, "服务器获取设备信息失败，STATUS_ADDING_CAMERA");
                            LogUtil.debugLog(TAG, "STATUS_ADDING_CAMERA 搜索失败");
                            showAddError(1002, searchThread.errorCode,
                                    searchThread.errorDesc);
                            reportAddResult();
                        }
                    });
                    searchThread.start();
                }

                break;

            case 103:
                // Success: records the finish time so that reportAddResult reports 1, then draws
                // the completed page.
                addFinishTime = System.currentTimeMillis();
                ApReportUtil.getInstance().addSuccessTime = System.currentTimeMillis();
                HikStat.onEvent(HikAction.ACTION_Wifi_Retry_plat);

                reportAddResult();
                showConfigStep(103);
                if (configParam.isFromDeviceSetting()) {
                    stopBonjour();
                }
                break;

            case 106:
                // AP flow: waits 90 s for the device to appear on the server. Success moves to
                // 102, and failure shows page 1003.
                ApReportUtil.getInstance().wifiConfigStartTime = System.currentTimeMillis();
                showConfigStep(106);
                markSearchDone();

                if (!configParam.isFromDeviceSetting()) {
                    searchThread = new SearchDeviceThread(this, configParam.getDeviceId(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (isPlatConnected) {
                                        return;
                                    }
                                    isWifiConnected = true;
                                    isPlatConnected = true;
                                    LogUtil.debugLog(TAG, "stopBonjourOnThread 11111");
                                    stopBonjour();
                                    searchFinishTime = System.currentTimeMillis();
                                    LogUtil.debugLog(TAG, "STATUS_REGISTING 进入STATUS_ADDING_CAMERA ");
                                    setConfigStep(102);

                                    LogUtil.debugLog(TAG, "超时从服务器获取设备信息成功");
                                }
                            }, new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.debugLog(TAG, "stopBonjourOnThread 222222");
                            stopBonjour();
                            searchFinishTime = System.currentTimeMillis();
                            LogUtil.debugLog(TAG, "超时从服务器获取设备信息失败");
                            showAddError(1003, searchThread.errorCode,
                                    searchThread.errorDesc);
                            reportAddResult();
                        }
                    }, 90000L);
                    searchThread.start();
                }
                break;

            case 107:
                showConfigStep(107);
                // Wired, QR and post-result flows: waits 60 s. Success moves to 102, and failure
                // shows page 1004.
                if (!configParam.isFromDeviceSetting()) {
                    searchThread = new SearchDeviceThread(this, configParam.getDeviceId(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (isWifiConnected) {
                                        return;
                                    }
                                    isPlatConnected = true;
                                    isWifiConnected = true;
                                    searchFinishTime = System.currentTimeMillis();
                                    setConfigStep(102);

                                    LogUtil.debugLog(TAG, "超时从服务器获取设备信息成功");
                                }
                            }, new Runnable() {
                        @Override
                        public void run() {
                            searchFinishTime = System.currentTimeMillis();
                            LogUtil.debugLog(TAG, "超时从服务器获取设备信息失败");
                            showAddError(1004, searchThread.errorCode,
                                    searchThread.errorDesc);
                            reportAddResult();
                        }
                    }, 60000L);
                    searchThread.start();
                }
                lastAddErrorCode = -1;
                break;

            // Offline success from device settings: records the finish time, reports, draws page
            // 108 and stops discovery.
            case 108:
                addFinishTime = System.currentTimeMillis();
                ApReportUtil.getInstance().addSuccessTime = System.currentTimeMillis();
                HikStat.onEvent(HikAction.ACTION_Wifi_Retry_plat);

                reportAddResult();

                showConfigStep(108);
                stopBonjour();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the add report from the collected state. For example, if the user cancels at the
     * verify-code dialog after a clean search with no discovery message, bonjour is -1, wifiResult
     * is 1 and addResult is -2.
     */
    final void reportAddResult() {
        int bonjour = 1;
        if (wifiConnectedTime <= 0 && platConnectedTime <= 0) {
            bonjour = -1;
        }
        DeviceAddReport.getInstance().bonjour = bonjour;

        int wifiResult;
        if (searchThread != null) {
            wifiResult = searchThread.errorCode == 0 ? 1 : searchThread.errorCode;
        } else {
            wifiResult = -1;
        }

        // Priority order: a user cancel (-2), then a completed add (1), then a search error (-1),
        // then the last add error, which is -1 when none occurred.
        int addResult;
        if (isUserCancelled) {
            addResult = -2;
        } else if (addFinishTime > 0) {
            addResult = 1;
        } else if (searchThread != null && searchThread.errorCode > 0) {
            addResult = -1;
        } else {
            addResult = lastAddErrorCode;
        }
        // In a device-settings flow a successful online check overrides both results to 1.
        if (configParam.isFromDeviceSetting() && isConfigSucceeded) {
            addResult = wifiResult = 1;
        }
        DeviceAddReport.getInstance().wifiResult = wifiResult;
        DeviceAddReport.getInstance().addResult = addResult;

        // which failure page the user was on
        int helpType = -1;
        // Pages 1000 and 1003 map to help type 1, 1001 to 2 and 1002 to 3; 1004, or no error at
        // all, leaves -1.
        if (statusCode == 1000 || statusCode == 1003) {
            helpType = 1;
        } else if (statusCode == 1001) {
            helpType = 2;
        } else if (statusCode == 1002) {
            helpType = 3;
        }
        DeviceAddReport.getInstance().emailHelp = helpType;
        DeviceAddReport.getInstance().report();
    }

    /**
     * Sets found on the current search thread at most once. Steps 101, 102 and 106, PLAT
     * discovery, the AP trouble tip, onStop and onDestroy call it before moving on or tearing
     * down.
     */
    private void markSearchDone() {
        if (searchThread != null && !searchThread.found) {
            searchThread.found = true;
        }
    }

    /**
     * Stores the status in both statusCode and currentConfigStep before drawing, because
     * showConfigStep calls showConfigError, which reads statusCode. It stops the countdown and
     * logs a scene error; only pages 1000 and 1002 also get a code-specific status text.
     */
    private void showAddError(int errorStatus, int errorCode, String errorMsg) {
        statusCode = errorStatus;
        currentConfigStep = errorStatus;
        mTvStatus.setVisibility(View.VISIBLE);
        if (timerHandler != null) {
            timerHandler.removeMessages(MSG_WHAT_TIEMR);
        }

        switch (errorStatus) {
            case 1000: {
                SceneErrorLogInfo.SceneErrorBuilder errorBuilder = SceneErrorLogInfo.newBuilder();
                errorBuilder.sceneInfo = AddOpt.CONFIG_CENTER_SEARCH;
                SceneErrorLogInfo.SceneErrorBuilder codeBuilder = errorBuilder.setErrorCode(errorCode);
                codeBuilder.errorDesc = errorMsg;
                AddOblatixSceneLog.logErrorWithDevice(codeBuilder.build(), configParam);
                showConfigStep(1000);
                showAddDeviceFailure(errorCode);
                break;
            }

            case 1001: {
                SceneErrorLogInfo.SceneErrorBuilder errorBuilder = SceneErrorLogInfo.newBuilder();
                errorBuilder.sceneInfo = AddOpt.CONFIG_CENTER_SEARCH;
                SceneErrorLogInfo.SceneErrorBuilder codeBuilder = errorBuilder.setErrorCode(errorCode);
                codeBuilder.errorDesc = errorMsg;
                AddOblatixSceneLog.logErrorWithDevice(codeBuilder.build(), configParam);
                showConfigStep(1001);
                break;
            }

            case 1002: {
                SceneErrorLogInfo.SceneErrorBuilder errorBuilder = SceneErrorLogInfo.newBuilder();
                errorBuilder.sceneInfo = AddOpt.CONFIG_CENTER_ADD_DEVICE;
                SceneErrorLogInfo.SceneErrorBuilder codeBuilder = errorBuilder.setErrorCode(errorCode);
                codeBuilder.errorDesc = errorMsg;
                AddOblatixSceneLog.logErrorWithDevice(codeBuilder.build(), configParam);
                showConfigStep(1002);
                showAddDeviceFailure(errorCode);
                break;
            }

            case 1003: {
                SceneErrorLogInfo.SceneErrorBuilder errorBuilder = SceneErrorLogInfo.newBuilder();
                errorBuilder.sceneInfo = AddOpt.CONFIG_CENTER_SEARCH;
                SceneErrorLogInfo.SceneErrorBuilder codeBuilder = errorBuilder.setErrorCode(errorCode);
                codeBuilder.errorDesc = errorMsg;
                AddOblatixSceneLog.logErrorWithDevice(codeBuilder.build(), configParam);
                showConfigStep(1003);
                break;
            }

            case 1004: {
                SceneErrorLogInfo.SceneErrorBuilder errorBuilder = SceneErrorLogInfo.newBuilder();
                errorBuilder.sceneInfo = AddOpt.CONFIG_CENTER_SEARCH;
                SceneErrorLogInfo.SceneErrorBuilder codeBuilder = errorBuilder.setErrorCode(errorCode);
                codeBuilder.errorDesc = errorMsg;
                AddOblatixSceneLog.logErrorWithDevice(codeBuilder.build(), configParam);
                showConfigStep(1004);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Turns a server error code into the status line. Some codes also set the finish button:
     * 105000 shows Complete, while 105001, 102002 and 101026 hide it.
     */
    private void showAddDeviceFailure(int errorCode) {
        switch (errorCode) {
            case 105000:
                mTvStatus.setText(R.string.auto_wifi_device_you_added_already);
                // Loads the already-added device from the local cache, so that Complete in onClick
                // can carry on through goToNextPage with it.
                if (deviceInfoEx == null) {
                    deviceInfoEx =
                            DeviceManager.getInstance().getDeviceInfoExById(configParam.getDeviceId());
                }
                mBtnFinish.setText(R.string.complete_txt);
                mBtnFinish.setVisibility(View.VISIBLE);
                break;

            case 105001:
            case 102002:
                mTvStatus.setText(R.string.auto_wifi_device_added_by_others);
                mBtnFinish.setVisibility(View.GONE);
                break;

            case 101026:
                mTvStatus.setText(R.string.auto_wifi_device_added_by_others);
                mBtnFinish.setVisibility(View.GONE);
                break;

            case 102000:
                mTvStatus.setText(R.string.auto_wifi_device_not_exist);
                break;

            case 105002:
                mTvStatus
                        .setText(getString(R.string.auto_wifi_add_device_failed2) + "(" + getString(R.string.verify_code_error) + ")");
                break;

            case 102003:
                mTvStatus.setText(R.string.realplay_fail_device_not_exist);
                break;

            case 102004:
                mTvStatus.setText(
                        getString(R.string.auto_wifi_add_device_failed) + "(" + getString(R.string.device_error) + ")");
                break;

            case 99991:
                mTvStatus
                        .setText(getString(R.string.auto_wifi_add_device_failed2) + "(" + getString(R.string.network_exception) + ")");
                break;

            default:
                // Positive codes go through Utils.getErrorTip with the code. A timeout reported
                // with 0 gets the plain failure text.
                if (errorCode > 0) {
                    mTvStatus.setText(Utils.getErrorTip(this, R.string.auto_wifi_add_device_failed, errorCode));
                } else {
                    mTvStatus.setText(R.string.auto_wifi_add_device_failed);
                }
                break;
        }
    }

    /**
     * Decides how a found device is added. With no available channels it shows page 1002; with a
     * verify code it adds at once; without one it asks for a code. Missing device info also ends
     * on page 1002.
     */
    public final void checkChannelsAndAdd() {
        if (searchThread != null
                && searchThread.deviceInfo != null
                && searchThread.deviceInfo.getAvailableChannelCount() <= 0) {
            // No available channels but no server error is treated as 105000, so the page shows
            // the already-added text and a Complete button.
            if (searchThread.errorCode == 0) {
                searchThread.errorCode = 105000;
            }
            searchThread.errorDesc = "";
            showAddError(1002, searchThread.errorCode,
                    searchThread.errorDesc);
            reportAddResult();
            return;
        }
        if (searchThread != null
                && searchThread.deviceInfo != null
                && searchThread.deviceInfo.getAvailableChannelCount() > 0) {
            LogUtil.debugLog(TAG, "添加摄像头： mVerifyCode = " + configParam.getVerifycode());
            // An empty verify code opens the code dialog, and its confirm button calls addCamera.
            if (!TextUtils.isEmpty(configParam.getVerifycode())) {
                addCamera();
                return;
            }
            LogUtil.debugLog(TAG, "添加摄像头： showInputCameraVerifyCodeDlg mVerifyCode = " + configParam
                    .getVerifycode());
            showVerifyCodeDialog();
            return;
        }
        LogUtil.debugLog(TAG, "设备信息为空 或者 可添加通道为0，不可继续添加");
        showAddError(1002, searchThread != null ? searchThread.errorCode : 0, null);
        reportAddResult();
    }

    private void addCamera() {
        // Without a network only a toast is shown, and the page stays on its current step.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.add_camera_fail_network_exception);
            return;
        }
        if (searchThread == null
                || searchThread.deviceInfo == null) {
            return;
        }

        // Runs up to addCameraTryTimes attempts on a pool thread, 3 s apart. Results reach the
        // main thread only through sendMessage and addResultHandler.
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                int tryTimes = addCameraTryTimes;
                while (tryTimes > 0) {
                    int errorCode = -1;
                    String errorDesc = "";
                    try {
                        deviceInfoEx = CameraMgtCtrl
                                .addQueryCamera(configParam.getDeviceId(),
                                        configParam.getVerifycode());
                        applyDeviceDetails();
                        sendMessage(MSG_WHAT_CREATE_SUCCESS, 0, null);
                        tryTimes = -1;
                        reportStat(0);
                        return;
                    } catch (VideoGoNetSDKException e) {
                        --tryTimes;
                        errorCode = e.getErrorCode();
                        errorDesc = e.getResultDes();
                    } catch (ExtraException e) {
                        --tryTimes;
                        errorCode = e.getErrorCode();
                        errorDesc = e.getResultDes();
                    }

                    // already added by this account: load the device instead
                    if (errorCode == 105000) {
                        try {
                            // Reloads the device group so that DeviceManager holds the device,
                            // then treats it as a success. If loading fails, the attempt counts as
                            // an ordinary failure.
                            CameraMgtCtrl.loadCamerasByGroup(configParam.getDeviceId());
                            deviceInfoEx = DeviceManager.getInstance()
                                    .getDeviceInfoExById(configParam.getDeviceId());
                            applyDeviceDetails();
                            sendMessage(MSG_WHAT_CREATE_SUCCESS, 0, null);
                            return;
                        } catch (VideoGoNetSDKException e) {
                            LogUtil.errorLog(TAG,
                                    "105000 被自己添加 ,尝试获取设备信息失败："
                                            + e.getErrorCode()
                                            + ",errMsg: "
                                            + errorDesc);
                        } catch (Exception e) {
                        }
                    }

                    LogUtil.errorLog(TAG, "add camera :" + configParam.getDeviceId() + " failed errorCode = " + errorDesc);
                    reportStat(errorCode);
                    // With 3 tries: a failure leaves 2 and sleeps, another leaves 1 and sleeps,
                    // and a third leaves 0 and posts MSG_WHAT_CREATE_FAIL with the last code and
                    // text.
                    if (tryTimes > 0) {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        sendMessage(MSG_WHAT_CREATE_FAIL, errorCode, errorDesc);
                    }

                }
            }

            // Saves the verify code as the device password when a code and a user are present, and
            // records the device version in the report.
            private void applyDeviceDetails() {
                if (!TextUtils.isEmpty(configParam.getVerifycode())
                        && localInfo != null && deviceInfoEx != null) {
                    deviceInfoEx.setPassword(configParam.getVerifycode());
                    DevPwdUtil.savePassword(AutoWifiConnectingActivity.this,
                            deviceInfoEx.getDeviceID(),
                            configParam.getVerifycode(),
                            localInfo.getUserName(),
                            deviceInfoEx.getSupportChangeSafePasswd());
                }
                if (deviceInfoEx != null) {
                    DeviceAddReport.getInstance().devVersion = deviceInfoEx.getVersion();
                }
            }

            // Reports a fixed statistic id with the failure code, where 0 means success.
            private void reportStat(int failCode) {
                HikStat.reportErrorCode(6003, 1, System.currentTimeMillis(), failCode);
            }
        });
    }

    /**
     * Routes every bound click by view id. The finish buttons pick their action from mBtnFinish's
     * current label.
     */
    @OnClick
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnBack) {
            onBackPressed();
        } else if (i == R.id.cancel_btn) {
            showWifiConfigFailed();
            isLineConnectFailed = false;
        } else if (i == R.id.btnRetry) {
            HikStat.onEvent(HikAction.ACTION_adddevice_wifi_again);
            retryCurrentStep();
        } else if (i == R.id.btnLineConnetOk) {
            onLineConnectDone();
        } else if (i == R.id.btn_voice_wave_finish || i == R.id.btnFinish) {
            // Both finish buttons compare mBtnFinish's text against string resources. Relabelling
            // it in showConfigStep, dealTextView or showAddDeviceFailure therefore changes what a
            // tap does.
            if (mBtnFinish.getText().toString().equals(getString(R.string.next_step))
                    || mBtnFinish.getText().toString().equals(getString(R.string.complete_txt))) {

                if (lastAddErrorCode == 105000) {
                    HikStat.onEvent(HikAction.ACTION_Wifi_account_finish);
                } else {
                    HikStat.onEvent(HikAction.ACTION_Wifi_finish_finish);
                }
                goToNextPage();
            } else if (mBtnFinish.getText().toString().equals(getString(R.string.wifi_set))) {
                HikStat.onEvent(HikAction.ACTION_Wifi_account_finish);
                ActivityUtil.openMainTab();
            } else if (mBtnFinish.getText().toString().equals(getString(R.string.auto_wifi_heard_wifi_voice))) {
                // The user confirms the device joined Wi-Fi. Only the broadcast stops, because
                // discovery must keep listening for PLAT in step 101.
                HikStat.onEvent(HikAction.ACTION_Wifi_hear_sucess);
                stopConfigInBackground();
                setConfigStep(101);
            } else if (mBtnFinish.getText().toString().equals(getString(R.string.auto_wifi_see_blue_light))) {
                HikStat.onEvent(HikAction.ACTION_Wifi_light_flash);
                stopConfigInBackground();
                setConfigStep(101);
            } else if (mBtnFinish.getText().toString().equals(getString(R.string.auto_wifi_heard_register_success))) {
                // The user confirms registration. Discovery is no longer needed, so it stops
                // before adding.
                HikStat.onEvent(HikAction.ACTION_Wifi_hear_register_sucess);
                stopBonjour();
                setConfigStep(102);
            } else if (mBtnFinish.getText().toString().equals(getString(R.string.retry))) {
                retryCurrentStep();
            }
        } else if (i == R.id.send_voice_wave) {
            startVoiceWave();
        } else if (i == R.id.btnConfigModeAp) {
            HikStat.onClickEvent(15126);
            goApConfig();
        } else if (i == R.id.more_config_method || i == R.id.more_config_method2) {
            HikStat.onClickEvent(15127);
            // The same list used by hasMoreConfigMethod. Choices are matched back by label to the
            // wired guide or the QR flow.
            List<String> list = getMoreConfigMethods();
            if (list.size() > 0) {
                final String[] dataSource = new String[list.size()];
                if (list.size() > 0) {
                    for (int position = 0; position < list.size(); position++) {
                        dataSource[position] = list.get(position);
                    }
                }
                SelectMenuDialog selectMenuDialog = new SelectMenuDialog(this, dataSource, new IMenuSeletedListener() {
                    @Override
                    public void onSelected(int position) {
                        String item = dataSource[position];
                        if (item.equals(getString(R.string.auto_wifi_line_connect))) {
                            showLineConnectPage();
                        } else if (item.equals(getString(R.string.scan_wifi_config))) {
                            showQrcodeWifiConfig();
                        }
                    }
                });
                selectMenuDialog.show();
            }
        } else if (i == R.id.add_wifi_connect_failed_tip) {
            SceneOperationLogInfo.SceneOperationBuilder operationBuilder = SceneOperationLogInfo.newBuilder();
            operationBuilder.sceneInfo = AddOpt.CONFIG_CENTER_CLICK_T14;
            AddOblatixSceneLog.logOperation(operationBuilder.build());
            // Handles the AP trouble tip: cancels its timer, ends search and discovery, and shows
            // page 1000 with the trouble overlay on top. Back from that overlay restarts step 106.
            cancelApTimeoutTimer();
            markSearchDone();
            stopBonjour();
            showAddError(1000, 0, "");

            mPageApNetComplex.setVisibility(View.VISIBLE);
            // swallow touches so the page below stays inactive
            mPageApNetComplex.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            mTvTitle.setText(R.string.ap_config_failed_tip);
            if (hasMoreConfigMethod()) {
                mMoreConfigMethod2.setVisibility(View.VISIBLE);
            } else {
                mMoreConfigMethod2.setVisibility(View.GONE);
            }
        } else if (i == R.id.ap_complex_reset) {
            // Counts a user-reported Wi-Fi error, then returns to the network config page.
            DeviceAddReport.getInstance().wifiUserErr = DeviceAddReport.getInstance().wifiUserErr + 1;
            ActivityStack.getInstance().finishAboveClass(AutoWifiNetConfigActivity.class);
            finish();
        } else if (i == R.id.ap_complex_config_network) {
            RNActivityUtils.startAddDevice(this, supportsWiredConfig());
        } else if (i == R.id.tvContactTip) {
            // Builds a support email. The failed stage is named by statusCode: 1001 is
            // registration, 1002 is linking, and any other value is Wi-Fi. The email also carries
            // the phone brand, OS release, device ID, type and scene id.
            String title = getString(R.string.add_device_email_title);
            StringBuffer content = new StringBuffer();
            String contentBuffer;
            if (statusCode == 1001) {
                contentBuffer = "register on platform";
            } else if (statusCode == 1002) {
                contentBuffer = "link to account";
            } else {
                contentBuffer = "connect to Wi-Fi";
            }
            content.append(getString(R.string.add_device_email_tip, contentBuffer)).append("\n");
            content.append(getString(R.string.add_device_email_tip1)).append("\n");
            content.append(getString(R.string.add_device_email_tip2)).append("\n");
            content.append(getString(R.string.add_device_email_tip3, Build.BRAND)).append("\n");
            content.append(getString(R.string.add_device_email_tip4, Build.VERSION.RELEASE)).append("\n");
            content.append(getString(R.string.add_device_email_tip5, configParam.getDeviceId())).append("\n");
            content.append(getString(R.string.add_device_email_tip6, configParam.getDeviceType())).append("\n");
            content.append("7.bid:" + AddOblatixSceneLog.getSceneId()).append("\n");
            EmailUtil.sendEmail(this, "support@company.example", title, content.toString());
        }
    }

    /**
     * With an empty device type, the QR Wi-Fi dialog opens on this page. Otherwise
     * GatherWifiInfoActivity opens, and onActivityResult picks up its result as request 52.
     */
    void showQrcodeWifiConfig() {
        DeviceAddReport.getInstance().configMode = 5;
        if (TextUtils.isEmpty(configParam.getDeviceType())) {
            HikStat.onEvent(HikAction.ACTION_adddevice_wifi_two_dimensional_code);
            QrcodeWifiDialog dialog = new QrcodeWifiDialog(this, deviceConfigInfo, configParam.getDeviceType(),
                    configParam.getDeviceVersion());
            dialog.setCancelable(true);
            dialog.show();
            // The listener is attached after show(); starting the config resets the report and
            // enters step 107, just as onActivityResult does.
            dialog.listener = new QrcodeWifiDialog.OnConfigListener() {
                @Override
                public void onConfigStart() {
                    DeviceAddReport.getInstance().reset();
                    stepStartTime = System.currentTimeMillis();
                    setConfigStep(107);
                    if (configParam.isFromDeviceSetting()) {
                        mTimer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                submitDeviceAdd();
                            }
                        }, 8000);
                    }
                }
            };
            return;
        }
        HikStat.onEvent(HikAction.ACTION_MORE_WIFI_config);
        AnimationUtil.setPendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
        startActivityForResult(new Intent(this, GatherWifiInfoActivity.class), 52);
    }

    /**
     * Resets AP timing, marks the config as AP, clears the pages above the serial search page and
     * opens AP preparation with the same config.
     */
    private void goApConfig() {
        ApReportUtil.getInstance().reset();
        ApReportUtil.getInstance().startTime = System.currentTimeMillis();
        configParam.setSupportAp(true);
        ActivityStack.getInstance().finishAboveClass(SeriesNumSearchActivity.class);
        ActivitiUtil.startActivityWithConfig(this, ApConfigPrepateActivity.class, configParam);
        finish();
    }

    /**
     * Other methods are offered only on the Wi-Fi failure pages 1000 and 1003, and only when
     * getMoreConfigMethods finds at least one.
     */
    private boolean hasMoreConfigMethod() {
        if (statusCode == 1000 || statusCode == 1003) {
            List<String> moreConfigMethod = getMoreConfigMethods();
            if (moreConfigMethod.size() > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Wired connection comes first, then QR. An explicit QR flag from the config takes precedence
     * over the isDepandable fallback.
     */
    private List<String> getMoreConfigMethods() {
        List<String> list = new ArrayList<>();
        if (supportsWiredConfig()) {
            list.add(getString(R.string.auto_wifi_line_connect));
        }
        if (deviceConfigInfo != null && deviceConfigInfo.containSupportQrcode()) {
            if (deviceConfigInfo.getSupportQrCode() == 1) {
                list.add(getString(R.string.scan_wifi_config));
            }
        } else if (deviceConfigInfo != null && deviceConfigInfo.isDepandable()) {
            if (deviceConfigInfo.isSupportQrcodeWifi()) {
                list.add(getString(R.string.scan_wifi_config));
            }
        }
        return list;
    }

    /**
     * An explicit wired flag equal to 1 wins; otherwise isDepandable configs use isSupportLANLine.
     * A null config, or any other combination, gives false.
     */
    private boolean supportsWiredConfig() {
        if (deviceConfigInfo != null && deviceConfigInfo.containSupportWired()) {
            if (deviceConfigInfo.getSupportWired() == 1) {
                return true;
            }
        } else if (deviceConfigInfo != null && deviceConfigInfo.isDepandable()) {
            if (deviceConfigInfo.isSupportLANLine()) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up views, unwraps the config, records the current Wi-Fi and report fields, then
        // picks the first step: success (103), AP (106), Wi-Fi (100) or wired (107). AP and mode-3
        // flows also start the SADP search.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_connecting);
        // Registers this activity by name with ActivityStack, which other pages use to find or
        // close it.
        ActivityStack.getInstance().putNamedActivity(AutoWifiConnectingActivity.class.getName(), this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        // The registration guard avoids registering twice. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        configParam = (DeviceConfigPrama) Parcels
                .unwrap(getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
        if (configParam == null) {
            configParam = new DeviceConfigPrama(getIntent());
        }

        deviceConfigInfo = configParam.getDeviceConfigration();
        localInfo = LocalInfo.getInstance();

        maskIpAddress = BaseUtil.getMaskIpAddress(getApplicationContext());
        // Created up front, so the first startWifiConfig reuses it and does not build its own.
        wifiConfigManager = new OneStepWifiConfigurationManager(this, maskIpAddress);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        // The router's BSSID is stored in the config, or the literal "NULL" when there is no
        // connection info.
        configParam.setWifiMac(wifiInfo == null ? "NULL" : wifiInfo.getBSSID());
        if (wifiInfo != null) {
            linkSpeed = wifiInfo.getLinkSpeed();
            rssi = wifiInfo.getRssi();
        }

        mHelp.setText(Html.fromHtml("<u>" + getResources().getString(R.string.goto_help_error_page) + "</u>"));
        mHelp2.setText(Html.fromHtml("<u>" + getResources().getString(R.string.goto_help_error_page) + "</u>"));
        mHelp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().showHelpPage();
            }
        });
        mHelp.setVisibility(View.GONE);
        mHelp2.setVisibility(View.GONE);
        mMoreConfigMethod.setText(Html.fromHtml("<u>" + getResources().getString(R.string.more_config_mode) + "</u>"));
        mMoreConfigMethod2.setText(Html.fromHtml("<u>" + getResources().getString(R.string.more_config_mode) + "</u>"));
        mTvContactTip
                .setText(Html.fromHtml(getString(R.string.register_contact_customer_support) + "<font color= \"#f37f4c\"><u>support@company.example</u></font>"));

        mTvTitle.setText(R.string.auto_wifi_title_add_device);
        mImgAnimation.setProgress(0);
        // Must come before any step or click, since the help links and submitDeviceAdd call
        // getPresenter.
        setPresenter(new AutowifiConnectingPresenter(this, this));

        String deviceId = configParam.getDeviceId();
        String deviceType = configParam.getDeviceType();
        String deviceVersion = configParam.getDeviceVersion();
        boolean verifyCodeInitiallySet = configParam.isManualVerifyCode();
        // The report marks a manually entered verify code as -1 and any other as 1, and a
        // device-settings flow as 1.
        DeviceAddReport.getInstance().setDeviceInfo(deviceId, deviceType, deviceVersion, verifyCodeInitiallySet ? -1 : 1, configParam.isFromDeviceSetting() ? 1 : 0);

        // Page 1 goes straight to the success page, using the device already in the local cache
        // when there is one.
        if (configParam.getFromPage() == 1) {
            DeviceAddReport.getInstance().configMode = 0;
            DeviceInfoEx device = DeviceManager.getInstance()
                    .getDeviceInfoExById(configParam.getDeviceId());
            if (device != null) {
                deviceInfoEx = device;
            }
            setConfigStep(103);
        } else {
            if (configParam.isSupportAp()
                    || configParam.getConfigMode() == 3) {
                int configMode = 2;
                // Report mode 6 when the config says AP mode 2 or has no capability data,
                // otherwise mode 2.
                if (configParam.getSupportApMode() == 2 || configParam.getDeviceConfigration() == null) {
                    configMode = 6;
                }
                DeviceAddReport.getInstance().configMode = configMode;
                isApConfigStarted = true;
                setConfigStep(106);
                startApTimeoutTimer();
            } else if (configParam.isSupportWifi() && !configParam.isFoceLineConnect()) {
                DeviceAddReport.getInstance().configMode = configParam.isSupportSoudWave() ? 3 : 1;
                setConfigStep(100);
            } else {
                // Neither AP nor Wi-Fi is possible, or wired is forced: the wired flow runs and
                // back stays available.
                onLineConnectDone();
                mBtnBack.setVisibility(View.VISIBLE);
                mCancelBtn.setVisibility(View.GONE);
            }

            if (configParam.isFromDeviceSetting()) {
                deviceInfoEx = DeviceManager.getInstance()
                        .getDeviceInfoExById(configParam.getDeviceId());
                mTimer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitDeviceAdd();
                    }
                }, 8000);
            }
        }
        if (configParam.isSupportAp() || configParam.getConfigMode() == 3) {
            LogUtil.errorLog(TAG, "启动sadp搜索.....");
            ActivateManager.getInstance().fullDeviceFoundListener = new ActivateManager.OnFullDeviceFoundListener() {
                @Override
                public final void onFullDeviceFound(SADP_DEVICE_INFO sadpDeviceInfo) {
                    LogUtil.errorLog(TAG, "sadpDeviceInfo:" + sadpDeviceInfo);
                    if (sadpDeviceInfo == null) {
                        return;
                    }
                    String sn = new String(sadpDeviceInfo.szSerialNO).trim();
                    // Matches by containment, so a serial with the device ID embedded in it also
                    // counts as this device.
                    if (sn.contains(configParam.getDeviceId())) {
                        AutoWifiConnectingActivity.this.sadpDeviceInfo = sadpDeviceInfo;
                    }
                }
            };
            ActivateManager.getInstance().startSearch();
        }
    }

    /**
     * Only AP flows on models with sound tips get this timer. After 30 s, if the page is still on
     * step 106, it shows the trouble tip that leads to the AP trouble overlay.
     */
    private void startApTimeoutTimer() {
        if (!configParam.isSupportAp()) {
            return;
        }
        if (deviceConfigInfo == null) {
            return;
        }
        if (!deviceConfigInfo.isSupportSoundTips()) {
            return;
        }
        soundTipTimer = new Timer();
        soundTipTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the view work is posted to the UI
                // thread.
                mApWifiConnectFailedQTip.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (currentConfigStep == 106) {
                            DeviceConfigInfo.dealTextView(deviceConfigInfo, mApWifiConnectFailedQTip,
                                    "T14", getString(R.string.add_wifi_connect_failed), true);
                        }
                    }
                });
            }
        }, 30000);
    }

    private void cancelApTimeoutTimer() {
        if (soundTipTimer != null) {
            soundTipTimer.cancel();
            soundTipTimer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // restart the interrupted search step when coming back to this page
        if (!isFirstStart
                && (currentConfigStep == 100
                || (currentConfigStep == 106))
                && mPageApNetComplex.getVisibility() != View.VISIBLE) {
            // onStop tore down steps 100 and 106, so entering the same step again restarts the
            // broadcast, search and countdown from full time. While the AP trouble overlay shows,
            // this is skipped so that its choices stay on screen.
            setConfigStep(currentConfigStep);
        }
        isFirstStart = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only steps 100 and 106 are stopped when the page leaves the screen. Other steps keep
        // their searches and countdown running in the background.
        if (currentConfigStep == 100
                || (currentConfigStep == 106)) {
            removeCountdown();
            markSearchDone();
            stopBonjour();
            releaseMediaPlayer();
        }
        if (mediaManager != null) {
            mediaManager.release();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Full teardown: the Wi-Fi connecter, ticks, SADP listener and search, tip timer, search
        // thread, discovery and the EventBus registration.
        if (wifiConnecter != null) {
            wifiConnecter.disconnect();
        }
        if (timerHandler != null) {
            timerHandler.removeMessages(MSG_WHAT_TIEMR);
        }
        ActivateManager.getInstance().fullDeviceFoundListener = null;
        ActivateManager.getInstance().stopSearch();
        removeCountdown();
        cancelApTimeoutTimer();
        markSearchDone();
        stopBonjour();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives addCamera's results on the main thread. Success reports and ends the scene; failure
     * goes to onAddCameraFailed with the code in arg1 and the text in obj.
     */
    private HikHandler addResultHandler = new HikHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (AutoWifiConnectingActivity.this.isFinishing()) {
                return true;
            }
            switch (msg.what) {
                case MSG_WHAT_CREATE_SUCCESS: {
                    addFinishTime = System.currentTimeMillis();
                    reportAddResult();
                    AddOblatixSceneLog.endScene();
                    // The W2D and WLB models post a device list refresh.
                    if (deviceInfoEx.getEnumModel() == DeviceModel.W2D || deviceInfoEx.getEnumModel() == DeviceModel.WLB) {
                        EventBus.getDefault().post(new RefreshDeviceListEvent());
                    }
                    LogUtil.debugLog(TAG, "是否需要跨时区添加设备，" + (searchThread.deviceInfo.getCrossRegional() == 1));
                    // Cross-regional devices wait in ReRegisterTask until online before leaving;
                    // all others leave at once through goToNextPage.
                    if (searchThread.deviceInfo.getCrossRegional() == 1
                            && !configParam.isFromDeviceSetting()) {
                        new ReRegisterTask().execute();
                    } else {
                        goToNextPage();
                    }
                    break;
                }
                case MSG_WHAT_CREATE_FAIL: {
                    onAddCameraFailed(msg.arg1, msg.obj != null ? (String) msg.obj : "");
                    break;
                }

                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Records the code for the report and the finish button, then shows page 1002. For 105002 the
     * verify code is cleared, so the next checkChannelsAndAdd asks for it again.
     */
    private void onAddCameraFailed(int errorCode, String errorMsg) {
        lastAddErrorCode = errorCode;
        switch (errorCode) {
            case 99991:
                showToast(errorMsg, errorCode, R.string.add_camera_fail_network_exception);
                break;

            case 105002:
                LogUtil.debugLog(TAG, "添加摄像头 失败 验证码错误 = " + errorCode);
                configParam.setVerifycode("");
                break;

            default:
                break;
        }
        showAddError(1002, errorCode, errorMsg);
        reportAddResult();
    }

    /**
     * Shows a wait dialog while polling the device every 5 s until it is online or 120 s pass.
     * Online leads to goToNextPage; a timeout leads to the main tab.
     */
    class ReRegisterTask extends HikAsyncTask<Object, Object, Boolean> {
        boolean run = true;

        @Override
        public void onPreExecute() {
            showWaitDialog(R.string.device_add_wait);
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Object... params) {
            Boolean result = Boolean.FALSE;

            // The timer clears run after 120 s, and the loop checks it every 5 s, so there are at
            // most about 24 polls.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    run = false;
                }
            }, 120 * 1000);
            while (run) {
                try {
                    Thread.sleep(5000);
                    CameraListCtrl.getInstance();
                    // Success needs both the refreshed status and the device reloaded into
                    // DeviceManager to report online. An exception only skips that poll.
                    VideoGoNetSDK.refreshDeviceStatus(deviceInfoEx);
                    if (deviceInfoEx.isOnline()) {
                        try {
                            CameraMgtCtrl.loadCamerasByGroup(deviceInfoEx.getDeviceID());
                            if (DeviceManager.getInstance().getDeviceInfoExById(deviceInfoEx.getDeviceID()).isOnline()) {
                                result = Boolean.TRUE;
                                break;
                            }
                        } catch (ExtraException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                goToNextPage();
            } else {
                ActivityUtil.openMainTab();
                finish();
            }
        }
    }

    /**
     * Turns discovery results for this serial into steps. The first WIFI message moves to 101, and
     * the first PLAT message ends discovery and moves to 102.
     */
    private Handler bonjourHandler = new HikHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (AutoWifiConnectingActivity.this.isFinishing()) {
                return true;
            }
            switch (msg.what) {
                case MSG_WHAT_BONJOUR_FOUND:
                    DeviceInfo bonjourInfo = (DeviceInfo) msg.obj;
                    if (bonjourInfo == null || bonjourInfo.getState() == null) {
                        LogUtil.debugLog(TAG, "接收到无效的bonjour信息 为空");
                        break;
                    }
                    // Messages for other serial numbers, or with no state, are ignored.
                    if (configParam.getDeviceId() == null
                            || !configParam.getDeviceId().equals(bonjourInfo.getSerialNo())) {
                        break;
                    }

                    if ("WIFI".equals(bonjourInfo.getState().name())) {
                        if (isWifiConnected) {
                            break;
                        }
                        isWifiConnected = true;

                        LogUtil.debugLog(TAG, "接收到设备连接上wifi信息 " + bonjourInfo.toString());
                        wifiConnectedTime = System.currentTimeMillis();
                        // Only the broadcast stops here; discovery keeps running so that PLAT can
                        // still arrive.
                        stopConfigInBackground();
                        setConfigStep(101);
                    } else if ("PLAT".equals(bonjourInfo.getState().name())) {
                        if (isPlatConnected) {
                            break;
                        }
                        isPlatConnected = true;
                        LogUtil.debugLog(TAG, "接收到设备连接上PLAT信息 " + bonjourInfo.toString());

                        LogUtil.debugLog(TAG, "接收到设备连接上PLAT信息 进入STATUS_ADDING_CAMERA ");
                        platConnectedTime = System.currentTimeMillis();
                        markSearchDone();
                        stopBonjour();
                        setConfigStep(102);
                    }
                    break;

                default:
                    break;
            }
            return true;
        }
    });
    private DeviceDiscoveryListener deviceDiscoveryListener = new DeviceDiscoveryListener() {
        @Override
        public void onDeviceFound(DeviceInfo deviceInfo) {
            // Hands each discovery result to bonjourHandler, so state and views are changed on
            // that handler's thread.
            Message msg = new Message();
            msg.what = MSG_WHAT_BONJOUR_FOUND;
            msg.obj = deviceInfo;
            bonjourHandler.sendMessage(msg);
        }

        @Override
        public void onDeviceLost(DeviceInfo deviceInfo) {
        }

        @Override
        public void onError(String msg, int errorCode) {
            LogUtil.errorLog(TAG, msg + "errorCode:" + errorCode);
        }
    };

    /**
     * Posts a message to the add result handler.
     *
     * @param what 消息类型
     * @param arg1 消息参数
     * @param obj  消息
     */
    private void sendMessage(int what, int arg1, Object obj) {
        // Uses a pooled Message from Message.obtain and posts it to addResultHandler; a null
        // handler is only logged.
        if (addResultHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.obj = obj;

            addResultHandler.sendMessage(msg);
        } else {
            LogUtil.errorLog(TAG, "sendMessage-> mMsgHandler object is null");
        }
    }

    /**
     * 输入设备验证码对话框
     */
    private void showVerifyCodeDialog() {
        // Clears any stored code first, so a cancelled dialog leaves none behind. Input is limited
        // to 16 characters, and an empty confirm opens the dialog again.
        configParam.setVerifycode(null);
        View vCode = LayoutInflater.from(this).inflate(R.layout.verifycode_layout, null);
        final SingleEditText singleEditText = (SingleEditText) vCode.findViewById(R.id.new_password);
        singleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        TextView text1 = (TextView) vCode.findViewById(R.id.message1);
        if (!isVerifyCodeFirstAttempt) {
            text1.setText(R.string.realplay_verifycode_error_message0);
        }
        EZDialog.Builder builder = new EZDialog.Builder(this);
        builder.setTitle(R.string.camera_detail_verifycode_error_title);
        builder.setCustomView(vCode);
        builder.addButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isUserCancelled = true;
                reportAddResult();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(singleEditText.getWindowToken(), 0);
                ActivityStack.getInstance().finishAboveClass(SeriesNumSearchActivity.class);
                finish();
            }
        });
        builder.addButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        configParam
                                .setVerifycode(singleEditText.editText.getText().toString());
                        String mVerifyCode = configParam.getVerifycode();
                        if (!mVerifyCode.equalsIgnoreCase("")) {
                            addCamera();
                        } else {
                            showVerifyCodeDialog();
                            configParam.setVerifycode("");
                        }
                    }
                });
        if (!isFinishing()) {
            Dialog dialog = builder.build();
            // Not cancelable, so only Cancel or Confirm closes it, and each has its own follow-up.
            dialog.setCancelable(false);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The first matching case wins: the AP overlay goes back to step 106, success pages ignore
        // back, the wired guide shows the failure page, running progress asks first, and anything
        // else closes the setup pages and this one.
        String nextStr = mBtnFinish.getText().toString();

        // Leaving the AP trouble overlay restarts step 106 and its 30 s trouble-tip timer.
        if (mPageApNetComplex.getVisibility() == View.VISIBLE) {
            mPageApNetComplex.setVisibility(View.GONE);
            setConfigStep(106);
            mApWifiConnectFailedQTip.setVisibility(View.GONE);
            startApTimeoutTimer();
        } else if (mBtnFinish.getVisibility() == View.VISIBLE
                && (nextStr.equals(getString(R.string.next_step))
                || nextStr.equals(getString(R.string.complete_txt)))) {
            // back is ignored on the finished page
        } else if (mCancelBtn.getVisibility() == View.VISIBLE) {
            // The wired guide is left through the failure page, not by closing the activity.
            showWifiConfigFailed();
        } else if (mPageAddDevice.getVisibility() == View.VISIBLE
                && mPageError.getVisibility() != View.VISIBLE) {
            showExitConfirm();
        } else if (mPageVoiceWaveConfig.getVisibility() == View.VISIBLE
                && mPageError.getVisibility() != View.VISIBLE) {
            showExitConfirm();
        } else {
            ActivityStack.getInstance().finishActivitiesOfClass(AutoWifiPrepareStepOneActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(ResetIntroduceActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(ResetStepTwoActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(ApConnectDeviceActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(ApConfigPrepateActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(AutoWifiNetConfigActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(ChooseDeviceConfigModeActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(AutoWifiLineConnectPrepareActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(ApReconnectActivity.class);
            SeriesNumSearchActivity.mOnResume = true;
            finish();
        }

    }

    /**
     * AP setup was abandoned, so this page shows the Wi-Fi failure page 1000.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApConfigBackEvent apConfigBackEvent) {
        isApConfigStarted = false;
        showAddError(1000, 0, "");
    }

    /**
     * AP setup succeeded. The code is stored for the later add, and step 106 waits for the device
     * on the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApDeviceWifiConfigSuccessEvent apDeviceWifiConfigSuccessEvent) {
        isApConfigStarted = true;
        configParam.setVerifycode(apDeviceWifiConfigSuccessEvent.verifyCode);
        setConfigStep(106);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddLineConnectModeEvent lineConnectMode) {
        showLineConnectPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddGoResetPageEvent addGoResetPageEvent) {
        goResetPage();
    }

    /**
     * Presenter callback for the online check. Success enters step 108. Failure retries 5 s later
     * while the countdown text shows time left; at 0, or when the text can't be parsed, it shows
     * page 1003 for config mode 3, 1004 when Wi-Fi is unsupported, and 1000 otherwise.
     */
    @Override
    public final void onConfigFinished(boolean success) {
        if (success) {
            isWifiConnected = true;
            isPlatConnected = true;
            isConfigSucceeded = true;
            setConfigStep(108);
        } else {
            mTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int timeout = 0;
                    try {
                        timeout = Integer.valueOf(mTimer.getText().toString());
                    } catch (Exception e) {
                    }
                    if (timeout > 0) {
                        submitDeviceAdd();
                    } else {
                        stopBonjour();
                        if (configParam.getConfigMode() == 3) {
                            showAddError(1003, 0, "");
                            reportAddResult();
                            return;
                        }
                        if (!configParam.isSupportWifi()) {
                            showAddError(1004, 0, "");
                            reportAddResult();
                            return;
                        }
                        showAddError(1000, 0, "");
                        reportAddResult();

                    }
                }
            }, 5000);
        }
    }

    /**
     * Asks the presenter to check whether deviceInfoEx is online. onConfigFinished receives the
     * answer and decides whether to poll again.
     */
    final void submitDeviceAdd() {
        if (mTimer != null) {
            getPresenter().checkOnline(deviceInfoEx);
        }
    }
}
