/*
 * Runs the Wi-Fi setup screen for an offline device. It sends the SSID and password through a
 * configuration manager, and it can also play them as a generated sound file. It then listens for
 * discovery replies from the device whose serial number came in the intent. Replies move the
 * screen through three states: 100 starts an attempt, 101 marks the device as on Wi-Fi and stops
 * sending, and 102 follows a platform reply or the 60-second timeout. In state 102 without a
 * platform reply, the presenter checks whether the device is online and calls back onDeviceOnline
 * or showConfigFailed. Each attempt creates its own discovery, timer, multicast lock and media
 * player, and stopBonjour, stopConfig and onDestroy tear them down.
 */
package com.videogo.add.device.offlineconfig;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.utils.WifiSoundConfig;
import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.DeviceDiscoveryListener;
import com.hikvision.wifi.configuration.DeviceInfo;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.R2;
import com.videogo.add.device.WifiConfigHelper;
import com.videogo.common.ActivityStack;
import com.videogo.common.HikHandler;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.widget.dialog.EZDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.parceler.Parcels;

/**
 * 自动连接设备页面
 */
public class AutoWifiOfflineDeviceActivity extends BaseActivity<AutoWifiOfflineContract.Presenter>
        implements View.OnClickListener, AutoWifiOfflineContract.View {
    private static int sDefaultMode = 1;

    /**
     * These flags are copied from the intent's parameter object in onCreate. supportsSoundWave
     * decides whether an attempt also plays a sound wave and which page state 100 shows.
     */
    private boolean supportsSoundWave;
    private boolean fromQrCode;
    private boolean debugSendSadp;
    private DeviceConfigPrama deviceConfigParams;
    private String deviceId;
    private String deviceType;
    /**
     * Created in onCreate, set to null by stopConfigAndBonjour(false), and rebuilt on the worker
     * thread by the next startWifiConfig, so every use checks it for null first.
     */
    private OneStepWifiConfigurationManager configManager;

    private View backButton;
    private View cancelButton;
    private TextView titleText;

    private View addCameraContainer;
    private TextView statusText;
    private View helpTopView;
    private View helpView;

    private View retryButton;
    private Button lineConnectButton;
    private View lineConnectOkButton;
    private View lineConnectContainer;
    private ImageView animationImage;
    private View wifiConfigTipView;

    private AnimationDrawable animationDrawable;

    /**
     * Held only while an attempt listens for replies: acquired in startWifiConfig, released and
     * nulled in stopBonjour or released just before the next acquire.
     */
    private WifiManager.MulticastLock multicastLock;

    private String wifiPassword = "";
    private String wifiSsid = "";
    private String gatewayAddress;
    /**
     * Both flags are reset to false at the start of each attempt, so the handler acts on the first
     * WIFI and the first PLAT reply only. platConnected also picks success over the online check
     * in state 102 and decides the main-tab exit in onBackPressed.
     */
    private boolean wifiConnected = false;
    private boolean platConnected = false;
    private boolean supportsLine;
    private boolean supportsWifi;

    /**
     * One timer per attempt; its task forces state 102 after 60000 ms even if the device never
     * answers.
     */
    private Timer timeoutTimer;

    @BindView(R2.id.send_voice_wave)
    View sendoiceWave;
    @BindView(R2.id.btn_voice_wave_finish)
    Button mBtnVoiceWaveFinish;
    @BindView(R2.id.page_voice_wave_config)
    LinearLayout mPageVoiceWaveConfig;
    /**
     * mSoundWaveTimer holds the countdown number that countdownHandler parses and rewrites each
     * second, so it must always contain an integer.
     */
    @BindView(R2.id.sound_wave_time)
    TextView mSoundWaveTimer;
    @BindView(R2.id.tv_voice_wave_status)
    TextView mTvVoiceWaveStatus;
    @BindView(R2.id.tv_voice_wave_tip)
    TextView mTvVoiceWaveTip;
    @BindView(R2.id.voice_wave_animation)
    View mVoiceWaveAnimation;
    /**
     * Created by the playback thread and released by stopVoicePlayer, both while locked on the
     * activity; the listeners restart it until it is set back to null.
     */
    private MediaPlayer mediaPlayer;
    private DeviceConfigInfo deviceConfigInfo;

    /**
     * Handles discovery results on the handler's thread. Message 0 carries a DeviceInfo; replies
     * with no state, or from a serial other than deviceId, are dropped, so only the device being
     * added moves the screen. Example: a matching WIFI reply calls stopConfig and updateState(101)
     * once, and a later matching PLAT reply cancels the timer, stops discovery and enters state
     * 102.
     */
    private Handler deviceHandler = new HikHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Replies can still arrive after the user leaves, so a finishing activity ignores them
            // instead of updating views.
            if (isFinishing()) {
                return true;
            }

            switch (msg.what) {
                case 0:
                    DeviceInfo info = (DeviceInfo) msg.obj;
                    if (info == null || info.getState() == null) {
                        LogUtil.debugLog("AutoWifiOfflineDeviceActivity", "接收到无效的bonjour信息 为空");
                        return true;
                    }
                    // With a null deviceId, every reply is ignored and the attempt can only end
                    // through the timeout.
                    if (deviceId == null || !deviceId.equals(info.getSerialNo())) {
                        return true;
                    }

                    if ("WIFI".equals(info.getState().name())) {
                        // 已经连接上了Wi-Fi网络
                        if (wifiConnected) {
                            return true;
                        }
                        wifiConnected = true;
                        LogUtil.debugLog("AutoWifiOfflineDeviceActivity", "接收到设备连接上wifi信息 " + info.toString());
                        // 停止发送
                        stopConfig();
                        updateState(101);
                    } else if ("PLAT".equals(info.getState().name())) {
                        // 已经连接上了平台
                        if (platConnected) {
                            return true;
                        }
                        platConnected = true;
                        LogUtil.debugLog("AutoWifiOfflineDeviceActivity", "接收到设备连接上PLAT信息 " + info.toString());
                        // Cancelled first so the timeout does not trigger a second state 102 after
                        // this one.
                        cancelTimeoutTimer();
                        stopBonjour();
                        updateState(102);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Forwards each found device to deviceHandler as message 0, so the checks and view updates run
     * on the handler's thread; errors are only logged and lost devices are ignored.
     */
    private DeviceDiscoveryListener discoveryListener = new DeviceDiscoveryListener() {
        @Override
        public void onDeviceFound(DeviceInfo deviceInfo) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = deviceInfo;
            deviceHandler.sendMessage(msg);
        }

        @Override
        public void onError(String errorMsg, int errorCode) {
            LogUtil.errorLog("AutoWifiOfflineDeviceActivity", errorMsg + ",errorCode:" + errorCode);
        }

        @Override
        public void onDeviceLost(DeviceInfo deviceInfo) {

        }
    };

    String verifyCode = "";

    /**
     * Counts down the number in the TextView carried by the message: each tick parses it,
     * subtracts one, shows the result and reschedules itself one second later while the result is
     * at least 0. Example: from "60" it shows 59, 58 … 0, then the next tick computes -1 and stops
     * without changing the text.
     */
    private Handler countdownHandler = new HikHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isFinishing()) {
                return true;
            }
            switch (msg.what) {
                case 0:
                    TextView text = (TextView) msg.obj;
                    int num = Integer.parseInt(text.getText().toString());
                    num--;
                    if (num >= 0) {
                        text.setText(String.valueOf(num));
                        Message message = countdownHandler.obtainMessage();
                        message.what = 0;
                        message.obj = text;
                        countdownHandler.sendMessageDelayed(message, 1000);
                    }
                    break;
            }
            return true;
        }
    });


    /**
     * The parcel extra must be present because deviceConfigParams is dereferenced right away.
     * Views and listeners are set up before updateState(100), which starts the first attempt at
     * once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_connecting_offline);
        ButterKnife.bind(this); // 使用butterknife
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setPresenter(new AutoWifiOfflinePresenter(this, this));

        Intent intent = getIntent();
        deviceConfigParams = Parcels.unwrap(intent.getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
        deviceConfigInfo = deviceConfigParams.getDeviceConfigration();
        deviceId = deviceConfigParams.getDeviceId();
        verifyCode = deviceConfigParams.getVerifycode();
        wifiPassword = deviceConfigParams.getWifiPassword();
        deviceType = deviceConfigParams.getDeviceType();
        wifiSsid = deviceConfigParams.getWiwiSSid();
        supportsLine = deviceConfigParams.isSupportLine();
        supportsWifi = deviceConfigParams.isSupportWifi();
        supportsSoundWave = deviceConfigParams.isSupportSoudWave();
        debugSendSadp = deviceConfigParams.isDebugSendSadp();
        fromQrCode = deviceConfigParams.isAddFromQRcode();
        LogUtil.debugLog("AutoWifiOfflineDeviceActivity",
                "serialNo = " + deviceId + ",wifiSSID = " + wifiSsid + ",isSupportNetWork "
                        + supportsLine + ",isSupportWifi " + supportsWifi + ",deviceType=" + deviceType + ",isFromAddDevice=" + fromQrCode);


        // The same address is recomputed in startWifiConfig whenever the manager has been
        // discarded.
        gatewayAddress = BaseUtil.getMaskIpAddress(AutoWifiOfflineDeviceActivity.this.getApplicationContext());

        configManager = new OneStepWifiConfigurationManager(AutoWifiOfflineDeviceActivity.this, gatewayAddress);
        LogUtil.debugLog("AutoWifiOfflineDeviceActivity", wifiSsid + " " + gatewayAddress);

        backButton = findViewById(R.id.btnBack);
        cancelButton = findViewById(R.id.cancel_btn);
        titleText = (TextView) findViewById(R.id.tvTitle);

        addCameraContainer = findViewById(R.id.addCameraContainer);
        lineConnectContainer = findViewById(R.id.lineConnectContainer);
        statusText = (TextView) findViewById(R.id.tvStatus);
        retryButton = (TextView) findViewById(R.id.btnRetry);
        lineConnectButton = (Button) findViewById(R.id.btnLineConnet);
        lineConnectOkButton = findViewById(R.id.btnLineConnetOk);
        animationImage = (ImageView) findViewById(R.id.imgAnimation);
        helpTopView = findViewById(R.id.helpTop);
        helpView = findViewById(R.id.help);
        wifiConfigTipView = findViewById(R.id.tvDeviceWifiConfigTip);
        helpView = findViewById(R.id.help);


        titleText.setText(R.string.auto_wifi_title_step1);

        // 设置事件
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        lineConnectButton.setOnClickListener(this);
        lineConnectOkButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        helpView.setOnClickListener(this);

        // Begins the first provisioning attempt as soon as the screen is built.
        updateState(100);
    }


    private void startCountdown() {
        //计时
        countdownHandler.removeMessages(0);
        Message message = countdownHandler.obtainMessage();
        message.what = 0;
        message.obj = mSoundWaveTimer;
        countdownHandler.sendMessageDelayed(message, 1000);
    }

    /***
     * wifi 配网
     */
    private void startWifiConfig() {
        // Each call starts a fresh attempt: it takes the multicast lock, resets the reply flags
        // and replaces the timeout timer. Then, on a pool thread, it stops earlier sending and
        // discovery, optionally starts the sound wave, starts sending and, only on a Wi-Fi
        // connection, listens for replies.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Multicast reception must be enabled for discovery replies to arrive over Wi-Fi. The lock
        // is reference counted, so each acquire needs one release; stopBonjour or a new attempt does
        // the release.
        if (multicastLock != null) {
            multicastLock.release();
        }
        multicastLock = wifiManager.createMulticastLock("videogo_multicate_lock");
        multicastLock.setReferenceCounted(true);
        multicastLock.acquire();

        // Clearing the flags lets a retry react again to replies that the previous attempt already
        // handled.
        wifiConnected = false;
        platConnected = false;

        // 启动定时
        final Runnable timeoutRunnable = new Runnable() {
            public void run() {
                AutoWifiOfflineDeviceActivity.this.stopBonjour();
                updateState(102);
            }
        };

        // An earlier attempt's timer is cancelled so it cannot end this new attempt early.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        timeoutTimer = new Timer();

        // TimerTask runs on the timer's own thread, so the work is posted back with runOnUiThread
        // because it touches views; 60000 ms is one minute.
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(timeoutRunnable);
            }
        }, 60000L);

        ThreadManager.getDefaultPool().execute(new Runnable() {

            @Override
            public void run() {
                // 再次启动配网前先停止之前的配网和bonjour
                stopConfigAndBonjour(false);
                // startVoiceWave updates views, so it is posted to the UI thread rather than
                // called from this worker.
                if (supportsSoundWave) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startVoiceWave();
                        }
                    });
                }
                // stopConfigAndBonjour(false) has just set the manager to null, so it is rebuilt
                // here with a freshly read gateway address.
                if (configManager == null) {
                    gatewayAddress = BaseUtil.getMaskIpAddress(AutoWifiOfflineDeviceActivity.this.getApplicationContext());

                    configManager = new OneStepWifiConfigurationManager(AutoWifiOfflineDeviceActivity.this, gatewayAddress);
                    LogUtil.debugLog("AutoWifiOfflineDeviceActivity", wifiSsid + " " + gatewayAddress);
                }

                // The return code is only logged. A failed start still goes on to discovery and is
                // ended by the timeout.
                int configRet = configManager.startConfig(wifiSsid, wifiPassword,
                        5, 200,
                        0, 10, 20,
                        10, 20, 200,
                        1000, 200,
                        1000);

                if (configRet == 2) {
                    LogUtil.debugLog("AutoWifiOfflineDeviceActivity", "开始向网关地址: " + gatewayAddress + " 发送数据: ssid: " + wifiSsid);
                } else if (configRet == 3) {
                    LogUtil.debugLog("AutoWifiOfflineDeviceActivity", "调用发送接口: 参数异常");
                } else if (configRet == 1) {
                    LogUtil.debugLog("AutoWifiOfflineDeviceActivity", "正在发送，请稍候...");
                }

                // 仅在 Wi-Fi 连接下启动 bonjour
                if (!isFinishing() && ConnectionDetector.getConnectionType(AutoWifiOfflineDeviceActivity.this) == ConnectionDetector.WIFI) {
                    if (configManager != null) {
                        try {
                            // A failure here is only printed; the attempt then ends through the
                            // timeout and the online check in state 102.
                            configManager.startBonjour(discoveryListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


            }
        });
    }

    /**
     * 停止bonjour
     */
    private synchronized void stopBonjour() {
        // 停止多点广播
        if (null != multicastLock) {
            // Releasing and nulling balances the single reference-counted acquire made in
            // startWifiConfig and makes a second call leave the lock alone.
            multicastLock.release();
            multicastLock = null;
        }
        // The manager is stopped and discarded on a pool thread, so this method returns before
        // that work is done.
        ThreadManager.getDefaultPool().execute(new Runnable() {

            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                stopConfigAndBonjour(false);
                long endTime = System.currentTimeMillis();
                LogUtil.debugLog("AutoWifiOfflineDeviceActivity", "stopBonjourOnThread .cost time = " + (endTime - startTime) + "ms");
            }
        });
        LogUtil.debugLog("AutoWifiOfflineDeviceActivity", "stopBonjourOnThread ..................");
    }

    /**
     * 停止配网
     */
    private synchronized void stopConfig() {
        // Stops sending only: the manager and its discovery stay alive, which is why the WIFI
        // reply uses this instead of stopBonjour.
        ThreadManager.getDefaultPool().execute(new Runnable() {

            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                stopConfigAndBonjour(true);
                long endTime = System.currentTimeMillis();
                LogUtil.debugLog("AutoWifiOfflineDeviceActivity", "stopConfigOnThread .cost time = " + (endTime - startTime) + "ms");
            }
        });
    }

    /**
     * isStopOnly true stops sending and keeps the manager; false also stops discovery and drops
     * the manager so the next attempt builds a new one. Both paths stop the sound-wave player
     * first. Locking on the activity, which the playback thread also uses, keeps the player from
     * being created and released at the same time.
     */
    private synchronized void stopConfigAndBonjour(boolean isStopOnly) {
        stopVoicePlayer();
        if (configManager != null) {
            try {
                if (isStopOnly) {
                    configManager.stopConfig();
                } else {
                    configManager.stopConfig();
                    configManager.stopBonjour();
                    configManager = null;
                }
                LogUtil.debugLog("AutoWifiOfflineDeviceActivity", "stopConfigAndBonjour is invoked...");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @OnClick({R2.id.btnBack, R2.id.btnRetry, R2.id.btnLineConnet, R2.id.btnLineConnetOk, R2.id.help, R2.id.send_voice_wave, R2.id.btn_voice_wave_finish})
    public void onClick(View v) {
        // Dispatches on the view id; cancel_btn is not in the @OnClick list and arrives through
        // the listener set in onCreate.
        int id = v.getId();
        if (id == R.id.btnBack) {
            onBackPressed();
        } else if (id == R.id.cancel_btn) {
            resetLayout();
        } else if (id == R.id.btnRetry) {
            helpTopView.setVisibility(View.GONE);
            helpView.setVisibility(View.GONE);
            // After hiding help, state 100 starts a completely new attempt.
            updateState(100);
        } else if (id == R.id.btnLineConnet) {
            //解除绘制
            helpTopView.setVisibility(View.GONE);
            helpView.setVisibility(View.GONE);

            // Opens the wired-connection guide with the same parameter object this screen
            // received.
            ActivityUtil.startLineConnectIntroduce(this, deviceConfigParams);
        } else if (id == R.id.btnLineConnetOk) {
            resetLayout();
            helpView.setVisibility(View.GONE);
            helpTopView.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            lineConnectButton.setVisibility(View.GONE);
            // Goes straight to state 102 without a new attempt, so unless a PLAT reply already
            // came, the presenter checks whether the device is now online.
            updateState(102);
            titleText.setText(R.string.auto_wifi_title_step1);
        } else if (id == R.id.help) {
            ActivityUtil.openHelpWebPage();
        } else if (id == R.id.send_voice_wave) {
            startVoiceWave();
        } else if (id == R.id.btn_voice_wave_finish) {
            // Stops sending and the player and returns to the main page; discovery and the timeout
            // keep running.
            stopConfig();
            stopVoicePlayer();
            mPageVoiceWaveConfig.setVisibility(View.GONE);
            addCameraContainer.setVisibility(View.VISIBLE);
        }
    }

    private void resetLayout() {
        // Returns to the main page with help shown, hiding the cancel button, the wired-connection
        // panel and the sound-wave page.
        cancelButton.setVisibility(View.GONE);
        lineConnectContainer.setVisibility(View.GONE);
        mPageVoiceWaveConfig.setVisibility(View.GONE);
        addCameraContainer.setVisibility(View.VISIBLE);
        titleText.setText(R.string.auto_wifi_title_step1);
        helpTopView.setVisibility(View.VISIBLE);
        helpView.setVisibility(View.VISIBLE);
    }

    /**
     * 更新用户提示信息
     *
     * @param state 提示状态 100-连接中
     */
    private void updateState(int state) {
        // State 100 starts an attempt and shows the sound-wave page or the main page according to
        // supportsSoundWave. State 101 shows the connecting animation on the main page. State 102
        // shows success after a PLAT reply and otherwise asks the presenter. Any other value only
        // clears the status text.
        statusText.setVisibility(View.VISIBLE);
        statusText.setText("");
        switch (state) {
            case 100:
                HikStat.onEvent(HikAction.ACTION_Wifi_Retry_none);
                titleText.setText(R.string.auto_wifi_title_step1);
                if (!supportsSoundWave) {
                    mPageVoiceWaveConfig.setVisibility(View.GONE);
                    addCameraContainer.setVisibility(View.VISIBLE);
                } else {
                    mPageVoiceWaveConfig.setVisibility(View.VISIBLE);
                    addCameraContainer.setVisibility(View.GONE);
                }
                animationImage.setVisibility(View.VISIBLE);
                statusText.setText(R.string.device_wifi_connecting);
                animationImage.setImageResource(R.drawable.divce_config_wifi_wait);
                // The drawable just set is cast to AnimationDrawable, so this resource must be an
                // animation-list or a ClassCastException is thrown.
                animationDrawable = (AnimationDrawable) animationImage.getDrawable();
                animationDrawable.start();
                retryButton.setVisibility(View.GONE);
                lineConnectButton.setVisibility(View.GONE);
                // Called last so the page is already set up when sending begins.
                startWifiConfig();
                break;
            case 101:
                HikStat.onEvent(HikAction.ACTION_Wifi_Retry_wifi);
                statusText.setText(R.string.device_wifi_connecting);
                animationImage.setImageResource(R.drawable.divce_config_wifi_wait);
                animationDrawable = (AnimationDrawable) animationImage.getDrawable();
                animationDrawable.start();
                retryButton.setVisibility(View.GONE);
                lineConnectButton.setVisibility(View.GONE);
                mPageVoiceWaveConfig.setVisibility(View.GONE);
                addCameraContainer.setVisibility(View.VISIBLE);
                break;
            case 102:
                // platConnected is true only after a PLAT reply or onDeviceOnline; after a timeout
                // or a wired connection, the server is asked instead.
                if (platConnected) {
                    showConfigSuccess();
                } else {
                    getPresenter().checkDeviceOnline(deviceId);
                }
                break;
        }
    }

    private void cancelTimeoutTimer() {
        // The field keeps the cancelled timer; startWifiConfig cancels it again, which has no
        // effect, before replacing it.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    // 显示配网成功
    private void showConfigSuccess() {
        titleText.setText(R.string.complete_txt);
        statusText.setText(R.string.device_wifi_connecting_success);
        animationImage.setImageResource(R.drawable.connect_success);
        // A visible wifiConfigTipView marks success; onBackPressed checks it to leave without
        // asking.
        wifiConfigTipView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        mPageVoiceWaveConfig.setVisibility(View.GONE);
        addCameraContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onDeviceOnline() {
        // Setting the flag lets onBackPressed open the main tab when the device was added from a
        // QR code.
        platConnected = true;
        showConfigSuccess();
    }

    // 显示配网失败，提供重试及有线连接入口
    @Override
    public final void showConfigFailed() {
        statusText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        // The wired-connection entry appears only for devices that support it. A visible
        // retryButton lets back close the screen without a dialog.
        if (supportsLine) {
            lineConnectButton.setVisibility(View.VISIBLE);
        }
        lineConnectButton.setText(R.string.how_to_connect);
        animationImage.setImageResource(R.drawable.connect_failed);
        if (supportsLine) {
            statusText.setText(R.string.connect_failed_please_retry_or_use_wired_connection);
        } else {
            statusText.setText(R.string.connect_failed_please_retry);
        }
        helpTopView.setVisibility(View.VISIBLE);
        helpView.setVisibility(View.VISIBLE);
        titleText.setText(R.string.wifi_config_failed_tip);
        mPageVoiceWaveConfig.setVisibility(View.GONE);
        addCameraContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Order matters: success first, then the cancel state, then failure (retry visible).
        // Otherwise an attempt is running, and a dialog asks before leaving. Example: mid-attempt,
        // both buttons are hidden, so choosing exit calls stopConfig and finish, and onDestroy
        // then stops discovery.
        if (wifiConfigTipView.getVisibility() == View.VISIBLE) {
            if (fromQrCode && platConnected) {
                ActivityUtil.openMainTab();
                finish();
            } else {
                ActivityStack.getInstance();
                finish();
            }
        } else if (cancelButton.getVisibility() == View.VISIBLE) {
            resetLayout();
        } else if (retryButton.getVisibility() == View.VISIBLE) {
            finish();
        } else {

            EZDialog.Builder builder = new EZDialog.Builder(this);
            builder.setMessage(R.string.auto_wifi_dialog_connecting_msg)
                    .setButton(DialogInterface.BUTTON_POSITIVE, R.string.update_exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopConfig();
                            finish();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.wait, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks, the timer and discovery are stopped so no work from this attempt
        // continues once the activity is gone.
        countdownHandler.removeMessages(0);
        cancelTimeoutTimer();
        stopBonjour();
    }


    /***
     * 展示声波配置信息
     */
    private void showVoiceWaveSending() {
        // Switches the sound-wave page to its sending look: the tip is hidden and the animation
        // shown.
        DeviceConfigInfo.dealTextView(deviceConfigInfo, mTvVoiceWaveStatus, "T6", getString(R.string.voice_wave_sending_tip));
        DeviceConfigInfo.dealTextView(deviceConfigInfo, mBtnVoiceWaveFinish, "T7", "");
        mTvVoiceWaveTip.setVisibility(View.GONE);
        mVoiceWaveAnimation.setVisibility(View.VISIBLE);
    }

    private void startVoiceWave() {
        // Every start resets the countdown to 60; building and playing the sound file happen on a
        // new thread.
        showVoiceWaveSending();
        mSoundWaveTimer.setText("60");
        startCountdown();
        Thread th = new Thread(new Runnable() {
            int runCount = 0;

            @Override
            public void run() {
                runCount++;
                // The path is fixed, so each run overwrites the same voicemsg.wav.
                String pathName = LocalInfo.getFilePath() + "/voicemsg.wav";
                byte[] bytePassword = WifiConfigHelper.buildConfigPacket(AutoWifiOfflineDeviceActivity.this, wifiSsid, wifiPassword);
                LogUtil.debugLog("AutoWifiOfflineDeviceActivity", "startVoiceWaveConfig password length:" + bytePassword.length);
                // The SSID bytes use the platform default charset. The result is only logged, and
                // playback is tried even when generation fails.
                boolean isSuccess = WifiSoundConfig.generateWifiConfigWave(pathName, wifiSsid.getBytes(), bytePassword, 0);
                LogUtil.debugLog("AutoWifiOfflineDeviceActivity", "startVoiceWaveConfig 生成声波文件：" + isSuccess);
                // The activity lock keeps stopVoicePlayer on another thread from releasing the
                // player while it is being set up.
                synchronized (AutoWifiOfflineDeviceActivity.this) {
                stopVoicePlayer();
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(pathName);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setLooping(false);
                    // setLooping is false, but the completion listener starts playback again, so
                    // the wave repeats until stopVoicePlayer sets the field to null.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer arg0) {
                            if (mediaPlayer != null) {
                                mediaPlayer.start();
                            }
                        }
                    });
                    // 出错时重新开始播放
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        // Returning false means MediaPlayer also calls the completion listener
                        // after an error.
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if (mediaPlayer != null) {
                                mediaPlayer.start();
                            }
                            return false;
                        }
                    });

                    try {
                        // A failed prepare is only logged; start is still called, and its failure
                        // lands in the outer catch.
                        mediaPlayer.prepare();
                    } catch (Throwable e) {
                        LogUtil.errorLog("AutoWifiOfflineDeviceActivity", e.toString());
                    }

                    mediaPlayer.start();

                } catch (Throwable e) {
                    LogUtil.debugLog("AutoWifiOfflineDeviceActivity", "播放器设置声音失败：" + e.toString());
                }
                }
            }
        });
        th.start();

    }

    /**
     * Setting the field to null after release makes both playback listeners stop restarting; any
     * exception is only logged.
     */
    private synchronized void stopVoicePlayer() {
        try {
            if (mediaPlayer != null) { // 如果正在播放声波，就停止播放
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            LogUtil.errorLog("AutoWifiOfflineDeviceActivity", e.getMessage());
        }
    }


}
