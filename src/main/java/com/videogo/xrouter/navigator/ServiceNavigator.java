/*
 * Looks up the script-page service registered at this route.
 */
package com.videogo.xrouter.navigator;

import com.oblatix.xrouter.Path;
import com.videogo.xrouter.service.ReactNativeProvider;

public interface ServiceNavigator {

    @Path("/reactnative/ReactNativeProvider")
    ReactNativeProvider getReactNativeProvider();
}
