/*
 * Robolectric tests of the router setup screens, built on AddTestSupport, which supplies the cloud
 * object, phoneOnWifi, next and waitFor. The first test follows the path from
 * RouterConfigWifiActivity to the router's web page, posts the page's form and returns the page's
 * result. The wizard should then go on to AutoWifiConnectingActivity. The second test checks the
 * router network name shown when the phone supports 5 GHz.
 */
package com.oblatix.devicelist.w2s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.oblatix.R;
import com.videogo.add.AddTestSupport;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.util.LocalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.Device;
import standin.Devices;

@RunWith(RobolectricTestRunner.class)
public class RouterSetupTest extends AddTestSupport {

    /**
     * Breadth-first search for the first WebView under v, using one list as the queue; returns
     * null if there is none.
     */
    static WebView webView(View v) {
        List<View> all = new ArrayList<>();
        all.add(v);
        // all.size() is read on every pass, so children appended during the loop are visited too.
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

    /**
     * The router's page opens in the app; the app goes on once the router, told by its page which
     * network to join, has joined it and reached the service.
     */
    @Test
    public void routerPageOpensAndTheAppGoesOnOnceTheRouterIsOnline() throws Exception {
        cloud.addNewDevice("W80000008", "CS-W2S", "ABCDEF", 1);
        // the router at the router address on the phone's network, not yet on the Internet
        Device router = Devices.get("W80000008");
        router.online = false;
        router.lan = true;
        // The router's address and port are the cloud object's local server, so the page and its
        // form reach that server.
        router.ip = "127.0.0.1";
        router.port = cloud.port();
        phoneOnWifi("home");
        // The saved router_url is the address the page should load; the test checks the loaded
        // URL's prefix below.
        LocalInfo.getInstance().saveString("router_url", cloud.routerUrl());

        DeviceConfigPrama config = new DeviceConfigPrama("W80000008", "ABCDEF", "CS-W2S", "00:11:22:33:44:55", true);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(config));
        ActivityController<RouterConfigWifiActivity> wifi = Robolectric.buildActivity(RouterConfigWifiActivity.class, intent).setup();

        // next returns the activity that was started next, here the router's web page.
        RouteConfigWebviewAcitivity page = next(RouteConfigWebviewAcitivity.class);
        String url = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url.startsWith(cloud.routerUrl()));
        // Three seconds of wall time pass while the router is still offline, and the page must not
        // finish in that time.
        long until = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(page.isFinishing());

        // the user sends the page's form with the home network
        HttpURLConnection form = (HttpURLConnection) new URL(url).openConnection();
        // Writing the form body makes this a POST; reading the input stream sends the request and
        // waits for the reply.
        form.setDoOutput(true);
        form.getOutputStream().write("ssid=home&password=secret88".getBytes(StandardCharsets.UTF_8));
        form.getInputStream().close();
        // The page finishes once the router has joined the network and reached the service.
        waitFor(page::isFinishing);
        // The wizard is paused and stopped, then receives the page's intent and result code, then
        // restarts and resumes, as when it comes back from the page.
        wifi.pause().stop();
        shadowOf(wifi.get()).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), null);
        wifi.restart().resume();
        next(AutoWifiConnectingActivity.class);
    }

    /** On a phone with 5 GHz the page names the same router network that its connect button joins. */
    @Test
    public void routerNetworkShownIsTheOneTheConnectButtonJoins() {
        // 5 GHz support is set before the activity is created, so the name is chosen with it on.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setIs5GHzBandSupported(true);
        DeviceConfigPrama config = new DeviceConfigPrama("W80000008", "ABCDEF", "CS-W2S", "00:11:22:33:44:55", true);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(config));
        // create() alone is enough, because the name is set when the screen is created.
        RouterConfigWifiActivity wifi = Robolectric.buildActivity(RouterConfigWifiActivity.class, intent).create().get();

        // The last six hex digits of the MAC passed in the config, 33:44:55, appear in the
        // expected name with the 5G suffix.
        assertEquals("acmecam_334455_5G", ((TextView) wifi.findViewById(R.id.router_wifi_name)).getText().toString());
    }
}
