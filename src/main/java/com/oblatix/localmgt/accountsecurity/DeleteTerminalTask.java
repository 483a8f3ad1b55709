/*
 * Removes a user terminal on the server in the background, using an SMS code together with the
 * feature code, while a wait dialog covers the screen. doInBackground turns the REST response into
 * a Boolean and keeps any SDK exception in a field. onPostExecute then dismisses the dialog and
 * reports success or failure to the listener, if one was given.
 */
package com.oblatix.localmgt.accountsecurity;

import android.content.Context;

import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.DeleteUserTerminalRequest;
import com.videogo.restful.model.accountmgr.DeleteUserTerminalResp;
import com.videogo.widget.WaitDialog;

public class DeleteTerminalTask extends HikAsyncTask<Void, Void, Boolean> {
    private String mSmsCode;
    private WaitDialog mWaitDialog;
    private String mFeatureCodes;
    private Context mContext;
    private DeleteTerminalListener mDeleteTerminalListener;
    /**
     * Set only in the catch block of doInBackground, and read in onPostExecute, which runs after
     * doInBackground returns.
     */
    private VideoGoNetSDKException mVideoGoNetSDKException;

    public interface DeleteTerminalListener {
        void onDeleteTerminalSuccess();

        void onDeleteTerminalFail(VideoGoNetSDKException e);
    }

    public DeleteTerminalTask(Context context, String smsCode, String featureCode, DeleteTerminalListener deleteTerminalListener) {
        mContext = context;
        mSmsCode = smsCode;
        mFeatureCodes = featureCode;
        mDeleteTerminalListener = deleteTerminalListener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            VideoGoNetSDK sdk = VideoGoNetSDK.getInstance();
            Boolean ret = (Boolean) RestfulUtils.request(new DeleteUserTerminalRequest(sdk, mSmsCode, mFeatureCodes),
                    "/api/user/terminal/delete", new DeleteUserTerminalResp(), false);
            // A null response counts as failure, so the value handed to onPostExecute from here is
            // never null when it is unboxed.
            return ret == null ? false : ret;
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            mVideoGoNetSDKException = e;
            return false;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        mWaitDialog = new WaitDialog(mContext);
        mWaitDialog.setWaitText(mContext.getString(R.string.terminal_deleteing));
        mWaitDialog.show();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mWaitDialog.dismiss();
        super.onPostExecute(result);
        if (mDeleteTerminalListener != null) {
            if (result) {
                mDeleteTerminalListener.onDeleteTerminalSuccess();
            } else {
                // If the request returned false or null without throwing, the exception field was
                // never set, and null is passed.
                mDeleteTerminalListener.onDeleteTerminalFail(mVideoGoNetSDKException);
            }

        }
    }
}
