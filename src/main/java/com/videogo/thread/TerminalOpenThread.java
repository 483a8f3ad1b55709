package com.videogo.thread;

import android.content.Context;
import android.os.Handler;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.LocalInfo;

/**
 * Turns on the trusted-terminal check for this phone; reports 101 on success, 102 with the error
 * code on failure. Runs as a thread or, through TerminalOpenRunable, on a pool.
 */
public class TerminalOpenThread extends BaseThread {

    public static final int MSG_OPEN_SUCCESS = 101;
    public static final int MSG_OPEN_FAIL = 102;

    private final Handler handler;

    public class TerminalOpenRunable implements Runnable {
        @Override
        public void run() {
            open();
        }
    }

    public TerminalOpenThread(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    public void run() {
        open();
    }

    private void open() {
        if (!connected) {
            return;
        }
        try {
            VideoGoNetSDK.getInstance().enableTerminal(LocalInfo.getInstance().getHardwareCode(), 1);
            handler.obtainMessage(MSG_OPEN_SUCCESS).sendToTarget();
        } catch (VideoGoNetSDKException e) {
            handler.obtainMessage(MSG_OPEN_FAIL, e.getErrorCode(), 0).sendToTarget();
        }
    }
}
