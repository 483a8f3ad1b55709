/*
 * Switches a device's defence mode in a background step while a non-cancelable wait dialog covers
 * the screen, then acts on the outcome. Callers run execute with two integers, the target mode and
 * a target status. On completion the dialog is dismissed and the listener gets the boolean result.
 * A nonzero error code then becomes a toast, session or hardware handling, or a prompt to force
 * the mode. The attempt is also reported to DeviceInfoCtrl on a pool thread. Confirming the force
 * prompt starts a new task with the same mode and status 3.
 */
package com.oblatix.devicemgt.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.WaitDialog;

public class SetDefenceModeTask extends HikAsyncTask<Integer, Void, Boolean> {
	private Activity mActivity;
	private OnResultListener mOnResultListener;
	private DeviceInfoEx mDeviceEx;
	private Dialog mWaitDialog = null;
	
	private int mErrorCode = 0;
	// 0: disarmed, 8: at home, 16: outdoor
	private int mTargetMode;
	/**
	 * Second execute argument; the value 3 marks a forced attempt, which stops onError from
	 * offering the force prompt again.
	 */
	private int mTargetStatus;

	public SetDefenceModeTask(Activity act,DeviceInfoEx deviceInfoEx,OnResultListener onResultListener){
		this.mActivity = act;
		this.mOnResultListener = onResultListener;
		this.mDeviceEx = deviceInfoEx;
	}

	public interface OnResultListener{
		void onResult(boolean result);
	}

	@Override
	public void onPreExecute(){
		super.onPreExecute();
		mWaitDialog = new WaitDialog(mActivity);
		mWaitDialog.setCancelable(false);
		mWaitDialog.show();
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		// Both arguments are required: execute with fewer than two values throws
		// ArrayIndexOutOfBoundsException here.
		mTargetMode = params[0];
		mTargetStatus = params[1];
		if(!ConnectionDetector.isNetworkAvailable(mActivity)){
			// no network connection
			mErrorCode = 99991;
			return false;
		}
		return false;
	}

	protected void onPostExecute(Boolean result){
		super.onPostExecute(result);
		mWaitDialog.dismiss();
		mOnResultListener.onResult(result);

		// Runs after the listener call, so any toast or dialog follows the caller's own reaction
		// to the result.
		if(mErrorCode!=0){
			onError(mErrorCode);
		}

		// report the operation type matching the target mode
		if(mTargetMode!=0){
			// Mode 8 reports operation type 18, mode 16 type 19 and mode 0 type 20; any other
			// nonzero mode reports nothing.
			if(mTargetMode==8){
				reportDeviceOperationInfo(mDeviceEx, 18, mErrorCode);
			}else if(mTargetMode==16){
				reportDeviceOperationInfo(mDeviceEx, 19, mErrorCode);
			}
		}else{
			reportDeviceOperationInfo(mDeviceEx, 20, mErrorCode);
		}
	}

	protected void onError(int errorCode){
		switch (errorCode) {
		// These codes share one toast chosen by the target mode: 8 gives the at-home text, 16 the
		// outdoor text, anything else the disarm failure text.
		case 99991:
		case 380203:
		case 380204:
		case 380209:
		case 380212:
		case 380213:
			if(mTargetMode==8){
				Utils.showToast(mActivity,R.string.alarm_open_athome_fail_network);
			}else if(mTargetMode==16){
				Utils.showToast(mActivity,R.string.alarm_open_outdoor_fail_network);
			}else {
				Utils.showToast(mActivity,R.string.alarm_close_fail_network);
			}
			break;
		case 99997:
			ActivityUtils.handleSessionException(mActivity);
			break;
		case 380121:
		{
			// The listener receives onResult(false) here in addition to the call already made from
			// onPostExecute.
			mOnResultListener.onResult(false);
			Utils.showToast(mActivity,R.string.camera_not_online);
		}
			break;
		case 380123:
		case 380125:
			// The same two codes give different text depending on whether the cached device info
			// reports the device online.
			if(mDeviceEx.isOnline()) {
				Utils.showToast(mActivity, R.string.connect_fail);
			}else{
				Utils.showToast(mActivity, R.string.camera_not_online);
			}
			break;
		case 380128:
			ActivityUtils.handleHardwareError(mActivity,null);
			break;
		case 380131:
			Utils.showToast(mActivity, R.string.defence_type_unsupported);
			break;
		case 380134:
			// mode conflict: offer to force it unless already forced (status 3)
			if(mTargetMode != 0 && mTargetStatus != 3) {
				openForceDefenceDialog();
			}
			break;
		default:
			Utils.showErrorToast(mActivity, R.string.unknow_error, errorCode);
			break;
		}
	}

	private void openForceDefenceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.defend_mode_force_title)
		.setMessage(R.string.defend_mode_force_ask)
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		})
		.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A new instance carries the same device, listener and mode; status 3 makes a
				// further 380134 on the retry skip this prompt.
				new SetDefenceModeTask(mActivity, mDeviceEx, mOnResultListener)
						.execute(mTargetMode, 3);
			}
		})
		.show();

	}

	private void reportDeviceOperationInfo(final DeviceInfoEx deviceInfoEx,final int operationType,final int errorCode){
		// Keeps the report off the thread that runs onPostExecute.
		ThreadManager.getDefaultPool().execute(new Runnable(){
			@Override
			public void run(){
				DeviceInfoCtrl.getInstance().reportOperationInfo(deviceInfoEx, operationType, errorCode);
			}
		});
	}

	/**
	 * Only 8 maps to "AtHome"; 16 and every other value, including 0, give "OutDoor".
	 */
	private String getDefenceType(int mode){
		if(mode==16){
			return "OutDoor";
		}else if(mode==8){
			return "AtHome";
		}else{
			return "OutDoor";
		}
	}
}
