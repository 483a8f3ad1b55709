/*
 * Exercises the Wi-Fi setup page. One test brings a camera that waits for Wi-Fi onto the home
 * network and expects it to be added. The other opens the Wi-Fi check from the weak-signal tip
 * against a local host that accepts connections but never reads. It waits for the delay task,
 * advances the main looper, and expects a retry button and an error line in place of the testing
 * text.
 */
package com.videogo.add.device.wificonfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.oblatix.login.AccountTestSupport;
import com.videogo.add.AddTestSupport;
import com.videogo.add.R;
import com.videogo.add.device.step.AutoWifiDetectActivity;
import com.videogo.common.HikAsyncTask;
import com.videogo.pre.model.device.DeviceConfigPrama;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class SmartConfigAddTest extends AddTestSupport {

    @Test
    public void newCameraJoinsTheWifiAndIsAdded() throws Exception {
        cloud.addNewDevice("C50000005", "CS-C1C", "ABCDEF", 1);
        Device camera = cameraWaitingForWifi("C50000005");
        joinsHomeAndIsAdded(wifiPage("C50000005"), camera);
    }

    /**
     * Opens the network config page directly, with no earlier pages, using a config marked as
     * supporting Wi-Fi.
     */
    private static AutoWifiNetConfigActivity wifiPage(String serial) {
        DeviceConfigPrama config = new DeviceConfigPrama(serial, "ABCDEF", "CS-C1C", null, true);
        config.setSupportWifi(true);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(config));
        return Robolectric.buildActivity(AutoWifiNetConfigActivity.class, intent).setup().get();
    }

    @Test
    public void wifiCheckOffersARetryWhenTheSpeedTestStalls() throws Exception {
        cloud.addNewDevice("C50000006", "CS-C1C", "ABCDEF", 1);
        cameraWaitingForWifi("C50000006");
        // The test host takes connections but reads nothing: the delay test answers, the speed test's writes stall.
        try (ServerSocket host = new ServerSocket(5001, 50, InetAddress.getLoopbackAddress())) {
            // The host listens on loopback port 5001 with a backlog of 50 and is closed when the
            // block ends.
            wifiPage("C50000006").findViewById(R.id.wifi_weak_tip).performClick();
            AutoWifiDetectActivity check = next(AutoWifiDetectActivity.class);
            check.findViewById(R.id.detect_button).performClick();
            // delayTask is read by reflection, and the test waits for it to finish before moving
            // the clock.
            HikAsyncTask delay = ReflectionHelpers.getField(check, "delayTask");
            AccountTestSupport.waitFor(() -> delay.getStatus() == HikAsyncTask.Status.FINISHED);
            // Advancing the main looper's clock by 31 seconds runs everything posted with a delay
            // up to that, so the page's reaction to the stalled speed test can show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

            assertEquals(View.GONE, check.findViewById(R.id.testing_text).getVisibility());
            assertEquals(View.VISIBLE, check.findViewById(R.id.detect_button).getVisibility());
            assertEquals(View.VISIBLE, check.findViewById(R.id.connect_error_text).getVisibility());
        }
    }
}
