package com.oblatix.playback.core.factory;

/** Where the records a playback screen shows come from. */
public enum PlaybackSourceEnum {
    CLOUD_PLAYBACK, HISTORY_PLAYBACK, MESSAGE_PLAYBACK, CLOUD_SHARE_PLAYBACK, CLOUD_DOWN_PLAYBACK,
    CLOUD_SPACE_PLAYBACK, CLOUD_SHARE_INFO_PLAYBACK, LOCAL_ALBUM
}
