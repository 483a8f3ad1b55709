/*
 * Runs every verification-code and account request for VerifyCodeActivity through the v3 UserApi
 * with RxJava. The network call runs on the io scheduler and the results arrive on the Android
 * main thread. Each method first shows the view's waiting dialog, then on a response hides it and
 * calls the matching success callback, or on an error hides it and calls the matching failure
 * callback with an error code and message. The code comes from VideoGoNetSDKException.getErrorCode
 * when the error has that type and otherwise stays 100000.
 */
package com.oblatix.accountmgt;

import android.content.Context;
import android.text.TextUtils;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.api.v3.UserApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VerifyCodePresenter extends BasePresenter implements VerifyCodeContract.Presenter {
    private static final String TAG = "VerifyCodePresenter";
    private Context mContext;
    /**
     * Receives every result callback; because of observeOn(mainThread), the view is always called
     * on the UI thread and can touch widgets directly.
     */
    private VerifyCodeContract.View mView;

    public VerifyCodePresenter(Context context, VerifyCodeContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void getVerifyCode(String type) {
        // The dialog is shown before subscribing, so it is visible for the whole request; onNext
        // and onError each dismiss it before calling the view.
        mView.showWaitingDialog(null);
        // A fresh UserApi is built from the v3 Retrofit factory on each call; subscribeOn(io)
        // keeps the request off the main thread, and observeOn(mainThread) brings the callbacks
        // back for UI work.
        RetrofitFactory.createV3()
            .create(UserApi.class)
            .getVerifyCode(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseRespV3>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseRespV3 baseResp) {
                    // On success, onNext and then onComplete each call dismissWaitingDialog; the
                    // BaseRespV3 body is not read, so only onError reports a failure.
                    mView.dismissWaitingDialog();
                    LogUtil.debug(TAG, "getVerifyCode onNext");
                    mView.getVerifyCodeSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    mView.dismissWaitingDialog();
                    LogUtil.debug(TAG, "getVerifyCode onError");
                    e.printStackTrace();
                    // 100000 stays as the code for any error that is not a VideoGoNetSDKException;
                    // none of the view's handlers has a case for it, so it reaches their default
                    // or generic branches.
                    int errorCode = 100000;
                    if (e instanceof VideoGoNetSDKException) {
                        VideoGoNetSDKException ex = (VideoGoNetSDKException) e;
                        errorCode = ex.getErrorCode();
                        LogUtil.debug(TAG, "getVerifyCode onError = " + errorCode);
                    }
                    mView.getVerifyCodeFail(errorCode, e.getMessage());
                }

                @Override
                public void onComplete() {
                    mView.dismissWaitingDialog();
                    LogUtil.debug(TAG, "getVerifyCode onCompleted");
                }
            });
    }

    @Override
    public void getVerifyCode(String emailOrPhone, String checkcodeBizType) {
        mView.showWaitingDialog(null);
        RetrofitFactory.createV3()
            .create(UserApi.class)
            .getServiceCheckCode(emailOrPhone, checkcodeBizType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseRespV3>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseRespV3 baseResp) {
                    mView.dismissWaitingDialog();
                    LogUtil.debug(TAG, "getVerifyCode onNext ");
                    // Success lets the view start its timer; the response content is not checked
                    // here.
                    mView.getVerifyCodeSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    mView.dismissWaitingDialog();
                    e.printStackTrace();
                    LogUtil.debug(TAG, "getVerifyCode onError");
                    // The same fallback and extraction as the single-argument request, so both
                    // send paths hand the view's getVerifyCodeFail the same kind of code.
                    int errorCode = 100000;
                    if (e instanceof VideoGoNetSDKException) {
                        VideoGoNetSDKException ex = (VideoGoNetSDKException) e;
                        errorCode = ex.getErrorCode();
                        LogUtil.debug(TAG, "checkVerifyCode onError = " + errorCode);
                    }
                    mView.getVerifyCodeFail(errorCode, e.getMessage());
                }

                @Override
                public void onComplete() {
                    mView.dismissWaitingDialog();
                    LogUtil.debug(TAG, "getVerifyCode onCompleted");
                }
            });
    }

    @Override
    public void checkVerifyCode(String emailOrPhone, String checkcode, String bizType) {
        mView.showWaitingDialog(null);
        if(TextUtils.isEmpty(emailOrPhone)){
            RetrofitFactory.createV3()
                .create(UserApi.class)
                .checkVerifyCode(checkcode, bizType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespV3>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseRespV3 baseResp) {
                        mView.dismissWaitingDialog();
                        LogUtil.debug(TAG, "checkVerifyCode onNext ");
                        mView.checkVerifyCodeSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissWaitingDialog();
                        e.printStackTrace();
                        LogUtil.debug(TAG, "checkVerifyCode onError");
                        int errorCode = 100000;
                        if (e instanceof VideoGoNetSDKException) {
                            VideoGoNetSDKException ex = (VideoGoNetSDKException) e;
                            errorCode = ex.getErrorCode();
                            LogUtil.debug(TAG, "checkVerifyCode onError = " + errorCode);
                        }
                        mView.checkVerifyCodeFail(errorCode, e.getMessage());
                    }

                    // Unlike the other requests, onComplete here leaves the dialog alone; onNext
                    // or onError has already dismissed it.
                    @Override
                    public void onComplete() {
                        LogUtil.debug(TAG, "checkVerifyCode onCompleted");
                    }
                });
        } else {
            RetrofitFactory.createV3()
                .create(UserApi.class)
                .checkServiceCheckCode(emailOrPhone, checkcode, bizType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespV3>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseRespV3 baseResp) {
                        mView.dismissWaitingDialog();
                        LogUtil.debug(TAG, "checkVerifyCode onNext ");
                        mView.checkVerifyCodeSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.dismissWaitingDialog();
                        LogUtil.debug(TAG, "checkVerifyCode onError");
                        int errorCode = 100000;
                        if (e instanceof VideoGoNetSDKException) {
                            VideoGoNetSDKException ex = (VideoGoNetSDKException) e;
                            errorCode = ex.getErrorCode();
                            LogUtil.debug(TAG, "checkVerifyCode onError = " + errorCode);
                        }
                        // A failed check returns the code to the view, which chooses its toast in
                        // handleChcekFail and does not use the message.
                        mView.checkVerifyCodeFail(errorCode, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.debug(TAG, "checkVerifyCode onCompleted");
                    }
                });
        }
    }

    @Override
    public void modifyUserEmail(String email, String oldCheckcodeBizType, String oldCheckcode, String newCheckcode) {
        mView.showWaitingDialog(null);
        RetrofitFactory.createV3()
            .create(UserApi.class)
            .modeifyUserEmail(email, oldCheckcodeBizType, oldCheckcode, newCheckcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseRespV3>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseRespV3 baseResp) {
                    mView.dismissWaitingDialog();
                    LogUtil.debug(TAG, "modeifyUserEmail onNext ");
                    mView.modifyEmailSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    mView.dismissWaitingDialog();
                    e.printStackTrace();
                    LogUtil.debug(TAG, "modeifyUserEmail onError");
                    int errorCode = 100000;
                    if (e instanceof VideoGoNetSDKException) {
                        VideoGoNetSDKException ex = (VideoGoNetSDKException) e;
                        errorCode = ex.getErrorCode();
                    }
                    // Both the error code and the message reach modifyEmailFail, which shows the
                    // message with the code appended for codes other than 101026.
                    mView.modifyEmailFail(errorCode, e.getMessage());
                }

                @Override
                public void onComplete() {
                    mView.dismissWaitingDialog();
                    LogUtil.debug(TAG, "modeifyUserEmail onCompleted");
                }
            });
    }

    @Override
    public void modifyUserPhone(String phone, String oldCheckcodeBizType, String oldCheckcode, String newCheckcode) {
        mView.showWaitingDialog(null);
        RetrofitFactory.createV3()
            .create(UserApi.class)
            .modeifyUserPhone(phone, oldCheckcodeBizType, oldCheckcode, newCheckcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseRespV3>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseRespV3 baseResp) {
                    mView.dismissWaitingDialog();
                    LogUtil.debug(TAG, "modeifyUserPhone onNext ");
                    mView.modifyPhoneSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    mView.dismissWaitingDialog();
                    LogUtil.debug(TAG, "modeifyUserPhone onError");
                    int errorCode = 100000;
                    if (e instanceof VideoGoNetSDKException) {
                        VideoGoNetSDKException ex = (VideoGoNetSDKException) e;
                        errorCode = ex.getErrorCode();
                    }
                    // The error is passed on without printStackTrace; modifyPhoneFail shows 101006
                    // as a fixed toast and any other code together with the message.
                    mView.modifyPhoneFail(errorCode, e.getMessage());
                }

                @Override
                public void onComplete() {
                    mView.dismissWaitingDialog();
                    LogUtil.debug(TAG, "modeifyUserPhone onCompleted");
                }
            });
    }

    @Override
    public void deleteUsers(String newCheckcode) {
        mView.showWaitingDialog(null);
        RetrofitFactory.createV3()
            .create(UserApi.class)
            .deleteUsers(newCheckcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseRespV3>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseRespV3 baseResp) {
                    mView.dismissWaitingDialog();
                    LogUtil.debug(TAG, "deleteUsers onNext ");
                    mView.deleteUserSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    mView.dismissWaitingDialog();
                    LogUtil.debug(TAG, "deleteUsers onError");
                    int errorCode = 100000;
                    if (e instanceof VideoGoNetSDKException) {
                        VideoGoNetSDKException ex = (VideoGoNetSDKException) e;
                        errorCode = ex.getErrorCode();
                    }
                    // The fallback 100000 or the SDK code reaches deleteUserFail, which puts it
                    // into the failure toast text.
                    mView.deleteUserFail(errorCode, e.getMessage());
                }

                @Override
                public void onComplete() {
                    mView.dismissWaitingDialog();
                    LogUtil.debug(TAG, "deleteUsers onCompleted");
                }
            });
    }
}
