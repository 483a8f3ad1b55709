/*
 * Tests DeviceSettingActivity and the screens it opens, each starting from a device added through
 * DeviceJobTest and the device-id extra. Most tests click a control, wait for the request to
 * settle, then check both the screen (a toast, a text or a switch drawable) and the state held by
 * the cloud or by Devices. Several rebuild the screen afterwards to show that the value is loaded
 * back. Two helpers cover steps that span screens: encryptionOffPage goes through the confirm
 * dialog to the code page. choose drives a list screen and returns its result, pausing and
 * resuming the settings screen around it.
 */
package com.oblatix.devicemgt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceEncryptCloseActivity;
import com.oblatix.devicemgt.DeviceJobTest;
import com.oblatix.devicemgt.aboutdevice.AboutDeviceInfoActivity;
import com.oblatix.devicemgt.safemode.CheckOldSafeModeActivity;
import com.oblatix.devicemgt.safemode.SetNewSafeModeActivity;
import com.videogo.add.device.setting.ChooseLanguageActivity;
import com.videogo.add.device.setting.ChooseTimeZoneActivity;
import com.videogo.add.device.step.AutoWifiPrepareStepOneActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.restful.VideoGoNetSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Devices;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest extends DeviceJobTest {

    @Test
    public void deleteDevice() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6N", 1);
        // as the device list opens it, through the router
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity activity = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();

        activity.findViewById(R.id.delete_device_bt).performClick();
        // Without answering the confirmation no delete request is sent.
        confirmDialog();
        // The screen finishes once the delete has gone through; only then is the started activity
        // below the one to check.
        waitUntil(activity::isFinishing);

        // Leaving after a delete goes to the main tab screen, checked by class name.
        assertEquals("com.oblatix.main.MainTabActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The device must be gone both from DeviceManager's local list and from the list the SDK
        // fetches, so a stale local entry alone cannot pass.
        assertNull(DeviceManager.getInstance().getDeviceInfoExById("C10000001"));
        List<DeviceInfoEx> devices = new ArrayList<>();
        // The camera list is passed only because the call fills both lists; the test checks the
        // device list.
        VideoGoNetSDK.getCameraAndDeviceList(new ArrayList<CameraInfoEx>(), devices);
        assertTrue(devices.isEmpty());
    }

    @Test
    public void statusLampSwitch() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6N", 1);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity activity = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        View lamp = activity.findViewById(R.id.status_lamp_button);
        // The lamp row becomes visible once the device's status has loaded; reading the drawable
        // earlier would see the layout's default.
        waitUntil(() -> activity.findViewById(R.id.status_lamp_layout).getVisibility() == View.VISIBLE);
        // It starts off, so the click below is expected to turn it on.
        assertEquals(R.drawable.autologin_off, shadowOf(lamp.getBackground()).getCreatedFromResId());

        lamp.performClick();
        waitUntil(() -> shadowOf(lamp.getBackground()).getCreatedFromResId() == R.drawable.autologin_on);
        // The click has to reach the device: Devices keeps the lamp's switch at key 3.
        assertEquals(Boolean.TRUE, Devices.get("C10000001").switches.get(3));

        // A second screen reads the state again, so a switch that only changed its own drawable
        // would fail here.
        Activity again = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        waitUntil(() -> shadowOf(again.findViewById(R.id.status_lamp_button).getBackground()).getCreatedFromResId()
                == R.drawable.autologin_on);
    }

    @Test
    public void deviceInfo() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6N", 1);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity activity = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();

        activity.findViewById(R.id.about_device_ll).performClick();
        Activity about = Robolectric.buildActivity(AboutDeviceInfoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The serial comes from the intent and shows at once; the model arrives later, hence the
        // wait.
        assertTrue(shows(about, "C10000001"));
        waitUntil(() -> shows(about, "CS-C6N"));
    }

    @Test
    public void timeZoneDaylightSavingAndLanguage() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6N", 1, "supportExtShort", support(46, 1, 47, "ENGLISH,FRENCH"));
        Map<String, Object> record = cloud.device("C10000001");
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        // The controller is kept because choose has to pause and resume the settings screen, which
        // a bare Activity does not allow.
        ActivityController<DeviceSettingActivity> controller = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup();
        Activity activity = controller.get();

        activity.findViewById(R.id.timeZoneLly).performClick();
        choose(controller, ChooseTimeZoneActivity.class, "(UTC-09:00) Alaska");
        // The test waits for daylightSaving to become 1 and then expects timeZone to be written
        // already.
        waitUntil(() -> Integer.valueOf(1).equals(record.get("daylightSaving")));
        assertEquals("UTC-09:00", record.get("timeZone"));
        waitUntil(() -> shows(activity, "UTC-09:00"));

        View daylight = activity.findViewById(R.id.daylightSavingBtn);
        daylight.performClick();
        // The drawable change shows that the request has finished before the record is checked.
        waitUntil(() -> shadowOf(daylight.getBackground()).getCreatedFromResId() == R.drawable.autologin_off);
        assertEquals(0, record.get("daylightSaving"));

        activity.findViewById(R.id.deviceLanguageLly).performClick();
        choose(controller, ChooseLanguageActivity.class, "FRENCH");
        waitUntil(() -> "FRENCH".equals(record.get("language")));
        waitUntil(() -> shows(activity, "FRENCH"));
    }

    /** Turns encryption off from the settings screen: the confirm dialog, then the code page it opens. */
    private Activity encryptionOffPage(Activity settings) throws Exception {
        settings.findViewById(R.id.encrypt_button).performClick();
        confirmDialog();
        // The code page is started only after the dialog's step returns, so peek until it exists;
        // getNextStartedActivity then takes it.
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(DeviceEncryptCloseActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /** Picks the row with the text on the list screen the settings screen opened, and hands its result back. */
    private static Activity choose(ActivityController<DeviceSettingActivity> settings, Class<? extends Activity> screen,
                                   String row) throws Exception {
        // This intent is the earlier click's request; it is also used to route the result back.
        Intent started = shadowOf(settings.get()).getNextStartedActivity();
        // Pausing puts the settings screen in the background while the list screen is in front, so
        // the resume below runs its return path.
        settings.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, started).setup();
        // Both list screens the tests use have their list under R.id.listView.
        ListView list = controller.get().findViewById(R.id.listView);
        View item = withText(list, row);
        // withText can return a view nested inside a row; walking up to the list's direct child
        // gives the row view that performItemClick expects.
        while (item.getParent() != list) {
            item = (View) item.getParent();
        }
        // indexOfChild counts only the rows on screen, so the first visible position is added to
        // get the adapter position; for example child index 2 with first visible position 5 gives
        // position 7.
        int position = list.indexOfChild(item) + list.getFirstVisiblePosition();
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        // Robolectric does not deliver the result between separately built activities, so it is
        // handed to the settings screen against the intent that started the list.
        shadowOf(settings.get()).receiveResult(started, 0, shadowOf(controller.get()).getResultIntent());
        // The list screen is torn down before settings resumes, in the order the app goes through
        // when returning from it.
        controller.pause().stop().destroy();
        settings.resume();
        return controller.get();
    }

    @Test
    public void videoEncryptionOnAndOffWithCode() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6N", 1, "supportExtShort", support(9, 1));
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity activity = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        View encrypt = activity.findViewById(R.id.encrypt_button);

        encrypt.performClick();
        // Idling the main looper lets the dialog show, so getLatestDialog finds it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The test presses the dialog's negative button and expects encryption to come on, both on
        // the switch and on the device.
        waitUntil(() -> shadowOf(encrypt.getBackground()).getCreatedFromResId() == R.drawable.autologin_on);
        assertTrue(Devices.get("C10000001").encrypted);

        // cloud.lastCode returns the code last sent for the account; typing it back is what lets
        // the close page go on.
        Activity close = encryptionOffPage(activity);
        ((EditText) close.findViewById(R.id.verify_code_et)).setText(cloud.lastCode("13800000000"));
        close.findViewById(R.id.next_btn).performClick();
        waitUntil(close::isFinishing);
        assertFalse(Devices.get("C10000001").encrypted);
    }

    /** A wrong code when turning encryption off gives its error, and encryption stays on in the app and on the camera. */
    @Test
    public void aWrongCodeKeepsEncryptionOn() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6N", 1, "supportExtShort", support(9, 1));
        // Encryption starts on at the device; reloadDevices makes the app's device list match
        // before the screen opens.
        Devices.get("C10000001").encrypted = true;
        reloadDevices();
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity activity = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();

        Activity close = encryptionOffPage(activity);
        // Picks a code that cannot equal the one sent: "000000", or "111111" when "000000" was the
        // code sent.
        String wrong = "000000".equals(cloud.lastCode("13800000000")) ? "111111" : "000000";
        ((EditText) close.findViewById(R.id.verify_code_et)).setText(wrong);
        close.findViewById(R.id.next_btn).performClick();
        String error = close.getString(R.string.register_verify_code_is_incorrect);
        // String.valueOf turns a missing toast into "null" instead of failing; startsWith allows
        // more text after the message.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(error));
        assertFalse(close.isFinishing());
        // Checked in the app's copy (getIsEncrypt 1) and on the device, so neither side may have
        // turned encryption off.
        assertEquals(1, DeviceManager.getInstance().getDeviceInfoExById("C10000001").getIsEncrypt());
        assertTrue(Devices.get("C10000001").encrypted);
    }

    @Test
    public void changeEncryptionCode() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6P", 1, "supportExtShort", support(9, 1, 15, 1));
        Devices.get("C10000001").encrypted = true;
        reloadDevices();
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity activity = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();

        activity.findViewById(R.id.modify_password_layout).performClick();
        // The confirm step leads to CheckOldSafeModeActivity, which asks for the current code
        // before a new one can be set.
        confirmDialog();
        Activity check = Robolectric.buildActivity(CheckOldSafeModeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) check.findViewById(R.id.old_safemode_passwd_et)).setText("ABCDEF");
        check.findViewById(R.id.next_btn).performClick();
        Activity set = Robolectric.buildActivity(SetNewSafeModeActivity.class,
                shadowOf(check).getNextStartedActivity()).setup().get();
        ((EditText) set.findViewById(R.id.new_safemode_passwd_et)).setText("Qw12er34");
        set.findViewById(R.id.complete_btn).performClick();
        // As with turning encryption on, the final dialog is answered with its negative button.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(set::isFinishing);
        // The device must now hold the new code exactly as typed.
        assertEquals("Qw12er34", Devices.get("C10000001").verifyCode);
    }

    @Test
    public void reconfigureWifi() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6P", 1);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity activity = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        waitUntil(() -> shows(activity, "home"));

        activity.findViewById(R.id.wifi_layout).performClick();
        // The Wi-Fi flow is started after a wait, so peek until it is there before reading it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AutoWifiPrepareStepOneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void flipPicture() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6P", 1, "supportExtShort", support(37, 1));
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        Activity activity = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        // Checked straight after setup with no wait, so the row's visibility must not depend on a
        // later load.
        assertTrue(activity.findViewById(R.id.picture_filp_ll).isShown());

        activity.findViewById(R.id.picture_filp_ll).performClick();
        waitUntil(() -> activity.getString(R.string.set_ptz_flip_success).equals(ShadowToast.getTextOfLatestToast()));
        // The flip request stores "CENTER" as the device's mirror setting.
        assertEquals("CENTER", setting("C10000001", "mirror"));
    }

    @Test
    public void doorbellCallsToPhoneOff() throws Exception {
        addDevice("D10000001", "Doorbell", "CS-DB1", 1, "supportExtShort", support(101, 1));
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "D10000001");
        Activity activity = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        View calls = activity.findViewById(R.id.bell_call_button);
        // the page has its status from the device
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceInfoExById("D10000001");
        // The switch drawable is only meaningful once the device's ext status is filled in.
        waitUntil(() -> device.getDeviceExtStatus() != null);
        // On before the click, so the click below is expected to turn it off.
        assertEquals(R.drawable.autologin_on, shadowOf(calls.getBackground()).getCreatedFromResId());

        calls.performClick();
        waitUntil(() -> shadowOf(calls.getBackground()).getCreatedFromResId() == R.drawable.autologin_off);

        // the next start of the app loads the device again and shows the switch as it was left
        reloadDevices();
        Activity again = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        waitUntil(() -> shadowOf(again.findViewById(R.id.bell_call_button).getBackground()).getCreatedFromResId()
                == R.drawable.autologin_off);
    }
}
