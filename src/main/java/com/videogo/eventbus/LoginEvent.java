package com.videogo.eventbus;

/** The user logged in. */
public class LoginEvent {
}
