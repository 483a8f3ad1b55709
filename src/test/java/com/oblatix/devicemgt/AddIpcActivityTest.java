package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddIpcActivityTest extends DeviceJobTest {

    @Test
    public void linkCameraToStorage() throws Exception {
        addDevice("W10000001", "Storage", "CS-W2D", 1);
        linkFrontDoorTo("W10000001");
        waitUntil(() -> cloud.camerasOf("W10000001").stream().anyMatch(c -> "C10000001".equals(c.get("ipcSerial"))));
    }

    /** Links the camera "Front door" from the add screen as the device's screen opens it, with the devices already linked to it. */
    private void linkFrontDoorTo(String serial) throws Exception {
        addDevice("C10000001", "Front door", "CS-C6P", 1);
        Intent intent = new Intent().putExtra("x3_device_serise", serial).putExtra("mAddedDevices", new ArrayList<>());
        Activity add = Robolectric.buildActivity(AddIpcActivity.class, intent).setup().get();
        assertTrue(shows(add, "Front door"));

        add.findViewById(R.id.btnConnect).performClick();
        waitUntil(() -> add.getString(R.string.bind_camera_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A camera linked to a recorder becomes a channel of its own, after the recorder's. */
    @Test
    public void linkCameraToRecorder() throws Exception {
        addDevice("N20000002", "Recorder", "CS-X5C-104", 4);
        linkFrontDoorTo("N20000002");
        // the recorder's channels as the app loads them again
        reloadDevices();
        List<String> channels = new ArrayList<>();
        for (CameraInfoEx camera : CameraManager.getInstance().getCameraListByDeviceId("N20000002")) {
            channels.add(camera.getChannelNo() + " " + camera.getCameraName());
        }
        assertTrue(channels.toString(), channels.contains("5 Front door"));
        assertEquals(5, channels.size());
    }
}
