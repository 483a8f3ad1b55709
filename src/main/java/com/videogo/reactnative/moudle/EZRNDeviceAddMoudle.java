/*
 * Provides a React Native module that JS reaches as "EZRNDeviceAddMoudle", kept as one
 * process-wide instance. The constructor registers it for activity events and creates a
 * main-thread Handler. Both activity callbacks have empty bodies, and the class declares no
 * @ReactMethod.
 */
package com.videogo.reactnative.moudle;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class EZRNDeviceAddMoudle extends ReactContextBaseJavaModule implements ActivityEventListener {
    private static final String TAG = "EZRNDeviceAddMoudle";
    private Handler mHandler;
    private static EZRNDeviceAddMoudle INSTANCE;

    /**
     * Double-checked creation under the class lock. Only the first call's reactContext is used;
     * later calls return that same instance whatever context they pass.
     */
    public static EZRNDeviceAddMoudle getInstance(ReactApplicationContext reactContext) {
        if (INSTANCE == null) {
            synchronized (EZRNDeviceAddMoudle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EZRNDeviceAddMoudle(reactContext);
                }
            }
        }
        return INSTANCE;
    }

    private EZRNDeviceAddMoudle(ReactApplicationContext reactContext) {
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
