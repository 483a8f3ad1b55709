/*
 * Shows a masked phone number and a masked email address read from the UserInfo passed in the
 * intent extras, and lets the user pick one as the verification channel, starting with email. The
 * chosen channel is kept in mType by updateSelectImg. The next button forwards every incoming
 * extra to VerifyCodeActivity, adding the channel's business type and masked address and, for some
 * user flags, a purpose code. Without a UserInfo the screen closes at once.
 */
package com.oblatix.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.widget.TitleBar;

/**
 * 选择验证码类型
 */
public class SelectVerifyCodeActivity extends RootActivity implements View.OnClickListener {
    private static final String TAG = "SelectVerifyCodeActivity";
    private Bundle mBundle;
    private String mType; //验证码验证方式
    private UserInfo mUserInfo; //保存的用户信息

    @BindView(R.id.next_btn)
    Button mNextBtn; //下一步按钮
    @BindView(R.id.email_layout)
    ViewGroup mEmailLayout;
    @BindView(R.id.phone_layout)
    ViewGroup mPhoneLayout;
    @BindView(R.id.email_select_img)
    ImageView mEmailSelectImg; //邮箱是否选中图标
    @BindView(R.id.phone_select_img)
    ImageView mPhoneSelectImg; //手机号是否选中
    @BindView(R.id.email_tv)
    TextView mEmailTV; //邮箱
    @BindView(R.id.phone_tv)
    TextView mPhoneTV; //手机号
    @BindView(R.id.tip_tv)
    TextView mTipTV;
    @BindView(R.id.tip2_tv)
    TextView mTip2TV;
    @BindView(R.id.title_bar)
    TitleBar mTiTleBar; //标头


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_verifycode);

        ButterKnife.bind(this);

        mTiTleBar.setTitle(R.string.title_select_verification_mode);
        mTiTleBar.addBackButton();

        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // The UserInfo must be stored under the "userInfo" key; without it the screen finishes
            // before any listeners or text are set.
            mUserInfo = (UserInfo) mBundle.getSerializable("userInfo");
        }
        if (mUserInfo == null) {
            finish();
            return;
        }

        mEmailLayout.setOnClickListener(this);

        mPhoneTV.setText(String.format(getString(R.string.send_sms_checkcode), mUserInfo.getConfusedPhone()));
        mEmailTV.setText(String.format(getString(R.string.send_email), mUserInfo.getConfusedEmail()));
        // Email is preselected, so mType already holds a value even if the user never taps a row.
        updateSelectImg(mEmailLayout);
    }

    private void updateSelectImg(View view) {
        if (view == mEmailLayout) {
            mEmailSelectImg.setVisibility(View.VISIBLE);
            mPhoneSelectImg.setVisibility(View.INVISIBLE);
            // mType is the business-type string sent to the next screen; it switches with the
            // visible check icon, so the two always agree.
            mType = "UPDATE_VALIDATE_OLD_EMAIL";
        } else if (view == mPhoneLayout) {
            mEmailSelectImg.setVisibility(View.INVISIBLE);
            mPhoneSelectImg.setVisibility(View.VISIBLE);
            mType = "UPDATE_VALIDATE_OLD_PHONE";
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mEmailLayout) {
            updateSelectImg(mEmailLayout);
        } else if (v == mPhoneLayout) {
            updateSelectImg(mPhoneLayout);
        } else if (v == mNextBtn) {

            Intent intent = new Intent(SelectVerifyCodeActivity.this, VerifyCodeActivity.class);
            // Copies all incoming extras, including "userInfo", so the next screen gets the same
            // UserInfo.
            intent.putExtras(mBundle);
            // 根据用户信息标志，设置获取验证码的用途
            if (mUserInfo.getFlag() == 11) {
                intent.putExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_PURPOSE", 25);
            } else if (mUserInfo.getFlag() == 17) {
                intent.putExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_PURPOSE", 26);
            }

            // Calling equalsIgnoreCase on the constant means a null mType simply matches neither
            // branch instead of throwing.
            if ("UPDATE_VALIDATE_OLD_PHONE".equalsIgnoreCase(mType)) { // 旧手机
                intent.putExtra("com.mculaviewoneEXTRA_OLD_VERIFYCODE_BIZ_TYPE", mType);
                intent.putExtra("com.mculaviewoneEXTRA_PHONE_OR_EMAIL_INFO", mUserInfo.getConfusedPhone());
            } else if ("UPDATE_VALIDATE_OLD_EMAIL".equalsIgnoreCase(mType)) { // 旧邮箱
                intent.putExtra("com.mculaviewoneEXTRA_PHONE_OR_EMAIL_INFO", mUserInfo.getConfusedEmail());
                intent.putExtra("com.mculaviewoneEXTRA_OLD_VERIFYCODE_BIZ_TYPE", mType);
            }
            // 获取验证码类型
            intent.putExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_BIZ_TYPE", mType);
            startActivity(intent);
        }
    }
}
