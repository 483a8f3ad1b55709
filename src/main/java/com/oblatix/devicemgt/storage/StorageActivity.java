/*
 * Lists a device's storage media, lets the user format one, and then polls the formatting progress
 * until it ends. Loading starts with QueryStorageStatusTask, a REST query whose result fills
 * StorageAdapter and decides whether the progress timer runs. Formatting and polling run off the
 * main thread and reach the device through the CAS client. They cache an operation code, key and
 * encryption type on the shared device record, and fetch them again when the device rejects them.
 * The format, polling and password runnables send their results as Messages to updateHandler,
 * which dismisses the wait dialog, updates the adapter and footer tip, and starts or stops the
 * timer. A password error during formatting opens a prompt; on success it reopens the format
 * confirmation for the remembered row.
 */
package com.oblatix.devicemgt.storage;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hik.CASClient.ST_STORAGE_STATUS;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.devicemgt.storage.Storage;
import com.videogo.devicemgt.storage.StorageCtrl;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.QueryStorageStatusRequest;
import com.videogo.restful.bean.resp.StorageInfo;
import com.videogo.restful.bean.resp.StorageStatus;
import com.videogo.restful.model.devicemgr.QueryStorageStatusResp;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.common.SingleEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Opened by route path; the intent must carry the device serial as "serialno", and the boolean
 * flag extra chooses between the hard disk and SD card views.
 */
@Route(path = "/device/StorageActivity", extras = 5)
public class StorageActivity extends RootActivity implements
        StorageAdapter.OnClickListener {
    private static String TAG = "StorageActivity";

    private TitleBar mTitleBar;
    private TextView mTipView;
    private ListView mStorageListView;
    /**
     * Shared blocking dialog shown before each background format or password step; updateHandler
     * dismisses it on the next message of any kind.
     */
    private WaitDialog mWaitDlg;

    /**
     * True for hard disk, false for SD card. It chooses the title and is passed to the adapter,
     * and it defaults to true when the extra is absent.
     */
    private boolean mHarddisk;
    /**
     * Resource text used as the prefix of each polled Storage name, followed by the device's
     * storage index.
     */
    private String mStorageName;

    /**
     * Values for msg.what in updateHandler. arg1 carries the adapter position on format success,
     * an error code for the fail messages, and 0 otherwise.
     */
    private static final int MSG_FORMAT_DISK_SUCCESS = 3;
    private static final int MSG_FORMAT_DISK_FAIL = 4;
    private static final int MSG_UPDATE_LIST_SUCCESS = 5;
    private static final int MSG_UPDATE_LIST_FAIL = 6;

    private static final int MSG_MODIFY_DEVICE_PASSWORD_SUCCESSS = 7;
    private static final int MSG_MODIFY_DEVICE_PASSWORD_FAIL = 8;

    private StorageAdapter mAdapter;
    private DeviceInfoEx mDevice;

    /**
     * Progress polling timer and its task. Both are null while polling is stopped, and
     * startUpdateTask replaces any existing pair.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Set in onDestroy; messages that arrive afterwards are ignored.
     */
    private boolean mDestroyed;
    /**
     * Row of the last confirmed format, kept so that a successful password entry can reopen the
     * confirmation for the same row.
     */
    private int mPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.storage_page);
        findViews();

        // initData must run before the null check, because it is what looks up mDevice from the
        // serial extra.
        initData();

        // 设备不存在检查
        if (mDevice == null) {
            // Finishing here skips initViews, so mAdapter, mWaitDlg and the timer stay unset;
            // onDestroy's stopUpdateTask and the handler's null check on mWaitDlg cope with that.
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }

        initTitleBar();
        initViews();
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mStorageListView = (ListView) findViewById(R.id.storage_list);
    }

    private void initData() {
        String deviceId = getIntent().getStringExtra("serialno");
        mDevice = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
        mHarddisk = getIntent().getBooleanExtra("com.mculaviewone.EXTRA_FLAG",
                true);
        mStorageName = this.getResources().getString(R.string.storage);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(
                mHarddisk ? R.string.storage_hdd
                        : R.string.sdcard);

        // Back reports RESULT_CANCELED to the caller before closing.
        mTitleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }
        });

    }

    private void initViews() {
        // Not cancellable, so the user cannot leave the dialog while a format or password step
        // runs; only updateHandler dismisses it.
        mWaitDlg = new WaitDialog(this);
        mWaitDlg.setCancelable(false);

        // An empty header view is added before setAdapter, because older platform versions only
        // accept headers added before the adapter is set.
        mStorageListView.addHeaderView(new View(this));

        // The adapter starts empty; QueryStorageStatusTask fills it.
        mAdapter = new StorageAdapter(this, mDevice, mHarddisk,
                new ArrayList<StorageInfo>());

        mStorageListView.setAdapter(mAdapter);
        // Row format clicks come back to this activity through onFormatClick.
        mAdapter.setOnClickListener(this);

        // true marks the initial load: the task shows its own blocking dialog and reports errors
        // through onError.
        new QueryStorageStatusTask(true).execute(mDevice.getDeviceID());
    }

    /**
     * Asks for confirmation, then formats the disk at position on a background thread, and each
     * outcome is posted to updateHandler. updateHandler also calls this method again with
     * mPosition after a successful password entry.
     */
    @Override
    public void onFormatClick(BaseAdapter adapter, final int position) {
        // 格式化确认
        new AlertDialog.Builder(StorageActivity.this)
                .setTitle(R.string.storage_attention)
                .setMessage(R.string.storage_init_warn)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Stored before the work starts, so the password-error path can
                                // resume on this row.
                                mPosition = position;
                                mWaitDlg.show();

                                // 格式化磁盘
                                ThreadManager.getBackgroundPool().submit(new Runnable() {
                                    @Override
                                    public void run() 
                                    {
                                    	// Devices without V17 support are not formatted. A fail
                                    	// message with code 0 reaches the handler's default
                                    	// branch, which shows the generic format error.
                                    	if (mDevice.isSupportV17())
                                    	{
	                                        // 格式化硬盘
	                                        try {
	                                            StorageCtrl storageCtrl = StorageCtrl.getInstance();
	                                            String deviceId = mDevice.getDeviceID();
	                                            // The CAS disk index is one-based: adapter position
	                                            // 0 formats disk 1. The handler adds the same 1 when
	                                            // it marks the disk status.
	                                            int diskIndex = position + 1;
	                                            if (deviceId == null) {
	                                                throw new InnerException("input param null", 400001);
	                                            }
	                                            // The record is fetched again by ID; its cached
	                                            // operation code, key and encryption type are read
	                                            // and overwritten below.
	                                            DeviceInfoEx deviceInfo = DeviceManager.getInstance()
	                                                    .getDeviceInfoExById(deviceId);
	                                            if (deviceInfo == null) {
	                                                throw new InnerException("input param error", 400002);
	                                            }
	                                            ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
	                                            serverInfo.szServerIP = deviceInfo.getCasIp();
	                                            serverInfo.nServerPort = deviceInfo.getCasPort();
	                                            // 操作码无效时重新获取后再试，最多重试3次
	                                            int retry = 0;
	                                            while (retry <= 3) {
	                                                int result;
	                                                // A non-empty cached code counts as success without
	                                                // a server call.
	                                                if (deviceInfo.getOperationCode() != null
	                                                        && !deviceInfo.getOperationCode().isEmpty()) {
	                                                    result = 0;
	                                                } else {
	                                                    String[] serials = {deviceId};
	                                                    List<ST_DEV_INFO> devInfoList = new ArrayList<ST_DEV_INFO>();
	                                                    if (!storageCtrl.casClient.getDevOperationCodeEx(serverInfo,
	                                                            VideoGoNetSDK.getSessionId(), storageCtrl.clientToken,
	                                                            serials, 1, devInfoList)) {
	                                                        // The CAS client's last error plus 380000 gives the
	                                                        // code the handler switches on; for example, last
	                                                        // error 42 becomes 380042.
	                                                        result = storageCtrl.casClient.getLastError() + 380000;
	                                                    } else {
	                                                        result = 0;
	                                                    }
	                                                    // An empty result list counts as failure even when
	                                                    // the call returned true, so get(0) below is reached
	                                                    // only when an entry exists.
	                                                    if (devInfoList.size() == 0) {
	                                                        result = storageCtrl.casClient.getLastError() + 380000;
	                                                    }
	                                                    if (result == 0) {
	                                                        // Cached on the shared device record, so later
	                                                        // passes and the polling task reuse these values.
	                                                        deviceInfo.setOperationCode(devInfoList.get(0).szOperationCode);
	                                                        deviceInfo.setEncryptKey(devInfoList.get(0).szKey);
	                                                        deviceInfo.setEncryptType(devInfoList.get(0).enEncryptType);
	                                                    }
	                                                }
	                                                if (result == 0) {
	                                                    ST_DEV_INFO devInfo = new ST_DEV_INFO();
	                                                    devInfo.szDevSerial = deviceId;
	                                                    devInfo.szOperationCode = deviceInfo.getOperationCode();
	                                                    devInfo.szKey = deviceInfo.getEncryptKey();
	                                                    devInfo.enEncryptType = deviceInfo.getEncryptType();
	                                                    if (storageCtrl.casClient.formatDisk(serverInfo,
	                                                            VideoGoNetSDK.getSessionId(), devInfo, diskIndex, true)) {
	                                                        break;
	                                                    }
	                                                    // Only 380042 and 380003 are retried; any other code
	                                                    // ends the attempt with an exception.
	                                                    int error = storageCtrl.casClient.getLastError() + 380000;
	                                                    if (error != 380042 && error != 380003) {
	                                                        throw new CASClientSDKException("formatDisk fail", error);
	                                                    }
	                                                    // Clearing the code and key forces the next pass to
	                                                    // fetch a fresh operation code.
	                                                    deviceInfo.setOperationCode(null);
	                                                    deviceInfo.setEncryptKey(null);
	                                                    if (retry >= 3) {
	                                                        throw new CASClientSDKException("getDevOperationCode null", error);
	                                                    }
	                                                    retry++;
	                                                } else {
	                                                    // Fetch failures share the same counter as format
	                                                    // rejections, so any mix of four failures ends the
	                                                    // loop.
	                                                    if (retry >= 3) {
	                                                        throw new CASClientSDKException("getDevOperationCode null", result);
	                                                    }
	                                                    retry++;
	                                                }
	                                            }
	                                            
	                                            // Waits five seconds after a successful format call
	                                            // before reporting success, which also starts
	                                            // progress polling.
	                                            try {
													Thread.sleep(5000);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
	                                            
	                                            // On success arg1 carries the adapter position; the
	                                            // handler marks that disk as formatting.
	                                            sendMessage(MSG_FORMAT_DISK_SUCCESS, position);
	                                            // The outcome is reported with error 0 on success,
	                                            // and with the failing code in the catch blocks
	                                            // below.
	                                            DeviceInfoCtrl.getInstance().reportOperation(mDevice, 3, 0);
	                                        } catch (CASClientSDKException e) {
	                                            e.printStackTrace();
	                                            int error = e.getErrorCode();
	                                            // arg1 holds the error code, which the handler maps
	                                            // to session, password, hardware or toast handling.
	                                            sendMessage(MSG_FORMAT_DISK_FAIL, error);
	                                            DeviceInfoCtrl.getInstance().reportOperation(mDevice, 3, error);
	                                        } catch (InnerException e) {
	                                            e.printStackTrace();
	                                            int error = e.getErrorCode();
	                                            sendMessage(MSG_FORMAT_DISK_FAIL, error);
	                                            DeviceInfoCtrl.getInstance().reportOperation(mDevice, 3, error);
	                                        }
                                    	} else {
                                    		sendMessage(MSG_FORMAT_DISK_FAIL, 0);
                                    	}
                                    }
                                });
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            // Cancel only closes the dialog.
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        }).show();
    }

    /**
     * Created with the activity, so it is bound to the main thread's looper and can touch views.
     * It receives every message from the background runnables and the polling timer.
     */
    @SuppressLint("HandlerLeak")
    Handler updateHandler = new Handler() {
        public void handleMessage(final Message msg) {
            if (mDestroyed) {
                return;
            }
            // mWaitDlg is null when onCreate finished early. Dismiss errors are caught so the
            // message is still handled.
            if (null != mWaitDlg) {
                try {
                    if (mWaitDlg.isShowing()) {
                        mWaitDlg.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            switch (msg.what) {
            case MSG_FORMAT_DISK_SUCCESS:
                // Marks the disk '3' on the device record and status 3 in the adapter, the
                // formatting state the polling task also reads. arg1 + 1 matches the one-based
                // index used for the format call.
                mDevice.setDiskStatus(msg.arg1 + 1, '3');
                StorageInfo info = mAdapter.getItem(msg.arg1);
                info.status = 3;
                // The first record time is cleared and progress reset to 0, so the row starts from
                // a fresh format.
                info.firstRecordTime = "";
                mAdapter.setFormatProgress(0);
                mAdapter.notifyDataSetChanged();

                // Adds the intro footer at most once; a non-null mTipView means it is already
                // attached.
                if (mAdapter.needFormat() && mTipView == null) {
                    mTipView = new TextView(StorageActivity.this);
                    mTipView.setGravity(Gravity.LEFT);
                    mTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    mTipView.setMinHeight(Utils.dip2px(StorageActivity.this,
                            30));
                    mTipView.setPadding(
                            Utils.dip2px(StorageActivity.this, 10),
                            0,
                            Utils.dip2px(StorageActivity.this, 10),
                            0);
                    mTipView.setText(R.string.storage_intro);

                    mStorageListView.addFooterView(mTipView);
                }

                // Polling begins three seconds later and continues until the adapter no longer
                // reports a format in progress.
                startUpdateTask();              
                break;
            case MSG_FORMAT_DISK_FAIL:
                // Handling by code: 99997 goes to session handling, 101014 to the password prompt,
                // 106002 and 380128 to hardware error handling, 380087 to a short toast, and
                // 380121 marks the device status 0 and then falls into the generic error toast
                // showing the code.
                switch (msg.arg1) {

                case 99997:
                    ActivityUtils.handleSessionException(StorageActivity.this);
                    break;

                case 101014:
                    // The prompt's confirm path stores the password and then reopens the
                    // confirmation for mPosition.
                    handlePasswordError();
                    break;

                case 106002:
                case 380128:
                    ActivityUtils.handleHardwareError(StorageActivity.this,
                            null);
                    break;

                case 380087:
                    showToast(R.string.storage_fomatting, 0);
                    // No polling is started for this code; the list is only refreshed.
                    mAdapter.notifyDataSetChanged();
                    break;
                    
                case 380121:
                    mDevice.setDeviceStatus(0);
                    // 继续显示格式化失败提示
                default:
                    showToast(R.string.storage_format_disk_error,
                            msg.arg1);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
                break;
            case MSG_UPDATE_LIST_SUCCESS:
                // The cast holds because the polling task attaches an ArrayList of Storage to
                // every success message.
                List<Storage> list = (List<Storage>) msg.obj;
                if (list != null && list.size() > 0) {
                    // Only the first entry is given to the adapter. The polling task builds its
                    // list in reverse order, so this is the last entry the CAS client returned.
                    mAdapter.setStorage(list.get(0));
                    mAdapter.notifyDataSetChanged();
                    //不在格式化时停止查询进度
                    if (!isStorageFormating()) {
                        stopUpdateTask();
                    }
                } else {
                    // An empty list means no media: the toast is shown and polling stops.
                    showToast(R.string.storage_get_formatrate_no_sdcard_error, 0);
                    mAdapter.notifyDataSetChanged();
                    stopUpdateTask();
                }
                // Keeps the intro footer in step with needFormat: it is removed when no longer
                // needed and added when newly needed.
                if ((!mAdapter.needFormat()) && mTipView != null) {
                    mStorageListView.removeFooterView(mTipView);
                    mTipView = null;
                } else if (mAdapter.needFormat() && mTipView == null) {
                    mTipView = new TextView(StorageActivity.this);
                    mTipView.setGravity(Gravity.LEFT);
                    mTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    mTipView.setMinHeight(Utils.dip2px(StorageActivity.this,
                            30));
                    mTipView.setPadding(
                            Utils.dip2px(StorageActivity.this, 10),
                            0,
                            Utils.dip2px(StorageActivity.this, 10),
                            0);
                    mTipView.setText(R.string.storage_intro);

                    mStorageListView.addFooterView(mTipView);
                }
                break;
            case MSG_UPDATE_LIST_FAIL:
                // A failure with code 0 while the adapter has no rows is treated like missing
                // media and stops polling.
                if (0 == msg.arg1
                        && mAdapter.getCount() == 0) {
                    showToast(R.string.storage_get_formatrate_no_sdcard_error, 0);
                    mAdapter.notifyDataSetChanged();

                    stopUpdateTask();
                } else {
                    // Other failures leave the timer running, so polling tries again each second.
                    // Only 380086 stops it; 380121 also marks the device status 0 and shows the
                    // code.
                    switch (msg.arg1) {
                    case 380086:
                        showToast(R.string.storage_get_formatrate_no_sdcard_error, 0);
                        mAdapter.notifyDataSetChanged();

                        stopUpdateTask();
                        break;
                        
                    case 380121:
                        mDevice.setDeviceStatus(0);
                        showToast(R.string.storage_get_formatrate_error,
                                msg.arg1);
                        break;

                    default:
                        break;
                    }
                }
                break;
            case MSG_MODIFY_DEVICE_PASSWORD_SUCCESSS:
                // Reopens the format confirmation for the row remembered in mPosition; the new
                // password has already been set on mDevice.
                onFormatClick(mAdapter, mPosition);
                break;

            case MSG_MODIFY_DEVICE_PASSWORD_FAIL:
                // An empty password also arrives here, with code 0, and gets the failure dialog.
                if (msg.arg1 == 99997) {
                    ActivityUtils.handleSessionException(StorageActivity.this);
                } else {
                    AlertDialog tDialog = new AlertDialog.Builder(
                            StorageActivity.this)
                            .setMessage(R.string.update_device_password_fail)
                            .setPositiveButton(R.string.confirm,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }
                                    }).create();
                    // The dialog is shown only while the activity is not finishing.
                    if (!StorageActivity.this.isFinishing())
                        tDialog.show();
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Prompts for a new device password of at most 16 characters after a format failed with
     * 101014. The button labelled cancel only refreshes the list. The one labelled confirm stores
     * the password on mDevice in the background and posts success or failure, which the handler
     * turns into a new confirmation or an error dialog.
     */
    private void handlePasswordError() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.password_error_layout, null);
        final SingleEditText newPasswordInput = (SingleEditText) view
                .findViewById(R.id.new_password);
        newPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                16) });
        TextView message1View = (TextView) view.findViewById(R.id.message1);
        TextView message2View = (TextView) view.findViewById(R.id.message2);

        message1View.setText(R.string.realplay_password_error_message1);
        message2View.setText(R.string.realplay_password_error_message2);
        // Only the first message line is shown.
        message2View.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.serial_add_password_error_title);
        builder.setView(view);
        builder.setPositiveButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAdapter.notifyDataSetChanged();
                    }
                });
        builder.setNegativeButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read on the main thread and captured as final for the background
                        // runnable.
                        final String newPassword = newPasswordInput.editText.getText()
                                .toString();
                        mWaitDlg.show();
                        ThreadManager.getBackgroundPool().submit(new Runnable() {

                            @Override
                            public void run() {
                                // An empty password is not stored and leads to the fail message.
                                if (mDevice != null
                                        && !TextUtils.isEmpty(newPassword)) {
                                    mDevice.setPassword(newPassword);
                                }
                                if (TextUtils.isEmpty(newPassword)) {
                                    sendMessage(MSG_MODIFY_DEVICE_PASSWORD_FAIL, 0);
                                } else {
                                    sendMessage(MSG_MODIFY_DEVICE_PASSWORD_SUCCESSS, 0);
                                }
                            }
                        });
                    }
                });
        // Not shown if the activity is already finishing.
        if (!isFinishing())
            builder.show();
    }

    /**
     * Posts a message whose what is the first argument and whose arg1 is the second. The handler
     * runs it on the main thread, so background code never updates views directly.
     */
    private void sendMessage(int delaya, int error) {
        if (updateHandler == null) {
            return;
        }
        Message msg = updateHandler.obtainMessage();
        msg.what = delaya;
        msg.arg1 = error;

        updateHandler.sendMessage(msg);
    }

    /**
     * Same as above, with a payload in obj; the polling task uses it to pass its Storage list.
     */
    private void sendMessage(int delaya, int error, Object obj) {
        if (updateHandler == null) {
            return;
        }
        Message msg = updateHandler.obtainMessage();
        msg.what = delaya;
        msg.arg1 = error;
        msg.obj = obj;

        updateHandler.sendMessage(msg);
    }

    /**
     * The formatting state comes from the adapter's rows, so polling stops once a refreshed row no
     * longer reports it.
     */
    private boolean isStorageFormating() {
        return mAdapter.isFormatting();
    }

    /**
     * Polls the device's storage status through the CAS client on the Timer's own thread, first
     * after 3000 ms and then every 1000 ms. Any previous timer is stopped first, so only one poll
     * runs at a time. Each run posts MSG_UPDATE_LIST_SUCCESS with the parsed list or
     * MSG_UPDATE_LIST_FAIL with a code, and the handler decides whether to stop.
     */
    private void startUpdateTask() {
        stopUpdateTask();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                LogUtil.debugLog(TAG, "startUpdateTask");
                // 获取格式化进度
                int error = 0;
                List<Storage> list = null;
                try {
                    // Without a device, the run sends a fail message with code 0.
                    if (mDevice != null) {
                        StorageCtrl storageCtrl = StorageCtrl.getInstance();
                        String deviceId = mDevice.getDeviceID();
                        String storageName = mStorageName;
                        if (deviceId == null) {
                            throw new InnerException("input param null", 400001);
                        }
                        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
                        if (deviceInfo == null) {
                            throw new InnerException("input param error", 400002);
                        }
                        ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
                        serverInfo.szServerIP = deviceInfo.getCasIp();
                        serverInfo.nServerPort = deviceInfo.getCasPort();
                        // 操作码无效时重新获取后再试，最多重试3次
                        List<ST_STORAGE_STATUS> statusList = null;
                        int retry = 0;
                        // Same four-pass scheme as formatting: fetch failures and status errors
                        // 380042 or 380003 share one counter. For example, three rejections
                        // followed by a good reply succeed on the fourth pass, while a fourth
                        // rejection throws.
                        while (retry <= 3) {
                            int result;
                            if (deviceInfo.getOperationCode() != null
                                    && !deviceInfo.getOperationCode().isEmpty()) {
                                result = 0;
                            } else {
                                String[] serials = {deviceId};
                                List<ST_DEV_INFO> devInfoList = new ArrayList<ST_DEV_INFO>();
                                // The boolean result is not checked; success is judged only by
                                // whether devInfoList received an entry.
                                storageCtrl.casClient.getDevOperationCodeEx(serverInfo, VideoGoNetSDK.getSessionId(),
                                        storageCtrl.clientToken, serials, 1, devInfoList);
                                if (devInfoList.size() == 0) {
                                    result = storageCtrl.casClient.getLastError() + 380000;
                                } else {
                                    result = 0;
                                }
                                if (result == 0) {
                                    deviceInfo.setOperationCode(devInfoList.get(0).szOperationCode);
                                    deviceInfo.setEncryptKey(devInfoList.get(0).szKey);
                                    deviceInfo.setEncryptType(devInfoList.get(0).enEncryptType);
                                }
                            }
                            if (result != 0) {
                                if (retry >= 3) {
                                    throw new CASClientSDKException("getDevOperationCode null:"
                                            .concat(String.valueOf(result)), result);
                                }
                                retry++;
                                continue;
                            }
                            ST_DEV_INFO devInfo = new ST_DEV_INFO();
                            devInfo.szDevSerial = deviceId;
                            devInfo.szOperationCode = deviceInfo.getOperationCode();
                            devInfo.szKey = deviceInfo.getEncryptKey();
                            devInfo.enEncryptType = deviceInfo.getEncryptType();
                            // A fresh list for each attempt, so a failed call leaves no stale
                            // entries for the next one.
                            statusList = new ArrayList<ST_STORAGE_STATUS>();
                            if (storageCtrl.casClient.getDevStorageStatus(VideoGoNetSDK.getSessionId(), serverInfo,
                                    devInfo, statusList, true)) {
                                break;
                            }
                            int statusError = storageCtrl.casClient.getLastError() + 380000;
                            if (statusError != 380042 && statusError != 380003) {
                                throw new CASClientSDKException("getDevStorageStatus fail:"
                                        .concat(String.valueOf(statusError)), statusError);
                            }
                            deviceInfo.setOperationCode(null);
                            deviceInfo.setEncryptKey(null);
                            if (retry >= 3) {
                                throw new CASClientSDKException("getDevOperationCode null:"
                                        .concat(String.valueOf(statusError)), statusError);
                            }
                            retry++;
                        }
                        int size;
                        if (statusList != null) {
                            size = statusList.size();
                        } else {
                            size = 0;
                        }
                        // A successful call that returned no entries still fails, thrown with the
                        // last CAS error plus 380000.
                        if (size == 0) {
                            int statusError = storageCtrl.casClient.getLastError() + 380000;
                            throw new CASClientSDKException("getDevStorageStatus null:"
                                    .concat(String.valueOf(statusError)), statusError);
                        }
                        ArrayList<Storage> storages = new ArrayList<Storage>();
                        StringBuffer diskStatus = new StringBuffer();
                        // Entries with an empty status string are skipped. Each kept entry is
                        // inserted at the front, which reverses the order, and its full status
                        // string is appended to diskStatus. For example, statuses "0" then "3"
                        // give storages [second, first] and disk status "03".
                        for (int index = 0; index < size; index++) {
                            ST_STORAGE_STATUS storageStatus = statusList.get(index);
                            String szStatus = storageStatus.szStatus;
                            if (szStatus.length() > 0) {
                                Storage storage = new Storage();
                                storage.status = szStatus.charAt(0);
                                storage.name = storageName + storageStatus.szStorageIndex;
                                // 状态'3'表示正在格式化
                                if (storage.status == '3') {
                                    // Progress is copied only while formatting; otherwise
                                    // formatRate keeps the Storage default.
                                    storage.formatRate = storageStatus.nFormatingRate;
                                }
                                storage.capacity = storageStatus.nCapacity;
                                storage.index = storageStatus.szStorageIndex;
                                storage.type = storageStatus.szStorageType;
                                storages.add(0, storage);
                                diskStatus.append(szStatus);
                            }
                        }
                        // The device record's disk status is replaced only when at least one entry
                        // was kept.
                        if (diskStatus.length() > 0) {
                            deviceInfo.setDiskStatus(diskStatus.toString());
                        }
                        list = storages;
                    }
                } catch (CASClientSDKException e) {
                    error = e.getErrorCode();
                    e.printStackTrace();
                } catch (InnerException e) {
                    e.printStackTrace();
                    error = e.getErrorCode();
                }

                // list stays null when mDevice is null or an exception occurred, so either case
                // posts a fail message.
                if (list == null || error != 0) {
                    sendMessage(MSG_UPDATE_LIST_FAIL, error);
                } else {
                    sendMessage(MSG_UPDATE_LIST_SUCCESS, error, list);
                }
            };
        };
        mTimer.schedule(mTimerTask, 3000, 1 * 1000);
    }

    /**
     * Cancels and clears both the timer and the task. Fields that are already null are skipped, so
     * repeated calls are harmless.
     */
    private void stopUpdateTask() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Loads the storage list and formatting rate through the REST API for the device ID passed to
     * execute. onPostExecute refills the adapter, adds the intro footer if needed, and starts or
     * stops polling according to the adapter's formatting state.
     */
    class QueryStorageStatusTask extends HikAsyncTask<String, Void, StorageStatus> {
        private Dialog mWaitDialog;
        private boolean mInitLoad;
        /**
         * 100000 means no error; a caught SDK exception replaces it with its own code.
         */
        private int mErrorCode = 100000;

        QueryStorageStatusTask(boolean initLoad) {
            mInitLoad = initLoad;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            if (mInitLoad) {
                // A separate dialog from mWaitDlg, shown only on the initial load.
                mWaitDialog = new WaitDialog(StorageActivity.this);
                mWaitDialog.setCancelable(false);
                mWaitDialog.show();
            }
        }

        @Override
        protected StorageStatus doInBackground(String... params) {
            StorageStatus status = null;
            try {
                VideoGoNetSDK sdk = VideoGoNetSDK.getInstance();
                // Only the SDK exception type is caught; on failure its code is kept and status
                // stays null.
                status = (StorageStatus) RestfulUtils.request(new QueryStorageStatusRequest(sdk, params[0]),
                        "/api/device/queryStorageStatus", new QueryStorageStatusResp(), false);
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
            }
            return status;
        }

        @Override
        protected void onPostExecute(StorageStatus status) {
            super.onPostExecute(status);
            if (mInitLoad) {
                mWaitDialog.dismiss();
            }
            if (status != null) {
                int progress = 0;
                // For example, "45" gives 45, while empty or unparsable text gives 0.
                if (!TextUtils.isEmpty(status.formatingRate)) {
                    try {
                        progress = Integer.parseInt(status.formatingRate);
                    } catch (NumberFormatException e) {
                        // 进度无法解析时按0处理
                    }
                }
                mAdapter.setFormatProgress(progress);
                // A null storageList leaves the adapter's current rows in place.
                if (status.storageList != null) {
                    mAdapter.clear();
                    mAdapter.addAll(status.storageList);

                    if (mAdapter.needFormat() && mTipView == null) {
                        mTipView = new TextView(StorageActivity.this);
                        mTipView.setGravity(Gravity.LEFT);
                        mTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        mTipView.setMinHeight(Utils.dip2px(StorageActivity.this,
                                30));
                        mTipView.setPadding(
                                Utils.dip2px(StorageActivity.this, 10),
                                0,
                                Utils.dip2px(StorageActivity.this, 10),
                                0);
                        mTipView.setText(R.string.storage_intro);

                        mStorageListView.addFooterView(mTipView);
                    }
                } 
                
                // With rows, polling follows the formatting state; with none, the no-media toast
                // is shown and polling stops.
                if (mAdapter.getCount() > 0) {
	                if (isStorageFormating()) {
	                    startUpdateTask();
	                } else {
	                	stopUpdateTask();
	                }
                }
                else
                {
                	showToast(R.string.storage_get_formatrate_no_sdcard_error, 0);
                	stopUpdateTask();
                }
                
                mAdapter.notifyDataSetChanged();
            }

            // Errors are reported only when mInitLoad is true; a failed query returns null status
            // and skips the adapter update above.
            if (mErrorCode != 100000
                    && mInitLoad) {
                onError(mErrorCode);
            }
        }

        /**
         * Session and hardware codes get the same handling as on the format failure path; any
         * other code is shown in the load-failure toast.
         */
        protected void onError(int errorCode) {
            switch (errorCode) {
            case 99997:
                ActivityUtils.handleSessionException(StorageActivity.this);
                break;
            case 106002:
                ActivityUtils
                        .handleHardwareError(StorageActivity.this, null);
                break;
            default:
                showToast(R.string.load_fail, errorCode);
                break;
            }
        }
    }

    /**
     * mDestroyed is set before the timer is stopped and queued messages are cleared. Runnables
     * still running in the background pool can post later, and handleMessage drops those messages
     * through the flag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        stopUpdateTask();
        if (updateHandler != null) {
            updateHandler.removeCallbacksAndMessages(null);
        }
    }
}
