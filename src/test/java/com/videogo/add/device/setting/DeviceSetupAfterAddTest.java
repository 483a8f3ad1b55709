package com.videogo.add.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.facebook.react.ReactRootView;
import com.oblatix.cameralist.CameraListActivity;
import com.oblatix.main.MainTabActivity;
import com.oblatix.message.HomeTestEnv;
import com.oblatix.widget.AddDeviceCloudTryDialog;
import com.videogo.add.AddTestSupport;
import com.videogo.add.R;
import com.videogo.add.device.search.SeriesNumSearchActivity;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.AddStaticPrama;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceSetupAfterAddTest extends AddTestSupport {

    @Test
    public void chosenTimeZoneIsWrittenAndFreeCloudTrialOpened() throws Exception {
        Map<String, Object> camera = cloud.addDevice("demo", "C10000001", "Front door", "CS-C6N", 1);
        // Capability 46 (time zone list) is on.
        camera.put("supportExtShort", new String(new char[45]).replace("\0", "0|") + "1");
        CameraMgtCtrl.loadCamerasByGroup("C10000001");

        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        DeviceTimeSetActivity setup = Robolectric.buildActivity(DeviceTimeSetActivity.class, intent).setup().get();
        setup.findViewById(R.id.timeZoneLly).performClick();
        // The chooser is only started, not built, so it is built here from the intent the setup
        // page sent.
        Intent chooseIntent = shadowOf(setup).getNextStartedActivity();
        ChooseTimeZoneActivity choose = Robolectric.buildActivity(ChooseTimeZoneActivity.class, chooseIntent).setup().get();
        ListView zones = choose.findViewById(R.id.listView);
        // Keeps the last zone whose value is UTC+09:00; if none matches, tokyo stays null and
        // indexOf below gives -1.
        TimeZoneData tokyo = null;
        for (TimeZoneData zone : TimeZoneManage.getInstance().getTimeZoneList()) {
            tokyo = zone.getTzValue().equals("UTC+09:00") ? zone : tokyo;
        }
        int position = TimeZoneManage.getInstance().getTimeZoneList().indexOf(tokyo);
        zones.performItemClick(zones.getAdapter().getView(position, null, zones), position, 0);
        // The chooser's result goes back to the setup page by hand, because Robolectric does not
        // deliver it between built activities.
        shadowOf(setup).receiveResult(chooseIntent, 0, shadowOf(choose).getResultIntent());

        waitFor(() -> setup.findViewById(R.id.cloud_ckb).isShown());
        setup.findViewById(R.id.finishBtn).performClick();
        // Base setup resets this flag to false, so its turning true marks the trial as granted.
        waitFor(() -> AddStaticPrama.isEnabled);
        assertEquals(tokyo.getTzCode(), camera.get("tzCode"));
        assertEquals("UTC+09:00", camera.get("timeZone"));
        assertTrue(AddStaticPrama.showCloudTryDialog);
        assertEquals(1, camera.get("cloudServiceStatus"));
    }

    /** The free cloud trial is granted once: a second setup page of the camera gets none, and the term stays as set. */
    @Test
    public void theFreeCloudTrialIsGrantedOnce() throws Exception {
        // Capability 46 (time zone list) is on.
        cloud.addDevice("demo", "C10000001", "Front door", "CS-C6N", 1)
                .put("supportExtShort", new String(new char[45]).replace("\0", "0|") + "1");
        CameraMgtCtrl.loadCamerasByGroup("C10000001");
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "C10000001");
        // Cleared again so the wait below can only pass through one of the two pages.
        AddStaticPrama.isEnabled = false;
        // two setup pages of the camera, both offering the trial
        DeviceTimeSetActivity first = Robolectric.buildActivity(DeviceTimeSetActivity.class, intent).setup().get();
        DeviceTimeSetActivity second = Robolectric.buildActivity(DeviceTimeSetActivity.class, intent).setup().get();
        // Both pages must show the trial box before either finishes, so both are offering the
        // trial when the first one finishes.
        waitFor(() -> first.findViewById(R.id.cloud_ckb).isShown() && second.findViewById(R.id.cloud_ckb).isShown());

        first.findViewById(R.id.finishBtn).performClick();
        waitFor(() -> AddStaticPrama.isEnabled);
        // The camera is the only cloud device, at index 0; its expiry after the first trial is the
        // value that must not change.
        String expiry = VideoGoNetSDK.getInstance().getCloudDevices().get(0).getExpireTime();
        second.findViewById(R.id.finishBtn).performClick();
        waitFor(second::isFinishing);
        assertFalse(AddStaticPrama.isEnabled);
        // The pause gives any late trial request from the second page time to land before the
        // expiry is compared.
        Thread.sleep(1000);
        assertEquals(expiry, VideoGoNetSDK.getInstance().getCloudDevices().get(0).getExpireTime());
    }

    @Test
    public void deviceListShowsTheNewCameraAfterTheSetupPage() throws Exception {
        cloud.addDevice("demo", "C10000001", "Front door", "CS-C6N", 1);
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        // The list tab, kept to check later what it shows.
        CameraListActivity list = (CameraListActivity) main.get().getCurrentActivity();
        DeviceTimeSetActivity setup = addedUpToItsSetupPage(main, "C80000008", "CS-C3W", "GHIJKL");
        setup.findViewById(R.id.finishBtn).performClick();
        waitFor(setup::isFinishing);

        // Bringing the main screen back lets the list reload; the new camera is listed under its
        // model and serial.
        main.restart().resume();
        waitFor(() -> HomeTestEnv.shows(list, "CS-C3W C80000008"));
    }

    /** A camera added with "Cloud" checked: back on the list, the cloud-try offer opens once, for that camera. */
    @Test
    public void theCloudTryOfferOpensOnceOverTheList() throws Exception {
        cloud.addDevice("demo", "C10000001", "Front door", "CS-C6N", 1);
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        CameraListActivity list = (CameraListActivity) main.get().getCurrentActivity();
        DeviceTimeSetActivity setup = addedUpToItsSetupPage(main, "C50000005", "CS-C1C", "ABCDEF");
        waitFor(() -> setup.findViewById(R.id.cloud_ckb).isShown());
        // The cloud box starts checked, which is what leads to the offer on the list.
        assertTrue(((CheckBox) setup.findViewById(R.id.cloud_ckb)).isChecked());
        setup.findViewById(R.id.finishBtn).performClick();
        waitFor(setup::isFinishing);

        main.restart().resume();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddDeviceCloudTryDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer is a React Native view inside the dialog's container; its launch properties
        // name the camera.
        Bundle page = ((ReactRootView) ((FrameLayout) offer.findViewById(com.oblatix.R.id.container)).getChildAt(0)).getAppProperties();
        assertEquals("C50000005", page.getString("subSerial"));
        assertEquals("CS-C1C C50000005", page.getString("deviceName"));
        offer.onBackPressed();
        assertFalse(offer.isShowing());

        // After a second stop and resume, the latest dialog is still the closed offer, so it was
        // not opened again.
        main.pause().stop().restart().resume();
        waitFor(() -> HomeTestEnv.shows(list, "CS-C1C C50000005"));
        assertEquals(offer, ShadowDialog.getLatestDialog());
        assertFalse(offer.isShowing());
    }

    /** Once the list shows Front door, a new camera (capability 46, time zone list, on) is scanned and added from the search page over the main screen: its setup page. */
    private DeviceTimeSetActivity addedUpToItsSetupPage(ActivityController<MainTabActivity> main, String serial, String model, String code) throws Exception {
        cloud.addNewDevice(serial, model, code, 1).put("supportExtShort", new String(new char[45]).replace("\0", "0|") + "1");
        // Waiting for Front door makes sure the list has loaded before the main screen is paused
        // and stopped, as when another page covers it.
        waitFor(() -> HomeTestEnv.shows((CameraListActivity) main.get().getCurrentActivity(), "Front door"));
        main.pause().stop();
        DeviceConfigPrama config = new DeviceConfigPrama(serial, code, model, null, true);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(config));
        SeriesNumSearchActivity search = Robolectric.buildActivity(SeriesNumSearchActivity.class, intent).setup().get();
        waitFor(() -> search.findViewById(R.id.addBtn).isShown());
        search.findViewById(R.id.addBtn).performClick();
        return next(DeviceTimeSetActivity.class);
    }
}
