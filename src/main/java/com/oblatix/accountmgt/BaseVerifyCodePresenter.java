/*
 * Carries out verification-code requests for a view that follows BaseVerifyCodeContract. It can
 * ask for a code by business type, ask for one with a service check code and phone, and check an
 * entered code. Each method shows the view's waiting dialog, builds a UserApi from
 * RetrofitFactory.createV3, runs the call on the io scheduler and delivers results on the Android
 * main thread, so every view callback runs on the UI thread. Errors are reduced to an integer code
 * and a message and passed to the view's matching fail method.
 */
package com.oblatix.accountmgt;

import android.content.Context;
import android.text.TextUtils;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.api.v3.UserApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.user.GetVerifyCodeV3Resp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Retrofit(Okhttp)的VerifyCodePresenter
 * 该类用来处理获取、校验验证码 逻辑
 */

public class BaseVerifyCodePresenter extends BasePresenter implements BaseVerifyCodeContract.Presenter {

    /**
     * Log tag shared by all three requests.
     */
    private static final String TAG = "VerifyCodePresenter";

    private Context mContext;

    private BaseVerifyCodeContract.View mView;

    /**
     * Stores both references; no request starts until one of the contract methods is called.
     */
    public BaseVerifyCodePresenter(Context context, BaseVerifyCodeContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void getVerifyCode(String bizType) {
        // The dialog is dismissed in onNext, onError and onComplete, so after a success it may be
        // dismissed twice and the view has to tolerate that.
        mView.showWaitingDialog(null);
        // A fresh API proxy is created for every call rather than cached in a field.
        UserApi userApi = RetrofitFactory.createV3().create(UserApi.class);
        Observable<BaseRespV3> observable = userApi.getVerifyCode(bizType);

        // subscribeOn moves the network work to the io pool, and observeOn switches back to the
        // main thread before any view callback runs.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespV3>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseRespV3 baseResp) {
                        mView.dismissWaitingDialog();
                        LogUtil.debugLog(TAG, "getVerifyCode onNext");
                        // The response body is not passed on; success is reported with null, since
                        // this request yields a BaseRespV3 rather than a GetVerifyCodeV3Resp.
                        mView.getVerifyCodeSuccess(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissWaitingDialog();
                        LogUtil.debugLog(TAG, "getVerifyCode onError");
                        // The stack trace goes to standard error in addition to the debug log.
                        e.printStackTrace();
                        // 100000 is used as the error code whenever the failure is not a
                        // VideoGoNetSDKException. For example, a plain network exception reaches
                        // the view as 100000 with its own message.
                        int errorCode = 100000;
                        if (e instanceof VideoGoNetSDKException) {
                            VideoGoNetSDKException videoGoNetSDKException = (VideoGoNetSDKException) e;
                            errorCode = videoGoNetSDKException.getErrorCode();
                            LogUtil.debugLog(TAG, "getVerifyCode onError = " + errorCode);
                        }
                        mView.getVerifyCodeFail(errorCode, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        mView.dismissWaitingDialog();
                        LogUtil.debugLog(TAG, "getVerifyCode onCompleted");
                    }
                });
    }

    /**
     *  获取验证码业务
     */
    @Override
    public void getVerifyCode(String serviceCheckCode, String phone) {
        // Same flow as the overload above, but the observable carries GetVerifyCodeV3Resp instead
        // of BaseRespV3.
        mView.showWaitingDialog(null);
        UserApi userApi = RetrofitFactory.createV3().create(UserApi.class);
        Observable<GetVerifyCodeV3Resp> observable = userApi.getServiceCheckCode(serviceCheckCode, phone);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetVerifyCodeV3Resp>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GetVerifyCodeV3Resp resp) {
                        mView.dismissWaitingDialog();
                        LogUtil.debugLog(TAG, "getVerifyCode onNext ");
                        // Unlike the first overload, the parsed GetVerifyCodeV3Resp is handed to
                        // the view unchanged.
                        mView.getVerifyCodeSuccess(resp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissWaitingDialog();
                        e.printStackTrace();
                        LogUtil.debugLog(TAG, "getVerifyCode onError");
                        int errorCode = 100000;
                        // Only VideoGoNetSDKException supplies an error code; any other throwable
                        // keeps the 100000 default.
                        if (e instanceof VideoGoNetSDKException) {
                            VideoGoNetSDKException videoGoNetSDKException = (VideoGoNetSDKException) e;
                            errorCode = videoGoNetSDKException.getErrorCode();
                            LogUtil.debugLog(TAG, "checkVerifyCode onError = " + errorCode);
                        }
                        mView.getVerifyCodeFail(errorCode, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        mView.dismissWaitingDialog();
                        LogUtil.debugLog(TAG, "getVerifyCode onCompleted");
                    }
                });
    }

    /**
     *  校验验证码
     *
     * @param serviceCheckCode 为空时直接校验验证码
     * @param verifyCode 验证码
     */
    @Override
    public void checkVerifyCode(String serviceCheckCode, String phone, String verifyCode) {
        // One waiting dialog covers both branches below, since whichever request runs dismisses it
        // in onNext or onError.
        mView.showWaitingDialog(null);

        // TextUtils.isEmpty treats null and "" alike, so either one sends only phone and code to
        // checkVerifyCode. A non-empty value goes with them to checkServiceCheckCode, and both
        // branches report through the same success and fail callbacks.
        if (TextUtils.isEmpty(serviceCheckCode)) {
            UserApi userApi = RetrofitFactory.createV3().create(UserApi.class);
            Observable<BaseRespV3> observable = userApi.checkVerifyCode(phone, verifyCode);

            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseRespV3>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseRespV3 baseResp) {
                            mView.dismissWaitingDialog();
                            LogUtil.debugLog(TAG, "checkVerifyCode onNext ");
                            mView.checkVerifyCodeSuccess();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.dismissWaitingDialog();
                            e.printStackTrace();
                            LogUtil.debugLog(TAG, "checkVerifyCode onError");
                            int errorCode = 100000;
                            if (e instanceof VideoGoNetSDKException) {
                                VideoGoNetSDKException videoGoNetSDKException = (VideoGoNetSDKException) e;
                                errorCode = videoGoNetSDKException.getErrorCode();
                                LogUtil.debugLog(TAG, "checkVerifyCode onError = " + errorCode);
                            }
                            // Failures go to checkVerifyCodeFail rather than getVerifyCodeFail,
                            // with the same 100000 default.
                            mView.checkVerifyCodeFail(errorCode, e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            // onComplete here only logs; the dialog was already dismissed in
                            // onNext, so it is not dismissed a second time.
                            LogUtil.debugLog(TAG, "checkVerifyCode onCompleted");
                        }
                    });
        } else {
            UserApi userApi = RetrofitFactory.createV3().create(UserApi.class);
            // serviceCheckCode, phone and verifyCode are forwarded as given, with no check on
            // phone or verifyCode in this method.
            Observable<BaseRespV3> observable = userApi.checkServiceCheckCode(serviceCheckCode, phone, verifyCode);

            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseRespV3>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseRespV3 baseResp) {
                            mView.dismissWaitingDialog();
                            LogUtil.debugLog(TAG, "checkVerifyCode onNext ");
                            mView.checkVerifyCodeSuccess();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Here the stack trace is printed before the dialog is dismissed, the
                            // reverse of the other handlers; the order does not change what the
                            // view receives.
                            e.printStackTrace();
                            mView.dismissWaitingDialog();
                            LogUtil.debugLog(TAG, "checkVerifyCode onError");
                            int errorCode = 100000;
                            if (e instanceof VideoGoNetSDKException) {
                                VideoGoNetSDKException videoGoNetSDKException = (VideoGoNetSDKException) e;
                                errorCode = videoGoNetSDKException.getErrorCode();
                                LogUtil.debugLog(TAG, "checkVerifyCode onError = " + errorCode);
                            }
                            mView.checkVerifyCodeFail(errorCode, e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            LogUtil.debugLog(TAG, "checkVerifyCode onCompleted");
                        }
                    });
        }
    }

}
