package com.videogo.eventbus;

/** The newest messages were fetched. */
public class LastedMessageEvent {
}
