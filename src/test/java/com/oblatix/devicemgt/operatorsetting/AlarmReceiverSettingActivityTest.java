package com.oblatix.devicemgt.operatorsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.accountmgt.VerifyCodeActivity;
import com.oblatix.devicemgt.DeviceJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverSettingActivityTest extends DeviceJobTest {

    /**
     * The retry prompt is matched by its literal text, not by a string resource.
     */
    private static final String RETRY = "Loading failed. Tap to retry.";

    @Test
    public void addVerifiedAlarmReceiver() throws Exception {
        addDevice("A10000001", "Hub", "CS-A1S", 1);
        // as the 4G settings screen opens it
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "A10000001");
        Activity receivers = Robolectric.buildActivity(AlarmReceiverSettingActivity.class, intent).setup().get();
        receivers.findViewById(R.id.add_alarm_receiver).performClick();
        Activity edit = Robolectric.buildActivity(ReceiverEditActivity.class,
                shadowOf(receivers).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.receiver_name_et)).setText("Mum");
        ((EditText) edit.findViewById(R.id.phone_et)).setText("13900000000");
        String areaCode = ((TextView) edit.findViewById(R.id.area_code_text)).getText().toString().replace("+", "");

        withText(edit.getWindow().getDecorView(), edit.getString(R.string.save_txt)).performClick();
        confirmDialog();
        Intent verifyIntent = shadowOf(edit).getNextStartedActivity();
        Activity verify = Robolectric.buildActivity(VerifyCodeActivity.class, verifyIntent).setup().get();
        waitUntil(() -> cloud.lastCode(areaCode + "13900000000") != null);
        ((EditText) verify.findViewById(R.id.verify_code_et)).setText(cloud.lastCode(areaCode + "13900000000"));
        verify.findViewById(R.id.next_btn).performClick();
        waitUntil(verify::isFinishing);
        // Robolectric does not pass results back on its own, so the verify screen's result code
        // and intent are handed to the edit screen here.
        shadowOf(edit).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        waitUntil(edit::isFinishing);

        List<?> saved = (List<?>) setting("A10000001", "receivers");
        assertEquals("Mum", ((Map<?, ?>) saved.get(0)).get("name"));
        Activity again = Robolectric.buildActivity(AlarmReceiverSettingActivity.class, intent).setup().get();
        waitUntil(() -> shows(again, "Mum"));
    }

    @Test
    public void failedLoadRetriedShowsTheList() throws Exception {
        addDevice("A10000001", "Hub", "CS-A1S", 1);
        Map<String, Object> device = cloud.device("A10000001");
        device.put("settings", new java.util.HashMap<>(Map.of("receivers", new java.util.ArrayList<>(List.of(
                Map.of("name", "Mum", "areaCode", "86", "phone", "13900000000"))))));
        cloud.devices.remove(device);
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_ID", "A10000001");
        Activity receivers = Robolectric.buildActivity(AlarmReceiverSettingActivity.class, intent).setup().get();
        waitUntil(() -> shows(receivers, RETRY));

        cloud.devices.add(device);
        ((android.view.View) withText(receivers.getWindow().getDecorView(), RETRY).getParent()).performClick();
        waitUntil(() -> shows(receivers, "Mum"));
        assertFalse(shows(receivers, RETRY));
    }
}
