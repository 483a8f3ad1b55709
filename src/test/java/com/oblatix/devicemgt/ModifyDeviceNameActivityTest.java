/*
 * Renames a camera on the rename screen and checks that the new name reaches the result intent,
 * DeviceManager's copy and the service.
 */
package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.oblatix.R;
import com.videogo.device.DeviceManager;
import com.videogo.restful.VideoGoNetSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModifyDeviceNameActivityTest extends DeviceJobTest {

    @Test
    public void renameDevice() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6N", 1);
        // as the device settings screen opens it
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        final Activity activity = Robolectric.buildActivity(ModifyDeviceNameActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.name_et);
        assertEquals("Front door", name.getText().toString());

        name.setText("Garage");
        activity.findViewById(R.id.save_btn).performClick();
        // Saving runs in the background, and the looper is run until the screen finishes.
        waitUntil(activity::isFinishing);

        // The screen hands the name back with RESULT_OK and the EXTRA_NAME extra, for the screen
        // that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Garage", shadowOf(activity).getResultIntent().getStringExtra("com.mculaviewone.EXTRA_NAME"));
        assertEquals("Garage", DeviceManager.getInstance().getDeviceInfoExById("C10000001").getDeviceName());
        // getDeviceInfo reads from the service, so this shows the rename was sent and not only
        // kept in DeviceManager.
        assertEquals("Garage", VideoGoNetSDK.getDeviceInfo("C10000001").getDeviceName());
    }
}
