package com.oblatix.devicemgt.operatorsetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Devices;

@RunWith(RobolectricTestRunner.class)
public class OperatorSettingActivityTest extends DeviceJobTest {

    @Test
    public void mobileDataAndRoamingOn() throws Exception {
        addDevice("A10000001", "Hub", "CS-A1S", 1);
        // as the device settings screen opens it from the carrier row
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "A10000001");
        Activity activity = Robolectric.buildActivity(OperatorSettingActivity.class, intent).setup().get();
        View mobile = activity.findViewById(R.id.mobile_cellular_network_btn);
        // The roaming row stays hidden until mobile data is on.
        assertEquals(View.GONE, activity.findViewById(R.id.data_roaming_layout).getVisibility());

        mobile.performClick();
        confirmDialog();
        waitUntil(() -> shadowOf(mobile.getBackground()).getCreatedFromResId() == R.drawable.autologin_on);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.data_roaming_layout).getVisibility());

        View roaming = activity.findViewById(R.id.data_roaming_btn);
        roaming.performClick();
        confirmDialog();
        waitUntil(() -> shadowOf(roaming.getBackground()).getCreatedFromResId() == R.drawable.autologin_on);
        // Both switches are checked only after both toggles, so this does not show which toggle
        // set which key.
        assertEquals(Boolean.TRUE, Devices.get("A10000001").switches.get(35));
        assertEquals(Boolean.TRUE, Devices.get("A10000001").switches.get(34));
    }

    @Test
    public void firstFlowRemindBeforeStatusLoads() throws Exception {
        addDevice("A10000001", "Hub", "CS-A1S", 1);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "A10000001");
        Activity activity = Robolectric.buildActivity(OperatorSettingActivity.class, intent).setup().get();
        activity.findViewById(R.id.mobile_cellular_network_btn).performClick();
        confirmDialog();
        // The reminder switch is waited for because it is expected to show only once mobile data
        // has turned on.
        waitUntil(() -> activity.findViewById(R.id.flow_remind_switch).isShown());

        activity.findViewById(R.id.flow_remind_switch).performClick();
        // a first setting goes out with remind on and a 500 MB limit
        waitUntil(() -> String.valueOf(setting("A10000001", "kv.Traffic_Setting")).contains("\"data_reminder\":500"));
    }
}
