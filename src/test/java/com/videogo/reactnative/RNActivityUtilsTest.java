package com.videogo.reactnative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
