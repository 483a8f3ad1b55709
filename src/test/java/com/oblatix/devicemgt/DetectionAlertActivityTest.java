/*
 * Drives the motion detection screens of a single-channel camera against the test's cloud service:
 * the alarm switch, the sensitivity picker, the schedule switch and its plan editor, the detection
 * area grid and the repeat-day picker. Each test adds the device with a record shaped for its case
 * and builds the first screen with Robolectric. Each screen an earlier one opens is then built
 * from the intent that screen recorded. Results are checked on the service's device record, on
 * DeviceManager after a reload, or on toasts and result intents.
 */
package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.oblatix.R;
import com.oblatix.cameraalarm.AddAlarmPlanActivity;
import com.oblatix.cameraalarm.CameraAlarmDateSettingForIPc;
import com.oblatix.cameraalarm.CameraAlarmTimeOpen;
import com.oblatix.devicemgt.area.AlarmDetectAreaSettingActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.cameralist.CaptureManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.widget.ExSwitch;
import com.videogo.widget.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DetectionAlertActivityTest extends DeviceJobTest {

    @Test
    public void motionAlarmOnOff() throws Exception {
        // "1|1|1" is a supportExtShort value of only three positions, while the other tests build
        // 220-position values with support.
        addDevice("C10000001", "Front door", "CS-C6N", 1, "supportExtShort", "1|1|1");
        // as the device settings screen opens it
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity activity = Robolectric.buildActivity(DetectionAlertActivity.class, intent).setup().get();
        View button = activity.findViewById(R.id.detection_alert_button);
        assertEquals(R.drawable.autologin_off, shadowOf(button.getBackground()).getCreatedFromResId());

        button.performClick();
        // confirmDialog taps the positive button of an alert dialog if one is showing and does
        // nothing otherwise, so this step holds whether or not the tap asks first.
        confirmDialog();
        waitUntil(() -> shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.autologin_on);
        // getDefence is read back from the service through VideoGoNetSDK, so the check shows the
        // change was sent and not only drawn.
        assertEquals(1, VideoGoNetSDK.getDeviceInfo("C10000001").getDefence());
    }

    @Test
    public void detectionSensitivity() throws Exception {
        // support(1, 1, 61, 1) gives a 220-position value with positions 1 and 61 set to 1, and
        // the record also carries defence 1.
        addDevice("C10000001", "Front door", "CS-C6P", 1, "supportExtShort", support(1, 1, 61, 1), "defence", 1);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity activity = Robolectric.buildActivity(DetectionAlertActivity.class, intent).setup().get();
        assertTrue(activity.findViewById(R.id.alert_sensibility_layout).isShown());
        activity.findViewById(R.id.alert_sensibility_layout).performClick();
        // Robolectric only records the intent of the tap, so the sensitivity screen is built from
        // that intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        Activity sensitivity = Robolectric.buildActivity(AlertSensibilityActivity.class, next).setup().get();
        ExSwitch level = sensitivity.findViewById(R.id.sensitivity_switch);
        // The looper runs until the switch shows 3, so the change below is made only after the
        // screen has filled the switch.
        waitUntil(() -> level.getValue() == 3);

        level.setValue(1, true);
        // setting reads the device's settings map on the service; Integer.valueOf(1).equals keeps
        // the wait false, instead of throwing, while the key is still absent.
        waitUntil(() -> Integer.valueOf(1).equals(setting("C10000001", "sensitivity")));
        // A second screen built from the same intent must load 1 back, which shows the value was
        // stored on the service and not just kept on screen.
        Activity again = Robolectric.buildActivity(AlertSensibilityActivity.class, next).setup().get();
        waitUntil(() -> ((ExSwitch) again.findViewById(R.id.sensitivity_switch)).getValue() == 1);
    }

    @Test
    public void alarmScheduleSwitchAndPlan() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6P", 1, "supportExtShort", support(1, 1, 3, 1), "defence", 1);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity activity = Robolectric.buildActivity(DetectionAlertActivity.class, intent).setup().get();
        activity.findViewById(R.id.alert_time_swith_button).performClick();
        // The schedule switch tap is checked on DeviceManager's copy of the device, whose defence
        // plan must reach enable 1.
        waitUntil(() -> DeviceManager.getInstance().getDeviceInfoExById("C10000001").getDefencePlan().getEnable() == 1);

        activity.findViewById(R.id.alert_time_layout).performClick();
        Activity plans = Robolectric.buildActivity(CameraAlarmTimeOpen.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // add_plan opens the plan editor; the title bar's right button saves the plan, and the
        // editor finishing marks the save as done.
        plans.findViewById(R.id.add_plan).performClick();
        Activity add = Robolectric.buildActivity(AddAlarmPlanActivity.class,
                shadowOf(plans).getNextStartedActivity()).setup().get();
        ((TitleBar) add.findViewById(R.id.title_bar)).rightButton.performClick();
        waitUntil(add::isFinishing);

        // read back as the device list reads it
        reloadDevices();
        DefencePlanInfo plan = DeviceManager.getInstance().getDeviceInfoExById("C10000001").getDefencePlan();
        assertEquals(1, plan.getEnable());
        // At least one week plan must carry a non-empty time plan, the slot the editor just saved.
        assertTrue(plan.getWeekPlans().stream().anyMatch(w -> w.getTimePlan() != null && !w.getTimePlan().isEmpty()));
    }

    @Test
    public void detectionArea() throws Exception {
        DeviceInfoEx device = addDevice("C10000001", "Front door", "CS-C6P", 1, "supportExtShort", support(1, 1, 97, 1), "defence", 1);
        // the cover the device list captures for each camera, drawn under the grid
        CameraInfoEx camera = CameraManager.getInstance().getCameraInfoEx("C10000001", 1);
        // get() waits for the capture task, and the looper then runs until the cover bitmap of the
        // camera is set.
        CaptureManager.getInstance().startCapture(camera, device, null, null).get();
        waitUntil(() -> CaptureManager.getCoverBitmap(camera) != null);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity activity = Robolectric.buildActivity(DetectionAlertActivity.class, intent).setup().get();
        // A tap can start nothing while the screen is still loading, so the row is tapped on each
        // pass until an intent is recorded. peekNextStartedActivity looks without taking it, and
        // getNextStartedActivity takes it below.
        waitUntil(() -> {
            activity.findViewById(R.id.detection_area_layout).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        // Idling the main looper runs any work the tap posted before the area screen is built.
        shadowOf(Looper.getMainLooper()).idle();
        Activity area = Robolectric.buildActivity(AlarmDetectAreaSettingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        area.findViewById(R.id.clean_btn).performClick();
        // confirmDialog is called in case clean_btn asks for confirmation before the drawing
        // starts.
        confirmDialog();
        View grid = area.findViewById(R.id.alarm_area_select);
        // The grid is split into 22 columns and 18 rows; for a 440 by 360 grid, for example, a
        // cell is 20 by 20.
        float w = grid.getWidth() / 22f, h = grid.getHeight() / 18f;
        // Each point is a cell centre: w / 2 is column 0, w * 5.5 is column 5 and h * 4.5 is row
        // 4. The closed stroke therefore traces the rectangle of columns 0 to 5 and rows 0 to 4.
        float[][] stroke = {{w / 2, h / 2}, {w * 5.5f, h / 2}, {w * 5.5f, h * 4.5f}, {w / 2, h * 4.5f}, {w / 2, h / 2}};
        for (int i = 0; i < stroke.length; i++) {
            // The first point is sent as down, the last as up and the three between as moves, with
            // event times 10 ms apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, stroke[i][0], stroke[i][1], 0));
        }
        // The save button is found by its shown text, since withText searches the whole decor view
        // tree.
        withText(area.getWindow().getDecorView(), area.getString(R.string.save_txt)).performClick();
        confirmDialog();
        waitUntil(area::isFinishing);

        // The service keeps area1 as a Base64 string, which is decoded here to its bytes.
        byte[] rows = java.util.Base64.getDecoder().decode((String) setting("C10000001", "area1"));
        // With four bytes per row, as the index below takes it, rows[3] is a byte of row 0. 0x3f
        // has six bits set, one for each of columns 0 to 5 that the stroke covered.
        assertEquals(0x3f, rows[3]);
        // Row 10 lies below the stroke's rows 0 to 4, so its byte must stay 0.
        assertEquals(0, rows[10 * 4 + 3]);
    }

    @Test
    public void scheduleSwitchFailureKeepsTheSavedState() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6P", 1, "supportExtShort", support(1, 1, 3, 1), "defence", 1);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity activity = Robolectric.buildActivity(DetectionAlertActivity.class, intent).setup().get();
        activity.findViewById(R.id.alert_time_swith_button).performClick();
        // The first tap must succeed, so that the saved state is 1 before the failing change.
        waitUntil(() -> DeviceManager.getInstance().getDeviceInfoExById("C10000001").getDefencePlan().getEnable() == 1);

        // the service does not take the second change
        cloud.devices.remove(cloud.device("C10000001"));
        activity.findViewById(R.id.alert_time_swith_button).performClick();
        // The latest dialog is taken right after the tap, so it is the one this request shows, and
        // its closing marks the end of the request.
        android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitUntil(() -> !wait.isShowing());
        // The failed tap must leave the plan's enable at 1 in DeviceManager.
        assertEquals(1, DeviceManager.getInstance().getDeviceInfoExById("C10000001").getDefencePlan().getEnable());
    }

    @Test
    public void scheduleSwitchSuccessIsToastedOnce() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6P", 1, "supportExtShort", support(1, 1, 3, 1), "defence", 1);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity activity = Robolectric.buildActivity(DetectionAlertActivity.class, intent).setup().get();
        // Counting the toasts before the tap lets the test tell whether exactly one toast follows
        // or more.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.alert_time_swith_button).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(activity.getString(R.string.alarm_setted_success), ShadowToast.getTextOfLatestToast());
        // A second success toast would make the count toasts + 2 and fail here.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void editedPlanSavedOnRetry() throws Exception {
        // Monday is weekDay 0, with the single slot 08:00 to 09:00 that the editor opens.
        addDevice("C10000001", "Front door", "CS-C6P", 1, "defencePlan", Map.of("channelNo", 1, "enable", 1, "subSerial", "C10000001", "weekPlans",
                List.of(Map.of("weekDay", 0, "timePlan", List.of(Map.of("beginTime", "08:00", "endTime", "09:00"))))));
        // as the plan list opens a slot of Monday
        Intent intent = new Intent().putExtra("deviceSerial", "C10000001").putExtra("channelNo", 1).putExtra("day", 0)
                .putExtra("beginTime", "08:00").putExtra("endTime", "09:00").putExtra("isModify", true);
        // isModify true, with the slot's day and times, opens the editor on that existing slot.
        AddAlarmPlanActivity add = Robolectric.buildActivity(AddAlarmPlanActivity.class, intent).setup().get();
        add.findViewById(R.id.alarm_time_end_lr).performClick();
        // onTimeSet is called straight after the end-time row is tapped, as the picker would,
        // setting the end to 10:00.
        add.onTimeSet(null, 10, 0);
        Map<String, Object> device = cloud.device("C10000001");
        // Removing the record makes the first save fail, and the test waits for the toast that
        // reports it.
        cloud.devices.remove(device);
        int toasts = ShadowToast.shownToastCount();
        ((TitleBar) add.findViewById(R.id.title_bar)).rightButton.performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);

        // The same map is put back, so the retry reaches the device while the edited end time is
        // still in the editor.
        cloud.devices.add(device);
        ((TitleBar) add.findViewById(R.id.title_bar)).rightButton.performClick();
        // The wait also ends on another toast, so a second failure fails the assertion below
        // instead of running into the timeout.
        waitUntil(() -> add.isFinishing() || ShadowToast.shownToastCount() > toasts + 1);
        assertTrue(add.isFinishing());
        reloadDevices();
        DefencePlanInfo plan = DeviceManager.getInstance().getDeviceInfoExById("C10000001").getDefencePlan();
        // After the reload, the first slot of the first week plan must end at 10:00.
        assertEquals("10:00", plan.getWeekPlans().get(0).getTimePlan().get(0).getEndTime());
    }

    @Test
    public void fullDayListedIsNotReturnedAsRepeatDay() throws Exception {
        List<Object> week = new java.util.ArrayList<>();
        // Only weekDay 0 gets time slots, four of them, and the other six days get empty time
        // plans.
        for (int day = 0; day < 7; day++) {
            week.add(Map.of("weekDay", day, "timePlan", day != 0 ? List.of() : List.of(Map.of("beginTime", "01:00", "endTime", "02:00"),
                    Map.of("beginTime", "03:00", "endTime", "04:00"), Map.of("beginTime", "05:00", "endTime", "06:00"),
                    Map.of("beginTime", "07:00", "endTime", "08:00"))));
        }
        addDevice("C10000001", "Front door", "CS-C6P", 1, "defencePlan", Map.of("channelNo", 1, "enable", 1, "subSerial", "C10000001", "weekPlans", week));
        // as the plan editor opens it with Monday and Wednesday chosen
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_ALARM_DATE", "0,2")
                .putExtra("deviceSerial", "C10000001").putExtra("chanelNo", 1);
        Activity days = Robolectric.buildActivity(CameraAlarmDateSettingForIPc.class, intent).setup().get();
        // The back press returns the chosen days as a result: of "0" and "2", only "2" must come
        // back, leaving out Monday, the day that holds four slots.
        days.onBackPressed();
        assertTrue(days.isFinishing());
        assertEquals("2", shadowOf(days).getResultIntent().getStringExtra("com.mculaviewone.EXTRA_ALARM_DATE"));
    }
}
