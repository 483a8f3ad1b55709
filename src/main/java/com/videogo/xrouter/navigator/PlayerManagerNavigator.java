/*
 * Looks up the live-view service registered at this route.
 */
package com.videogo.xrouter.navigator;

import com.oblatix.xrouter.Path;
import com.videogo.xrouter.service.RealPlayService;

public interface PlayerManagerNavigator {

    @Path("/playerManager/RealPlayService")
    RealPlayService getRealPlayService();
}
