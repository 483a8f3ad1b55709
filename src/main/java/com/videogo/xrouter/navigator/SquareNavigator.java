/*
 * One route to the square page, with no extras.
 */
package com.videogo.xrouter.navigator;

import com.oblatix.xrouter.Path;

public interface SquareNavigator {

    @Path("/square/SquareActivity")
    void toSquareActivity();
}
