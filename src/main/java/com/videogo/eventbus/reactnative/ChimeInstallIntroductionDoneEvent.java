package com.videogo.eventbus.reactnative;

/** The chime installation guide was finished for a device. */
public class ChimeInstallIntroductionDoneEvent {

    public String deviceSerial;
    public String deviceType;
}
