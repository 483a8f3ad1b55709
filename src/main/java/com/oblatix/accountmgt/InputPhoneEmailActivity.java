/*
 * Asks the user for a new phone number or email address as the first step of changing it, choosing
 * the mode from the purpose extra. Next is enabled while the field has any text, and it opens
 * VerifyCodeActivity. That call passes on all incoming extras plus the entered value and the
 * business type. For a phone number, the area code picked in AreaSelectActivity is put in front of
 * the number. Back returns to AccountMgtActivity.
 */
package com.oblatix.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

public class InputPhoneEmailActivity extends RootActivity {

    private static final String TAG = "InputPhoneEmailActivity";

    @BindView(R.id.title_bar)
    TitleBar mTitlebar;
    @BindView(R.id.info_tip_tv)
    TextView mInfoTipTV;
    @BindView(R.id.info_et)
    EditText mInfoEt;
    @BindView(R.id.next_btn)
    Button mNextBtn;
    @BindView(R.id.area_code_text)
    TextView mAreaCodeTv;

    private int purpose;
    private String mType = "";     //获取验证码的业务类型
    private VerifyCodePresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_phone_email_page);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Purpose 25 edits the phone number and 26 the email; any other value closes the screen.
        purpose = intent.getIntExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_PURPOSE", 0);

        mTitlebar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (25 == purpose){
            mTitlebar.setTitle(R.string.modify_phonenumber);
            mInfoTipTV.setText(R.string.input_new_phone);
            mType = "UPDATE_VALIDATE_NEW_PHONE";
            mInfoEt.setInputType(InputType.TYPE_CLASS_PHONE);
            mAreaCodeTv.setVisibility(View.VISIBLE);
        }else if(26 == purpose){
            mTitlebar.setTitle(R.string.modify_email);
            mInfoTipTV.setText(R.string.input_new_email);
            mType = "UPDATE_VALIDATE_NEW_EMAIL";
            mInfoEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mAreaCodeTv.setVisibility(View.GONE);
        }else {
            // finish() does not return, so the text watcher below is still attached.
            finish();
        }

        mInfoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty text enables Next; the format of the phone number or email is not
                // checked here.
                if (!TextUtils.isEmpty(charSequence.toString())){
                    mNextBtn.setEnabled(true);
                }else {
                    mNextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing AccountMgtActivity by removing the
        // screens above it, and this screen is also finished.
        Intent intent = new Intent(this,AccountMgtActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.next_btn)
    public void onNextBtnClick(View view){
        // The value is trimmed. For a phone number the area code goes in front with no separator,
        // so areaCode "1" and input "5551234" give "15551234".
        String info = mInfoEt.getText().toString().trim();
        LogUtil.debugLog(TAG,"info");
        // jump to verify code page
        Intent intent = new Intent(this,VerifyCodeActivity.class);
        intent.putExtras(getIntent().getExtras());
        if (25 == purpose){
            intent.putExtra("com.mculaviewoneEXTRA_PHONE_OR_EMAIL_INFO",areaCode+info);
        }else if(26 == purpose){
            intent.putExtra("com.mculaviewoneEXTRA_PHONE_OR_EMAIL_INFO",info);
        }
        intent.putExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_BIZ_TYPE",mType);
        startActivity(intent);
    }

    /**
     * Area code used until one is picked. It is stored without the "+" that mAreaCodeTv shows.
     */
    private String areaCode = "1";
    private static final int REQUEST_CODE_AREA = 1;
    @OnClick(R.id.area_code_text)
    public void onAreaCodeTvClick(View view){
        Intent intent = new Intent(this,AreaSelectActivity.class);
        intent.putExtra("requestCode",AreaSelectActivity.REGIONNUM_REQUEST);
        startActivityForResult(intent,REQUEST_CODE_AREA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the area picker is used, and a missing AreaItem keeps the
        // current area code.
        if (REQUEST_CODE_AREA == requestCode && RESULT_OK == resultCode){
            AreaItem areaItem = (AreaItem) data.getSerializableExtra("areaItem");
            if (areaItem != null){
                areaCode = areaItem.getTelephoneCode();
                mAreaCodeTv.setText("+"+areaCode);
            }
        }
    }
}
