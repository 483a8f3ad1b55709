package com.oblatix.devicelist.w2s;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.videogo.add.AddTestSupport;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.util.LocalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterSetupTest extends AddTestSupport {

    static WebView webView(View v) {
        List<View> all = new ArrayList<>();
        all.add(v);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof WebView) {
                return (WebView) all.get(i);
            }
            for (int c = 0; all.get(i) instanceof ViewGroup && c < ((ViewGroup) all.get(i)).getChildCount(); c++) {
                all.add(((ViewGroup) all.get(i)).getChildAt(c));
            }
        }
        return null;
    }

    /** The router's page opens in the app; once it is set up, the router is looked up on the service. */
    @Test
    public void routerPageOpensThenTheRouterIsFoundOnTheService() throws Exception {
        cloud.addNewDevice("W80000008", "CS-W2S", "ABCDEF", 1);
        phoneOnWifi("home");
        LocalInfo.getInstance().saveString("router_url", cloud.routerUrl());

        DeviceConfigPrama config = new DeviceConfigPrama("W80000008", "ABCDEF", "CS-W2S", "00:11:22:33:44:55", true);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(config));
        ActivityController<RouterConfigWifiActivity> wifi = Robolectric.buildActivity(RouterConfigWifiActivity.class, intent).setup();

        RouteConfigWebviewAcitivity page = next(RouteConfigWebviewAcitivity.class);
        assertTrue(shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl().startsWith(cloud.routerUrl()));
        wifi.pause().stop();
        shadowOf(wifi.get()).receiveResult(page.getIntent(), Activity.RESULT_OK, null);
        wifi.restart().resume();
        next(AutoWifiConnectingActivity.class);
    }
}
