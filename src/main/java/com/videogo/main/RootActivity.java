/*
 * Base activity for the app's screens. Each instance pushes itself onto ActivityStack when created
 * and removes itself when destroyed, reports page start and end to HikStat around resume and
 * pause, and restores the position of a registered scroll view. onStop and onStart detect the
 * whole app moving to the background or foreground through LocalInfo.isBackground. The static
 * doBackgroundTask and doForegroundTask share one handler, so coming back cancels the delayed
 * preconnect teardown. It also offers toast, click-tip and wait-dialog helpers gated by lifecycle
 * state, and forwards results to XRouter, Permissions4M and a static permission listener.
 */
package com.videogo.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatix.changeskin.base.BaseSkinActivity;
import com.oblatix.xrouter.XRouter;
import com.joker.api.Permissions4M;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.common.ActivityStack;
import com.videogo.common.HikHandler;
import com.videogo.device.DeviceManager;
import com.videogo.permission.PermissionHelper;
import com.videogo.player.PreRealPlayHelper;
import com.videogo.player.StreamClientManager;
import com.videogo.pre.model.user.GrayConfigType;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.stat.HikStat;
import com.videogo.stat.MobileStatManager;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.WaitDialog;

import java.lang.reflect.Field;

public class RootActivity extends BaseSkinActivity {
    /**
     * Static, so one listener is shared by every activity. Only the activity that set it clears
     * it in onDestroy.
     */
    private static PermissionHelper.PermissionListener mPermissionListener;
    private static RootActivity mPermissionListenerOwner;
    /**
     * Shared by doBackgroundTask and doForegroundTask. Each clears all pending callbacks, so
     * whichever runs last cancels the other's scheduled work.
     */
    private static HikHandler mHandler;
    private static final String TAG = "RootActivity";
    /**
     * Page id passed to HikStat in onPause and onResume; it stays -1 until setPageKey is called.
     */
    protected int pageKey = -1;
    protected boolean mDestroyed;
    private ScrollView mScrollViewForAdapterView;
    /**
     * Scroll offset captured in onPause and restored in onResume.
     */
    private int mSavedScrollY;
    private Toast mToast = null;
    /**
     * True from onStart until onStop; showToast(CharSequence) shows nothing while it is false.
     */
    protected boolean mIsTip = false;
    private WaitDialog mWaitDlg;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Injection errors are printed and creation continues, so the activity is still pushed
            // onto ActivityStack.
            XRouter.getRouter().inject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // LocalInfo's resumed flag follows this activity's pause and resume.
        LocalInfo.getInstance().isActivityResumed = false;
        HikStat.onPageEnd(pageKey);
        if (mScrollViewForAdapterView != null) {
            // Saved only when a scroll view was registered with setScrollViewForAdapterView.
            mSavedScrollY = mScrollViewForAdapterView.getScrollY();
        }
    }

    // Marks the framework's super-call check as done so a failed onResume does not crash the activity
    private void callUpActivity() {
        try {
            Field field = Activity.class.getDeclaredField("mCalled");
            field.setAccessible(true);
            field.setBoolean(this, true);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // A failing super.onResume is caught and callUpActivity marks the super call as made; the
        // rest of this method still runs.
        try {
            super.onResume();
        } catch (Exception e) {
            callUpActivity();
            e.printStackTrace();
        }
        AppManager.sendScreenImageName(this.getClass().getSimpleName());
        LocalInfo.getInstance().isActivityResumed = true;
        HikStat.onPageStart(pageKey);
        if (mScrollViewForAdapterView != null) {
            // Smoothly scrolls back to the offset saved in onPause; the x offset is always 0.
            mScrollViewForAdapterView.smoothScrollTo(0, mSavedScrollY);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared before the background check, so no toast is shown through mToast after this
        // point.
        mIsTip = false;
        LocalInfo localInfo = LocalInfo.getInstance();
        // The flag check lets only the first activity that stops after the app leaves the
        // foreground start the background work; later stops skip it.
        if (!localInfo.isBackground) {
            if (!Utils.isAppForeground(this)) {
                localInfo.isBackground = true;
                doBackgroundTask(this);
            }
        }
    }

    public static void doBackgroundTask(Activity mContext) {
        final LocalInfo localInfo = LocalInfo.getInstance();
        // Does nothing unless the app is marked as background and a user is logged in.
        if (localInfo.isBackground && LocalInfo.isLoggedIn()) {
            if (mHandler == null) {
                mHandler = new HikHandler(localInfo.appContext);
            }
            // Drops any earlier pending teardown, so the delay restarts from this call.
            mHandler.removeCallbacksAndMessages(null);
            // The teardown is posted with a 900000 ms delay, that is 15 minutes, and is then
            // handed to the background pool.
            mHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ThreadManager.getBackgroundPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            boolean isBackground = localInfo.isBackground;
                            boolean isStopPreconnect = localInfo.isStopPreconnect;
                            AccountMgtCtrl.getInstance();
                            LogUtil.debugLog(RootActivity.TAG, "doBackgroundTask isBackground:" + isBackground + ", isStopPreconnect:" + isStopPreconnect + ",true");
                            // State is checked again when the delay ends, since the app may have
                            // returned, logged out or already stopped its preconnects. For
                            // example, if the user leaves at minute 0 and returns at minute 10,
                            // doForegroundTask removes this runnable first. If the user returns at
                            // minute 20, isStopPreconnect is already true and the full restart
                            // path runs.
                            if (localInfo.isBackground && LocalInfo.isLoggedIn() && !localInfo.isStopPreconnect) {
                                AccountMgtCtrl.getInstance();
                                LogUtil.debugLog(RootActivity.TAG, "后台：销毁预链接");
                                // Set before stopping, so that doForegroundTask knows to restart
                                // all preconnects.
                                localInfo.isStopPreconnect = true;
                                PreRealPlayHelper.getInstance().stopAllPreRealPlay();
                            }
                        }
                    });
                }
            }, 900000);
            // Statistics are flushed at once on the IO pool, independent of the delayed teardown;
            // failures are only logged.
            ThreadManager.getIoPool().execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        MobileStatManager.getInstance().flushLogs();
                    } catch (Exception e) {
                        LogUtil.debugLogThrowable(RootActivity.TAG, "异常：移动客户端统计信息写入文件异常", e);
                    }
                }
            });
        }
    }

    public static void doForegroundTask() {
        final LocalInfo localInfo = LocalInfo.getInstance();
        // Runs only once the app is marked as foreground and a user is logged in; onStart clears
        // isBackground first for this reason.
        if (!localInfo.isBackground && LocalInfo.isLoggedIn()) {
            if (mHandler == null) {
                mHandler = new HikHandler(localInfo.appContext);
            }
            // Cancels a pending background teardown, so returning within 15 minutes keeps the
            // existing preconnects.
            mHandler.removeCallbacksAndMessages(null);
            ThreadManager.getBackgroundPool().execute(new Runnable() {
                @Override
                public final void run() {
                    UserConfig user = AccountMgtCtrl.getInstance().userConfig;
                    int reverseDirectFlag = user.getReverseDirectEnable() == 1 ? 1 : 0;
                    // Read before the flag is reset below, so the restart branch still sees
                    // whether preconnects were stopped while in the background.
                    boolean isStopPreconnect = localInfo.isStopPreconnect;
                    GrayConfigType type = GrayConfigType.REVERSE_DIRECT;
                    // Only true if the setting changed between the two reads
                    boolean startServerOfReverseDirect = reverseDirectFlag == 0 && user.getReverseDirectEnable() == 1;
                    LogUtil.debugLog(RootActivity.TAG, "doForegroundTask isBackground:" + localInfo.isBackground + ", isStopPreconnect:" + localInfo.isStopPreconnect + ", startServerOfReverseDirect:" + startServerOfReverseDirect);
                    // Restarts only if preconnects were stopped in the background or reverse
                    // direct has just been enabled.
                    if (!localInfo.isBackground && LocalInfo.isLoggedIn() && (localInfo.isStopPreconnect || startServerOfReverseDirect)) {
                        localInfo.isStopPreconnect = false;
                        if (startServerOfReverseDirect) {
                            StreamClientManager.getInstance().startReverseDirect();
                        }
                        PreRealPlayHelper helper = PreRealPlayHelper.getInstance();
                        // After a full stop, device play types and the preconnect list are
                        // cleared, and every preconnect is stopped and started again. Otherwise
                        // only the stream play types are cleared before starting and updating.
                        if (isStopPreconnect) {
                            LogUtil.debugLog(RootActivity.TAG, "前台：重新开始预操作");
                            DeviceManager.getInstance().clearDevicePlayType();
                            helper.clearPreconnectListAll();
                            helper.stopAllPreRealPlay();
                            helper.startAllPreRealPlay();
                        } else {
                            LogUtil.debugLog(RootActivity.TAG, "前台：流媒体重新开始预操作");
                            helper.clearDeviceStreamPlayType();
                            helper.startAllPreRealPlay();
                            helper.updateAllPreRealPlay();
                        }
                    }

                    GrayConfigType type1 = GrayConfigType.YIBING_PROXY;
                    type1 = GrayConfigType.YIBING_FOR_UNENCRYPTED;
                    type1 = GrayConfigType.NEW_YIBING_FOR_UNENCRYPTED;
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set before the background check, so toasts can show again once the activity is started.
        mIsTip = true;
        Utils.onActivityStart(this);
        final LocalInfo localInfo = LocalInfo.getInstance();
        if (localInfo.isBackground) {
            // Cleared before calling doForegroundTask, which does nothing while isBackground is
            // true.
            localInfo.isBackground = false;
            doForegroundTask();
        }
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        if (mPermissionListenerOwner == this) {
            mPermissionListener = null;
            mPermissionListenerOwner = null;
        }
        try {
            // Runs before super.onDestroy; exceptions from the permission library are printed and
            // teardown continues.
            Permissions4M.onRequestPermissionsResult(this, -1, new int[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // Undoes the push made in onCreate, removing the activity from both ActivityStack lists.
        ActivityStack.getInstance().removeActivity(this);
        ActivityStack.getInstance().removeNamedActivity(this);
    }

    protected void setScrollViewForAdapterView(ScrollView scrollview) {
        // Registers the scroll view whose offset onPause saves and onResume restores; passing null
        // turns this off.
        mScrollViewForAdapterView = scrollview;
    }

    public void showToast(int msg) {
        String info = getResources().getString(msg);
        showToast(info);
        // The call above shows the text only while mIsTip is true. Otherwise this falls back to
        // Utils.showToast, so the message appears in both states unless the activity is finishing
        // while started.
        if (!mIsTip) {
            Utils.showToast(this, info, Toast.LENGTH_SHORT);
        }
    }

    @Deprecated
    public void showToast(int resString, int errorCode) {
        String errorTip = Utils.getErrorMessage(this, resString, errorCode);
        showToast(errorTip);
    }

    @Deprecated protected void showToast(String head, int tail, boolean tailEx) {
        String errorTip = Utils.buildErrorTip(this, tail, head, tailEx);
        showToast(errorTip);
    }

    public void showToast(CharSequence errorTip) {
        // Drops the text when the activity is not between onStart and onStop, when it is
        // finishing, or when the text is empty.
        if (!mIsTip) {
            return;
        }
        if (this.isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(errorTip)) {
            // Any toast still on screen is cancelled, and each call makes a new long, centered
            // toast, so only the latest text shows.
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }

            if (mToast == null) {
                mToast = Toast.makeText(this, errorTip, Toast.LENGTH_LONG);
                mToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                mToast.cancel();
                mToast.setText(errorTip);
            }
            mToast.show();
        }
    }

    /**
     * Shows the text over the screen until it is tapped; the tap hides it and runs the listener,
     * e.g. a retry.
     */
    public void showClickToast(CharSequence text, final View.OnClickListener listener) {
        final ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (content == null || TextUtils.isEmpty(text) || isFinishing()) {
            return;
        }
        final TextView tip = new TextView(this);
        tip.setText(text);
        tip.setGravity(Gravity.CENTER);
        // ARGB colour: an alpha of 0xCC over black gives a translucent dark backing for the white
        // text.
        tip.setBackgroundColor(0xCC000000);
        tip.setTextColor(Color.WHITE);
        int padding = Utils.dip2px(this, 12);
        tip.setPadding(padding, padding, padding, padding);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip is removed before the listener runs, so a new tip the listener adds is
                // not removed along with it.
                content.removeView(tip);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Full width, wrapped height, centered over the content view; each call adds another view.
        content.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Deprecated protected void showToast(int head, int subHead, int tail) {
        String subHeadString = "";
        // A zero id skips that part. With head 0 and a non-zero subHead, the text starts with ", "
        // followed by the subHead string.
        if (head != 0) {
            subHeadString = getResources().getString(head);
        }
        if (subHead != 0) {
            subHeadString += ", " + getResources().getString(subHead);
        }
        String errorTip = Utils.buildTip(this, tail, subHeadString);
        showToast(errorTip);
    }

    private void showToast(String defHead, int tail, int errorCode, String str, boolean isDefEndStr) {
        String errorTip = Utils.buildErrorCodeTip(this, tail, errorCode, str, isDefEndStr);
        showToast(errorTip);
    }

    protected void showToast(String defHead, int tail, int errorCode, boolean isDefEndStr) {
        showToast(defHead, tail, errorCode, null, isDefEndStr);
    }

    /**
     * The shorter overloads all funnel into the private one, filling in errorCode 0, str null and
     * isDefEndStr false as needed.
     */
    public void showToast(String defHead, int tail, int errorCode) {
        showToast(defHead, tail, errorCode, null, false);
    }

    protected void showToast(String defHead, int tail, String str) {
        showToast(defHead, tail, 0, str, false);
    }

    public void showToast(String defHead, int tail) {
        showToast(defHead, tail, 0);
    }

    protected void setPageKey(int pageKey) {
        this.pageKey = pageKey;
    }

    public void showWaitDialog(String message) {
        // Each call dismisses any previous dialog, then creates a new one and keeps only the
        // latest. dismissWaitDialog closes that one.
        dismissWaitDialog();
        mWaitDlg = new WaitDialog(this);
        // A null or empty message keeps the dialog's own default text.
        if (message != null && !message.equals("")) {
            mWaitDlg.setWaitText(message);
        }
        // Cancelable is false here, unlike in showCancelableWaitDialog.
        mWaitDlg.setCancelable(false);
        mWaitDlg.show();
    }

    public void showWaitDialog(int msgId) {
        dismissWaitDialog();
        mWaitDlg = new WaitDialog(this);
        mWaitDlg.setWaitText(getString(msgId));
        mWaitDlg.setCancelable(false);
        mWaitDlg.show();
    }

    public void showWaitDialog() {
        dismissWaitDialog();
        mWaitDlg = new WaitDialog(this);
        mWaitDlg.setCancelable(false);
        mWaitDlg.show();
    }

    public void showCancelableWaitDialog() {
        dismissWaitDialog();
        mWaitDlg = new WaitDialog(this);
        mWaitDlg.setCancelable(true);
        mWaitDlg.show();
    }

    public boolean isDialogShowing() {
        if (mWaitDlg != null && mWaitDlg.isShowing()) {
            return true;
        }
        return false;
    }

    public void dismissWaitDialog() {
        // Only a dialog that is showing is dismissed; mWaitDlg keeps its reference either way.
        if (mWaitDlg != null && mWaitDlg.isShowing()) {
            mWaitDlg.dismiss();
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void applyCustomRequirements() {
    }

    protected String getErrorTip(int msgResId, int errorCode) {
        return com.videogo.util.Utils.getErrorTip(this, msgResId, errorCode);
    }

    protected String getErrorTip(Context context, int msgResId, int errorCode, boolean isOblatix) {
        return Utils.getErrorTipText(this, msgResId, errorCode, isOblatix);
    }

    protected void hideInputMethod() {
        View view = getCurrentFocus();
        // Needs a focused view that is attached to a window; otherwise the keyboard is left as it
        // is.
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    protected void removeHandler(Handler handler) {
        // Removes every pending callback and message; a null handler is ignored.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void intent2activity(Class<?> destActivityClass, boolean isFinish) {
        startActivity(new Intent(this, destActivityClass));
        // Finishing after startActivity closes this screen behind the new one.
        if (isFinish) {
            this.finish();
        }
    }

    public void intent2activity(Class<?> destActivityClass) {
        intent2activity(destActivityClass, false);
    }

    public void intent2activity(Class<?> destActivityClass, Bundle values) {
        intent2activity(destActivityClass, values, false);
    }

    public void intent2activity(Class<?> destActivityClass, Bundle extValues, boolean isFinish) {
        Intent intent = new Intent(this, destActivityClass);
        // Adds every extra from the bundle to the intent.
        intent.putExtras(extValues);
        startActivity(intent);
        if (isFinish) {
            this.finish();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // XRouter handles the result first; its errors are printed, and the permission
            // listener still runs.
            XRouter.getRouter().getActivityManager().onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mPermissionListener != null) {
            // The listener is static, so it receives the request code of every result that reaches
            // any RootActivity, not only its owner.
            mPermissionListener.permissionSetting(requestCode);
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // Permissions4M gets the results before the base class does.
            Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setPermissionListener(PermissionHelper.PermissionListener permissionListener) {
        // Replaces the listener set by any other RootActivity and makes this activity the owner
        // that onDestroy clears.
        RootActivity.mPermissionListener = permissionListener;
        RootActivity.mPermissionListenerOwner = this;
    }
}
