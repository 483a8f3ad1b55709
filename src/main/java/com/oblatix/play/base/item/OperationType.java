package com.oblatix.play.base.item;

/** The operations a player offers. */
public enum OperationType {
    TALK, RECORD, CAPTURE, PTZ, ENLARGE, VIDEO_LEVEL, PRIVACY, ALARM, FISH_EYE, HORIZONTAL_PANORAMIC,
    MICROSCOPE, MUSIC, PLAY_BACK, FLOW_STATISTIC
}
