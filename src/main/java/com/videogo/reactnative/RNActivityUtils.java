/*
 * Launches React Native pages hosted by EZReactBizActivity, and provides the router-registered
 * ReactNativeProvider service that sets up the React Native runtime. Each static start method
 * builds an explicit Intent whose "biz" extra picks the bundle module and whose "entry" extra
 * picks the page inside it. It adds that page's parameters as extras and starts the activity from
 * the caller's context. The instance methods depend on the context stored by init(Context), so
 * init has to run before bundle or context-manager setup. sendRNSessionEvent uses EventBus instead
 * of an Intent, and startPirSetting is the only launcher that writes shared static state.
 */
package com.videogo.reactnative;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.ezhybridnativesdk.EZReactContextManager;
import com.videogo.ezhybridnativesdk.nativemodules.BundleManager;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.BundlePathInterfaceDef;
import com.videogo.pre.model.v3.device.DeviceInfo;
import com.videogo.pre.model.v3.device.DeviceNoremindInfo;
import com.videogo.reactnative.eventbus.RNMessageEvent;
import com.videogo.util.JsonUtils;
import com.videogo.xrouter.service.ReactNativeProvider;

import org.greenrobot.eventbus.EventBus;

/**
 * The router registers this class under "/reactnative/ReactNativeProvider", so other modules can
 * obtain this ReactNativeProvider implementation by that path; the extras value is handed to the
 * router as written.
 */
@Route(path = "/reactnative/ReactNativeProvider", extras = 9)
public class RNActivityUtils implements ReactNativeProvider {
    /**
     * Only init(Context) assigns this field. initBundleInfo, checkBundleInfo and
     * initReactContextManager all read it, so before init they pass null to BundleManager, or
     * throw when getApplicationContext is called on it.
     */
    private Context context;

    /**
     * Opens the PIR settings module with bizType as the entry page and the channel fixed at 1. No
     * launcher here adds FLAG_ACTIVITY_NEW_TASK, so callers pass an Activity context; starting
     * from a non-Activity context can throw.
     */
    public static void startPirSetting(Context context,String subSerial,String bizType,boolean isFromSetting) {
        // The value is stored statically before the page starts, so it is shared process-wide and
        // each call replaces the value left by the previous one.
        OblatixRNManager.mIsFromDeviceSetting = isFromSetting;
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "ModulePIRSetting");
        intent.putExtra("entry", bizType);
        intent.putExtra("subSerial", subSerial);
        intent.putExtra("channelNo", 1);
        intent.putExtra("isFromSetting", !isFromSetting);
        // The battery flag comes from the cached device. It is false when no entry is cached for
        // subSerial or when getSupportBatteryManage() is 0 or less; a cached value of 1, for
        // example, gives true.
        DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(subSerial);
        intent.putExtra("isBatterry", deviceInfoEx != null && deviceInfoEx.getSupportBatteryManage() > 0);
        context.startActivity(intent);
    }

    /**
     * Opens the cat-eye mark list page. Both arrays must be non-null, because size() is called on
     * each.
     */
    public static void startCatEyeMarkList(Context context, String subSerial, int channelNo, WritableArray imgFaceTokens, WritableArray memberImgs, String faceToken, String memberId) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        // The React arrays are copied into plain String[] so they can travel as intent extras.
        // Each array is copied on its own, so the two need not match in length, and an empty array
        // yields a zero-length extra.
        String[] faceTokens = new String[imgFaceTokens.size()];
        String[] images = new String[memberImgs.size()];
        for (int i = 0; i < imgFaceTokens.size(); i++) {
            faceTokens[i] = imgFaceTokens.getString(i);
        }
        for (int i = 0; i < memberImgs.size(); i++) {
            images[i] = memberImgs.getString(i);
        }

        intent.putExtra("biz", "DeviceCatEye");
        intent.putExtra("entry", "markList");
        intent.putExtra("subSerial", subSerial);
        intent.putExtra("channelNo", channelNo);
        intent.putExtra("memberImgs", images);
        intent.putExtra("imgFaceTokens", faceTokens);
        intent.putExtra("faceToken", faceToken);
        intent.putExtra("memberId", memberId);
        context.startActivity(intent);
    }

    /**
     * The extra keys differ from the parameter names: sensorVisible is sent as "needNetSwitch" and
     * supportAddDelSensor as "supportAddDelDetector", and the page reads those keys.
     */
    public static void startDeviceW3(Context context, String subSerial, String name,String mVersion, int sensorVisible, int supportAddDelSensor) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "DeviceW3");
        intent.putExtra("entry", "index");
        intent.putExtra("subSerial", subSerial);
        intent.putExtra("devName", name);
        intent.putExtra("needNetSwitch", sensorVisible);
        intent.putExtra("devVersion", mVersion);
        intent.putExtra("supportAddDelDetector", supportAddDelSensor);
        context.startActivity(intent);
    }

    public static void startServiceCloud(Context context, String subSerial, int channelNo) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "ServiceCloud");
        intent.putExtra("entry", "main");
        intent.putExtra("subSerial", subSerial);
        intent.putExtra("channelNo", channelNo);
        context.startActivity(intent);
    }

    /**
     * Builds {type: "updateParams", params: {sessionId}} and posts it wrapped in an RNMessageEvent
     * on the default EventBus. Delivery happens only if a subscriber for that event is registered
     * at the time.
     */
    @Override
    public void sendRNSessionEvent(String sessionId) {
        WritableMap requestData = new WritableNativeMap();
        requestData.putString("type", "updateParams");
        WritableMap bodyMap = new WritableNativeMap();
        bodyMap.putString("sessionId", sessionId);
        requestData.putMap("params", bodyMap);
        EventBus.getDefault().post(new RNMessageEvent(requestData));
    }

    @Override
    public void initBundleInfo() {
        // Delegates to BundleManager with the stored context, which init(Context) must already
        // have set.
        BundleManager.initBundleInfo(context);
    }

    @Override
    public void checkBundleInfo() {
        // Same dependency on init(Context) as initBundleInfo; only the BundleManager call differs.
        BundleManager.checkBundleInfo(context);
    }

    /**
     * Opens the add-device start page. Single-AP support is sent under "isSupportLAN" as an int (1
     * for true, 0 for false), not as a boolean.
     */
    public static void startAddDevice(Context context,boolean isSupportSingleLan) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "ModuleAddDevice");
        intent.putExtra("entry", "index");
        Bundle bundle = null;
        intent.putExtra("configParam", bundle);
        // 是否支持单AP
        intent.putExtra("isSupportLAN", isSupportSingleLan?1:0);
        context.startActivity(intent);
    }

    /**
     * This launcher and startWlbCheckSimState send the same extras under module "ModuleAddDevice";
     * only the entry page differs.
     */
    public static void startWlbConnectMode(Context context, String subSerial, String deviceType) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "ModuleAddDevice");
        intent.putExtra("entry", "wlbConnectModePage");
        intent.putExtra("subSerial", subSerial);
        intent.putExtra("devType", deviceType);
        context.startActivity(intent);
    }

    public static void startWlbCheckSimState(Context context, String subSerial, String deviceType) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "ModuleAddDevice");
        intent.putExtra("entry", "wlbCheckSIMStatePage");
        intent.putExtra("subSerial", subSerial);
        intent.putExtra("devType", deviceType);
        context.startActivity(intent);
    }

    @Override
    public void initReactContextManager() {
        // The application context is cast to Application and passed to EZReactContextManager.init
        // together with the bundle path definition, this app's package and its public params. The
        // log, util, notification and UI controller modules are registered after that call.
        EZReactContextManager.init((Application) context.getApplicationContext(), new BundlePathInterfaceDef(), new OblatixRNPackage(), new ImplPubParams());
        EZReactContextManager.setLogModule(new ImplLogModule());
        EZReactContextManager.setUtilModule(new ImplUtilModule());
        EZReactContextManager.setNotificationModuleInterface(new ImplNotificationModule());
        EZReactContextManager.setUIControllerModule(new ImplUIControllerModule());
    }

    /**
     * Sends status as "onlineState" and isShow as "capacityEnable". startDeviceSocketTimeTask
     * sends the same keys and differs only in its entry, so a key change here should be made there
     * too.
     */
    public static void startDeviceSocketMain(Context context, String subSerial, String name, String version, int status, int isShow) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "DeviceSocket");
        intent.putExtra("entry", "Main");
        intent.putExtra("subSerial", subSerial);
        intent.putExtra("devName", name);
        intent.putExtra("onlineState", status);
        intent.putExtra("capacityEnable", isShow);
        intent.putExtra("devVersion", version);
        context.startActivity(intent);
    }

    public static void startDeviceSocketTimeTask(Context context, String subSerial, String name, String version, int status, int isShow) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "DeviceSocket");
        intent.putExtra("entry", "TimeTask");
        intent.putExtra("subSerial", subSerial);
        intent.putExtra("devName", name);
        intent.putExtra("onlineState", status);
        intent.putExtra("capacityEnable", isShow);
        intent.putExtra("devVersion", version);
        context.startActivity(intent);
    }

    /**
     * The chosen language travels under the shorter key "selectedLan", next to the full "language"
     * value.
     */
    public static void startLanguageSetting(Context context, String subSerial, String language, String selectLanguage) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "DeviceA1S");
        intent.putExtra("entry", "languageSetting");
        intent.putExtra("subSerial", subSerial);
        intent.putExtra("language", language);
        intent.putExtra("selectedLan", selectLanguage);
        context.startActivity(intent);
    }

    /**
     * 打开设备日志界面
     * @param context
     * @param subSerial
     */
    public static void startDeviceLogs(Context context, String subSerial) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "DeviceA1S");
        intent.putExtra("entry", "deviceLogs");
        intent.putExtra("subSerial", subSerial);
        context.startActivity(intent);
    }

    /**
     * 门口机绑定密码外接键盘
     * @param context
     * @param subSerial
     * @param imageUrl
     * @param curDeviceName
     */
    public static void startDeviceInit(Context context, String subSerial, String imageUrl, String curDeviceName) {
        // curDeviceName is sent as "deviceInitText" and imageUrl as "deviceInitImageUrl" for the
        // keyboard init page.
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "DeviceAlertKeyboard");
        intent.putExtra("entry", "deviceInit");
        intent.putExtra("subSerial", subSerial);
        intent.putExtra("deviceInitImageUrl", imageUrl);
        intent.putExtra("deviceInitText", curDeviceName);
        context.startActivity(intent);
    }

    /**
     * 外接键盘列表跳转
     * @param context
     * @param subSerial
     * @param keyboardSerial
     */
    public static void startKeyboardIndex(Context context, String subSerial, String keyboardSerial) {
        // Both the keyboard serial and the host device serial are passed, under separate keys.
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "DeviceAlertKeyboard");
        intent.putExtra("entry", "index");
        intent.putExtra("keyboardSerial", keyboardSerial);
        intent.putExtra("subSerial", subSerial);
        context.startActivity(intent);
    }

    /**
     * 门铃电源设置
     * @param context
     * @param subSerial
     * @param chimeType
     */
    public static void startDoorbellPowerMode(Context context, String subSerial, int chimeType) {
        // The page is reached from settings, so "isFromSetting" is always true here as a boolean
        // extra.
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "ModuleAddDevice");
        intent.putExtra("entry", "doorbellPowerModePage");
        intent.putExtra("subSerial", subSerial);
        intent.putExtra("isFromSetting", true);
        intent.putExtra("chimeType", chimeType);
        context.startActivity(intent);
    }

    /**
     *  无人提醒设置页面跳转
     * @param context
     * @param serial
     * @param noremindInfo
     */
    public static void startNobodyRemindSetting(Context context,String serial,DeviceNoremindInfo noremindInfo) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "ModuleSetting");
        intent.putExtra("entry", "nobodyRemindSetting");
        intent.putExtra("subSerial", serial);
        // The cached device found by serial is wrapped in a new DeviceInfo. noremindInfo is
        // attached before the object goes through JsonUtils.toJson, so the page receives both in the
        // single string extra "deviceInfoString".
        DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(serial);
        // When serial has no cached entry, deviceInfoEx is null and is handed to the DeviceInfo
        // constructor as it is.
        DeviceInfo deviceInfo = new DeviceInfo(deviceInfoEx);
        deviceInfo.setUnRemindInfos(noremindInfo);
        intent.putExtra("deviceInfoString", JsonUtils.toJson(deviceInfo));
        context.startActivity(intent);
    }

    /**
     * Only this C3A guide launcher also passes "devType"; the finish and sync guides send just the
     * serial.
     */
    public static void startC3APreAddGuide(Context context, String subSerial, String deviceType) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "ModuleAddDevice");
        intent.putExtra("entry", "C3APreAddGuidPage");
        intent.putExtra("subSerial", subSerial);
        intent.putExtra("devType", deviceType);
        context.startActivity(intent);
    }

    public static void startC3AFinishAddGuide(Context context, String subSerial) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "ModuleAddDevice");
        intent.putExtra("entry", "C3AFinishAddGuidePage");
        intent.putExtra("subSerial", subSerial);
        context.startActivity(intent);
    }

    public static void startW2DFinishAddGuide(Context context, String subSerial) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "ModuleAddDevice");
        intent.putExtra("entry", "W2DFinishAddGuidePage");
        intent.putExtra("subSerial", subSerial);
        context.startActivity(intent);
    }

    /**
     * Step one of the W2D-with-C3A sync flow, which shares the "ModuleAddDevice" module with the
     * other guide pages.
     */
    public static void startW2DSynC3AStep1(Context context, String subSerial) {
        Intent intent = new Intent(context, EZReactBizActivity.class);
        intent.putExtra("biz", "ModuleAddDevice");
        intent.putExtra("entry", "W2DSynC3AStep1");
        intent.putExtra("subSerial", subSerial);
        context.startActivity(intent);
    }

    @Override
    public void init(Context context) {
        // A later call replaces the stored context for all instance methods.
        this.context = context;
    }
}
