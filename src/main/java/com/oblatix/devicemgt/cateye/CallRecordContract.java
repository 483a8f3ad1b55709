/*
 * Declares a paged query of doorbell call records and an update of all message statuses for a
 * device, plus the view's result callbacks.
 */
package com.oblatix.devicemgt.cateye;

import com.videogo.restful.bean.resp.BellCallRecordInfo;
import com.videogo.ui.BaseContract;

import java.util.List;

/**
 * MVP contract for the doorbell call record list.
 */
public class CallRecordContract {

    public interface Presenter extends BaseContract.Presenter {

        /**
         * Paging takes a lastTime cursor and a page size rather than a page number.
         */
        void getBellCallRecordInfos(String deviceSerial, String lastTime, int msgStatus, int pageSize);

        void updateAllMsgStatus(String deviceSerial);
    }

    public interface BellCallRecordView extends BaseContract.View<Presenter> {

        void getBellCallRecordInfosSuccess(List<BellCallRecordInfo> bellCallRecordInfos);

        void getBellCallRecordInfosFail(Throwable e);
    }
}
