/*
 * Groups a camera's capability data. The other reference fields start null until filled, while
 * channelAbility and compressionInfo are final and created with the object, so they are never
 * null.
 */
package com.videogo.camera;

import com.mobile.streamconfig.StreamConfig;
import com.videogo.device.PTZAbility;
import com.videogo.deviceability.ConvertStreamPara;

/**
 * 摄像机能力: 云台能力、码流参数、码流配置和通道能力
 */
public class CameraAbility {

    public PTZAbility ptzAbility;
    public ConvertStreamPara streamPara;
    public ConvertStreamPara defaultStreamPara;
    public StreamConfig streamConfig;
    public int streamConfigCreateCount;
    public final ChannelAbility channelAbility = new ChannelAbility();
    public final CompressionInfo compressionInfo = new CompressionInfo();

    /** 视频压缩参数是否已经从设备读到 */
    public static class CompressionInfo {
        public boolean loaded;
    }
}
