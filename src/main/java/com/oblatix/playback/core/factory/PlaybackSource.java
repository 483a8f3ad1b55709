package com.oblatix.playback.core.factory;

import android.widget.TextView;

import com.oblatix.playback.core.PlaybackView;

/** How a playback screen lays out its window and shows its speed, per record source. */
public interface PlaybackSource {

    /** Sizes the playing window for the screen proportion; returns the scale applied. */
    float updateWindowSize(PlaybackView playbackView, float screenPlayProportion, int windowDy);

    void updatePlayRegion(TextView text, float speed);
}
