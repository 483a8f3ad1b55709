/*
 * Static registry tying the script pages to the app. init stores the bundle path and the common
 * parameters and makes the ReactNativeHost whose only package is the one given. The setters
 * register the modules that native code hands on to pages. All fields start null, so each getter
 * returns null until its setter or init has run.
 */
package com.videogo.ezhybridnativesdk;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.BundlePathInterfaceDef;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.LogModuleInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.UtilModuleInterface;

import java.util.Collections;
import java.util.List;

/**
 * The script pages' host: made once from the app's package of native modules, with the app
 * services those modules hand on to the pages.
 */
public class EZReactContextManager {

    private static ReactNativeHost reactNativeHost;
    private static BundlePathInterfaceDef bundlePath;
    private static PubParamsInterface pubParams;
    private static LogModuleInterface logModule;
    private static UtilModuleInterface utilModule;
    private static Object notificationModule;
    private static Object uiControllerModule;

    /**
     * Each call replaces the bundle path and the parameters, but only the first call makes the
     * host; later calls ignore their application and package.
     */
    public static synchronized void init(Application application, BundlePathInterfaceDef path,
                                         final ReactPackage appPackage, PubParamsInterface params) {
        bundlePath = path;
        pubParams = params;
        if (reactNativeHost == null) {
            reactNativeHost = new ReactNativeHost(application) {
                @Override
                protected List<ReactPackage> getPackages() {
                    return Collections.singletonList(appPackage);
                }
            };
        }
    }

    /**
     * This getter shares init's lock; the other accessors take no lock.
     */
    public static synchronized ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    public static BundlePathInterfaceDef getBundlePath() {
        return bundlePath;
    }

    public static PubParamsInterface getPubParams() {
        return pubParams;
    }

    public static void setLogModule(LogModuleInterface module) {
        logModule = module;
    }

    public static LogModuleInterface getLogModule() {
        return logModule;
    }

    public static void setUtilModule(UtilModuleInterface module) {
        utilModule = module;
    }

    public static UtilModuleInterface getUtilModule() {
        return utilModule;
    }

    /**
     * The notification and UI controller modules are kept as plain Object, so callers must cast
     * them to the type they expect.
     */
    public static void setNotificationModuleInterface(Object module) {
        notificationModule = module;
    }

    public static Object getNotificationModule() {
        return notificationModule;
    }

    public static void setUIControllerModule(Object module) {
        uiControllerModule = module;
    }

    public static Object getUIControllerModule() {
        return uiControllerModule;
    }
}
