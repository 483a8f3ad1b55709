package com.oblatix.ezvizlog;

/**
 * When a logged event is sent: with the next batch, or at once.
 */
public enum LogType {
    BATCH,
    INSTANT
}
