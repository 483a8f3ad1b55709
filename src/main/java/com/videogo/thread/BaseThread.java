/*
 * Runs background work that checks network availability once, when it is constructed, and shows a
 * toast if it is offline. It also offers subclasses a wait dialog that cannot be cancelled, plus a
 * check for whether the owning screen has gone away. Subclasses show the dialog, run their work,
 * and consult isContextFinished before reporting results back.
 */
package com.videogo.thread;

import android.app.Activity;
import android.content.Context;

import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.WaitDialog;
import com.renririx.R;

/**
 * 带等待提示框和网络检测的线程基类<br>
 */

public class BaseThread extends Thread
{
    protected Context      context = null;
    private WaitDialog     dialog  = null;
    /**
     * Set only in the constructor, so this reflects the network state at creation, not at the time
     * run executes.
     */
    boolean                connected;                 // 检测网络是否连接

    public BaseThread(Context context)
    {
        this.context = context;

        connected = ConnectionDetector.isNetworkAvailable(context);
        if (!connected)
        {
            // When offline, the context is cast to Activity here, so callers must pass an Activity
            // or this line throws ClassCastException.
            if (!((Activity) context).isFinishing())
            {
                Utils.showToast(context, R.string.hardware_fail_network_exception);
            }
        }
    }

    /**
     * 显示WaitDialog等待提示框。<br>
     * 
     * @param message
     *            需要显示的msg，传null或空串时不设置
     * @see #dismissWaitDialog()
     */
    protected final void showWaitDialog(String message)
    {
        // Every call replaces the field, so dismissWaitDialog only closes the most recently shown
        // dialog.
        dialog = new WaitDialog(context);
        if (message != null && !message.equals(""))
        {
            dialog.setWaitText(message);
        }

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 显示WaitDialog等待提示框。<br>
     * 
     * @see #dismissWaitDialog()
     */
    protected final void showWaitDialog()
    {
        dialog = new WaitDialog(context);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 关闭WaitDialog等待提示框<br>
     * 
     * @see #showWaitDialog()
     */
    protected final void dismissWaitDialog()
    {
        // Safe to call before any show: a null or already hidden dialog is left alone.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    /**
     * context为空、不是Activity或已经销毁时返回true<br>
     */
    public final boolean isContextFinished()
    {
        if (context == null)
        {
            return true;
        }
        else
        {
            if (context instanceof Activity)
            {
                return ((Activity) context).isFinishing();
            }
            // A context that is not an Activity counts as finished, so subclasses that check this
            // will post no results for it.
            return true;
        }
    }
}
