package com.oblatix.deviceupgrade;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Devices;

@RunWith(RobolectricTestRunner.class)
public class UpgradeOneDeviceActivityTest extends DeviceJobTest {

    @Test
    public void showsNewFirmware() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6N", 1, "supportExtShort", "1|1|1", "isNeedUpgrade", 1);
        Devices.get("C10000001").newVersion = "V5.1.0 build 201201";
        // as the device settings screen opens it, through the router
        Intent intent = new Intent().putExtra("deviceID", "C10000001").putExtra("deviceInfo", true);
        Activity activity = Robolectric.buildActivity(UpgradeOneDeviceActivity.class, intent).setup().get();
        TextView newest = activity.findViewById(R.id.device_newest_version_tv);
        waitUntil(() -> "V5.1.0 build 201201".equals(newest.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.one_key_upgrade_ly).getVisibility());
    }
}
