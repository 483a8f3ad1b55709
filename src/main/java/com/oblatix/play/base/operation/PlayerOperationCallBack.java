/*
 * Collects the events that the players of a page report upward to the page's presenter. These are
 * play and operation status, the results of talk, record, capture, video level, device commands,
 * PTZ, microscope and alarm, and storage, infrared, share-permission and selection requests. Each
 * method takes the reporting item presenter first, so one callback can serve several players and
 * tell them apart.
 */
package com.oblatix.play.base.operation;

import com.oblatix.play.base.item.OperationStatus;
import com.oblatix.play.base.item.OperationType;
import com.oblatix.play.base.item.PlayStatus;

import com.oblatix.play.base.item.PlayerItemContract;

/** What the players of a page report to the page's presenter. */
public interface PlayerOperationCallBack<IP extends PlayerItemContract.ItemPresenter> {

    void playStatusChanged(IP itemPresenter, PlayStatus playStatus);
    void operationStatusChanged(IP itemPresenter, OperationType operationType);
    void playDeviceEncrypt(IP itemPresenter, boolean encryptFlag, boolean showSms);
    /**
     * Failure details arrive as int codes, except in setAlarmFinished, which gets a String.
     */
    void talkStatusChanged(IP itemPresenter, OperationStatus talkOperationStatus, int talkFailCode);
    void recordStatusChanged(IP itemPresenter, OperationStatus recordStatus, int errorCode);
    void onCaptureFinished(IP itemPresenter, boolean success, int error);
    void onSetVideoLevelStart(IP itemPresenter);
    void onSetVideoLevelFinished(IP itemPresenter, boolean success, int error);
    void deviceCommandFinished(IP itemPresenter, int command, boolean success, int error);
    void onPtzFailed(IP itemPresenter, int command, int error);
    void setMicroscopeFinished(IP itemPresenter, boolean success, int error);
    void setAlarmFinished(IP itemPresenter, boolean success, String info);
    void storageNeedFormat(IP itemPresenter);
    void onInfraredCovered(IP itemPresenter);
    void onShareCheckPermissionFail(IP itemPresenter);
    void itemRequestForSelected(IP itemPresenter);
}
