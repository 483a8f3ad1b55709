package com.oblatix.playback.core;

/** State of a playback: asked to play, playing, paused, stopped, or waiting for the record's key. */
public enum PlaybackStatus {
    PLAY, PLAYING, PAUSE, STOP, ENCRY
}
