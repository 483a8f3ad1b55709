/*
 * Formats a camera's SD card from StorageActivity. A disk is added to the device's record and the
 * screen is opened with the serialno and flag extras. The format button and its confirmation must
 * then start formatting on the device and show the progress layout.
 */
package com.oblatix.devicemgt.storage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Device;
import standin.Devices;

@RunWith(RobolectricTestRunner.class)
public class StorageActivityTest extends DeviceJobTest {

    @Test
    public void formatSdCard() throws Exception {
        addDevice("C10000001", "Front door", "CS-C6N", 1, "supportExtShort", "1|1|1");
        // The disk is kept so the test can read its format rate after the request.
        Device.Disk disk = new Device.Disk("1", 30000);
        Devices.get("C10000001").disks.add(disk);
        // as the player's storage button opens it, through the router
        Intent intent = new Intent().putExtra("serialno", "C10000001").putExtra("com.mculaviewone.EXTRA_FLAG", false);
        Activity activity = Robolectric.buildActivity(StorageActivity.class, intent).setup().get();
        // The format view is not in the layout until the disk list has loaded, so findViewById
        // returns null until then.
        waitUntil(() -> activity.findViewById(R.id.format) != null);
        TextView format = activity.findViewById(R.id.format);
        assertEquals(activity.getString(R.string.sd_reformat), format.getText().toString());

        format.performClick();
        confirmDialog();
        // A rate above zero shows that the device got the format command; the progress layout is
        // checked after that.
        waitUntil(() -> disk.formatRate() > 0);
        waitUntil(() -> activity.findViewById(R.id.progress_layout).getVisibility() == View.VISIBLE);
    }
}
