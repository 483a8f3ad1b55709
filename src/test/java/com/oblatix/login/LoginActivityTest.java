/*
 * Tests the login page in Robolectric against the account made by the inherited setup. The right
 * name and password open the main screen and store the name, while an empty password is refused
 * with a toast and no screen is started.
 */
package com.oblatix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.oblatix.R;
import com.oblatix.main.MainTabActivity;
import com.videogo.util.LocalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AccountTestSupport {

    @Test
    public void logInWithAccountAndPasswordOpensTheMainTab() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username_et)).setText("alice");
        ((EditText) activity.findViewById(R.id.password_et)).setText("secret123");
        activity.findViewById(R.id.login_btn).performClick();

        // Login runs in the background, so the started screen is awaited.
        Intent next = nextStartedActivity(activity);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The account name is kept in LocalInfo.
        assertEquals("alice", LocalInfo.getInstance().getUserName());
    }

    @Test
    public void anEmptyPasswordIsRefused() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username_et)).setText("alice");
        // No password is typed before the click.
        activity.findViewById(R.id.login_btn).performClick();

        // The refusal is the login_password_is_null toast, and both checks run without waiting.
        assertEquals(activity.getString(R.string.login_password_is_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
