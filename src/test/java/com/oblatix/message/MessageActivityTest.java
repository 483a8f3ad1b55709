package com.oblatix.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.oblatix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** The alarm tab lists the service's alarm messages; "edit" then "check all" and "read" marks them read there. */
    @Test
    public void browseAndMarkAlarmsRead() throws Exception {
        cloud = HomeTestEnv.login();
        cloud.addMessage(HomeTestEnv.CAMERA, 1, 10000);
        final MessageTabActivity tab = Robolectric.buildActivity(MessageTabActivity.class).setup().get();
        final MessageActivity alarms = (MessageActivity) tab.getCurrentActivity();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(alarms, HomeTestEnv.CAMERA_NAME)));

        tab.findViewById(R.id.message_tab_check_mode).performClick();
        alarms.findViewById(R.id.check_all).performClick();
        alarms.findViewById(R.id.read_button).performClick();
        assertTrue(HomeTestEnv.waitFor(() -> Integer.valueOf(1).equals(cloud.alarms.get(0).get("isChecked"))));
    }

    /** The leave-message tab lists the service's voice messages. */
    @Test
    public void browseLeaveMessages() throws Exception {
        cloud = HomeTestEnv.login();
        cloud.addLeaveMessage(HomeTestEnv.CAMERA, "Visitor", 8);
        final LeaveMessageListActivity leaves = Robolectric.buildActivity(LeaveMessageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LeaveMessageListActivity.class)).setup().get();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(leaves, HomeTestEnv.CAMERA_NAME)));
        assertEquals(1, cloud.leaves.size());
    }
}
