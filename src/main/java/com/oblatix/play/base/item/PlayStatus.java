package com.oblatix.play.base.item;

/** State of a player: asked to start, playing, paused, stopped, failed or waiting for the key. */
public enum PlayStatus {
    STATUS_INIT, STATUS_START, STATUS_PLAY, STATUS_PAUSE, STATUS_STOP, STATUS_FAIL, STATUS_ENCRYPT
}
