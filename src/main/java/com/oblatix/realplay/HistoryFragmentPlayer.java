package com.oblatix.realplay;

import com.videogo.remoteplayback.RemotePlayBackManager;

/** A playback fragment of the history area: list or time roller. */
public interface HistoryFragmentPlayer {

    RemotePlayBackManager getRemotePlayBackManager();

    /** Turns fisheye correction on for the played record. */
    void startFecPlay(int placeMode, int correctMode);
}
