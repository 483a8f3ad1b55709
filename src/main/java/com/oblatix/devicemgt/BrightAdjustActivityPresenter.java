/*
 * Sends a brightness change for one device channel through the v3 REST API and reports the outcome
 * to the contract View. The request runs on the IO scheduler and its result arrives on the Android
 * main thread, so the View's callbacks may update widgets directly.
 */
package com.oblatix.devicemgt;

import android.content.Context;

import com.videogo.pre.http.api.v3.CateyeApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BrightAdjustActivityPresenter extends BasePresenter implements BrightAdjustActivityContract.Presenter {
    private BrightAdjustActivityContract.View view;
    private Context mContext;

    public BrightAdjustActivityPresenter(Context context, BrightAdjustActivityContract.View view) {
        mContext = context;
        this.view = view;
    }

    @Override
    public void configBright(String deviceId, String channelNo, int luminance) {
        // onNext forwards the response together with the requested luminance, because the response
        // object is passed on unchanged and the View needs the value it asked for; onError
        // forwards the Throwable to configBrightFail.
        RetrofitFactory.createV3().create(CateyeApi.class).configBright(deviceId, channelNo, luminance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespV3>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseRespV3 baseRespV3) {
                        view.configBrightSuccess(baseRespV3, luminance);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.configBrightFail(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
