/*
 * Drives the login screens with Robolectric against the `server` field from `AccountTestSupport`,
 * changing one account field first so that the login meets one extra step. Each login test fills
 * the form as "alice", reads the next started intent and builds that screen from it. It then
 * finishes the step with values read back from the server, such as the captcha it stored or the
 * last SMS code it sent. The fingerprint tests instead prepare the shadow fingerprint manager and
 * the `GlobalVariable` map of enabled users before any screen starts.
 */
package com.oblatix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.oblatix.R;
import com.oblatix.discovery.CommonWebActivity;
import com.oblatix.localmgt.accountsecurity.AccountSecurityActivity;
import com.oblatix.main.MainTabActivity;
import com.oblatix.open.common.OpenAccessInfo;
import com.oblatix.open.common.OpenAccessInfoKeeper;
import com.videogo.common.ActivityStack;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The checks a login can meet: picture code, untrusted phone, fingerprint, notice, linked sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginChecksTest extends AccountTestSupport {

    /**
     * Fills user name and password on a fresh login screen and taps the button. Returns the intent
     * `nextStartedActivity` reports for that screen, so each caller can check which step the login
     * led to.
     */
    private Intent logInFromTheLoginPage(String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText("alice");
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return nextStartedActivity(login);
    }

    @Test
    public void aPictureCodeIsAskedAfterWrongPasswords() throws Exception {
        // Three failed logins on the account are the condition under which the login must go to
        // the picture-code screen rather than the main tabs.
        server.findAccount("alice").failedLogins = 3;
        Intent next = logInFromTheLoginPage("secret123");
        assertEquals(VerifyCodeActivity.class.getName(), next.getComponent().getClassName());

        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, next).setup().get();
        // The captcha exists on the server only after the verify screen has asked for it, so the
        // map is polled before the expected code is read from it.
        waitFor(() -> server.captchas.containsKey("alice"));
        ((EditText) verify.findViewById(R.id.verify_code_et)).setText(server.captchas.get("alice"));
        verify.findViewById(R.id.certain_btn).performClick();
        assertEquals(MainTabActivity.class.getName(), nextStartedActivity(verify).getComponent().getClassName());
    }

    @Test
    public void anUntrustedPhoneIsVerifiedBySms() throws Exception {
        // An account terminal that is not this phone makes the login go through SMS verification
        // of the device.
        server.findAccount("alice").terminals.add("another phone");
        Intent next = logInFromTheLoginPage("secret123");
        assertEquals(VerifyHardwareSignatresActivity.class.getName(), next.getComponent().getClassName());

        VerifyHardwareSignatresActivity verify = Robolectric.buildActivity(VerifyHardwareSignatresActivity.class, next).setup().get();
        // The SMS code is sent to the account's number only once the screen requests it, so the
        // test waits until `lastCode` sees one.
        assertTrue(waitFor(() -> server.lastCode("15550001111") != null));
        ((EditText) verify.findViewById(R.id.sms_code_et)).setText(server.lastCode("15550001111"));
        verify.findViewById(R.id.finish_btn).performClick();
        assertEquals(MainTabActivity.class.getName(), nextStartedActivity(verify).getComponent().getClassName());
        // The count of two includes "another phone" added above, so finishing the SMS step stored
        // one more terminal for the account.
        assertEquals(2, server.findAccount("alice").terminals.size());
    }

    @Test
    public void theImportantNoticeIsShownAndAccepted() throws Exception {
        // With the policy not accepted, the login opens a web page; its URL extra must name the
        // notice page.
        server.findAccount("alice").policyAccepted = false;
        Intent next = logInFromTheLoginPage("secret123");
        assertTrue(next.getStringExtra("com.mculaviewone.EXTRA_URL").contains("/front_static/front/important_notice.html"));

        CommonWebActivity notice = Robolectric.buildActivity(CommonWebActivity.class, next).setup().get();
        WebView page = notice.getWebView();
        // Calls the page's `WebViewClient` directly with the `jsbridge` URL, as the page's script
        // would load it. The wait below shows that the `policySet` call reaches the server as
        // acceptance.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "jsbridge://policySet?callbackId=1");
        assertTrue(waitFor(() -> server.findAccount("alice").policyAccepted));
    }

    /** The provider's sign-in has kept its account; the user links it to "alice" and is logged in. */
    @Test
    public void aThirdPartySignInIsLinkedToTheAccount() throws Exception {
        // Keeps the provider's sign-in details, with external id "ext-42", before the confirm
        // screen is started for that provider name.
        OpenAccessInfoKeeper.keep(RuntimeEnvironment.getApplication(), new OpenAccessInfo("provider", "ext-42", "token", "Al", null));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AccountConfirmActivity.class)
                .putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH", "provider");
        AccountConfirmActivity confirm = Robolectric.buildActivity(AccountConfirmActivity.class, start).setup().get();
        confirm.findViewById(R.id.bind_btn).performClick();
        // The bind screen is built from the intent the confirm screen started when its bind button
        // was tapped.
        AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.username_et)).setText("alice");
        ((EditText) bind.findViewById(R.id.password_et)).setText("secret123");
        bind.findViewById(R.id.bind_btn).performClick();

        assertEquals(MainTabActivity.class.getName(), nextStartedActivity(bind).getComponent().getClassName());
        // Linking stores the external id under the provider's name in the account's `oauth` map.
        assertEquals("ext-42", server.findAccount("alice").oauth.get("provider"));
    }

    @Test
    public void fingerprintLoginIsTurnedOnAndOff() throws Exception {
        ShadowFingerprintManager finger = fingerprints();
        // An empty map means no user has fingerprint login on, so the first tap below turns it on
        // and the second turns it off.
        GlobalVariable.FINGERPRINTS_ENABLE.set(new HashMap<String, Boolean>());
        logIn();
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.fingerprint_login_btn).performClick();
        // The shadow answers the pending authentication with a match. Idling the main looper lets
        // the success callback post its toast before the toast is read.
        finger.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(security.getString(R.string.fingerprint_login_enabled), ShadowToast.getTextOfLatestToast());
        // No authentication is answered for the second tap, yet the "disabled" toast must be shown
        // at once.
        security.findViewById(R.id.fingerprint_login_btn).performClick();
        assertEquals(security.getString(R.string.fingerprint_login_disabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFingerprintLogsInAtStart() throws Exception {
        ShadowFingerprintManager finger = fingerprints();
        // Saved credentials plus alice's true entry in the map lead the loading screen to start
        // fingerprint login.
        LocalInfo.getInstance().saveUserNameAndPassword("alice", "secret123");
        Map<String, Boolean> enabled = new HashMap<>();
        enabled.put("alice", true);
        GlobalVariable.FINGERPRINTS_ENABLE.set(enabled);
        // the phone starts the app afresh: no screen of an earlier test is open
        for (ActivityStack stack = ActivityStack.getInstance(); stack.getTopActivity() != null; ) {
            stack.removeActivity(stack.getTopActivity());
        }
        // The loading screen is built only after the stack is empty, so its choice of next screen
        // is not affected by screens earlier tests left open.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = nextStartedActivity(loading);
        assertEquals(FingerprintLoginActivity.class.getName(), next.getComponent().getClassName());

        FingerprintLoginActivity fingerprint = Robolectric.buildActivity(FingerprintLoginActivity.class, next).setup().get();
        // A matched finger must send the app back to the loading screen.
        finger.authenticationSucceeds();
        assertEquals(LoadingActivity.class.getName(), nextStartedActivity(fingerprint).getComponent().getClassName());
    }

    /**
     * Makes the test device report the fingerprint feature, detected hardware and one enrolled
     * finger. Returns the shadow so a test can answer an authentication.
     */
    private static ShadowFingerprintManager fingerprints() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        return finger;
    }
}
