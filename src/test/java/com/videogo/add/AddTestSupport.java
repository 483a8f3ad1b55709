package com.videogo.add;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.LocalInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.CloudStandIn;
import standin.Devices;

/** The cloud-service stand-in with one signed-in account, and ways to follow the app's screens. */
public abstract class AddTestSupport {

    protected CloudStandIn cloud;
    protected CloudStandIn.Account account;

    @Before
    public void startCloud() throws Exception {
        Devices.clear();
        cloud = new CloudStandIn().start();
        account = cloud.addAccount("demo", "demo1234", "15500000000", "demo@example.com");
        LocalInfo.getInstance().setServerUrl(cloud.url());
        LocalInfo.getInstance().setSessionId(cloud.newSession(account));
        RetrofitFactory.clearCache();
    }

    @After
    public void stopCloud() {
        cloud.stop();
        Devices.clear();
    }

    /** Runs the main looper (and lets background work go on) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The next screen the app opened, if it is of this class, started and resumed. */
    protected static <T extends Activity> T next(Class<T> screen) throws Exception {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!screen.getName().equals(intent[0].getComponent().getClassName())) {
            throw new AssertionError("opened " + intent[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent[0]).setup().get();
    }
}
