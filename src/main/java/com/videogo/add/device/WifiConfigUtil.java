/*
 * Static helpers for the device-add flow. They store and read config strings in LocalInfo under
 * key prefixes, build a language-country tag and router name and password prefixes, show a
 * verify-code dialog and check location settings. The two routing methods pick the next add or
 * config page from the device model and DeviceConfigInfo flags, and set wifi and line support
 * flags on the parameter object before starting that page.
 */
package com.videogo.add.device;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.cateye.CatEyeDeviceAddPageActivity;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.add.device.choosedevice.ChooseDeviceConfigModeActivity;
import com.videogo.add.device.confwifi.GatherWifiInfoActivity;
import com.videogo.add.device.doorbell.ChimeInstallGuidActivity;
import com.videogo.add.device.step.AutoWifiLineConnectPrepareActivity;
import com.videogo.add.device.step.AutoWifiPrepareStepOneActivity;
import com.videogo.add.device.step.ResetIntroduceActivity;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.util.AddPramasManage;
import com.videogo.util.AddStaticPrama;
import com.videogo.util.LocalInfo;
import com.videogo.widget.common.SingleEditText;
import com.videogo.widget.dialog.EZDialog;

import java.util.Locale;

public class WifiConfigUtil {

    private final static String TAG = WifiConfigUtil.class.getName();

    /**
     * The key is trimmed and prefixed with "realconfig_". An empty key stores nothing. config must
     * be non-null because it is trimmed.
     */
    public static void saveRealConfig(String key, String config) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        LocalInfo.getInstance().saveString("realconfig_" + key.trim(), config.trim());
    }

    /**
     * An empty key gives "" without reading storage.
     */
    public static String getRealConfig(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return LocalInfo.getInstance().getString("realconfig_" + key.trim());
    }

    /**
     * Unprefixed key, so these entries share LocalInfo with the prefixed ones and are told apart
     * only by prefix.
     */
    public static void saveConfig(String key, String config) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        LocalInfo.getInstance().saveString(key.trim(), config.trim());
    }

    public static String getConfig(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return LocalInfo.getInstance().getString(key.trim());
    }

    /**
     * Same rules as saveRealConfig, but under the "last_real_" prefix.
     */
    public static void saveLastRealConfig(String key, String config) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        LocalInfo.getInstance().saveString("last_real_" + key.trim(), config.trim());
    }

    public static String getLastRealConfig(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return LocalInfo.getInstance().getString("last_real_" + key.trim());
    }

    /**
     * Language "en" with country "US" gives "en-US". With no country it gives just "en".
     */
    public static String getLanguageCountry() {
        Locale locale = LocalInfo.getInstance().context.getResources().getConfiguration().locale;
        StringBuffer sb = new StringBuffer();
        sb.append(locale.getLanguage());
        if (!TextUtils.isEmpty(locale.getCountry())) {
            sb.append("-").append(locale.getCountry());
        }
        return sb.toString();
    }

    /**
     * A configured prefix "ABC" gives "ABC_". A missing config or an empty prefix falls back to
     * the fixed default.
     */
    public static String getRouterNamePrefix(DeviceConfigInfo deviceConfigInfo) {
        if (deviceConfigInfo == null || TextUtils.isEmpty(deviceConfigInfo.getRouterNamePre())) {
            return "OBLATIX_";
        } else {
            return deviceConfigInfo.getRouterNamePre() + "_";
        }
    }

    /**
     * Same rule as the router name prefix, applied to the password prefix.
     */
    public static String getRouterPasswordPrefix(DeviceConfigInfo deviceConfigInfo) {
        if (deviceConfigInfo == null || TextUtils.isEmpty(deviceConfigInfo.getRouterPasswordPre())) {
            return "OBLATIX_";
        } else {
            return deviceConfigInfo.getRouterPasswordPre() + "_";
        }
    }

    /**
     * Callbacks for the verify-code dialog's cancel and confirm buttons.
     */
    public interface VerifyCodeListener {
        void onCancel();

        void onConfirm(String verifyCode);
    }

    public static void showVerifyCodeDialog(final Activity activity, final VerifyCodeListener listener) {
        // For a finishing activity no dialog is shown and neither callback fires.
        if (activity.isFinishing()) {
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.password_error_layout, null);
        final SingleEditText text = (SingleEditText) view.findViewById(R.id.new_password);
        // The input is limited to 16 characters.
        text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        view.findViewById(R.id.message2).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.message1)).setText(R.string.ap_veryfycode_tip);

        final EZDialog.Builder builder = new EZDialog.Builder(activity);
        builder.setCustomView(view)
                .setTitle(R.string.camera_detail_verifycode_error_title).addButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        })
                .addButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The raw text is passed untrimmed, and it may be empty.
                        String verfyCode = text.editText.getText().toString();
                        if (listener != null) {
                            listener.onConfirm(verfyCode);
                        }
                    }
                }).build().show();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(text,
                InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * On API 19 and up the location mode decides, and a missing setting counts as disabled. Older
     * versions count location as enabled when the allowed-providers string is non-empty.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return  false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Picks the page that starts adding a device and starts it with param. The WLB and C3A
     * branches return early without calling startActivityWithConfig.
     */
    public static void jumpToAddPage(Context context, DeviceConfigInfo configInfo, DeviceConfigPrama param) {
        Class cls = null;
        DeviceModel deviceModel = DeviceModel.getDeviceModel(param.getDeviceType());
        // Forced line connect wins over every model check. The flag is consumed, so the next call
        // routes normally.
        if (param.isFoceLineConnect()) {
            param.setFoceLineConnect(false);
            param.setSupportWifi(false);
            param.setSupportLine(true);
            cls = AutoWifiConnectingActivity.class;
        } else {
            if (deviceModel == DeviceModel.WLB) {
                RNActivityUtils.startWlbConnectMode(context, param.getDeviceId(), param.getDeviceType());
                return;
            } else if (deviceModel == DeviceModel.C3A && !param.isFromDeviceSetting() && !AddStaticPrama.skipC3aGuide) {
                RNActivityUtils.startC3APreAddGuide(context, param.getDeviceId(), param.getDeviceType());
                return;
            } else if (deviceModel == DeviceModel.DH1) {
                cls = CatEyeDeviceAddPageActivity.class;
                param.setSupportWifi(false);
                param.setSupportLine(true);
            } else if (deviceModel == DeviceModel.DOORBELL) {
                if (param.isFromDeviceSetting()) {
                    cls = ResetIntroduceActivity.class;
                } else {
                    cls = ChimeInstallGuidActivity.class;
                }
            } else if (DeviceUtil.isW2SDevice(param.getDeviceType())) {
                param.setSupportWifi(false);
                param.setSupportLine(true);
                cls = AutoWifiLineConnectPrepareActivity.class;
            } else {
                boolean wifiFlag = false;
                String deviceType = param.getDeviceType();
                // Wi-Fi is chosen only for a present, dependable config with AP mode 2, QR add 2
                // or wifi support 3, or when it has no wifi field and the model is supported.
                if (configInfo != null && configInfo.isDepandable()) {
                    if (configInfo.getSupportApMode() == 2
                            || configInfo.getSupportQrAdd() == 2
                            || configInfo.getSupportWifi() == 3
                            || !configInfo.containSupportWifi() && DeviceUtil.isSupportedDeviceModel(deviceType)) {
                        wifiFlag = true;
                    }
                }
                if (wifiFlag) {
                    param.setSupportWifi(true);
                    if (param.isFromDeviceSetting()) {
                        cls = ResetIntroduceActivity.class;
                    } else {
                        cls = AutoWifiPrepareStepOneActivity.class;
                    }
                } else if (configInfo != null && configInfo.isDepandable()
                        && (configInfo.getSupportDeviceWired() == 1
                        || !configInfo.containSupportWired() && configInfo.isSupportLANLine())) {
                    cls = AutoWifiLineConnectPrepareActivity.class;
                    param.setSupportWifi(false);
                    param.setSupportLine(true);
                } else {
                    // Fallback: the Wi-Fi prepare page is started without changing the support
                    // flags.
                    cls = AutoWifiPrepareStepOneActivity.class;
                }
            }
        }
        ActivityUtil.startActivityWithConfig(context, cls, param);
    }


    /**
     * Builds the parameter for re-adding a device from its settings. The password is copied as the
     * verify code unless it equals "ABCDEF".
     */
    public static void startAddFromDeviceSetting(final Context context, DeviceInfoEx deviceInfoEx,
                                                 final DeviceConfigInfo configInfo) {
        DeviceConfigPrama param = new DeviceConfigPrama();
        param.setFromDeviceSetting(true);
        param.setDeviceId(deviceInfoEx.getDeviceID());
        param.setDeviceConfigration(configInfo);
        if (!"ABCDEF".equals(deviceInfoEx.getPassword())) {
            param.setVerifycode(deviceInfoEx.getPassword());
        }
        param.setDeviceType(deviceInfoEx.getModel());
        jumpToAddPage(context, configInfo, param);
    }


    /**
     * The global AP add mode overrides everything else. A missing or undependable config goes to
     * the mode chooser. In order after that come the W2S wired page, QR add 2, then AP or Wi-Fi
     * config, then wired, and finally the chooser again.
     */
    public static void navigateToConfigMode(Activity activity, Bundle bun, DeviceConfigPrama ap) {
        if (AddPramasManage.getInstance().addMode == AddPramasManage.MODE_AP) {
            ap.setSupportAp(true);
            AutoWifiNetConfigActivity.startWithPermissionCheck(activity, bun);
            return;
        }
        DeviceConfigInfo deviceConfig = ap.getDeviceConfigration();
        if (deviceConfig == null || !deviceConfig.isDepandable()) {
            ActivityUtil.startActivityWithConfig(activity, ChooseDeviceConfigModeActivity.class, ap);
            return;
        } else {
            if (DeviceUtil.isW2SDevice(ap.getDeviceType())) {
                ap.setSupportWifi(false);
                ap.setSupportLine(true);
                ActivityUtil.startActivityWithConfig(activity, AutoWifiLineConnectPrepareActivity.class, ap);
                return;
            }
            // QR add is checked here before AP mode and wifi support, so a config that supports
            // both goes to the gather-info page.
            if (deviceConfig.getSupportQrAdd() == 2) {
                ActivityUtil.startActivityWithConfig(activity, GatherWifiInfoActivity.class, ap);
                return;
            }
        }
        // deviceConfig is non-null here, because the null case returned above.
        if (deviceConfig.getSupportApMode() == 2
                || deviceConfig.getSupportWifi() == 3) {
            ap.setSupportWifi(true);
            AutoWifiNetConfigActivity.startWithPermissionCheck(activity, bun);
        } else {

            // Without a wifi field, a supported model still gets the Wi-Fi config page, with line
            // support turned off.
            if (!deviceConfig.containSupportWifi() && DeviceUtil.isSupportedDeviceModel(ap.getDeviceType())) {
                ap.setSupportWifi(true);
                ap.setSupportLine(false);
                AutoWifiNetConfigActivity.startWithPermissionCheck(activity, bun);
            } else {
                // Same wired rule as in jumpToAddPage. Anything left over goes to the chooser.
                if (deviceConfig.getSupportDeviceWired() == 1
                        || !deviceConfig.containSupportWired() && deviceConfig.isSupportLANLine()) {
                    ap.setSupportWifi(false);
                    ap.setSupportLine(true);
                    ActivityUtil.startActivityWithConfig(activity, AutoWifiLineConnectPrepareActivity.class, ap);
                } else {
                    ActivityUtil.startActivityWithConfig(activity, ChooseDeviceConfigModeActivity.class, ap);
                }
            }
        }
    }

}
