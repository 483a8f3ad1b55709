/*
 * Static entry points that start the screens of the add-device flow and related web pages. Screens
 * in this module are started with explicit Intents. Each Intent carries a DeviceConfigPrama,
 * wrapped by Parceler under one shared extra key, so receivers unwrap it from that key. Screens
 * outside the module are reached through XRouter navigator interfaces, and exitAddDevice unwinds
 * the flow through the ActivityStack.
 */
package com.videogo.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatix.xrouter.XRouter;
import com.videogo.add.qrcode.CaptureActivity;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.add.device.confwifi.GatherWifiInfoActivity;
import com.videogo.add.device.confwifi.GenQRCodePrepareActivity;
import com.videogo.add.device.search.SeriesNumSearchActivity;
import com.videogo.add.device.step.LineConnectgIntroduceActivity;
import com.videogo.common.ActivityStack;
import com.videogo.constant.UrlManager;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.LocalInfo;
import com.videogo.xrouter.navigator.DeviceNavigator;
import com.videogo.xrouter.navigator.MainNavigator;
import com.videogo.xrouter.navigator.WebNavigator;

import org.parceler.Parcels;

public class ActivityUtil {

    private static final String TAG = ActivityUtil.class.getName();

    /**
     * Forwards the five values unchanged to the probe-adding screen through the device navigator.
     */
    public static void openAddProbe(
            String addFromQRcode
            , String srcFrom
            , String deviceSerial
            , String deviceName
            , String verifyCode
    ) {
        XRouter.getRouter()
                .create(DeviceNavigator.class)
                .toAddProbeActivity(
                        addFromQRcode
                        , srcFrom
                        , deviceSerial
                        , deviceName
                        , verifyCode
                );
    }

    /**
     * Builds the config from the given values with its last constructor flag set to true.
     * startSeriesNumSearch instead leaves every field at its default except addFromQRcode, which
     * it sets to false.
     */
    public static void startSeriesNumSearchWithParams(
            Context context
            , String serialNo
            , String verifyCode
            , String deviceType
            , String from) {
        DeviceConfigPrama deviceConfigPrama = new DeviceConfigPrama(serialNo,
                verifyCode, deviceType, from, true);
        Intent intent = new Intent(context, SeriesNumSearchActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(deviceConfigPrama));
        context.startActivity(intent);
    }

    public static void startSeriesNumSearch(Context context) {
        DeviceConfigPrama deviceConfigPrama = new DeviceConfigPrama();
        deviceConfigPrama.setAddFromQRcode(false);
        Intent intent = new Intent(context, SeriesNumSearchActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(deviceConfigPrama));
        context.startActivity(intent);
    }

    public static void openMainTab(){
        XRouter.getRouter()
                .create(MainNavigator.class)
                .toMainTabActivity();
    }

    /**
     * Uses the same extra key as the other starters, so any screen that reads that key can be
     * started this way.
     */
    public static void startActivityWithConfig(Context context, Class activityClass, DeviceConfigPrama deviceConfigPrama) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(deviceConfigPrama));
        context.startActivity(intent);
    }

    /**
     * The caller's bundle is copied in whole; no config is wrapped here.
     */
    public static void startAutoWifiConnecting(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AutoWifiConnectingActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    public static void openIntroduceWebPage() {
        LocalInfo localInfo = LocalInfo.getInstance();
        // The URL is built from the LocalInfo server base, then the introduce page path, then a
        // sessionId query made from getLocalSetting() and URL_PARAM_SUFFIX.
        String baseUrl = localInfo.getServerUrl(false);
        String tempUrl = baseUrl + "/ysMobile/view/introduce.html";

        VideoGoNetSDK instance = VideoGoNetSDK.getInstance();
        String sessionId = instance.getLocalSetting();
        String sessionSign = "?sessionId=" + sessionId + UrlManager.URL_PARAM_SUFFIX;
        String url;
        // sessionSign starts with a literal, so it is never empty and the session query is always
        // appended.
        if (!TextUtils.isEmpty(sessionSign)) {
            url = tempUrl + sessionSign;
        } else {
            url = tempUrl;
        }
        XRouter.getRouter()
                .create(WebNavigator.class)
                .toWebViewActivity(url);
    }
    public static void openHelpWebPage() {
        UrlManager.getInstance();
        String tempUrl = UrlManager.getUrl(UrlManager.HELP_PAGE);
        String userDataSign = "?7#7";
        String url;
        // userDataSign is a non-empty literal, so this branch always appends it to the help page
        // URL.
        if (!TextUtils.isEmpty(userDataSign)) {
            url = tempUrl + userDataSign;
        } else {
            url = tempUrl;
        }
        XRouter.getRouter()
                .create(WebNavigator.class)
                .toWebViewActivity(url);
    }
    /**
     * Besides the config, marks the caller as the router page type through FROM_PAGE_KEY.
     */
    public static void startLineConnectIntroduce(Context context, DeviceConfigPrama deviceConfigPrama) {
        Intent intent = new Intent(context, LineConnectgIntroduceActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(deviceConfigPrama));
        intent.putExtra(LineConnectgIntroduceActivity.FROM_PAGE_KEY, LineConnectgIntroduceActivity.PAGE_TYPE_ROUTER);
        context.startActivity(intent);
    }

    public static void openWebPage(String url) {
        XRouter.getRouter()
                .create(WebNavigator.class)
                .toWebViewActivity(url);
    }

    /**
     * Uses the same server base as the introduce page, but with no session query.
     */
    public static void openCloudServiceIntro() {
        openWebPage(LocalInfo.getInstance().getServerUrl(false) + "/ysMobile/view/cloud.html");
    }

    /**
     * Leaves the add-device flow: its screens close, down to the page it was entered from.
     */
    public static void exitAddDevice() {
        ActivityStack.getInstance().finishAllNamedActivities();
        ActivityStack.getInstance().finishActivitiesOfClass(SeriesNumSearchActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(CaptureActivity.class);
        // The Wi-Fi by QR code pages are not named activities.
        ActivityStack.getInstance().finishActivitiesOfClass(GatherWifiInfoActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(GenQRCodePrepareActivity.class);
    }

    public static void startGatherWifiInfo(Context context) {
        Intent intent = new Intent(context, GatherWifiInfoActivity.class);
        context.startActivity(intent);
    }

    public static void noOpFirst() {
    }

    public static void noOpSecond() {
    }
}
