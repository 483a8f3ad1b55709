package com.oblatix.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.videogo.login.LoginCtrl;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.LocalInfo;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.CloudStandIn;

/** The cloud stand-in with one account and its camera, the app pointed at it and logged in. */
public final class HomeTestEnv {
    public static final String USER = "home", PASSWORD = "home1234", CAMERA = "C10000001", CAMERA_NAME = "Front door";

    private HomeTestEnv() {
    }

    public static CloudStandIn login() throws Exception {
        CloudStandIn cloud = new CloudStandIn().start();
        cloud.addAccount(USER, PASSWORD, "15500000001", "home@example.com");
        cloud.addDevice(USER, CAMERA, CAMERA_NAME, "CS-C6N", 1);
        LocalInfo.getInstance().setServerUrl(cloud.url());
        RetrofitFactory.clearCache();
        LoginCtrl.getInstance().loginWithImageCode(USER, PASSWORD, "");
        return cloud;
    }

    /** Invites the user to a friend's camera "Garden" (C20000002), not yet answered; the share's record. */
    public static Map<String, Object> inviteToFriendsCamera(CloudStandIn cloud) {
        cloud.addAccount("friend", "friend1234", "15500000002", "friend@example.com");
        cloud.addDevice("friend", "C20000002", "Garden", "CS-C6N", 1);
        return cloud.addShare("C20000002", "friend", USER, 0);
    }

    /** Starts the job library for this test's application, as its start-up provider does when the app's process starts. */
    public static void startWorkManager() {
        Configuration config = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    /** Runs the main looper until the condition holds (background work included), at most 30 s of real time. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // moves the clock on, so posted work and layout frames run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Whether a shown text view of the screen contains the text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The first shown text view under v that contains the text, or null. */
    public static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
