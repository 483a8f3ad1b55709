/*
 * Declares the add-device module's routes. Each method binds an @Path, and @Extra gives the key
 * each argument is passed under; getAddService looks up a service rather than opening a page.
 */
package com.videogo.xrouter.navigator;

import com.oblatix.xrouter.Extra;
import com.oblatix.xrouter.Path;
import com.oblatix.xrouter.RequestCode;
import com.videogo.xrouter.service.AddService;

public interface AddDeviceNavigator {

    @Path("/adddevice/AddService")
    AddService getAddService();

    /**
     * Shares its path with the next method, which adds an int flag extra. The three chooser routes
     * below each carry a different request code.
     */
    @Path("/adddevice/CaptureActivity")
    void toCaptureActivity();

    /** flag: what the scan is for, see AddPramasManage. */
    @Path("/adddevice/CaptureActivity")
    void toCaptureActivity(@Extra("com.mculaviewone.EXTRA_FLAG") int flag);

    @Path("/adddevice/_ChooseTimeActivity")
    @RequestCode(1002)
    void toChooseTimeActivity(@Extra("com.mculaviewone.EXTRA_INDEX") int timeFormat);

    @Path("/adddevice/_ChooseTimeZoneActivity")
    @RequestCode(1001)
    void toChooseTimeZoneActivity(@Extra("com.mculaviewone.EXTRA_INDEX") int tzCode);

    @Path("/adddevice/_ChooseLanguageActivity")
    @RequestCode(1003)
    void toChooseLanguageActivity(@Extra("com.mculaviewone.EXTRA_LANGUAGE") String supportLanguage);
}
