package com.oblatix.play.base.item;

/** What a player plays: an account's device, a LAN device, or a trial stream. */
public enum PlayerDataType {
    NORMAL, LAN, EXPERIENCE
}
