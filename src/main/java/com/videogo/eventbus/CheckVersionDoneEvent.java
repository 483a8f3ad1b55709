package com.videogo.eventbus;

/** The app version check finished. */
public class CheckVersionDoneEvent {
}
