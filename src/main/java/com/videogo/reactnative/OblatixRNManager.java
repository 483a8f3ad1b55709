/*
 * Bridges script calls to the native app. Most methods route to native screens through XRouter,
 * post EventBus events for native listeners, read device data from DeviceManager, or log through
 * OblatixLog. Work that finishes or starts an activity is posted to a main-looper Handler. The
 * current activity comes either from getCurrentActivity or from the last entry of the static
 * gEZReactActivitys list, which addEZReactActivitys and removeEZReactActivitys keep as a stack. A
 * pay callback waits in a static field until the static callback method answers it and clears it.
 */
package com.videogo.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.xrouter.XRouter;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.videogo.common.ActivityStack;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.eventbus.RefreshDeviceListEvent;
import com.videogo.eventbus.UpdateSelectLanguageWithDeviceEvent;
import com.videogo.eventbus.UpdateSmartPowerPlugWithDeviceEvent;
import com.videogo.eventbus.add.AddGoResetPageEvent;
import com.videogo.eventbus.add.AddLineConnectModeEvent;
import com.videogo.eventbus.reactnative.DismissCloudServiceTipDialogEvent;
import com.videogo.eventbus.reactnative.UpdateShareInfoEvent;
import com.videogo.eventbus.reactnative.WriteParamsEvent;
import com.videogo.ezhybridnativesdk.nativemodules.BundleManager;
import com.videogo.log.control.AppActionEvent;
import com.videogo.login.LoginCtrl;
import com.videogo.reactnative.eventbus.RNAddDeviceApPageEvent;
import com.videogo.reactnative.moudle.EZRNDeviceAddMoudle;
import com.videogo.reactnative.moudle.EZRNDeviceDataMoudle;
import com.videogo.reactnative.notification.RNEventProcessManager;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.square.SquareVideoInfo;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.util.AddPramasManage;
import com.videogo.util.JsonUtils;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.xrouter.navigator.AddDeviceNavigator;
import com.videogo.xrouter.navigator.DeviceNavigator;
import com.videogo.xrouter.navigator.MainNavigator;
import com.videogo.xrouter.navigator.PlayerPageNavigator;
import com.videogo.xrouter.navigator.SquareNavigator;
import com.videogo.xrouter.navigator.UserNavigator;
import com.videogo.xrouter.navigator.WebNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native module that JavaScript reaches as "OblatixRNBridge". The static fields are shared by every
 * instance, so the pending pay callback and the activity list outlive any single bridge.
 */
public class OblatixRNManager extends ReactContextBaseJavaModule {
    private static final String TAG = "OblatixRNManager";
    /**
     * Holds the callback from the latest pay call. A second pay before callback runs replaces it,
     * and the earlier callback is then never invoked.
     */
    private static Callback mCallback;

    private EZRNDeviceAddMoudle mEZRNDeviceAddMoudle;
    /**
     * Only the data module is used in this class, by syncNativeDeviceInfoWithRN.
     */
    private EZRNDeviceDataMoudle mEZRNDeviceDataMoudle;
    /**
     * When set, pageDoneSuccessful routes to the main tab and then clears it; this class only ever
     * resets it to false.
     */
    public static boolean mIsFromDeviceSetting = false;
    /**
     * Bound to the main looper so that finishing and launching activities run on the UI thread
     * rather than on the thread that invokes React methods.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Used as a stack whose last element is the topmost React activity. Methods that read it with
     * get(size - 1) need at least one entry; on an empty list that call throws.
     */
    public static List<EZReactBizActivity> gEZReactActivitys = new ArrayList<EZReactBizActivity>();

    public OblatixRNManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mEZRNDeviceAddMoudle = EZRNDeviceAddMoudle.getInstance(reactContext);
        mEZRNDeviceDataMoudle = EZRNDeviceDataMoudle.getInstance(reactContext);
    }

    public static void addEZReactActivitys(EZReactBizActivity ezReactBizActivity) {
        gEZReactActivitys.add(ezReactBizActivity);
    }

    public static void removeEZReactActivitys() {
        try {
            // On an empty list the index is -1 and remove throws; the exception is caught and
            // printed, so the call then does nothing.
            gEZReactActivitys.remove(gEZReactActivitys.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void openH5(String url) {
        // Null or empty URLs return before logging or routing.
        if (TextUtils.isEmpty(url)) return;

        LogUtil.d(TAG, "openUrl:" + url);
        XRouter.getRouter().create(WebNavigator.class).toWebViewActivity(url);
    }

    @ReactMethod
    public void openDeviceSetting(String serial,String deviceTypeName) {
        // Only the exact type name DeviceAirDetector opens the air detector settings; any other
        // name opens the generic device settings. A null deviceTypeName throws here.
        if (deviceTypeName.equals("DeviceAirDetector")) {
            XRouter.getRouter().create(DeviceNavigator.class).toAirDetectorSettingActivity(serial);
        } else {
            XRouter.getRouter().create(DeviceNavigator.class).toDeviceSettingActivity(serial);
        }
    }

    @ReactMethod
    public void openW3Sensor(String serial) {
        XRouter.getRouter().create(MainNavigator.class).toNonVideoDeviceInfoActivity(serial);
    }

    @ReactMethod
    public void openDeviceUpgrade(String deviceSerial) {
        // Null or empty serials return before logging or routing.
        if (TextUtils.isEmpty(deviceSerial)) return;

        LogUtil.d(TAG, "openDeviceUpgrade:" + deviceSerial);

        XRouter.getRouter().create(DeviceNavigator.class).toDeviceUpgradeActivity(deviceSerial, true, false);
    }

    @ReactMethod
    public void openSquare() {
        XRouter.getRouter().create(SquareNavigator.class).toSquareActivity();
    }

    @ReactMethod
    public void openSquareVideo(String videoInfo) {
        if (TextUtils.isEmpty(videoInfo)) return;
        gEZReactActivitys.get(gEZReactActivitys.size() - 1);

        try {
            JSONObject jsonObject = new JSONObject(videoInfo);
            // Only videoType 2 fills a SquareVideoInfo. It copies fields from the script's JSON
            // keys: viewCount into statPlay, coverUrl into videoCoverUrl, playUrl into ysProtoUrl
            // and deviceStatus into videoStatus. Missing keys give 0, an empty string or false.
            if (jsonObject.optInt("videoType") == 2) {
                SquareVideoInfo squareVideoInfo = new SquareVideoInfo();
                squareVideoInfo.videoId = jsonObject.optString("videoId");
                squareVideoInfo.videoType = jsonObject.optInt("videoType");
                squareVideoInfo.title = jsonObject.optString("title");
                squareVideoInfo.statPlay = jsonObject.optInt("viewCount");
                squareVideoInfo.videoCoverUrl = jsonObject.optString("coverUrl");
                squareVideoInfo.ysProtoUrl = jsonObject.optString("playUrl");
                squareVideoInfo.videoStatus = jsonObject.optString("deviceStatus");
                squareVideoInfo.deviceIsOpenSound = jsonObject.optInt("deviceIsOpenSound");
                squareVideoInfo.prevue = jsonObject.optBoolean("prevue");
                squareVideoInfo.startDate = jsonObject.optLong("startDate");
                squareVideoInfo.endDate = jsonObject.optLong("endDate");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void logout(Boolean isSaveAccount) {
        // Logs out against the topmost React activity, so the activity list must not be empty.
        EZReactBizActivity rnActivity = gEZReactActivitys.get(gEZReactActivitys.size() - 1);
        LoginCtrl.getInstance().logout(rnActivity, true);
        // Passing false also clears the stored user name. A null Boolean throws here on unboxing.
        if (!isSaveAccount) {
            LocalInfo.getInstance().setUserName("");
        }
    }

    @ReactMethod
    public void redirectMainPage() {
        // popNativeNavigation only posts the finish, so the main tab navigation below is requested
        // before the current activity actually finishes.
        popNativeNavigation();
        XRouter.getRouter().create(MainNavigator.class).toMainTabActivity();
    }

    @ReactMethod
    public void redirectLoginPage(boolean shouldPopNative) {
        if (shouldPopNative) {
            // Same ordering as redirectMainPage: the finish is queued and runs after the login
            // navigation has been requested.
            popNativeNavigation();
        }

        XRouter.getRouter().create(UserNavigator.class).toNewUserLoginActivity(false, false, false, "");
    }

    @ReactMethod
    public void addDetectorReslutViewPage(String serial) {
        // The serial argument is not passed on; the probe screen gets the values currently held in
        // the AddPramasManage singleton.
        XRouter.getRouter().create(DeviceNavigator.class)
                .toAddProbeActivity(
                        AddPramasManage.getInstance().deviceSerial,
                        AddPramasManage.getInstance().verifyCode,
                        AddPramasManage.getInstance().deviceModel,
                        AddPramasManage.getInstance().deviceName,
                        AddPramasManage.getInstance().hostSerial);

    }

    @ReactMethod
    public void pay(ReadableMap rnParam, Callback rnPayCallback) {
        // The callback is stored before anything else, so a later call to the static callback
        // method can answer it.
        mCallback = rnPayCallback;
        gEZReactActivitys.get(gEZReactActivitys.size() - 1);

        if (rnParam != null) {
            rnParam.getString("type");
            rnParam.getString("content");
            try {
                rnParam.getString("ext");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void startReactNative(String biz, String entry, ReadableMap initData) {
        // The launch is posted to the main thread, and it is dropped if no activity is current
        // when the posted task runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity currentActivity = getCurrentActivity();
                if (currentActivity == null) {
                    return;
                }
                Intent reactNativeIntent = new Intent();
                reactNativeIntent.putExtra("biz", biz);
                reactNativeIntent.putExtra("entry", entry);
                if (initData != null) {
                    // putExtras merges initData after biz and entry are set, so a key named biz or
                    // entry in initData overwrites those two extras.
                    reactNativeIntent.putExtras(Arguments.toBundle(initData));
                }
                reactNativeIntent.setClass(currentActivity, EZReactBizActivity.class);
                currentActivity.startActivity(reactNativeIntent);
            }
        });
    }

    @ReactMethod
    public void sendNotification(String msg, Callback callback) {
        RNEventProcessManager mRNEventProcessManager = RNEventProcessManager.getInstance();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String biz = jsonObject.optString("biz");

            // The processor is chosen by the message's biz field; a biz with no registered
            // processor drops the message.
            if (mRNEventProcessManager.processors.get(biz) != null) {
                mRNEventProcessManager.processors.get(biz).process(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void loadBizModule(String biz, Promise promise) {
        // The promise is handed on to BundleManager together with the application context.
        BundleManager.loadBizModule(getReactApplicationContext(), biz, promise);
    }

    @ReactMethod
    public void loadBundleSuccess(String biz, String version) {
        BundleManager.loadBundleSuccess(getReactApplicationContext(), biz);
    }

    @ReactMethod
    public void popNativeNavigation() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // getCurrentActivity may return null by the time this runs; the resulting
                    // exception is caught, so nothing is finished.
                    getCurrentActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    public void scanQRCode(ReadableMap rnParam, Callback rnScanCallback) {

    }

    /**
     * Turns the native pay result into a map with code, msg and errorcode, where absent keys give
     * 0 or an empty string, plus a null data entry. For example, {"code":0,"msg":"ok"} gives code
     * 0, msg ok and errorcode 0. The stored callback is cleared even if it was null or the JSON
     * failed to parse, so each pay call is answered at most once.
     */
    public static void callback(String jsonStr) {
        if (mCallback != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                WritableMap payResultMap = new WritableNativeMap();
                payResultMap.putInt("code", jsonObject.optInt("code"));
                payResultMap.putString("msg", jsonObject.optString("msg"));
                payResultMap.putInt("errorcode", jsonObject.optInt("errorcode"));
                payResultMap.putString("data", null);
                mCallback.invoke(payResultMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mCallback = null;
    }

    @Override
    public String getName() {
        return "OblatixRNBridge";
    }

    @ReactMethod
    public void writeParams(String data) {
        EventBus.getDefault().post(new WriteParamsEvent(data));
    }

    @ReactMethod
    public void updateSmartPowerPlugWithDevice(String mDeviceID, int type) {
        EventBus.getDefault().post(new UpdateSmartPowerPlugWithDeviceEvent(mDeviceID, type));
    }

    @ReactMethod
    public void updateSelectLanguageWithDevice(String mDeviceID, String  mSelectLanguage) {
        EventBus.getDefault().post(new UpdateSelectLanguageWithDeviceEvent(mDeviceID, mSelectLanguage));
    }

    @ReactMethod
    public void updateSharemng() {
        LogUtil.i("updateSharemng", "updateSharemng");
        EventBus.getDefault().post(new UpdateShareInfoEvent());
    }

    @ReactMethod
    public void dclogAction(int actionId) {
        OblatixLog.log(new AppActionEvent(actionId));
    }

    @ReactMethod
    public void dclogJSON(String json) {
        OblatixLog.log(json);
    }

    @ReactMethod
    public void openLivePlayer(String serial, int channel) {
        XRouter.getRouter().create(PlayerPageNavigator.class).toLivePlayerActivity(serial, channel, false, false);
    }

    @ReactMethod
    public void detectImage(String imgPath, Callback rnDetectImageCallback) {
        // Answers -1 in every case without reading the image path.
        rnDetectImageCallback.invoke(-1);
    }

    @ReactMethod
    public void downloadImageURL(String URL, Callback rnDownloadCallback) {
        int index = gEZReactActivitys.size() - 1;
        // The top activity is read on the calling thread before the download starts, so the list
        // must be non-empty at call time.
        EZReactBizActivity rnActivity = gEZReactActivitys.get(index);
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String pathName = null;
                try {
                    File file = Glide.with(rnActivity).downloadOnly().load(URL).submit().get();
                    if (file != null) {
                        // Uses the same rename-and-file-URI scheme as
                        // ImplUtilModule.downloadImage; an empty result means the download or
                        // lookup failed.
                        pathName = file.getAbsolutePath() + ".jpg";
                        file.renameTo(new File(pathName));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String result;
                if (pathName != null) {
                    result = "file://" + pathName;
                } else {
                    result = "";
                }

                // The script callback is invoked from the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        rnDownloadCallback.invoke(result);
                    }
                });
            }
        });
    }

    @ReactMethod
    public void pageDoneSuccessful() {
        if (mIsFromDeviceSetting) {
            XRouter.getRouter().create(MainNavigator.class).toMainTabActivity();
            // Cleared after routing, so only the first completed page after the flag is set
            // redirects to the main tab.
            mIsFromDeviceSetting = false;
        }
    }

    @ReactMethod
    public void showLineConnectPage(ReadableMap rnParams) {
        // showLineConnectPage and showConnectPage both post AddLineConnectModeEvent and then close
        // the current page on the main thread; neither one reads rnParams.
        EventBus.getDefault().post(new AddLineConnectModeEvent());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCurrentActivity() != null) {
                    getCurrentActivity().finish();
                }
            }
        });
    }

    @ReactMethod
    public void showConnectPage(ReadableMap rnParams) {
        EventBus.getDefault().post(new AddLineConnectModeEvent());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCurrentActivity() != null) {
                    getCurrentActivity().finish();
                }
            }
        });
    }

    @ReactMethod
    public void showResetDevicePage(ReadableMap rnParams) {
        // Same as the connect pages, but it posts AddGoResetPageEvent.
        EventBus.getDefault().post(new AddGoResetPageEvent());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCurrentActivity() != null) {
                    getCurrentActivity().finish();
                }
            }
        });
    }

    @ReactMethod
    public void showSimSettingPage(String serial) {
        // As in redirectMainPage, the finish is queued, so the PIN page is requested first.
        popNativeNavigation();
        XRouter.getRouter().create(DeviceNavigator.class).toInputPINActivity(serial,true);
    }

    @ReactMethod
    public void asynDeviceStatusInfo(String deviceSerial, String deviceStatusString) {
        // Unknown serials are ignored. A device without extended status gets a fresh DeviceStatus,
        // which is filled by reflection from the JSON keys and stored back on the device. If the
        // JSON string fails to parse, the device's status is left unchanged.
        DeviceInfoEx deviceInfoEx=DeviceManager.getInstance().getDeviceInfoExById(deviceSerial);
        if(deviceInfoEx==null){
            return;
        }
        DeviceStatus deviceStatus = deviceInfoEx.getDeviceExtStatus();
        try{
            if (deviceStatus == null) {
                deviceStatus = new DeviceStatus();
            }
            JSONObject deviceStatusJsonInfo = new JSONObject(deviceStatusString);
            ReflectionUtils.jsonToObject(deviceStatusJsonInfo, deviceStatus);
            deviceInfoEx.setDeviceExtStatus(deviceStatus);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void openNews() {

    }

    @ReactMethod
    public void openWlbSimSettingH5(String titleStr, String urlStr) {
        // Both title and URL must be non-empty; otherwise nothing opens.
        if(TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(titleStr)){
            return;
        }
        XRouter.getRouter().create(WebNavigator.class).toWlbSimSettingWebActivity(titleStr,urlStr);
    }

    @ReactMethod
    public void dismissCloudServiceTipDialog() {
        EventBus.getDefault().post(new DismissCloudServiceTipDialogEvent());
    }

    @ReactMethod
    public void openBabyQA(String tag) {

    }

    @ReactMethod
    public void openMicroChat(String newsUrl) {

    }

    @ReactMethod
    public void openQRCodeAddDevicePage() {
        XRouter.getRouter().create(AddDeviceNavigator.class).toCaptureActivity();
    }

    @ReactMethod
    public void syncNativeDeviceInfoWithRN(String deviceInfo){
        mEZRNDeviceDataMoudle.syncNativeDeviceInfoWithRN(deviceInfo);    }

    @ReactMethod
    public void getDeviceName(String deviceSerial,Callback rnGetDeviceNameCallback){
        // For an unknown serial the callback is never invoked, so the script receives no answer.
        DeviceInfoEx deviceInfoEx=DeviceManager.getInstance().getDeviceInfoExById(deviceSerial);
        if(deviceInfoEx==null){
            return;
        }
        rnGetDeviceNameCallback.invoke(deviceInfoEx.getDeviceName());

    }

    @ReactMethod
    public void addDeviceApModePage(String deviceSerial, String verifyCode, String deviceName){
        LogUtil.d(TAG,"addDeviceApModePage:"+deviceSerial+","+verifyCode);
        EventBus.getDefault().post(new RNAddDeviceApPageEvent(deviceSerial,verifyCode, deviceName));
    }

    @ReactMethod
    public void pushHasLinkDeviceControllerWithSerial(final String     serial){

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both steps run on the main thread in this order, so the ActivityStack call
                // completes before the device page is requested.
                ActivityStack.getInstance().finishAboveName("com.oblatix.cameralist.CameraListActivity");
                XRouter.getRouter().create(MainNavigator.class).toNonVideoDeviceInfoActivity(serial);

            }
        });

    }

    @ReactMethod
    public void pushEmail(final String address, final String title, final String body){
        LogUtil.d(TAG,address+","+title+","+body);
        XRouter.getRouter().create(AddDeviceNavigator.class).getAddService().senEamil(address,title,body);

    }

    @ReactMethod
    public void getDeviceInfoBySerial(final String serial,Callback rnSendCallback){
        // The device found for the serial is serialized whole with JsonUtils and sent back as a
        // single string.
        String deviceInfo=JsonUtils.toJson(DeviceManager.getInstance().getDeviceInfoExById(serial));
        LogUtil.d(TAG, "getDeviceInfoBySerial:"+deviceInfo);
        rnSendCallback.invoke(deviceInfo);

    }

    @ReactMethod
    public void getDeviceInfosByModel(final String model,Callback rnSendCallback){
        // Keeps the devices whose enum model equals the one resolved from the model string. For
        // example, a list of three devices with one match yields a one-element JSON array, and no
        // matches yields an empty array.
        DeviceModel dm=DeviceModel.getDeviceModel(model);
        List<DeviceInfoEx>    devices=   DeviceManager.getInstance().getDeviceList();
        List<DeviceInfoEx>    lights=new ArrayList<>();
        for(DeviceInfoEx deviceInfoEx:devices){
            if(deviceInfoEx.getEnumModel()==dm){
                lights.add(deviceInfoEx);
            }
        }
        String deviceInfos=JsonUtils.toJson(lights);
        LogUtil.d(TAG, "getDeviceInfosByModel:"+deviceInfos);
        rnSendCallback.invoke(deviceInfos);
    }

        @ReactMethod
        public void refreshDeviceList(){
             EventBus.getDefault().post(new RefreshDeviceListEvent());
        }
}
