package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.oblatix.R;
import com.videogo.widget.ExSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NonVideoDeviceInfoActivityTest extends DeviceJobTest {

    private Activity openHub() throws Exception {
        addDevice("A10000001", "Hub", "CS-A1S", 1, "supportExtShort", support(64, 1));
        // as the device list opens a hub's card
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "A10000001");
        return Robolectric.buildActivity(NonVideoDeviceInfoActivity.class, intent).setup().get();
    }

    @Test
    public void armAtHomeThenDisarm() throws Exception {
        Activity activity = openHub();
        ExSwitch mode = activity.findViewById(R.id.mode_switch);
        assertEquals(2, mode.getValue());

        mode.setCurrentIndex(0, true);
        waitUntil(() -> Integer.valueOf(8).equals(cloud.device("A10000001").get("defence")));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, mode.getValue());

        mode.setCurrentIndex(2, true);
        waitUntil(() -> Integer.valueOf(0).equals(cloud.device("A10000001").get("defence")));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, mode.getValue());
    }

    @Test
    public void silenceSiren() throws Exception {
        Activity activity = openHub();
        cloud.device("A10000001").put("alarmStatus", 1);

        activity.findViewById(R.id.siren_off_layout).performClick();
        waitUntil(() -> activity.getString(R.string.cancel_whistle_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, cloud.device("A10000001").get("alarmStatus"));
    }
}
