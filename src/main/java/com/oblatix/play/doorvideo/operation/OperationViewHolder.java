package com.oblatix.play.doorvideo.operation;

/** What the door video page tells its controls beyond the common ones. */
public interface OperationViewHolder {

    void talkSuccess();
}
