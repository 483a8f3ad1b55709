/*
 * Checks that the loading screen, given saved credentials, logs in by itself, starts the main
 * screen and finishes, and that the main screen opens on its device tab.
 */
package com.oblatix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.oblatix.R;
import com.oblatix.main.MainTabActivity;
import com.videogo.util.LocalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest extends AccountTestSupport {

    @Test
    public void savedCredentialsLogInAndOpenTheDeviceTab() throws Exception {
        // The saved credentials are what the loading page logs in with.
        LocalInfo.getInstance().saveUserNameAndPassword("alice", "secret123");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        // The login answers in the background, so the next screen is awaited.
        Intent next = nextStartedActivity(loading);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        // The device tab's tag is "myvstone", and its tab button is marked selected.
        assertEquals("myvstone", main.getTabHost().getCurrentTabTag());
        assertTrue(main.findViewById(R.id.main_tab_device).isSelected());
    }
}
