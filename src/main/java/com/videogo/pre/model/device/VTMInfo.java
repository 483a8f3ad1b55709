package com.videogo.pre.model.device;

/**
 * Stream server settings of a camera.
 */
public class VTMInfo {
    private int forceStreamType;

    public int getForceStreamType() {
        return forceStreamType;
    }
}
