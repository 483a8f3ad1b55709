package com.videogo.eventbus;

/** A web notification was fetched; carries its key. */
public class WebNotifyEvent {

    public String key;

    public WebNotifyEvent(String key) {
        this.key = key;
    }
}
