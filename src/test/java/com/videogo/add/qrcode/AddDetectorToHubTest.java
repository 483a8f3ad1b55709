package com.videogo.add.qrcode;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.oblatix.devicemgt.AddProbeActivity;
import com.videogo.add.AddTestSupport;
import com.videogo.add.R;
import com.videogo.cameralist.CameraMgtCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AddDetectorToHubTest extends AddTestSupport {

    @Test
    public void scannedDetectorIsLinkedToTheHub() throws Exception {
        Map<String, Object> hub = cloud.addDevice("demo", "A30000003", "Alarm hub", "CS-A1", 1);
        // Capability 19 (add and delete detectors) is on.
        hub.put("supportExtShort", new String(new char[18]).replace("\0", "0|") + "1");
        hub.put("deviceStatus", 1);
        CameraMgtCtrl.loadCamerasByGroup("A30000003");

        Intent intent = new Intent().putExtra("a1_device_series", "A30000003");
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        AddDeviceByQrCodeTest.scan(capture, "T40000009\r\nABCDEF\r\nALARM\r\nT1");

        AddProbeActivity probe = next(AddProbeActivity.class);
        TextView hubName = probe.findViewById(R.id.tvDeviceName);
        waitFor(() -> "Alarm hub".contentEquals(hubName.getText()));
        probe.findViewById(R.id.btnConnect).performClick();
        waitFor(() -> cloud.detectors.stream().anyMatch(d -> "T40000009".equals(d.get("detectorSerial"))));
        Map<String, Object> detector = cloud.detectors.get(cloud.detectors.size() - 1);
        assertEquals("A30000003", detector.get("deviceSerial"));
        assertEquals("ALARM", detector.get("detectorType"));
    }
}
