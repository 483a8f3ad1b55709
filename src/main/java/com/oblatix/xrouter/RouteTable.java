/*
 * Holds a fixed map from route path strings to classes, filled once when the class loads. It
 * answers two queries: the class for an exact path, and the first registered class that is a
 * subtype of a given type. Nothing here changes the map after the static block.
 */
package com.oblatix.xrouter;

import java.util.HashMap;
import java.util.Map;

/** The @Route paths that the app's classes declare, with the class of each. */
class RouteTable {
    /**
     * A plain HashMap with no locking; it is written only in the static initializer, which the JVM
     * completes before other threads can use the class.
     */
    private static final Map<String, Class<?>> ROUTES = new HashMap<>();

    static {
        // Paths begin with a group segment such as /adddevice or /device; lookups must match the
        // whole key exactly, case included.
        ROUTES.put("/adddevice/AddService", com.videogo.add.service.AddServiceImpl.class);
        ROUTES.put("/adddevice/AutoWifiNetConfigActivity", com.videogo.add.device.wificonfig.AutoWifiNetConfigActivity.class);
        ROUTES.put("/adddevice/CaptureActivity", com.videogo.add.qrcode.CaptureActivity.class);
        ROUTES.put("/adddevice/CatEyeDeviceAddPageActivity", com.videogo.add.device.cateye.CatEyeDeviceAddPageActivity.class);
        ROUTES.put("/adddevice/LineConnectgIntroduceActivity", com.videogo.add.device.step.LineConnectgIntroduceActivity.class);
        ROUTES.put("/adddevice/ResetIntroduceActivity", com.videogo.add.device.step.ResetIntroduceActivity.class);
        ROUTES.put("/adddevice/SeriesNumSearchActivity", com.videogo.add.device.search.SeriesNumSearchActivity.class);
        ROUTES.put("/adddevice/_ChooseLanguageActivity", com.videogo.add.device.setting.ChooseLanguageActivity.class);
        ROUTES.put("/adddevice/_ChooseTimeActivity", com.videogo.add.device.setting.ChooseTimeActivity.class);
        ROUTES.put("/adddevice/_ChooseTimeZoneActivity", com.videogo.add.device.setting.ChooseTimeZoneActivity.class);
        ROUTES.put("/device/AddProbeActivity", com.oblatix.devicemgt.AddProbeActivity.class);
        ROUTES.put("/device/AirDetectorSettingActivity", com.oblatix.devicemgt.AirDetectorSettingActivity.class);
        ROUTES.put("/device/CloudManageActivity", com.oblatix.devicemgt.storage.CloudManageActivity.class);
        ROUTES.put("/device/DetectorBindCameraActivity", com.oblatix.devicemgt.DetectorBindCameraActivity.class);
        ROUTES.put("/device/DeviceSettingActivity", com.oblatix.devicemgt.setting.DeviceSettingActivity.class);
        ROUTES.put("/device/DeviceSmsDecryptActivity", com.oblatix.devicemgt.DeviceSmsDecryptActivity.class);
        ROUTES.put("/device/InputPINActivity", com.oblatix.devicemgt.operatorsetting.InputPINActivity.class);
        ROUTES.put("/device/StorageActivity", com.oblatix.devicemgt.storage.StorageActivity.class);
        ROUTES.put("/device/UpgradeOneDeviceActivity", com.oblatix.deviceupgrade.UpgradeOneDeviceActivity.class);
        ROUTES.put("/devicemedia/NewRemindVoiceActivity", com.oblatix.devicemgt.devicemedia.remindvoice.NewRemindVoiceActivity.class);
        ROUTES.put("/main/MainTabActivity", com.oblatix.main.MainTabActivity.class);
        ROUTES.put("/main/NonVideoDeviceInfoActivity", com.oblatix.devicemgt.NonVideoDeviceInfoActivity.class);
        ROUTES.put("/main/RouterConfigWifiActivity", com.oblatix.devicelist.w2s.RouterConfigWifiActivity.class);
        ROUTES.put("/main/c3a/sensitivity", com.oblatix.devicemgt.C3aAlarmSensitivitySettingActivity.class);
        ROUTES.put("/playerManager/RealPlayService", com.videogo.realplay.RealPlayServiceImpl.class);
        ROUTES.put("/playerPage/MultiRealPlayActivity", com.oblatix.realplay.MultiRealPlayActivity.class);
        // Not every entry is an Activity: service implementations and a utility class are mapped
        // too, so a looked-up class need not be one.
        ROUTES.put("/reactnative/ReactNativeProvider", com.videogo.reactnative.RNActivityUtils.class);
        ROUTES.put("/user/LoginActivity", com.oblatix.login.LoginActivity.class);
        ROUTES.put("/user/VerifyHardwareSignatresActivity", com.oblatix.login.VerifyHardwareSignatresActivity.class);
        ROUTES.put("/web/CommonWebActivity", com.oblatix.discovery.CommonWebActivity.class);
        ROUTES.put("/web/WlbSimSettingWebActivity", com.oblatix.discovery.WlbSimSettingWebActivity.class);
    }

    /**
     * Exact-key lookup; an unknown path gives null.
     */
    static Class<?> get(String path) {
        return ROUTES.get(path);
    }

    /**
     * Linear scan over the values. HashMap iteration order is unspecified, so when several
     * registered classes are subtypes of type, which one comes back is not defined; null means
     * none matched. Example: asking for an interface that only AddServiceImpl implements returns
     * AddServiceImpl.
     */
    static Class<?> getImplementation(Class<?> type) {
        for (Class<?> c : ROUTES.values()) {
            if (type.isAssignableFrom(c)) {
                return c;
            }
        }
        return null;
    }
}
