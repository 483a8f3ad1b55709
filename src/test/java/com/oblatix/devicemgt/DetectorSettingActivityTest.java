/*
 * Tests a hub's detector settings screens: switching the detector's outdoor guard mode, deleting
 * the detector and linking it to a camera. openDetector sets up the hub, one detector on it and a
 * camera, then opens the detector from the hub's linked-device list. Each test goes on from that
 * screen and checks the detector's record or the hub on the service side.
 */
package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Checkable;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.oblatix.R;
import com.videogo.device.PeripheralInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.Devices;

@RunWith(RobolectricTestRunner.class)
public class DetectorSettingActivityTest extends DeviceJobTest {

    /**
     * The service's record of the detector, set by openDetector; tests read its keys to see what
     * the screens saved.
     */
    private Map<String, Object> detector;

    /** Opens the hub's screen and taps its detector in the linked-devices list. */
    private Activity openDetector() throws Exception {
        // support sets positions 19, 20 and 64 to 1 in the hub's supportExtShort value.
        addDevice("A10000001", "Hub", "CS-A1S", 1, "supportExtShort", support(1, 1, 19, 1, 20, 1, 64, 1));
        detector = cloud.addDetector("A10000001", "D10000001", "PIR", "Hall");
        // The camera is there so that linkDetectorToCamera has one to offer and bind.
        addDevice("C10000001", "Front door", "CS-C6N", 1);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "A10000001");
        Activity hub = Robolectric.buildActivity(NonVideoDeviceInfoActivity.class, intent).setup().get();
        ListView list = hub.findViewById(R.id.associated_device_list);
        // The list fills in the background, so the looper runs until one of its items is a
        // PeripheralInfo.
        waitUntil(() -> position(list.getAdapter()) >= 0);
        int position = position(list.getAdapter());
        // performItemClick is given the row's view, made from the adapter at that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return Robolectric.buildActivity(DetectorSettingActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the index of the first PeripheralInfo item, or -1 when the adapter is null or holds
     * none; with a camera at 0 and the detector at 1, it returns 1.
     */
    private static int position(ListAdapter adapter) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof PeripheralInfo) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void disarmDetectorWhenOutdoor() throws Exception {
        Activity settings = openDetector();
        settings.findViewById(R.id.guard_layout).performClick();
        Activity guard = Robolectric.buildActivity(DetectorGuardSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        Checkable outdoor = guard.findViewById(R.id.outdoor_mode_button);
        // The detector must start with outdoor mode checked.
        assertTrue(outdoor.isChecked());

        guard.findViewById(R.id.outdoor_mode_button).performClick();
        waitUntil(() -> !outdoor.isChecked());
        // Unchecking must set outerEnable to 0 on the service while atHomeEnable stays 1.
        assertEquals(0, detector.get("outerEnable"));
        assertEquals(1, detector.get("atHomeEnable"));
    }

    @Test
    public void removeDetector() throws Exception {
        Activity settings = openDetector();
        settings.findViewById(R.id.device_delete).performClick();
        confirmDialog();
        waitUntil(settings::isFinishing);
        // Devices holds the hub's detectors, and the deletion must leave none.
        assertTrue(Devices.get("A10000001").detectors.isEmpty());
        assertEquals(settings.getString(R.string.probe_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkDetectorToCamera() throws Exception {
        Activity settings = openDetector();
        // The row is tapped on each pass until it starts an activity; peek leaves the intent for
        // getNextStartedActivity below.
        waitUntil(() -> {
            settings.findViewById(R.id.bind_camera_layout).performClick();
            return shadowOf(settings).peekNextStartedActivity() != null;
        });
        Activity bind = Robolectric.buildActivity(DetectorBindCameraActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Waits until the camera's name is shown in the bind list before binding.
        waitUntil(() -> shows(bind, "Front door"));

        bind.findViewById(R.id.btnOperate).performClick();
        // bindIpcs on the detector's record must come to hold the camera's serial.
        waitUntil(() -> ((List<?>) detector.get("bindIpcs")).contains("C10000001"));
    }
}
