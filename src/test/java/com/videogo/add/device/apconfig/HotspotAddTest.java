package com.videogo.add.device.apconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.ezvizlog.OblatixLog;
import com.sun.net.httpserver.HttpServer;
import com.videogo.add.AddTestSupport;
import com.videogo.add.R;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.add.device.step.ApconfigToolsCompleteActivity;
import com.videogo.add.device.step.ResetIntroduceActivity;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigActivity;
import com.videogo.add.qrcode.CaptureActivity;
import com.videogo.device.DeviceManager;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.util.AddPramasManage;
import com.videogo.util.LocalInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Device;
import standin.Devices;

@RunWith(RobolectricTestRunner.class)
public class HotspotAddTest extends AddTestSupport {

    /**
     * Set afresh before each test; JUnit runs the superclass's startCloud first, so cloud is
     * already up when this camera is registered.
     */
    private Device camera;
    /**
     * SSID of the camera's hotspot, built from WifiConfigUtil's prefix and the serial; the tests
     * switch the phone onto it to stand for joining the hotspot.
     */
    private String hotspot;

    /** A new camera in AP mode: its hotspot answers at this machine's address, the app's setting points there. */
    @Before
    public void cameraOpensItsHotspot() {
        // Registered with no owner, which the tool test relies on when it expects the owner to
        // stay null.
        cloud.addNewDevice("C50000005", "CS-C1C", "ABCDEF", 1);
        camera = Devices.get("C50000005");
        camera.online = false;
        camera.configMode = true;
        camera.lan = true;
        // Loopback, the same address stored under ap_device_ip at the end of this method; the two
        // have to match for the app's requests to reach this camera.
        camera.ip = "127.0.0.1";
        Device.Wifi home = new Device.Wifi("home", 80, 4);
        home.password = "secret88";
        camera.nearbyWifi.add(home);
        LocalInfo.getInstance().saveString("ap_device_ip", "127.0.0.1");
        hotspot = WifiConfigUtil.getRouterNamePrefix(null) + "C50000005";
    }

    private static Intent with(DeviceConfigPrama config) {
        return new Intent().putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(config));
    }

    @Test
    public void phoneJoinsTheHotspotAndTheCameraIsAdded() throws Exception {
        phoneOnWifi("home");
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        DeviceConfigPrama config = new DeviceConfigPrama("C50000005", "ABCDEF", "CS-C1C", null, true);
        // Marks the camera as AP-capable, so after Next this test goes on to the hotspot path.
        config.setSupportAp(true);
        AutoWifiNetConfigActivity wifiPage = Robolectric.buildActivity(AutoWifiNetConfigActivity.class, with(config)).setup().get();
        ((EditText) wifiPage.findViewById(R.id.edtPassword)).setText("secret88");
        wifiPage.findViewById(R.id.btnNext).performClick();

        // the phone's system joins the hotspot the app asked for
        phoneOnWifi(hotspot);
        // Changing the shadowed connection alone sends no broadcast, so the connectivity change is
        // sent here by hand.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        next(AutoWifiConnectingActivity.class);
        // next() returns once the page is built; the add itself is awaited until the device shows
        // up in DeviceManager.
        waitFor(() -> DeviceManager.getInstance().getDeviceInfoExById("C50000005") != null);
        assertEquals("home", camera.wifiSsid);
        assertEquals("demo", cloud.device("C50000005").get("owner"));
    }

    /** The add report sent to the log server names the address the camera gave in its Wi-Fi log. */
    @Test
    public void addReportNamesTheCamerasAddress() throws Exception {
        // Thread-safe list: the server's handler thread adds request bodies while the test thread
        // reads them in waitFor.
        List<String> logs = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, read back through getAddress() for the log
        // server URL.
        HttpServer logServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        logServer.createContext("/log", exchange -> {
            logs.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        logServer.start();
        OblatixLog.setLogServer("http://127.0.0.1:" + logServer.getAddress().getPort());
        OblatixLog.enable(true);
        try {
            phoneJoinsTheHotspotAndTheCameraIsAdded();
            waitFor(() -> logs.toString().contains("app_device_add"));
            assertTrue(logs.toString().contains("\"deviceIp\":\"127.0.0.1\""));
        } finally {
            // Logging is turned off and the server stopped even when an assertion fails, so later
            // tests post nothing to a closed port.
            OblatixLog.enable(false);
            logServer.stop(0);
        }
    }

    @Test
    public void configToolGivesTheCameraItsWifiAndEndsOnTheToolPage() throws Exception {
        Intent tool = new Intent().putExtra("com.mculaviewone.EXTRA_FLAG", AddPramasManage.AP_CONNECT);
        // The capture page is opened with the AP_CONNECT flag before the connect page; the run is
        // then expected to end on the tool's completion page rather than an add.
        Robolectric.buildActivity(CaptureActivity.class, tool).setup();
        phoneOnWifi(hotspot);
        DeviceConfigPrama config = new DeviceConfigPrama("C50000005", "ABCDEF", "CS-C1C", null, true);
        config.setWiwiSSid("home");
        config.setWifiPassword("secret88");
        Robolectric.buildActivity(ApConnectDeviceActivity.class, with(config)).setup();

        next(ApconfigToolsCompleteActivity.class);
        assertEquals("home", camera.wifiSsid);
        // The camera got its Wi-Fi but was never bound to the account.
        assertNull(cloud.device("C50000005").get("owner"));
    }

    @Test
    public void hotspotNotFoundOffersTheReset() throws Exception {
        phoneOnWifi("home");
        DeviceConfigPrama config = new DeviceConfigPrama("C50000005", "ABCDEF", "CS-C1C", null, true);
        ApConnectDeviceActivity page = Robolectric.buildActivity(ApConnectDeviceActivity.class, with(config)).setup().get();
        page.findViewById(R.id.not_find_device_ap).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_device).performClick();
        next(ResetIntroduceActivity.class);
    }

    @Test
    public void reconnectWithNoStoredCodeAsksForItAndTheCameraJoins() throws Exception {
        phoneOnWifi(hotspot);
        // No verification code is given (second argument null), the case that makes the page ask
        // for one.
        DeviceConfigPrama config = new DeviceConfigPrama("C50000005", null, "CS-C1C", null, true);
        config.setWiwiSSid("home");
        config.setWifiPassword("secret88");
        ApReconnectActivity page = Robolectric.buildActivity(ApReconnectActivity.class, with(config)).setup().get();
        page.findViewById(R.id.tv_light_blue).performClick();

        // the camera refuses the default code, so the page asks for the one on its label
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.new_password) != null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(R.id.new_password)).setText("ABCDEF");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        next(AutoWifiConnectingActivity.class);
        assertEquals("home", camera.wifiSsid);
    }
}
