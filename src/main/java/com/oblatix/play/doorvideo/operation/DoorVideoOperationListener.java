package com.oblatix.play.doorvideo.operation;

import com.oblatix.play.base.operation.PlayerOperationListener;

/** Taps on the door video call's controls. */
public interface DoorVideoOperationListener extends PlayerOperationListener {

    void onAnswerClick();

    void onHangUpClick();

    void onSilentClick(boolean isSilent);
}
