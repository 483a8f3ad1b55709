package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblatix.R;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhistleSettingActivityTest extends DeviceJobTest {

    @Test
    public void turnSirenOn() throws Exception {
        addDevice("W10000001", "Storage", "CS-W2D", 2);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "W10000001");
        Activity settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        // The row is tapped again on each poll until a started activity is queued; peek leaves it
        // in the queue, so getNextStartedActivity below still takes it.
        waitUntil(() -> {
            settings.findViewById(R.id.whistle_layout).performClick();
            return shadowOf(settings).peekNextStartedActivity() != null;
        });
        Activity whistle = Robolectric.buildActivity(WhistleSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        View button = whistle.findViewById(R.id.whistle_set_button);
        // Switch state is read from the drawable resource the button background was created from,
        // either autologin_off or autologin_on.
        assertEquals(R.drawable.autologin_off, shadowOf(button.getBackground()).getCreatedFromResId());

        button.performClick();
        confirmDialog();
        waitUntil(() -> shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.autologin_on);
        assertEquals(1, setting("W10000001", "whistleStatus"));

        Activity again = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        waitUntil(() -> shows(again, again.getString(R.string.on)));
    }
}
