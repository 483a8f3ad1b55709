/*
 * Checks two background paths of the app under Robolectric. A connectivity broadcast must update
 * the stored network type in `LocalInfo` and `RestfulBaseInfo`. A native crash reported to
 * `CrashHandler` must open the crash screen, show a toast, kill the process and leave exactly one
 * report file. Each test sends its trigger, then runs the main looper or polls before reading the
 * results.
 */
package com.oblatix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;

import com.oblatix.R;
import com.oblatix.login.AccountTestSupport;
import com.videogo.restful.RestfulBaseInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** What the app does in the background: follow the phone's network, keep a report of a crash. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * The Robolectric application, used to send broadcasts and to read started activities, strings
     * and the files dir.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAppFollowsTheNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the receiver must store -1 as the network type.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is received on the main looper, so it is idled before the stored values
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, LocalInfo.getInstance().networkType);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The REST info keeps the network type as text, here the WiFi constant turned into a
        // string.
        assertEquals(String.valueOf(ConnectionDetector.WIFI), RestfulBaseInfo.getInstance().netType);
    }

    /** The native stream library reports a crash; the app keeps the log as a report and ends. */
    @Test
    public void aNativeCrashIsReportedAndTheAppEnds() throws Exception {
        CrashHandler.onNativeCrashed();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NativeCrashActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(NativeCrashActivity.class, next).setup();
        assertEquals(app.getString(R.string.app_crashed), ShadowToast.getTextOfLatestToast());

        // The kill comes after the crash screen has started, so the shadow process is polled.
        // Afterwards the files dir must hold one file ending in the report extension.
        assertTrue(AccountTestSupport.waitFor(() -> ShadowProcess.wasKilled(Process.myPid())));
        assertEquals(1, app.getFilesDir().list((dir, name) -> name.endsWith(CrashHandler.CRASH_REPORTER_EXTENSION)).length);
    }
}
