/*
 * Adds an outdoor arming plan to a hub that has none. DeviceSafeModePlanActivity opens empty, its
 * add button starts DeviceSafeModePlanSetActivity, the outdoor choice is saved from the title bar,
 * and the result is handed back by hand. The test then checks the plan in the stored setting and
 * again on a freshly built plan screen after reloadDevices.
 */
package com.oblatix.devicemgt.safemode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceJobTest;
import com.videogo.widget.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceSafeModePlanActivityTest extends DeviceJobTest {

    @Test
    public void addOutdoorArmingPlan() throws Exception {
        addDevice("A10000001", "Hub", "CS-A1S", 1, "supportExtShort", support(1, 1, 22, 1));
        // as the hub's settings screen opens it
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "A10000001");
        Activity plans = Robolectric.buildActivity(DeviceSafeModePlanActivity.class, intent).setup().get();
        // The empty-state view shows once the plan list has loaded with nothing in it, so the add
        // click comes after the first load.
        waitUntil(() -> plans.findViewById(R.id.no_plan_view).isShown());

        plans.findViewById(R.id.add).performClick();
        // Kept so receiveResult below can match the result to the request that started the set
        // screen.
        Intent setIntent = shadowOf(plans).getNextStartedActivity();
        Activity set = Robolectric.buildActivity(DeviceSafeModePlanSetActivity.class, setIntent).setup().get();
        set.findViewById(R.id.out_door_layout).performClick();
        ((TitleBar) set.findViewById(R.id.title_bar)).rightButton.performClick();
        // The save finishes the set screen; waiting for that means getResultIntent below holds the
        // screen's result.
        waitUntil(set::isFinishing);
        // Robolectric does not pass results between separately built activities, so the test
        // delivers the set screen's result itself; that is what makes the plan screen hide its
        // empty view.
        shadowOf(plans).receiveResult(setIntent, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        assertEquals(View.GONE, plans.findViewById(R.id.no_plan_view).getVisibility());
        // The stored safeMode setting is a list of maps, one per plan, each with a mode key.
        List<?> saved = (List<?>) setting("A10000001", "safeMode");
        assertEquals("OUT_DOOR", ((Map<?, ?>) saved.get(0)).get("mode"));

        reloadDevices();
        // A new screen built after reloadDevices shows the outdoor label, so the plan is read back
        // and not just kept by the first screen.
        Activity again = Robolectric.buildActivity(DeviceSafeModePlanActivity.class, intent).setup().get();
        waitUntil(() -> shows(again, again.getString(R.string.defend_mode_outhome)));
    }
}
