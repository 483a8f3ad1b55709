/*
 * Checks in Robolectric that the mobile data limit page shows the limit it was started with and
 * returns the edited limit as its result.
 */
package com.oblatix.localmgt.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.oblatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetWarnActivityTest {

    @Test
    /** The settings page opens this page with its limit; the new limit goes back to it. */
    public void theMobileDataLimitIsSetAndReturned() {
        // Started with flow_value 100, which must show as "100".
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NetWarnActivity.class).putExtra("flow_value", 100);
        NetWarnActivity a = Robolectric.buildActivity(NetWarnActivity.class, start).setup().get();
        EditText et = (EditText) a.findViewById(R.id.flow_et);
        assertEquals("100", et.getText().toString());
        et.setText("250");
        // Saving finishes the page at once with RESULT_OK. The typed 250 comes back as the int
        // extra flow_value, and the default of 0 makes a missing extra fail.
        a.findViewById(R.id.save_btn).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(250, shadowOf(a).getResultIntent().getIntExtra("flow_value", 0));
    }
}
