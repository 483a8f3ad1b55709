package com.videogo.eventbus;

/** The user logged out. */
public class LogoutEvent {
}
