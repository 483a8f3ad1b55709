/*
 * Walks the three-step password reset for alice. Step one takes the user name, step two a code the
 * server sent to her number, and step three the new password twice, which leads to the welcome
 * page. Each step is built from the intent the one before started. The account's stored password
 * is finally compared with the MD5 of the new one.
 */
package com.oblatix.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.oblatix.R;
import com.oblatix.login.AccountTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordTest extends AccountTestSupport {


    @Test
    public void aForgottenPasswordIsResetBySms() throws Exception {
        RetrievePwdStepOne one = Robolectric.buildActivity(RetrievePwdStepOne.class).setup().get();
        ((EditText) one.findViewById(R.id.user_name_et)).setText("alice");
        // Completing step one is what makes the server send a code to alice's number, which step
        // two reads back.
        one.findViewById(R.id.complete_btn).performClick();

        Intent toTwo = nextStartedActivity(one);
        assertEquals(RetrievePwdStepTwo.class.getName(), toTwo.getComponent().getClassName());
        RetrievePwdStepTwo two = Robolectric.buildActivity(RetrievePwdStepTwo.class, toTwo).setup().get();
        ((EditText) two.findViewById(R.id.phone_no_et)).setText(server.lastCode("15550001111"));
        two.findViewById(R.id.next_btn).performClick();

        Intent toThree = nextStartedActivity(two);
        assertEquals(RetrievePwdStepThree.class.getName(), toThree.getComponent().getClassName());
        RetrievePwdStepThree three = Robolectric.buildActivity(RetrievePwdStepThree.class, toThree).setup().get();
        ((EditText) three.findViewById(R.id.password_et)).setText("newpass123");
        ((EditText) three.findViewById(R.id.confirmpsw_et)).setText("newpass123");
        three.findViewById(R.id.complete_btn).performClick();

        Intent welcome = nextStartedActivity(three);
        assertEquals(RetrieveSuccessWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // `passwordMatches` is given the MD5 of "newpass123", so the reset must have stored the
        // new password in the form it checks against that hash.
        assertTrue(CloudStandIn.passwordMatches(server.findAccount("alice"), CloudStandIn.md5("newpass123")));
    }
}
