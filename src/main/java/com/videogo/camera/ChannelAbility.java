/*
 * Capability flags plus the main and sub resolution arrays; readers synchronize on the matching
 * lock object before touching an array.
 */
package com.videogo.camera;

import com.mobile.streamconfig.Resolution;

/**
 * 通道的码流能力: 主、辅码流支持的分辨率, 各自由对应的锁保护
 */
public class ChannelAbility {

    public boolean supportStreamAbility;
    public boolean supportSubStream;
    public final Object mainResolutionsLock = new Object();
    public Resolution[] mainResolutions;
    public final Object subResolutionsLock = new Object();
    public Resolution[] subResolutions;
}
