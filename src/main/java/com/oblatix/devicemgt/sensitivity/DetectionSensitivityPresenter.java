/*
 * Sends a detection sensitivity change to the device through the v3 cateye API and reports the
 * result to the view. The slider level is reduced to the two values the API accepts. The wait
 * dialog opened before the request is closed in both the success callback and the error callback.
 */
package com.oblatix.devicemgt.sensitivity;

import android.content.Context;

import com.videogo.pre.http.api.v3.CateyeApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DetectionSensitivityPresenter extends BasePresenter implements DetectionSensitivityContract.Presenter {
    private static final String TAG = DetectionSensitivityPresenter.class.getCanonicalName();
    private boolean isCheckIpIng = false;
    private final DetectionSensitivityContract.View mView;
    private final Context mContext;

    public DetectionSensitivityPresenter(DetectionSensitivityContract.View view, Context activity) {
        mView = view;
        mContext = activity;
    }


    @Override
    public void setCatEyeSensitivity(String deviceId, int newet) {
        mView.showWaitingDialog("");
        CateyeApi mCateyeApi = RetrofitFactory.createV3().create(CateyeApi.class);
        // Uses the same threshold as the activity: levels 0–2 send 0 and levels 3–5 send 1, so
        // level 4 sends 1.
        int mSensitivity = newet < 3 ? 0 : 1;
        subscribeAsync(mCateyeApi.setSensitivity(deviceId, mSensitivity), new Observer<BaseRespV3>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseRespV3 baseResp) {
                mView.dismissWaitingDialog();
                // Passes back the original slider level rather than the 0/1 that was sent, so the
                // view can keep the exact position.
                mView.OnSetCatEyeSensitivitySuccess(newet);
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissWaitingDialog();
                mView.OnSetCatEyeSensitivityFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
