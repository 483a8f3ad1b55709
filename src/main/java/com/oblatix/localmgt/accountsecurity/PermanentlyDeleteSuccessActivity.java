/*
 * Confirmation screen shown after the account is deleted. The confirm button and the back key both
 * go through onBackPressed, which opens login and closes this screen.
 */
package com.oblatix.localmgt.accountsecurity;

import android.os.Bundle;
import android.view.View;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * 账号已永久删除: 确认后回到登录页.
 */
public class PermanentlyDeleteSuccessActivity extends RootActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permanently_delete_success);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.permanently_delete_success);
        // Confirm reuses onBackPressed, so both exits share one path to login.
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** The account is gone, so back leads to login, not to the pages before. */
    @Override
    public void onBackPressed() {
        ActivityUtils.goToLogin(this);
        finish();
    }
}
