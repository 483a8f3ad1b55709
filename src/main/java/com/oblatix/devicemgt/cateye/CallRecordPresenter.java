/*
 * Fetches one page of bell call records through a Retrofit service and hands the result to the
 * view. The request runs on RxJava's io scheduler and its callbacks come on the Android main
 * thread, so the view methods can touch widgets directly. The data list of a non-null response
 * goes to getBellCallRecordInfosSuccess and any error goes to getBellCallRecordInfosFail.
 */
package com.oblatix.devicemgt.cateye;

import android.content.Context;

import com.videogo.pre.http.api.v3.CateyeApi;
import com.videogo.pre.http.bean.cateye.BellCallRecordInfosResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CallRecordPresenter extends BasePresenter implements CallRecordContract.Presenter {

    private Context mContext;
    private CallRecordContract.BellCallRecordView mCallRecordView;
    private static final String TAG = "CallRecordPresenter";

    public CallRecordPresenter(Context mContext, CallRecordContract.BellCallRecordView mCallRecordView) {
        this.mContext = mContext;
        this.mCallRecordView = mCallRecordView;
    }

    @Override
    public void getBellCallRecordInfos(String deviceSerial, String leationTime, int msgStatus, int pageSize) {
        Observable<BellCallRecordInfosResp> respObservable = RetrofitFactory.createV3().
                create(CateyeApi.class).getBellCallRecords(deviceSerial, leationTime, msgStatus, pageSize);
        respObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BellCallRecordInfosResp>() {

                    @Override
                    public void onComplete() {
                        LogUtil.debugLog(TAG, "getBellCallRecords onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.debugLog(TAG, "getBellCallRecords onError");
                        mCallRecordView.getBellCallRecordInfosFail(e);
                    }

                    @Override
                    public void onNext(BellCallRecordInfosResp bellCallRecordInfosResp) {
                        LogUtil.debugLog(TAG, "getBellCallRecords onNext");
                        // Only a non-null response reaches the view; its data field may still be
                        // null, which the fragment treats like an empty page.
                        if (bellCallRecordInfosResp != null) {
                            mCallRecordView.getBellCallRecordInfosSuccess(bellCallRecordInfosResp.data);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    @Override
    public void updateAllMsgStatus(String deviceSerial) {
    }
}
