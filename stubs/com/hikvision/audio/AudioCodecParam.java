// Stand-in for the audio SDK's codec parameters.
package com.hikvision.audio;

public class AudioCodecParam {
    public int nCodecType;
    /** Bytes per sample. */
    public int nBitWidth = 2;
    public int nSampleRate = 16000;
    public int nChannel = 1;
    public int nBitRate;
    public int nVolume = 100;
}
