package com.oblatix.devicemgt.cateye;

import android.app.Activity;
import android.content.Intent;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetectionAndBellCallRecordActivityTest extends DeviceJobTest {

    @Test
    public void bellCallRecords() throws Exception {
        addDevice("D10000001", "Doorbell", "CS-DB1", 1);
        cloud.addCall("D10000001", 2);
        // as the live view's call-record button opens it
        Intent intent = new Intent().putExtra("com.mculaviewone.EXTRA_DETECTOR_ID", "D10000001");
        Activity records = Robolectric.buildActivity(DetectionAndBellCallRecordActivity.class, intent).setup().get();
        waitUntil(() -> shows(records, records.getString(R.string.received_call)));
    }
}
