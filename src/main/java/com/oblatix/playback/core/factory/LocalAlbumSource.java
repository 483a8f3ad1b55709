package com.oblatix.playback.core.factory;

import android.widget.TextView;

import com.oblatix.playback.core.PlaybackView;

/**
 * Changes nothing: updateWindowSize returns 0 and updatePlayRegion is empty.
 */
public class LocalAlbumSource implements PlaybackSource {
    @Override
    public float updateWindowSize(PlaybackView playbackView, float screenPlayProportion, int windowDy) {
        return 0;
    }

    @Override
    public void updatePlayRegion(TextView text, float speed) {

    }
}
