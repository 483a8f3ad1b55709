/*
 * Checks that the DeviceNavigator XRouter creates starts StorageActivity, carrying the serial and
 * flag given to toDeviceStorageActivity as extras.
 */
package com.videogo.xrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.oblatix.devicemgt.storage.StorageActivity;
import com.oblatix.xrouter.XRouter;
import com.videogo.xrouter.navigator.DeviceNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XRouterRouteTest {

    @Test
    public void navigatorOpensTheRoutedScreenWithItsExtras() {
        // The started intent is read from this activity's shadow, though the navigator call is
        // given no context.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        XRouter.getRouter().create(DeviceNavigator.class).toDeviceStorageActivity("D00000004", true);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(StorageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("D00000004", next.getStringExtra("serialno"));
        assertTrue(next.getBooleanExtra("com.mculaviewone.EXTRA_FLAG", false));
    }
}
