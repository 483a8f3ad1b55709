package com.videogo.add;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.oblatix.login.AccountTestSupport;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigActivity;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceManager;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.AddPramasManage;
import com.videogo.util.AddStaticPrama;
import com.videogo.util.LocalInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.CloudStandIn;
import standin.Device;
import standin.Devices;

/** The cloud-service stand-in with one signed-in account, and ways to follow the app's screens. */
public abstract class AddTestSupport {

    protected CloudStandIn cloud;
    protected CloudStandIn.Account account;

    @Before
    public void startCloud() throws Exception {
        Devices.clear();
        DeviceManager.getInstance().clearDeviceList();
        CameraManager.getInstance().clearCameraList();
        AddPramasManage.getInstance().addMode = 0;
        AddPramasManage.getInstance().entryType = 0;
        AddStaticPrama.isEnabled = false;
        AddStaticPrama.showCloudTryDialog = false;
        cloud = new CloudStandIn().start();
        account = cloud.addAccount("demo", "demo1234", "15500000000", "demo@example.com");
        LocalInfo.getInstance().setServerUrl(cloud.url());
        LocalInfo.getInstance().setSessionId(cloud.newSession(account));
        RetrofitFactory.clearCache();
    }

    @After
    public void stopCloud() throws Exception {
        AccountTestSupport.awaitBackgroundTasks();
        cloud.stop();
        Devices.clear();
    }

    /** The camera of this serial waits for Wi-Fi (offline, in config mode) with the network "home" (password secret88) in its reach, and the phone is on that network. */
    public static Device cameraWaitingForWifi(String serial) {
        Device camera = Devices.get(serial);
        camera.online = false;
        camera.configMode = true;
        Device.Wifi home = new Device.Wifi("home", 80, 4);
        home.password = "secret88";
        camera.nearbyWifi.add(home);
        phoneOnWifi("home");
        return camera;
    }

    /** Gives the Wi-Fi page the password of "home"; the camera joins that network and is added to the account. */
    protected void joinsHomeAndIsAdded(AutoWifiNetConfigActivity wifiPage, Device camera) throws Exception {
        ((EditText) wifiPage.findViewById(R.id.edtPassword)).setText("secret88");
        wifiPage.findViewById(R.id.btnNext).performClick();

        next(AutoWifiConnectingActivity.class);
        waitFor(() -> DeviceManager.getInstance().getDeviceInfoExById(camera.serial) != null);
        assertEquals("home", camera.wifiSsid);
        assertEquals("demo", cloud.device(camera.serial).get("owner"));
    }

    /** The phone is on the Wi-Fi network of this name, with the location permission it needs to see it. */
    public static void phoneOnWifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Runs the main looper, its clock going on, and lets background work go on, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The next screen the app opened, if it is of this class, started and resumed. */
    protected static <T extends Activity> T next(Class<T> screen) throws Exception {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!screen.getName().equals(intent[0].getComponent().getClassName())) {
            throw new AssertionError("opened " + intent[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent[0]).setup().get();
    }
}
