/*
 * Receives device data from JS and forwards it to native code. syncNativeDeviceInfoWithRN hops to
 * the main thread, parses the JSON with Gson into a DeviceInfo, and posts it as an
 * UpdateDeviceInfoV3Event on the default EventBus. The module is a single process-wide instance
 * tied to the React context it was first created with.
 */
package com.videogo.reactnative.moudle;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.videogo.eventbus.reactnative.UpdateDeviceInfoV3Event;
import com.videogo.pre.model.v3.device.DeviceInfo;

import org.greenrobot.eventbus.EventBus;

public class EZRNDeviceDataMoudle extends ReactContextBaseJavaModule implements ActivityEventListener {
    private static final String TAG = "EZRNDeviceDataMoudle";
    private Handler mHandler;
    private static EZRNDeviceDataMoudle INSTANCE;

    /**
     * Only the first reactContext passed in is used; every later call returns the instance built
     * from it.
     */
    public static EZRNDeviceDataMoudle getInstance(ReactApplicationContext reactContext) {
        if (INSTANCE == null) {
            synchronized (EZRNDeviceDataMoudle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EZRNDeviceDataMoudle(reactContext);
                }
            }
        }
        return INSTANCE;
    }

    private EZRNDeviceDataMoudle(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取js文件中通过NativeModules所取到的对应module
     *
     * @return module name
     */
    @Override
    public String getName() {
        return TAG;
    }

    /**
     * RN层设备数据信息同步到 native
     * @param deviceInfoJson 设备信息 JSON
     */
    @ReactMethod
    public void syncNativeDeviceInfoWithRN(String deviceInfoJson) {
        String jsonString = deviceInfoJson;
        // React methods are called off the main thread, and posting to the main-looper Handler
        // makes the parsing and the EventBus post happen on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty string is dropped before any parsing.
                if (TextUtils.isEmpty(jsonString)) return;
                Gson gson = new Gson();
                // Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
                // The literal "null" yields a null object, which the next check drops.
                DeviceInfo deviceInfo = gson.fromJson(jsonString, DeviceInfo.class);
                // Device info without a serial is discarded, so every posted event carries a
                // non-empty device serial.
                if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceSerial())) return;
                UpdateDeviceInfoV3Event event = new UpdateDeviceInfoV3Event();
                event.deviceInfo = deviceInfo;
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    /**
     * ActivityEventListener 接口要求实现此方法
     *
     * @param intent
     */
    @Override
    public void onNewIntent(Intent intent) {

    }
}
