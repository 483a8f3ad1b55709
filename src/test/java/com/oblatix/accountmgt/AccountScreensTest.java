package com.oblatix.accountmgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.login.AccountTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStandIn;

/** The signed-in account's pages: profile and password. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AccountTestSupport {

    @Before
    public void signIn() throws Exception {
        logIn();
    }

    @Test
    public void myProfileShowsTheAccount() throws Exception {
        AccountMgtActivity activity = Robolectric.buildActivity(AccountMgtActivity.class).setup().get();
        final TextView userName = (TextView) activity.findViewById(R.id.username_tv);
        waitFor(() -> "alice".contentEquals(userName.getText()));
        assertEquals("alice", userName.getText().toString());
    }

    @Test
    public void changePassword() throws Exception {
        final PswSecurityActivity activity = Robolectric.buildActivity(PswSecurityActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.old_password_et)).setText("secret123");
        ((EditText) activity.findViewById(R.id.new_password_et)).setText("better456");
        ((EditText) activity.findViewById(R.id.confirmpsw_et)).setText("better456");
        activity.findViewById(R.id.modify_password_btn).performClick();

        assertTrue(waitFor(activity::isFinishing));
        assertEquals(activity.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(CloudStandIn.passwordMatches(server.findAccount("alice"), CloudStandIn.md5("better456")));
    }
}
