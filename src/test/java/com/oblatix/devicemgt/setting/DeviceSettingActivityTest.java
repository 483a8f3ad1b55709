package com.oblatix.devicemgt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceJobTest;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.restful.VideoGoNetSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest extends DeviceJobTest {

    @Test
    public void deleteDevice() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6N", 1);
        // as the device list opens it, through the router
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity activity = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();

        activity.findViewById(R.id.delete_device_bt).performClick();
        confirmDialog();
        waitUntil(activity::isFinishing);

        assertEquals("com.oblatix.main.MainTabActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(DeviceManager.getInstance().getDeviceInfoExById("C10000001"));
        List<DeviceInfoEx> devices = new ArrayList<>();
        VideoGoNetSDK.getCameraAndDeviceList(new ArrayList<CameraInfoEx>(), devices);
        assertTrue(devices.isEmpty());
    }
}
