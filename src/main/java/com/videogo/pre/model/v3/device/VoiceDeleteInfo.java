/*
 * Holds a single int, defaultIndex, behind a getter and a setter.
 */
package com.videogo.pre.model.v3.device;

public class VoiceDeleteInfo {
    private int defaultIndex;

    public int getDefaultIndex() {
        return defaultIndex;
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

}
