package com.oblatix.play.base.item;

/** State of one operation (talk, record, PTZ ...) of a player. */
public enum OperationStatus {
    INIT, REQUESTING, OPERATING, STOPPING, STOPPED, FAIL, DISABLE, NOT_SUPPORT
}
