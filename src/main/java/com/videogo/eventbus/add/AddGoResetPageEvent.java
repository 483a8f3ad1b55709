package com.videogo.eventbus.add;

/** The add-device flow goes to the device reset page. */
public class AddGoResetPageEvent {
}
