/*
 * Routes to two web pages. Both pass the URL under the same key, and the SIM page adds a title.
 */
package com.videogo.xrouter.navigator;

import com.oblatix.xrouter.Extra;
import com.oblatix.xrouter.Path;

public interface WebNavigator {

    @Path("/web/CommonWebActivity")
    void toWebViewActivity(@Extra("com.mculaviewone.EXTRA_URL") String url);

    @Path("/web/WlbSimSettingWebActivity")
    void toWlbSimSettingWebActivity(@Extra("com.mculaviewone.EXTRA_TITLE") String title,
                                    @Extra("com.mculaviewone.EXTRA_URL") String url);
}
