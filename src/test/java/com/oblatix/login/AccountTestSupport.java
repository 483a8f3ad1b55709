package com.oblatix.login;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.videogo.common.HikAsyncTask;
import com.videogo.login.LoginCtrl;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.LocalInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import standin.CloudStandIn;

/** The cloud-service stand-in with one account, "alice", and ways to follow the app's screens. */
public abstract class AccountTestSupport {

    protected CloudStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new CloudStandIn().start();
        server.addAccount("alice", "secret123", "15550001111", "alice@example.com");
        LocalInfo.getInstance().setServerUrl(server.url());
        // Screens before login switch to the default server, which is the stand-in too.
        LocalInfo.getInstance().setDefaultServerUrl(server.url());
        RetrofitFactory.clearCache();
        // Push registration runs as WorkManager jobs, which this build cannot start (no androidx R).
        LocalInfo.getInstance().pushEnabled = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() throws Exception {
        awaitBackgroundTasks();
        server.stop();
    }

    /**
     * Lets the screens' background tasks end, so that none runs on into the next test's reset,
     * where the framework's application is gone.
     */
    public static void awaitBackgroundTasks() throws Exception {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) HikAsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /** Signs "alice" in as the login page does. */
    protected void logIn() throws Exception {
        LoginCtrl.getInstance().loginWithImageCode("alice", "secret123", null);
        LocalInfo.getInstance().saveUserNameAndPassword("alice", "secret123");
    }

    /** Runs the main looper until the condition holds (30 s at most); returns whether it did. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The next screen the activity starts, once its background work has answered. */
    public static Intent nextStartedActivity(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
