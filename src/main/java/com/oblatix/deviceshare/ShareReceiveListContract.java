/*
 * Declares loading, accepting and rejecting received shares, plus a count update, and the view
 * callbacks that get the list back.
 */
package com.oblatix.deviceshare;

import com.videogo.restful.bean.resp.share.NewShareInfo;
import com.videogo.ui.BaseContract;

import java.util.List;

/**
 * MVP contract for the list of devices shared with me: load, accept and reject.
 */
public class ShareReceiveListContract {

    public interface Presenter extends BaseContract.Presenter {

        void getShareList(boolean isRefresh);

        void acceptShare(NewShareInfo shareReceiveInfo);

        void rejectShare(NewShareInfo shareReceiveInfo);

        void updateShareCount();
    }

    public interface View extends BaseContract.View {

        void getShareReceiveListSuccess(List<NewShareInfo> shareReceiveInfoList);

        void getShareReceiveListFail();

        /**
         * Accept and reject both report a success flag together with a list of NewShareInfo, so
         * the view can redraw from what it is handed.
         */
        void acceptShareComplete(boolean success, List<NewShareInfo> shareReceiveInfoList);

        void rejectShareComplete(boolean success, List<NewShareInfo> shareReceiveInfoList);
    }
}
