/*
 * Bundles three integer codes, set by the constructor, so a caller can pass one stream choice as a
 * single value.
 */
package com.videogo.deviceability;

/**
 * 选中的码流参数: 分辨率、帧率和码率
 */
public class ConvertStreamPara {

    public int resolution;
    public int frameRate;
    public int bitrate;

    public ConvertStreamPara(int resolution, int frameRate, int bitrate) {
        this.resolution = resolution;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }
}
