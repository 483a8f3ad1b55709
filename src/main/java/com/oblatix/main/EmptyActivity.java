package com.oblatix.main;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened instead of the main tab when the main tab already runs: it closes at once, so the task
 * comes to the front with the main tab on top.
 */
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
