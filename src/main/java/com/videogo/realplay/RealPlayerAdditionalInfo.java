package com.videogo.realplay;

/**
 * Extra information a device sends inside its stream. Type 4097 carries eight ints; type 4099
 * carries eight ints, a 32-byte text and three more ints. A PTZ reply names its request by uuid,
 * with the pipe it went through and its delays.
 */
public class RealPlayerAdditionalInfo {
    public final int type;
    public int valueAt0;
    public int valueAt4;
    public int valueAt8;
    public int valueAt12;
    public int valueAt16;
    public int valueAt20;
    public int valueAt24;
    public int valueAt28;
    public String textAt32;
    public int valueAt64;
    public int valueAt68;
    public int valueAt72;
    public String uuid;
    public int pipeType;
    public long delayCostTime1;
    public long delayCostTime2;

    public RealPlayerAdditionalInfo(int type) {
        this.type = type;
    }
}
