/*
 * Login screen that signs a returning user in by fingerprint. It shows the stored user name and
 * the cached avatar. The fingerprint dialog opens on every resume and is cancelled on pause. A
 * successful scan moves on to LoadingActivity. Tapping the fingerprint image or the tip opens the
 * dialog again, and the password link goes to the normal login screen.
 */
package com.oblatix.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.FingerprintUtils;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.common.ActivityStack;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.util.LocalInfo;

public class FingerprintLoginActivity extends RootActivity {


    /**
     * These fields are filled by FingerprintLoginActivity_ViewBinding when ButterKnife.bind runs,
     * which is why they are not private.
     */
    @BindView(R.id.avatar)
    ImageView mAvatarView;
    @BindView(R.id.user_name)
    TextView mUserNameView;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Registers this screen in ActivityStack under its local class name.
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.fingerprints_login_page);
        // Binding must follow setContentView, because it looks up views in the inflated layout.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initView() {
        mUserNameView.setText(LocalInfo.getInstance().getUserName());
        UserInfo userInfo = AccountMgtCtrl.getInstance().getCachedUserInfo();
        // With no cached user the avatar path is null. The head_shot placeholder is shown while
        // Glide loads.
        String userAvatar= userInfo==null?null:userInfo.getAvatarPath();
        Glide.with(this).asDrawable().apply(new RequestOptions().placeholder(R.drawable.head_shot))
                .load(userAvatar)
                .into(mAvatarView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog opens each time the screen comes to the front. onPause cancels it, so no scan
        // stays active in the background.
        startFingerprintVerify();
    }

    @Override
    public void onPause() {
        super.onPause();
        FingerprintUtils.cancelFingerprintVerify();
    }

    @OnClick({R.id.fingerprint_image, R.id.fingerprints_login_tip, R.id.login_by_password})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fingerprint_image:
            case R.id.fingerprints_login_tip:
                startFingerprintVerify();
                break;
            case R.id.login_by_password:
                ActivityUtils.goToLogin(this, 1);
                break;
        }
    }

    private void startFingerprintVerify() {
        // The SimpleCallback base handles every outcome; this override only adds navigation after
        // a success. Finishing here keeps back navigation from returning to this screen.
        FingerprintUtils.showFingerprintVerifyDialog(new FingerprintUtils.SimpleCallback(this, 1) {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                FingerprintLoginActivity.this.startActivity(new Intent(FingerprintLoginActivity.this, LoadingActivity.class));
                FingerprintLoginActivity.this.finish();
            }
        });
    }

    private void initData() {

    }
}
