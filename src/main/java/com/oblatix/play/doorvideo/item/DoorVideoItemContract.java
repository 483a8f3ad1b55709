package com.oblatix.play.doorvideo.item;

import com.videogo.alarm.DoorBellPushAlarm;

/** The two sides of the door video call's player. */
public class DoorVideoItemContract {

    public interface Presenter {

        /** Reads the call and shows it; plays at once on Wi-Fi when no key is needed. */
        void initDoorVideoInfo();
    }

    public interface View {

        void initDoorVideoView(DoorBellPushAlarm doorVideoInfo, boolean isEncrypt, boolean isWifi, boolean isFull);
    }
}
