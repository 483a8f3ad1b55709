/*
 * Collects an email, a password typed twice, an optional referral and an area picked on a separate
 * screen. It checks these locally in a fixed order and hands them to the second registration step
 * as intent extras. The area result comes back through onActivityResult and is stored in
 * mAreaItem, which goStepTwo needs before it will move on.
 */
package com.oblatix.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.accountmgt.AreaSelectActivity;
import com.videogo.exception.ExtraException;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.util.LocalValidate;
import com.videogo.widget.TitleBar;

/**
 * 邮箱注册第一步: 填写邮箱、密码、地区, 下一步在 {@link NewRegStepTwoActivity} 获取并填写邮箱验证码.
 */
public class NewRegStepOneActivity extends RootActivity implements View.OnClickListener {

    /**
     * Matches the area picker's result in onActivityResult.
     */
    private static final int REQUEST_CODE_AREA = 1;

    private EditText mEmailEt;
    private EditText mPwdEt;
    private EditText mRePwdEt;
    private EditText mReferralEt;
    private TextView mAreaTv;
    /**
     * Set only by a successful area pick. While it is null, goStepTwo stops at the area check.
     */
    private AreaItem mAreaItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newreg_onestep_aty);

        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar_tb);
        titleBar.setTitle(R.string.registration_step_title);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmailEt = (EditText) findViewById(R.id.email_et);
        mPwdEt = (EditText) findViewById(R.id.pwd_et);
        mRePwdEt = (EditText) findViewById(R.id.re_pwd_et);
        mReferralEt = (EditText) findViewById(R.id.referral_et);
        mAreaTv = (TextView) findViewById(R.id.area_tv);
        mAreaTv.setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area_tv:
                Intent intent = new Intent(this, AreaSelectActivity.class);
                // Passes AreaSelectActivity.REGIONNUM_REQUEST as the "requestCode" extra. This is
                // separate from REQUEST_CODE_AREA, which routes the result back here.
                intent.putExtra("requestCode", AreaSelectActivity.REGIONNUM_REQUEST);
                startActivityForResult(intent, REQUEST_CODE_AREA);
                break;
            case R.id.next_btn:
                goStepTwo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves the earlier area and its label
        // unchanged.
        if (requestCode == REQUEST_CODE_AREA && resultCode == RESULT_OK && data != null) {
            mAreaItem = (AreaItem) data.getSerializableExtra(AreaSelectActivity.EXTRA_KEY.AREAITEM);
            if (mAreaItem != null) {
                mAreaTv.setText(mAreaItem.getName());
            }
        }
    }

    /** Checks the form in order; the first failure shows its toast and stops. */
    private void goStepTwo() {
        // The email is trimmed but the password is not, so spaces in a password are kept and must
        // match exactly.
        String email = mEmailEt.getText().toString().trim();
        String pwd = mPwdEt.getText().toString();
        try {
            LocalValidate.validateEmail(email);
        } catch (ExtraException e) {
            // Error code 410036 selects the empty-email message; any other validation error shows
            // the invalid-email message.
            showToast(e.getErrorCode() == 410036 ? R.string.email_info_is_null : R.string.email_info_is_invalidate);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.login_password_is_null);
            return;
        }
        // Compared exactly, case and spaces included, against the untrimmed confirmation field.
        if (!pwd.equals(mRePwdEt.getText().toString())) {
            showToast(R.string.password_no_equals);
            return;
        }
        if (mAreaItem == null) {
            showToast(R.string.please_select_area);
            return;
        }
        Intent intent = new Intent(this, NewRegStepTwoActivity.class);
        intent.putExtra("NEWREG_EMAIL", email);
        intent.putExtra("NEWREG_PWD", pwd);
        // The area id is sent as a string, not a number.
        intent.putExtra("NEWREG_AREAID", String.valueOf(mAreaItem.getId()));
        // Passed as typed and may be empty.
        intent.putExtra("NEWREG_REF", mReferralEt.getText().toString());
        // Forwards this extra from the intent that opened this screen; it is null when that intent
        // lacks it.
        intent.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH"));
        // This activity is not finished, so going back from step two returns to the filled form.
        startActivity(intent);
    }
}
