package com.videogo.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.videogo.ezhybridnativesdk.EZReactContextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RNActivityUtilsTest {

    /** A feature page (cloud service of a camera) opens in the script host with its page and camera. */
    @Test
    public void openCloudServicePage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RNActivityUtils.startServiceCloud(from, "C10000001", 1);
        Intent page = shadowOf(from).getNextStartedActivity();
        EZReactBizActivity activity = Robolectric.buildActivity(EZReactBizActivity.class, page).setup().get();
        ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("ServiceCloud", root.getAppProperties().getString("biz"));
        assertEquals("C10000001", root.getAppProperties().getString("subSerial"));
    }

    /** The native module the pages' scripts call, on the app's script context. */
    private static OblatixRNManager bridge() {
        return new OblatixRNManager(EZReactContextManager.getReactNativeHost().getReactInstanceManager().getCurrentReactContext());
    }

    /** A notification from a page that no native handler takes is ignored, not thrown at the page. */
    @Test
    public void notificationWithoutHandlerIsIgnored() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RNActivityUtils.startServiceCloud(from, "C10000001", 1);
        Robolectric.buildActivity(EZReactBizActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        bridge().sendNotification("{\"biz\":\"deviceRefresh\"}", null);
    }

    /** A page asked to open another page after the user closed it: nothing opens and nothing crashes. */
    @Test
    public void pageOpenedAfterTheLastPageClosedDoesNotCrash() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RNActivityUtils.startServiceCloud(from, "C10000001", 1);
        ActivityController<EZReactBizActivity> page =
                Robolectric.buildActivity(EZReactBizActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        page.pause().stop().destroy();
        bridge().startReactNative("ServiceCloud", "main", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
