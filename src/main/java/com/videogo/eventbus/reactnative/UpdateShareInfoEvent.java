package com.videogo.eventbus.reactnative;

/** Sharing of a device changed. */
public class UpdateShareInfoEvent {
}
