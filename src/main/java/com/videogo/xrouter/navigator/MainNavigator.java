/*
 * Routes to the main tab page and to two pages that take the device serial under the shared
 * device-id key.
 */
package com.videogo.xrouter.navigator;

import com.oblatix.xrouter.Extra;
import com.oblatix.xrouter.Path;

public interface MainNavigator {

    @Path("/main/MainTabActivity")
    void toMainTabActivity();

    @Path("/main/NonVideoDeviceInfoActivity")
    void toNonVideoDeviceInfoActivity(@Extra("com.mculaviewone.EXTRA_DEVICE_ID") String deviceSerial);

    @Path("/main/c3a/sensitivity")
    void toC3aAlarmSensitivitySettingActivity(@Extra("com.mculaviewone.EXTRA_DEVICE_ID") String deviceSerial);
}
