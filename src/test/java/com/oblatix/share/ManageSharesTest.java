/*
 * Signs in through HomeTestEnv, opens the Me tab of the main screen and clicks My shares. It then
 * checks that the web screen started by that click loads the server's share-management page.
 */
package com.oblatix.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.oblatix.R;
import com.oblatix.discovery.CommonWebActivity;
import com.oblatix.login.AccountTestSupport;
import com.oblatix.main.MainTabActivity;
import com.oblatix.message.HomeTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class ManageSharesTest {
    private CloudStandIn cloud;

    /**
     * Background tasks are awaited before the cloud stops, so none is still sending requests to
     * it.
     */
    @After
    public void tearDown() throws Exception {
        AccountTestSupport.awaitBackgroundTasks();
        cloud.stop();
    }

    /** "My shares" on the Me tab opens the service's share-management page. */
    @Test
    public void manageMyShares() throws Exception {
        cloud = HomeTestEnv.login();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        main.getCurrentActivity().findViewById(R.id.my_share_layout).performClick();

        // The click came from the tab's inner activity, not from main, so the started intent is
        // read from the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, next).setup().get();
        String loaded = shadowOf(page.getWebView()).getLastLoadedUrl();
        // The loaded URL serves as the failure message. Only its start is fixed, which leaves
        // anything after the page path free.
        assertTrue(loaded, loaded.startsWith(cloud.url() + "/front_static/mobile_share/h5/views/share-manage.html"));
    }
}
