/*
 * Holds a sensitivity setting for one device channel: serial, channel number, type and value, plus
 * a key string that joins serial and channel. Parceler copies the fields directly through
 * SensitivityInfo$$Parcelable.
 */
package com.videogo.pre.model.v3.device;

import org.parceler.Parcel;

@org.parceler.Parcel(Parcel.Serialization.FIELD)
public class SensitivityInfo {

    String deviceSerial;    //设备序列号
    int channelNo;          //通道号
    int sensitivityType;    //灵敏度类型
    int vlaue;              //灵敏度值
    String key;

    /**
     * Joins serial and channel with '|'; for example, serial "ABC" and channel 2 give "ABC|2", and
     * a null serial is appended as "null". Only the two setters call this, so key stays null until
     * one of them runs.
     */
    private void generateKey(){
        StringBuilder builder = new StringBuilder();
        key = builder.append(deviceSerial).append('|').append(channelNo).toString();
    }

    public SensitivityInfo() {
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

    public int getVlaue() {
        return vlaue;
    }

    public void setVlaue(int vlaue) {
        this.vlaue = vlaue;
    }

    public int getSensitivityType() {
        return sensitivityType;
    }

    public void setSensitivityType(int sensitivityType) {
        this.sensitivityType = sensitivityType;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
        generateKey();
    }
}
