package com.videogo.eventbus.reactnative;

/** The cloud service tip dialog is to be closed. */
public class DismissCloudServiceTipDialogEvent {
}
