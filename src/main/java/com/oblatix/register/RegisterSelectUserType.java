/*
 * Lets the user pick one of two registration paths and opens the matching first screen. Tapping
 * the family_type view opens area selection, which is told to forward to RegisterPhoneStep with
 * user_type 1. Tapping enterprise_type opens NewRegStepOneActivity directly. Both paths copy the
 * OAuth login extra from the incoming intent so it travels on through registration. The title bar
 * back button and the hardware back key both lead to the same abort dialog, and every finish plays
 * the fade-down exit animation.
 */
package com.oblatix.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.oblatix.R;
import com.oblatix.accountmgt.AreaSelectActivity;
import com.oblatix.register.onestep.RegisterPhoneStep;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * <p>
 * 选择注册类型，现在有两种注册方式，企业注册与个人注册。
 */
public class RegisterSelectUserType extends RootActivity implements
        View.OnClickListener {

    /**
     * Bound to the enterprise_type view in findViews, while mMobileRigister is bound to
     * family_type.
     */
    private View mEmailRigister;
    private View mMobileRigister;

    /**
     * findViews must run before setListerners, otherwise both fields are still null when the
     * listeners are attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_type_page);
        initTitleBar();

        findViews();
        setListerners();
    }

    private void setListerners() {
        mMobileRigister.setOnClickListener(this);
        mEmailRigister.setOnClickListener(this);

    }

    private void findViews() {
        mMobileRigister = findViewById(R.id.family_type);
        mEmailRigister = findViewById(R.id.enterprise_type);
    }

    private void initTitleBar() {
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.guide_register);
        mTitleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAbortDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.family_type:
            goMobileRegiser();
            break;
        case R.id.enterprise_type:
            gotoStepOne();
            break;
        default:
            break;
        }
    }

    private void goMobileRegiser() {
        Intent intent = new Intent(this, AreaSelectActivity.class);
        // AreaSelectActivity receives the request code and the class to open after an area is
        // chosen, so the phone step is reached through it rather than started here.
        intent.putExtra("requestCode",
                AreaSelectActivity.REGISTER_REQUEST);
        intent.putExtra("forwardClass", RegisterPhoneStep.class);
        // Passes the caller's OAuth string along unchanged, or null if the caller supplied none.
        intent.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH", getIntent()
                .getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
        intent.putExtra("user_type", 1);
        startActivity(intent);
    }

    private void gotoStepOne() {
        Intent goStepOne = new Intent(this, NewRegStepOneActivity.class);
        goStepOne.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH", getIntent()
                .getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
        startActivity(goStepOne);
    }

    private void showAbortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.register_abort_dialog_content));
        builder.setTitle(getString(R.string.register_abort_dialog_title));
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The dialog is dismissed only while the activity is not already
                        // finishing, and finish is called in both cases, closing this screen.
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        finish();
                    }
                });

        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                });

        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means this screen never closes on back without confirmation in
        // the abort dialog; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAbortDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every exit through finish, including the dialog's confirm, uses no enter animation and a
     * fade-down exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);

    }

}
