package com.oblatix.play.doorvideo.item;

import android.app.Activity;

import com.oblatix.play.base.item.BasePlayerItemViewController;
import com.videogo.alarm.DoorBellPushAlarm;

/** The player view of a door video call: the caller's picture with play or decrypt to start it. */
public final class DoorVideoItemViewController
        extends BasePlayerItemViewController<DoorVideoItemViewHolder, DoorVideoItemPresenter>
        implements DoorVideoItemContract.View {

    public DoorVideoItemViewController(Activity activity, DoorVideoItemViewHolder viewHolder) {
        super(activity, viewHolder);
    }

    @Override
    public void initDoorVideoView(DoorBellPushAlarm doorVideoInfo, boolean isEncrypt, boolean isWifi, boolean isFull) {
        DoorVideoItemViewHolder holder = getPlayerViewHolder();
        holder.init();
        holder.setPlayerItemViewListener(this);
        if (doorVideoInfo != null) {
            holder.updateFloatName(doorVideoInfo.getDeviceSerial());
        }
        // Off Wi-Fi or with a key needed the picture waits for the user's tap.
        if (isEncrypt) {
            holder.playEncrypt();
        } else if (!isWifi) {
            holder.playStop();
        }
    }
}
