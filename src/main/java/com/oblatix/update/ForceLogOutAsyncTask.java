/*
 * Logs the user out on a background thread, then on the UI thread closes every named activity, the
 * main tab activity and the given activity, and kills the process; the logout call must complete
 * normally before any of that happens.
 */
package com.oblatix.update;

import android.app.Activity;
import android.os.Process;

import com.oblatix.main.CustomApplication;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.ActivityStack;
import com.videogo.common.HikAsyncTask;
import com.videogo.login.LoginCtrl;

public class ForceLogOutAsyncTask extends HikAsyncTask<Void, Integer, Integer>{

	private static final int MSG_CAMERALIST_LOGOUT_SUCCESS = 0;
	@SuppressWarnings("unused")
	private static final String TAG = "ForceLogOutAsyncTask";
	private CustomApplication appObj = null;
	private Activity activity = null;
	
	public ForceLogOutAsyncTask(CustomApplication appObj, Activity act) {
		this.appObj = appObj;
		activity = act;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// doInBackground only ever returns MSG_CAMERALIST_LOGOUT_SUCCESS, so this teardown runs
		// after every logout call that returns without throwing.
		if (result == MSG_CAMERALIST_LOGOUT_SUCCESS) {
			// 在登出前关闭所有命名的Activity
			ActivityStack.getInstance().finishAllNamedActivities();
			if (null != appObj.getMainTabActivity()) {
				appObj.getMainTabActivity().finish();
			}
			// When handleLG returns false the activity's task is sent to the background before the
			// activity finishes.
			if (!ActivityUtils.handleLG(activity, false)) {
				activity.moveTaskToBack(true);
			}
			activity.finish();
			// 退出程序
			Process.killProcess(Process.myPid());
		}
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		LoginCtrl.getInstance().logout(appObj, false);
		return MSG_CAMERALIST_LOGOUT_SUCCESS;
	}
}
