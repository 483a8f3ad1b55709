/*
 * One live-view route. The serial and channel number go under plain keys, and the LAN and playback
 * flags go under prefixed keys.
 */
package com.videogo.xrouter.navigator;

import com.oblatix.xrouter.Extra;
import com.oblatix.xrouter.Path;

public interface PlayerPageNavigator {

    /** Live view of one camera of the device. */
    @Path("/playerPage/MultiRealPlayActivity")
    void toLivePlayerActivity(@Extra("deviceSerial") String deviceSerial,
                              @Extra("channelNo") int channelNo,
                              @Extra("com.mculaviewone.EXTRA_LAN_FLAG") boolean lan,
                              @Extra("com.mculaviewone.EXTRA_PLAY_BACK_FLAG") boolean playback);
}
