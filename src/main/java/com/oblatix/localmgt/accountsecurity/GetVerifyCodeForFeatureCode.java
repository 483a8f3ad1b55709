/*
 * Asks the server in the background to send a verification code for a terminal action, using the
 * account, the password and an SMS type (BIND_TERMINAL_SMSTYPE or DELETE_TERMINAL_SMSTYPE). The
 * SDK fills mSmsInfo in place. doInBackground returns 0 on success, or the exception's error code,
 * and in that case keeps its description. onPostExecute dismisses the wait dialog, then calls the
 * listener's success method with mSmsInfo for 0, or its fail method with the code and description.
 */
package com.oblatix.localmgt.accountsecurity;

import android.content.Context;

import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.widget.WaitDialog;

public class GetVerifyCodeForFeatureCode extends HikAsyncTask<Void, Void, Integer> {
    public static final int DELETE_TERMINAL_SMSTYPE = 1;
    public static final int BIND_TERMINAL_SMSTYPE = 0;
    private Context mContext;
    /**
     * Created up front so the SDK call can fill it in place; this same object is later handed to
     * the success callback.
     */
    private SmsRespInfo mSmsInfo = new SmsRespInfo();
    private GetVerifyCodeForFeatureCodeListener mGetVerifyCodeForFeatureCodeListener;
    private int mSmsType;
    private String mPwd;
    private String mAccount;
    private String mResultDes;
    private WaitDialog mWaitDialog;

    public interface GetVerifyCodeForFeatureCodeListener {
        void onGetVerifyCodeForFeatureCodeSuccess(SmsRespInfo smsInfo);

        void onGetVerifyCodeForFeatureCodeFail(int errorCode, String resultDes);
    }

    public GetVerifyCodeForFeatureCode(Context context, String account, String pwd, int smsType, GetVerifyCodeForFeatureCodeListener getVerifyCodeForFeatureCodeListener) {
        mContext = context;
        mGetVerifyCodeForFeatureCodeListener = getVerifyCodeForFeatureCodeListener;
        mAccount = account;
        mPwd = pwd;
        mSmsType = smsType;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        mWaitDialog = new WaitDialog(mContext);
        mWaitDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        try {
            VideoGoNetSDK.getInstance().getBindSmsCode(mAccount, mPwd, mSmsType, mSmsInfo);
            // Zero is the success marker that onPostExecute checks for.
            return 0;
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            mResultDes = e.getResultDes();
            return e.getErrorCode();
        }
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        super.onPostExecute(errorCode);
        mWaitDialog.dismiss();
        if (mGetVerifyCodeForFeatureCodeListener != null) {
            if (errorCode != null) {
                if (errorCode == 0) {
                    mGetVerifyCodeForFeatureCodeListener.onGetVerifyCodeForFeatureCodeSuccess(mSmsInfo);
                } else {
                    mGetVerifyCodeForFeatureCodeListener.onGetVerifyCodeForFeatureCodeFail(errorCode.intValue(), mResultDes);
                }
            }
        }
    }

}
