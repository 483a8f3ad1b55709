/*
 * Follows a third-party authorization from a deep link to the code returned to the calling app.
 * The test registers app key "k100" with the server and installs a package whose entry activity
 * accepts the scheme built on that key. It also saves alice's credentials, so the loading screen
 * forwards the link to the authorization page. Once the page shows the app's name and enables its
 * button, a tap must start that entry activity with an `authReturn` URI carrying the server's
 * code. The page must then finish.
 */
package com.oblatix.opensdk.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.oblatix.login.AccountTestSupport;
import com.oblatix.login.LoadingActivity;
import com.oblatix.opensdk.R;
import com.videogo.util.LocalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OblatixOpenSDKOAuthActivityTest extends AccountTestSupport {

    /** A third-party app's link starts the app; once logged in, the user authorizes it and it gets a code. */
    @Test
    public void authorizeThirdPartyApp() throws Exception {
        // The returned record holds the `authCode` the return link must carry.
        Map<String, Object> app = server.addApp("k100", "Photo printer");
        ComponentName entry = new ComponentName("com.example.printer", "com.example.printer.ezvizapi.OblatixEntryActivity");
        // the third-party app is installed, with its entry screen
        PackageInfo printer = new PackageInfo();
        printer.packageName = entry.getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(printer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(entry);
        // The entry activity accepts `VIEW` intents whose scheme is a fixed prefix followed by the
        // app key, "k100", which is where the page's return intent must resolve.
        IntentFilter returns = new IntentFilter(Intent.ACTION_VIEW);
        returns.addDataScheme("oblatixk100");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(entry, returns);
        LocalInfo.getInstance().saveUserNameAndPassword("alice", "secret123");

        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("oblatix://thirdAuth?appKey=k100&bundleId=com.example.printer&scope=all&state=s1"));
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, link).setup().get();
        Intent next = nextStartedActivity(loading);
        assertEquals(OblatixOpenSDKOAuthActivity.class.getName(), next.getComponent().getClassName());

        final OblatixOpenSDKOAuthActivity page = Robolectric.buildActivity(OblatixOpenSDKOAuthActivity.class, next).setup().get();
        // The button is polled until enabled; only then are the app name and the tap checked.
        assertTrue(waitFor(() -> page.findViewById(R.id.oblatix_opensdk_auth_btn).isEnabled()));
        assertEquals("Photo printer", ((android.widget.TextView) page.findViewById(R.id.oblatix_opensdk_auth_appname)).getText().toString());
        page.findViewById(R.id.oblatix_opensdk_auth_btn).performClick();

        Intent back = nextStartedActivity(page);
        assertEquals(entry, back.getComponent());
        assertEquals("authReturn", back.getData().getAuthority());
        assertEquals(app.get("authCode"), back.getData().getQueryParameter("authCode"));
        // After handing back the code, the page must finish.
        assertTrue(waitFor(page::isFinishing));
    }
}
