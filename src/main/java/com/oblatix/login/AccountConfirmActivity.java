/*
 * First-time third-party sign-in screen that offers to bind an existing account or to register.
 * initData reads the auth string from the intent and looks up its OAuthType to fill in the tip
 * text and image. Both buttons pass the same auth string extra to AccountBindActivity or
 * RegisterSelectUserType and leave this screen open.
 */
package com.oblatix.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.open.common.OpenService;
import com.oblatix.register.RegisterSelectUserType;
import com.videogo.common.ActivityStack;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class AccountConfirmActivity extends RootActivity {

    private String mOAuth;
    
	private TitleBar mTitleBar;
	private TextView mRegisterButton;
	private Button mBindButton;
	private TextView mFirstTimeLoginTip;
	private ImageView verifyImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);

		setContentView(R.layout.account_confirm_page);

		// findViews must come first because initData writes into the tip and image views.
		findViews();
		initData();
        initTitleBar();
		setListner();
	}
	
	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mRegisterButton = (TextView) findViewById(R.id.register_btn);
		mBindButton = (Button) findViewById(R.id.bind_btn);
		mFirstTimeLoginTip = (TextView) findViewById(R.id.first_time_login_tip);
		verifyImage = (ImageView) findViewById(R.id.verify_image);
	}

	private void initData() {
	    mOAuth = getIntent().getStringExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH");
		OpenService.OAuthType type = OpenService.OAuthType.getOAuthType(mOAuth);
		// A missing or unknown auth string leaves the tip and image as the layout defines them.
		if (type != null) {
			mFirstTimeLoginTip.setText(getString(R.string.open_account_first_time_login, getString(type.getTextResId())));
			verifyImage.setImageResource(type.getBindDrawableResId());
		}
	}

	private void initTitleBar() {
	    mTitleBar.setTitleText(R.string.retrive_password_verify_account);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
	}
	
	private void setListner() {
		// A single listener serves both buttons and branches on the clicked view's id.
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.bind_btn:
						Intent intent = new Intent(AccountConfirmActivity.this, AccountBindActivity.class);
						// Only the auth extra is sent. With no "phone_no_key" extra,
						// AccountBindActivity starts with empty fields and does not bind on its
						// own.
						intent.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH", mOAuth);
						startActivity(intent);
						overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
						break;
					case R.id.register_btn:
						intent =  new Intent(AccountConfirmActivity.this, RegisterSelectUserType.class);
                        intent.putExtra("com.mculaviewone.EXTRA_LOGIN_OAUTH", mOAuth);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
						break;

					default:
						break;
				}
			}
		};

		mRegisterButton.setOnClickListener(clickListener);
		mBindButton.setOnClickListener(clickListener);
	}
}
