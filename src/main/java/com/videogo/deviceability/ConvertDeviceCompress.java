package com.videogo.deviceability;

/**
 * 设备当前使用的回放压缩参数, isValid 为 true 时三项都已选定
 */
public class ConvertDeviceCompress {

    public ConvertResolution resolution;
    public ConvertFrameRate frameRate;
    public ConvertBitrate bitrate;
    public boolean isValid;
}
