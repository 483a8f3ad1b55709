/*
 * Lets the user pick media files found on local storage and queue them through a bound
 * UploadService for FTP upload to one device. Startup runs three independent jobs: a MediaScanTask
 * over local media, the service bind, and a worker thread that asks CASClient for the device's
 * operation code and FTP credentials. Each job ends by posting a message to mUIhandler, which sets
 * one readiness flag. Only when isStateReady sees all three flags does showReadyState reveal the
 * grid, while onActAction(BOX_CONNECTED) starts the upload queue. The file lists are reconciled by
 * path in getMediaFileGridShowList, and `server` holds the FTP target and also serves as the lock
 * around service queries. Upload events from the service listener are reposted through mUIhandler,
 * and the progress, update and error events are dropped while one of the same kind is still
 * pending.
 */
package com.oblatix.fileupdate;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.fileupdate.adapter.GridAdapter;
import com.oblatix.fileupdate.adapter.ListThumbnailAdapter;
import com.oblatix.fileupdate.entity.FileInfo;
import com.oblatix.fileupdate.entity.ThumbCallback;
import com.oblatix.fileupdate.util.BaseHandler;
import com.oblatix.fileupdate.util.CommonUtil;
import com.oblatix.fileupdate.util.Constants;
import com.oblatix.fileupdate.util.FtpServerInfo;
import com.oblatix.fileupdate.util.MediaUtil;
import com.oblatix.fileupdate.util.NetChangeInterface;
import com.oblatix.fileupdate.util.ThumbManager;
import com.oblatix.fileupdate.util.UploadFile;
import com.oblatix.fileupdate.util.UploadTaskManager;
import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_FTP_INFO;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.main.AppManager;
import com.videogo.main.RootActivity;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.widget.WaitDialog;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides being the activity, it is the click listener for its own buttons and the ThumbCallback
 * handed to both adapters, so finished thumbnails come back through onThumbSucess.
 */
public class UploadFilesActivity extends RootActivity implements View.OnClickListener, ThumbCallback {

    private static final String TAG = "UploadFilesActivity";

    /**
     * `what` codes dispatched by handleUIMessage; the first three are readiness signals, and each
     * sets one of the flags that isStateReady checks.
     */
    private static final int UI_UPDATE_SERVICE_BIND                 = 0;
    private static final int UI_UPDATE_MEDIA_FILE_GET               = 1;
    private static final int UI_UPDATE_FTP_INFO_GET                 = 2;
    private static final int UI_UPDATE_DEVICE_STATE_CHANGED         = 3;
    private static final int UI_UPDATE_THUME                        = 5;
    private static final int UI_UPDATE_UPLOAD_STATE                 = 6;
    private static final int UI_UPDATE_UPLOAD_WORK_BEGIN            = 7;
    private static final int UI_UPDATE_UPLOAD_DONE                  = 8;
    private static final int UI_UPDATE_UPLOAD_PROGRESS              = 9;
    private static final int UI_UPDATE_UPLOAD_ERROR                 = 10;
    /**
     * Posted by the FTP-info worker on any failure (missing device info, no operation code after
     * retries, or a failed FTP query); how it is handled depends on whether the loading screen is
     * still up.
     */
    private static final int UI_CONNECT_R1_FAILED                   = 11;

    // 后台异步上传服务
    private UploadService mService = null;

    /**
     * Set only when bindToUploadService reports success; onDestroy unbinds only in that case and
     * resets the flag so unbindService runs at most once.
     */
    private boolean mServiceBound = false;
    
    /**
     * Holds every scanned media file once MediaScanTask finishes; refreshControlButtons walks this
     * list, not the grid list, to decide the select-all label.
     */
    private List<FileInfo> fileInfoList;

    private ImageView uploadListImageView = null; // 点击进入上传列表

    private TextView selectFileNum = null; // 计数

    private Button selectAllFile = null;
    private Button uploadSelectedFile = null;
    private GridView grid = null; // 内存中的文件展示框
    private View loadingView = null;
    private View operateLayout = null; // 控制按钮等
    private View uploadListLayout = null; // 点击后出现的frame
    private View uploadAnim = null; // 动画
    private ListView uploadListView = null; // 上传列表
    private TextView uploadListProgressView = null; // 进度展示
    private ThumbManager thumbManage = null; // 缩略图管理
    private View btnClear;

    private View noImagesTipLayout; //显示没有SD卡上传文件

    /** 等待对话框 */
    private WaitDialog mWaitDlg;

    /**
     * Replaced wholesale by the service's queue for this device in showReadyState and after an
     * upload click; the list objects come from the service.
     */
    private List<UploadFile> uploadingFile = new ArrayList<UploadFile>(); // 正在上传的列表
    /**
     * Replaced together with uploadingFile, under the `server` lock, from the service's combined
     * log-and-queue list.
     */
    private List<UploadFile> allUploadFiles = new ArrayList<UploadFile>(); // 已经上传的列表，包括本地日志

    /**
     * The same list instance is returned to gridAdapter; getMediaFileGridShowList clears and
     * refills it in place, so the adapter sees new contents after notifyDataSetChanged.
     */
    private List<FileInfo> mediaFilesGridShow = new ArrayList<FileInfo>(); // 网格中内存展示文件
    /**
     * During each merge its entries are swapped for the matching scanned objects, so selection
     * state lives on the very objects the grid draws.
     */
    private List<FileInfo> selectedFiles = new ArrayList<FileInfo>(); // 选中的文件列表

    /**
     * FileInfo objects whose uploads are queued and not cleared; this is the data of the
     * upload-list overlay and is rebuilt on every merge.
     */
    private List<FileInfo> uploadingFilListShow = new ArrayList<FileInfo>(); // 正在上传的文件列表

    /**
     * Every message, whichever thread posts it, is handled here by handleUIMessage, which is how
     * worker threads and upload callbacks reach the views.
     */
    private BaseHandler mUIhandler = new BaseHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            handleUIMessage(msg.what, msg.obj);
        }
    };

    private GridAdapter gridAdapter = null;
    private ListThumbnailAdapter listAdapter = null;

    /**
     * Readiness flag for the media scan; like the other two it is never reset, so readiness once
     * reached stays reached.
     */
    private boolean isGetFileUIDone = false;
    private boolean isGetBindServiceUIDone = false;
    
    /**
     * Filled by getServiceInfo from the intent and the device manager; mDeviceInfoEx also gates
     * the upload button on whether the device is online.
     */
    private String mDeviceSerial;
    private DeviceInfoEx mDeviceInfoEx;
    private CASClient mCASClient;
    private String mHardwareCode;
    
    /** 服务绑定流程 */
    private ServiceConnection mConnection = new ServiceConnection() {
        // Android delivers this callback on the main thread, so the SERVICE_BIND action can update
        // readiness and views directly instead of going through the handler.
        public void onServiceConnected(ComponentName className, IBinder service) {
            // cast the IBinder and get the UploadService instance
            UploadService.LocalBinder binder = (UploadService.LocalBinder)service;
            mService = binder.getService();
            if (mService == null) {
                LogUtil.debugLog(TAG, "get service " + mService);
            }
            onActAction(Constants.SERVICE_BIND);
        }

        // Later code tests mService for null before the progress text, showReadyState and the
        // connect actions use it.
        public void onServiceDisconnected(ComponentName arg0) {
            mService = null;
            LogUtil.debugLog(TAG, "bind service unbinded");
        }
    };

    /**
     * Registered with the service in showReadyState and removed in onDestroy; only the wifi event
     * does any work.
     */
    private NetChangeInterface netChangedListener = new NetChangeInterface() {
        @Override
        public void mobileNetConnected() {
        }

        @Override
        public void wifiConnected() {
            // 连接上局域网就去获取FTP信息
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.debugLog(TAG, "wifi connected....");
                    if(isGetingFtpInfo){
                        return;
                    }else{
                        isGetingFtpInfo = true;
                    }
                    // A refetch starts only once the wait dialog exists; its result dismisses the
                    // dialog, because the loading screen is already gone by then.
                    if(mWaitDlg != null){
                        mWaitDlg.show();
                        getServiceInfo();
                    }
                }
            });
        }

        @Override
        public void connectLost() {
        }
    };
    
    /**
     * Third readiness flag; set when UI_UPDATE_FTP_INFO_GET is handled, which happens on failure
     * too, so the screen becomes ready even without FTP credentials.
     */
    private boolean isGetFtpFinish = false;
    /**
     * FTP destination passed to every addFtpUploadPath call: the work directory is set in
     * initData, the device id and credentials on the worker thread. It is also the monitor
     * guarding service list queries.
     */
    private FtpServerInfo server = new FtpServerInfo();

    private Boolean isGetingFtpInfo = false;
    
    /**
     * Order matters: findView must precede initView, which wires listeners onto those views, and
     * initData must precede initView because the adapters need thumbManage and
     * refreshControlButtons needs fileInfoList.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload);
        findView();
        initData();

        initView();

        getServiceInfo();
        
        mWaitDlg = new WaitDialog(this);
        // Binding is asynchronous; onServiceConnected arrives later and drives the SERVICE_BIND
        // readiness step.
        if(mService == null){
            // 绑定到后台服务
            if(!UploadService.bindToUploadService(this, mConnection)){
                LogUtil.errorLog(TAG, "bind service fail");
            }else{
                mServiceBound = true;
                LogUtil.debugLog(TAG, "bind service success");
            }
        }
        LogUtil.debugLog(TAG, "onCreate...");
    }

    /**
     * Starts the media scan whose result reaches the handler as UI_UPDATE_MEDIA_FILE_GET; the FTP
     * directory is stored both globally in Constants and on `server`.
     */
    private void initData() {
        fileInfoList = new ArrayList<FileInfo>();
        Constants.FTP_DIR = CommonUtil.getFtpDir(this);
        server.setWorkDirName(Constants.FTP_DIR);
        thumbManage = new ThumbManager();
        new MediaScanTask().execute();
    }
    
    /**
     * 获取服务信息和设备信息
     */
    private void getServiceInfo() {
        // The serial comes from the "device_serial" extra; if there is no intent, whatever
        // mDeviceSerial already held is used for the lookup.
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceSerial = intent.getStringExtra("device_serial");
        }
        long startTimemillis = System.currentTimeMillis();
        mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(mDeviceSerial);
        LogUtil.debugLog(TAG, "获取deviceInfo 的时间 ：" + (System.currentTimeMillis()-startTimemillis) + "ms");
        // The CASClient calls block, so they run on a plain thread that reports back only through
        // mUIhandler messages.
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                long startTimemils = System.currentTimeMillis();
                if (mDeviceInfoEx == null) {
                    LogUtil.errorLog(TAG, "设备信息为空...");
                    mUIhandler.sendMessage(Message.obtain(mUIhandler, UI_CONNECT_R1_FAILED, 0, 0));
                    return;
                }
                // Assigned only after the device info is known to exist; onActAction and every
                // service call key the upload queue on this id.
                server.deviceID = mDeviceSerial;
                if (mCASClient == null) {
                    mCASClient = AppManager.getInstance().getCASClientSDKInstance();
                }
                mHardwareCode = LocalInfo.getInstance().getHardwareCode();
                // First aimed at the CAS server address from the device info; the same object is
                // later re-aimed at the device's local address for the FTP query.
                ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
                serverInfo.szServerIP = mDeviceInfoEx.getCasIp();
                serverInfo.nServerPort = mDeviceInfoEx.getCasPort();
                // 1.获取设备操作码
                if (mDeviceInfoEx.getOperationCode() == null || mDeviceInfoEx.getEncryptKey() == null) {
                    boolean ret = false;
                    List<ST_DEV_INFO> devList = new ArrayList<ST_DEV_INFO>();
                    for (int i = 0; i < 3; i++) {
                        long timetemp = System.currentTimeMillis();
                        ret = mCASClient.getDevOperationCodeEx(serverInfo, VideoGoNetSDK.getInstance().getLocalSetting(), mHardwareCode, new String[] { mDeviceInfoEx.getDeviceID() }, 1,
                                        devList);
                        int err = mCASClient.getLastError() + 380000;
                        LogUtil.errorLog(TAG, (ret ? "" : ("取得R1设备操作码失败。。DeviceID = " + mDeviceInfoEx.getDeviceID() + ",errorCode = " + err)));

                        long timetemp1 = System.currentTimeMillis();
                        if (ret && devList.size() > 0) {
                            mDeviceInfoEx.setOperationCode(devList.get(0).szOperationCode);
                            mDeviceInfoEx.setEncryptKey(devList.get(0).szKey);
                            mDeviceInfoEx.setEncryptType(devList.get(0).enEncryptType);
                            break;
                        }
                    }
                    // If all attempts fail, only UI_CONNECT_R1_FAILED is sent and the thread
                    // returns before the FTP query.
                    if (mDeviceInfoEx.getOperationCode() == null || mDeviceInfoEx.getEncryptKey() == null) {
                        LogUtil.errorLog(TAG, "mDeviceInfoEx.getOperationCode() 或者 mDeviceInfoEx.getEncryptKey() 为空 ");
                        LogUtil.debugLog(TAG, "获得FTP信息失败，不在局域网中...");
                        mUIhandler.sendMessage(Message.obtain(mUIhandler, UI_CONNECT_R1_FAILED, 0, 0));
                        return;
                    }
                }
                
                // Request for the FTP query, built from the device serial plus the operation code
                // and key obtained above.
                ST_DEV_INFO stuDevInfo = new ST_DEV_INFO();
                stuDevInfo.enEncryptType = 1;
                stuDevInfo.szDevSerial = mDeviceInfoEx.getDeviceID();
                stuDevInfo.szOperationCode = mDeviceInfoEx.getOperationCode();
                stuDevInfo.szKey = mDeviceInfoEx.getEncryptKey();
                
                ST_DEV_FTP_INFO ftpInfo = new ST_DEV_FTP_INFO();
                // Re-aims the request at the device's local IP and command port, which is why the
                // log treats a failure here as not being on the same local network.
                serverInfo.szServerIP = mDeviceInfoEx.getLocalDeviceIp();
                serverInfo.nServerPort = mDeviceInfoEx.getLocalCmdPort();
                
                // On success the IP, port, user name and password are copied into `server`, which
                // is what later upload requests carry.
                if (mCASClient.getDevFtpInfo(serverInfo, stuDevInfo, ftpInfo)) {
                    server.ftpIp = ftpInfo.szFtpIP;
                    server.ftpPort = ftpInfo.iFtpPort;
                    server.userName = ftpInfo.szUserName;
                    server.pwd = ftpInfo.szPassword;
                    LogUtil.debugLog(TAG, "ftpInfo.szFtpIP=" + ftpInfo.szFtpIP +  "ftpInfo.iFtpPort=" + ftpInfo.iFtpPort + ",ftpInfo.szUserName = " + ftpInfo.szUserName);
                    LogUtil.debugLog(TAG, "获得FTP信息成功，在局域网中...");
                } else {
                    LogUtil.debugLog(TAG, "获得FTP信息失败，不在局域网中...");
                    mUIhandler.sendMessage(Message.obtain(mUIhandler, UI_CONNECT_R1_FAILED, 0, 0));
                }
                // Sent after both outcomes of the FTP query, so isGetFtpFinish is set whether or
                // not credentials were obtained; on failure UI_CONNECT_R1_FAILED is queued ahead
                // of it.
                mUIhandler.sendMessage(Message.obtain(mUIhandler, UI_UPDATE_FTP_INFO_GET, 0, 0));
                long endTimemils = System.currentTimeMillis();
                LogUtil.debugLog(TAG, "getAndSetFtpInfo 消耗时间：" + (endTimemils-startTimemils) + "ms");
            }
        }).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.debugLog(TAG, "onStart...");
    }

    public void findView() {
        uploadListImageView = (ImageView)findViewById(R.id.upload_list);
        uploadAnim = findViewById(R.id.upload_list_anim);
        selectFileNum = (TextView)findViewById(R.id.select_file_num);
        selectAllFile = (Button)findViewById(R.id.select_all);
        uploadSelectedFile = (Button)findViewById(R.id.upload);
        grid = (GridView)findViewById(R.id.file_grid);
        loadingView = findViewById(R.id.loading_layout);
        operateLayout = findViewById(R.id.operate_layout);
        noImagesTipLayout = findViewById(R.id.no_Images_tip_Layout);
        uploadListLayout = findViewById(R.id.upload_list_layout);
        uploadListView = (ListView)findViewById(R.id.upload_list_view);
        uploadListProgressView = (TextView)findViewById(R.id.upload_progress);
        btnClear = findViewById(R.id.btnClear);
    }

    /**
     * Both adapters share one ThumbManager and use this activity as their thumbnail callback. The
     * screen starts in a loading state with both buttons disabled until showReadyState runs.
     */
    public void initView() {
        selectAllFile.setOnClickListener(this);
        uploadSelectedFile.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        btnClear.setOnClickListener(this);
        gridAdapter = new GridAdapter(this, thumbManage, this);
        listAdapter = new ListThumbnailAdapter(this, thumbManage, this);
        uploadListView.setAdapter(listAdapter);
        listAdapter.setListener(listClickListener);
        uploadListImageView.setOnClickListener(this);
        uploadAnim.setOnClickListener(this);
        // Returning true consumes every touch on the overlay, so taps do not fall through to the
        // grid underneath.
        uploadListLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });

        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(gridClickListener);

        // Hides the overlay and runs refreshControlButtons, which iterates fileInfoList; this is
        // safe because initData has already created that list.
        showUploadList(false);

        uploadListImageView.setVisibility(View.INVISIBLE);
        uploadAnim.setVisibility(View.INVISIBLE);
        grid.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        ((TextView)loadingView.findViewById(R.id.status_msg)).setText(R.string.loading_image);
        selectAllFile.setEnabled(false);
        uploadSelectedFile.setEnabled(false);
        selectFileNum.setText(String.format(getResources().getString(R.string.selected_file_num),
                selectedFiles.size()));
    }

    /**
     * Runs on the handler's thread when posted, but onActAction also calls it directly for
     * SERVICE_BIND and BOX_DISCONNECTED.
     */
    private void handleUIMessage(int what, Object obj) {
        switch (what) {
            // Whichever of the three readiness messages arrives last passes isStateReady, starts
            // uploading for the device and shows the grid.
            case UI_UPDATE_SERVICE_BIND:
                isGetBindServiceUIDone = true;
                LogUtil.debugLog(TAG, "get service done ....");
                if (isStateReady()) {
                    onActAction(Constants.BOX_CONNECTED);
                    showReadyState();
                }
                break;
            case UI_UPDATE_MEDIA_FILE_GET:
                isGetFileUIDone = true;
                LogUtil.debugLog(TAG, "get file done ....");
                if (isStateReady()) {
                    onActAction(Constants.BOX_CONNECTED);
                    showReadyState();
                }
                break;
            // While the loading screen is visible this result takes part in readiness. After that,
            // it comes from a wifi-triggered refetch and only closes the wait dialog, since
            // `server` has already been updated on the worker thread.
            case UI_UPDATE_FTP_INFO_GET:
                isGetingFtpInfo = false;
                isGetFtpFinish = true;
                if(loadingView.getVisibility() == View.VISIBLE){
                    LogUtil.debugLog(TAG, "get ftp info  done ...");
                    if (isStateReady()) {
                        onActAction(Constants.BOX_CONNECTED);
                        showReadyState();
                    }
                }else{
                    if(mWaitDlg != null){
                        mWaitDlg.dismiss();
                    }
                }
                break;
            case UI_CONNECT_R1_FAILED:
                // Clears the in-progress mark. Only during the initial load is this forwarded to
                // UI_UPDATE_FTP_INFO_GET, which also counts the FTP step as finished.
                isGetingFtpInfo = false;
                if(loadingView.getVisibility() == View.VISIBLE){
                    handleUIMessage(UI_UPDATE_FTP_INFO_GET, null);
                }else{
                    if(mWaitDlg != null){
                        mWaitDlg.dismiss();
                    }
                }
                break;
            // Re-renders after a disconnect; passing the overlay's current visibility back into
            // showUploadList refreshes either the overlay or the buttons without changing which
            // one is shown.
            case UI_UPDATE_DEVICE_STATE_CHANGED:
                LogUtil.debugLog(TAG, "DEVICE_STATE_CHANGED...");
                if (isStateReady()) {
                    showReadyState();
                }
                showUploadList(uploadListLayout.isShown());
                break;
            case UI_UPDATE_THUME:
                // obj is the tag handed to the thumbnail loader, which for this screen is the
                // FileInfo to redraw.
                FileInfo fileInfo = (FileInfo)obj;
                updataMediaView(fileInfo);
                break;
            case UI_UPDATE_UPLOAD_STATE:// 上传状态发生改变
                final FileInfo info = (FileInfo)obj;
                cancelTask(info);
                break;

            // Swaps the static upload-list icon for the animated one while the queue is working.
            case UI_UPDATE_UPLOAD_WORK_BEGIN:
                uploadListImageView.setVisibility(View.INVISIBLE);
                uploadAnim.setVisibility(View.VISIBLE);
                break;

            // The icon stays visible only while the overlay list still has entries; otherwise it
            // is hidden too.
            case UI_UPDATE_UPLOAD_DONE:
                uploadListProgressView.setText(R.string.upload_list_1);
                if (uploadingFilListShow.size() <= 0) {
                    uploadListImageView.setVisibility(View.INVISIBLE);
                } else {
                    uploadListImageView.setVisibility(View.VISIBLE);
                }
                uploadAnim.setVisibility(View.INVISIBLE);
                break;

            // obj is the task manager that reported progress; a null obj is ignored, and without a
            // service the text falls back to the idle string.
            case UI_UPDATE_UPLOAD_PROGRESS:
                if (obj == null) {
                    break;
                }
                UploadTaskManager taskManager = (UploadTaskManager)obj;
                String temp = getResources().getString(R.string.upload_list);
                if (mService == null) {
                    uploadListProgressView.setText(R.string.upload_list_1);
                    break;
                }
                synchronized (server) {
                    if (!taskManager.isUploadWorkDone()) {
                        // Formats the percentage into the upload_list string; for example, a task
                        // manager reporting 40 gives that string with 40 filled in.
                        String show = String.format(temp, taskManager.getUploadPercent());
                        uploadListProgressView.setText(show);
                    } else {
                        uploadListProgressView.setText(R.string.upload_list_1);
                    }
                }
                break;
            // Errors change nothing here; the row is refreshed when uploadEnd posts
            // UI_UPDATE_UPLOAD_STATE.
            case UI_UPDATE_UPLOAD_ERROR:
                break;
            default:
                break;

        }
    }
    
    

    /**
     * Called for every upload state change. Only a cancelled upload is detached from all three
     * lists and from its FileInfo, which lets the file be selected again; every other state just
     * redraws the item and buttons. A FileInfo with no upload returns before any redraw.
     */
    private void cancelTask(FileInfo info) {
        /*
         * 上传状态发生改变，可能是刚开始上传，上传中，上传出错，或者完成 对列表和数据都做出相应的改变
         */
        UploadFile uploadFile = info.uploadFile;
        if (uploadFile == null) {
            return;
        }
        if (uploadFile.uploadState == UploadFile.UPLOAD_CANCEL) {
            LogUtil.debugLog(TAG, "uploadingFilListShow .remove " + uploadFile.getFileRealName());
            uploadingFile.remove(uploadFile);
            allUploadFiles.remove(uploadFile);
            info.uploadFile = null;
            uploadingFilListShow.remove(info);
            listAdapter.setFileList(uploadingFilListShow);
            listAdapter.notifyDataSetChanged();
        }
        updataMediaView(info);
        refreshControlButtons();
    }

    /**
     * All three startup jobs must have reported; since none of the flags is ever cleared, a later
     * message repeats the ready actions.
     */
    private boolean isStateReady() {
        return isGetBindServiceUIDone && isGetFileUIDone && isGetFtpFinish;
    }

    /**
     * Registers the network listener, pulls this device's log and queue from the service, reveals
     * the grid, then merges everything into the grid list. An empty merged list shows the no-files
     * tip instead of the controls.
     */
    private void showReadyState() {
        if (mService != null) {
            mService.setNetChangeLisnter(netChangedListener);
            synchronized (server) {
                allUploadFiles = mService.getUploadLogAndInQueueFiles(server.deviceID);
                uploadingFile = mService.getUploadFilesInQueue(server.deviceID);
            }
        }

        operateLayout.setVisibility(View.VISIBLE);
        grid.setVisibility(View.VISIBLE);
        uploadSelectedFile.setVisibility(View.VISIBLE);
        selectAllFile.setVisibility(View.VISIBLE);
        selectFileNum.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);

        List<FileInfo> tempList = getMediaFileGridShowList(fileInfoList, allUploadFiles, selectedFiles);
        // 如果SDcard上没有待上传的文件，显示提示
        if (tempList.size() <= 0) {
            noImagesTipLayout.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.GONE);
            uploadAnim.setVisibility(View.GONE);
        } else {
            gridAdapter.setFileList(tempList);
            gridAdapter.notifyDataSetChanged();

            // Without a service there is no queue to show, so both upload icons are hidden and the
            // method returns before refreshControlButtons.
            if (mService == null) {
                uploadListImageView.setVisibility(View.INVISIBLE);
                uploadAnim.setVisibility(View.INVISIBLE);
                return;
            }

            synchronized (server) {
                uploadListImageView.setVisibility(View.VISIBLE);// 首先显示，然后再确定是否隐藏
                // Hidden when either the service queue or the overlay list is empty; otherwise the
                // static icon means the queue is idle and the animation means it is still working.
                if (uploadingFile.size() == 0 || uploadingFilListShow.size() <= 0) {
                    uploadListImageView.setVisibility(View.INVISIBLE);
                    uploadAnim.setVisibility(View.INVISIBLE);
                } else {
                    if (mService.isUploadWorkDone(server.deviceID)) {
                        uploadListImageView.setVisibility(View.VISIBLE);
                        uploadAnim.setVisibility(View.INVISIBLE);
                    } else {
                        uploadListImageView.setVisibility(View.INVISIBLE);
                        uploadAnim.setVisibility(View.VISIBLE);
                    }
                    // The upload listener is attached only when something is queued for this
                    // device.
                    mService.setUploadManagerLisenter(server.deviceID, uploadLisenter);
                }
                refreshControlButtons();
            }
        }
    }

    /**
     * True when every grid file already has an upload attached, and also when the grid is empty.
     */
    private boolean isAllFileUpdated() {
        for (FileInfo info : mediaFilesGridShow) {
            if (info.uploadFile == null) {
                return false;
            }
        }
        return true;
    }

    // 将已选文件、上传记录和正在上传的文件合并到媒体文件列表
    private List<FileInfo> getMediaFileGridShowList(List<FileInfo> list, List<UploadFile> allUpload,
            List<FileInfo> selected) {

        // Three passes over the scanned list, each matching by path: selections, upload records,
        // then the in-queue entries shown in the overlay.
        if (null != list) {
            if (selected.size() != 0) {
                // Example: selected holds A and B, but the scan has only A. A is replaced by the
                // scanned object and marked selected, while B is dropped.
                for (int i = 0; i < selected.size(); i++) {
                    boolean isChecked = false;
                    for (FileInfo info : list) {
                        if (selected.get(i).getPath().equals(info.getPath())) {
                            info.setSelected(true);
                            selected.set(i, info);
                            isChecked = true;
                            break;
                        }
                    }
                    if (!isChecked) {
                        // Stepping i back after the removal keeps the entry that slid into this
                        // index from being skipped.
                        selected.remove(i);
                        i--;
                    }
                }
            }
            if (allUpload.size() != 0) {
                for (int i = 0; i < allUpload.size(); i++) {
                    for (FileInfo info : list) {
                        if (allUpload.get(i).getPath().equals(info.getPath())) {
                            // The tag back-link lets listener callbacks, which carry only the
                            // UploadFile, find the FileInfo to redraw.
                            info.uploadFile = allUpload.get(i);
                            info.uploadFile.tag = info;
                            break;
                        }
                    }
                }
            }
            
            // Rebuilt from scratch on each merge, so entries whose uploads left the queue vanish
            // from the overlay.
            uploadingFilListShow.clear();

            if (uploadingFile.size() != 0) {
                for (int i = 0; i < uploadingFile.size(); i++) {
                    // Entries flagged by the clear button stay in the service list but are kept
                    // out of the overlay.
                    if (!uploadingFile.get(i).isCleared()) {
                        for (FileInfo info : list) {
                            if (uploadingFile.get(i).getPath().equals(info.getPath())) {
                                uploadingFilListShow.add(info);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            selected.clear();
        }
        // Refilled in place so gridAdapter, which holds this same list, sees the new contents.
        mediaFilesGridShow.clear();
        mediaFilesGridShow.addAll(list);
        return mediaFilesGridShow;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debugLog(TAG, "onResume...");
    }

    /**
     * Detaches the network listener and the upload listeners before unbinding, so the service
     * stops calling into a finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fileInfoList != null) {
            fileInfoList.clear();
        }
        
        if(mService != null){
            mService.setNetChangeLisnter(null);
        }
        release();
        if(mServiceBound){
            mServiceBound = false;
            unbindService(mConnection);
        }
        LogUtil.debugLog(TAG, "onDestroy...");
    }

    /**
     * Drops every task listener the service holds, which stops upload callbacks from posting to
     * this activity's handler.
     */
    public void release() {
        if (mService != null) {
            mService.removeAllUploadManagerTaskLisenter();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // back_btn closes the overlay and refreshes the grid, while back leaves the screen.
            case R.id.back_btn:
                backOnClick();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.upload_list:
            case R.id.upload_list_anim:
                showUploadList(true);
                break;
            case R.id.select_all:// 指全选
                // The current button label picks the mode: if it reads select_all every file
                // without an upload is selected, otherwise they are all deselected. Files that
                // already have an upload are never touched.
                boolean selectedAll =
                        selectAllFile.getText().toString()
                                .equals(getResources().getString(R.string.select_all));
                for (FileInfo info : mediaFilesGridShow) {
                    if (info != null && info.uploadFile == null) {
                        info.setSelected(selectedAll);
                        if (selectedAll) {
                            if (!selectedFiles.contains(info)) {
                                selectedFiles.add(info);
                            }
                        } else {
                            if (selectedFiles.contains(info)) {
                                selectedFiles.remove(info);
                            }
                        }
                    }
                }
                refreshControlButtons();
                gridAdapter.notifyDataSetChanged();
                break;
            case R.id.upload:
                long startTimeMillis = System.currentTimeMillis();
                // Nothing is queued without a network connection or an online device; a click with
                // an empty selection or no service is also a no-op.
                if (!ConnectionDetector.isNetworkAvailable(this)) {
                    showToast(R.string.query_camera_fail_network_exception);
                    break;
                } else {
                    if (mDeviceInfoEx == null || !mDeviceInfoEx.isOnline()) {
                        showToast(R.string.realplay_fail_device_not_exist);
                        break;
                    }
                }
                LogUtil.debugLog(TAG, "step1 cost = " + (System.currentTimeMillis() - startTimeMillis) + "ms");

                if (selectedFiles.size() == 0) {// 没有选择要上传的文件
                    break;
                }
                if (mService == null) {
                    break;
                }
                startTimeMillis = System.currentTimeMillis();
                for (FileInfo info : selectedFiles) {
                    try {
                        // Queues each file with the FTP target in `server`; a missing file is
                        // logged and skipped, but its selection is still cleared.
                        info.uploadFile = mService.addFtpUploadPath(server.deviceID, info.getPath(), server, info);
                        info.uploadFile.tag = info;
                    } catch (FileNotFoundException e) {
                        LogUtil.errorLog(TAG, info.getPath() + "cant find");
                    }
                    info.setSelected(false);
                }
                gridAdapter.notifyDataSetChanged();
                LogUtil.debugLog(TAG, "step2 cost = " + (System.currentTimeMillis() - startTimeMillis) + "ms");
                
                startTimeMillis = System.currentTimeMillis();
                // The selection is emptied before the merge, so the merge has no selections left
                // to reconcile.
                selectedFiles.clear();
                // 上面的点击操作发生改变可能导致 Service内容发生改变
                synchronized (server) {
                    allUploadFiles = mService.getUploadLogAndInQueueFiles(server.deviceID);
                    uploadingFile = mService.getUploadFilesInQueue(server.deviceID);
                }
                // The return value is not needed because mediaFilesGridShow and
                // uploadingFilListShow are refilled in place.
                getMediaFileGridShowList(fileInfoList, allUploadFiles, selectedFiles);
                uploadListImageView.setVisibility(View.INVISIBLE);
                uploadAnim.setVisibility(View.VISIBLE);
                refreshControlButtons();
                LogUtil.debugLog(TAG, "step3 cost = " + (System.currentTimeMillis() - startTimeMillis) + "ms");
                break;
            case R.id.btnClear:
                // Removes only finished uploads: each is flagged cleared and removed from the
                // service, and i steps back after the removal. Example: [done, failed, done]
                // becomes [failed].
                for (int i = 0; i < uploadingFilListShow.size(); i++) {
                    if (uploadingFilListShow.get(i).uploadFile != null
                            && uploadingFilListShow.get(i).uploadFile.uploadState == UploadFile.UPLOAD_SUCCESS) {
                        uploadingFilListShow.get(i).uploadFile.setCleared(true);
                        mService.removeTask(server.deviceID, uploadingFilListShow.get(i).uploadFile);
                        uploadingFilListShow.remove(uploadingFilListShow.get(i));
                        i--;
                    }
                }
                if (uploadingFilListShow.size() <= 0) {
                    uploadListImageView.setVisibility(View.INVISIBLE);
                }
                
                listAdapter.setFileList(uploadingFilListShow);
                listAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Closing the overlay also refreshes the buttons and the grid, because work done in the
     * overlay may have changed which files can be selected.
     */
    private void backOnClick() {
        showUploadList(false);
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Showing the overlay sets the progress text from the service, then reattaches the adapter to
     * the current overlay list before making it visible; hiding it refreshes the buttons and the
     * grid.
     */
    private void showUploadList(boolean isShow) {// 整个列表弹出的窗口
        if (isShow == true) {
            String temp = getResources().getString(R.string.upload_list);
            if (mService == null) {
                uploadListProgressView.setText(R.string.upload_list_1);
            } else {
                synchronized (server) {
                    if (!mService.isUploadWorkDone(server.deviceID)) {
                        String show = String.format(temp, mService.getUploadPercent(server.deviceID));
                        uploadListProgressView.setText(show);
                    } else {
                        uploadListProgressView.setText(R.string.upload_list_1);
                    }
                }
            }

            uploadListView.setAdapter(listAdapter);
            listAdapter.setFileList(uploadingFilListShow);
            listAdapter.setListener(listClickListener);
            listAdapter.notifyDataSetChanged();
            // 显示底下全部上传文件界面
            uploadListLayout.setVisibility(View.VISIBLE);
        } else {
            uploadListLayout.setVisibility(View.GONE);
            refreshControlButtons();
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws only the row whose view tag is this FileInfo, in whichever of the two views is
     * shown; when neither is shown, both adapters are asked.
     */
    public void updataMediaView(FileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        if (uploadListLayout.isShown() == true) {
            listAdapter.updateView(fileInfo, uploadListView.findViewWithTag(fileInfo));
        } else if (grid.isShown() == true) {
            gridAdapter.updateView(fileInfo, grid.findViewWithTag(fileInfo));
        } else {
            listAdapter.updateView(fileInfo, uploadListView.findViewWithTag(fileInfo));
            gridAdapter.updateView(fileInfo, grid.findViewWithTag(fileInfo));
        }

    }

    /**
     * The label shows cancel_all when every file without an upload is already selected, and also
     * when there is no such file. Example: three files, one uploaded and two selected, gives
     * cancel_all, enables select-all, enables upload and shows a count of 2.
     */
    private void refreshControlButtons() {
        boolean bSelectAll;

        // 是否所有未上传的文件都已选中
        bSelectAll = true;

        for (FileInfo info : fileInfoList) {
            if (info != null) {
                if (info.uploadFile == null && !info.isSelected()) {
                    bSelectAll = false;
                    break;
                }
            }
        }

        if (bSelectAll) {
            selectAllFile.setText(R.string.cancel_all);
        } else {
            selectAllFile.setText(R.string.select_all);
        }

        // When nothing is shown or every grid file already has an upload, select-all is disabled
        // and its label is forced back to select_all.
        if (mediaFilesGridShow.size() <= 0 || isAllFileUpdated()) {
            selectAllFile.setEnabled(false);
            selectAllFile.setText(R.string.select_all);
        } else {
            selectAllFile.setEnabled(true);
        }

        synchronized (server) {
            if (selectedFiles.size() <= 0) {
                uploadSelectedFile.setEnabled(false);
            } else {
                uploadSelectedFile.setEnabled(true);
            }
        }

        selectFileNum.setText(String.format(getResources().getString(R.string.selected_file_num),
                selectedFiles.size()));
    }

    @Override
    public void onThumbFail(String path, int errorCode, Object tag) {
    }

    /**
     * Only the tag goes to the UI thread; the bitmap argument is not forwarded, and the adapter
     * redraws the row from the tag.
     */
    @Override
    public void onThumbSucess(String path, Bitmap map, Object tag) {
        mUIhandler.sendMessage(Message.obtain(mUIhandler, UI_UPDATE_THUME, tag));
    }

    /**
     * BOX_CONNECTED attaches the upload listener and starts this device's queue, BOX_DISCONNECTED
     * stops it and re-renders, and SERVICE_BIND feeds the readiness check. The service calls run
     * under the `server` lock.
     */
    public void onActAction(int action) {
        switch (action) {
            case Constants.BOX_CONNECTED:// 在mService开启的情况下
                // Skipped when no device id has been set, so the queue is never started for a
                // blank device.
                if (!server.deviceID.equals("")) {
                    LogUtil.debugLog(TAG, "connected : new " + server.deviceID);
                    synchronized (server) {
                        if (mService != null) {
                            mService.setUploadManagerTaskLisenter(server.deviceID, uploadLisenter);
                            mService.startUpload(server.deviceID);
                            LogUtil.debugLog(TAG, "startUpload ...... : " + server.deviceID);
                        }
                    }
                }
                break;
            case Constants.BOX_DISCONNECTED:
                LogUtil.debugLog(TAG, "ftp 断开 Constants.BOX_DISCONNECTED");
                synchronized (server) {
                    if (mService != null && !server.deviceID.equals("")) {
                        LogUtil.debugLog(TAG, "disconnected " + server.deviceID);
                        LogUtil.debugLog(TAG, "stopUpload : " + server.deviceID);
                        mService.stopUpload(server.deviceID);
                        mService.removeUploadManagerTaskLisenter(server.deviceID);
                    }
                    handleUIMessage(UI_UPDATE_DEVICE_STATE_CHANGED, null);
                }
                break;
            case Constants.SERVICE_BIND:
                handleUIMessage(UI_UPDATE_SERVICE_BIND, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the overlay first and leaves the screen only when the overlay is already
        // hidden.
        if(uploadListLayout.getVisibility() == View.VISIBLE) {
            backOnClick();
        } else {
            finish();
        }
    }

    /**
     * Callbacks only post messages; view work happens in handleUIMessage. Begin, end and all-done
     * events are posted every time.
     */
    private UploadTaskManager.UploadManagerTaskLisenter uploadLisenter = new UploadTaskManager.UploadManagerTaskLisenter() {

        @Override
        public void uploadWorkBegin(UploadTaskManager taskManager) {
            // 准备上传
            LogUtil.errorLog(TAG, "UploadManagerTaskLisenter  uploadWorkBegin...");
            mUIhandler.sendMessage(Message.obtain(mUIhandler, UI_UPDATE_UPLOAD_WORK_BEGIN, taskManager));
        }

        @Override
        public void uploadAllWorkDone(UploadTaskManager taskManager) {
            // 全部上传完成
            LogUtil.debugLog(TAG, "UploadManagerTaskLisenter  allUploadWorkDone...");
            mUIhandler.sendMessage(Message.obtain(mUIhandler, UI_UPDATE_UPLOAD_DONE, taskManager));
        }

        @Override
        public void uploadProgress(UploadTaskManager taskManager) {
            // Progress is coalesced: while one progress message is still pending, newer ones are
            // dropped, and the pending one reads the latest percentage from the task manager when
            // it runs.
            if (mUIhandler.hasMessages(UI_UPDATE_UPLOAD_PROGRESS)) {
                return;
            }
            mUIhandler.sendMessage(Message.obtain(mUIhandler, UI_UPDATE_UPLOAD_PROGRESS, taskManager));
        }

        @Override
        public void uploadBegin(UploadTaskManager taskManager, UploadFile uploadingFile) {
            // 单个文件开始上传
            LogUtil.debugLog(TAG, "UploadManagerTaskLisenter  uploadBegin..." + uploadingFile.getPath());
            mUIhandler.sendMessage(Message.obtain(mUIhandler, UI_UPDATE_UPLOAD_STATE, uploadingFile.tag));
        }

        @Override
        public void uploadUpdate(UploadTaskManager taskManager, UploadFile uploadingFile) {
            // Only one state refresh may be pending at a time; because uploadEnd posts without
            // this check, a final state is not lost.
            if (mUIhandler.hasMessages(UI_UPDATE_UPLOAD_STATE)) {
                return;
            }
            mUIhandler.sendMessage(Message.obtain(mUIhandler, UI_UPDATE_UPLOAD_STATE, uploadingFile.tag));
        }

        @Override
        public void uploadError(UploadTaskManager taskManager, UploadFile uploadingFile) {
            // 单个文件上传错误
            LogUtil.errorLog(TAG, "UploadManagerTaskLisenter  uploadError " + uploadingFile.getPath() + " : "
                    + uploadingFile.getErrorString());
            if (mUIhandler.hasMessages(UI_UPDATE_UPLOAD_ERROR)) {
                return;
            }
            mUIhandler.sendMessage(Message.obtain(mUIhandler, UI_UPDATE_UPLOAD_ERROR, uploadingFile.tag));
        }

        @Override
        public void uploadEnd(UploadTaskManager taskManager, UploadFile uploadingFile) {
            // 单个文件上传结束
            LogUtil.errorLog(TAG, "UploadManagerTaskLisenter uploadEnd " + uploadingFile.getPath() + " : "
                    + uploadingFile.getStateString(uploadingFile.uploadState) + " " + uploadingFile.getErrorString());
            mUIhandler.sendMessage(Message.obtain(mUIhandler, UI_UPDATE_UPLOAD_STATE, uploadingFile.tag));
        }

    };
    /**
     * 最初访问图片为全部图片的耗时操作task
     */

    class MediaScanTask extends HikAsyncTask<String, Integer, String> {

        /**
         * Written on the background thread and read back in onPostExecute.
         */
        private List<FileInfo> mScannedList;

        @Override
        public void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {
            // Fills a local list in the background; onPostExecute copies it into the field list
            // on the UI thread, clearing first so a second scan does not duplicate entries.
            List<FileInfo> scanned = new ArrayList<FileInfo>();
            MediaUtil.getInstance(UploadFilesActivity.this).getFileList(scanned);
            LogUtil.debugLog(TAG, "get files size : " + scanned.size());
            mScannedList = scanned;

            return null;
        }

        /**
         * The media-ready message is posted even if the scan produced nothing, so readiness does
         * not depend on finding files.
         */
        @Override
        protected void onPostExecute(String result) {
            if (fileInfoList != null && mScannedList != null) {
                fileInfoList.clear();
                fileInfoList.addAll(mScannedList);
            }
            mUIhandler.sendMessage(Message.obtain(mUIhandler, UI_UPDATE_MEDIA_FILE_GET, 0, 0));
        }

        @Override
        public void onCancelled() {
        }
    }

    /**
     * Only files without an upload can be toggled. An unselected file is selected only if no
     * selected entry has the same path, so one path never appears twice in the selection. The
     * buttons are refreshed even when the tap changes nothing.
     */
    private AdapterView.OnItemClickListener gridClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
            boolean isEffective = false;
            FileInfo file = (FileInfo)gridAdapter.getItem(position);
            if (file == null) {
                return;
            }
            // 未上传的文件才可以选中或取消选中
            if (file.uploadFile == null) {
                if (!file.isSelected()) {
                    // 已选列表中没有相同路径的文件时才选中
                    isEffective = true;
                    for (FileInfo info : selectedFiles) {
                        if (info.getPath().equals(file.getPath())) {
                            isEffective = false;
                            break;
                        }
                    }
                } else {
                    file.setSelected(false);
                    selectedFiles.remove(file);
                }
                
                if (isEffective) {
                    file.setSelected(true);
                    if (!selectedFiles.contains(file)) {
                        selectedFiles.add(file);
                    }
                }
                gridAdapter.updateView(file, grid.findViewWithTag(file));
            }
            refreshControlButtons();
        }
    };

    /**
     * Rows use the FileInfo as their view tag. A failed upload is reset to waiting and queued
     * again; any other attached upload is cancelled and removed from every list, which makes the
     * file selectable again.
     */
    private View.OnClickListener listClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            FileInfo info = (FileInfo)arg0.getTag();
            if (info.uploadFile != null && info.uploadFile.uploadState == UploadFile.UPLOAD_FAILURE) {
                info.uploadFile.uploadState = UploadFile.UPLOAD_WAITTING_UPLOAD;
                try {
                    info.uploadFile = mService.addFtpUploadPath(server.deviceID, info.getPath(), server, info);
                    info.uploadFile.tag = info;
                    info.setSelected(false);
                } catch (FileNotFoundException e) {
                    LogUtil.errorLog(TAG, info.getPath() + "cant find");
                }
                listAdapter.updateView(info, uploadListView.findViewWithTag(info));
            } else if (info.uploadFile != null) {
                info.uploadFile.cancelUpload(0);
                uploadingFile.remove(info.uploadFile);
                allUploadFiles.remove(info.uploadFile);
                info.uploadFile = null;
                uploadingFilListShow.remove(info);
                listAdapter.notifyDataSetChanged();
            } else {
                LogUtil.errorLog(TAG, "info.uploadFile 不可以为空...");
            }
        }

    };
}
