/*
 * Posts a terminal-bind request on a background thread, shows a wait dialog while it runs, and
 * reports the outcome to a listener. onPreExecute creates and shows the dialog. doInBackground
 * posts the request and keeps any SDK exception in a field. onPostExecute dismisses the dialog and
 * calls the success or the fail callback, passing the stored exception, which is null when the
 * post returned false or null without throwing.
 */
package com.oblatix.localmgt.accountsecurity;

import android.content.Context;

import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.vod.TerminalBindReq;
import com.videogo.restful.model.vod.TerminalBindResp;
import com.videogo.widget.WaitDialog;

public class TerminalBindTask extends HikAsyncTask<Void, Void, Boolean> {
	private Context mContext;
	private TerminalBindReq mTerminalBindReq;
	private WaitDialog mWaitDialog;
	/**
	 * Set only in doInBackground when the post throws, and read later in onPostExecute, so it
	 * carries the failure cause from the worker thread to the callback.
	 */
	private VideoGoNetSDKException mVideoGoNetSDKException;
	private TerminalBindTaskListener mTerminalBindTaskListener;

	public interface TerminalBindTaskListener {
		void onTerminalBindSuccess();

		void onTerminalBindFail(VideoGoNetSDKException e);
	}

	public TerminalBindTask(Context context, TerminalBindReq terminalBindReq,
			TerminalBindTaskListener terminalBindTaskListener) {
		this.mContext = context;
		this.mTerminalBindTaskListener = terminalBindTaskListener;
		this.mTerminalBindReq = terminalBindReq;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		mWaitDialog = new WaitDialog(mContext);
		mWaitDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {

		try {
			VideoGoNetSDK.getInstance();
			Boolean result = (Boolean) RestfulUtils.postData(mTerminalBindReq,
					"/api/user/terminal/bind", new TerminalBindResp(), false);
			// A null reply is treated the same as false, so this path hands onPostExecute a
			// non-null Boolean.
			if (result != null) {
				return result;
			} else {
				return false;
			}
		} catch (VideoGoNetSDKException e) {
			e.printStackTrace();
			mVideoGoNetSDKException = e;
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		mWaitDialog.dismiss();
		if(mTerminalBindTaskListener != null){
			if(result){
				mTerminalBindTaskListener.onTerminalBindSuccess();
			}
			else{
				mTerminalBindTaskListener.onTerminalBindFail(mVideoGoNetSDKException);
			}
		}
	}

}
