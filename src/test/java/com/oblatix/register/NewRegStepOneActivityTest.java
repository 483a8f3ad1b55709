/*
 * Drives email registration through the real step screens against the server inherited from
 * AccountTestSupport. Step one takes the email, the password twice and a region, and step two
 * requests a code, reads the one the server recorded and submits it. A second test checks that
 * unequal passwords stop step one with a toast. Both tests fill the fields and hand in a region
 * with pickArea before pressing next.
 */
package com.oblatix.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.oblatix.R;
import com.oblatix.login.AccountTestSupport;
import com.oblatix.password.RetrieveSuccessWelcomeActivity;
import com.videogo.restful.bean.resp.AreaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class NewRegStepOneActivityTest extends AccountTestSupport {


    @Test
    public void registerByEmailCreatesTheAccount() throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist and their
        // click handlers are set before the fields are filled.
        NewRegStepOneActivity stepOne = Robolectric.buildActivity(NewRegStepOneActivity.class).setup().get();
        fill(stepOne, "carol@example.com", "secret123", "secret123");
        pickArea(stepOne);
        stepOne.findViewById(R.id.next_btn).performClick();

        Intent two = shadowOf(stepOne).getNextStartedActivity();
        assertEquals(NewRegStepTwoActivity.class.getName(), two.getComponent().getClassName());
        NewRegStepTwoActivity stepTwo = Robolectric.buildActivity(NewRegStepTwoActivity.class, two).setup().get();
        stepTwo.findViewById(R.id.get_code_btn).performClick();
        // The code request completes off the test thread, so this polls up to 100 times at 50 ms,
        // about 5 s, until the server holds a code for the address. If none arrives, the field is
        // set to null.
        for (int i = 0; i < 100 && server.lastCode("carol@example.com") == null; i++) {
            Thread.sleep(50);
        }
        ((EditText) stepTwo.findViewById(R.id.verify_code_et)).setText(server.lastCode("carol@example.com"));
        stepTwo.findViewById(R.id.next_btn).performClick();

        Intent welcome = nextStartedActivity(stepTwo);
        assertEquals(RetrieveSuccessWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The account must exist on the server under the email, not only show as a success screen.
        assertNotNull(server.findAccount("carol@example.com"));
    }

    @Test
    public void differentPasswordsAreRefused() {
        NewRegStepOneActivity stepOne = Robolectric.buildActivity(NewRegStepOneActivity.class).setup().get();
        fill(stepOne, "carol@example.com", "secret123", "secret124");
        pickArea(stepOne);
        stepOne.findViewById(R.id.next_btn).performClick();

        // The refusal shows as a toast carrying the password_no_equals text.
        assertEquals(stepOne.getString(R.string.password_no_equals), ShadowToast.getTextOfLatestToast());
        // Step two is never started, so no started intent is pending.
        assertNull(shadowOf(stepOne).getNextStartedActivity());
    }

    private static void fill(Activity a, String email, String pwd, String rePwd) {
        ((EditText) a.findViewById(R.id.email_et)).setText(email);
        ((EditText) a.findViewById(R.id.pwd_et)).setText(pwd);
        ((EditText) a.findViewById(R.id.re_pwd_et)).setText(rePwd);
    }

    /** Answers the region list as it answers a pick. */
    private static void pickArea(NewRegStepOneActivity a) {
        AreaItem area = new AreaItem();
        area.setId(1);
        area.setName("Home region");
        area.setTelephoneCode("1");
        // Calls onActivityResult directly with request code 1, RESULT_OK and the item under
        // "areaItem", so the region list screen itself never opens.
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("areaItem", area));
    }
}
