/*
 * Changes the video level of a live player and reports the outcome through a listener.
 * setQualityMode passes the player manager, the requested level and this object's handler to
 * RealPlayerHelper.setVideoLevel, and the reply arrives later as a message on that handler. The
 * handler turns message 105 into a success callback and any other message into a failure callback
 * carrying arg1. The listener is read when the message arrives, so it may be set before or after
 * the request, and with none set the result is dropped.
 */
package com.oblatix.widget.realplay;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.videogo.common.HikHandler;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.realplay.RealPlayerManager;

/**
 * 类说明：更改清晰度
 */
public class BaseQuality {
    private Activity mContext;
    private HikHandler mHandler;

    private OnQualityChangeListener onQualityChangeListener;

    public BaseQuality(Activity context) {
        this.mContext = context;
        mHandler = new MyHandler(context);
    }

    class MyHandler extends HikHandler {

        public MyHandler(Context context) {
            super(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns before super.handleMessage when isFinishing() reports true, so no callback
            // reaches the listener in that case.
            if (isFinishing()) {
                return;
            }
            super.handleMessage(msg);
            // 105 表示切换成功，其余消息都按失败处理
            if (msg.what == 105) {
                if (null != onQualityChangeListener) {
                    onQualityChangeListener.onQualityChangeSuccessListener();
                }
            } else if (null != onQualityChangeListener) {
                // arg1 is passed on unchanged as the failure code.
                onQualityChangeListener.onQualityChangeFailureListener(msg.arg1);
            }
        }
    }

    /**
     * Does nothing when realPlayerManager is null, so neither callback fires for that call.
     */
    public void setQualityMode(RealPlayerManager realPlayerManager, RealPlayerHelper realPlayerHelper,
                               int whichQulity) {
        if (realPlayerManager != null) {

            realPlayerHelper.setVideoLevel(realPlayerManager, mHandler, whichQulity);
        }
    }

    public interface OnQualityChangeListener {
        void onQualityChangeSuccessListener();

        void onQualityChangeFailureListener(int code);

    }

    public void setOnQualityChangeListener(OnQualityChangeListener onQualityChangeListener) {
        this.onQualityChangeListener = onQualityChangeListener;
    }
}
