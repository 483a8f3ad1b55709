/*
 * A setup screen where the user confirms the phone's current Wi‑Fi network and enters its password
 * before a device is given those credentials. onCreate reads a DeviceConfigPrama from the intent
 * and fills in the SSID, the saved password and the 5 GHz warning; onResume checks the connection
 * again and, in AP-capable cases, restarts a periodic scanner. The Next button saves the
 * credentials and report fields, then either forwards to a sound-wave or connecting screen or, in
 * AP mode, asks the presenter to join the device's hotspot. The presenter then calls back in
 * order: onWifiConnected, onRouterConnected, onWifiConfigSuccess, with failure paths to a
 * reconnect screen. deviceConfigParam is the shared state changed at every step and handed to each
 * next screen.
 */
package com.videogo.add.device.wificonfig;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.wifi.configuration.BaseUtil;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.device.apconfig.ApConnectDeviceActivity;
import com.videogo.add.device.apconfig.ApReconnectActivity;
import com.videogo.add.device.apconfig.WiFiUtil;
import com.videogo.add.device.apconfig.WifiScaner;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.add.device.search.SeriesNumSearchActivity;
import com.videogo.add.device.step.ApconfigToolsCompleteActivity;
import com.videogo.add.device.step.AutoWifiDetectActivity;
import com.videogo.add.device.step.AutoWifiVoiceWavePrepareActivity;
import com.videogo.add.device.step.DeviceRouterPhoneTipDialog;
import com.videogo.add.device.step.ResetIntroduceActivity;
import com.videogo.add.device.step.ResetStepTwoActivity;
import com.videogo.add.device.wificonnecter.WiFiConnecter;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.log.DeviceAddReport;
import com.videogo.add.log.LeveshteinUtil;
import com.videogo.add.logScene.AddOpt;
import com.videogo.add.qrcode.CaptureActivity;
import com.videogo.common.ActivityStack;
import com.videogo.eventbus.add.AddLocationPermisionEvent;
import com.videogo.log.scene.SceneErrorLogInfo;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.AddPramasManage;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.SingleEditText;
import com.videogo.widget.dialog.EZDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

/**
 * Registered with ARouter under this path, so the screen can be opened by route as well as through
 * startWithPermissionCheck.
 */
@Route(path = "/adddevice/AutoWifiNetConfigActivity", extras = 5)
public class AutoWifiNetConfigActivity extends BaseActivity<AutoWifiNetConfigContract.Presenter> implements AutoWifiNetConfigContract.View {

    /**
     * Used as the log tag for every LogUtil call in this class.
     */
    private static final String className = AutoWifiNetConfigActivity.class.getName();

    /**
     * 连接WiFi界面的WiFi名称
     */
    @BindView(R.id.tvSSID)
    TextView tvSSID;

    /**
     * 连接WiFi界面的WiFi密码
     */
    @BindView(R.id.edtPassword)
    EditText edtPassword;

    /**
     * 下一步按键
     */
    @BindView(R.id.btnNext)
    View btnNext;

    /**
     * 切换网络
     */
    @BindView(R.id.changeWifi)
    TextView changeWifi;

    /**
     * 密码显示/隐藏
     */
    @BindView(R.id.pwd_status_btn)
    Button pwdStatusBtn;

    /**
     * Device capability info from deviceConfigParam; it may be null, and refresh5gTip and the Next
     * routing each have a separate branch for that case.
     */
    private DeviceConfigInfo deviceConfigInfo;

    /**
     * Assumed non-null from onCreate onward, since nearly every method dereferences it; it
     * collects SSID, password, BSSID, link speed, RSSI and verify code for later screens.
     */
    private DeviceConfigPrama deviceConfigParam;

    /**
     * Taken from the application context and read only in refreshWifiInfo.
     */
    private WifiManager wifiManager;

    @BindView(R.id.check_wifi_btn)
    View mCheckWifiBtn;
    /**
     * Created lazily in onResume, only when the AP-scan condition holds, then reused; stopped in
     * onStop and restarted on the next resume.
     */
    WifiScaner wifiScaner;

    @BindView(R.id.wifi_5g_tip_tv)
    TextView mWifi5gTipTv;

    @BindView(R.id.wifi_weak_tip)
    TextView mWifiWeakTip;

    /**
     * Starts at 0 and is incremented only in onWifiConnectFailed, so only the first failure to
     * join the hotspot is retried automatically.
     */
    private int retryCount;

    @BindView(R.id.img_5g_tip)
    ImageView mImg5Gtip;

    /**
     * Entry point that opens this screen only when fine-location permission is granted and
     * location services are on; otherwise it opens a helper screen for result with request code
     * 1000 (permission) or 1001 (service), delivered to the calling activity.
     */
    public static void startWithPermissionCheck(Activity context, Bundle params) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            boolean locationServiceEnable = WifiConfigUtil.isLocationEnabled(context);
            if (locationServiceEnable) {
                Intent intent = new Intent(context, AutoWifiNetConfigActivity.class);
                intent.putExtras(params);
                context.startActivity(intent);
            } else {
                context.startActivityForResult(new Intent(context, AutowifiOpenLocationServiceActivity.class), 1001);
            }
        } else {
            context.startActivityForResult(new Intent(context, AutowifiOpenLocationPermissionActivity.class), 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered by class name in the shared ActivityStack, the same stack whose
        // finishActivitiesOfClass closes earlier steps in onWifiConfigSuccess.
        ActivityStack.getInstance().putNamedActivity(AutoWifiNetConfigActivity.class.getName(), this);
        super.setPageKey(30005);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_net_config);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The activity needs this extra; deviceConfigInfo and every later step read from the
        // unwrapped object.
        deviceConfigParam = Parcels.unwrap(getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
        deviceConfigInfo = deviceConfigParam.getDeviceConfigration();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);

        // With no verify code from earlier steps, the code will have to be typed in; the manual
        // flag makes onWifiConfigSuccess and startApConnectDevice clear it after handing it on.
        if (TextUtils.isEmpty(deviceConfigParam.getVerifycode())) {
            deviceConfigParam.setManualVerifyCode(true);
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.device_wifi_set_title);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refresh5gTip();
        // Selected means the password is shown in plain text; onViewClicked toggles both the
        // selected state and the transformation together.
        pwdStatusBtn.setSelected(true);
        edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        // Html.fromHtml wraps the label in an underline so it looks like a link.
        changeWifi.setText(Html.fromHtml("<u>" + getResources().getString(R.string.switch_network) + "</u>"));

        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Acts only while the field is disabled: any non-empty text is cleared and the field
            // enabled again; while enabled, edits pass through untouched.
            @Override
            public void afterTextChanged(Editable s) {
                if (!edtPassword.isEnabled()) {
                    if (!TextUtils.isEmpty(s)) {
                        edtPassword.setText("");
                        edtPassword.setEnabled(true);
                    }
                }
            }
        });

        String mWifi5gTipStr = getResources().getString(R.string.do_not_connect_5g_wifi);
        String link = getResources().getString(R.string.view_help_page);

        SpannableString spanString = new SpannableString(mWifi5gTipStr);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setUnderlineText(true);
                paint.setColor(ContextCompat.getColor(AutoWifiNetConfigActivity.this, R.color.red2));
            }

            @Override
            public void onClick(View widget) {
                startWifiDetect();
            }
        };
        // The clickable range is the last link.length() characters of the tip, so the tip string
        // must end with the link text; e.g. a 30-character tip and 6-character link give the span
        // 24..30, and a link longer than the tip would give a negative start and make setSpan
        // throw.
        spanString.setSpan(clickableSpan, spanString.length() - link.length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets a ClickableSpan inside a TextView receive taps.
        mWifi5gTipTv.setMovementMethod(LinkMovementMethod.getInstance());
        mWifi5gTipTv.setText(spanString);

        refreshWifiInfo();

        // Stays hidden until a finished scan reports a Wi‑Fi level of 0.
        mCheckWifiBtn.setVisibility(View.GONE);

        setPresenter(new AutoWifiNetConfigPresenter(this, this));

        // The guard prevents a second registration, which EventBus rejects with an exception;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        SceneErrorLogInfo.SceneErrorBuilder builder1 = SceneErrorLogInfo.newBuilder();
        builder1.opt = AddOpt.CONFIG_WIFI_LOCATION_PERMISSION;
        // Logs the raw permission check result as the error code, and the next entry logs 0 when
        // location is on and -1 when it is off.
        AddOblatixSceneLog.logError(builder1.setErrorCode(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))
                .build());
        SceneErrorLogInfo.SceneErrorBuilder builder2 = SceneErrorLogInfo.newBuilder();
        builder2.opt = AddOpt.CONFIG_WIFI_LOCATION_SWITCH;
        AddOblatixSceneLog.logError(builder2.setErrorCode(WifiConfigUtil.isLocationEnabled(this) ? 0 : -1)
                .build());

        // showRouterTip starts true for each new instance, so the router tip dialog appears once
        // per activity instance, not on every resume.
        if (showRouterTip) {
            new DeviceRouterPhoneTipDialog(this).show();
            showRouterTip = false;
        }

        // Reset for this attempt; wifi5g becomes 1 when the user adds despite the 5 GHz warning,
        // and deviceWifiFound is set by the hotspot callbacks.
        DeviceAddReport.getInstance().wifi5g = 0;
        DeviceAddReport.getInstance().deviceWifiFound = 0;
    }


    /**
     * Built once by showOpenWifiDialog and reused; onResume dismisses it before deciding whether
     * to show it again.
     */
    private EZDialog dialog;

    /**
     * Not cancelable, so the user must choose a button; the positive button opens system Wi‑Fi
     * settings, and coming back triggers onResume, which checks the connection again.
     */
    private void showOpenWifiDialog() {
        if (dialog == null) {
            EZDialog.Builder builder = new EZDialog.Builder(this);
            builder.setTitle(R.string.please_open_wifi_network_title)
                    .setMessage(R.string.please_open_wifi_network)
                    .setButton(DialogInterface.BUTTON_POSITIVE, R.string.go_connect_wifi, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            SceneOperationLogInfo.SceneOperationBuilder builder1 = SceneOperationLogInfo.newBuilder();
                            builder1.opt = AddOpt.CONFIG_WIFI_CONNECT_WIFI;
                            AddOblatixSceneLog.logOperation(builder1.build());

                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.cancelable = false;
            dialog = builder.build();
        }
        dialog.show();
    }

    private boolean showRouterTip = true;

    /**
     * 返回当前Activity
     */
    @Override
    public void onResume() {
        super.onResume();
        // Dismissing first means a user who turned Wi‑Fi on in settings no longer sees the prompt;
        // if Wi‑Fi is still off, it is shown again just below.
        if (dialog != null) {
            dialog.dismiss();
        }

        // Off Wi‑Fi, the SSID is cleared so a later Next tap finds it empty and prompts again, and
        // the remaining refresh and scan steps are skipped.
        if (ConnectionDetector.getConnectionType(this) != ConnectionDetector.WIFI) {
            tvSSID.setText("");
            edtPassword.setText("");

            showOpenWifiDialog();
            return;
        }

        refresh5gTip();
        refreshWifiInfo();

        // Scanning runs when the param marks AP support, or when the device supports AP mode,
        // cannot use 5 GHz, the phone is on 5 GHz and the SSID has no twin; hasDuplicateSsid here
        // also overwrites the stored BSSID. The test differs from isApMode, which checks
        // getSupportApMode() == 2.
        if (deviceConfigParam.isSupportAp() || (deviceConfigInfo != null && deviceConfigInfo.isSupportApMode()
                && !deviceConfigInfo.isSupport5GWifi() && isConnectedTo5gWifi(this) && !hasDuplicateSsid(this))) {

            //进入ap模式
            try {
                // Created only on the first qualifying resume; later resumes reuse the same
                // scanner and listener.
                if (wifiScaner == null) {
                    WifiScaner scaner = new WifiScaner(this, new WifiScaner.OnWifiScanListenner() {
                        @Override
                        public void onScanStart() {
                            mCheckWifiBtn.setVisibility(View.GONE);
                        }

                        // 扫描结束
                        @Override
                        public void onScanResult(boolean scanOk) {
                            // Results are ignored while the phone is on the device hotspot,
                            // compared case-insensitively. A scan finishing while the phone is on
                            // the hotspot therefore changes nothing.
                            if (getTargetSsid().equalsIgnoreCase(BaseUtil.getWifiSSID(AutoWifiNetConfigActivity.this))) {
                                return;
                            }

                            if (!scanOk) {
                                showToast(R.string.wifi_is_off);
                                return;
                            }

                            // A level of 0 shows the check-Wi‑Fi button and any other level hides
                            // it, so the button reflects only the latest completed scan.
                            int level = WiFiUtil.getWiFiLevel(AutoWifiNetConfigActivity.this);
                            if (level == 0) {
                                mCheckWifiBtn.setVisibility(View.VISIBLE);
                            } else {
                                mCheckWifiBtn.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onScanError(Exception e) {
                            LogUtil.d(className, "wifiScanner onScanError scanOk =" + e.getLocalizedMessage());
                        }
                    });
                    // Both timings are assigned before the scanner is first started below and are
                    // kept for later restarts.
                    scaner.scanIntervalMs = 2000;
                    scaner.initialDelayMs = 5000;
                    wifiScaner = scaner;
                }
                // 开始扫描
                wifiScaner.stopped = false;
                wifiScaner.handler.removeCallbacks(null);
                wifiScaner.handler.sendEmptyMessage(1);
                if (wifiScaner.listener != null) {
                    WifiScaner.OnWifiScanListenner listener = wifiScaner.listener;
                    WiFiUtil.startScan(wifiScaner.context);
                    listener.onScanStart();
                }
            } catch (Exception e) {
                LogUtil.d(className, e.getMessage());
            }
        }
    }

    /**
     * The SSID comes from BaseUtil and the password field is prefilled with the config saved under
     * that SSID, cursor at the end; getConfig must return non-null here because its length is
     * read.
     */
    private void refreshWifiInfo() {
        String wifiSSID = BaseUtil.getWifiSSID(this);
        tvSSID.setText(wifiSSID);
        edtPassword.setText(WifiConfigUtil.getConfig(tvSSID.getText()
                .toString()));
        edtPassword.setSelection(WifiConfigUtil.getConfig(tvSSID.getText().toString()).length());

        if (wifiManager != null) {
            // BSSID, link speed and RSSI are copied into the param and later written to the report
            // on Next, e.g. speed 72 and RSSI -55 become "72Mbps" and "-55dBm"; without connection
            // info, MAC is null and both numbers are 0.
            WifiInfo pppInfo = wifiManager.getConnectionInfo();
            if (pppInfo != null) {
                deviceConfigParam.setWifiMac(pppInfo.getBSSID());
                deviceConfigParam.setmWifiSpeed(pppInfo.getLinkSpeed());
                deviceConfigParam.setmWifiStrength(pppInfo.getRssi());
            } else {
                deviceConfigParam.setWifiMac(null);
                deviceConfigParam.setmWifiSpeed(0);
                deviceConfigParam.setmWifiStrength(0);
            }
        }
    }


    //判断是否连接到支持的5g频段，若连接到5g频段，则提示用户切换网络
    final void refresh5gTip() {
        // Hides the tip and enables Next first, so each call starts clean and only the branches
        // below can show the tip; Next is never disabled here.
        mWifi5gTipTv.setVisibility(View.GONE);
        mImg5Gtip.setVisibility(View.GONE);
        btnNext.setEnabled(true);

        // Device supports 5 GHz: no tip, whatever band the phone uses.
        if (deviceConfigInfo != null && deviceConfigInfo.isSupport5GWifi()) {
            //支持5g频段，欢迎使用
        } else if (deviceConfigInfo != null && !deviceConfigInfo.isSupport5GWifi() && isConnectedTo5gWifi(this)) {
            // In AP-capable cases a same-named network suppresses the tip, since hasDuplicateSsid
            // stores the BSSID of a non-5 GHz twin in the param; without a twin, or outside AP
            // mode, being on 5 GHz shows the tip.
            if (deviceConfigParam.isSupportAp() || deviceConfigInfo.getSupportApMode() == 2) {
                if (hasDuplicateSsid(this)) {
                    //重名网络
                } else {
                    //不支持5g频段
                    mWifi5gTipTv.setVisibility(View.VISIBLE);
                    mImg5Gtip.setVisibility(View.VISIBLE);
                }
            } else {
                mWifi5gTipTv.setVisibility(View.VISIBLE);
                mImg5Gtip.setVisibility(View.VISIBLE);
            }
        } else if (deviceConfigInfo == null && isConnectedTo5gWifi(this)) {
            if (deviceConfigParam.isSupportAp()) {
                if (hasDuplicateSsid(this)) {
                    //重名网络
                } else {
                    //不支持5g频段
                    mWifi5gTipTv.setVisibility(View.VISIBLE);
                    mImg5Gtip.setVisibility(View.VISIBLE);
                }
            } else {
                mWifi5gTipTv.setVisibility(View.VISIBLE);
                mImg5Gtip.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Shared by the tip link, the weak-signal tip and the check-Wi‑Fi button.
     */
    private void startWifiDetect() {
        Intent intent = new Intent(this, AutoWifiDetectActivity.class);
        startActivity(intent);
    }

    /**
     * Returns false when there is no connection info; with no match in the scan list, or an SSID
     * of two or fewer characters, the old-API branch also returns false.
     */
    private static boolean isConnectedTo5gWifi(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        if (wifiInfo == null) {
            return false;
        }
        // WifiInfo.getFrequency exists from Lollipop on; older versions look up the current BSSID
        // in the last scan results and use that entry's frequency instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return WiFiUtil.is5GHzFrequency(wifiInfo.getFrequency());
        } else {
            List<ScanResult> scanResultList = manager.getScanResults();
            if (scanResultList == null) {
                return false;
            }
            String currentSSID = wifiInfo.getSSID();
            if (currentSSID != null && currentSSID.length() > 2) {
                for (ScanResult scanResult : scanResultList) {
                    if (scanResult.BSSID != null && scanResult.BSSID.equals(wifiInfo.getBSSID())) {
                        LogUtil.i(className, "wifi frequntcy = " + scanResult.frequency);
                        return WiFiUtil.is5GHzFrequency(scanResult.frequency);
                    }
                }
            }
        }
        return false;

    }

    /**
     * Also writes the current BSSID into deviceConfigParam, so calling this changes state even
     * when it returns false.
     */
    final boolean hasDuplicateSsid(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(WIFI_SERVICE);
        List<ScanResult> scanResultList = manager.getScanResults();
        WifiInfo wifiInfo = manager.getConnectionInfo();
        if (scanResultList == null || wifiInfo == null) {
            return false;
        }
        String currentSSID = wifiInfo.getSSID();
        deviceConfigParam.setWifiMac(wifiInfo.getBSSID());
        List<ScanResult> scanResults = new ArrayList<>();
        // WifiInfo.getSSID wraps a UTF-8 SSID in double quotes, so the first and last characters
        // are stripped and length > 2 means at least one real character, e.g. "\"Home\"" becomes
        // Home.
        if (currentSSID != null && currentSSID.length() > 2) {
            String ssidWithoutQuotation = currentSSID.substring(1, currentSSID.length() - 1);
            for (ScanResult scanResult : scanResultList) {
                if (scanResult.SSID != null && scanResult.SSID.equals(ssidWithoutQuotation)) {
                    LogUtil.i(className, "scanResult: " + scanResult);
                    scanResults.add(scanResult);
                    // Each non-5 GHz match overwrites the stored BSSID, so the last such entry
                    // wins; e.g. Home at 2.4 GHz (A) and 5 GHz (B) stores A and returns true
                    // because two entries matched.
                    if (!WiFiUtil.is5GHzFrequency(scanResult.frequency)) {
                        deviceConfigParam.setWifiMac(scanResult.BSSID);
                    }
                }
            }
        }
        return scanResults.size() >= 2;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so no events reach a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // ===============================控件点击事件============================================
    @OnClick({R.id.wifi_weak_tip, R.id.check_wifi_btn, R.id.changeWifi, R.id.btnNext, R.id.pwd_status_btn})
    public void onViewClicked(View view) {
        // ButterKnife routes clicks on all five bound views here; each branch logs a scene
        // operation before acting.
        int id = view.getId();
        if (id == R.id.wifi_weak_tip) {
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.newBuilder();
            builder.opt = AddOpt.CONFIG_WIFI_CHECK_WIFI;
            AddOblatixSceneLog.logOperation(builder.build());
            HikStat.onEvent(HikAction.ACTION_wifi_weak_check_quality);
            startWifiDetect();
            //连接WiFi  切换网络
        } else if (id == R.id.changeWifi) {
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.newBuilder();
            builder.opt = AddOpt.CONFIG_WIFI_CHANGGE_NET;
            AddOblatixSceneLog.logOperation(builder.build());
            HikStat.onEvent(HikAction.ACTION_Wifi_switch);
            // Opens system Wi‑Fi settings; onResume refreshes the SSID when the user comes back.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else if (id == R.id.btnNext) {
            SceneOperationLogInfo.SceneOperationBuilder builder1 = SceneOperationLogInfo.newBuilder();
            builder1.opt = AddOpt.CONFIG_WIFI_NEXT;
            AddOblatixSceneLog.logOperation(builder1.build());
            HikStat.onEvent(HikAction.ACTION_Wifi_next);
            // An empty SSID is what onResume leaves when the phone is not on Wi‑Fi.
            if (TextUtils.isEmpty(tvSSID.getText().toString())) {
                showOpenWifiDialog();
                return;
            }

            // Reset to -1 so values left from an earlier attempt are not reported for this one.
            DeviceAddReport.getInstance().apLoginStatus = -1;
            DeviceAddReport.getInstance().apSendWifiInfo = -1;
            deviceConfigParam.setWiwiSSid(tvSSID.getText().toString());
            deviceConfigParam.setWifiPassword(edtPassword.getText().toString());

            //保存本次配置信息，用于下次选择；
            WifiConfigUtil.saveLastRealConfig(deviceConfigParam.getWiwiSSid(), WifiConfigUtil.getRealConfig(deviceConfigParam.getWiwiSSid()));
            WifiConfigUtil.saveRealConfig(deviceConfigParam.getWiwiSSid(), deviceConfigParam.getWifiPassword());
            WifiConfigUtil.saveConfig(deviceConfigParam.getWiwiSSid(), deviceConfigParam.getWifiPassword());

            DeviceAddReport.getInstance().ssid = deviceConfigParam.getWiwiSSid();
            DeviceAddReport.getInstance().mac = deviceConfigParam.getWifiMac();
            DeviceAddReport.getInstance().speed = deviceConfigParam.getmWifiSpeed() + "Mbps";
            DeviceAddReport.getInstance().strength = deviceConfigParam.getmWifiStrength() + "dBm";
            DeviceAddReport.getInstance().name = deviceConfigParam.getWiwiSSid();
            DeviceAddReport.getInstance().wifiLevenshtein = LeveshteinUtil.similarity(WifiConfigUtil.getLastRealConfig(deviceConfigParam.getWiwiSSid()), deviceConfigParam.getWifiPassword());
            // Only the password length is reported, 0 when it is empty.
            DeviceAddReport.getInstance().wifiLen = TextUtils.isEmpty(deviceConfigParam.getWifiPassword()) ? 0 : deviceConfigParam.getWifiPassword().length();


            if (isApMode()) {
                String targetSsid = getTargetSsid();

                //ap模式，需连接路由器
                if (targetSsid.equals(deviceConfigParam.getWiwiSSid())) {
                    showOpenWifiDialog();
                    return;
                }
                // Because && binds tighter than ||, this reads (info present and supports 5 GHz)
                // or not on 5 GHz or duplicate SSID; only when all three fail is the 5 GHz dialog
                // shown.
                if (deviceConfigInfo != null && deviceConfigInfo.isSupport5GWifi() || !isConnectedTo5gWifi(this) || hasDuplicateSsid(this)) {
                    // Joining the hotspot needs the verify code for its password, so a missing
                    // code is asked for first.
                    if (TextUtils.isEmpty(deviceConfigParam.getVerifycode())) {
                        showVerifyCodeDialog();
                    } else {
                        connectToRouter();
                    }

                } else {
                    show5gWifiDialog();
                }

            } else {
                //非ap模式，输完路由器密码就可以进入下一步配置
                if ((deviceConfigInfo == null || !deviceConfigInfo.isSupport5GWifi()) && isConnectedTo5gWifi(this)) {
                    show5gWifiDialog();
                } else {
                    Class cls = null;
                    if (deviceConfigParam.isSupportSoudWave()) {
                        //声波配网
                        cls = AutoWifiVoiceWavePrepareActivity.class;
                    } else {
                        //以前的配网逻辑
                        cls = AutoWifiConnectingActivity.class;
                    }
                    ActivityUtil.startActivityWithConfig(this, cls, deviceConfigParam);
                }
            }

        } else if (id == R.id.check_wifi_btn) {// 检测路由器网络
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.newBuilder();
            builder.opt = AddOpt.CONFIG_WIFI_CHECK_WIFI;
            AddOblatixSceneLog.logOperation(builder.build());
            HikStat.onEvent(HikAction.ACTION_wifi_check_quality_android);
            startWifiDetect();
        } else if (id == R.id.pwd_status_btn) {// 密码可见性状态定义
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.newBuilder();
            builder.opt = AddOpt.CONFIG_WIFI_HIDE_PWD;
            AddOblatixSceneLog.logOperation(builder.build());
            // Flips between plain and masked text; the cursor moves to the trimmed length, e.g.
            // "abc " puts it after "abc".
            if (pwdStatusBtn.isSelected()) {
                pwdStatusBtn.setSelected(false);
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                pwdStatusBtn.setSelected(true);
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            edtPassword.setSelection(edtPassword.getText().toString().trim().length());
        }
    }

    /**
     * Asks the presenter to join the hotspot only with both fine-location permission and location
     * services; otherwise opens the matching helper screen with plain startActivity, so no result
     * comes back to onActivityResult.
     */
    private void connectToRouter() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            boolean locationServiceEnable = WifiConfigUtil.isLocationEnabled(this);
            if (locationServiceEnable) {
                String targetSsid = getTargetSsid();
                String password = buildDevicePassword();
                getPresenter().connectWifi(targetSsid, password);
            } else {
                startActivity(new Intent(this, AutowifiOpenLocationServiceActivity.class));
            }
        } else {
            startActivity(new Intent(this, AutowifiOpenLocationPermissionActivity.class));
        }
    }

    /**
     * The positive button opens Wi‑Fi settings; "add regardless" records wifi5g = 1 and repeats
     * the Next routing without the 5 GHz check, but in AP mode still blocks while the phone is on
     * the device hotspot.
     */
    private void show5gWifiDialog() {
        EZDialog.Builder builder = new EZDialog.Builder(this);
        builder.setTitle(R.string.wifi_5g_dialog_title);
        builder.message = getString(R.string.wifi_5g_dialog_tip);
        builder.setButton(DialogInterface.BUTTON_POSITIVE, R.string.go_change_wifi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        }).setNegativeButton(R.string.add_regardless, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeviceAddReport.getInstance().wifi5g = 1;
                if (isApMode()) {
                    //ap模式，需连接路由器
                    if (getTargetSsid().equals(deviceConfigParam.getWiwiSSid())) {
                        EZDialog.Builder builder = new EZDialog.Builder(AutoWifiNetConfigActivity.this);
                        builder.setMessage(R.string.please_connect_router_wifi);
                        builder.setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, null);
                        builder.build().show();
                        return;
                    }
                    if (TextUtils.isEmpty(deviceConfigParam.getVerifycode())) {
                        showVerifyCodeDialog();
                    } else {
                        connectToRouter();
                    }
                } else {
                    //非ap模式，输完路由器密码就可以进入下一步配置
                    Class cls = null;
                    if (deviceConfigParam.isSupportSoudWave()) {
                        //声波配网
                        cls = AutoWifiVoiceWavePrepareActivity.class;
                    } else {
                        //以前的配网逻辑
                        cls = AutoWifiConnectingActivity.class;
                    }
                    ActivityUtil.startActivityWithConfig(AutoWifiNetConfigActivity.this, cls, deviceConfigParam);
                }
            }
        }).build().show();
    }

    @Override
    public final void onWifiConnected() { // 已连接上指定wifi后，才允许登录操作
        // Logs error code 1 for a successful automatic switch, then asks the presenter to confirm
        // the router link using the verify code.
        DeviceAddReport.getInstance().deviceWifiFound = 1;
        SceneErrorLogInfo.SceneErrorBuilder builder = SceneErrorLogInfo.newBuilder();
        builder.opt = AddOpt.CONFIG_WIFI_AUTO_CHANGE_WIFI;
        AddOblatixSceneLog.logError(builder.setErrorCode(1)
                .build());
        getPresenter().checkRouterConnected(deviceConfigParam.getVerifycode());
    }

    @Override
    public final void onWifiConnectFailed(boolean wifiFound) {
        // The first failure retries with the same SSID and password; once retryCount is 1, later
        // failures log code 0 and open the reconnect screen.
        DeviceAddReport.getInstance().deviceWifiFound = wifiFound ? 1 : 0;
        if (retryCount <= 0) {
            String targetSsid = getTargetSsid();
            String password = buildDevicePassword();
            getPresenter().connectWifi(targetSsid, password);
            retryCount++;
        } else {
            SceneErrorLogInfo.SceneErrorBuilder builder = SceneErrorLogInfo.newBuilder();
            builder.opt = AddOpt.CONFIG_WIFI_AUTO_CHANGE_WIFI;
            AddOblatixSceneLog.logError(builder.setErrorCode(0)
                    .build());
            ApReconnectActivity.start(this, deviceConfigParam);
        }
    }

    @Override
    public final void onRouterConnected() {
        LogUtil.d("TestTmobile", "onIpCheckSuccess," + deviceConfigParam.getWiwiSSid());
        // The SSID is sent as bytes from String.getBytes(), so the platform default charset
        // applies; a null verify code is sent as "".
        getPresenter().configDeviceWifi(deviceConfigParam.getWifiMac(), deviceConfigParam.getWiwiSSid().getBytes(), deviceConfigParam.getWifiPassword(), deviceConfigParam.getVerifycode() == null ? "" : deviceConfigParam.getVerifycode());

    }

    @Override
    public final void showRouterCheckFailed(String msg) {
        // Any router check failure goes to the reconnect screen; msg is not shown.
        ApReconnectActivity.start(this, deviceConfigParam);
    }

    @Override
    public final void onWifiConfigSuccess() {
        // Config mode is set to 3 before the param is passed on.
        deviceConfigParam.setConfigMode(3);
        String wifiName = BaseUtil.getWifiSSID(this);
        // If the phone is still on the device hotspot, it is pointed back at the router SSID,
        // passing null for the other two arguments.
        if (!TextUtils.isEmpty(wifiName) && wifiName.equals(getTargetSsid())) {
            LogUtil.d(className, "当前连接的是 设备的wifi ---》调用断开网络");
            //设置完成后，可以立即断开到AP连接
            WiFiConnecter wiFiConnecter = new WiFiConnecter(this);
            wiFiConnecter.connect(deviceConfigParam.getWiwiSSid(), null, null);
        }

        // In config-tools mode the earlier reset, search and scan screens are finished before the
        // completion screen opens and this one closes; otherwise this screen stays in the back
        // stack under the connecting screen.
        if (AddPramasManage.getInstance().addMode == AddPramasManage.MODE_AP_CONFIG_TOOLS) {
            ActivityStack.getInstance().finishActivitiesOfClass(ResetIntroduceActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(ResetStepTwoActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(SeriesNumSearchActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(CaptureActivity.class);
            ActivityUtil.startActivityWithConfig(AutoWifiNetConfigActivity.this, ApconfigToolsCompleteActivity.class, deviceConfigParam);
            finish();
        } else {
            AutoWifiConnectingActivity.start2(this, deviceConfigParam);

            // A typed verify code is cleared after being handed on, so a later attempt asks again
            // instead of reusing it.
            if (deviceConfigParam.isManualVerifyCode()) {
                deviceConfigParam.setVerifycode(null);
            }
        }
    }

    @Override
    public final void showLoginError(int errCode, String msg) {
        // Only 330001 is handled specially: the stored code is dropped and the dialog reopens; any
        // other code is shown in a toast as "(code)".
        if (errCode == 330001) {

            deviceConfigParam.setVerifycode(null);
            showVerifyCodeDialog();

        } else {
            showToast(getString(R.string.ap_config_wifi_failed) + "(" + errCode + ")");
        }
    }


    /**
     * Fallback when location permission or service is missing; like onWifiConfigSuccess, it clears
     * a typed verify code after handing on the param.
     */
    private void startApConnectDevice() {
        ActivityUtil.startActivityWithConfig(this, ApConnectDeviceActivity.class, deviceConfigParam);

        if (deviceConfigParam.isManualVerifyCode()) {
            deviceConfigParam.setVerifycode(null);
        }
    }

    private String getTargetSsid() {
        // Locale.US keeps upper-casing the same on every device locale, e.g. "abc1" after the
        // prefix always becomes "ABC1", never with a dotted capital I.
        return WifiConfigUtil.getRouterNamePrefix(deviceConfigInfo) + deviceConfigParam.getDeviceId().toUpperCase(Locale.US);
    }

    private String buildDevicePassword() {
        StringBuilder sb = new StringBuilder();
        // Password prefix plus the verify code, or the device_verify_code string when no code is
        // set.
        sb.append(WifiConfigUtil.getRouterPasswordPrefix(deviceConfigInfo));
        sb.append(TextUtils.isEmpty(deviceConfigParam.getVerifycode()) ? getString(R.string.device_verify_code) : deviceConfigParam.getVerifycode());
        return sb.toString();
    }

    private void showVerifyCodeDialog() {
        // Skipped while finishing, because showing a dialog on a finishing activity can fail.
        if (isFinishing()) {
            return;
        }
        View verifyCodeView = getLayoutInflater().inflate(R.layout.password_error_layout, null);
        final SingleEditText passwordEdit = (SingleEditText) verifyCodeView.findViewById(R.id.new_password);
        // Input is capped at 16 characters.
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        verifyCodeView.findViewById(R.id.message2).setVisibility(View.GONE);
        ((TextView) verifyCodeView.findViewById(R.id.message1)).setText(R.string.ap_veryfycode_tip);

        new EZDialog.Builder(this)
                .setView(verifyCodeView)
                .setTitle(R.string.camera_detail_verifycode_error_title)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty entry is stored and reopens the dialog; a non-empty one is
                        // upper-cased in AP mode, then used to join the hotspot and marked as
                        // typed in.
                        String verifyCode = passwordEdit.editText.getText().toString();
                        deviceConfigParam.setVerifycode(verifyCode);
                        if (!TextUtils.isEmpty(verifyCode)) {
                            if (isApMode()) {
                                deviceConfigParam.setVerifycode(verifyCode.toUpperCase());
                            }
                            connectToRouter();
                            deviceConfigParam.setManualVerifyCode(true);
                        } else {
                            showVerifyCodeDialog();
                        }
                    }
                }).build().show();
        // Asks for the soft keyboard after the dialog is shown so the code can be typed straight
        // away.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(passwordEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    private boolean isApMode() {
        // AP mode when the param says so, or the device info reports supportApMode 2; other
        // supportApMode values do not count here.
        return deviceConfigParam.isSupportAp() || (deviceConfigInfo != null && deviceConfigInfo.getSupportApMode() == 2);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops periodic scans while the screen is not visible; onResume restarts them.
        if (wifiScaner != null) {
            wifiScaner.stop();
        }
    }

    /**
     * Delivered on the main thread; granted permission follows connectToRouter's location check
     * but opens system location settings for result 1001, while denial falls back to the AP
     * connect-device screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddLocationPermisionEvent event) {
        if (event.granted) {
            boolean locationServiceEnable = WifiConfigUtil.isLocationEnabled(AutoWifiNetConfigActivity.this);
            if (locationServiceEnable) {
                String targetSsid = getTargetSsid();
                String password = buildDevicePassword();
                getPresenter().connectWifi(targetSsid, password);
            } else {
                Intent locationIntent = new Intent();
                locationIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(locationIntent, 1001);
            }
        } else {
            startApConnectDevice();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requests started from this activity arrive here, such as the location-settings
        // request from onEventMainThread; the result code is ignored and location is checked
        // directly.
        if (requestCode == 1001) {
            boolean enable = WifiConfigUtil.isLocationEnabled(AutoWifiNetConfigActivity.this);
            if (enable) {
                String targetSsid = getTargetSsid();
                String password = buildDevicePassword();
                getPresenter().connectWifi(targetSsid, password);
            } else {
                startApConnectDevice();
            }
        }
    }

}
