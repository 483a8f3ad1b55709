package com.videogo.reactnative;

import android.os.Bundle;

import com.videogo.common.ActivityStack;
import com.videogo.ezhybridnativesdk.EZReactActivity;
import com.videogo.util.LocalInfo;

/**
 * Registers itself in ActivityStack from creation until destruction, and marks LocalInfo as
 * foreground only while resumed.
 */
public class EZReactBizActivity extends EZReactActivity {

    public static int activityCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared again in onPause, so the flag tracks the resumed state only.
        LocalInfo.getInstance().isForeground = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalInfo.getInstance().isForeground = false;
    }
}
