/*
 * Static helpers that send the user to the login or verification screens through the router, or
 * hand session failures to a shared utility.
 */
package com.videogo.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.oblatix.xrouter.XRouter;
import com.videogo.xrouter.navigator.UserNavigator;
import com.renririx.R;

public class ActivityUtil {
	
	/**
	 * Does nothing when no user name is stored; otherwise opens login and finishes the given
	 * activity.
	 */
	public static void goToLoginAgain(Activity activity){
		if(TextUtils.isEmpty(LocalInfo.getInstance().getUserName()))
			return;
		XRouter.getRouter().create(UserNavigator.class).toNewUserLoginActivity(false, false, false, "");
		activity.finish();
	}
	/**
	 * context must be an Activity, here and in handleSessionException, or the cast throws.
	 */
	public static void goToVerifyHardwareSignatures(Context context){
		XRouter.getRouter().create(UserNavigator.class).toVerifyHardwareSignatresActivity();
		((Activity)context).overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
	}

	/** The session ended: back to login. */
	public static void relogin(Activity activity) {
		com.oblatix.util.ActivityUtils.goToLogin(activity);
	}

	public static void handleSessionException(Context context) {
		com.oblatix.util.ActivityUtils.handleSessionException((Activity) context);
	}
}
