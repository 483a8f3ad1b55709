/*
 * React Native calls createNativeModules with its context and registers the returned modules.
 * These are a new OblatixRNManager on every call, followed by the two modules obtained from their
 * getInstance methods, in that order.
 */
package com.videogo.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.videogo.reactnative.moudle.EZRNDeviceAddMoudle;
import com.videogo.reactnative.moudle.EZRNDeviceDataMoudle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用提供给脚本页面的本地模块
 */
public class OblatixRNPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<NativeModule>();
        modules.add(new OblatixRNManager(reactContext));
        // Both modules are fetched through getInstance with this context instead of being built
        // with new; how each one treats repeated calls is up to that class.
        modules.add(EZRNDeviceDataMoudle.getInstance(reactContext));
        modules.add(EZRNDeviceAddMoudle.getInstance(reactContext));
        return modules;
    }
}
