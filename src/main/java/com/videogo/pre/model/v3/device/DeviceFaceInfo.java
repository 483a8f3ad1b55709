/*
 * Holds a device serial, three integer face-related flags and a doorbell cover URL. FIELD
 * serialization lets the Parcel wrapper copy the package-visible fields directly, without using
 * the accessors.
 */
package com.videogo.pre.model.v3.device;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.FIELD)
public class DeviceFaceInfo {

    String deviceSerial;
    int strangerDynamic;
    int faceServiceStatus;
    int missedDoorbell;//是否发生过未接来电
    /**
     * The wrapper writes the two strings and three ints in its own fixed order, not in this
     * declaration order.
     */
    String doorBellCoverUrl;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getStrangerDynamic() {
        return strangerDynamic;
    }

    public void setStrangerDynamic(int strangerDynamic) {
        this.strangerDynamic = strangerDynamic;
    }

    public int getFaceServiceStatus() {
        return faceServiceStatus;
    }

    public void setFaceServiceStatus(int faceServiceStatus) {
        this.faceServiceStatus = faceServiceStatus;
    }

    public int getMissedDoorbell() {
        return missedDoorbell;
    }

    public void setMissedDoorbell(int missedDoorbell) {
        this.missedDoorbell = missedDoorbell;
    }

    public String getDoorBellCoverUrl() {
        return doorBellCoverUrl;
    }

    public void setDoorBellCoverUrl(String doorBellCoverUrl) {
        this.doorBellCoverUrl = doorBellCoverUrl;
    }
}
