/*
 * Drives the hub's defence-mode screen under Robolectric. Each test registers a hub through
 * addDevice, opens NonVideoDeviceInfoActivity for it and taps the title bar's right button. It
 * then builds DeviceDefenceSettingActivity from the intent that tap started. The three tests
 * switch one detector off in the first tab and check the cloud's detector record, flip the arming
 * schedule switch, and check that a detector is still listed when the hub's mode string has an
 * empty entry.
 */
package com.oblatix.devicemgt.safemode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceJobTest;
import com.oblatix.devicemgt.NonVideoDeviceInfoActivity;
import com.videogo.widget.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceDefenceSettingActivityTest extends DeviceJobTest {

    @Test
    public void disarmDetectorAtHome() throws Exception {
        // a hub with protection modes and plans, whose motion detectors may be switched in every mode
        addDevice("A10000001", "Hub", "CS-A1S", 1, "supportExtShort", support(19, 1, 22, 1, 23, "0,0,0,7", 64, 2));
        // The returned map is held so the asserts at the end can read the detector's per-mode
        // flags after the screen's request has run.
        Map<String, Object> detector = cloud.addDetector("A10000001", "D10000001", "PIR", "Hall");
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "A10000001");
        // setup() runs create, start and resume, so the hub screen has inflated its title bar
        // before the click below.
        Activity hub = Robolectric.buildActivity(NonVideoDeviceInfoActivity.class, intent).setup().get();
        ((TitleBar) hub.findViewById(R.id.title_bar)).rightButton.performClick();
        // getNextStartedActivity takes the intent the right-button tap started, so the mode screen
        // gets the extras the hub screen put on it.
        Activity modes = Robolectric.buildActivity(DeviceDefenceSettingActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // The detector rows are not there when setup returns; the row lookup below would find
        // nothing without this wait.
        waitUntil(() -> shows(modes, "Hall"));

        // the first tab is "at home"
        View row = (View) withText(modes.getWindow().getDecorView(), "Hall").getParent();
        // The switch is looked up inside the parent of the "Hall" label, which ties the click to
        // that detector's row and not to another one.
        row.findViewById(R.id.onoffBtn).performClick();
        // The success toast marks the end of the request; asserting before it could read the
        // detector's old flags.
        waitUntil(() -> modes.getString(R.string.alarm_setted_close_success).equals(ShadowToast.getTextOfLatestToast()));
        // Only the at-home flag drops to 0; outerEnable staying 1 shows the click changed the
        // current tab's mode alone.
        assertEquals(0, detector.get("atHomeEnable"));
        assertEquals(1, detector.get("outerEnable"));
    }

    @Test
    public void armingScheduleSwitchShowsItsNewState() throws Exception {
        addDevice("A10000001", "Hub", "CS-A1S", 1, "supportExtShort", support(19, 1, 22, 1, 23, "0,0,0,7", 64, 2));
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "A10000001");
        Activity hub = Robolectric.buildActivity(NonVideoDeviceInfoActivity.class, intent).setup().get();
        ((TitleBar) hub.findViewById(R.id.title_bar)).rightButton.performClick();
        Activity modes = Robolectric.buildActivity(DeviceDefenceSettingActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // The schedule switch needs no detector rows, so this test clicks it without waiting for
        // the list.
        View schedule = modes.findViewById(R.id.defence_plan_button);
        schedule.performClick();
        waitUntil(() -> modes.getString(R.string.alarm_setted_success).equals(ShadowToast.getTextOfLatestToast()));
        // getCreatedFromResId reports which drawable the background was made from; these tests
        // read a switch's on or off state this way.
        assertEquals(R.drawable.autologin_on, shadowOf(schedule.getBackground()).getCreatedFromResId());
    }

    @Test
    public void detectorWithBlankModeEntryIsListed() throws Exception {
        // the hub leaves the motion detectors' entry blank
        addDevice("A10000001", "Hub", "CS-A1S", 1, "supportExtShort", support(19, 1, 22, 1, 23, "7,7,7,,7", 64, 2));
        cloud.addDetector("A10000001", "D10000001", "PIR", "Hall");
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "A10000001");
        Activity hub = Robolectric.buildActivity(NonVideoDeviceInfoActivity.class, intent).setup().get();
        ((TitleBar) hub.findViewById(R.id.title_bar)).rightButton.performClick();
        Activity modes = Robolectric.buildActivity(DeviceDefenceSettingActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // This wait is the test's only check: the detector row must appear even though the hub's
        // string leaves its entry blank.
        waitUntil(() -> shows(modes, "Hall"));
    }
}
