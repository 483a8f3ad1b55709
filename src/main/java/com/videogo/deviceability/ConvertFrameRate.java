/*
 * Pairs a frame rate code with the text shown for it; the constructor sets both public fields.
 */
package com.videogo.deviceability;

/**
 * 帧率编号和显示名, 如 17 为 "25"
 */
public class ConvertFrameRate {

    public int frameRate;
    public String name;

    public ConvertFrameRate(int frameRate, String name) {
        this.frameRate = frameRate;
        this.name = name;
    }
}
