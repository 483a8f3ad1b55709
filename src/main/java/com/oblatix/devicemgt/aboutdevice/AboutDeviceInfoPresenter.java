/*
 * Looks up a device's capacity info over the network and copies its category and used category
 * into the shared AboutDeviceInfo as the trade name and old trade name. setData must be called
 * before getCapacityInfo, since onNext writes into the stored model. Because that model is bound
 * to views, its setters refresh the screen.
 */
package com.oblatix.devicemgt.aboutdevice;

import com.videogo.pre.http.api.v3.CameraApi;
import com.videogo.pre.http.bean.camera.CapacityInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.CapacityInfo;
import com.videogo.ui.BasePresenter;
import com.videogo.util.ThreadManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 获取设备类型
 */

public class AboutDeviceInfoPresenter extends BasePresenter {
    private AboutDeviceInfo aboutDeviceInfo;

    public void setData(AboutDeviceInfo aboutDeviceInfo) {
        this.aboutDeviceInfo = aboutDeviceInfo;
    }

    public void getCapacityInfo(String fullModle, String version) {
        // retry(3) resubscribes up to three more times after an error before onError runs.
        // subscribeAsync is given the default pool's scheduler.
        subscribeAsync(RetrofitFactory.createV3().create(CameraApi.class)
                .getCapacityInfo(fullModle, version).rx().retry(3L), new Observer<CapacityInfoResp>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CapacityInfoResp capacityInfoResp) {
                // If the response, its capacity info or its category info is null, the model is
                // left unchanged. Otherwise the setters also decide visibility, so a category of
                // "UNKNOWN" stays hidden.
                if (capacityInfoResp != null && capacityInfoResp.capacityInfo != null && capacityInfoResp.capacityInfo.getCategoryInfo() != null) {
                    CapacityInfo.CategoryInfo categoryInfo = capacityInfoResp.capacityInfo.getCategoryInfo();
                    aboutDeviceInfo.setDeviceTradeName(categoryInfo.getCategory());
                    aboutDeviceInfo.setDeviceOldTradeName(categoryInfo.getUsedCategory());
                }
            }

            @Override
            public void onError(Throwable t) {
                // A failure after the retries is only logged, so the trade names keep their
                // earlier values.
                t.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        }, ThreadManager.getDefaultPool().getScheduler());


    }

}
