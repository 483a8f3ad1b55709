package com.videogo.add.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.videogo.add.AddTestSupport;
import com.videogo.add.R;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.util.AddStaticPrama;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Intent chooseIntent = shadowOf(setup).getNextStartedActivity();
        ChooseTimeZoneActivity choose = Robolectric.buildActivity(ChooseTimeZoneActivity.class, chooseIntent).setup().get();
        ListView zones = choose.findViewById(R.id.listView);
        TimeZoneData tokyo = null;
        for (TimeZoneData zone : TimeZoneManage.getInstance().getTimeZoneList()) {
            tokyo = zone.getTzValue().equals("UTC+09:00") ? zone : tokyo;
        }
        int position = TimeZoneManage.getInstance().getTimeZoneList().indexOf(tokyo);
        zones.performItemClick(zones.getAdapter().getView(position, null, zones), position, 0);
        shadowOf(setup).receiveResult(chooseIntent, 0, shadowOf(choose).getResultIntent());

        waitFor(() -> setup.findViewById(R.id.cloud_ckb).isShown());
        setup.findViewById(R.id.finishBtn).performClick();
        waitFor(() -> AddStaticPrama.isEnabled);
        assertEquals(tokyo.getTzCode(), camera.get("tzCode"));
        assertEquals("UTC+09:00", camera.get("timeZone"));
        assertTrue(AddStaticPrama.showCloudTryDialog);
        assertEquals(1, camera.get("cloudServiceStatus"));
    }
}
