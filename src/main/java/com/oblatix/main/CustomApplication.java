/*
 * Application subclass that wires the app's libraries together at process start and adjusts
 * resources for skins, font scale and locale. onCreate runs a fixed order: first the RxJava error
 * handler, then Glide's view tag, skins, the router, and the React Native provider obtained
 * through the router. After those come the data layer, AppManager, the crash handler, cookies,
 * push, logging and finally permission-dependent setup. getResources returns either the base
 * resources or a lazily built skin wrapper held in mResources, and onConfigurationChanged updates
 * whichever of the two is in use. A locale change restarts the app from LoadingActivity, and a
 * static instance set in the constructor gives global access.
 */
package com.oblatix.main;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.v7.widget.VectorEnabledTintResources;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.bumptech.glide.request.target.ViewTarget;
import com.oblatix.R;
import com.oblatix.androidpn.PushProcessorImpl;
import com.oblatix.changeskin.SkinManager;
import com.oblatix.changeskin.SkinResources;
import com.oblatix.changeskin.SkinVectorEnabledTintResources;
import com.oblatix.ezdatasource.EZDataSource;
import com.oblatix.ezdatasource.db.DbManager;
import com.oblatix.login.LoadingActivity;
import com.oblatix.xrouter.XRouter;
import com.hikvision.hikconnect.push.OblatixPush;
import com.hikvision.hikconnect.push.common.PushOptions;
import com.tencent.mars.xlog.Log;
import com.videogo.androidpn.EZPushManager;
import com.videogo.androidpn.PushDataSourceImpl;
import com.videogo.ezhybridnativesdk.nativemodules.BundleManager;
import com.videogo.log.xlog.LogFileUtil;
import com.videogo.main.AppManager;
import com.videogo.permission.PermissionHelper;
import com.videogo.skinview.SkinViewLayoutInflater;
import com.videogo.util.LanguageUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.xrouter.navigator.ServiceNavigator;
import com.videogo.xrouter.service.ReactNativeProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.realm.Realm;

import java.util.Locale;

public class CustomApplication extends Application {
    private AppManager mAppManager = null;

    private CrashHandler mCrashHandler = null;

    /**
     * Set in the constructor, so it is available from process start; getApplication throws while
     * it is still null.
     */
    private static CustomApplication mInstance = null;

    /**
     * Initialized from the default locale when the class loads, and replaced only when
     * onConfigurationChanged sees a different locale string.
     */
    private static Locale mLocale = Locale.getDefault();
    private static String TAG = CustomApplication.class.getSimpleName();
    /**
     * Skin-aware wrapper around the base resources; stays null until getResources first sees that
     * a skin change is needed.
     */
    private Resources mResources;

    /**
     * Held here so other components can reach the main tab activity; nothing in this class clears
     * it.
     */
    private MainTabActivity mainTabActivity;

    public CustomApplication() {
        mInstance = this;
    }

    public static CustomApplication getApplication() {
        if (mInstance == null) {
            throw new NullPointerException("app not create or be terminated!");
        }
        return mInstance;
    }

    public MainTabActivity getMainTabActivity() {
        return mainTabActivity;
    }

    public void setMainTabActivity(MainTabActivity mainTabActivity) {
        this.mainTabActivity = mainTabActivity;
    }

    /**
     * Static so the tag id is set at most once per process even if onCreate runs on another
     * instance.
     */
    private static boolean glideTagIdSet;

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed first so errors from Rx code started during the rest of onCreate reach this
        // handler rather than the default path.
        initRxJava();
        // Views that Glide loads into keep their own tags (file paths, positions): Glide keeps its
        // request under its own key, which can be set once a process.
        if (!glideTagIdSet) {
            glideTagIdSet = true;
            ViewTarget.setTagId(R.id.glide_view_target_tag);
        }
        initSkinManager(this);
        initXRouter(this);
        // XRouter must already be initialized, since the React Native provider is obtained by
        // creating a navigator through it.
        ReactNativeProvider reactNative = XRouter.getRouter().create(ServiceNavigator.class).getReactNativeProvider();
        reactNative.init(this);
        reactNative.initReactContextManager();
        initDataSource(this);

        mAppManager = AppManager.getInstance();
        mAppManager.initialize(this);

        mCrashHandler = CrashHandler.getInstance();
        // The application context is passed so the crash handler's static reference does not hold
        // an activity.
        mCrashHandler.init(getApplicationContext());
        try {
            // Failures here are printed and ignored so startup continues.
            CookieSyncManager.createInstance(getApplication());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        initEZPush();

        AppManager.initOblatixLog(this);

        // Below API 23 there are no runtime permissions, so permission-dependent setup runs now.
        // Otherwise it runs only if hasForcePermissions passes, and the public static method can
        // be called later once the permissions are granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionHelper.hasForcePermissions(getApplication())) {
            permissionsGrantedLoad(getApplication());
        }
        LogUtil.info(TAG, "CustomApplication::onCreate()");
    }

    private void initEZPush() {
            EZPushManager manager = EZPushManager.getInstance();
            OblatixPush.log(true);
            OblatixPush.init(this);
            // The push data source is built from the same EZPushManager instance whose processor
            // is set on the next line.
            OblatixPush.setOptions(new PushOptions.Builder(new PushDataSourceImpl(manager, this)).protoVer(2).build());
            EZPushManager.getInstance().processor = new PushProcessorImpl(this);
    }

    /**
     * Groups the setup that waits for permissions: the Bugly reporter, xlog, pruning of old log
     * files and loading bundle info.
     */
    public static void permissionsGrantedLoad(Application application) {
        AppManager.initBugly(application, "YOUR_BUGLY_APP_ID");
        AppManager.initMarsXlog(application);
        LogFileUtil.deleteExpiredLogs(10);
        BundleManager.initBundleInfo(application);
    }

    private void initSkinManager(Application application) {
        // The hook inflater is added before init so that views inflated once the manager is
        // initialized go through it.
        SkinManager.getInstance().addHookInflater(new SkinViewLayoutInflater());
        SkinManager.getInstance().init(application, Utils.getSkinName(application), false);
    }

    private void initDataSource(Application application) {
        EZDataSource.loggable = false;
        // Realm.init must run before any Realm instance is opened, which DbManager.init may do.
        Realm.init(application);
        DbManager.init(application);
    }

    private void initRxJava() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only printed and logged. Without a handler, RxJava passes
                // undeliverable errors to the thread's uncaught handler, which after onCreate is
                // CrashHandler.
                throwable.printStackTrace();
                LogUtil.debug(TAG, "setErrorHandler accept");
            }
        });
    }

    private void initXRouter(Application application) {
        XRouter.setScheme("ezvizlife");
        XRouter.setAuthority("api.router.example");
        XRouter.init(application);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // mAppManager is set in onCreate, so this relies on onCreate having run.
        mAppManager.terminate();


        LogUtil.info(TAG, "CustomApplication::onTerminate()");

        // Closed last so the log line just above is written before the appender shuts.
        Log.appenderClose();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.info(TAG, "CustomApplication::onLowMemory()");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Installs the secondary dex files before any of their classes are loaded; the version
            // check skips releases below API 14.
            MultiDex.install(this);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // super.getResources bypasses the override below, so these are the unwrapped base
            // resources.
            Resources res = super.getResources();
            // A non-default font scale goes through resetFontScale on the wrapper when present,
            // else on the base. At scale 1 only an existing wrapper needs the new configuration
            // pushed into it.
            if (newConfig.fontScale != 1) {
                Utils.resetFontScale(mResources != null ? mResources : res, res.getDisplayMetrics());
            } else {
                if (mResources != null) {
                    mResources.updateConfiguration(newConfig, res.getDisplayMetrics());
                }
            }

            Locale newLocale = LanguageUtil.getLocale(newConfig);
            LogUtil.debug(TAG, "onConfigurationChanged newLang:" + newLocale.toString());
            // Locales are compared by string, e.g. en_US against zh_CN. Any difference updates the
            // resources and restarts the UI from LoadingActivity in a fresh task so every screen
            // reloads its text.
            if (!TextUtils.equals(mLocale.toString(), newLocale.toString())) {
                mLocale = newLocale;
                LanguageUtil.updateLocale(mResources != null ? mResources : res, newLocale);
                Intent intent = new Intent(this, LoadingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the steps above throw, since the catch only prints.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public Resources getResources() {
        Resources res = super.getResources();
        // resetFontScale runs on the base resources on every call, before the skin check, so both
        // return paths pass through it.
        Utils.resetFontScale(res, res.getDisplayMetrics());
        if (!SkinManager.getInstance().needChangeSkin()) {
            return res;
        }

        if (mResources == null) {
            // The vector-tint variant is chosen when the support library says its tint resources
            // should be used; either wrapper is built once and then reused.
            if (VectorEnabledTintResources.shouldBeUsed()) {
                mResources = new SkinVectorEnabledTintResources(this, super.getResources());
            } else {
                mResources = new SkinResources(this, super.getResources());
            }
        }
        if (mResources != null) {
            Utils.resetFontScale(mResources, res.getDisplayMetrics());
            return mResources;
        } else {
            return res;
        }
    }
}
