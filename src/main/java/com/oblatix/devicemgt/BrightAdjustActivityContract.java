/*
 * MVP contract for setting one channel's brightness: the presenter sends the luminance, and the
 * view gets the response plus the luminance it asked for, or the error.
 */
package com.oblatix.devicemgt;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.ui.BaseContract;

/**
 * MVP contract for adjusting a light's brightness.
 */
public class BrightAdjustActivityContract {

    public interface Presenter extends BaseContract.Presenter {

        void configBright(String deviceId, String channelNo, int luminance);
    }

    public interface View extends BaseContract.View<Presenter> {

        void configBrightSuccess(BaseRespV3 baseRespV3, int luminance);

        void configBrightFail(Throwable e);
    }
}
