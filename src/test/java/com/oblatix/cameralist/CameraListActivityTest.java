package com.oblatix.cameralist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.oblatix.main.MainTabActivity;
import com.oblatix.message.HomeTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        ActivityController<CameraListActivity> controller = Robolectric.buildActivity(CameraListActivity.class);
        // the list runs as a tab of the main screen, whose intent it reads
        shadowOf(controller.get()).setParent(Robolectric.buildActivity(MainTabActivity.class).create().get());
        final CameraListActivity list = controller.setup().get();
        assertTrue(HomeTestEnv.waitFor(() -> HomeTestEnv.shows(list, HomeTestEnv.CAMERA_NAME)));
    }
}
