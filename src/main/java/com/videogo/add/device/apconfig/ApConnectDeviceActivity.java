/*
 * Guides the user onto the device's own Wi-Fi hotspot, logs in to the device, then sends it the
 * router SSID and password through the presenter. The screen shows the hotspot name and password
 * and copies the password to the clipboard. It plays a bundled setup video with a custom progress
 * bar. Three paths check whether the phone has joined the hotspot: onResume, a connectivity
 * broadcast receiver and a delayed runnable. Each of them calls loginDevice when the current SSID
 * equals the hotspot name. The onReadyToConfig view callback starts configWifi, and results come
 * back through onConfigSuccess or onConfigError. playPosition is shared by the video callbacks,
 * the progress handler and the seek listener, so playback resumes where it stopped.
 */
package com.videogo.add.device.apconfig;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.wifi.configuration.BaseUtil;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.ActivitiUtil;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.add.device.search.SeriesNumSearchActivity;
import com.videogo.add.device.step.ApconfigToolsCompleteActivity;
import com.videogo.add.device.step.ResetIntroduceActivity;
import com.videogo.add.device.step.ResetStepTwoActivity;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigActivity;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.log.DeviceAddReport;
import com.videogo.add.logScene.AddOpt;
import com.videogo.add.qrcode.CaptureActivity;
import com.videogo.add.widget.PlaybackProgressBar;
import com.videogo.common.ActivityStack;
import com.videogo.eventbus.ApDeviceWifiConfigSuccessEvent;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.ui.BaseActivity;
import com.videogo.util.AddPramasManage;
import com.videogo.util.LogUtil;
import com.videogo.util.ScreenOrientationHelper;
import com.videogo.widget.TitleBar;
import com.videogo.widget.dialog.EZDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;
import java.util.Locale;

public class ApConnectDeviceActivity extends BaseActivity<ApConnectDeviceContract.Presenter> implements ApConnectDeviceContract.View {

    @BindView(R.id.wifi_name)
    TextView mWifiName;
    @BindView(R.id.wifi_pwd)
    TextView mWifiPwd;
    @BindView(R.id.enter_system_wifi_cnfig)
    View mEnterSystemWifiCnfig;
    @BindView(R.id.progress_bar)
    LinearLayout mProgressBar;
    @BindView(R.id.botton_view)
    View mBottonView;
    @BindView(R.id.not_find_device_ap)
    TextView mNotFindDeviceAp;
    @BindView(R.id.playback_progress_bar)
    PlaybackProgressBar mPlaybackProgressBar;
    @BindView(R.id.video_view)
    VideoView mVideoView;
    @BindView(R.id.icon_replay)
    ImageView mIconReplay;
    @BindView(R.id.video_back_img)
    View mVideoBackImg;
    @BindView(R.id.player_parent_biew)
    View mPlayerParentBiew; // 视频父类视图

    /**
     * Carries the device ID, verify code and router credentials. The verify code and config mode
     * are changed on this screen, and the same object is handed to the next activity.
     */
    DeviceConfigPrama deviceConfig;

    private ApChooseResetDialog chooseResetDialog;
    private ApCopyPwdGuidDialog copyPwdGuidDialog;
    private BroadcastReceiver connectivityReceiver;

    private TitleBar titleBar;

    /**
     * Read by ConnectivityReceiver, so broadcasts that arrive while the screen is paused do not
     * start a login.
     */
    boolean resumed = false;
    /**
     * On the first onResume, only the already-on-hotspot case acts. Later resumes, for example
     * after returning from system Wi-Fi settings, also handle the other network states.
     */
    private boolean firstResume = true;
    /**
     * Video position in milliseconds. The progress handler stores positive positions here,
     * completion and error reset it to 0, and the seek bar sets it directly.
     */
    int playPosition = 0; // 播放位置

    static String TAG = ApConnectDeviceActivity.class.getName();

    /**
     * Posted on mNotFindDeviceAp from onResume with a 10 s or 25 s delay and removed in onStop. If
     * the phone is on the hotspot by then it logs in; otherwise it offers the reset choices.
     */
    private Runnable checkWifiRunnable = new Runnable() {
        @Override
        public void run() {
            if (ApConnectDeviceActivity.this.isFinishing()) {
                return;
            }
            String deviceWiFi = getDeviceSsid();
            String currentWifi = BaseUtil.getWifiSSID(ApConnectDeviceActivity.this);
            if (deviceWiFi.equals(currentWifi)) {
                getPresenter().loginDevice(deviceConfig.getVerifycode());
            } else {
                showChooseResetDialog();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_connect);
        ButterKnife.bind(this);

        // If the parcel extra is absent, the config is rebuilt from the intent's own extras, so
        // deviceConfig is non-null from here on.
        deviceConfig = Parcels.unwrap(getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
        if (deviceConfig == null) {
            deviceConfig = new DeviceConfigPrama(getIntent());
        }

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ap_connect_title);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.newBuilder();
                builder.sceneInfo = AddOpt.AP_CONFIG_CLOSE_AP_CONNECT;
                AddOblatixSceneLog.logOperation(builder.build());
                finish();
            }
        });

        updateWifiInfo();
        String htmlStr = "<u>" + getResources().getString(R.string.not_find_device_ap) + "</u>";
        mNotFindDeviceAp.setText(Html.fromHtml(htmlStr));

        connectivityReceiver = new ConnectivityReceiver(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so it can still fire in the background.
        // The receiver filters those calls through the resumed flag.
        registerReceiver(connectivityReceiver, intentFilter);

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 设置presenter
        setPresenter(new ApConnectDevicePresenter(this, this));

        // 设置屏幕旋转
        orientationHelper = new ScreenOrientationHelper(this);
        orientationHelper.enable();

        // 视频控件高度初始化
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height follows the screen width at 16:9. For example, a 1080 px wide screen gives 1080 *
        // 9 / 16 = 607 px after integer truncation.
        mVideoView.getLayoutParams().height = dm.widthPixels * 9 / 16; // 默认16:9比例播放
        mPlaybackProgressBar.setControlsVisible(false);
        mVideoView.setZOrderOnTop(false);
        mVideoView.setOnPreparedListener(new VideoPreparedListener(this));

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                playPosition = 0;
                LogUtil.d(TAG, "onCompletion mVideoView.getCurrentPosition():" + playPosition);
                resetPlayback();
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playPosition = 0;
                LogUtil.d(TAG, "onError mVideoView.getCurrentPosition():" + playPosition);
                resetPlayback();
                return true;
            }
        });

        // A tap toggles the controls. Showing them schedules message 0 (progress tick after 1 s)
        // and message 1 (hide after 5 s). Hiding them cancels both. Returning false lets the touch
        // continue to the view.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPlaybackProgressBar.isControlsVisible()) {
                    progressHandler.removeMessages(0);
                    progressHandler.removeMessages(1);
                    mPlaybackProgressBar.setControlsVisible(false);
                } else {
                    progressHandler.sendEmptyMessageDelayed(0, 1000);
                    progressHandler.sendEmptyMessageDelayed(1, 5000);
                    mPlaybackProgressBar.setControlsVisible(true);
                }
                return false;
            }
        });

        // The same resource URI is used again in getVideoFrame to grab still frames.
        Uri uri = Uri.parse("android.resource://" + getPackageName() +"/"+R.raw.network_set_up);
        mVideoView.setVideoURI(uri);

        mPlaybackProgressBar.clickListener = new PlaybackControlClickListener(this);

        mPlaybackProgressBar.mProgressSeekbar.setOnSeekBarChangeListener(new PlaybackSeekBarListener(this));

        // 上报设备类型和设备版本号
        DeviceAddReport.getInstance().setDeviceInfo(deviceConfig.getDeviceId(),
                deviceConfig.getDeviceType(), deviceConfig.getDeviceVersion(),
                deviceConfig.isManualVerifyCode() ? -1 : 1,
                deviceConfig.isFromDeviceSetting() ? 1 : 0);

        // The report mode is 6 when the device's AP mode is 2 or the config mode is 3; any other
        // combination gives 2.
        DeviceAddReport.getInstance().configMode = deviceConfig.getSupportApMode() == 2
                || deviceConfig.getConfigMode() == 3 ? 6 : 2;
    }

    /**
     * Pauses without moving playPosition, so the next startPlayback seeks back to the last stored
     * position.
     */
    final void pausePlayback() {
        mIconReplay.setImageResource(R.drawable.icn_home_list_play);
        mIconReplay.setVisibility(View.VISIBLE);

        mVideoView.pause();
        mPlaybackProgressBar.setPlaying(false);

        mPlaybackProgressBar.setControlsVisible(false);
    }

    ScreenOrientationHelper orientationHelper;

    final boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @OnClick({R.id.enter_system_wifi_config, R.id.icon_replay, R.id.not_find_device_ap, R.id.video_back_img})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.enter_system_wifi_config) {
            copyPwdGuidDialog = new ApCopyPwdGuidDialog(this);
            copyPwdGuidDialog.deviceConfig = deviceConfig;
            copyPwdGuidDialog.listener = new ApCopyPwdGuidDialog.OnItemClickListener() {

                @Override
                public final void onNextClick() {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            };
            copyPwdGuidDialog.show();
        } else if (i == R.id.icon_replay) {
            startPlayback();

        } else if (i == R.id.not_find_device_ap) {
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.newBuilder();
            builder.sceneInfo = AddOpt.AP_CONFIG_NOT_FOUND_AP;
            AddOblatixSceneLog.logOperation(builder.build());
            showChooseResetDialog();
        } else if (i == R.id.video_back_img) {
            // The back image is only visible in landscape, so locking portrait triggers
            // onConfigurationChanged, which restores the normal layout.
            orientationHelper.lockPortrait();

        }
    }

    /**
     * Stores the start time before the presenter call so the report can measure it. The SSID is
     * sent as bytes in the platform default charset, and the verify code, or the default code
     * string when none is stored, is upper-cased.
     */
    private void startApConfig() {
        ApReportUtil.getInstance().configStartTime = System.currentTimeMillis(); // 开始配网时间
        getPresenter().configWifi(deviceConfig.getWifiMac(), deviceConfig.getWiwiSSid().getBytes(),
                deviceConfig.getWifiPassword(), (TextUtils.isEmpty(deviceConfig.getVerifycode()) ? getString(R.string.device_verify_code) : deviceConfig.getVerifycode()).toUpperCase());
    }


    private void updateWifiInfo() {
        mWifiName.setText(getDeviceSsid());
        // The password label and the clipboard are refreshed together, including after a new
        // verify code is entered.
        mWifiPwd.setText(getResources().getString(R.string.add_ap_wifipassword_colon, getApPasswordText()));
        copyPwdToClipboard();
    }

    private void copyPwdToClipboard() {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", getApPasswordText());
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    final String getDeviceSsid() {
        // The ID is upper-cased with Locale.US so locale-specific case rules cannot change the
        // name. For example, ID "abc123" becomes "ABC123" after the prefix. It must match
        // BaseUtil.getWifiSSID exactly for any login to start.
        return WifiConfigUtil.getRouterNamePrefix(deviceConfig.getDeviceConfigration()) + deviceConfig.getDeviceId().toUpperCase(Locale.US);
    }

    private String getApPasswordText() {
        String prefix = WifiConfigUtil.getRouterPasswordPrefix(deviceConfig.getDeviceConfigration());
        // An empty or null verify code falls back to the default code string resource, the same
        // fallback used in startApConfig.
        String verifycode = TextUtils.isEmpty(deviceConfig.getVerifycode()) ? getString(R.string.device_verify_code) : deviceConfig.getVerifycode();
        return prefix + verifycode;
    }

    /**
     * Closes this screen when another part of the flow posts the success event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApDeviceWifiConfigSuccessEvent event) {
        finish();
    }

    @Override
    public final void onReadyToConfig() {
        startApConfig();
    }

    @Override
    public final void onConfigError(int errorCode) {
        showConfigError(errorCode);
    }

    @Override
    public final void onConfigSuccess() {
        // In AP tools mode, the earlier add-flow screens are removed from the stack before the
        // completion screen opens. Otherwise the config mode is set to 3 and the flow continues in
        // the connecting screen.
        if (AddPramasManage.getInstance().addMode == AddPramasManage.MODE_AP_TOOLS) {
            ActivityStack.getInstance().finishActivitiesOfClass(ResetIntroduceActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(ResetStepTwoActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(SeriesNumSearchActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(CaptureActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(AutoWifiNetConfigActivity.class);
            ActivityUtil.startActivityWithConfig(ApConnectDeviceActivity.this, ApconfigToolsCompleteActivity.class, deviceConfig);
            finish();
        } else {
            deviceConfig.setConfigMode(3);
            AutoWifiConnectingActivity.start2(ApConnectDeviceActivity.this, deviceConfig);
            finish();
        }
    }

    @Override
    public void showWaitingDialog(String message) {
        mNotFindDeviceAp.setVisibility(View.GONE);
        mEnterSystemWifiCnfig.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissWaitingDialog() {
        mProgressBar.setVisibility(View.GONE);
        mEnterSystemWifiCnfig.setVisibility(View.VISIBLE);
        mNotFindDeviceAp.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showConfigError(int errorCode) {
        if (ApConnectDeviceActivity.this.isFinishing()) {
            return;
        }
        // Code 330001 only clears the verify code and asks for a new one. Codes 330007 and 330010
        // offer a retry that reruns configWifi with the same data. Any other code is shown in the
        // message, and its retry restarts the flow at the reset introduction. Cancel only closes
        // the dialog.
        if (errorCode == 330001) {
            deviceConfig.setVerifycode("");
            inputVerifyCode();
        } else {
            if (chooseResetDialog != null && chooseResetDialog.isShowing()) {
                chooseResetDialog.dismiss();
            }
            if (copyPwdGuidDialog != null && copyPwdGuidDialog.isShowing()) {
                copyPwdGuidDialog.dismiss();
            }
            if (errorCode == 330007
                    || errorCode == 330010) {
                EZDialog.Builder builder = new EZDialog.Builder(ApConnectDeviceActivity.this);
                builder.message = getString(R.string.add_ap_trancelate_error);
                builder.addButton(DialogInterface.BUTTON_POSITIVE, R.string.retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int id) {
                                startApConfig();
                            }
                        })
                        .addButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int id) {
                            }
                        })
                        .build().show();
            } else {
                EZDialog.Builder builder = new EZDialog.Builder(ApConnectDeviceActivity.this);
                builder.message = getString(R.string.add_ap_login_error, String.valueOf(errorCode));
                builder.addButton(DialogInterface.BUTTON_POSITIVE, R.string.retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int id) {
                                AddOblatixSceneLog.endScene();//点击了重新配置后直接结束场景
                                ActivityStack.getInstance().finishAboveClass(SeriesNumSearchActivity.class);
                                ActivitiUtil.startActivityWithConfig(ApConnectDeviceActivity.this, ResetIntroduceActivity.class, deviceConfig);
                            }
                        })
                        .addButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int id) {

                            }
                        })
                        .build().show();
            }
        }

    }

    /**
     * 弹出选择重置方式的对话框
     */
    private void showChooseResetDialog() {
        // Playback is paused and replaced by a still frame, and landscape is forced back to
        // portrait so the dialog appears over the normal layout.
        resetPlayback();
        if (isLandscape()) {
            orientationHelper.lockPortrait();
        }
        // Only one of the two dialogs is shown at a time; if either is visible, nothing new opens.
        if (chooseResetDialog != null && chooseResetDialog.isShowing()) {
            return;
        }
        if (copyPwdGuidDialog != null && copyPwdGuidDialog.isShowing()) {
            return;
        }
        chooseResetDialog = new ApChooseResetDialog(this);
        chooseResetDialog.configParam = deviceConfig;
        chooseResetDialog.listener = new ApChooseResetDialog.OnItemClickListener() {

            @Override
            public final void onRetypeVerifyCode() {
                SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.newBuilder();
                builder.sceneInfo = AddOpt.AP_CONFIG_REPUT_VEFIFYCODE;
                AddOblatixSceneLog.logOperation(builder.build());
                inputVerifyCode();
            }

            @Override
            public final void onResetDevice() {
                AddOblatixSceneLog.endScene();//选择重置设备后结束场景
                ActivityStack.getInstance().finishAboveClass(SeriesNumSearchActivity.class);
                ActivitiUtil.startActivityWithConfig(ApConnectDeviceActivity.this, ResetIntroduceActivity.class, deviceConfig);
            }

            @Override
            public final void onReconnect() {
                SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.newBuilder();
                builder.sceneInfo = AddOpt.AP_CONFIG_RECONNECT_AP;
                AddOblatixSceneLog.logOperation(builder.build());
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }

            @Override
            public final void onClose() {
                SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.newBuilder();
                builder.sceneInfo = AddOpt.AP_CONFIG_CLOSE_CHOOSE_DIALOG;
                AddOblatixSceneLog.logOperation(builder.build());
            }
        };
        chooseResetDialog.show();
    }

    /**
     * Cancelling finishes the activity, and an empty entry reopens the same dialog. A confirmed
     * code is upper-cased, marked manual and pushed into the labels and clipboard. Login happens
     * here only if the phone is already on the hotspot; otherwise the resume, receiver or delayed
     * check starts it.
     */
    private void inputVerifyCode() {

        WifiConfigUtil.showVerifyCodeDialog(this, new WifiConfigUtil.VerifyCodeListener() {
            @Override
            public final void onCancel() {
                finish();
            }

            @Override
            public final void onConfirm(String verifyCode) {
                if (!TextUtils.isEmpty(verifyCode)) {
                    deviceConfig.setVerifycode(verifyCode.toUpperCase());
                    deviceConfig.setManualVerifyCode(true);
                    updateWifiInfo();

                    mNotFindDeviceAp.setVisibility(View.GONE);
                    dismissWaitingDialog();
                    String deviceWiFi = getDeviceSsid();
                    String currentWifi = BaseUtil.getWifiSSID(ApConnectDeviceActivity.this);
                    if (deviceWiFi.equals(currentWifi)) {
                        getPresenter().loginDevice(deviceConfig.getVerifycode());
                    }

                } else {
                    inputVerifyCode();
                }
            }
        });
    }

    /**
     * Pending messages are cleared first so repeated starts do not run two progress tick chains at
     * once.
     */
    final void startPlayback() {
        mVideoView.seekTo(playPosition);
        mVideoView.start();

        mIconReplay.setImageResource(R.drawable.icn_home_list_play);
        mIconReplay.setVisibility(View.GONE);

        progressHandler.removeMessages(0);
        progressHandler.removeMessages(1);
        progressHandler.sendEmptyMessageDelayed(0, 1000);
        progressHandler.sendEmptyMessageDelayed(1, 5000);

        mPlaybackProgressBar.setControlsVisible(true);
        mPlaybackProgressBar.setPlaying(true);
    }

    /**
     * The frame at playPosition becomes the view background, so a still image shows instead of a
     * blank view. Only the progress tick is cancelled here.
     */
    private void resetPlayback() {
        pausePlayback();
        mVideoView.setBackground(getVideoFrame(playPosition));

        progressHandler.removeMessages(0);

        mIconReplay.setVisibility(View.VISIBLE);
    }

    /**
     * 获取指定毫秒数的视频帧画面
     * @param timeUs 毫秒数
     * @return 视频帧画面
     */
    public final BitmapDrawable getVideoFrame(int timeUs) {
        BitmapDrawable drawable = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.network_set_up));
            Bitmap bitmap = retriever.getFrameAtTime(timeUs * 1000);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getResources(), bitmap);
            }
        } catch (RuntimeException e) {

        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
            }
        }
        return drawable;
    }

    /**
     * Landscape stretches the video to the full screen height and hides the title and bottom
     * views. Portrait restores the 16:9 height from the current width and shows them again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = getResources().getConfiguration().orientation;
        LogUtil.d(TAG, "onConfigurationChanged:" + orientation);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mPlaybackProgressBar.setOrientation(newConfig.orientation);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayerParentBiew.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoView.getLayoutParams().height = dm.heightPixels;
            mVideoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//这句就是设置全屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);//清除非全屏的flag
            titleBar.setVisibility(View.GONE);
            mBottonView.setVisibility(View.GONE);
            mVideoBackImg.setVisibility(View.VISIBLE);

        } else {
            mVideoView.getLayoutParams().height = dm.widthPixels * 9 / 16; // 默认16:9比例播放
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);//设置非全屏的flag
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//清除全屏的flag
            titleBar.setVisibility(View.VISIBLE);
            mBottonView.setVisibility(View.VISIBLE);
            mVideoBackImg.setVisibility(View.GONE);
        }

        super.onConfigurationChanged(newConfig);
    }


    /**
     * Message 0 updates the time label and progress each second, but only while the video is
     * playing. It stores positions above 0, so a reset view reporting 0 does not overwrite the
     * saved position. Message 1 hides the controls.
     */
    Handler progressHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                mPlaybackProgressBar.setBeginTime(formatTime(mVideoView.getCurrentPosition()));
                LogUtil.d(TAG, "mVideoView.getCurrentPosition():" + mVideoView.getCurrentPosition());
                mPlaybackProgressBar.setProgress(mVideoView.getCurrentPosition());
                if(mVideoView.getCurrentPosition() > 0) {
                    playPosition = mVideoView.getCurrentPosition();
                }
                if (mVideoView.isPlaying()) {
                    progressHandler.sendEmptyMessageDelayed(0, 1000);
                }
            } else if (msg.what == 1) {
                mPlaybackProgressBar.setControlsVisible(false);
            }
            return false;
        }
    });
    /**
     * Hours are dropped. For example, 125000 ms gives 125 s, shown as 02:05, and 3725000 ms gives
     * 3725 % 3600 = 125 s, also 02:05.
     */
    static String formatTime(long millis) {
        long remainderLeft = millis / 1000 % 3600;

        int minutes = (int) (remainderLeft / 60);
        int seconds = (int) (remainderLeft % 60);
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Back does not leave directly. "Exit" finishes the activity and "wait" only closes the
     * dialog.
     */
    @Override
    public void onBackPressed() {
        new EZDialog.Builder(this)
                .setMessage(R.string.auto_wifi_dialog_connecting_msg)
                .addButton(R.string.update_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int id) {
                        finish();
                    }
                })
                .addButton(DialogInterface.BUTTON_POSITIVE, R.string.wait, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int id) {

                    }
                })
                .build().show();
    }

    /**
     * The pending Wi-Fi check is removed so it cannot open dialogs or log in while the screen is
     * stopped.
     */
    @Override
    public void onStop() {
        resetPlayback();
        progressHandler.removeMessages(5);
        super.onStop();
        if (checkWifiRunnable != null) {
            mNotFindDeviceAp.removeCallbacks(checkWifiRunnable);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Four branches run in order. If the phone is still on the router network (the SSID later sent
     * in configWifi), the not-found link is shown and a check runs after 25 s. If it is on the
     * hotspot, login starts at once. With no SSID, login is tried and rechecked after 10 s. On any
     * other network, a dialog offers Wi-Fi settings. The first resume uses only the hotspot
     * branch.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        String deviceSsid = deviceConfig.getWiwiSSid();
        String deviceWiFi = getDeviceSsid();
        String currentWifi = BaseUtil.getWifiSSID(this);
        LogUtil.d("testTmobile", "deviceWiFi:" + deviceWiFi + ",currentWifi:" + currentWifi);
        if (currentWifi.equals(deviceSsid) && !firstResume) {
            mNotFindDeviceAp.setVisibility(View.VISIBLE);
            mNotFindDeviceAp.postDelayed(checkWifiRunnable, 25000L);
        } else if (deviceWiFi.equals(currentWifi)) {
            getPresenter().loginDevice(deviceConfig.getVerifycode());
        } else if (TextUtils.isEmpty(currentWifi) && !firstResume) {
            getPresenter().loginDevice(deviceConfig.getVerifycode());
            mNotFindDeviceAp.postDelayed(checkWifiRunnable, 10000L);
        } else if (!firstResume) {
            String message = getString(R.string.add_current_wifi, BaseUtil.getWifiSSID(this), getDeviceSsid());
            EZDialog.Builder builder = new EZDialog.Builder(this);
            builder.message = message;
            builder.addButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int id) {
                        }
                    })
                    .addButton(DialogInterface.BUTTON_POSITIVE, R.string.switch_network, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int id) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    })
                    .build().show();
        }
        firstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        super.onDestroy();
    }
}
