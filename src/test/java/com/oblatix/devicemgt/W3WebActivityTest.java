/*
 * Checks that the router's advanced settings row opens a web page at the address stored as
 * router_web_url, with the device serial appended as the sn query parameter. The address is stored
 * before the settings screen is built. The URL last loaded by the page's WebView is then compared
 * with it.
 */
package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.oblatix.R;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.videogo.util.LocalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class W3WebActivityTest extends DeviceJobTest {

    @Test
    public void routerAdvancedSettingsPage() throws Exception {
        LocalInfo.getInstance().saveString("router_web_url", cloud.routerUrl());
        addDevice("W10000001", "Router", "CS-W2D", 1);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "W10000001");
        Activity settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.advanced_setting_layout).performClick();
        W3WebActivity page = Robolectric.buildActivity(W3WebActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The WebView may not exist, or may not have loaded anything, when setup returns, so both
        // are polled before the URL is compared.
        waitUntil(() -> page.getWebView() != null && shadowOf(page.getWebView()).getLastLoadedUrl() != null);
        assertEquals(cloud.routerUrl() + "/mobile/app-setting.html?sn=W10000001", shadowOf(page.getWebView()).getLastLoadedUrl());
    }
}
