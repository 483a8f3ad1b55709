package com.videogo.eventbus;

/** The number of devices shared with the user and waiting for an answer. */
public class UpdateShareStatusEvent {

    public int shareCount;
    /** Whether a dialog may tell the user; not for counts coming from the share list itself. */
    public boolean showDialog;

    public UpdateShareStatusEvent(int shareCount) {
        this.shareCount = shareCount;
        this.showDialog = true;
    }

    public UpdateShareStatusEvent(int shareCount, byte quiet) {
        this.shareCount = shareCount;
        this.showDialog = false;
    }
}
