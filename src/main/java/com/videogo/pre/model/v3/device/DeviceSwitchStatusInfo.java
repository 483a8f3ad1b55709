/*
 * Holds an enabled flag for one device serial and switch type, together with a key that joins the
 * two. The fields are package-visible so the parcel wrapper can read and write them directly.
 */
package com.videogo.pre.model.v3.device;

import org.parceler.Parcel;

@Parcel(value = Parcel.Serialization.FIELD)
public class DeviceSwitchStatusInfo {

    String deviceSerial;
    int type;
    String key;
    boolean enable;

    /**
     * Leaves key null until setDeviceSerial or setType is called, or until the parcel wrapper
     * fills it in.
     */
    public DeviceSwitchStatusInfo(){

    }

    public DeviceSwitchStatusInfo(String deviceSerial, int type) {
        this.deviceSerial = deviceSerial;
        this.type = type;

        generateKey();
    }

    private void generateKey() {
        // For example, serial "A1" and type 3 give "A1|3", and a null serial gives "null|3". Both
        // setters call this, so the key follows every change made through them.
        this.key = deviceSerial + "|" + type;
    }

    public String getKey(){
        return key;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
        generateKey();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        generateKey();
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }


}
