/*
 * Declares the device module's routes. Most of them pass the device serial under one shared key.
 * The storage and upgrade pages take it under their own keys, "serialno" and "deviceID", plus
 * boolean flags, and the probe route passes five strings. Changing a key here changes what the
 * opened page receives.
 */
package com.videogo.xrouter.navigator;

import com.oblatix.xrouter.Extra;
import com.oblatix.xrouter.Path;

public interface DeviceNavigator {

    @Path("/device/DeviceSettingActivity")
    void toDeviceSettingActivity(@Extra("com.mculaviewone.EXTRA_DEVICE_ID") String deviceSerial);

    @Path("/device/AirDetectorSettingActivity")
    void toAirDetectorSettingActivity(@Extra("com.mculaviewone.EXTRA_DEVICE_ID") String deviceSerial);

    @Path("/device/DeviceSmsDecryptActivity")
    void toDeviceSmsDecryptActivity(@Extra("com.mculaviewone.EXTRA_DEVICE_ID") String deviceSerial);

    @Path("/device/StorageActivity")
    void toDeviceStorageActivity(@Extra("serialno") String deviceSerial,
                                 @Extra("com.mculaviewone.EXTRA_FLAG") boolean format);

    /**
     * Two booleans are passed under separate keys, "deviceInfo" and the shared flag key.
     */
    @Path("/device/UpgradeOneDeviceActivity")
    void toDeviceUpgradeActivity(@Extra("deviceID") String deviceSerial,
                                 @Extra("deviceInfo") boolean fromDeviceInfo,
                                 @Extra("com.mculaviewone.EXTRA_FLAG") boolean flag);

    @Path("/device/InputPINActivity")
    void toInputPINActivity(@Extra("com.mculaviewone.EXTRA_DEVICE_ID") String deviceSerial,
                            @Extra("com.mculaviewone.EXTRA_IS_FROM_ADD_DEVICE") boolean fromAddDevice);

    /**
     * A detector to be linked to its hub, in the order ActivityUtil.openAddProbe passes them: the
     * detector's type, the hub's serial, the detector's serial, sub type and code.
     */
    @Path("/device/AddProbeActivity")
    void toAddProbeActivity(@Extra("probe_ex") String probeType,
                            @Extra("a1_device_series") String hubSerial,
                            @Extra("probe_series") String probeSerial,
                            @Extra("probe_type") String probeSubType,
                            @Extra("probe_very_code") String verifyCode);
}
