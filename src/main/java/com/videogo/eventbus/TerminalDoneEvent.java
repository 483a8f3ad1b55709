package com.videogo.eventbus;

/** The terminal (phone) binding check finished. */
public class TerminalDoneEvent {
}
