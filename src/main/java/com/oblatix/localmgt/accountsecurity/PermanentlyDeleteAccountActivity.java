/*
 * Drives the first steps of deleting the account permanently. Tapping the delete button asks the
 * server whether this user can be deleted. On success, a confirmation dialog names where the code
 * will be sent, and confirming opens VerifyCodeActivity with extras for the destination and the
 * USER_DELETE business type. The user info comes from the AccountMgtCtrl cache when the activity
 * is created and supplies the e-mail or phone; without it the activity finishes. When the server
 * refuses, two specific error codes get their own messages, and any other failure gets a generic
 * message with the code.
 */
package com.oblatix.localmgt.accountsecurity;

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
import com.oblatix.accountmgt.VerifyCodeActivity;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.api.v3.UserApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;
import com.videogo.widget.dialog.EZDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PermanentlyDeleteAccountActivity extends RootActivity implements View.OnClickListener {
    private static final String TAG = "PermanentlyDeleteAccountActivity";

    @BindView(R.id.info_tv)
    TextView mInfoTV;

    @BindView(R.id.delete_btn)
    Button mDeleteBtn;

    @BindView(R.id.title_bar)
    TitleBar titleBar;


    /**
     * Read once in onCreate; showTipDialog takes the e-mail and phone from it.
     */
    private UserInfo mUserInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permanently_delete_account);
        ButterKnife.bind(this);
        initListener();
        mUserInfo = AccountMgtCtrl.getInstance().getCachedUserInfo();
        // With no cached user there is no address to send a code to, so the page closes; the
        // listeners were already attached above.
        if (mUserInfo == null) {
            finish();
        }
    }


    private void initListener() {
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDeleteBtn.setOnClickListener(this);
    }

    private void showTipDialog() {
        // E-mail takes priority: the phone branch runs only when the e-mail is empty, and if both
        // are empty no dialog appears.
        if (!TextUtils.isEmpty(mUserInfo.getEmail())) {
            EZDialog.Builder builder = new EZDialog.Builder(this);
            builder.cancelable = false;
            EZDialog.Builder titledBuilder = builder.setTitle(R.string.ensure_permanently_delete);
            // The e-mail address is inserted into the localized message through its format
            // placeholder.
            titledBuilder.message = String.format(getString(R.string.send_verification_to_mailbox), mUserInfo.getEmail());
            // Cancel has a null listener, so only confirm leads anywhere.
            titledBuilder.addButton(R.string.cancel, null)
                    .setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intentCode = new Intent(PermanentlyDeleteAccountActivity.this, VerifyCodeActivity.class);
                            intentCode.putExtra("com.mculaviewoneEXTRA_PHONE_OR_EMAIL_INFO", mUserInfo.getEmail());
                            intentCode.putExtra("com.mculaviewoneEXTRA_VERIFYCODE_SEND_TO", 29);
                            intentCode.putExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_BIZ_TYPE", "USER_DELETE");
                            intentCode.putExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_PURPOSE", 27);
                            startActivity(intentCode);
                        }
                    })
                    .showDialog();
        } else if (!TextUtils.isEmpty(mUserInfo.getPhone())) {
            EZDialog.Builder builder = new EZDialog.Builder(this);
            builder.cancelable = false;
            EZDialog.Builder titledBuilder = builder.setTitle(R.string.ensure_permanently_delete);
            // The phone number is inserted into the localized message through its format
            // placeholder.
            titledBuilder.message = String.format(getString(R.string.send_verification_to_phone_no), mUserInfo.getPhone());
            titledBuilder.addButton(R.string.cancel, null)
                    .setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intentCode = new Intent(PermanentlyDeleteAccountActivity.this, VerifyCodeActivity.class);
                            intentCode.putExtra("com.mculaviewoneEXTRA_PHONE_OR_EMAIL_INFO", mUserInfo.getPhone());
                            intentCode.putExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_BIZ_TYPE", "USER_DELETE");
                            // Same extras as the e-mail branch except for the address and the
                            // send-to value; the purpose and business type are the same.
                            intentCode.putExtra("com.mculaviewoneEXTRA_VERIFYCODE_SEND_TO", 28);
                            intentCode.putExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_PURPOSE", 27);
                            startActivity(intentCode);
                        }
                    })
                    .showDialog();
        }
    }

    public void checkUserCanDelete() {
        // Shows a wait dialog, runs the eligibility request on the io scheduler and delivers its
        // result on the main thread, where the dialog and the toasts can be touched.
        showWaitDialog();
        RetrofitFactory.createV3().create(UserApi.class)
                .checkUserCanDelete()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespV3>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseRespV3 resp) {
                        // Reaching onNext is enough to open the confirmation dialog; resp itself
                        // is not read here.
                        dismissWaitDialog();
                        LogUtil.debugLog(TAG, "checkUserCanDelete onNext ");
                        showTipDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.debugLog(TAG, "checkUserCanDelete onError");
                        dismissWaitDialog();
                        // An error that is not a VideoGoNetSDKException keeps this default code,
                        // which falls through to the generic message.
                        int errorCode = 100000;
                        if (e instanceof VideoGoNetSDKException) {
                            errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                        }
                        LogUtil.infoLog(TAG, "checkUserCanDelete onError = " + errorCode);
                        // Two server codes have their own messages; any other code, including the
                        // default, shows operational_fail together with the code.
                        if (errorCode == 20000001) {
                            showToast(getString(R.string.cannot_delete_20000001));
                        } else if (errorCode == 20000002) {
                            showToast(getString(R.string.cannot_delete_20000002));
                        } else {
                            showToast(getString(R.string.operational_fail), errorCode);
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.debugLog(TAG, "checkUserCanDelete onCompleted");
                        // onNext has already dismissed the dialog; dismissing here as well covers
                        // a completion that delivers no value.
                        dismissWaitDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Compared by reference with the bound button, the only view this listener is registered
        // on.
        if (v == mDeleteBtn) {
            checkUserCanDelete();
        }
    }

}
