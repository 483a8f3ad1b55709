/*
 * Shows the account security page and routes its three actions: turning fingerprint login on or
 * off for the current user, asking for a verification code to bind this terminal, and opening the
 * permanent account deletion page. The fingerprint flag for each user lives in a map read from and
 * written back to GlobalVariable.FINGERPRINTS_ENABLE, keyed by the user name from LocalInfo.
 * initUi reads that map to pick the button image, and onClick flips the flag. Binding runs
 * GetVerifyCodeForFeatureCode with this activity as its listener, so the result arrives in the two
 * callback methods, which either open the code entry page or show an error toast.
 */
package com.oblatix.localmgt.accountsecurity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.util.FingerprintUtils;
import com.videogo.common.FingerprintHelper;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import java.util.Map;

public class AccountSecurityActivity extends RootActivity implements View.OnClickListener, GetVerifyCodeForFeatureCode.GetVerifyCodeForFeatureCodeListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recent_login_layout)
    ViewGroup recentLoginLayout;
    @BindView(R.id.user_terminal_layout)
    ViewGroup userTerminalLayout;
    @BindView(R.id.terminal_bind_btn)
    Button terminalBindBtn;
    @BindView(R.id.terminal_bind_retry)
    TextView terminalBindRetry;
    @BindView(R.id.terminal_bind_pb)
    ProgressBar terminalBindPb;
    @BindView(R.id.fingerprint_login_btn)
    Button mFingerprintLoginBtn;
    @BindView(R.id.fingerprint_login_layout)
    GroupLayout mFingerprintLoginLayout;
    @BindView(R.id.fingerprint_desc)
    TextView mFingerprintDesc;
    @BindView(R.id.delete_layout)
    LinearLayout mPermanentlyDeleteLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setPageKey(30017);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_security_page);
        // Views must be bound before initUi and initListener run, because both of them use the
        // bound fields.
        ButterKnife.bind(this);
        initUi();
        initListener();
    }

    /**
     * Registers this activity as the click handler for the delete row, the fingerprint button and
     * the bind button, and onClick tells them apart by view id.
     */
    private void initListener() {
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mPermanentlyDeleteLayout.setClickable(true);
        mPermanentlyDeleteLayout.setOnClickListener(this);
        mFingerprintLoginBtn.setOnClickListener(this);
        terminalBindBtn.setOnClickListener(this);
    }

    private void initUi() {
        titleBar.setTitle(R.string.account_security);
        // Fingerprint login is offered only when the hardware is available and LocalInfo holds no
        // login restriction; otherwise the button is disabled and its description turns grey.
        if (FingerprintHelper.isHardwareAvailable() && TextUtils.isEmpty(LocalInfo.getInstance().loginRestriction)) {
            mFingerprintLoginBtn.setEnabled(true);
            mFingerprintDesc.setTextColor(Color.BLACK);
            @SuppressWarnings("unchecked")
            Map<String, Boolean> enableMap = (Map<String, Boolean>) GlobalVariable.FINGERPRINTS_ENABLE.get(Map.class);
            // A missing entry for this user counts as off, just like false, so a user who has
            // never switched it sees autologin_off.
            Boolean enable = enableMap.get(LocalInfo.getInstance().getUserName());
            mFingerprintLoginBtn.setBackgroundResource(enable != null && enable ? R.drawable.autologin_on : R.drawable.autologin_off);
        } else {
            mFingerprintDesc.setTextColor(Color.GRAY);
            mFingerprintLoginBtn.setEnabled(false);
        }
    }

    @Override
    public void onGetVerifyCodeForFeatureCodeSuccess(SmsRespInfo smsInfo) {
        // Passes the SMS info to the code entry page, together with BIND_TERMINAL_SMSTYPE under
        // the TERMINAL_ACTION key.
        startActivity(new Intent(this, TerminalBindVerifyCodeActivity.class).putExtra("smsinfo", smsInfo).putExtra("TERMINAL_ACTION", GetVerifyCodeForFeatureCode.BIND_TERMINAL_SMSTYPE));
    }

    @Override
    public void onGetVerifyCodeForFeatureCodeFail(int errorCode, String resultDes) {
        // Hands the error code and a default message resource to Utils.showErrorToast; resultDes
        // is not shown here.
        Utils.showErrorToast(this, errorCode, R.string.register_get_verify_code_fail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fingerprint_login_btn: {
                @SuppressWarnings("unchecked")
                final Map<String, Boolean> enableMap = (Map<String, Boolean>) GlobalVariable.FINGERPRINTS_ENABLE.get(Map.class);
                Boolean enable = enableMap.get(LocalInfo.getInstance().getUserName());
                // Turning the flag off needs no fingerprint check: it is set to false and stored
                // at once. Turning it on, including the case where it was never set, first needs a
                // successful fingerprint verification.
                if (enable != null && enable) {
                    enableMap.put(LocalInfo.getInstance().getUserName(), false);
                    GlobalVariable.FINGERPRINTS_ENABLE.set(enableMap);
                    mFingerprintLoginBtn.setBackgroundResource(R.drawable.autologin_off);
                    Utils.showToast(getApplicationContext(), R.string.fingerprint_login_disabled);
                } else {
                    FingerprintUtils.showFingerprintVerifyDialog(new FingerprintUtils.SimpleCallback(this, 2) {
                        @Override
                        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                            // The flag is stored as true only in this success callback; if
                            // verification does not succeed, nothing is written and the button
                            // keeps its off image.
                            super.onAuthenticationSucceeded(result);
                            enableMap.put(LocalInfo.getInstance().getUserName(), true);
                            GlobalVariable.FINGERPRINTS_ENABLE.set(enableMap);
                            mFingerprintLoginBtn.setBackgroundResource(R.drawable.autologin_on);
                            Utils.showToast(AccountSecurityActivity.this.getApplicationContext(), R.string.fingerprint_login_enabled);
                        }
                    });
                }
            }
            break;
            case R.id.terminal_bind_btn:
                // A code for this phone; on success the code page opens (onGetVerifyCodeForFeatureCodeSuccess).
                new GetVerifyCodeForFeatureCode(this, LocalInfo.getInstance().getUserName(), LocalInfo.getInstance().getPassword(),
                        GetVerifyCodeForFeatureCode.BIND_TERMINAL_SMSTYPE, this).execute();
                break;
            case R.id.delete_layout:
                // Opens the deletion page directly; the eligibility check and the confirmation
                // happen on that page.
                startActivity(new Intent(this, PermanentlyDeleteAccountActivity.class));
                break;
            default:
                break;
        }
    }

}
