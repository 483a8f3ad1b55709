/*
 * Walks phone registration through its three screens: the number, the SMS code, then the username
 * and password. Each screen is built with setup() from the intent the previous one started, before
 * its fields are filled and its button clicked, and nextStartedActivity from AccountTestSupport
 * yields that intent. The test ends by checking that the server holds an account carrying the full
 * phone number.
 */
package com.oblatix.register.onestep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
import org.robolectric.RuntimeEnvironment;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class RegisterByPhoneTest extends AccountTestSupport {


    /** From the phone page as the region list opens it, through the SMS code, to the new account. */
    @Test
    public void registerByPhoneCreatesTheAccount() throws Exception {
        AreaItem area = new AreaItem();
        area.setId(1);
        area.setName("Home region");
        area.setTelephoneCode("1");
        // The phone step opens with the region already attached under "areaItem", so no region
        // pick happens here.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RegisterPhoneStep.class)
                .putExtra("areaItem", area);
        RegisterPhoneStep phoneStep = Robolectric.buildActivity(RegisterPhoneStep.class, start).setup().get();
        ((EditText) phoneStep.findViewById(R.id.tel_no_et)).setText("5550002222");
        phoneStep.findViewById(R.id.register_verify_btn).performClick();

        Intent verify = nextStartedActivity(phoneStep);
        assertEquals(RegisterVerifyStep.class.getName(), verify.getComponent().getClassName());
        RegisterVerifyStep verifyStep = Robolectric.buildActivity(RegisterVerifyStep.class, verify).setup().get();
        ((EditText) verifyStep.findViewById(R.id.verify_code_et)).setText(server.lastCode("15550002222"));
        verifyStep.findViewById(R.id.register_verify_next_btn).performClick();

        Intent password = nextStartedActivity(verifyStep);
        assertEquals(RegisterSetPasswdStep.class.getName(), password.getComponent().getClassName());
        RegisterSetPasswdStep passwordStep = Robolectric.buildActivity(RegisterSetPasswdStep.class, password).setup().get();
        ((EditText) passwordStep.findViewById(R.id.username_et)).setText("bobsmith");
        ((EditText) passwordStep.findViewById(R.id.password_et)).setText("secret123");
        ((EditText) passwordStep.findViewById(R.id.confirmpsw_et)).setText("secret123");
        passwordStep.findViewById(R.id.complete_btn).performClick();

        Intent welcome = nextStartedActivity(passwordStep);
        assertEquals(RetrieveSuccessWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The account is found by the username set on the last screen. Its phone is the joined
        // number, which shows that the region code and the number reached the server together.
        assertNotNull(server.findAccount("bobsmith"));
        assertEquals("15550002222", server.findAccount("bobsmith").phone);
    }
}
