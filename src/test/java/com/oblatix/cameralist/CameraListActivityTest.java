package com.oblatix.cameralist;

import static org.junit.Assert.assertTrue;

import com.oblatix.message.HomeTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class CameraListActivityTest {
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** The device tab lists the account's devices from the service. */
    @Test
    public void browseMyDevices() throws Exception {
        cloud = HomeTestEnv.login();
        final CameraListActivity list = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(list, HomeTestEnv.CAMERA_NAME)));
    }
}
