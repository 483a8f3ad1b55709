/*
 * Sets up a door video item. It checks the device password state, marks the item encrypted when
 * that check fails, and builds the view from the call alarm, Wi-Fi state and model. It starts play
 * by itself only over Wi-Fi without encryption. Voice talk events go to the base presenter
 * unchanged.
 */
package com.oblatix.play.doorvideo.item;

import android.support.annotation.NonNull;

import com.oblatix.play.base.item.BasePlayerItemPresenter;
import com.oblatix.play.base.item.PlayStatus;
import com.oblatix.play.base.operation.PlayerOperationCallBack;

public final class DoorVideoItemPresenter
        extends BasePlayerItemPresenter<DoorVideoDataHolder, DoorVideoItemViewController, PlayerOperationCallBack>
        implements DoorVideoItemContract.Presenter {

    public DoorVideoItemPresenter(@NonNull DoorVideoDataHolder playerDataHolder, @NonNull DoorVideoItemViewController playerItemView, @NonNull PlayerOperationCallBack playerOperationCallBack) {
        super(playerDataHolder, playerItemView, playerOperationCallBack);
    }

    @Override
    public final void initDoorVideoInfo() {
        // An item failing isValid gets no view setup and no play at all.
        if (!getPlayerDataHolder().isValid()) {
            return;

        }
        // A false result from checkDevicePassword is treated as "needs a verify code". The status is
        // set before the view is built so both agree.
        boolean isEncrypt = !getRealPlayerHelper().checkDevicePassword(getRealPlayerManager(), null, false);
        if (isEncrypt) {
            getPlayerDataHolder().setPlayStatus(PlayStatus.STATUS_ENCRYPT);
        }
        getPlayerItemView().initDoorVideoView(getPlayerDataHolder().getDoorVideoInfo(), isEncrypt, getPlayerDataHolder().isWifi(), getPlayerDataHolder().isFull());
        // When not starting here, the view shows its play button (off Wi-Fi) or its decrypt button
        // (encrypted) instead.
        if (getPlayerDataHolder().isWifi() && !isEncrypt) {
            startPlay();
        }
    }

    @Override
    public final void handleVoiceTalkSucceed() {
        super.handleVoiceTalkSucceed();
    }

    @Override
    public final void handleVoiceTalkStopped() {
        super.handleVoiceTalkStopped();
    }

    @Override
    public final void handleVoiceTalkFailed(int errorCode, String content, int eventType) {
        super.handleVoiceTalkFailed(errorCode, content, eventType);
    }
}
