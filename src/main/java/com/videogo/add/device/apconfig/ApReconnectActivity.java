/*
 * Walks the user through joining a device's own Wi-Fi hotspot and then handing it the home
 * network's credentials. The blue-light button makes the presenter join the hotspot, named by
 * getApSsid, using a password built from a prefix plus the verify code. Each view callback then
 * starts the next step: onWifiConnected asks for a router check, and onRouterConnected sends the
 * Wi-Fi settings. onWifiConfigSuccess moves the phone back to the home network and opens the next
 * screen. A rejected verify code reopens an input dialog that restarts the chain, and the
 * red-light, help and "more" controls branch off to reset, email and other setup paths.
 */
package com.videogo.add.device.apconfig;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.wifi.configuration.BaseUtil;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.EmailUtil;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.add.device.search.SeriesNumSearchActivity;
import com.videogo.add.device.step.ApconfigToolsCompleteActivity;
import com.videogo.add.device.step.AutoWifiLineConnectPrepareActivity;
import com.videogo.add.device.step.ResetIntroduceActivity;
import com.videogo.add.device.step.ResetStepTwoActivity;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigContract;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigPresenter;
import com.videogo.add.device.wificonnecter.WiFiConnecter;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.log.DeviceAddReport;
import com.videogo.add.logScene.AddOpt;
import com.videogo.add.qrcode.CaptureActivity;
import com.videogo.common.ActivityStack;
import com.videogo.device.DeviceModel;
import com.videogo.log.scene.SceneErrorLogInfo;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.ui.BaseActivity;
import com.videogo.util.AddPramasManage;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.SelectMenuDialog;
import com.videogo.widget.common.SingleEditText;
import com.videogo.widget.dialog.EZDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

public class ApReconnectActivity extends BaseActivity<AutoWifiNetConfigContract.Presenter> implements  AutoWifiNetConfigContract.View {
    private static final String TAG = ApReconnectActivity.class.getName();
    @BindView(R.id.tv_light_blue)
    Button mTvLightBlue;
    @BindView(R.id.tv_light_red)
    Button mTvLightRed;
    @BindView(R.id.more_config_method)
    TextView moreConfigMethod;
    @BindView(R.id.img_blue)
    ImageView mImgBlue;
    @BindView(R.id.img_red)
    ImageView mImgRed;

    private DeviceConfigPrama deviceConfigPrama;

    /**
     * Wraps the parameters with Parceler under the extra key that onCreate reads back, so the two
     * keys must stay identical.
     */
    public static void start(Context context, DeviceConfigPrama deviceConfigPrama) {
        Intent intent = new Intent(context, ApReconnectActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(deviceConfigPrama));
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this instance in ActivityStack under its class name, where the stack's finish
        // helpers can look it up later.
        ActivityStack.getInstance().putNamedActivity(ApReconnectActivity.class.getName(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_ap_reconnect_activity);
        ButterKnife.bind(this);
        // Keeps the screen on while this window is visible, so the phone does not sleep during the
        // hotspot steps.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ap_connect_title);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Every later step dereferences these parameters, starting two lines below, so the
        // activity has to be launched through start with the extra present.
        deviceConfigPrama = Parcels.unwrap(getIntent().getParcelableExtra(
                "com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
        // Wraps the label in an HTML underline tag so it reads as a link.
        moreConfigMethod.setText(Html.fromHtml("<u>" + getResources().getString(R.string
                .more_config_mode) + "</u>"));

        // A1 and A1C models get the green-flash label and pictures, other models the blue ones;
        // the device configuration and the key passed in may replace them.
        DeviceConfigInfo.dealTextView(deviceConfigPrama.getDeviceConfigration(), mTvLightBlue, "T26", getString(isA1Device() ? R.string.add_green_flash:R.string.add_blue_flash));
        DeviceConfigInfo.dealTextView(deviceConfigPrama.getDeviceConfigration(), mTvLightRed, "T27", getString(R.string.add_red_flash));

        DeviceConfigInfo.dealPicView(deviceConfigPrama.getDeviceConfigration(), mImgBlue, "P9", isA1Device() ? R.drawable.device_a1c_blue : R.drawable.deivce_default_blue, this);
        DeviceConfigInfo.dealPicView(deviceConfigPrama.getDeviceConfigration(), mImgRed, "P10", isA1Device() ? R.drawable.device_a1c_red : R.drawable.deivce_default_red, this);





        // The presenter is created only after the views are bound, and every click and callback
        // below reaches it through getPresenter.
        setPresenter(new AutoWifiNetConfigPresenter(this, this));

    }


    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * True only when the device type maps to DeviceModel.A1C or DeviceModel.A1.
     */
    private boolean isA1Device() {
        DeviceModel deviceModel = DeviceModel.getDeviceModel(deviceConfigPrama.getDeviceType());
        return deviceModel == DeviceModel.A1C || deviceModel == DeviceModel.A1;
    }

    /**
     * Dispatches on view id. The red-light button forwards this intent's extras, including the
     * wrapped parameters, to the reset guide. The help row opens an email whose body lists the
     * phone brand, OS release, device id, device type and scene id.
     */
    @OnClick({R.id.tv_light_blue, R.id.tv_light_red, R.id.lly_email_help, R.id.more_config_method})
    public void onViewClicked(View view){

        int id = view.getId();
        if (id == R.id.tv_light_blue) {
            String ssId = getApSsid();
            // The hotspot password is the configured prefix plus the verify code, or the default
            // code string when no code is stored.
            String password = WifiConfigUtil.getRouterPasswordPrefix(deviceConfigPrama.getDeviceConfigration()) +
                    (TextUtils.isEmpty(deviceConfigPrama.getVerifycode())?getString(R.string.device_verify_code):deviceConfigPrama.getVerifycode());
            getPresenter().connectWifi(ssId, password);
        } else if (id == R.id.tv_light_red) {
            Intent intent1 = new Intent(this, ResetIntroduceActivity.class);
            intent1.putExtras(getIntent());
            startActivity(intent1);
        } else if (id == R.id.lly_email_help) {
            EmailUtil.sendEmail(this, "support@vendor.example", getString(R.string.add_device_email_title),
                    new StringBuffer()
                            .append(getString(R.string.add_device_email_tip,"connect to Device Wi-Fi")).append("\n")
                            .append(getString(R.string.add_device_email_tip1)).append("\n")
                            .append(getString(R.string.add_device_email_tip2)).append("\n")
                            .append(getString(R.string.add_device_email_tip3, Build.BRAND)).append("\n")
                            .append(getString(R.string.add_device_email_tip4, Build.VERSION.RELEASE)).append("\n")
                            .append(getString(R.string.add_device_email_tip5, deviceConfigPrama.getDeviceId())).append("\n")
                            .append(getString(R.string.add_device_email_tip6, deviceConfigPrama.getDeviceType())).append("\n")
                            .append("7." + "bid:" + AddOblatixSceneLog.getSceneId()).append("\n")
                            .toString());
        } else if (id == R.id.more_config_method) {
            showMoreConfigMenu();
        }

    }

    /**
     * The SSID is the configured prefix plus the device id upper-cased with Locale.US, so the
     * device language cannot change letters. For id "abc123" the result is the prefix followed by
     * "ABC123". The same string is used to join the hotspot and to check later whether the phone
     * is still on it.
     */
    private String getApSsid() {
        return WifiConfigUtil.getRouterNamePrefix(deviceConfigPrama.getDeviceConfigration()) +
                deviceConfigPrama.getDeviceId().toUpperCase(Locale.US);
    }

    @Override
    public final void onWifiConnected() {
        // Marks the device hotspot as found in the add report, then logs error code 1 under the
        // Wi-Fi-change scene before moving on to the router check.
        DeviceAddReport.getInstance().deviceWifiFound = 1;

        SceneErrorLogInfo.SceneErrorBuilder builder=SceneErrorLogInfo.newBuilder();
        builder.sceneInfo = AddOpt.CONFIG_WIFI_AUTO_CHANGE_WIFI;
        AddOblatixSceneLog.logError(builder.setErrorCode(1).build());

        getPresenter().checkRouterConnected(deviceConfigPrama.getVerifycode());
    }

    @Override
    public final void onWifiConnectFailed(boolean isConnecting) {

        // Counts the hotspot as found when the connection was still in progress. Apart from
        // logging code 0, nothing is retried and nothing is shown to the user.
        DeviceAddReport.getInstance().deviceWifiFound = isConnecting ? 1 : 0;

        SceneErrorLogInfo.SceneErrorBuilder builder=SceneErrorLogInfo.newBuilder();
        builder.sceneInfo = AddOpt.CONFIG_WIFI_AUTO_CHANGE_WIFI;
        AddOblatixSceneLog.logError(builder.setErrorCode(0).build());

    }

    @Override
    public final void showRouterCheckFailed(String errorMsg) {
        // A failed router check is only logged, so the flow stops here with no message to the
        // user.
        LogUtil.d(TAG, "onIpchekFailed ....IP检测失败：0," + errorMsg);
    }

    @Override
    public final void onWifiConfigSuccess() {

        String currentSSId = BaseUtil.getWifiSSID(this);
        // If the phone is still on the device hotspot, it is sent back to the home network, whose
        // SSID is stored in the parameters, with no password arguments.
        if (!TextUtils.isEmpty(currentSSId) && currentSSId.equals(getApSsid())) {
            LogUtil.d(TAG, "当前连接的是 设备的wifi ---》调用断开网络");
            new WiFiConnecter(this).connect(deviceConfigPrama.getWiwiSSid(), null, null);
        }

        // The parameters carry this config mode into whichever screen opens next.
        deviceConfigPrama.setConfigMode(3);
        // When setup was entered from the AP tools, the earlier reset, search and scan screens are
        // closed and this one finishes too, leaving the complete screen. Otherwise the connecting
        // screen is opened and this activity stays underneath it.
        if (AddPramasManage.getInstance().entryType == AddPramasManage.ENTRY_TYPE_AP_TOOLS) {
            ActivityStack.getInstance().finishActivitiesOfClass(ResetIntroduceActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(ResetStepTwoActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(SeriesNumSearchActivity.class);
            ActivityStack.getInstance().finishActivitiesOfClass(CaptureActivity.class);
            ActivityUtil.startActivityWithConfig(this, ApconfigToolsCompleteActivity.class, deviceConfigPrama);
            finish();
        } else {
            AutoWifiConnectingActivity.start2(this,deviceConfigPrama);
        }
    }

    @Override
    public final void showLoginError(int code, String desp) {
        LogUtil.d(TAG, "onConfigDeviceWifiFailed ...：" + code + "," + desp);
        // the device rejected the verify code: ask the user for it again
        if (code == 330001) {
            deviceConfigPrama.setVerifycode(null);
            showVerifyCodeDialog();
        } else {

            // Any other code is shown in a toast with the code appended in parentheses, for
            // example "...(12345)".
            showToast(getString(R.string.ap_config_wifi_failed) + "(" + code + ")");
        }

    }


    /**
     * Does nothing once the activity is finishing, because a dialog cannot be shown on a window
     * that is going away. Input is capped at 16 characters. Cancel only closes the dialog, which
     * ends the chain until the user taps again. Confirm with text upper-cases it ("ab12" becomes
     * "AB12"), rejoins the hotspot with prefix plus code and marks the code as entered by hand.
     * Confirm with empty text opens the dialog again.
     */
    private void showVerifyCodeDialog() {
        if (isFinishing()) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.password_error_layout, null);
        final SingleEditText passwordEdit = (SingleEditText) view.findViewById(R.id.new_password);
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        view.findViewById(R.id.message2).setVisibility(View.GONE);
        TextView messageText = (TextView) view.findViewById(R.id.message1);
        messageText.setText(R.string.ap_veryfycode_tip);
        new EZDialog.Builder(ApReconnectActivity.this)
                .setCustomView(view)
                .setTitle(R.string.camera_detail_verifycode_error_title)
                .addButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).addButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String verify = passwordEdit.editText.getText().toString();
                        deviceConfigPrama.setVerifycode(verify);
                        if (!TextUtils.isEmpty(verify)) {
                            deviceConfigPrama.setVerifycode(verify.toUpperCase());
                            getPresenter().connectWifi(getApSsid(), WifiConfigUtil.getRouterPasswordPrefix(deviceConfigPrama.getDeviceConfigration()) + deviceConfigPrama.getVerifycode());
                            deviceConfigPrama.setManualVerifyCode(true);
                        } else {
                            showVerifyCodeDialog();
                        }
                    }
                }).build().show();

        InputMethodManager inputManager =
                (InputMethodManager) ApReconnectActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard on the code field; flag 1 is
        // InputMethodManager.SHOW_IMPLICIT.
        inputManager.showSoftInput(passwordEdit, 1);

    }

    /**
     * Always offers manual connection first. The wired option is added when the device
     * configuration has an explicit wired-support value equal to 1. Without that value, it is
     * added only when the configuration is dependable and supports a LAN line. A null
     * configuration gives the manual option alone.
     */
    private void showMoreConfigMenu() {
        List<String> options = new ArrayList<>();
        options.add(getString(R.string.manually_connect));
        DeviceConfigInfo deviceConfig = deviceConfigPrama.getDeviceConfigration();
        boolean isSupportAutoLineConnect = false;
        if (deviceConfig != null && deviceConfig.containSupportWired()) {
            isSupportAutoLineConnect = deviceConfig.getSupportWired() == 1;
        } else {
            isSupportAutoLineConnect = (deviceConfig != null && deviceConfig.isDepandable() && deviceConfig.isSupportLANLine());
        }
        if (isSupportAutoLineConnect) {
            options.add(getString(R.string.auto_wifi_line_connect));
        }
        if (options.size() <= 0) {
            return;
        }
        String[] items = new String[options.size()];
        if (options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {
                items[i] = options.get(i);
            }
        }
        SelectMenuDialog selectMenuDialog = new SelectMenuDialog(this, items, new SelectMenuDialog.OnSelectListener() {
            @Override
            public void onSelect(SelectMenuDialog dialog, int which) {

                // The choice is matched by comparing its label text, not its position, so each
                // branch depends on the label strings staying distinct.
                if (items[which].equals(getString(R.string.auto_wifi_line_connect))) {
                    // Switches the parameters from Wi-Fi to wired before the wired preparation
                    // screen reads them.
                    deviceConfigPrama.setSupportWifi(false);
                    deviceConfigPrama.setSupportLine(true);
                    ActivityUtil.startActivityWithConfig(ApReconnectActivity.this, AutoWifiLineConnectPrepareActivity.class,
                            deviceConfigPrama);

                } else if (items[which].equals(getString(R.string.manually_connect))) {
                    ActivityUtil.startActivityWithConfig(ApReconnectActivity.this, ApConnectDeviceActivity.class,
                            deviceConfigPrama);
                } else if (items[which].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        selectMenuDialog.show();

    }

    @Override
    public final void onRouterConnected() {
        // The start time is stamped just before configDeviceWifi. When no verify code is stored,
        // the default code string is sent. The SSID bytes use the platform default charset.
        ApReportUtil.getInstance().configStartTime = System.currentTimeMillis();
        // The verify code is upper-cased in both cases, so a stored "abc" is sent as "ABC".
        getPresenter().configDeviceWifi(deviceConfigPrama.getWifiMac(), deviceConfigPrama.getWiwiSSid().getBytes()
                , deviceConfigPrama.getWifiPassword(), (TextUtils.isEmpty(deviceConfigPrama.getVerifycode()) ? getString(R.string.device_verify_code) : deviceConfigPrama.getVerifycode()).toUpperCase());

    }


}
