/*
 * Follows device password recovery by SMS in Robolectric. After HomeTestEnv logs in and the camera
 * list is refreshed, the decrypt page for HomeTestEnv.CAMERA moves on to the verify-code page. The
 * code the server recorded for the account's phone is typed in there, and the returned encryption
 * password is checked both in the page's result and in DevPwdUtil's storage.
 */
package com.oblatix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.DeviceSmsDecryptActivity;
import com.oblatix.message.HomeTestEnv;
import com.videogo.cameralist.CameraListCtrl;
import com.videogo.util.DevPwdUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceVerifyCodeActivityTest {
    /**
     * Set by the test's login and stopped in tearDown.
     */
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** The code sent to the account's phone gets the device's encryption password, which is kept. */
    @Test
    public void recoverDevicePasswordBySms() throws Exception {
        cloud = HomeTestEnv.login();
        // Refreshed before the decrypt page opens, so the app holds the account's cameras.
        CameraListCtrl.getInstance().refreshCameraList(true);
        DeviceSmsDecryptActivity decrypt = Robolectric.buildActivity(DeviceSmsDecryptActivity.class, new Intent()
                .putExtra("com.mculaviewone.EXTRA_DEVICE_ID", HomeTestEnv.CAMERA)).setup().get();
        // The decrypt page starts the verify page after its background work, hence the wait.
        Intent next = AccountTestSupport.nextStartedActivity(decrypt);
        assertEquals(DeviceVerifyCodeActivity.class.getName(), next.getComponent().getClassName());

        final DeviceVerifyCodeActivity verify = Robolectric.buildActivity(DeviceVerifyCodeActivity.class, next).setup().get();
        String tip = ((TextView) verify.findViewById(R.id.verify_code_tip_tv)).getText().toString();
        // The tip shows the phone number masked, and the tip text is printed if the check fails.
        assertTrue(tip, tip.contains("15****01"));
        ((EditText) verify.findViewById(R.id.verify_code_et)).setText(cloud.codes.get("15500000001"));
        verify.findViewById(R.id.next_btn).performClick();
        // With the right code the page finishes with RESULT_OK and returns ABCDEF as encryptKey.
        assertTrue(HomeTestEnv.waitFor(verify::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertEquals("ABCDEF", shadowOf(verify).getResultIntent().getStringExtra("encryptKey"));
        // The same password is then read back from DevPwdUtil for the camera.
        assertEquals("ABCDEF", DevPwdUtil.getDevicePassword(RuntimeEnvironment.getApplication(), HomeTestEnv.CAMERA, "", 0));
    }
}
