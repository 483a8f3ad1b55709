package com.videogo.eventbus.reactnative;

/** A script page wrote parameters; carries them as given. */
public class WriteParamsEvent {

    public String params;

    public WriteParamsEvent(String params) {
        this.params = params;
    }
}
