package com.videogo.eventbus;

/** The user left the AP configuration steps by going back. */
public class ApConfigBackEvent {
}
