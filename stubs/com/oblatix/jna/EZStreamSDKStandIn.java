// Stand-in for the native stream library behind com.oblatix.jna.EZStreamSDKJNA, which cannot be
// had here. It hands out client handles, but no device can be reached over P2P: every transfer
// fails with an empty response, so callers go on with their HTTP path.
package com.oblatix.jna;

import java.util.concurrent.atomic.AtomicLong;

public class EZStreamSDKStandIn implements EZStreamSDKJNA {
    /** Returned by a transfer when no P2P link to the device can be made. */
    public static final int ERROR_NO_P2P_LINK = -1;

    private final AtomicLong mNextHandle = new AtomicLong(1);

    @Override
    public long ezstream_createEZCASClient(boolean sync) {
        return mNextHandle.getAndIncrement();
    }

    @Override
    public void ezstream_destroyEZCASClient(long casClient) {
    }

    @Override
    public int ezstream_transferViaP2P(long casClient, EZ_P2PTRANSREQ_INFO.ByReference request,
                                       EZ_P2PTRANSRSP_INFO.ByReference response) {
        response.iContentLen = 0;
        response.write();
        return ERROR_NO_P2P_LINK;
    }
}
