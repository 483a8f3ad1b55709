/*
 * Declares presenter calls for four things: doorbell call records, correcting a member detection,
 * fetching an alarm message, and building data for the React Native side. The view has callbacks
 * for their results.
 */
package com.oblatix.devicemgt.cateye;

import com.facebook.react.bridge.WritableArray;
import com.videogo.alarm.AlarmMessage;
import com.videogo.alarm.AnalysisData;
import com.videogo.restful.bean.resp.BellCallRecordInfo;
import com.videogo.ui.BaseContract;

import java.util.List;

/**
 * MVP contract for the doorbell call and face detection record details.
 */
public class RecordDetailActivityContract {

    public interface Presenter extends BaseContract.Presenter {

        void getBellCallRecordInfos(String deviceSerial, String alarmId, int needFace, int type);

        void updateAllMsgStatus(String deviceSerial);

        void correctMemberErrorDetection(String memberRecordId);

        void getAlarmMessage(String alarmId);

        void getRecordInfosForRn(String memberId, String deviceId);

        void getRecordInfosByAlarmIdForRn(String alarmId, String deviceId, String faceToken,
                                          BellCallRecordInfo bellCallRecordInfo);
    }

    public interface View extends BaseContract.View<Presenter> {

        void getBellCallRecordInfosSuccess(List<BellCallRecordInfo> bellCallRecordInfos);

        void getBellCallRecordInfosFail(Throwable e);

        void onCorrectMemberErrorDetectionSuccess(AnalysisData data);

        void onCorrectMemberErrorDetectionFailed(Throwable e);

        void onGetAlarmMessageSuccess(AlarmMessage alarmMessage);

        void onGetAlarmMessageFailed(Throwable e);

        /**
         * Hands back React Native WritableArray values for the member images and face tokens. They
         * come with the device, channel, face token and member id, ready to pass across the
         * bridge.
         */
        void onGetRecordInfosForRnSuccess(WritableArray memberImgList, String deviceId, int channelNo,
                                          WritableArray imgFaceTokenList, String faceToken, String memberId);

        /**
         * This failure callback carries no cause, unlike the other failure callbacks here, which
         * take a Throwable.
         */
        void onGetRecordInfosForRnFailed();
    }
}
