/*
 * Sends the switch request for one device channel through CateyeApi via subscribeAsync and reports
 * the outcome. A waiting dialog stays up while the request runs. On success it shows a toast and
 * echoes type and enable back to the View. On failure it picks an error toast or handler based on
 * the error code.
 */
package com.oblatix.devicemgt.body;

import android.app.Activity;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.api.v3.CateyeApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;
import com.videogo.util.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DetectionPeopleSettingPresenter extends BasePresenter implements DetectionPeopleSettingContract.Presenter {

    private Activity mActivity;
    private DetectionPeopleSettingContract.View mView;

    public DetectionPeopleSettingPresenter(Activity activity, DetectionPeopleSettingContract.View view) {
        mActivity = activity;
        mView = view;
    }

    @Override
    public void switchDeviceStatus(String deviceId, int channelNo, final int enable, final int type) {
        // Shown before the request starts; it is dismissed in both onNext and onError.
        mView.showWaitingDialog("");
        subscribeAsync(RetrofitFactory.createV3().create(CateyeApi.class).cateyeSwitch(
                deviceId, channelNo, enable, type), new Observer<BaseRespV3>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(BaseRespV3 baseRespV3) {
                mView.dismissWaitingDialog();

                // The success message depends on whether the flag was turned on (1) or off (0).
                if (enable == 1) {
                    Utils.showToast(mActivity, R.string.alarm_setted_success);
                } else {
                    Utils.showToast(mActivity, R.string.alarm_setted_close_success);
                }
                // type and enable are passed back unchanged so the View can tell which switch
                // changed and to what value.
                mView.switchDeviceStatusSuccess(type, enable);
            }

            @Override
            public void onError(Throwable throwable) {
                mView.dismissWaitingDialog();
                // Only VideoGoNetSDKException is inspected; any other error only dismisses the
                // dialog.
                if (throwable instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException verror = (VideoGoNetSDKException) throwable;
                    int errorCode = verror.getErrorCode();
                    verror.getResultDes();

                    // Code 99991 and unlisted codes each show an enable- or disable-specific
                    // toast. Code 99997 goes to handleSessionException, and 106002 goes to
                    // handleHardwareError.
                    if (errorCode == 99991) {
                        if (enable == 1) {
                            Utils.showErrorToast(mActivity, errorCode, R.string.enable_fause_network);
                        } else {
                            Utils.showErrorToast(mActivity, errorCode, R.string.disable_fause_network);
                        }
                    } else if (errorCode == 99997) {
                        ActivityUtils.handleSessionException(mActivity);
                    } else if (errorCode == 106002) {
                        ActivityUtils.handleHardwareError(mActivity, null);
                    } else {
                        if (enable == 1) {
                            Utils.showErrorToast(mActivity, errorCode, R.string.enable_fause_exception);
                        } else {
                            Utils.showErrorToast(mActivity, errorCode, R.string.disable_fause_exception);
                        }
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
