/*
 * One route to the reminder-voice page, passing the device serial, two voice ids and a Parcelable
 * voice list under @Extra keys, with request code 4004.
 */
package com.videogo.xrouter.navigator;

import android.os.Parcelable;

import com.oblatix.xrouter.Extra;
import com.oblatix.xrouter.Path;
import com.oblatix.xrouter.RequestCode;

public interface DeviceMediaNavigator {

    @Path("/devicemedia/NewRemindVoiceActivity")
    @RequestCode(4004)
    void toNewRemindVoiceActivity(@Extra("com.mculaviewone.EXTRA_DEVICE_ID") String deviceSerial,
                                  @Extra("com.mculaviewoneEXTRA_DEVICE_VOICEID") int voiceId,
                                  @Extra("com.mculaviewone.EXTRA_DEVICE_VOICE_CHECKEDID") int checkedVoiceId,
                                  @Extra("com.mculaviewone.EXTRA_VOICE_LIST") Parcelable voices);
}
