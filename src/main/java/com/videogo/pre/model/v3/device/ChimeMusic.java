/*
 * Plain bean holding three int settings, doorbell, pir and volume, each with a getter and setter;
 * ChimeMusic$$Parcelable copies it through these accessors.
 */
package com.videogo.pre.model.v3.device;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class ChimeMusic {
    private int doorbell;
    private int pir;
    private int volume;

    public int getDoorbell() {
        return doorbell;
    }

    public void setDoorbell(int doorbell) {
        this.doorbell = doorbell;
    }

    public int getPir() {
        return pir;
    }

    public void setPir(int pir) {
        this.pir = pir;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
