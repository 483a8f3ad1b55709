/*
 * Opens the playback channel list for a four-channel recorder and checks that tapping a row starts
 * playback of that channel. The list shows one row per channel, named after the device. The
 * started intent carries the serial, the channel number counted from one, and the playback flag
 * set to true.
 */
package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackChannelActivityTest extends DeviceJobTest {

    @Test
    public void playbackOfOneChannel() throws Exception {
        addDevice("N20000002", "Recorder", "DS-7104N", 4);
        // as the device settings screen opens it
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "N20000002");
        Activity activity = Robolectric.buildActivity(PlaybackChannelActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.channel_list);
        // The fourth addDevice argument, 4, is what gives four rows, and row labels count from
        // one.
        assertEquals(4, list.getCount());
        assertEquals("Recorder 3", ((TextView) list.getChildAt(2)).getText().toString());

        // Position 2 becomes channel number 3 in the started intent, the same shift by one as in
        // the row label "Recorder 3".
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent play = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("N20000002", play.getStringExtra("deviceSerial"));
        assertEquals(3, play.getIntExtra("channelNo", 0));
        assertEquals(true, play.getBooleanExtra("com.mculaviewone.EXTRA_PLAY_BACK_FLAG", false));
    }
}
