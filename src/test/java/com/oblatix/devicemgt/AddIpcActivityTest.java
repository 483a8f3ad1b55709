package com.oblatix.devicemgt;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.oblatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AddIpcActivityTest extends DeviceJobTest {

    @Test
    public void linkCameraToStorage() throws Exception {
        addDevice("W10000001", "Storage", "CS-W2D", 1);
        addDevice("C10000001", "Front door", "CS-C6P", 1);
        // as the storage device's screen opens it, with the devices already linked to it
        Intent intent = new Intent().putExtra("x3_device_serise", "W10000001").putExtra("mAddedDevices", new ArrayList<>());
        Activity add = Robolectric.buildActivity(AddIpcActivity.class, intent).setup().get();
        assertTrue(shows(add, "Front door"));

        add.findViewById(R.id.btnConnect).performClick();
        waitUntil(() -> cloud.camerasOf("W10000001").stream().anyMatch(c -> "C10000001".equals(c.get("ipcSerial"))));
        waitUntil(() -> add.getString(R.string.bind_camera_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
