/*
 * Shows the account's devices in a pull-to-refresh list and keeps that list, its empty and error
 * states, share prompts and dialogs in step with background loads. GetDeviceListTask and the
 * OnGetCameraListListener callbacks refill mCameraList and mDeviceList. handleGetCameraListSuccess
 * or handleGetCameraListFail then switches views and passes both lists to CameraListAdapter
 * through updateAdapter. onResume reuses the cached lists or starts a pull refresh, and a
 * RefreshDeviceListEvent forces the refresh once through isRefreshList. Invite and share counts
 * from GetInviteInfo and GetNewsShareCount appear as a list entry, a banner, a header or a dialog.
 * Adapter callbacks open playback, settings or upgrade pages, or switch a plug on the io scheduler
 * and redraw on the main thread.
 */
package com.oblatix.cameralist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.androidpn.EZPushConfigDialog;
import com.oblatix.devicemgt.NonVideoDeviceInfoActivity;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.oblatix.deviceshare.ShareReceiveListActivity;
import com.oblatix.deviceupgrade.UpgradeOneDeviceActivity;
import com.oblatix.realplay.MultiRealPlayActivity;
import com.oblatix.share.ShareReceiveActivity;
import com.oblatix.update.UpdateActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.widget.AddDeviceCloudTryDialog;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.add.ActivityUtil;
import com.videogo.alarm.NoticeInfo;
import com.videogo.androidpn.BatteryOptimizationUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.cameralist.CameraAdapterItemInfo;
import com.videogo.cameralist.CameraListCtrl;
import com.videogo.cameralist.CaptureManager;
import com.videogo.cameralist.DownloadCoverListener;
import com.videogo.cameralist.MyCameraListCtrl;
import com.videogo.cameralist.OnGetCameraListListener;
import com.videogo.cameralist.ShareCameraListCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.common.NoticeInfoManager;
import com.videogo.device.DeviceCategory;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.devicemgt.storage.CloudStateHelper;
import com.videogo.eventbus.DevicePicEvent;
import com.videogo.eventbus.RefreshDeviceListEvent;
import com.videogo.eventbus.UpdateShareStatusEvent;
import com.videogo.eventbus.UpdateSmartPowerPlugWithDeviceEvent;
import com.videogo.eventbus.reactnative.DismissCloudServiceTipDialogEvent;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.ezhybridnativesdk.EZReactContextManager;
import com.videogo.login.LoginCtrl;
import com.videogo.main.RootActivity;
import com.videogo.message.MessageCtrl;
import com.videogo.pre.data.device.DeviceRepository;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.resp.InviteInfo;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.restful.model.accountmgr.GetNoticeInfoReq;
import com.videogo.restful.model.accountmgr.GetNoticeInfoResp;
import com.videogo.restful.model.vod.PercentResponse;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.update.CheckUpateCtrl;
import com.videogo.update.CheckVersionAsyncTask;
import com.videogo.update.ICheckVersionTaskCallBack;
import com.videogo.util.AddStaticPrama;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.loading.LoadingView;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.LoadingLayout;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Gets clicks from its own views, row clicks from CameraListAdapter, and list-load callbacks from
 * both MyCameraListCtrl and ShareCameraListCtrl, which findViews registers it with.
 */
public class CameraListActivity extends RootActivity implements View.OnClickListener, CameraListAdapter.OnItemChildClickListener, OnGetCameraListListener {
    protected static final String TAG = "CameraListActivity";
    public static final String INVITE_INFOS = "invite_infos";
    /**
     * Set by RefreshDeviceListEvent and read with getAndSet(false) in onResume, so one event
     * forces exactly one pull refresh. onResume only reads it when the cached device list is
     * non-empty, so with an empty list the flag stays set until a later resume.
     */
    private  AtomicBoolean isRefreshList = new AtomicBoolean(false);
    /**
     * 云存储免费试用弹窗
     */
    AddDeviceCloudTryDialog mCloudTryDialog;
    /**
     * 推送配置弹窗
     */
    EZPushConfigDialog mPushConfigDialog;
    /**
     * Read and incremented only inside the debug log line in GetDeviceListTask.doInBackground,
     * where it counts load attempts.
     */
    int count;
    /**
     * 主Handler
     */
    private Handler mHandler = null;

    // 设备列表
    private List<CameraInfoEx> mCameraList;
    /**
     * Both lists are replaced as whole references, by initDeviceData on the main thread and by
     * GetDeviceListTask on a worker thread. updateAdapter hands the current references to the
     * adapter.
     */
    private List<DeviceInfoEx> mDeviceList;

    /**
     * 分享数量view
     */
    private TextView mShareCountTv;
    /**
     * 装载分享数量view
     */
    private RelativeLayout mExtraHeadShare;
    /**
     * 前往分享接收页的按钮
     */
    private View btnGoSharePage;
    /**
     * refresh list view.
     */
    private PullToRefreshListView myPullRefreshListView;

    /**
     * Created in initUI, then cleared of its image cache and set to null in onDestroy. The async
     * callbacks below check it for null, so results that arrive after destroy do not touch the
     * list.
     */
    private CameraListAdapter myAdapter = null;
    private ImageView mAddDeviceIv;

    /**
     * Capture loop: each message scans the rows on screen and starts a cover capture for each
     * camera that supports capture on an online, capture-capable device. It then schedules itself
     * again CAPTURE_FREQUNTCY ms (30 s) later. cpture30s posts the first message after 2000 ms,
     * and onPause removes all pending messages, which stops the loop.
     */
    Handler capture30Handler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            if (DeviceManager.getInstance().getDeviceList() != null) {
                // With no devices the handler skips the scan but still reschedules, so it keeps
                // polling until devices appear.
                if (DeviceManager.getInstance().getDeviceList().size() == 0) {
                    sendEmptyMessageDelayed(0, CAPTURE_FREQUNTCY);
                    return;
                }
                ListView listview = myPullRefreshListView.refreshableView;
                int first = listview.getFirstVisiblePosition();
                int last = listview.getLastVisiblePosition();
                // Widens the scan by one row above the first visible position, and the loop stops
                // before last. For example, visible positions 3..7 scan adapter items 2..6.
                if (first > 0) {
                    first--;
                }

                for (int i = first; i < last; i++) {
                    // Once onDestroy has nulled the adapter, the handler returns without
                    // rescheduling, so the loop ends for good.
                    if (myAdapter == null) {
                        return;
                    }
                    // Skips positions past the adapter's end, for example when the list shrank
                    // after the last layout pass.
                    if (myAdapter.getCount() <= i) {
                        continue;
                    }

                    CameraAdapterItemInfo itemInfo = (CameraAdapterItemInfo) myAdapter.getItem(i);
                    final List<CameraInfoEx> cameraList = itemInfo.cameraList;
                    final DeviceInfoEx deviceInfoEx = itemInfo.deviceInfo;
                    if (deviceInfoEx != null && cameraList != null && cameraList.size() > 0) {
                        // Two gates: the device-level capture flag must be 1 and the device
                        // online; then each camera must report supportsCapture. isOnline is
                        // checked again per camera.
                        if (deviceInfoEx.getSupportCapture() == 1 && deviceInfoEx.isOnline()) {
                            for (final CameraInfoEx camerainfo : cameraList) {
                                if (deviceInfoEx.isOnline() && camerainfo.supportsCapture()) {
                                    LogUtil.info("CameraListActivity", "设备" + deviceInfoEx.getDeviceID() + ":" + camerainfo.getChannelNo() + "开始抓图");
                                    CaptureManager.getInstance().startCapture(camerainfo, deviceInfoEx, null, new DownloadCoverListener() {
                                        @Override
                                        public void onFinish(final String msg, boolean sucess, int error) {
                                            // Cleared on every finish, success or failure, so a
                                            // failed capture does not leave the camera marked busy
                                            // for the next 30 s round.
                                            camerainfo.captureInProgress = false;
                                            if (sucess) {
                                                if (!isFinishing() && myAdapter != null) {
                                                    Runnable r = new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            if (myAdapter != null) {
                                                                myAdapter.notifyDataSetChanged();
                                                            }

                                                        }
                                                    };
                                                    // The listener may run off the main thread. Posting
                                                    // through this handler, which was built while the
                                                    // activity was constructed on the main thread, makes
                                                    // notifyDataSetChanged run on the UI thread.
                                                    post(r);
                                                }
                                            }
                                        }

                                        public void onStart(String msg) {
                                        }
                                    });

                                }
                            }
                        }
                    }
                }
                // Schedules the next round whether or not any capture was started.
                sendEmptyMessageDelayed(0, CAPTURE_FREQUNTCY);
            } else {
                sendEmptyMessageDelayed(0, CAPTURE_FREQUNTCY);
            }
        }
    };
    /**
     * 网络状态变化广播
     */
    private BroadcastReceiver cameraListReceiver = null;

    private View myCameralistNodataTip;
    private View myGetCameraListFailed;
    /** 获取失败时没有摄像头的文字提示 */
    private View mSubCountNoCameraTip;

    private View myAddCamera;
    private View myRetry;
    private View rllNoVideo;

    private LoadingView loadingView;

    /**
     * Number of distinct users who sent invites, shown in the no-device banner. onSkinChanged
     * reuses it to rebuild the colored text.
     */
    private int shareCount;
    private TextView shareCountIv;
    private View shareAcceptContainer;

    /**
     * 新分享数量缓存
     */
    private int mShareCount;


    private View imgNetErrorGo;

    /**
     * Holds the result of the last showNoticeInfo check. goToAdvertiseBtn reads it to choose
     * between the system-message page and the network-error page.
     */
    private boolean mNetwork = true;

    private RelativeLayout systemMsgContainer;

    private TextView systemMsgContent;

    private View systemMsgClose;

    private UserInfo mUserInfo;

    /**
     * Set when the user asks for a battery-optimization exemption. The next
     * handleGetCameraListSuccess reports whether it was granted and clears the flag, so each
     * request is reported once.
     */
    private boolean onBatteryOptimization;

    /**
     * Handle on the migration-progress poll, disposed in onDestroy so the worker loop stops.
     */
    private Disposable mTransferDisposable;

    /**
     * Milliseconds between capture rounds: 30000 ms is 30 s.
     */
    private static final int CAPTURE_FREQUNTCY = 30000;

    /**
     * Only sets the flag; the reload itself happens on the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDeviceListEvent event) {
        if (event.refresh) {
            LogUtil.info(TAG, "RefreshDeviceListEvent。。重新获取中。。。");
            isRefreshList.set(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DevicePicEvent event) {
        LogUtil.info(TAG, "DevicePicEvent:" + event.deviceId);

        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateSmartPowerPlugWithDeviceEvent event) {
        LogUtil.info(TAG, "UpdateSmartPowerPlugWithDeviceEvent:");

        if (event == null || TextUtils.isEmpty(event.deviceId)) {
            return;
        }
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceInfoExById(event.deviceId);
        if (device == null) {
            return;
        }
        device.setPlugStatus(event.plugStatus);
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The EventBus subscription is made before data loading so refresh and picture events
        // raised during the load reach this page. findViews must run before checkTransferring
        // because initUI wires listeners onto the views it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameralist_page);
        LogUtil.info(TAG, "logTest....CameraListActivity onCreate() ");
        EventBus.getDefault().register(this);
        CameraListCtrl.getInstance().firstLoad = true;
        findViews();
        checkTransferring();
    }

    /**
     * Loads the cached data and builds the UI first. Then, if the persisted "is_transferring"
     * preference is set, it polls migration progress on an io thread and shows the percentage in
     * the wait dialog.
     */
    private void checkTransferring() {
        initData();//获取账号与设备列表
        initUI();
        initOther();
        // 数据迁移中，轮询迁移进度
        if (LocalInfo.getInstance().preferences.getBoolean("is_transferring", false)) {
            final String dialogText = getString(R.string.update_percent);
            showWaitDialog(String.format(dialogText, 0));
            Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) {
                    int res = 0;
                    // Each pass fetches the percentage, emits it, then sleeps 5 s. For example, 40
                    // emits 40 and polls again; 100 emits 100, sleeps once more, leaves the loop,
                    // clears the transferring flag and completes.
                    while (res < 100) {
                        try {
                            VideoGoNetSDK.getInstance();
                            res = (Integer) RestfulUtils.request(new BaseInfo(), "/api/user/trans/percent",
                                    new PercentResponse(), false);
                            emitter.onNext(res);
                            Thread.sleep(5000);
                        } catch (Exception e) {
                            // After disposal the sleep or request throws, and this returns quietly
                            // without clearing the transferring flag, so the poll starts again on
                            // the next create. On any other error the loop breaks and the flag is
                            // still cleared below.
                            if (emitter.isDisposed()) {
                                return;
                            }
                            e.printStackTrace();
                            emitter.onError(e);
                            break;
                        }
                    }
                    // 迁移结束，把迁移标志置为false
                    LocalInfo.getInstance().setTransferring(false);
                    emitter.onComplete();
                }
            });

            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mTransferDisposable = d;
                        }

                        @Override
                        public void onNext(Integer integer) {
                            // Replaces the dialog so its text shows the latest percentage, for
                            // example "40" formatted into update_percent.
                            dismissWaitDialog();
                            showWaitDialog(String.format(dialogText, integer));
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissWaitDialog();
                        }

                        @Override
                        public void onComplete() {
                            dismissWaitDialog();
                        }
                    });
        }
    }

    /**
     * Reads the cached user info and current device lists without network access, then may jump
     * straight to adding a device.
     */
    private void initData() {
        AccountMgtCtrl.getInstance();
        mUserInfo = AccountMgtCtrl.getCachedUserInfo();
        LogUtil.info(TAG, "logTest..CameraListActivity onCreate() ");
        initDeviceData();

        isToAddDevice();

    }

    /**
     * 用于刷新
     */
    private void initDeviceData() {
        // Takes the lists that CameraManager and DeviceManager already hold; it makes no request.
        mCameraList = CameraManager.getInstance().getCameraList();
        mDeviceList = DeviceManager.getInstance().getDeviceList();
    }


    /**
     * Hands mHandler to CaptureManager here and clears it again in onDestroy. It also starts the
     * invite and share-count tasks and a cloud-service fetch in parallel with the device load.
     */
    private void initOther() {
        // 监听网络变化，刷新网络异常提示
        cameraListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    showNoticeInfo();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(cameraListReceiver, filter);
        mHandler = new Handler();
        // 设置抓图的主handler
        CaptureManager.getInstance().handler = mHandler;
        new GetInviteInfo().execute();
        new GetNewsShareCount().execute();


        //获取用户云服务信息
        new CloudStateHelper(this);
        CloudStateHelper.fetchAllCloudDeviceInfo();
    }

    /**
     * Does nothing until initUI has created the adapter. It refreshes the invite entry, pushes
     * both lists, and scrolls once to LocalInfo.selectDeviceID. That id is cleared only when the
     * device is found, so an unknown id is retried on a later update.
     */
    private void updateAdapter() {
        if (null != myAdapter) {
            controlShareCameraView();
            myAdapter.setData(mDeviceList, mCameraList);
            myAdapter.notifyDataSetChanged();

            String sn = LocalInfo.getInstance().selectDeviceID;
            if (!TextUtils.isEmpty(sn)) {
                DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(sn);
                if (deviceInfoEx != null) {
                    myPullRefreshListView.refreshableView.setSelection(myAdapter.getTargetPosition(deviceInfoEx));
                    LocalInfo.getInstance().selectDeviceID = null;
                }
            }

        }

    }

    /**
     * Ends the pull animation, then reacts to the code: 99997 goes to the session handler and
     * 106002 to the hardware-error handler. 400012 shows a toast only when a list is already on
     * screen. Any other code shows a toast with the code. The failure view replaces the list only
     * when no devices are cached, and the adapter still gets the cached lists.
     */
    private void handleGetCameraListFail(int iErrorCode) {

        myPullRefreshListView.onRefreshComplete();
        myCameralistNodataTip.setVisibility(View.GONE);
        if (iErrorCode == 99997)// session失效
        {
            ActivityUtils.handleSessionException(this);
        } else if (iErrorCode == 106002) {
            ActivityUtils.handleHardwareError(this, null);
        } else if (iErrorCode == 400012) {
            if (mDeviceList != null && mDeviceList.size() != 0) {
                showToast(R.string.getlist_fail_becauseof_network);
            }
        } else {
            // 其他错误
            showToast(R.string.cameralist_getcamera_fail, iErrorCode);
        }

        if (mDeviceList == null || mDeviceList.size() == 0) {
            myGetCameraListFailed.setVisibility(View.VISIBLE);
            myPullRefreshListView.setVisibility(View.GONE);
        } else {
            myGetCameraListFailed.setVisibility(View.GONE);
        }

        updateAdapter();

    }

    /**
     * refresh=true comes from a full reload and also switches between the empty view and the list.
     * The listener callbacks pass false, which leaves visibility alone. Both paths then refresh
     * the adapter, message badge, footer, battery report, push-config dialog and cloud-trial
     * dialog.
     */
    private void handleGetCameraListSuccess(boolean refresh) {
        if(loadingView.getVisibility() == View.VISIBLE){
            loadingView.setVisibility(View.GONE);
        }
        myPullRefreshListView.onRefreshComplete();
        updateRefreshBarInfo();

        if (refresh) {
            if (mDeviceList == null || mDeviceList.size() == 0) {

                // The no-data tip stays hidden while a failure view is showing, so an earlier
                // failure message is not covered.
                if (myGetCameraListFailed.getVisibility() != View.VISIBLE) {
                    myCameralistNodataTip.setVisibility(View.VISIBLE);
                }
                myPullRefreshListView.setVisibility(View.GONE);
                mSubCountNoCameraTip.setVisibility(View.GONE);
                myCameralistNodataTip.setBackgroundDrawable(null);


                rllNoVideo.setVisibility(View.VISIBLE);


            } else {

                myCameralistNodataTip.setVisibility(View.GONE);
                myPullRefreshListView.setVisibility(View.VISIBLE);
                myGetCameraListFailed.setVisibility(View.GONE);
            }

        }

        updateAdapter();
        updateMessageTabCount();
        setFooterRefreshEnabled();
        // Runs after a return from the system exemption request, reporting one of two event codes
        // depending on whether the exemption is now in effect.
        if (onBatteryOptimization) {
            if (BatteryOptimizationUtils.isIgnoringBatteryOptimizations(this)) {
                HikStat.reportEvent(1400305);
            } else {
                HikStat.reportEvent(1400306);
            }
            onBatteryOptimization = false;
        }
        showPushConfigDialog();
        checkCloudServiceDialog();
    }

    /**
     * Shows the dialog only if the page is alive and the global switch is on. The user must not
     * have chosen "ask later" in this session, and the "need_show_push_config_opt" preference must
     * still be true (it defaults to true). There must be at least one device, and no dialog may
     * already be showing.
     */
    private void showPushConfigDialog() {
        if (mDestroyed || isFinishing()) {
            return;
        }
        if (!LocalInfo.getInstance().showPushConfig) {
            return;
        }
        LocalInfo info = LocalInfo.getInstance();
        // pushConfigAskLater lives in the LocalInfo field, while markNeverShowPushConfig is the
        // lasting opt-out.
        if (!info.pushConfigAskLater && info.preferences.getBoolean("need_show_push_config_opt", true)) {
            if (mDeviceList.isEmpty()) {
                return;
            }
            if (mPushConfigDialog != null && mPushConfigDialog.isShowing()) {
                return;
            }
            EZPushConfigDialog.Listener l = new EZPushConfigDialog.Listener() {
                @Override
                public void onAskLater() {
                    HikStat.reportEvent(1400302);
                    mPushConfigDialog.dismiss();
                    LocalInfo.getInstance().pushConfigAskLater = true;
                }

                @Override
                public void onNeverShow() {
                    HikStat.reportEvent(1400301);
                    mPushConfigDialog.dismiss();
                    LocalInfo.getInstance().markNeverShowPushConfig();
                }

                @Override
                public void onStopOptimizing() {
                    //请求加入电池优化白名单
                    HikStat.reportEvent(1400303);
                    // Asks for the exemption only when it is not already granted, and sets the
                    // flag so the next list success reports the outcome.
                    if (!BatteryOptimizationUtils.isIgnoringBatteryOptimizations(CameraListActivity.this)) {
                        onBatteryOptimization = true;
                        BatteryOptimizationUtils.requestIgnoreBatteryOptimizations(CameraListActivity.this);
                    }
                }

                @Override
                public void onMoreHelp() {
                    //跳帮助页
                    HikStat.reportEvent(1400304);
                    // Opens the help page only once the exemption is granted, and also marks the
                    // dialog never to show again. Until then it reports an event and asks the user
                    // to finish the first step.
                    if (!BatteryOptimizationUtils.isIgnoringBatteryOptimizations(CameraListActivity.this)) {
                        HikStat.reportEvent(1400308);
                        showToast(R.string.check_first_step);
                    } else {
                        LocalInfo.getInstance().markNeverShowPushConfig();
                        ActivityUtil.openWebPage(LocalInfo.getInstance().getWebHost(false) + "/front_static/front/help_alarm/help_alarm.html");
                    }
                }
            };

            mPushConfigDialog = new EZPushConfigDialog(this, l);
            mPushConfigDialog.show();
        }
    }

    /**
     * Called from onResume, so a dialog left open while the user was in system settings is redrawn
     * on return.
     */
    private void refreshPushConfigDialog() {
        if (mPushConfigDialog != null && mPushConfigDialog.isShowing()) {
            mPushConfigDialog.refreshView();
        }
    }

    /**
     * Turns off load-more at the footer once CameraListCtrl reports every list loaded, and turns
     * it back on otherwise.
     */
    private void setFooterRefreshEnabled() {
        if (CameraListCtrl.getInstance().allListsReady) {
            myPullRefreshListView.setFooterEnabled(false);
        } else {
            myPullRefreshListView.setFooterEnabled(true);
        }

    }

    /**
     * 控制分享页面的View显示
     */
    private void controlShareCameraView() {
        List<InviteInfo> mInviteInfos = InvitationManager.getInstance().getReceiveInviteList();
        List<String> mInviteInfos_send = new ArrayList<String>();
        if (mInviteInfos != null) {
            for (InviteInfo mInviteInfo : mInviteInfos) {
                String userId = mInviteInfo.getUserId();
                boolean isC = false;
                // Linear search over the ids collected so far keeps only the first invite from
                // each user.
                for (String string : mInviteInfos_send) {
                    if (string.equals(userId)) {
                        isC = true;
                        break;
                    }
                }
                if (!isC) {
                    mInviteInfos_send.add(userId);
                }
            }
        }
        shareAcceptContainer.setVisibility(View.GONE);
        if (mInviteInfos != null && mInviteInfos.size() > 0) {
            if (mDeviceList != null && mDeviceList.size() != 0) {
                // 有设备时，在列表中显示邀请入口
                DeviceInfoEx deviceInfoEx = new DeviceInfoEx();
                deviceInfoEx.setCasPort(mInviteInfos_send.size());
                deviceInfoEx.setModel(INVITE_INFOS);
                if (myAdapter != null)
                    myAdapter.setInViteInfo(deviceInfoEx);
            } else {
                // 没有设备，显示 share view
                shareAcceptContainer.setVisibility(View.VISIBLE);
                shareCount = mInviteInfos_send.size();
                String shareCountText = getString(R.string.share_my_title, shareCount + "");
                SpannableString builder = new SpannableString(shareCountText);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.tv_my_blue));
                // Colors as many leading characters as the count has digits (12 colors 2
                // characters), so the formatted title must begin with the number.
                builder.setSpan(colorSpan, 0, (shareCount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shareCountIv.setText(builder);
            }
        } else {
            // 没有分享,都不显示
            if (myAdapter != null)
                myAdapter.setInViteInfo(null);
            shareAcceptContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The unread badge belongs to the parent activity, so this page must run inside a parent to
     * update it; without one it returns. For example, 0 hides the badge, 42 shows "42" and 150
     * shows "99+".
     */
    private void updateMessageTabCount() {
        Activity activity = this.getParent();
        if (activity == null)
            return;

        TextView messageTabNo = (TextView) activity.findViewById(R.id.message_no_tv);

        int count = MessageCtrl.getInstance().getTotalUnreadCount();

        if (count > 0) {
            messageTabNo.setVisibility(View.VISIBLE);
            if (count > 99) {
                messageTabNo.setText("99+");
            } else {
                messageTabNo.setText(String.valueOf(count));
            }
        } else {
            messageTabNo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化控件
     */
    private void initUI() {
        // Header pulls make the header layout and footer pulls the footer layout; Mode.BOTH
        // enables both directions.
        myAddCamera.setOnClickListener(this);
        myRetry.setOnClickListener(this);
        myCameralistNodataTip.setVisibility(View.GONE);
        myPullRefreshListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
                if (headerOrFooter) {
                    return new PullToRefreshHeader(context);
                } else {
                    return new PullToRefreshFooter(context);
                }
            }
        });
        myPullRefreshListView.setMode(IPullToRefresh.Mode.BOTH);

        myPullRefreshListView.onRefreshListener = new IPullToRefresh.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean headerOrFooter) {
                HikStat.onEvent(HikAction.CL_refresh);
                boolean isLoading = false;
                //isLoading 是刷新中
                isLoading = CameraListCtrl.getInstance().loading;
                // Skips starting a task while CameraListCtrl is already loading, so pulls during a
                // load do not start overlapping tasks.
                if (!isLoading) {
                    CameraListCtrl.getInstance().firstLoad = true;
                    // Passes refresh=true and isLoadMore=!headerOrFooter: a header pull gives
                    // false (full reload) and a footer pull gives true (load more).
                    new GetDeviceListTask().execute(true,!headerOrFooter);
                    boolean isFirstLoad = CameraListCtrl.getInstance().firstLoad;
                    loadingView.setVisibility(View.GONE);
                }

                LogUtil.info(TAG, "onRefresh ....onRefresh.......");
            }
        };
        // The adapter starts with the lists initData read from the managers, so cached devices
        // show before any network load.
        myAdapter = new CameraListAdapter(this, mDeviceList, mCameraList);
        myPullRefreshListView.setAdapter(myAdapter);
        myAdapter.setOnItemChildClickListener(this);
        systemMsgContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                HikStat.onEvent(HikAction.SP7_notice);
                goToAdvertiseBtn();
            }
        });
        systemMsgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the current notice in NoticeInfoManager as well as hiding the bar.
                NoticeInfoManager.getInstance().updateNotice(null);
                systemMsgContainer.setVisibility(View.GONE);
            }
        });
        btnGoSharePage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goShareReceiveActivity();
            }
        });
    }

    private void updateRefreshBarInfo() {
        // kk is the 1-24 hour field, so midnight shows as 24. Every loading layout gets the same
        // ":"-prefixed timestamp.
        CharSequence formatStr = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
        for (LoadingLayout layoutProxy : myPullRefreshListView.getLoadingLayouts().layouts) {
            ((PullToRefreshHeader) layoutProxy).setTimeText(":" + formatStr);
        }
    }

    /**
     * 加载控件
     */
    private void findViews() {

        myAddCamera = findViewById(R.id.myAddCamera);
        myPullRefreshListView = (PullToRefreshListView) findViewById(R.id.myPullRefreshListView);
        myCameralistNodataTip = findViewById(R.id.cameralistNodataTip);
        myGetCameraListFailed = findViewById(R.id.myGetCameraListFailed);
        mSubCountNoCameraTip = findViewById(R.id.sub_count_no_camera_tip);
        myRetry = findViewById(R.id.myRetry);
        rllNoVideo = findViewById(R.id.rllNoVideo);

        systemMsgContainer = (RelativeLayout) findViewById(R.id.cameralist_advertise_rl);
        systemMsgContent = (TextView) findViewById(R.id.systemMsgContent);
        systemMsgClose = findViewById(R.id.systemMsgClose);
        mExtraHeadShare = (RelativeLayout) findViewById(R.id.extraHeadShare);
        mShareCountTv = (TextView) findViewById(R.id.share_count_tv);
        mExtraHeadShare.setOnClickListener(this);

        shareAcceptContainer = findViewById(R.id.shareAcceptContainer);
        btnGoSharePage = findViewById(R.id.btnGoSharePage);
        shareCountIv = (TextView) findViewById(R.id.shareCount);
        imgNetErrorGo = findViewById(R.id.imgNetErrorGo);
        mAddDeviceIv = (ImageView) findViewById(R.id.add_device_iv);
        mAddDeviceIv.setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.myPullRefreshListView_loading);
        MyCameraListCtrl.getInstance().listener = this;
        ShareCameraListCtrl.getInstance().listener = this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        EZReactContextManager.getReactNativeHost().getReactInstanceManager().onHostResume(this, null);
        LogUtil.info(TAG, "logTest....CameraListActivity onResume() ");
        // A non-empty cached list with no pending refresh request rebuilds the page from the
        // managers without a network call. Otherwise it shows the list and starts a pull refresh,
        // which reaches onRefresh and GetDeviceListTask.
        if(mDeviceList != null && mDeviceList.size() > 0 &&
            !isRefreshList.getAndSet(false)){
            initDeviceData();
            handleGetCameraListSuccess(true);
        }else{
            myPullRefreshListView.setVisibility(View.VISIBLE);
            myCameralistNodataTip.setVisibility(View.GONE);
            myGetCameraListFailed.setVisibility(View.GONE);
            myPullRefreshListView.doPullRefreshing();
        }
        // Resets cover state so covers reload each time the page resumes.
        capture();
        showNoticeInfo();

        // 如果有提示去分享页面的提示则显示弹框
        isShareDeviceDialogBlock();
        // Runs after the share dialog check so an open push-config dialog reflects any settings
        // changed while away.
        refreshPushConfigDialog();
    }

    private void checkCloudServiceDialog() {
        // Clears the static flag before the device check, so the trial dialog is offered at most
        // once per flag set. It is also skipped when the added serial is not yet in DeviceManager.
        if (AddStaticPrama.showCloudTryDialog) {
            AddStaticPrama.showCloudTryDialog = false;
            if (DeviceManager.getInstance().getDeviceInfoExById(AddStaticPrama.addedDeviceSerial) == null) {
                return;
            }
            mCloudTryDialog = new AddDeviceCloudTryDialog(this);
            mCloudTryDialog.show();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myAddCamera:
            case R.id.add_device_iv:
                HikStat.onEvent(HikAction.ACTION_MYCAMERALIST_add);
                HikStat.reportEventWithTime(6003,0, System.currentTimeMillis(), 0);
                // Opens the add flow through the parent activity, so this page is expected to run
                // inside one.
                ActivityUtils.goToCaptureActivity(getParent());
                break;
            case R.id.myRetry:
                HikStat.onEvent(HikAction.CL_failRetry);
                // Hides the failure view and shows the list before pulling, so the refresh
                // animation is visible.
                myGetCameraListFailed.setVisibility(View.GONE);
                myPullRefreshListView.setVisibility(View.VISIBLE);
                myPullRefreshListView.doPullRefreshing();
                break;
            case R.id.extraHeadShare:
                // 跳转到分享接收页面
                Intent nIntent = new Intent(CameraListActivity.this, ShareReceiveListActivity.class);
                nIntent.putExtra("com.mculaviewoneDEVICE_SHARE_PUSH_INNER_FLAG", true);
                startActivity(nIntent);
                break;

        }
    }

    private void isToAddDevice() {
        // Reads the extra from the parent's intent, not this activity's, so a parent must exist
        // when initData runs.
        Boolean isToAddDevice = getParent().getIntent().getBooleanExtra("isToAddDevice", false);
        if (isToAddDevice) {
            ActivityUtils.goToCaptureActivity(getParent());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDetailClick(DeviceInfoEx deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        if (deviceInfo.getEnumModel() == DeviceModel.W3) {
            RNActivityUtils.startDeviceW3(this, deviceInfo.getDeviceID(), deviceInfo.getDeviceName(), deviceInfo.getVersion(),
                    deviceInfo.getSupportNetProtect(), deviceInfo.getSupportAddDelDetector());
            return;
        }
        if (deviceInfo.getEnumModel().getCategory() == DeviceCategory.PLUG) {
            RNActivityUtils.startDeviceSocketMain(this, deviceInfo.getDeviceID(), deviceInfo.getDeviceName(), deviceInfo.getVersion(),
                    deviceInfo.getDeviceStatus(), deviceInfo.getSupportPowerMessage());
            return;
        }
        HikStat.onEvent(HikAction.ACTION_MYCAMERALIST_moreinfo);
        NonVideoDeviceInfoActivity.lunch(this, deviceInfo.getDeviceID());
    }

    @Override
    public void onSettingClick(DeviceInfoEx deviceInfo) {
        HikStat.onEvent(HikAction.ACTION_MYCAMERALIST_setting);
        // Checked first because the invite placeholder built in controlShareCameraView carries
        // this model and holds no real device data.
        if (deviceInfo.getModel().equals(INVITE_INFOS)) {
            goShareReceiveActivity();
            return;
        }
        // IPC devices go to the settings page keyed by device id; the others fall through to the
        // same routing as onDetailClick.
        if (deviceInfo.isIpcDevice()) {
            Intent intent = new Intent(this, DeviceSettingActivity.class);
            intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceInfo.getDeviceID());
            startActivity(intent);
            return;
        }
        if (deviceInfo.getEnumModel() == DeviceModel.W3) {
            RNActivityUtils.startDeviceW3(this, deviceInfo.getDeviceID(), deviceInfo.getDeviceName(), deviceInfo.getVersion(),
                    deviceInfo.getSupportNetProtect(), deviceInfo.getSupportAddDelDetector());
            return;
        }
        if (deviceInfo.getEnumModel().getCategory() == DeviceCategory.PLUG) {
            RNActivityUtils.startDeviceSocketMain(this, deviceInfo.getDeviceID(), deviceInfo.getDeviceName(), deviceInfo.getVersion(),
                    deviceInfo.getDeviceStatus(), deviceInfo.getSupportPowerMessage());
            return;
        }
        HikStat.onEvent(HikAction.ACTION_MYCAMERALIST_moreinfo);
        Intent intent = new Intent(this, NonVideoDeviceInfoActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceInfo.getDeviceID());
        startActivity(intent);
    }

    @Override
    public void onDeviceUpdate(DeviceInfoEx deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        HikStat.onEvent(HikAction.DD_deviceUpdate);
        // The upgrade page gets the device id plus a flag set to true.
        Intent intent = new Intent(this, UpgradeOneDeviceActivity.class);
        intent.putExtra("deviceID", deviceInfo.getDeviceID());
        intent.putExtra("deviceInfo", true);
        startActivity(intent);
    }

    @Override
    public void onPlay(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo) {
        // Ignores taps without both camera and device, and stops with a toast when there is no
        // network instead of opening playback.
        if (cameraInfo != null && deviceInfo != null) {
            HikStat.onEvent(HikAction.ACTION_MYCAMERALIST_play);
            if (!ConnectionDetector.isNetworkAvailable(this)) {
                showToast(R.string.local_network_exception);
                return;
            }
            openRealPlay(cameraInfo, deviceInfo);
        }
    }

    private void openRealPlay(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo) {
        // The playback page gets only the serial and channel number of the camera.
        Intent intent = new Intent(this, MultiRealPlayActivity.class);
        intent.putExtra("deviceSerial", cameraInfo.getDeviceSerial());
        intent.putExtra("channelNo", cameraInfo.getChannelNo());
        startActivity(intent);
    }

    /**
     * 提示升级客户端以支持未知设备
     */
    @Override
    public void onUpdate() {
        // The dialog cannot be dismissed by back or outside touch; one button runs a version check
        // and the other only closes it.
        new AlertDialog.Builder(this).setMessage(R.string.need_update_to_support_unknown_device)
                .setNegativeButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new CheckVersionAsyncTask(new ICheckVersionTaskCallBack() {
                            @Override
                            public void callback(int resultType, RemoteVersion version, boolean isExist) {
                                // Type 1 saves the remote version and opens a skippable update.
                                // Type 2 opens the same page with update_force=true. The other
                                // listed types are only logged.
                                switch (resultType) {
                                    case 1: {
                                        CheckUpateCtrl.getInstance().saveRemoteVersion(version);
                                        Intent intent = new Intent(CameraListActivity.this, UpdateActivity.class);
                                        intent.putExtra("client_version_info", version);
                                        intent.putExtra("update_force", false);
                                        intent.putExtra("update_is_exist", isExist);
                                        startActivity(intent);
                                        break;
                                    }
                                    case 2: {
                                        // 强制升级
                                        Intent intent = new Intent(CameraListActivity.this, UpdateActivity.class);
                                        intent.putExtra("client_version_info", version);
                                        intent.putExtra("update_force", true);
                                        intent.putExtra("update_is_exist", isExist);
                                        startActivity(intent);
                                        break;
                                    }
                                    case -1:
                                    case 0:
                                    case 100:
                                    case 1000:
                                        LogUtil.info(TAG, "CheckVersion resultType:" + resultType);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, false).execute();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).create().show();
    }

     /**
      * Any SDK failure yields 0, and showNewShareCount then hides the share header.
      */
     class GetNewsShareCount extends HikAsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... param) {
            int ret = 0;
            try {
                ret = VideoGoNetSDK.getInstance().getShareNewsCount();
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
            return ret;
        }

        protected void onPostExecute(Integer result) {
            showNewShareCount(new UpdateShareStatusEvent(result));
        }
    }

    /**
     * 获取自己的邀请列表
     */
     class GetInviteInfo extends HikAsyncTask<Void, Void, Boolean> {
        List<NoticeInfo> noticeInfoList = null;

        protected Boolean doInBackground(Void... arg0) {
            try {
                VideoGoNetSDK.getInstance();
                List<InviteInfo> list = VideoGoNetSDK.getAllInviteInfo();
                // Cleared only after the fetch succeeds, so an empty reply removes old invites,
                // while a thrown error keeps the previous list.
                InvitationManager.getInstance().clearReceiveInviteList();
                if (list != null && list.size() > 0) {

                    InvitationManager.getInstance().insertReceiveInviteList(list);

                }
            } catch (VideoGoNetSDKException e) {
                LogUtil.error(TAG, e.toString());
                return false;
            }

            return true;
        }

        protected void onPostExecute(Boolean ret) {
            // Redraws only on success and while the page is not finishing.
            if (ret && !isFinishing()) {
                updateAdapter();
            }
        }
    }

    /**
     * 获取远程设备信息
     */
    class GetDeviceListTask extends HikAsyncTask<Boolean, Void, Boolean> {
        private Boolean refresh = false;
        private int errorCode;
        private boolean isLoadMore = false;


        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            // With fewer than two params, refresh and isLoadMore stay false.
            if(params != null && params.length >= 2){
                refresh = params[0];
                isLoadMore = params[1];
            }
            boolean result = false;
            if (refresh) {
                // A full refresh releases CaptureManager before the list is fetched again.
                CaptureManager.getInstance().release();
            }
            LogUtil.debug(TAG, "cameraList loading" + CameraListCtrl.getInstance().firstLoad + "count + " + count++);
            try {
                new CloudStateHelper(CameraListActivity.this);
                CloudStateHelper.fetchAllCloudDeviceInfo();
                long begin = System.currentTimeMillis();
                // Assigns the shared fields from the worker thread; onPostExecute then reads them
                // on the main thread.
                mCameraList = CameraListCtrl.getInstance().refreshCameraList(isLoadMore);
                long end = System.currentTimeMillis();
                LogUtil.info(TAG, "取得列表消耗时间：" + (end - begin) * 1.0 / 1000.0 + "s");
                mDeviceList = DeviceManager.getInstance().getDeviceList();
                // A failure here makes the result false and records its error code, even though
                // both lists have already been replaced.
                updateDevicesStatus(mDeviceList);
                result = true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                LogUtil.info(TAG, "取得摄像头列表错误 errorCode = " + errorCode);
            }

            return result;
        }

        private void updateDevicesStatus(List<DeviceInfoEx> datas) throws VideoGoNetSDKException {
            // An empty device list sends no status request.
            if (datas.size() > 0) {
                List<String> sns = new ArrayList<String>();
                for (DeviceInfoEx info : datas) {
                    sns.add(info.getDeviceID());
                }
                DeviceRepository.getDevicesStatus(sns).remote();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Acts only when refresh was passed. After either outcome it re-queries invites and
            // the share count, so both stay in step with each reload.
            if (refresh) {
                if(loadingView.getVisibility() == View.VISIBLE){
                    loadingView.setVisibility(View.GONE);
                }
                if (result) {
                    handleGetCameraListSuccess(true);
                    capture();
                } else {
                    handleGetCameraListFail(errorCode);
                }

                // 邀请列表接口
                new GetInviteInfo().execute();
                // 分享数量接口
                new GetNewsShareCount().execute();
            }
        }

    }

    /**
     * 显示网络异常提示
     */
    private void showNoticeInfo() {
        // When online, the whole notice bar is hidden. When offline, it shows the network-error
        // text with the go arrow and no close button.
        mNetwork = ConnectionDetector.isNetworkAvailable(CameraListActivity.this);
        if (mNetwork) {
            systemMsgContainer.setVisibility(View.GONE);
        } else {
            systemMsgContainer.setVisibility(View.VISIBLE);
            systemMsgContent.setText(R.string.cameralist_network_error_tv2);
            imgNetErrorGo.setVisibility(View.VISIBLE);
            systemMsgClose.setVisibility(View.GONE);

        }
    }

    private void goToAdvertiseBtn() {
        LogUtil.info(TAG, "go to goToAdvertiseBtn ");
        // Uses the connectivity cached by the last showNoticeInfo call rather than checking again.
        // If the system message has no target intent, the tap does nothing.
        if (mNetwork) {
            Intent intent = SytemMessageUtil.getIntent(this);

            if (intent != null) {
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, NetWorkErrorActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the CaptureManager handler so capture results stop reaching this page. Then it
        // unregisters the receiver, ends the migration poll and drops the adapter. The capture
        // loop then ends at its next round because the adapter is null.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtil.info(TAG, "logTest....CameraListActivity onDestroy() ");
        // 解除抓图主handler
        CaptureManager.getInstance().handler = null;
        LogUtil.info(TAG, "cameralist onDestroy()");
        if (null != cameraListReceiver) {
            unregisterReceiver(cameraListReceiver);
        }
        if (mTransferDisposable != null) {
            mTransferDisposable.dispose();
        }
        if (myAdapter != null) {
            myAdapter.clearImageCache();
            myAdapter = null;
        }

        EZReactContextManager.getReactNativeHost().getReactInstanceManager().onHostDestroy(this);
    }

    private void goShareReceiveActivity() {
        Intent nIntent = new Intent(CameraListActivity.this, ShareReceiveActivity.class);
        startActivity(nIntent);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        // Removes every pending capture message, which stops the 30 s loop while the page is
        // hidden.
        capture30Handler.removeCallbacksAndMessages(null);

        EZReactContextManager.getReactNativeHost().getReactInstanceManager().onHostPause(this);
    }

    /**
     * No-op below API 11. Otherwise it removes any queued round first so only one loop runs, then
     * starts it after 2000 ms.
     */
    private void cpture30s() {
        if (android.os.Build.VERSION.SDK_INT < 11) {
            return;
        }
        capture30Handler.removeMessages(0);
        capture30Handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * 进入页面时重置封面加载状态
     */
    private void capture() {
        // Marks every camera's cover as not loaded, then redraws so the adapter sees the reset.
        if (mCameraList != null) {
            for (CameraInfoEx cameraInfo : mCameraList)
                cameraInfo.coverLoaded = false;
        }
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    class GetNoticeInfo extends HikAsyncTask<Void, Void, Boolean> {

        protected Boolean doInBackground(Void... param) {
            try {
                LoginCtrl.getInstance();
                // The request body carries the account as "userName:password" taken from
                // LocalInfo.
                String account = LocalInfo.getInstance().userName + ":" + LocalInfo.getInstance().password;
                List<NoticeInfo> noticeInfos = (List<NoticeInfo>) RestfulUtils.postForm(new GetNoticeInfoReq().buidParams(new com.videogo.restful.bean.req.GetNoticeInfo(account)), "/api/user/notices/get", new GetNoticeInfoResp());

                // Stores the full list, then makes the first entry the current notice; an empty or
                // null list leaves the current notice unchanged.
                NoticeInfoManager.getInstance().updateInfos(noticeInfos);

                NoticeInfo noticeInfo = null;
                if (noticeInfos != null && noticeInfos.size() > 0) {
                    noticeInfo = noticeInfos.get(0);
                    NoticeInfoManager.getInstance().updateNotice(noticeInfo);
                    return true;
                }
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
            return false;
        }

        protected void onPostExecute(Boolean ret) {
            // doInBackground always returns a Boolean, so the notice bar is refreshed whether or
            // not notices came back.
            if (ret != null) {
                showNoticeInfo();
            }
        }
    }

    @Override
    public void onGetCameraSuccess() {
        // Moves to the UI thread and re-reads both lists from the managers. refresh=false leaves
        // the empty and list views unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initDeviceData();
                handleGetCameraListSuccess(false);
                capture();
            }
        });

    }

    @Override
    public void onGetFirstLoadCamera(List<CameraInfoEx> cameras, List<DeviceInfoEx> devices) {
        // Ignores the lists passed in and re-reads from the managers, just as onGetCameraSuccess
        // does.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initDeviceData();
                handleGetCameraListSuccess(false);
                capture();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateShareStatusEvent event) {
        showNewShareCount(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DismissCloudServiceTipDialogEvent event) {
        if (mCloudTryDialog != null) {
            mCloudTryDialog.dismiss();
        }
    }

    /**
     * 展示新分享数量提示
     */
    private void showNewShareCount(UpdateShareStatusEvent req) {

        // With a positive count and devices present, the header shows and the count is cached for
        // onSkinChanged. With no devices, the header is hidden and a dialog appears only if the
        // event asks for one. A count of zero or less hides the header.
        if (req.shareCount > 0) {
            if (DeviceManager.getInstance().getDeviceList().size() > 0) {

                mExtraHeadShare.setVisibility(View.VISIBLE);

                mShareCount = req.shareCount;

                mShareCountTv.setText(getResources().getString(R.string.share_head_hint, mShareCount));

            } else {

                mExtraHeadShare.setVisibility(View.GONE);

                if (req.showDialog) {

                    buildShareCount(req.shareCount);
                }

            }

        } else {
            mExtraHeadShare.setVisibility(View.GONE);
        }
    }

    private void buildShareCount(int shareCount) {

        // Skips the dialog while the share header is visible, so the count is never shown twice.
        if (mExtraHeadShare.getVisibility() == View.VISIBLE) {
            return;
        }

        new AlertDialog.Builder(CameraListActivity.this).setMessage(getResources().getString(R.string.share_head_hint, shareCount))
                .setPositiveButton(R.string.look_after, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton(R.string.share_go_share_page, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent nIntent = new Intent(CameraListActivity.this, ShareReceiveListActivity.class);
                        nIntent.putExtra("com.mculaviewoneDEVICE_SHARE_PUSH_INNER_FLAG", true);
                        startActivity(nIntent);

                    }
                }).show();

        // Sets the global flag to -1 after showing, so isShareDeviceDialogBlock will not raise the
        // dialog again on resume.
        GlobalVariable.SHARE_DEVICE_DIALOG_BLOCK_FLAG.set(-1);
    }

    /**
     * 是否阻塞分享页面弹框
     */
    public void isShareDeviceDialogBlock() {

        // A positive flag holds a pending share count, which is shown as a dialog when the page
        // resumes.
        if (((Integer) GlobalVariable.SHARE_DEVICE_DIALOG_BLOCK_FLAG.get()).intValue() > 0) {

            buildShareCount((Integer) GlobalVariable.SHARE_DEVICE_DIALOG_BLOCK_FLAG.get());
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();

        if (shareCountIv != null && shareCount > 0) {
            String shareCountText = getString(R.string.share_my_title, shareCount + "");
            SpannableString builder = new SpannableString(shareCountText);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.tv_my_blue));
            builder.setSpan(colorSpan, 0, (shareCount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            shareCountIv.setText(builder);
        }

        if (mShareCountTv != null && mShareCount > 0) {
            mShareCountTv.setText(getResources().getString(R.string.share_head_hint, mShareCount));
        }
        showNoticeInfo();

    }

    /**
     * 智能插座的开关buttonclick
     */
    @Override
    public void onPlugSwitchClick(final DeviceInfoEx deviceInfo) {

        // Turning off asks for confirmation first; turning on proceeds at once.
        if (deviceInfo.getPlugStatus() == 1) {//插座状态on，执行关的动作
            new AlertDialog.Builder(this).setMessage(R.string.plug_shutdown_hint)
                    .setPositiveButton(R.string.off, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showToast(R.string.off_plug);
                            switchPlug(deviceInfo);
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        } else {
            showToast(R.string.on_plug);
            switchPlug(deviceInfo);
        }
    }


    public void switchPlug(final DeviceInfoEx deviceInfo) {
        // Status 0 switches to 1; any other value switches to 0. For example 1 gives 0 and 0 gives
        // 1.
        final int resultStatus = deviceInfo.getPlugStatus() == 0 ? 1 : 0;
        Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                DeviceInfoCtrl.getInstance();
                // Runs on an io thread; any exception thrown here reaches onError with the target
                // status, which chooses the failure toast.
                DeviceInfoCtrl.switchPlug(deviceInfo.getDeviceID(), resultStatus, 14);
                return true;
            }

        }).distinct().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info(TAG, "switchPlugError");
                        if (resultStatus == 1) {
                            showToast(R.string.plug_on_fail);
                        } else {
                            showToast(R.string.plug_off_fail);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        LogUtil.info(TAG, "onNext");
                        // The local status changes only after the request succeeds, so a failed
                        // switch leaves the list showing the old state.
                        deviceInfo.setPlugStatus(resultStatus);
                        if (myAdapter != null) {
                            myAdapter.notifyDataSetChanged();
                        }
                        if (resultStatus == 1) {
                            showToast(R.string.terminal_open_success);
                        } else {
                            showToast(R.string.terminal_close_success);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                });
    }
}
