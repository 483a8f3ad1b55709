package com.videogo.eventbus;

/** A doorbell call record changed (its analysis data). */
public class UpdateBellCallRecordEvent {

    public Object record;

    public UpdateBellCallRecordEvent(Object record) {
        this.record = record;
    }
}
