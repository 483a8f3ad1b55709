/*
 * Shows the firmware upgrade state of one device and lets the user start or retry its upgrade. On
 * creation a background thread fetches the target version and refreshes the device's upgrade
 * state, logging in to devices without V17 support when needed. It then posts to a main-thread
 * handler, which renders one of four states: up to date, upgrade available, in progress or failed.
 * Starting an upgrade passes through a confirmation dialog, then either calls the CAS client with
 * operation-code retries or sends a broadcast to an upgrade receiver. While an upgrade runs, a
 * timer polls the status and posts back to the handler. A volatile loading flag is shared by the
 * loading thread, the broadcast receiver and the lifecycle methods, so that an abort stops
 * background work between steps.
 */
package com.oblatix.deviceupgrade;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatix.R;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.add.device.DeviceUtil;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.deviceupgrade.DeviceUpgradeManager;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.AppManager;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.DeviceChanelUpdateInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.ChanelUpdateInfo;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.VersionItem;
import com.videogo.util.CollectionUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reached through the router path; callers must supply the "deviceID" string extra and may pass
 * "deviceInfo" and a parcelable list of per-channel update results.
 */
@Route(path = "/device/UpgradeOneDeviceActivity", extras = 5)
public class UpgradeOneDeviceActivity extends RootActivity implements View.OnClickListener {
    private static final String TAG = "UpgradeOneDeviceActivity";
    /**
     * Posted by the loading thread when fetching version and status ends; arg1 carries an upgrade
     * error code, or 0 on success.
     */
    private static final int UPGRADE_LOADING_INFO = 100;
    /**
     * 开始升级完成
     */
    private static final int UPGRADE_START_DONE = 101;
    /**
     * 开始更新升级状态
     */
    private static final int UPGRADE_START_UPDATE_PROGRESS = 102;
    /**
     * 停止更新升级状态
     */
    private static final int UPGRADE_STOP_UPDATE_PROGRESS = 103;
    /**
     * Resolved from the intent in onCreate and shared with the loading thread, the upgrade
     * runnable and the timer, which all read or write its status and error code.
     */
    private DeviceInfoEx mUpgradeDeviceInfoEx = null;// 需要升级的设备信息
    /**
     * When true, loading clears the old error code and re-checks online and login state, and error
     * 400021 may open the password screen.
     */
    private boolean mDeviceInfo = false;// 是否是设备设置过来的
    /**
     * Target version; when its version string equals the device's, the page shows the device as up
     * to date whatever status is reported.
     */
    private VersionItem mDeviceVersionInfo = null;// 需要升级的版本信息
    private TextView mDeviceNameTv = null;
    private TextView mDeviceUpgradeSuccessTv = null;// 升级成功提示
    private TextView mCurrentVersionTv = null;// 当前版本
    private TextView mNewestVersionTv = null;// 最新版本
    private LinearLayout mContentLy = null;// 版本内容栏
    private TextView mContentTv = null;// 版本内容
    private LinearLayout mOneKeyUpgradeLy = null;// 一键升级栏
    private LinearLayout mOneUpgradeStatusLy = null;// 升级状态栏
    private ProgressBar mUpgradeProgressBar = null;// 升级进度条
    private TextView mUpgradeStatusTv = null;// 升级状态
    private LinearLayout mUpgradeFailLy = null;// 升级失败提示栏
    private View mUpgradeRetryBtn = null;// 重试按钮
    private TitleBar mTitleBar;
    /**
     * -1 means no connection; refreshed on each connectivity broadcast and checked before any
     * network action.
     */
    private int mNetType = -1;
    private WaitDialog mWaitDlg = null;// 等待对话框
    /**
     * Used only to tell whether a load is running when aborting; the thread itself is never
     * interrupted.
     */
    private Thread mLoadingThread = null;// 加载升级信息线程
    /**
     * Volatile because the loading thread polls it to stop early after abortLoadingUpgrade clears
     * it on the main thread.
     */
    private volatile boolean mLoadingUpgradeDevice = false;// 是否正在加载升级信息
    private BroadcastReceiver mReceiver = null;
    /**
     * True when external storage is not mounted; upgrades are refused while it holds.
     */
    private boolean mUnmounted;
    private Context mContext;
    /**
     * At most one such dialog is kept, because openCertainPopupWindow closes the previous one
     * first.
     */
    private AlertDialog mCertainPopupWindow;
    private VideoGoNetSDK mVideoGoNetSDK = null;
    private DeviceUpgradeManager mDeviceUpgradeManager = null;
    /**
     * Polling timer; replaced on each start and cancelled once the device is done or failed, or on
     * destroy.
     */
    private Timer mTimer = null;// 更新升级状态timer
    private TimerTask mTimerTask = null;// 更新升级状态task
    /**
     * Set after returning from the password screen so that the same 400021 error does not reopen
     * it in a loop.
     */
    private boolean mUpdateDevicePassword = false;
    private LocalInfo mLocalInfo = null;

    /**
     * Per-channel results, first from the intent and later from the server; entries with code 0 or
     * 128 are dropped before display, and a non-empty list makes the failure view list channels.
     */
    private List<ChanelUpdateInfo> updatestatus;
    /**
     * Built on the main thread's looper, so view updates posted from the loading thread, the
     * upgrade runnable and the timer all run on the UI thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.debugLog(TAG, "handleMessage:" + msg.what);
            switch (msg.what) {
                case UPGRADE_LOADING_INFO:// 加载升级信息结束
                    // Clearing the thread reference and the flag here lets later connectivity
                    // changes or retries start a new load.
                    mLoadingThread = null;
                    mLoadingUpgradeDevice = false;
                    try {
                        // Dismissing can throw if the window is gone; the dialog is then dropped
                        // and recreated on next use.
                        if (mWaitDlg != null && mWaitDlg.isShowing()) {
                            mWaitDlg.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mWaitDlg = null;
                    }
                    // A positive arg1 means loading failed, e.g. 400023 when no version info was
                    // found; the dialog then offers cancel, which closes the page, or refresh,
                    // which reloads.
                    if (msg.arg1 > 0) {
                        int resId = DeviceUpgradeUtils.getUpgradeErrorResId(msg.arg1);
                        openCertainPopupWindow(resId, null);
                        return;
                    }
                    // Error 400021 from the login step sends the user to the password screen
                    // first; views are refreshed only when that screen was not opened.
                    if (!startInputPwdListActivity()) {
                        updateViews();
                    }
                    return;
                case UPGRADE_START_DONE:
                    try {
                        if (mWaitDlg != null && mWaitDlg.isShowing()) {
                            mWaitDlg.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mWaitDlg = null;
                    }
                    updateViews();
                    return;
                case UPGRADE_START_UPDATE_PROGRESS:
                    updateViews();
                    return;
                // Polling read status 2, so the views show the final state and the timer is
                // cancelled.
                case UPGRADE_STOP_UPDATE_PROGRESS:
                    updateViews();
                    stopUpdateUpgradeStatusTask();
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A device id that DeviceManager does not know closes the page before any view is
            // inflated.
            final String deviceId = intent.getStringExtra("deviceID");
            mUpgradeDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
            if (mUpgradeDeviceInfoEx == null) {
                // 无效设备，直接关闭页面
                showToast(R.string.upgrade_device_not_found);
                finish();
                return;
            }
            mDeviceInfo = intent.getBooleanExtra("deviceInfo", false);
        }
        mContext = this;
        setContentView(R.layout.upgrade_one_device_page);
        findViews();
        initTitleBar();
        setListeners();

        mLocalInfo = LocalInfo.getInstance();
        mVideoGoNetSDK = VideoGoNetSDK.getInstance();
        mDeviceUpgradeManager = DeviceUpgradeManager.getInstance(getApplication());
        // Storage state is read once here; the receiver keeps mUnmounted current afterwards.
        String state = Environment.getExternalStorageState();
        mUnmounted = !state.equals(Environment.MEDIA_MOUNTED);
        LogUtil.infoLog(TAG, "onCreate mUnmounted:" + mUnmounted);

        mNetType = ConnectionDetector.getConnectionType(mContext);

        // Per-channel errors passed by the caller are pruned at once so that codes 0 and 128 never
        // count as failures.
        updatestatus = getIntent().getParcelableArrayListExtra("com.mculaviewone.EXTRA_UPDATE_ERROR_INFOS");
        deleteUnuseupdateInfos();

        // When offline at start, only the refresh/cancel dialog is shown, and no load begins until
        // the user refreshes.
        if (mNetType == -1) {
            openCertainPopupWindow(R.string.offline_warn_text, null);
            return;
        }
        loadingUpgradeDevice();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册存储卡及网络广播接收器
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // A data scheme makes this filter match only intents that carry a file URI, which the
        // media broadcasts do.
        iFilter.addDataScheme("file");
        // 监听网络连接
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 优先级最高
        iFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerReceiver(mReceiver, iFilter);
        // 网络广播不带数据，需单独注册
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Views are refreshed on each return to the page unless a load is running, whose handler
        // message will render them, or a non-empty channel error list is held.
        if (!mLoadingUpgradeDevice) {
            if (updatestatus == null || (updatestatus != null && updatestatus.size() <= 0))
                updateViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debugLog(TAG, "onDestroy");
        // The loading thread is told to stop and the timer is cancelled before pending handler
        // messages are dropped, so nothing further touches the destroyed views.
        abortLoadingUpgrade();
        stopUpdateUpgradeStatusTask();
        mHandler.removeCallbacksAndMessages(null);
        // For status -1 or 3 the device is logged out on a pool thread, which releases a session
        // that loading may have opened for devices without V17 support.
        if (mUpgradeDeviceInfoEx != null
                && (mUpgradeDeviceInfoEx.getUpgradeStatus() == -1 || mUpgradeDeviceInfoEx
                        .getUpgradeStatus() == 3)) {
            ThreadManager.getDefaultPool().execute(new Runnable() {
                @Override
                public void run() {
                    mUpgradeDeviceInfoEx.logoutDevice();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each start registers the same receiver twice; this single call removes both
        // registrations.
        unregisterReceiver(mReceiver);
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mDeviceNameTv = (TextView) findViewById(R.id.device_name_tv);
        mDeviceUpgradeSuccessTv = (TextView) findViewById(R.id.device_upgrade_success_tv);
        mCurrentVersionTv = (TextView) findViewById(R.id.device_current_version_tv);
        // Relies on mUpgradeDeviceInfoEx having been resolved in onCreate.
        mDeviceNameTv.setText(mUpgradeDeviceInfoEx.getDeviceName());
        mCurrentVersionTv.setText(mUpgradeDeviceInfoEx.getVersion());
        mNewestVersionTv = (TextView) findViewById(R.id.device_newest_version_tv);
        mContentLy = (LinearLayout) findViewById(R.id.device_upgrade_content_ly);
        mContentTv = (TextView) findViewById(R.id.device_upgrade_content_tv);
        mOneKeyUpgradeLy = (LinearLayout) findViewById(R.id.one_key_upgrade_ly);
        mOneUpgradeStatusLy = (LinearLayout) findViewById(R.id.one_upgrade_status_rl);
        mUpgradeProgressBar = (ProgressBar) findViewById(R.id.one_progressbar);
        mUpgradeStatusTv = (TextView) findViewById(R.id.one_upgrade_status_progress_tv);
        mUpgradeFailLy = (LinearLayout) findViewById(R.id.device_upgrade_fail_ly);
        mUpgradeRetryBtn = findViewById(R.id.upgrade_retry_btn);
        // Non-cancelable so the user cannot dismiss it while a load or an upgrade call is still
        // running.
        mWaitDlg = new WaitDialog(this);
        mWaitDlg.setCancelable(false);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.detail_version);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows the progress panel with the given percent and status text, hiding the upgrade and
     * failure panels, and then restarts polling.
     */
    private void setUpgradingStatus(int progress, int resId) {
        // 状态栏根据状态及进度显示
        mUpgradeFailLy.setVisibility(View.GONE);
        mUpgradeRetryBtn.setVisibility(View.GONE);
        mOneKeyUpgradeLy.setVisibility(View.GONE);

        mDeviceNameTv.setText(mUpgradeDeviceInfoEx.getDeviceName());
        mOneUpgradeStatusLy.setVisibility(View.VISIBLE);
        mUpgradeProgressBar.setProgress(progress);
        mUpgradeStatusTv.setText(resId);

        // Each render during an upgrade restarts the timer, so after a poll re-renders, the next
        // poll comes 10 seconds later rather than 6.
        startUpdateUpgradeStatusTask();
    }

    private void setUpgradeFailedStatus() {
        // 显示升级失败状态
        mOneUpgradeStatusLy.setVisibility(View.GONE);
        mOneKeyUpgradeLy.setVisibility(View.GONE);

        mUpgradeFailLy.setVisibility(View.VISIBLE);

        mUpgradeRetryBtn.setVisibility(View.VISIBLE);

        // Pruned again because the list may just have been replaced by the server response.
        deleteUnuseupdateInfos();
        // A single summary line is shown for error 400020 or 380032, or when no channel entries
        // remain; otherwise one line is shown per failed channel.
        if (mUpgradeDeviceInfoEx.getUpgradeErrorCode() == 400020
                || mUpgradeDeviceInfoEx.getUpgradeErrorCode() == 380032
                || !CollectionUtil.isNotEmpty(updatestatus)) {
            // Retry is hidden only for 400020, which loading sets when the device is offline.
            if (mUpgradeDeviceInfoEx.getUpgradeErrorCode() == 400020) {
                mUpgradeRetryBtn.setVisibility(View.GONE);
            } else {
                mUpgradeRetryBtn.setVisibility(View.VISIBLE);
            }
            String desc;
            // Status 17 uses a generic message; other states map the error code to a string, and
            // the generic fail text gets the raw code appended, e.g. that text followed by 380003.
            if (mUpgradeDeviceInfoEx.getUpgradeStatus() == 17) {
                desc = getString(R.string.upgrade_status_error);
            } else {
                int resId = DeviceUpgradeUtils.getUpgradeErrorResId(mUpgradeDeviceInfoEx.getUpgradeErrorCode());
                if (resId == R.string.device_upgrade_fail_desc) {
                    desc = getString(R.string.device_upgrade_fail_desc) + mUpgradeDeviceInfoEx.getUpgradeErrorCode();
                } else {
                    desc = getString(resId);
                }
            }

            mUpgradeFailLy.removeAllViews();
            // The fail layout was cleared just above, so rows never pile up across renders; the
            // 16dp top padding spaces each row.
            ViewGroup group = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.device_update_item, null);
            TextView tv = (TextView)group.findViewById(R.id.content);
            // 显示升级失败的原因
            tv.setText(desc);
            group.setPadding(0, Utils.dip2px(this, 16), 0, 0);
            mUpgradeFailLy.addView(group);
            mDeviceNameTv.setText(getString(R.string.device_updatefailed_title));
        } else {// 各通道升级失败信息
            int updateFailedCount = 0;
            mUpgradeFailLy.removeAllViews();// 先清除view
            // Only entries with a non-zero code become rows, and updateFailedCount counts exactly
            // those rows.
            for (ChanelUpdateInfo info : updatestatus) {
                if (info.getCode() != 0) {
                    String txt;
                    updateFailedCount++;
                    ViewGroup group = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.device_update_item, null);

                    TextView tv = (TextView)group.findViewById(R.id.content);
                    // Channel 0 stands for the device itself; other channels use the added
                    // camera's name and fall back to the sub-serial when that channel has no added
                    // camera.
                    if (info.getChannel() == 0) {
                        txt = getUpdateErrorStr(info.getCode(), mUpgradeDeviceInfoEx.getDeviceName());
                        tv.setText(txt);
                    } else {
                        CameraInfoEx cameraInfo = CameraManager.getInstance().getAddedCamera(mUpgradeDeviceInfoEx.getDeviceID(), info.getChannel());
                        String serial = info.getSubSerial();
                        if (cameraInfo != null) {
                            serial = cameraInfo.getCameraName();
                        }
                        txt = getUpdateErrorStr(info.getCode(), serial);
                        tv.setText(txt);
                    }
                    group.setPadding(0, Utils.dip2px(this, 16), 0, 0);
                    mUpgradeFailLy.addView(group);
                }
            }
            // The title carries the count, e.g. two failing channels put "2" into the
            // w2s_updatefailed_title format.
            if (updateFailedCount > 0) {
                String str = getString(R.string.w2s_updatefailed_title, String.valueOf(updateFailedCount));
                mDeviceNameTv.setText(str);
            }
        }
        // Failure is final for this render, so polling stops.
        stopUpdateUpgradeStatusTask();
    }

    /**
     * Removes in place every entry whose code is 0 or 128; after each removal the index and size
     * step back so the shifted next element is not skipped, e.g. codes [0, 5, 128] become [5].
     */
    private void deleteUnuseupdateInfos() {
        if (updatestatus != null) {
            int size = updatestatus.size();
            for (int i = 0; i < size; i++) {
                if (updatestatus.get(i).getCode() == 128 || updatestatus.get(i).getCode() == 0) {
                    updatestatus.remove(i);
                    i--;
                    size--;
                }
            }
        }

    }

    /**
     * Decides from the device's current status and progress which panel is visible and whether
     * polling continues; every handler message ends up here.
     */
    private void updateViews() {
        int upgradeStatus = mUpgradeDeviceInfoEx.getUpgradeStatus();
        int percent = mUpgradeDeviceInfoEx.getUpgradeProgress();

        // Matching version strings, with case ignored, override whatever status the device
        // reports.
        if (mDeviceVersionInfo != null && mUpgradeDeviceInfoEx.getVersion().equalsIgnoreCase(mDeviceVersionInfo.getVersion())) {
            upgradeStatus = 2;
        }

        if (upgradeStatus == 2) {
            // 升级完成
            mCurrentVersionTv.setText(mUpgradeDeviceInfoEx.getVersion());
            mNewestVersionTv.setText(R.string.device_no_newest_version);
            mContentLy.setVisibility(View.GONE);
            mOneUpgradeStatusLy.setVisibility(View.GONE);
            mOneKeyUpgradeLy.setVisibility(View.GONE);
            mUpgradeFailLy.setVisibility(View.GONE);
            mUpgradeRetryBtn.setVisibility(View.GONE);
            mDeviceUpgradeSuccessTv.setVisibility(View.VISIBLE);
            mDeviceUpgradeSuccessTv.setText(R.string.device_upgrade_newest_version);
            mDeviceUpgradeSuccessTv.setTextColor(getResources().getColor(R.color.gray_text));

            // Nothing is left to poll once the device runs the target version.
            stopUpdateUpgradeStatusTask();
            return;
        }

        if (mDeviceVersionInfo != null) {
            mNewestVersionTv.setText(mDeviceVersionInfo.getVersion());
            String content = mDeviceVersionInfo.getDesc();
            if (content != null && !content.isEmpty()) {
                // The description's <br/> tags become newlines for the TextView.
                content = content.replace("<br/>", "\n");
                content.replace(" ", "");
                mContentTv.setText(content);
                mContentLy.setVisibility(View.VISIBLE);
            }
        }
        // Statuses 3 and 17 are failures; devices that DeviceUtil.isW2SDevice accepts first fetch
        // per-channel results, and that request's callback renders the failure.
        switch (upgradeStatus) {
            case 17:
                if (DeviceUtil.isW2SDevice(mUpgradeDeviceInfoEx.getModel())) {
                    getDevicechannelUpdateInfos();
                } else {
                    setUpgradeFailedStatus();
                }
                break;
            case 3:
                if (DeviceUtil.isW2SDevice(mUpgradeDeviceInfoEx.getModel())) {
                    getDevicechannelUpdateInfos();
                } else {
                    setUpgradeFailedStatus();
                }
                break;
            case 15:
                // Downloading fills only the first half of the bar, e.g. 60 percent downloaded
                // shows 30.
                setUpgradingStatus(percent / 2, R.string.upgrade_status_downloading);
                break;
            case 0:
                int progress = percent;
                // Devices without V17 support use the second half of the bar for this stage, e.g.
                // 60 percent shows 80; V17 devices show the raw percent.
                if (!mUpgradeDeviceInfoEx.isSupportV17()) {
                    progress = (percent / 2) + 50;
                }
                setUpgradingStatus(progress, R.string.upgrade_status_upgrading);
                break;
            case 1:
                int rebootProgress = percent;
                if (!mUpgradeDeviceInfoEx.isSupportV17()) {
                    rebootProgress = (percent / 2) + 50;
                }
                setUpgradingStatus(rebootProgress, R.string.upgrade_status_rebooting);
                break;
            case 14:
                setUpgradingStatus(0, R.string.upgrade_status_waiting);
                break;
            // Any other status: a stored error code means failure, a remaining channel error list
            // also means failure, and otherwise the one-key upgrade entry is offered.
            default:
                if (mUpgradeDeviceInfoEx.getUpgradeErrorCode() != 0) {
                    if (DeviceUtil.isW2SDevice(mUpgradeDeviceInfoEx.getModel())) {
                        getDevicechannelUpdateInfos();
                    } else {
                        setUpgradeFailedStatus();
                    }
                } else {
                    if (updatestatus != null && updatestatus.size() > 0) {
                        setUpgradeFailedStatus();
                    } else {
                        // 无升级
                        mOneUpgradeStatusLy.setVisibility(View.GONE);
                        mUpgradeFailLy.setVisibility(View.GONE);
                        mOneKeyUpgradeLy.setVisibility(View.VISIBLE);
                    }
                    stopUpdateUpgradeStatusTask();
                }
                break;
        }
    }

    private void setListeners() {
        mOneKeyUpgradeLy.setOnClickListener(this);
        mUpgradeRetryBtn.setOnClickListener(this);
        // Created once here, registered in onStart and unregistered in onStop, so it reacts only
        // while the page is visible.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                    // 有可用存储空间
                    mUnmounted = false;
                } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
                        || action.equals(Intent.ACTION_MEDIA_REMOVED)
                        || action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)
                        || action.equals(Intent.ACTION_MEDIA_EJECT)) {
                    // 无可用存储空间
                    LogUtil.infoLog(TAG, "onReceiveMediaBroadcast action:" + action);
                    mUnmounted = true;
                    showToast(R.string.images_manager_no_SDCard);
                } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // 网络改变
                    mNetType = ConnectionDetector.getConnectionType(context);
                    LogUtil.debugLog(TAG, "onReceive CONNECTIVITY_CHANGE mNetType:" + mNetType + ", loading:" + mLoadingUpgradeDevice);
                    // A load is retried automatically only when it failed with 400010, a
                    // connection has returned and no load is already running.
                    if (mNetType != -1
                            && !mLoadingUpgradeDevice
                            && mUpgradeDeviceInfoEx.getUpgradeErrorCode() == 400010) {
                        loadingUpgradeDevice();
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upgrade_retry_btn:
                // 重试按钮
                mUpdateDevicePassword = false;
                mDeviceInfo = true;
                updatestatus = null;
                if (startInputPwdListActivity()) {
                    return;
                }
                // Error 400010 is retried by reloading upgrade info instead of starting an
                // upgrade.
                if (mUpgradeDeviceInfoEx.getUpgradeErrorCode() == 400010) {
                    if (mNetType == -1) {
                        openCertainPopupWindow(R.string.offline_warn_text, null);
                        return;
                    }
                    // 重新加载升级信息
                    updatestatus = null;
                    mUpgradeFailLy.removeAllViews();
                    mUpgradeFailLy.setVisibility(View.GONE);
                    mDeviceNameTv.setText(mUpgradeDeviceInfoEx.getDeviceName());
                    loadingUpgradeDevice();
                    return;
                }
                // 其他错误按一键升级处理
            case R.id.one_key_upgrade_ly:
                if (mUnmounted) {
                    // 无存储卡
                    showToast(R.string.images_manager_no_SDCard);
                    return;
                }

                // Storage and network are checked before confirmation, and the dialog's upgrade
                // button checks them again because either may change while it is open.
                if (!hasUpgradeNetType()) {
                    showToast(mNetType != -1 ?
                            R.string.device_upgrade_restrict : R.string.offline_warn_text);
                    return;
                }
                // 开始升级
                if (!mUpgradeDeviceInfoEx.isSupportV17()) {
                    // 弹出提示框
                    openCertainPopupWindow(0, getString(R.string.device_upgrade_ask_old));
                } else {
                    openCertainPopupWindow(0, getString(R.string.device_upgrade_ask_new));
                }
                break;
            default:
                break;
        }
    }

    /**
     * V17 devices may upgrade over any connection, others only over Wi-Fi, e.g. a mobile
     * connection with a device without V17 support returns false.
     */
    private boolean hasUpgradeNetType() {
        if (mUpgradeDeviceInfoEx.isSupportV17() && mNetType != -1) {
            return true;
        }
        return mNetType == ConnectionDetector.WIFI;
    }

    /**
     * A non-zero labelID gives an error dialog whose cancel finishes the page and whose refresh
     * reloads; labelID 0 with content gives the upgrade confirmation; both dialogs are
     * non-cancelable.
     */
    private void openCertainPopupWindow(int labelID, String content) {
        closeCertainPopupWindow();
        AlertDialog.Builder webContractPopBuilder = new AlertDialog.Builder(this);
        webContractPopBuilder.setCancelable(false);
        if (labelID != 0) {
            webContractPopBuilder.setMessage(labelID);
            webContractPopBuilder.setPositiveButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeCertainPopupWindow();
                            UpgradeOneDeviceActivity.this.finish();
                        }
                    });
            webContractPopBuilder.setNegativeButton(R.string.refresh,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeCertainPopupWindow();
                            // Refresh while offline reopens this same dialog instead of starting a
                            // load.
                            if (mNetType == -1) {
                                openCertainPopupWindow(R.string.offline_warn_text, null);
                                return;
                            }
                            // 重新加载升级信息
                            updatestatus = null;
                            mUpgradeFailLy.removeAllViews();
                            mUpgradeFailLy.setVisibility(View.GONE);
                            mDeviceNameTv.setText(mUpgradeDeviceInfoEx.getDeviceName());
                            loadingUpgradeDevice();
                        }
                    });
        } else if (content != null) {
            webContractPopBuilder.setTitle(R.string.upgrade_now_title);
            webContractPopBuilder.setMessage(content);
            webContractPopBuilder.setPositiveButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeCertainPopupWindow();
                        }
                    });
            webContractPopBuilder.setNegativeButton(R.string.upgrade_now,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeCertainPopupWindow();
                            if (mUnmounted) {
                                // 无存储空间
                                showToast(R.string.images_manager_no_SDCard);
                                return;
                            }
                            if (!hasUpgradeNetType()) {
                                showToast(mNetType == -1 ?
                                        R.string.offline_warn_text : R.string.device_upgrade_restrict);
                                return;
                            }
                            // 开始升级
                            startUpgradeDevice();
                        }
                    });
        }
        // Showing after the window token is gone throws BadTokenException, which is caught so the
        // page does not crash.
        if (!isFinishing()) {
            try {
                mCertainPopupWindow = webContractPopBuilder.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismisses only while the dialog is still attached and the page is not finishing, and always
     * drops the reference so the next open starts fresh.
     */
    private void closeCertainPopupWindow() {
        try {
            if (mCertainPopupWindow != null && mCertainPopupWindow.isShowing() && mCertainPopupWindow.getWindow() != null && !isFinishing()) {
                mCertainPopupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCertainPopupWindow = null;
    }

    /**
     * Runs the start request on a pool thread and always reports back with UPGRADE_START_DONE,
     * whose handler closes the wait dialog and re-renders.
     */
    private void startUpgradeDevice() {
        // 开始升级
        if (mWaitDlg == null) {
            mWaitDlg = new WaitDialog(this);
            mWaitDlg.setCancelable(false);
        }
        if (!isFinishing()) {
            mWaitDlg.show();
        }
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                if (mUpgradeDeviceInfoEx.isSupportV17()) {
                    DeviceUpgradeManager manager = mDeviceUpgradeManager;
                    DeviceInfoEx deviceInfo = mUpgradeDeviceInfoEx;
                    // The manager's CAS client and hardware code are filled in on first use.
                    if (manager.casClient == null) {
                        manager.casClient = AppManager.getInstance().getCASClientSDKInstance();
                    }
                    if (manager.hardwareCode == null) {
                        manager.hardwareCode = LocalInfo.getInstance().getHardwareCode();
                    }
                    // The target server comes from the device record's CAS address and port.
                    ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
                    serverInfo.szServerIP = deviceInfo.getCasIp();
                    serverInfo.nServerPort = deviceInfo.getCasPort();
                    int errorCode = 0;
                    int retryCount = 0;
                    // errorCode doubles as the loop guard: any error left unreset ends the loop,
                    // and only the retry branches clear it at the bottom.
                    while (errorCode == 0 && retryCount <= 3) {
                        if (deviceInfo.getOperationCode() == null || deviceInfo.getOperationCode().isEmpty()) {
                            // 获取设备操作码
                            String[] serials = {deviceInfo.getDeviceID()};
                            List<ST_DEV_INFO> devInfoList = new ArrayList<>();
                            if (!manager.casClient.getDevOperationCodeEx(serverInfo, VideoGoNetSDK.getSessionId(),
                                    manager.hardwareCode, serials, 1, devInfoList)) {
                                // CAS errors are offset by 380000 into the app's code range, e.g.
                                // client error 42 becomes 380042.
                                errorCode = manager.casClient.getLastError() + 380000;
                            }
                            // An empty result counts as failure even when the call returned true,
                            // which also keeps the get(0) below in range.
                            if (devInfoList.size() == 0) {
                                errorCode = manager.casClient.getLastError() + 380000;
                            }
                            if (errorCode == 0) {
                                deviceInfo.setOperationCode(devInfoList.get(0).szOperationCode);
                                deviceInfo.setEncryptKey(devInfoList.get(0).szKey);
                                deviceInfo.setEncryptType(devInfoList.get(0).enEncryptType);
                            }
                        }
                        if (errorCode == 0) {
                            ST_DEV_INFO devInfo = new ST_DEV_INFO();
                            devInfo.szDevSerial = deviceInfo.getDeviceID();
                            devInfo.szOperationCode = deviceInfo.getOperationCode();
                            devInfo.szKey = deviceInfo.getEncryptKey();
                            devInfo.enEncryptType = deviceInfo.getEncryptType();
                            if (manager.casClient.devUpgrade(VideoGoNetSDK.getSessionId(), serverInfo, devInfo, true)) {
                                break;
                            }
                            errorCode = manager.casClient.getLastError() + 380000;
                            // Errors other than 380042 and 380003 leave errorCode set, so continue
                            // ends the loop at once with that error.
                            if (errorCode != 380042 && errorCode != 380003) {
                                continue;
                            }
                            // 操作码失效，清空后重新获取
                            deviceInfo.setOperationCode(null);
                            deviceInfo.setEncryptKey(null);
                            // These two codes get a fresh operation code and another attempt, with
                            // at most three retries; on the fourth such failure the loop exits
                            // with the error still set.
                            if (retryCount >= 3) {
                                break;
                            }
                            retryCount++;
                        } else {
                            // A failed operation-code fetch is retried the same way; e.g. failures
                            // at retryCount 0, 1, 2 and 3 end with retryCount 4, and continue then
                            // leaves the loop because errorCode is non-zero.
                            if (retryCount >= 3) {
                                retryCount++;
                                continue;
                            }
                            retryCount++;
                        }
                        // Reached only after a retry was counted; clearing the error lets the loop
                        // condition run the next attempt.
                        errorCode = 0;
                    }
                    // The failure is stored on the device and reported to the manager before the
                    // handler re-renders, so updateViews finds the error code.
                    if (errorCode != 0) {
                        DeviceUpgradeManager.setUpgradeError(mUpgradeDeviceInfoEx, errorCode);
                        mDeviceUpgradeManager.reportUpgradeOperation(mUpgradeDeviceInfoEx, 3);
                        mHandler.sendEmptyMessage(UPGRADE_START_DONE);
                        return;
                    }
                    DeviceUpgradeManager.markUpgrading(mUpgradeDeviceInfoEx);
                    mDeviceUpgradeManager.reportUpgradeOperation(mUpgradeDeviceInfoEx, 1);
                } else {
                    // Devices without V17 support are queued in the manager, and the upgrade
                    // receiver is started by an explicit broadcast.
                    mDeviceUpgradeManager.addDevice(mUpgradeDeviceInfoEx);
                    // 发送升级广播
                    Intent intent = new Intent();
                    intent.setAction("com.videogo.action.DEVICE_UPGRADE_AUTO_START");
                    intent.setComponent(new ComponentName(mContext, DeviceUpgradeReceiver.class));
                    sendBroadcast(intent);
                    DeviceUpgradeManager.markUpgrading(mUpgradeDeviceInfoEx);
                }

                mHandler.sendEmptyMessage(UPGRADE_START_DONE);
            }
        });
    }

    /**
     * Sets the loading flag before the thread exists, so onStart and the receiver see a load in
     * progress at once; the thread checks the flag between slow steps and returns quietly when it
     * was cleared.
     */
    private void loadingUpgradeDevice() {
        // 加载升级信息
        mLoadingUpgradeDevice = true;
        closeCertainPopupWindow();
        if (mWaitDlg == null) {
            mWaitDlg = new WaitDialog(UpgradeOneDeviceActivity.this);
            mWaitDlg.setCancelable(false);
        }
        if (!isFinishing()) {
            mWaitDlg.show();
        }

        mLoadingThread = new Thread() {
            @Override
            public void run() {
                if (!mLoadingUpgradeDevice) {
                    return;
                }
                // 首先获取升级包信息
                UpgradeData upgradeData = mDeviceUpgradeManager.fetchUpgradeData(mUpgradeDeviceInfoEx);
                if (upgradeData != null && upgradeData.getUpgradePacketInfo() != null) {
                    mDeviceVersionInfo = upgradeData.getUpgradePacketInfo();
                } else {
                    // 拉取新升级包信息
                    mDeviceUpgradeManager.fetchUpgradeData(null);
                    mDeviceVersionInfo = mDeviceUpgradeManager.findVersionItem(mUpgradeDeviceInfoEx);
                }
                if (mDeviceVersionInfo == null) {
                    LogUtil.debugLog(TAG, "deviceVersionArray is null,return");
                    // 400023 travels in arg1 so the handler shows the error dialog instead of
                    // rendering.
                    sendMessage(UPGRADE_LOADING_INFO, 400023);
                    return;
                }
                // Loading always refreshes the status whatever the current state, and the return
                // value is not used here.
                getDeviceUpgradeStatus(true);
                if (!mLoadingUpgradeDevice) {
                    return;
                }
                // The re-check runs only for pages opened from device settings or after a retry
                // while status is -1; the old error code is cleared first so only fresh results
                // count.
                if (mDeviceInfo && mUpgradeDeviceInfoEx.getUpgradeStatus() == -1) {
                    // 清空错误码
                    mUpgradeDeviceInfoEx.setUpgradeErrorCode(0);

                    if (mUpgradeDeviceInfoEx.isSupportV17()) {
                        if (!mUpgradeDeviceInfoEx.isOnline()) {
                            // 更新为“设备不在线”错误
                            mUpgradeDeviceInfoEx.setUpgradeErrorCode(400020);
                        }
                    } else {
                        long loginID = mUpgradeDeviceInfoEx.getLoginID();
                        LogUtil.debugLog(TAG, "deiviceInfo.getLoginID:" + loginID);
                        // Changes only when loginDevice throws, so the checks below see the last
                        // SDK error.
                        int errorCode = 330000;
                        // Login is tried only for an online device that has no session; loginID -1
                        // means no session.
                        if (mUpgradeDeviceInfoEx.isOnline() && loginID == -1) {
                            try {
                                loginID = mUpgradeDeviceInfoEx.loginDevice();
                                LogUtil.debugLog(TAG, "get loginID:" + loginID);
                            } catch (HCNetSDKException e) {
                                e.printStackTrace();
                                errorCode = e.getErrorCode();
                            }
                            // After error 330007 or 330008, up to two more logins run three
                            // seconds apart, stopping early once a login succeeds or loading is
                            // aborted.
                            if (errorCode == 330007
                                    || errorCode == 330008) {
                                int count = 0;
                                while (loginID == -1 && count < 2) {
                                    if (!mLoadingUpgradeDevice) {
                                        return;
                                    }
                                    count++;
                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e1) {
                                        e1.printStackTrace();
                                    }
                                    try {
                                        loginID = mUpgradeDeviceInfoEx.loginDevice();
                                        LogUtil.debugLog(TAG, "get loginID:" + loginID);
                                    } catch (HCNetSDKException e) {
                                        e.printStackTrace();
                                        errorCode = e.getErrorCode();
                                    }
                                    LogUtil.debugLog(TAG, "loadingUpgradeDeviceList DeviceManager.getLoginID:"
                                            + loginID);
                                }
                            }
                        }
                        if (!mLoadingUpgradeDevice) {
                            return;
                        }
                        // A failed login becomes one upgrade error: 400020 when offline, 400021
                        // for errors 330001 and 330002 so the password screen opens, and 400010
                        // for any other error so a reconnect or retry reloads.
                        if (loginID == -1) {// 设备登录失败
                            if (!mUpgradeDeviceInfoEx.isOnline()) {// 设备不在线
                                // 更新为“设备不在线”错误
                                mUpgradeDeviceInfoEx.setUpgradeErrorCode(400020);
                            } else if (errorCode != 330001
                                    && errorCode != 330002) {
                                // 其他登录错误
                                mUpgradeDeviceInfoEx.setUpgradeErrorCode(400010);
                            } else {
                                // 需要重新输入设备密码
                                mUpgradeDeviceInfoEx.setUpgradeErrorCode(400021);
                            }
                        }
                    }
                }
                // Sent even when no re-check ran, with arg1 0, so the handler renders or opens the
                // password screen.
                mHandler.sendEmptyMessage(UPGRADE_LOADING_INFO);
            }
        };
        mLoadingThread.start();
    }

    /**
     * Does nothing when no load is running; otherwise it clears the flag the thread polls and
     * drops the reference without interrupting it, so a thread in a network call or a sleep
     * finishes that step first.
     */
    private void abortLoadingUpgrade() {
        if (mLoadingThread != null) {
            LogUtil.infoLog(TAG, "abortLoadingUpgrade start");
            mLoadingUpgradeDevice = false;
            try {
                if (mWaitDlg != null && mWaitDlg.isShowing()) {
                    mWaitDlg.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mWaitDlg = null;
            }
            mLoadingThread = null;
            mHandler.removeMessages(0);
            LogUtil.infoLog(TAG, "abortLoadingUpgrade done");
        }
    }

    /**
     * Any earlier timer is cancelled first, so only one polling timer exists.
     */
    private void startUpdateUpgradeStatusTask() {
        // 开始更新升级状态
        stopUpdateUpgradeStatusTask();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "startUpdateUpgradeStatusTask");
                // Runs on the timer thread; false, meaning the status read before refreshing was
                // 2, makes the handler render once more and cancel the timer.
                if (getDeviceUpgradeStatus(false)) {
                    sendMessage(UPGRADE_START_UPDATE_PROGRESS, 0);
                } else {
                    sendMessage(UPGRADE_STOP_UPDATE_PROGRESS, 0);
                }
            }
        };
        // 10 秒钟后执行, 每 6 秒钟执行一次
        mTimer.schedule(mTimerTask, 10000, 6000);
    }

    private void stopUpdateUpgradeStatusTask() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Opens the password screen only for pages reached from settings or after a retry, only for
     * error 400021, and only once until a retry resets mUpdateDevicePassword; returns whether it
     * opened.
     */
    private boolean startInputPwdListActivity() {
        boolean start = false;
        if (mDeviceInfo && !mUpdateDevicePassword) {
            int errorCode = mUpgradeDeviceInfoEx.getUpgradeErrorCode();
            if (errorCode == 400021) {
                Intent intent = new Intent(this, DeviceInputPwdListActivity.class);
                intent.putExtra("inputPwdSerials", mUpgradeDeviceInfoEx.getDeviceID());
                intent.putExtra("deviceInfo", true);
                startActivityForResult(intent, 1);
                start = true;
            }
        }
        return start;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // 修改设备密码
                mUpdateDevicePassword = true;
                if (mNetType == -1) {
                    openCertainPopupWindow(R.string.offline_warn_text, null);
                    return;
                }
                loadingUpgradeDevice();
                break;
            default:
                break;
        }

    }

    /**
     * Refreshes the device record from the server and, for V17 devices, recomputes its upgrade
     * state against the target version. While loading it always refreshes; while polling, only for
     * status 0, 1, 17 or 14. The return uses the status read before the refresh, e.g. a poll that
     * reads 0 returns true even if the refresh then sets 2.
     */
    private boolean getDeviceUpgradeStatus(boolean isLoading) {
        // 获取设备真实的升级状态
        int upgradeStatus = mUpgradeDeviceInfoEx.getUpgradeStatus();
        boolean isNeedUpdate = false;
        if (isLoading) {
            isNeedUpdate = true;
        } else {
            isNeedUpdate = (upgradeStatus == 0
                    || upgradeStatus == 1
                    || upgradeStatus == 17
                    || upgradeStatus == 14);
        }
        if (isNeedUpdate) {
            try {
                VideoGoNetSDK.refreshDeviceStatus(mUpgradeDeviceInfoEx);
            } catch (VideoGoNetSDKException e) {
                // A failed refresh is only logged, and the steps below use the cached record.
                e.printStackTrace();
            }
            if (mUpgradeDeviceInfoEx.isSupportV17()) {
                DeviceUpgradeManager.updateUpgradeState(mUpgradeDeviceInfoEx, mDeviceVersionInfo, isLoading);
            }
            mUpgradeDeviceInfoEx.isOnline();
        }
        return upgradeStatus != 2;
    }

    /**
     * errorCode travels in arg1, which the handler reads only for UPGRADE_LOADING_INFO.
     */
    private void sendMessage(int result, int errorCode) {
        if (mHandler == null) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = result;
        msg.arg1 = errorCode;
        mHandler.sendMessage(msg);
    }

    /**
     * Requests per-channel upgrade results on an IO thread and renders the failure view on the
     * main thread; on error the failure view is rendered from whatever list is held.
     */
    private void getDevicechannelUpdateInfos() {

        RetrofitFactory.create().create(DeviceApi.class)
                .getDeviceUpdateInfo(mUpgradeDeviceInfoEx.getDeviceID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceChanelUpdateInfoResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DeviceChanelUpdateInfoResp deviceChanelUpdateInfoResp) {

                        // A null body or status keeps the previous list, so the view falls back to
                        // the summary line when that list is empty.
                        if (deviceChanelUpdateInfoResp != null && deviceChanelUpdateInfoResp.status != null) {
                            updatestatus = deviceChanelUpdateInfoResp.status;
                        }
                        setUpgradeFailedStatus();
                    }

                    @Override
                    public void onError(Throwable e) {
                        setUpgradeFailedStatus();
                        LogUtil.debugLog("deviceSetting", "getDevicechannelUpdateInfos throwable" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.debugLog("deviceSetting", "getDevicechannelUpdateInfos onCompleted");
                    }
                });
    }

    /**
     * Maps a channel result code to a message with the channel's name; codes 1, 2 and 5 share one
     * text, codes 7 and 8 share another with any unlisted code, and 129 uses a text without the
     * name.
     */
    private String getUpdateErrorStr(int code, String name) {
        String result;
        switch (code) {
            case 3:
                result = getString(R.string.w2s_update_error_3, name);
                break;
            case 4:
                result = getString(R.string.w2s_update_error_4, name);
                break;
            case 6:
                result = getString(R.string.w2s_update_error_6, name);
                break;
            case 1:
            case 2:
            case 5:
                result = getString(R.string.w2s_update_error_1_2_5, name);
                break;
            case 7:
            case 8:
                result = getString(R.string.w2s_update_error_7_8, name);
                break;
            case 129:
                result = getString(R.string.w2s_update_error_129);
                break;
            case 130:
                result = getString(R.string.w2s_update_error_130, name);
                break;
            default:
                result = getString(R.string.w2s_update_error_7_8, name);
                break;
        }
        return result;
    }
}
