/*
 * Declares the door video call page's presenter and view. The presenter loads the call, answers or
 * rejects it and takes proximity changes. The view shows the call, reports load and talking
 * results, shows or dismisses a waiting dialog and releases locks.
 */
package com.oblatix.play.doorvideo.operation;

import com.videogo.alarm.DoorBellPushAlarm;

/** The two sides of the door video call page. */
public class DoorVideoOperationContract {

    public interface Presenter {

        void initDoorVideoInfo();

        void answer();

        void reject();

        void updateProximityStatus(boolean flag);
    }

    public interface View {

        void initDoorVideoView(String deviceName, DoorBellPushAlarm doorVideoInfo);

        void initDataFail();

        void activityCreate();

        void talkingSuccess();

        void talkingFail();

        void showWaitingFragmentDialog(String str);

        void dismissWaitingFragmentDialog();

        void releaseLocks();
    }
}
