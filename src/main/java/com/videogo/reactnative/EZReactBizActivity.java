/*
 * Hosts React Native pages and keeps app-wide state in step with its lifecycle: it pushes itself
 * onto the shared ActivityStack in onCreate and removes itself in onDestroy. Resume marks
 * LocalInfo as foreground, and pause clears that mark.
 */
package com.videogo.reactnative;

import android.os.Bundle;

import com.videogo.common.ActivityStack;
import com.videogo.ezhybridnativesdk.EZReactActivity;
import com.videogo.util.LocalInfo;

public class EZReactBizActivity extends EZReactActivity {

    public static int activityCount = 0;
    /** 应用内推送页将盖住本页时置位: 这次暂停不算退到后台 */
    public static boolean disableSendOnPause = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // The flag is one-shot. Clearing it here means only the next pause keeps the app marked as
        // foreground, and any pause after that clears the mark again.
        if (disableSendOnPause) {
            disableSendOnPause = false;
        } else {
            LocalInfo.getInstance().isForeground = false;
        }
    }
}
