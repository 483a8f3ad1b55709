package com.oblatix.realplay;

/** What the history fragments report to the history area. */
public interface HistoryManagerCallback {

    /** A record plays; isPauseBtn tells that it follows a decrypt or pause. */
    void onPlayBackSuccess(HistoryFragmentPlayer fragmentPlayer, boolean isPauseBtn);

    void onPlayTimeAlbumStart();
}
