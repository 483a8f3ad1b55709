/*
 * Checks adding a detector to an alarm hub from its QR code. The hub's card page starts the
 * scanner, and the scanned text opens the probe page. Connecting records the detector against the
 * hub in the cloud. Once the scanner's result is delivered back, the hub page's list is expected
 * to show the new detector, which shows finds by walking the list adapter.
 */
package com.videogo.add.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.devicemgt.AddProbeActivity;
import com.oblatix.devicemgt.NonVideoDeviceInfoActivity;
import com.videogo.add.AddTestSupport;
import com.videogo.add.R;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.PeripheralInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AddDetectorToHubTest extends AddTestSupport {

    @Test
    public void scannedDetectorIsLinkedAndShownOnTheHubPage() throws Exception {
        // The supportExtShort value built below turns 18 NUL chars each into "0|" and appends "1",
        // giving "0|0|...0|1": 19 fields with only the last one set.
        Map<String, Object> hub = cloud.addDevice("demo", "A30000003", "Alarm hub", "CS-A1", 1);
        // Capability 19 (add and delete detectors) is on.
        hub.put("supportExtShort", new String(new char[18]).replace("\0", "0|") + "1");
        hub.put("deviceStatus", 1);
        CameraMgtCtrl.loadCamerasByGroup("A30000003");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // as the device list opens a hub's card
        Intent hubIntent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "A30000003");
        NonVideoDeviceInfoActivity hubPage = Robolectric.buildActivity(NonVideoDeviceInfoActivity.class, hubIntent)
                .setup().get();
        ListView detectors = hubPage.findViewById(R.id.associated_device_list);
        hubPage.findViewById(R.id.add_device).performClick();
        // The hub page starts the scanner for a result; the same intent is used below to deliver
        // that result back.
        Intent captureIntent = shadowOf(hubPage).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, captureIntent).setup().get();
        AddDeviceByQrCodeTest.scan(capture, "T40000009\r\nABCDEF\r\nALARM\r\nT1");

        AddProbeActivity probe = next(AddProbeActivity.class);
        TextView hubName = probe.findViewById(R.id.tvDeviceName);
        waitFor(() -> "Alarm hub".contentEquals(hubName.getText()));
        probe.findViewById(R.id.btnConnect).performClick();
        waitFor(() -> cloud.detectors.stream().anyMatch(d -> "T40000009".equals(d.get("detectorSerial"))));
        // Once a detector with this serial exists, the last one recorded is taken as the new one.
        Map<String, Object> detector = cloud.detectors.get(cloud.detectors.size() - 1);
        assertEquals("A30000003", detector.get("deviceSerial"));
        assertEquals("ALARM", detector.get("detectorType"));

        // back on the hub page, the scanner's result arrives as the page comes to the front again
        probe.findViewById(R.id.btnFinish).performClick();
        // The hub page receives the scanner's result code and data only here, as if the scanner
        // had just returned.
        shadowOf(hubPage).receiveResult(captureIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        waitFor(() -> shows(detectors, "T40000009"));
    }

    private static boolean shows(ListView list, String detectorSerial) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not PeripheralInfo are skipped; a detector matches on its channel
            // serial.
            if (item instanceof PeripheralInfo && detectorSerial.equals(((PeripheralInfo) item).getChannelSerial())) {
                return true;
            }
        }
        return false;
    }
}
