/*
 * Tests firmware upgrades on UpgradeOneDeviceActivity in four cases: showing the newer version, an
 * upgrade the camera fetches from the cloud, and an upgrade over the local network. In the local
 * case the phone downloads the file and sends it through DeviceUpgradeService. The two upgrade
 * tests set a mounted SD card and a connected network (mobile for the cloud path, Wi-Fi for the
 * local one) before the screen opens. A last test checks that the device-password page does not
 * accept an empty password.
 */
package com.oblatix.deviceupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceJobTest;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.Device;
import standin.Devices;

@RunWith(RobolectricTestRunner.class)
public class UpgradeOneDeviceActivityTest extends DeviceJobTest {

    @Test
    public void showsNewFirmware() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6N", 1, "supportExtShort", "1|1|1", "isNeedUpgrade", 1);
        // The screen must show this offered version exactly as the device reports it.
        Devices.get("C10000001").newVersion = "V5.1.0 build 201201";
        // as the device settings screen opens it, through the router
        Intent intent = new Intent().putExtra("deviceID", "C10000001").putExtra("deviceInfo", true);
        Activity activity = Robolectric.buildActivity(UpgradeOneDeviceActivity.class, intent).setup().get();
        TextView newest = activity.findViewById(R.id.device_newest_version_tv);
        waitUntil(() -> "V5.1.0 build 201201".equals(newest.getText().toString()));
        // The one-key upgrade row is visible when a newer version is offered.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.one_key_upgrade_ly).getVisibility());
    }

    @Test
    public void upgradesFromTheCloud() throws Exception {
        // a camera with a capability list: the service has it fetch the firmware itself
        addDevice("C10000001", "Front door", "CS-C6P", 1, "supportExtShort", support(10, 1));
        Devices.get("C10000001").newVersion = "V5.1.0 build 201201";
        // Reloaded so the app picks up the offered version set on the device.
        reloadDevices();
        // External storage is mounted and a mobile connection is active before the screen opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent().putExtra("deviceID", "C10000001").putExtra("deviceInfo", true);
        Activity activity = Robolectric.buildActivity(UpgradeOneDeviceActivity.class, intent).setup().get();
        View upgrade = activity.findViewById(R.id.one_key_upgrade_ly);
        waitUntil(() -> upgrade.getVisibility() == View.VISIBLE);
        upgrade.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // the screen asks for the device's state every few seconds until the device reports it done
        waitUntil(() -> shows(activity, activity.getString(R.string.device_upgrade_newest_version)));
        // The current version now equals the one that was offered.
        assertEquals("V5.1.0 build 201201", ((TextView) activity.findViewById(R.id.device_current_version_tv)).getText().toString());
    }

    @Test
    public void upgradesOverTheLan() throws Exception {
        // a camera without a capability list, on the phone's Wi-Fi: the phone fetches the firmware and sends it
        Device camera = Devices.add("C10000002", 1);
        camera.newVersion = "V5.1.0 build 201201";
        camera.lan = true;
        camera.ip = "127.0.0.1";
        camera.password = "abc12345";
        // the device password the user typed before
        DevPwdUtil.savePassword(RuntimeEnvironment.getApplication(), "C10000002", "abc12345", LocalInfo.getInstance().getUserId(), 0);
        // localDevicePort gives the app the camera's port.
        addDevice("C10000002", "Back door", "CS-C6N", 1, "localDevicePort", camera.port);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity settings = Robolectric.buildActivity(DeviceSettingActivity.class,
                new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000002")).setup().get();
        View version = settings.findViewById(R.id.version_layout);
        // The version row gets its click listener only after loading; clicking earlier would do
        // nothing.
        waitUntil(version::hasOnClickListeners);
        version.performClick();
        Activity activity = Robolectric.buildActivity(UpgradeOneDeviceActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        View upgrade = activity.findViewById(R.id.one_key_upgrade_ly);
        waitUntil(() -> upgrade.getVisibility() == View.VISIBLE);
        // the firmware is on offer; the camera learns the version it gets from the file the phone sends
        camera.newVersion = null;
        upgrade.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // the system starts the service the upgrade broadcast asks for
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the first service intent it sees, since
        // getNextStartedService takes it from the queue.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        // Robolectric does not run started services by itself, so the test builds the service from
        // the captured intent and sends one start command (flags 0, start id 1).
        Robolectric.buildService(DeviceUpgradeService.class, started[0]).create().startCommand(0, 1);
        ProgressBar progress = activity.findViewById(R.id.one_progressbar);
        // Progress above zero shows that the file is being sent to the camera.
        waitUntil(() -> progress.getProgress() > 0);
        waitUntil(() -> shows(activity, activity.getString(R.string.device_upgrade_newest_version)));
        assertEquals("V5.1.0 build 201201", ((TextView) activity.findViewById(R.id.device_current_version_tv)).getText().toString());
        // With newVersion cleared, camera.version can only hold this value if it came from the
        // file the phone sent.
        assertEquals("V5.1.0 build 201201", camera.version);
    }

    @Test
    public void anEmptyDevicePasswordIsNotSaved() throws Exception {
        // the page the upgrade opens when the device asks for its password; confirmed with nothing typed
        addDevice("C10000001", "Front door", "CS-C6N", 1);
        // Opened directly with the serial whose password is asked for.
        Activity page = Robolectric.buildActivity(DeviceInputPwdListActivity.class, new Intent()
                .putExtra("inputPwdSerials", "C10000001").putExtra("deviceInfo", true)).setup().get();
        page.findViewById(R.id.confirm_btn).performClick();
        waitUntil(() -> shows(page, page.getString(R.string.device_input_pwd_fail_list_title)));
        // The page shows its failure title and stays open rather than finishing.
        assertFalse(page.isFinishing());
    }
}
