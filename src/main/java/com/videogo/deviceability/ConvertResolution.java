/*
 * Public-field holder filled by its caller; frameRates and bitrates are the choices offered under
 * this resolution.
 */
package com.videogo.deviceability;

/**
 * 回放转码能力里的一个分辨率: 分辨率编号、名称、码率范围和它支持的帧率、码率
 */
public class ConvertResolution {

    public int resolution;
    public String name;
    public int min;
    public int max;
    public ConvertFrameRate[] frameRates;
    public ConvertBitrate[] bitrates;
}
