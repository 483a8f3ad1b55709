/*
 * Takes a third-party authorization request that arrives as a URI with authority "thirdAuth",
 * copies its query parameters into an OAuthReq, and loads the requesting app's info on a
 * background thread to show its name and logo. Pressing the button, or an already-authorized app,
 * leads to a grant request. The returned code goes back to the calling app in an authReturn URI
 * sent to that app's entry activity. dispatchUri must run first, because Authorized reads both
 * oauthReq and appInfo. Failures on any thread go to sendError, which shows a centered toast on
 * the UI thread, using error-text resource ids that are static and shared by all instances.
 */
package com.oblatix.opensdk.oauth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.oblatix.opensdk.R;

public class OblatixOpenSDKOAuthActivity extends Activity {
	private static final String TAG = "OblatixOpenSDKOAuth";
	private Uri mUri;
	OAuthReq oauthReq;
	private Button mBtn;
	private TextView mTextView;
	private ImageView mImageView;
	private ImageView mBackImg;
	private String mApiDomain;
	private String mSessionId;
	private AppInfo appInfo;
	/**
	 * -1 means no resource was set, and sendError then falls back to the plain message text.
	 */
	private static int mHttpErrorResId = -1;
	private static int mGeneralErrorResId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oblatix_opensdk_auth);

		// These extras must be read before dispatchUri, because its background request passes them
		// to the server.
		mApiDomain = getIntent().getStringExtra("apiDomain");
		mSessionId = getIntent().getStringExtra("sessionId");

		Uri uri = getIntent().getData();
		if (uri != null) {
			// This runs before the views below are looked up, but the UI updates it posts from its
			// thread run only after onCreate returns, so mBtn and the other views are set by then.
			dispatchUri(uri);
		}

		mBtn = (Button) findViewById(R.id.oblatix_opensdk_auth_btn);
		mTextView = (TextView) findViewById(R.id.oblatix_opensdk_auth_appname);
		mImageView = (ImageView) findViewById(R.id.oblatix_opensdk_auth_appicon);
		mBackImg = (ImageView) findViewById(R.id.btn_back);
		mBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Authorized();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the activity is reused, a new URI replaces oauthReq and appInfo with the new
		// request's values.
		Uri uri = intent.getData();
		if (uri != null) {
			dispatchUri(uri);
		}
	}

	private void dispatchUri(final Uri uri) {
		Log.d(TAG, "dispatchUri  uri= " + uri.toString());
		try {
			// The authority is compared ignoring case; any other authority is reported as error
			// 101.
			if ("thirdAuth".equalsIgnoreCase(uri.getAuthority())) {
				oauthReq = new OAuthReq();

				oauthReq.bundleId = uri.getQueryParameter("bundleId");
				oauthReq.appKey = uri.getQueryParameter("appKey");
				oauthReq.scope = uri.getQueryParameter("scope");
				oauthReq.state = uri.getQueryParameter("state");
				oauthReq.oAuthdomain = uri.getQueryParameter("authDomain");

				// The scheme is kept because the reply URI's scheme is this scheme with the appKey
				// appended.
				oauthReq.scheme = uri.getScheme();
				new Thread(new Runnable() {
					public void run() {
						try {
							appInfo = EZOpenSDKOAuthApi.postAppInfo(oauthReq, mSessionId, mApiDomain);
							if (appInfo != null) {
								// The authDomain from the server overrides the one passed in the
								// URI.
								oauthReq.oAuthdomain = appInfo.authDomain;
								// An app that is already authorized waits 1500 ms before the UI
								// update, which then calls Authorized without a button press.
								if (appInfo.isAuthorized) {
									try {
										Thread.sleep(1500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mBtn.setEnabled(true);
										mTextView.setText(appInfo.appName);
										if (appInfo.isAuthorized)
											Authorized();
									}
								});

								// The logo is fetched on its own thread so the name and button are
								// not held up; a null bitmap leaves the image unchanged.
								new Thread(new Runnable() {
                                    public void run() {
                                        final Bitmap bitmap = EZOpenSDKOAuthApi
                                                .downloadImg(appInfo.logoUrl);
										if (bitmap != null) {
											runOnUiThread(new Runnable() {
												public void run() {
													mImageView.setImageBitmap(bitmap);
                                                }
                                            });
										}
									}
								}).start();
							}
						} catch (Exception e) {
							e.printStackTrace();
							int errorCode;

							try {
								// A numeric exception message becomes the error code, so "10001"
								// gives the toast "The request failed:10001". Any other message
								// falls back to 102, which sendError treats as an HTTP error.
								errorCode = Integer.parseInt(e.getMessage());
							} catch (Exception e1) {
								e1.printStackTrace();
								errorCode = 102;
							}

							sendError("The request failed", errorCode);
						}
					}
				}).start();
			} else {
				sendError("uri is error", 101);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendError("uri is error", 101);
		}
	}

	private void Authorized() {

		// oauthReq is null until a valid thirdAuth URI has been dispatched, and then the request
		// is reported as error 101.
		if (oauthReq != null) {
			new Thread(new Runnable() {
				public void run() {
					try {
						OAuthGrant oAuthGrant = EZOpenSDKOAuthApi.postOAuthGrant(oauthReq, mSessionId);
						if (oAuthGrant != null) {
							// A request without a state accepts any grant. Otherwise the states
							// must match ignoring case; on a mismatch nothing happens and the
							// screen stays open.
							if (TextUtils.isEmpty(oauthReq.state) || oauthReq.state.equalsIgnoreCase(oAuthGrant.state)) {
								Log.d(TAG, "bundleId  = " + oauthReq.bundleId);
								Intent intent = new Intent();
								Uri.Builder builder = new Uri.Builder();

								builder.scheme(oauthReq.scheme + oauthReq.appKey);
								builder.authority("authReturn");
								builder.appendQueryParameter("authCode", oAuthGrant.authCode);
								builder.appendQueryParameter("state", oAuthGrant.state);
								builder.appendQueryParameter("areaDomain", appInfo.areaDomain);
								builder.appendQueryParameter("authDomain", appInfo.authDomain);
								builder.appendQueryParameter("scope", oAuthGrant.scope);

								intent.setData(builder.build());
								intent.setComponent(new ComponentName(oauthReq.bundleId, oauthReq.bundleId
										+ ".ezvizapi.OblatixEntryActivity"));
								// The explicit component is started only if the package manager
								// resolves it, but the activity finishes either way.
								List<ResolveInfo> entryInfoList = getPackageManager().queryIntentActivities(intent, 0);
								if (!entryInfoList.isEmpty()) {
									startActivity(intent);
								}
								finish();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						int errorCode;

						try {
							errorCode = Integer.parseInt(e.getMessage());
						} catch (Exception e1) {
							e1.printStackTrace();
							errorCode = 102;
						}

						sendError("The request failed", errorCode);
					}
				}
			}).start();
		} else {
			sendError("params is error", 101);
		}
	}

	protected void sendError(final String msg, final int errorCode) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CharSequence content;
				// Code 102 shows the HTTP resource, or else the message without a code. Code 101
				// shows the general resource, or else "msg:101". Any other code shows "msg:code",
				// or just the code when msg is empty.
				if (errorCode == 102) {
					if (mHttpErrorResId != -1) {
						content = getText(mHttpErrorResId);
					} else if (!TextUtils.isEmpty(msg)) {
						content = msg;
					} else {
						// With no resource and an empty message, no toast is shown for 102.
						return;
					}
				} else if (errorCode == 101) {
					if (mGeneralErrorResId != -1) {
						content = getText(mGeneralErrorResId);
					} else if (!TextUtils.isEmpty(msg)) {
						if (!TextUtils.isEmpty(msg)) {
							content = msg + ":" + errorCode;
						} else {
							content = String.valueOf(errorCode);
						}
					} else {
						return;
					}
				} else {
					if (!TextUtils.isEmpty(msg)) {
						content = msg + ":" + errorCode;
					} else {
						content = String.valueOf(errorCode);
					}
				}

				showToast(OblatixOpenSDKOAuthActivity.this, content, Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * Sets the string resource shown when a request fails with a network error.
	 */
	public static void setHTTP_ERROR_ResId(int errorResId) {
		mHttpErrorResId = errorResId;
	}

	/**
	 * Sets the string resource shown for general errors.
	 */
	public static void setGENERAL_ERROR_ResId(int errorResId) {
		mGeneralErrorResId = errorResId;
	}

	public static void showToast(Context context, CharSequence text) {
		showToast(context, text, Toast.LENGTH_LONG);
	}

	/**
	 * A null context or empty text shows nothing, and any exception from the toast is only
	 * printed.
	 */
	public static void showToast(Context context, CharSequence text, int duration) {
		if (context == null) {
			return;
		}

		if (TextUtils.isEmpty(text)) {
			return;
		}

		try {
			Toast toast = Toast.makeText(context, text, duration);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
