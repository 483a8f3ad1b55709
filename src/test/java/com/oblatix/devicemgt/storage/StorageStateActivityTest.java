/*
 * Covers StorageStateActivity in four cases: the storage status text and the full-day recording
 * switch, a failed switch when the cloud answers with an unreadable body, the link to the cloud
 * storage web page, and the hard-disk label for a recorder. Screens are opened either from the
 * settings screen or straight from an intent with the device-id extra. Results are read from
 * screen text, toasts, Devices and the WebView's last loaded URL.
 */
package com.oblatix.devicemgt.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceJobTest;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Devices;

@RunWith(RobolectricTestRunner.class)
public class StorageStateActivityTest extends DeviceJobTest {

    @Test
    public void storageStatusAndFullDayRecording() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6P", 1, "supportExtShort", support(4, 1, 88, 1));
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.storage_layout).performClick();
        Activity storage = Robolectric.buildActivity(StorageStateActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // This text is checked right after setup, before any wait.
        assertEquals(true, shows(storage, storage.getString(R.string.sdcard_normal_save_activity_record)));

        storage.findViewById(R.id.fullday_record_btn).performClick();
        confirmDialog();
        waitUntil(() -> shows(storage, storage.getString(R.string.sdcard_normal_save_all_record)));
        // The device must now hold the switch at key 29 as on.
        assertEquals(Boolean.TRUE, Devices.get("C10000001").switches.get(29));
    }

    /** A switch answer the app cannot read counts as a failed switch, not a pending one. */
    @Test
    public void fullDayRecordingUnreadableAnswerFails() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6P", 1, "supportExtShort", support(4, 1, 88, 1));
        // The switch endpoint now answers with the body "null", which the screen has to treat as a
        // failure.
        cloud.on("PUT", "/v3/devices/{deviceSerial}/switch", true, r -> "null");
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity storage = Robolectric.buildActivity(StorageStateActivity.class, intent).setup().get();

        storage.findViewById(R.id.fullday_record_btn).performClick();
        confirmDialog();
        waitUntil(() -> storage.getString(R.string.full_day_record_open_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cloudStoragePage() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6P", 1, "supportExtShort", support(11, 1, 12, 1));
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity storage = Robolectric.buildActivity(StorageStateActivity.class, intent).setup().get();
        storage.findViewById(R.id.cloud_layout).performClick();
        Activity page = Robolectric.buildActivity(CloudManageActivity.class,
                shadowOf(storage).getNextStartedActivity()).setup().get();

        // webView searches the window's view tree, since the page's WebView is not looked up by id
        // here.
        String url = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        // The URL is passed as the message so a failure prints it; it must start with the cloud's
        // base URL and mall-auth path and name the device.
        assertTrue(url, url.startsWith(cloud.url() + "/cloud/app/mallAuth?") && url.contains("subSerial=C10000001"));
        // Reading channelNo through Uri.parse does not depend on the order of the query
        // parameters.
        assertEquals("1", android.net.Uri.parse(url).getQueryParameter("channelNo"));
    }

    @Test
    public void recorderStorageIsHardDisk() throws Exception {
        addDevice("N20000002", "Recorder", "DS-7104N", 4, "supportExtShort", support(4, 1));
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "N20000002");
        Activity storage = Robolectric.buildActivity(StorageStateActivity.class, intent).setup().get();
        // For this recorder the screen labels its storage as a hard disk.
        assertEquals(true, shows(storage, storage.getString(R.string.harddisk)));
    }

    /**
     * Depth-first search that returns the first WebView under the view, or null if none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof check runs on every pass, so a leaf view that is not a WebView ends the
        // loop at once and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
