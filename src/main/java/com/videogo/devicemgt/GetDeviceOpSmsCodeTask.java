/*
 * Requests a verification code for device operations from /api/other/smsCode/deviceOp behind a
 * WaitDialog, then tells a listener the outcome. The request step copies the fuzzy contact and
 * type from the response into the smsRespInfo field and returns 0, or it returns the SDK error
 * code. onPostExecute dismisses the dialog and uses that integer to choose the callback.
 */
package com.videogo.devicemgt;

import android.content.Context;

import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.model.other.GetSmsCodeForDevOpResp;
import com.videogo.widget.WaitDialog;

/**
 * @ClassName: GetDeviceOpSmsCodeTask
 */
public class GetDeviceOpSmsCodeTask extends HikAsyncTask {
    private Context context;
    private WaitDialog waitDialog;
    /**
     * Created up front so the success callback never receives null; it stays empty if the response
     * is null.
     */
    private SmsRespInfo smsRespInfo = new SmsRespInfo();
    private GetDeviceOpSmsCodeListener listener;
    private String errorDes;

    public GetDeviceOpSmsCodeTask(Context context, GetDeviceOpSmsCodeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        waitDialog = new WaitDialog(context);
        waitDialog.show();
    }

    @Override
    public Object doInBackground(Object[] params) {
        return requestSmsCode();
    }

    private Integer requestSmsCode() {
        try {
            VideoGoNetSDK.getInstance();
            SmsRespInfo target = smsRespInfo;
            // An empty BaseInfo is sent as the request.
            SmsRespInfo info = (SmsRespInfo) RestfulUtils.request(new BaseInfo(), "/api/other/smsCode/deviceOp",
                    new GetSmsCodeForDevOpResp(), false);
            if (info != null && target != null) {
                target.setFuzzyContact(info.getFuzzyContact());
                target.setType(info.getType());
            }
            return 0;
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            errorDes = e.getResultDes();
            // The error code becomes the task result, so a nonzero value routes to the failure
            // callback along with errorDes.
            return e.getErrorCode();
        }
    }

    @Override
    public void onPostExecute(Object data) {
        Integer result = (Integer) data;
        super.onPostExecute(result);
        waitDialog.dismiss();
        // No callback fires if the result is null.
        if (listener != null && result != null) {
            int errorCode = result;
            if (errorCode == 0) {
                listener.onGetDeviceOpSmsCodeSuccess(smsRespInfo);
            } else {
                listener.onGetDeviceOpSmsCodeFail(errorCode, errorDes);
            }
        }
    }

    public interface GetDeviceOpSmsCodeListener {
        void onGetDeviceOpSmsCodeSuccess(SmsRespInfo smsRespInfo);

        void onGetDeviceOpSmsCodeFail(int errorCode, String errorDes);
    }

}
