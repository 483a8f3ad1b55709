/*
 * Shows the account's masked phone number or email and, on the next button, routes the user toward
 * a verification-code step to change it. onCreate reads a serialized UserInfo from the launch
 * extras through init, picks phone or email wording from its flag, and only then wires the button.
 * onClick chooses a screen from which masked contacts are present. If both are present it goes
 * straight to SelectVerifyCodeActivity; if only one is present it first asks for confirmation in a
 * dialog and then opens VerifyCodeActivity. The incoming extras bundle is forwarded on every path.
 */
package com.oblatix.accountmgt;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.widget.TitleBar;
import com.videogo.widget.dialog.EZDialog;

/**
 * 账号修改确认页面
 */
public class AccountModifyConfirmActivity extends RootActivity implements View.OnClickListener {

    /**
     * Launch extras, kept so they can be copied into each following Intent.
     */
    private Bundle mBundle;
    private UserInfo mUserInfo = null; // 注册用户信息
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.key_text)
    TextView mKeyTV;
    @BindView(R.id.value_text)
    TextView mValueTV;
    @BindView(R.id.next_btn)
    Button mNextBtn;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_modify_confirm);
        ButterKnife.bind(this);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        init();
        // init has already called finish when no UserInfo arrived, and returning here avoids
        // dereferencing null. The button listener is never set in that case, so onClick can rely
        // on mUserInfo being present.
        if (mUserInfo == null) {
            return;
        }
        mNextBtn.setOnClickListener(this);
        // Flag 11 selects phone wording and flag 17 selects email wording; any other flag leaves
        // the layout's default texts in place.
        if(mUserInfo.getFlag() == 11){
            mTitleBar.setTitle(R.string.register_phone_no);
            mKeyTV.setText(R.string.register_phone_no);
            mValueTV.setText(mUserInfo.getConfusedPhone());
            mNextBtn.setText(R.string.change_phonenumber);
        }else if(mUserInfo.getFlag() == 17) {
            mTitleBar.setTitle(R.string.email);
            mKeyTV.setText(R.string.email);
            mValueTV.setText(mUserInfo.getConfusedEmail());
            mNextBtn.setText(R.string.change_email);
        }

        findViews();
        initUI();
        setListener();
    }

    /**
     * 初始化，解析传递过来的参数
     */
    private void init() {
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // getSerializable yields null for a missing key, which leads to finish below.
            mUserInfo = (UserInfo) mBundle.getSerializable("userInfo");
        }

        if(mUserInfo == null) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.next_btn) {
            // When both masked values are non-empty, no dialog is shown and
            // SelectVerifyCodeActivity receives the same extras. When neither is set, the click
            // does nothing.
            if(!TextUtils.isEmpty(mUserInfo.getConfusedEmail()) && !TextUtils.isEmpty(mUserInfo.getConfusedPhone())) {
                Intent intent = new Intent(AccountModifyConfirmActivity.this, SelectVerifyCodeActivity.class);
                intent.putExtras(mBundle);
                startActivity(intent);
            }else if(!TextUtils.isEmpty(mUserInfo.getConfusedEmail())) {
                final EZDialog.Builder builder = new EZDialog.Builder(this);
                // cancelable is cleared and Cancel has no listener, so only Confirm starts the
                // next screen.
                builder.cancelable = false;
                EZDialog.Builder titledBuilder = builder.setTitle(R.string.ensure_modify_email);
                titledBuilder.message = String.format(getString(R.string.send_verification_to_mailbox), mUserInfo.getConfusedEmail());
                titledBuilder.addButton(R.string.cancel, null)
                        .addButtonWithType(-1, R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(AccountModifyConfirmActivity.this, VerifyCodeActivity.class);
                                // The verify screen gets the masked email, the incoming extras, a
                                // business type naming the old-email check, and a purpose number
                                // taken from the flag. Flag 11 gives 25 and flag 17 gives 26,
                                // while any other flag adds no purpose extra.
                                intent.putExtra("com.mculaviewoneEXTRA_PHONE_OR_EMAIL_INFO", mUserInfo.getConfusedEmail());
                                intent.putExtras(mBundle);
                                intent.putExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_BIZ_TYPE", "UPDATE_VALIDATE_OLD_EMAIL");
                                 if(mUserInfo.getFlag() == 11){
                                     intent.putExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_PURPOSE", 25);
                                 }else if(mUserInfo.getFlag() == 17) {
                                     intent.putExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_PURPOSE", 26);
                                 }
                                startActivity(intent);
                            }
                        })
                        .showDialog();
            }else if(!TextUtils.isEmpty(mUserInfo.getConfusedPhone())) {
                final EZDialog.Builder builder = new EZDialog.Builder(this);
                builder.cancelable = false;
                EZDialog.Builder titledBuilder = builder.setTitle(R.string.ensure_modify_phone);
                titledBuilder.message = String.format(getString(R.string.send_verification_to_phone_no), mUserInfo.getConfusedPhone());
                titledBuilder.addButton(R.string.cancel, null)
                        .addButtonWithType(-1, R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(AccountModifyConfirmActivity.this, VerifyCodeActivity.class);
                                intent.putExtra("com.mculaviewoneEXTRA_PHONE_OR_EMAIL_INFO", mUserInfo.getConfusedPhone());
                                // These are the same extras as the email branch, but with the
                                // masked phone and the old-phone business type. Here putExtras
                                // runs after the two explicit extras, so an entry with a matching
                                // key in mBundle would replace them.
                                intent.putExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_BIZ_TYPE", "UPDATE_VALIDATE_OLD_PHONE");
                                intent.putExtras(mBundle);
                                if(mUserInfo.getFlag() == 11){
                                    intent.putExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_PURPOSE", 25);
                                }else if(mUserInfo.getFlag() == 17) {
                                    intent.putExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_PURPOSE", 26);
                                }
                                startActivity(intent);
                            }
                        })
                        .showDialog();
            }

        }
    }

    private void findViews() {
    }

    private void initUI() {
    }

    private void setListener() {
    }
}
