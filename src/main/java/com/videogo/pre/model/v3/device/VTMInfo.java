package com.videogo.pre.model.v3.device;

import org.parceler.Parcel;

/**
 * Stream server settings of a camera.
 */
@Parcel
public class VTMInfo {
    public int forceStreamType;
}
