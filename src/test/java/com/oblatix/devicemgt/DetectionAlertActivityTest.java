package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblatix.R;
import com.videogo.restful.VideoGoNetSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetectionAlertActivityTest extends DeviceJobTest {

    @Test
    public void motionAlarmOnOff() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6N", 1, "supportExtShort", "1|1|1");
        // as the device settings screen opens it
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity activity = Robolectric.buildActivity(DetectionAlertActivity.class, intent).setup().get();
        View button = activity.findViewById(R.id.detection_alert_button);
        assertEquals(R.drawable.autologin_off, shadowOf(button.getBackground()).getCreatedFromResId());

        button.performClick();
        confirmDialog();
        waitUntil(() -> shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.autologin_on);
        assertEquals(1, VideoGoNetSDK.getDeviceInfo("C10000001").getDefence());
    }
}
