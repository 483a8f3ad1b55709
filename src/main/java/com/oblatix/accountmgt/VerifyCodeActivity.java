/*
 * Drives one screen that requests and then checks a verification code, with the flow chosen by the
 * biz-type extra: validating the old or new phone or email, deleting the account, or adding an
 * alarm contact. onCreate reads the intent extras into fields, sets the texts and asks
 * VerifyCodePresenter for a code, and the presenter answers through the VerifyCodeContract.View
 * callbacks here. After a successful check, the old-phone and old-email flows hand the checked
 * code and its biz type to InputPhoneEmailActivity. The new-phone and new-email flows read those
 * values back from their own extras and send both codes to the server in one modify call, while
 * the delete flow calls deleteUsers and the alarm-contact flow returns RESULT_OK.
 */
package com.oblatix.accountmgt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatix.R;
import com.oblatix.localmgt.accountsecurity.PermanentlyDeleteSuccessActivity;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.util.LocalInfo;

public class VerifyCodeActivity extends BaseVerifyV3Activity implements VerifyCodeContract.View {
    private static final String TAG = "VerifyCodeActivity";

    private VerifyCodePresenter mPresenter;
    /**
     * Target phone number or email from the intent, shown as the sub-tip; for the NEW types and
     * ADD_ALARM_CONTACT it is also sent with every request as the destination.
     */
    private String mEmailOrPhone;
    /**
     * Code already checked in the earlier old-phone or old-email step, carried in by extra; it is
     * read only when calling modifyUserPhone or modifyUserEmail.
     */
    private String mOldCheckcode;

    /**
     * Selects the flow; every branch compares it case-insensitively, so a null or unmatched extra
     * makes onCreate, onNextClick and regetVerifyCode do nothing beyond setting the title.
     */
    private String mType = "";
    private String mOldBizType;
    /**
     * Read only for USER_DELETE: 28 picks the phone tip, 29 picks the mailbox tip, and any other
     * value, including the default 0 when the extra is absent, calls finish().
     */
    private int mSendto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the branches below because each branch immediately asks
        // it to send a code.
        setPresenter(new VerifyCodePresenter(this, this));
        mEmailOrPhone = getIntent().getStringExtra("com.mculaviewoneEXTRA_PHONE_OR_EMAIL_INFO");
        mOldCheckcode = getIntent().getStringExtra("com.mculaviewoneEXTRA_OLD_VERIFYCODE");
        mOldBizType = getIntent().getStringExtra("com.mculaviewoneEXTRA_OLD_VERIFYCODE_BIZ_TYPE");
        mType = getIntent().getStringExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_BIZ_TYPE");

        setTitle(R.string.register_input_verify_code);
        // OLD types and USER_DELETE request a code with the type alone, without mEmailOrPhone; NEW
        // types and ADD_ALARM_CONTACT pass mEmailOrPhone as the target through the two-argument
        // getVerifyCode.
        if ("UPDATE_VALIDATE_OLD_PHONE".equalsIgnoreCase(mType)) {
            setTip(getString(R.string.verify_code_sent_to_phonenumber));
            setSubTip(mEmailOrPhone);
            setNext(R.string.next_button_txt);
            getPresenter().getVerifyCode(mType);
        } else if ("UPDATE_VALIDATE_OLD_EMAIL".equalsIgnoreCase(mType)) {
            setTip(getString(R.string.verify_code_sent_to_mailbox));
            setSubTip(mEmailOrPhone);
            setNext(R.string.next_button_txt);
            getPresenter().getVerifyCode(mType);
        } else if ("UPDATE_VALIDATE_NEW_PHONE".equalsIgnoreCase(mType)) {
            setTip(getString(R.string.verify_code_sent_to_new_phonenumber));
            setSubTip(mEmailOrPhone);
            setNext(R.string.complete_txt);
            getPresenter().getVerifyCode(mEmailOrPhone, mType);
        } else if ("UPDATE_VALIDATE_NEW_EMAIL".equalsIgnoreCase(mType)) {
            setTip(getString(R.string.verify_code_sent_to_new_mailbox));
            setSubTip(mEmailOrPhone);
            setNext(R.string.complete_txt);
            getPresenter().getVerifyCode(mEmailOrPhone, mType);
        } else if ("USER_DELETE".equalsIgnoreCase(mType)) {
            mSendto = getIntent().getIntExtra("com.mculaviewoneEXTRA_VERIFYCODE_SEND_TO", 0);
            if (mSendto == 0) {
                finish();
            }
            if (mSendto == 28) {
                setTip(getString(R.string.verify_code_sent_to_phonenumber));
            } else if (mSendto == 29) {
                setTip(getString(R.string.verify_code_sent_to_mailbox));
            } else {
                finish();
            }
            setSubTip(mEmailOrPhone);
            setNext(R.string.complete_txt);
            getPresenter().getVerifyCode(mType);
        } else if ("ADD_ALARM_CONTACT".equalsIgnoreCase(mType)) {
            setTip(getString(R.string.receiver_send_message_hint));
            setSubTip(mEmailOrPhone);
            setNext(R.string.confirm);
            getPresenter().getVerifyCode(mEmailOrPhone, mType);
        }
    }

    @Override
    protected void onTitlteBackClick() {
        onBackPressed();
    }

    @Override
    public void onNextClick() {
        // An empty target for OLD types and USER_DELETE makes the presenter call
        // UserApi.checkVerifyCode, while a non-empty target makes it call checkServiceCheckCode;
        // the code comes from the base class input.
        if ("UPDATE_VALIDATE_OLD_PHONE".equalsIgnoreCase(mType)) {
            getPresenter().checkVerifyCode("", getVerifyCode(), mType);
        } else if ("UPDATE_VALIDATE_OLD_EMAIL".equalsIgnoreCase(mType)) {
            getPresenter().checkVerifyCode("", getVerifyCode(), mType);
        } else if ("UPDATE_VALIDATE_NEW_PHONE".equalsIgnoreCase(mType)) {
            getPresenter().checkVerifyCode(mEmailOrPhone, getVerifyCode(), mType);
        } else if ("UPDATE_VALIDATE_NEW_EMAIL".equalsIgnoreCase(mType)) {
            getPresenter().checkVerifyCode(mEmailOrPhone, getVerifyCode(), mType);
        } else if ("USER_DELETE".equalsIgnoreCase(mType)) {
            getPresenter().checkVerifyCode("", getVerifyCode(), mType);
        } else if ("ADD_ALARM_CONTACT".equalsIgnoreCase(mType)) {
            getPresenter().checkVerifyCode(mEmailOrPhone, getVerifyCode(), mType);
        }
    }

    @Override
    public void regetVerifyCode() {
        // Repeats the same request onCreate made for this type, so a resent code goes through the
        // same API call and target as the first one.
        if ("UPDATE_VALIDATE_OLD_PHONE".equalsIgnoreCase(mType) || "UPDATE_VALIDATE_OLD_EMAIL".equalsIgnoreCase(mType)) {
            getPresenter().getVerifyCode(mType);
        } else if ("UPDATE_VALIDATE_NEW_PHONE".equalsIgnoreCase(mType) || "UPDATE_VALIDATE_NEW_EMAIL".equalsIgnoreCase(mType)) {
            getPresenter().getVerifyCode(mEmailOrPhone, mType);
        } else if ("USER_DELETE".equalsIgnoreCase(mType)) {
            getPresenter().getVerifyCode(mType);
        } else if ("ADD_ALARM_CONTACT".equalsIgnoreCase(mType)) {
            getPresenter().getVerifyCode(mEmailOrPhone, mType);
        }
    }

    @Override
    public void checkVerifyCodeFail(int errorCode, String errorMsg) {
        // errorMsg is ignored here; the toast is chosen from the error code alone.
        handleChcekFail(errorCode);
    }

    @Override
    public void checkVerifyCodeSuccess() {
        // OLD types forward every extra of this intent, plus the checked code and its biz type,
        // under the same keys onCreate reads into mOldCheckcode and mOldBizType; this activity is
        // not finished, so it stays on the back stack.
        if ("UPDATE_VALIDATE_OLD_PHONE".equalsIgnoreCase(mType)) {
            Intent intent = new Intent(this, InputPhoneEmailActivity.class);
            intent.putExtras(getIntent().getExtras());
            intent.putExtra("com.mculaviewoneEXTRA_OLD_VERIFYCODE_BIZ_TYPE", "UPDATE_VALIDATE_OLD_PHONE");
            intent.putExtra("com.mculaviewoneEXTRA_OLD_VERIFYCODE", getVerifyCode());
            startActivity(intent);
        } else if ("UPDATE_VALIDATE_OLD_EMAIL".equalsIgnoreCase(mType)) {
            Intent intent = new Intent(this, InputPhoneEmailActivity.class);
            intent.putExtras(getIntent().getExtras());
            intent.putExtra("com.mculaviewoneEXTRA_OLD_VERIFYCODE_BIZ_TYPE", "UPDATE_VALIDATE_OLD_EMAIL");
            intent.putExtra("com.mculaviewoneEXTRA_OLD_VERIFYCODE", getVerifyCode());
            startActivity(intent);
        } else if ("UPDATE_VALIDATE_NEW_PHONE".equalsIgnoreCase(mType)) {
            // NEW types send the old step's biz type and code together with the new code, and the
            // result arrives in the matching modify success or failure callback.
            getPresenter().modifyUserPhone(mEmailOrPhone, mOldBizType, mOldCheckcode, getVerifyCode());
        } else if ("UPDATE_VALIDATE_NEW_EMAIL".equalsIgnoreCase(mType)) {
            getPresenter().modifyUserEmail(mEmailOrPhone, mOldBizType, mOldCheckcode, getVerifyCode());
        } else if ("USER_DELETE".equalsIgnoreCase(mType)) {
            getPresenter().deleteUsers(getVerifyCode());
        } else if ("ADD_ALARM_CONTACT".equalsIgnoreCase(mType)) {
            // A successful check alone completes the alarm-contact flow, with no further server
            // call before RESULT_OK is returned to the caller.
            showToast(R.string.check_pin_success);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void getVerifyCodeFail(int errorCode, String errorMsg) {
        // After the failure toast, the reget control is enabled again; a successful send calls
        // startTimer instead.
        handleGetCheckCodeFail(errorCode);
        enableRegetVerifyCode();
    }

    @Override
    public void getVerifyCodeSuccess() {
        startTimer();
    }

    @Override
    public void modifyPhoneSuccess() {
        showToast(R.string.modify_phone_success);
        // The stored user name is compared with the cached phone before setPhone overwrites it:
        // when they match case-insensitively, the user name becomes the new phone, and a user name
        // equal to the email or anything else is left unchanged. The updated cached info is then
        // saved locally.
        UserInfo userInfo = AccountMgtCtrl.getInstance().getCachedUserInfo();
        String m = LocalInfo.getInstance().getUserName();
        if (!TextUtils.isEmpty(userInfo.getPhone()) && userInfo.getPhone().equalsIgnoreCase(m)) {
            if("UPDATE_VALIDATE_NEW_PHONE".equalsIgnoreCase(mType)){
                LocalInfo.getInstance().setUserName(mEmailOrPhone);
            }
        }
        userInfo.setPhone(mEmailOrPhone);
        AccountMgtCtrl.getInstance().saveUserInfo(userInfo);

        Intent intent = new Intent(this, AccountMgtActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing AccountMgtActivity in the task and
        // removes the activities above it, including the earlier verification screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void modifyPhoneFail(int errorCode, String errorMsg) {
        // 101006 gets the same toast that handleGetCheckCodeFail shows for it; any other code
        // shows the server message with the code appended, for example message "fail" and code 5
        // give "fail5", or the code alone when the message is empty.
        if (errorCode == 101006) {
            showToast(R.string.register_get_only_once);
            return;
        } else {
            if(!TextUtils.isEmpty(errorMsg)){
                showToast(errorMsg + errorCode);
            }else{
                showToast("" + errorCode);
            }
        }
    }

    @Override
    public void modifyEmailSuccess() {
        showToast(R.string.modify_email_success);
        UserInfo userInfo = AccountMgtCtrl.getInstance().getCachedUserInfo();
        String m = LocalInfo.getInstance().getUserName();
        // Same ordering as modifyPhoneSuccess: the email is compared with the stored user name
        // before setEmail replaces it, so a login by the old email switches to the new one.
        if (!TextUtils.isEmpty(userInfo.getEmail()) && userInfo.getEmail().equalsIgnoreCase(m)) {
            if("UPDATE_VALIDATE_NEW_EMAIL".equalsIgnoreCase(mType)){
                LocalInfo.getInstance().setUserName(mEmailOrPhone);
            }
        }
        userInfo.setEmail(mEmailOrPhone);
        AccountMgtCtrl.getInstance().saveUserInfo(userInfo);

        Intent intent = new Intent(this, AccountMgtActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void modifyEmailFail(int errorCode, String errorMsg) {
        // Mirrors modifyPhoneFail, but with 101026, the code handleGetCheckCodeFail maps to the
        // email-specific only-once toast.
        if (errorCode == 101026) {
            showToast(R.string.register_email_get_only_once);
            return;
        } else {
            if(!TextUtils.isEmpty(errorMsg)){
                showToast(errorMsg + errorCode);
            }else{
                showToast("" + errorCode);
            }
        }
    }

    @Override
    public void deleteUserFail(int errorCode, String errorMsg) {
        // The error code is passed as a format argument to the failure string, so it appears in
        // the toast.
        showToast(R.string.permanently_delete_fail, errorCode);
    }

    @Override
    public void deleteUserSuccess() {
        // Local credentials and account config are cleared only after the server accepted the
        // deletion, and then the success screen opens with CLEAR_TOP.
        LocalInfo.getInstance().setUserName("");
        LocalInfo.getInstance().setPassword("");
        AccountMgtCtrl.getInstance().resetConfig();

        Intent intent = new Intent(this, PermanentlyDeleteSuccessActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void handleChcekFail(int errorCode) {
        // Maps the error code of a failed check to a toast; any unlisted code, including the
        // presenter's 100000 fallback, shows the generic check-failed text.
        switch (errorCode) {
            case 101012:
                showToast(R.string.verify_code_invalid);
                break;

            case 101008:
                showToast(R.string.phone_num_illegal);
                break;

            case 101041:
                showToast(R.string.too_frequent_try_again);
                break;

            case 101043:
                showToast(R.string.register_code_reget_tip);
                break;

            case 101013:
                showToast(R.string.login_user_name_error);
                break;

            case 101011:
                showToast(R.string.register_verify_code_is_incorrect);
                break;

            default:
                showToast(R.string.verify_code_check_fail);
                break;
        }
    }

    private void handleGetCheckCodeFail(int errorCode) {
        // Maps the error code of a failed send to a toast; 101013 picks its text by
        // LocalInfo.isRussiaArea, and the default passes the code as a format argument, for
        // example 100000 when the error was not a VideoGoNetSDKException.
        switch (errorCode) {
            case 101013:
                if(LocalInfo.getInstance().isRussiaArea()){
                    showToast(R.string.login_user_name_error_russia);
                }else{
                    showToast(R.string.user_phone_not_exist);
                }
                break;

            case 101010:
                showToast(R.string.register_get_verify_code_fail);
                break;

            case 101006:
                showToast(R.string.register_get_only_once);
                break;

            case 101026:
                showToast(R.string.register_email_get_only_once);
                break;

            case 101041:
                showToast(R.string.too_frequent_try_again);
                break;

            case 99990:
                showToast(R.string.no_permission);
                break;

            default:
                showToast(R.string.register_get_verify_code_fail, errorCode);
                break;
        }
    }
}
