/*
 * Runs a password change on its own thread and posts the outcome to the caller's Handler. When
 * BaseThread's connected flag is false, it returns without posting anything.
 */
package com.videogo.thread;

import android.content.Context;
import android.os.Handler;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.LocalInfo;

/** Changes the account password; reports 53 on success, 54 with the error code on failure. */
public class ModifyPwdThread extends BaseThread {

    public static final int MSG_MODIFY_SUCCESS = 53;
    public static final int MSG_MODIFY_FAIL = 54;

    private final Handler handler;
    private final String oldPassword;
    private final String newPassword;

    public ModifyPwdThread(Context context, Handler handler, String oldPassword, String newPassword) {
        super(context);
        this.handler = handler;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public void run() {
        if (!connected) {
            return;
        }
        try {
            VideoGoNetSDK.modifyPassword(oldPassword, newPassword);
            // The stored password changes only after the server call returns without throwing, so
            // a failed change leaves the local copy as it was.
            LocalInfo.getInstance().setPassword(newPassword);
            handler.obtainMessage(MSG_MODIFY_SUCCESS).sendToTarget();
        } catch (VideoGoNetSDKException e) {
            // The server's error code travels in arg1 of the message, and arg2 is always 0.
            handler.obtainMessage(MSG_MODIFY_FAIL, e.getErrorCode(), 0).sendToTarget();
        }
    }
}
