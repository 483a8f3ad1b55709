/*
 * Holds the playback data for one doorbell call. The push alarm supplies the device serial and
 * channel to the base holder, and playback starts with sound off. An answered flag, set by
 * callers, records whether the call was picked up. The holder counts as valid only when the base
 * data is valid and an alarm is held.
 */
package com.oblatix.play.doorvideo.item;

import android.support.annotation.NonNull;

import com.oblatix.play.base.item.CloudItemDataHolder;
import com.videogo.alarm.DoorBellPushAlarm;
import com.videogo.device.DeviceModel;

/**
 * @classDescription 门视频数据持有者
 **/
public final class DoorVideoDataHolder extends CloudItemDataHolder {
    private DoorBellPushAlarm doorVideoInfo;
    private boolean isWifi;
    private boolean hasAnswered = false; //门铃是否已经接听

    public DoorVideoDataHolder(@NonNull DoorBellPushAlarm doorVideoInfo, boolean isWifi) {
        super(doorVideoInfo.getDeviceSerial(), doorVideoInfo.getChannelNo());
        this.doorVideoInfo = doorVideoInfo;
        this.isWifi = isWifi;

        setOpenSound(false);
    }


    public final DoorBellPushAlarm getDoorVideoInfo() {
        return doorVideoInfo;
    }


    public final boolean isWifi() {
        return isWifi;
    }


    public final String getCallId() {
        // Falls back to an empty id when no alarm is held.
        return doorVideoInfo != null ? doorVideoInfo.getCallingId() : "";
    }

    /**
     * True only for the two doorbell models. The item view then applies its ratio layout and shows
     * the second texture view; every other model gets the 16:9 placement.
     */
    public final boolean isFull() {
        return getDeviceInfoEx().getEnumModel() == DeviceModel.DOORBELL
                || getDeviceInfoEx().getEnumModel() == DeviceModel.DOORBELL_BATTERY;
    }

    public final boolean isAnswered() {
        return hasAnswered;
    }

    public final void setHasAnswered(boolean hasAnswered) {
        this.hasAnswered = hasAnswered;
    }

    @Override
    public final boolean isValid() {
        // Base validity alone is not enough; the alarm must be held too.
        return super.isValid() && doorVideoInfo != null;
    }

    @Override
    public final boolean supportRemoteAuthRandCode() {
        return false;
    }

    @Override
    public final void savePlayData() {
        super.savePlayData();
    }

}
