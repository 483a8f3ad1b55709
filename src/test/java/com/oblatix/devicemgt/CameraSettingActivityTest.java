/*
 * Checks that hiding a channel of a two-channel recorder from its camera settings screen flips the
 * hide switch and shows a success toast. It also checks that the channel still reads as hidden
 * after the device lists are reloaded and the screen is built again.
 */
package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingActivityTest extends DeviceJobTest {

    @Test
    public void hideChannelOfRecorder() throws Exception {
        addDevice("W10000001", "Storage", "CS-W2D", 2);
        // as the recorder's screen opens one of its channels
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "W10000001")
                .putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 2).putExtra("IS_W2S", false);
        // setup() runs the activity through create, start and resume, so the hide switch already
        // has its background from the loaded device lists.
        Activity activity = Robolectric.buildActivity(CameraSettingActivity.class, intent).setup().get();
        View hide = activity.findViewById(R.id.camera_hide_button);
        // The switch's state is read from the drawable resource its background was created from,
        // switch_close before the tap and switch_on after it.
        assertEquals(R.drawable.switch_close, shadowOf(hide.getBackground()).getCreatedFromResId());

        hide.performClick();
        // The change completes in the background, so the main looper is run until the background
        // turns to switch_on.
        waitUntil(() -> shadowOf(hide.getBackground()).getCreatedFromResId() == R.drawable.switch_on);
        assertEquals(activity.getString(R.string.save_encrypt_password_success), ShadowToast.getTextOfLatestToast());

        // after the lists are loaded again, the channel still reads as hidden
        reloadDevices();
        Activity again = Robolectric.buildActivity(CameraSettingActivity.class, intent).setup().get();
        assertEquals(R.drawable.switch_on,
                shadowOf(again.findViewById(R.id.camera_hide_button).getBackground()).getCreatedFromResId());
    }
}
