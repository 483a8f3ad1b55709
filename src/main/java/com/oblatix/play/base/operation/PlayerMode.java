package com.oblatix.play.base.operation;

/** What a player page may play: live and records, or cloud records only. */
public enum PlayerMode {
    NORMAL, CLOUD_ONLY
}
