/*
 * Holds one bitrate option, built either from given values or by parsing a capability string.
 */
package com.videogo.deviceability;

/**
 * 码率: 设备给出的值(最高位为标志位, 其余为 bps)、换算成的 K 值和显示名
 */
public class ConvertBitrate {

    public int bitrate;
    public int kValue;
    public String name;

    public ConvertBitrate(int bitrate, int kValue, String name) {
        this.bitrate = bitrate;
        this.kValue = kValue;
        this.name = name;
    }

    /** 从能力集文本构造, 不是数字时为 -1 */
    public ConvertBitrate(String value) {
        try {
            bitrate = Integer.parseInt(value.trim());
            // The mask drops the flag bit before scaling: "524288" gives 512 and "512K".
            kValue = (bitrate & 0x7FFFFFFF) / 1024;
        } catch (NumberFormatException e) {
            // Text that is not a number gives -1 for both values, and the name "-1K"; a null value
            // is not caught here.
            bitrate = -1;
            kValue = -1;
        }
        name = kValue + "K";
    }
}
