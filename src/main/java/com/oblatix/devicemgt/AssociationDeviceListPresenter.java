/*
 * Loads the devices associated with a given serial and pushes them to the view, repeating the load
 * every five seconds until the subscription is disposed. getIpcs builds a network request and
 * turns its response into DeviceInfoEx objects. Entries already known to the DeviceManager
 * singleton are reused, and unknown serials are loaded through CameraMgtCtrl. The stream runs on
 * an io thread and delivers on the main thread. Its Disposable is kept in subscriberIps, so a new
 * getIpcs call cancels the previous poll.
 */
package com.oblatix.devicemgt;

import android.content.Context;

import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.ExtraException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.api.v3.DeviceApi;
import com.videogo.pre.http.bean.device.RelatedIpcInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AssociationDeviceListPresenter extends BasePresenter implements AssociationDeviceListContract.Presenter {

    private AssociationDeviceListContract.View mView;

    private Context mContext;

    /**
     * Handle of the current polling stream; set in onSubscribe and disposed at the start of each
     * getIpcs.
     */
    private Disposable subscriberIps;
    List<DeviceInfoEx> list = new ArrayList<DeviceInfoEx>();

    public AssociationDeviceListPresenter(Context mContext, AssociationDeviceListContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void getIpcs(String serial) {
        // Disposing first keeps a single poll running per presenter; without it each refresh would
        // add another five-second loop.
        if (null != subscriberIps) {
            subscriberIps.dispose();
        }
        list.clear();
        // listRelayer is built once per getIpcs and subscribed to again by each repeat and retry
        // below.
        final Observable<List<DeviceInfoEx>> listRelayer = RetrofitFactory.createV3().create(DeviceApi.class)
                .getIpcs(serial)
                .flatMap(new Function<RelatedIpcInfoResp, Observable<List<DeviceInfoEx>>>() {
                    @Override
                    public Observable<List<DeviceInfoEx>> apply(RelatedIpcInfoResp relatedIpcInfoResp) {
                        List<DeviceInfoEx> list = new ArrayList<DeviceInfoEx>();
                        DeviceInfoEx device;
                        // A null response or a null info list yields an empty list, which the view
                        // shows as the no-associated-device tip.
                        if (null != relatedIpcInfoResp && null != relatedIpcInfoResp.relatedIpcInfos) {
                            for (int i = 0; i < relatedIpcInfoResp.relatedIpcInfos.size(); i++) {
                                device = DeviceManager.getInstance().getDeviceInfoExById(relatedIpcInfoResp.relatedIpcInfos.get(i).deviceSerial);
                                // Known devices get their name and status overwritten from the
                                // response. Unknown serials are loaded and looked up again, and a
                                // device still missing afterwards is dropped from the list instead
                                // of failing the load.
                                if (device != null) {
                                    device.setDeviceName(relatedIpcInfoResp.relatedIpcInfos.get(i).deviceName);
                                    device.setDeviceStatus(relatedIpcInfoResp.relatedIpcInfos.get(i).status);
                                } else {
                                    try {
                                        CameraMgtCtrl.loadCamerasByGroup(relatedIpcInfoResp.relatedIpcInfos.get(i).deviceSerial);
                                        device = DeviceManager.getInstance().getDeviceInfoExById(relatedIpcInfoResp.relatedIpcInfos.get(i).deviceSerial);
                                    } catch (VideoGoNetSDKException e) {
                                        e.printStackTrace();
                                        // Either load exception ends this emission as an error,
                                        // which the retryWhen below turns into a new attempt after
                                        // five seconds.
                                        return Observable.error(e);
                                    } catch (ExtraException e) {
                                        e.printStackTrace();
                                        return Observable.error(e);
                                    }
                                }
                                if (device != null) {
                                    list.add(device);
                                }
                            }
                        }
                        return Observable.just(list);

                    }
                });

        // just(0).flatMap defers preGetIps to subscription time, so it runs again on every repeat
        // and retry, not just once when getIpcs is called.
        subscribe(Observable.just(0).flatMap(new Function<Integer, Observable<List<DeviceInfoEx>>>() {
            @Override
            public Observable<List<DeviceInfoEx>> apply(Integer integer) {
                mView.preGetIps();
                return listRelayer;
            }
        }).repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Object> objectObservable) {
                // Each completion schedules a resubscribe five seconds later, which makes the load
                // a poll: the view gets a fresh list about every five seconds plus the request
                // time.
                return objectObservable.delay(5, TimeUnit.SECONDS);
            }
        }).retryWhen(new Function<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> apply(Observable<? extends Throwable> observable) {
                // Each error is delayed five seconds and then triggers a resubscribe instead of
                // ending the stream.
                return observable.delay(5, TimeUnit.SECONDS);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new Observer<List<DeviceInfoEx>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                subscriberIps = disposable;
            }

            @Override
            public void onNext(List<DeviceInfoEx> deviceInfoExes) {
                mView.getIpcsSuccess(deviceInfoExes);
            }

            @Override
            public void onError(Throwable throwable) {
                mView.getIpcsFail(throwable);
            }

            @Override
            public void onComplete() {

            }
        });


    }
}
