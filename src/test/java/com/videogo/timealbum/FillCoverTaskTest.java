package com.videogo.timealbum;

import static org.junit.Assert.assertFalse;

import android.text.TextUtils;

import com.oblatix.realplay.MediaTestSupport;
import com.videogo.device.DeviceManager;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CloudFile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class FillCoverTaskTest {

    private CloudStandIn cloud;

    @After
    public void tearDown() {
        // Null when the test failed before signing in.
        if (cloud != null) {
            cloud.stop();
        }
    }

    /** Every file of the window that came without a cover gets its cover from one request. */
    @Test
    public void everyFileWithoutACoverGetsOne() throws Exception {
        cloud = MediaTestSupport.signedInWithCamera();
        TimeAlbumManager manager = new TimeAlbumManager(RuntimeEnvironment.getApplication());
        manager.deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(MediaTestSupport.SERIAL);
        manager.cloudFiles = new ArrayList<>();
        // One hour back; file i runs from start + i*120000 for 60000 ms, so the three clips cover
        // minutes 0–1, 2–3 and 4–5 and never overlap.
        long start = System.currentTimeMillis() - 3600000;
        for (int i = 0; i < 3; i++) {
            Map<String, Object> f = cloud.addCloudFile(MediaTestSupport.SERIAL, 1, start + i * 120000, start + i * 120000 + 60000);
            CloudFile file = new CloudFile();
            // No coverPic goes into the JSON.
            ReflectionUtils.fillFromJson(new JSONObject().put("fileId", f.get("fileId"))
                    .put("fileSingleId", f.get("fileSingleId")).put("channelNo", 1), file);
            manager.cloudFiles.add(file);
        }

        // Called directly, so it runs on the test thread and has finished before the checks.
        new FillCoverTask(manager, 0).run();

        for (CloudFile file : manager.cloudFiles) {
            assertFalse(TextUtils.isEmpty(file.getCoverPic()));
        }
    }
}
