/*
 * Offers the signed-in user a prompt to bind or open the terminal feature and drives the follow-up
 * steps on the UI thread. startTerminalTask checks LocalInfo and the cached account, then posts a
 * message to mHandler. The handler shows one of two dialogs, depending on whether the SDK is
 * enabled or initialized, or posts TerminalDoneEvent when no dialog was shown. The bind path
 * requests a verification code and, through the listener callbacks, opens
 * TerminalBindVerifyCodeActivity; the open path runs TerminalOpenThread with the same handler. All
 * state lives in the shared LocalInfo, so terminalState and the shown-tip flag are visible to its
 * other users.
 */
package com.oblatix.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.oblatix.R;
import com.oblatix.localmgt.accountsecurity.GetVerifyCodeForFeatureCode;
import com.oblatix.localmgt.accountsecurity.TerminalBindVerifyCodeActivity;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.common.HikHandler;
import com.videogo.eventbus.TerminalDoneEvent;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.thread.TerminalOpenThread;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class LoginTask implements GetVerifyCodeForFeatureCode.GetVerifyCodeForFeatureCodeListener {
    private static final String TAG = "com.oblatix.main.LoginTask";

    /**
     * Shares a switch with the TerminalOpenThread message codes, so the compiler requires it to
     * differ from them.
     */
    private static final int TERMINAL = 3;

    /**
     * Its ordinal, 0, is the request code used for the bind screen, so the host activity must
     * match results against that value.
     */
    public enum EnumTask {
        TerminalTask;
    }

    /**
     * An Activity rather than a plain Context, because the callbacks start an activity for a
     * result and set its transition.
     */
    private Activity mContext;

    private LocalInfo mLocalInfo;

    public LoginTask(Activity context) {
        mContext = context;
        mLocalInfo = LocalInfo.getInstance();
    }

    public void startTerminalTask() {
        // Any non-zero state, such as the 2 set once a dialog has been shown, stops the task from
        // running again.
        if (mLocalInfo.terminalState != 0)
        {
            return;
        }

        UserInfo accountInfo = AccountMgtCtrl.getCachedUserInfo();
        // The prompt only applies to accounts with a phone number or an email; otherwise nothing
        // is posted, and no TerminalDoneEvent is sent either.
        if (accountInfo != null && (!TextUtils.isEmpty(accountInfo.getPhone())
                || !TextUtils.isEmpty(accountInfo.getEmail())))
        {
            // Posting rather than handling inline defers the dialog to the handler's looper.
            mHandler.sendEmptyMessage(TERMINAL);
        }
    }

    private Handler mHandler = new HikHandler(this)
    {
        public void handleMessage(Message message) {
            // Messages that arrive after isFinishing reports true are dropped, so no dialog or
            // toast is shown for them.
            if (isFinishing())
            {
                return;
            }
            switch (message.what)
            {
                case TerminalOpenThread.MSG_OPEN_FAIL:
                    // Passes arg1 as the error code, with the network-failure string as the
                    // fallback text.
                    Utils.showErrorToast(mContext, message.arg1, R.string.terminal_open_net_fail);
                    break;
                case TerminalOpenThread.MSG_OPEN_SUCCESS:
                    // Marks the SDK initialized, so a later TERMINAL message no longer meets the
                    // open prompt's condition.
                    VideoGoNetSDK.getInstance().initialized = true;
                    Utils.showToast(mContext, R.string.terminal_open_success);
                    break;
                case TERMINAL:
                    // Checked first: a SDK that is not enabled gets the bind prompt, and only an
                    // enabled but uninitialized one gets the open prompt. Each branch requires
                    // that the tip has not been shown yet.
                    if (!VideoGoNetSDK.getInstance().enabled && !mLocalInfo.terminalTipShown)
                    {
                        // Saved before the dialog appears, so the tip is recorded as shown even if
                        // the user withholds.
                        mLocalInfo.saveTerminalTipShown();
                        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                        alert.setMessage(R.string.terminal_tip);
                        alert.setPositiveButton(R.string.bind_immediately, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Requests a verification code for the stored user name and
                                // password; the result arrives in the listener methods at the end
                                // of this class.
                                HikStat.onEvent(HikAction.ACTION_HARDWARE_binding);
                                (new GetVerifyCodeForFeatureCode(mContext, mLocalInfo
                                        .getUserName(), mLocalInfo.getPassword(), 0,
                                        LoginTask.this)).execute();
                            }
                        });
                        alert.setNegativeButton(R.string.withhold, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HikStat.onEvent(HikAction.ACTION_HARDWARE_binding_cancel);
                            }
                        });
                        // Not cancelable, so the dialog closes only through one of its two
                        // buttons.
                        alert.setCancelable(false);
                        alert.show();
                        // Setting 2 here suppresses the TerminalDoneEvent below and any later
                        // startTerminalTask run.
                        mLocalInfo.terminalState = 2;
                    }
                    else if (!VideoGoNetSDK.getInstance().initialized && !mLocalInfo.terminalTipShown)
                    {
                        mLocalInfo.saveTerminalTipShown();
                        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                        alert.setMessage(R.string.terminal_tip);
                        alert.setPositiveButton(R.string.open_immediately, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HikStat.onEvent(HikAction.ACTION_HARDWARE_open);
                                // Without a network the open attempt is skipped with a toast, and
                                // the tip stays marked as shown.
                                if (!ConnectionDetector.isNetworkAvailable(mContext))
                                {
                                    Utils.showToast(mContext, R.string.terminal_open_net_fail);
                                    return;
                                }
                                else
                                {
                                    // Receives mHandler, whose switch above handles
                                    // TerminalOpenThread's success and failure codes.
                                    TerminalOpenThread terminalOpenThread = new TerminalOpenThread(mContext, mHandler);
                                    // The same work runs either as a task on the default pool or
                                    // on its own thread, depending on the LocalInfo setting.
                                    if (mLocalInfo.isThreadPoolEnabled())
                                    {
                                        ThreadManager.getDefaultPool().getExecutor().execute(terminalOpenThread.new TerminalOpenRunable());
                                    }
                                    else
                                    {
                                        terminalOpenThread.start();
                                    }
                                    return;
                                }
                            }
                        });
                        alert.setNegativeButton(R.string.withhold, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HikStat.onEvent(HikAction.ACTION_HARDWARE_cancel);
                            }
                        });
                        alert.setCancelable(false);
                        alert.show();
                        mLocalInfo.terminalState = 2;
                    }
                    // Still 0 here only when neither dialog changed it, so the event marks the
                    // terminal step as finished without a prompt.
                    if (mLocalInfo.terminalState == 0)
                    {
                        EventBus.getDefault().post(new TerminalDoneEvent());
                    }
                    break;
            }
        }
    };

    @Override
    public void onGetVerifyCodeForFeatureCodeSuccess(SmsRespInfo result) {
        Intent intent = new Intent(mContext, TerminalBindVerifyCodeActivity.class);
        // The SMS response and a TERMINAL_ACTION of 0 are what the bind screen receives.
        intent.putExtra("smsinfo", result).putExtra("TERMINAL_ACTION", 0);
        // The request code is TerminalTask's ordinal, 0.
        mContext.startActivityForResult(intent, EnumTask.TerminalTask.ordinal());
        mContext.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
    }

    @Override
    public void onGetVerifyCodeForFeatureCodeFail(int errorCode, String strMD5) {
        // Passes the error code together with a fallback message for the failed verification-code
        // request.
        Utils.showErrorToast(mContext, errorCode, R.string.register_get_verify_code_fail);
    }
}
