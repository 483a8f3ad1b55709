package com.videogo.eventbus.add;

/** The answer to the location permission asked for during Wi-Fi configuration. */
public class AddLocationPermisionEvent {

    public boolean granted;

    public AddLocationPermisionEvent(boolean granted) {
        this.granted = granted;
    }
}
