/*
 * Shows the detail page of one non-video device, found in DeviceManager by the ID in the launch
 * intent, with its picture, an alarm-mode switch, a siren-off button and a list of the devices,
 * cameras and detectors linked to it. onCreate binds the views, resolves the device and starts a
 * load of that list: getIpcs for W2D and WLB models, GetAssociatedDeviceTask for the rest. Both
 * loads refill the shared mDevices, mDetectors and mCameras lists that the adapter reads, and
 * onActivityResult and onResume patch or reload them when other pages return. A TimerManage
 * countdown started after an association shows a spinning counter through onTimgerChanged and
 * onFinished; while isAssociating is set, each finished task load schedules another one two
 * seconds later. Alarm changes go through SetDefenceModeTask, and a SIM PIN dialog is offered at
 * start when the device's 4G status asks for unlocking.
 */
package com.oblatix.devicemgt;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.oblatix.devicelist.w2s.RouteConfigWebviewAcitivity;
import com.oblatix.devicelist.w2s.RouterConfigWifiActivity;
import com.oblatix.devicemgt.operatorsetting.OperatorSettingContract;
import com.oblatix.devicemgt.operatorsetting.OperatorSettingPresenter;
import com.oblatix.devicemgt.safemode.DeviceDefenceSettingActivity;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.oblatix.fileupdate.UploadFilesActivity;
import com.oblatix.util.ActivityUtils;
import com.videogo.add.qrcode.CaptureActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.common.HikHandler;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.device.PeripheralInfo;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.devicemgt.RelatedDeviceInfoCtrl;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.ExtraException;
import com.videogo.exception.InnerException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.permission.PermissionHelper;
import com.videogo.pre.http.api.v3.DeviceApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.device.RelatedIpcInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.restful.model.devicemgr.DeviceStatusPINInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.ExSwitch;
import com.videogo.widget.PinnedSectionListView;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.dialog.EZDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so the page can be opened by path as well as through
 * lunch. The class is both the OperatorSettingContract view for its presenter, which answers the
 * SIM PIN check, and the listener for TimerManage countdown ticks.
 */
@Route(path = "/main/NonVideoDeviceInfoActivity", extras = 5)
public class NonVideoDeviceInfoActivity extends BaseActivity<OperatorSettingContract.Presenter> implements
        TimerManage.TimerChangedListener, OperatorSettingContract.View {
    private static final String TAG = "NonVideoDeviceInfoActivity";

    /**
     * Request codes for startActivityForResult. In onActivityResult, DETECTOR, DEVICE and CAMERA
     * patch a single list entry in place; ADD_PROBE and DEVICESETTING reload the whole linked
     * list; ASSOCIATE also starts the association countdown.
     */
    public static final int REQUEST_CODE_DETECTOR = 2;
    public static final int REQUEST_CODE_CAMERA = 5;
    public static final int REQUEST_CODE_DEVICESETTING = 6;

    public static final int REQUEST_CODE_DEVICE = 1;

    /* 跳转到扫描页面添加设备 */
    public static final int REQUEST_CODE_ADD_PROBE = 3;
    public static final int REQUEST_CODE_ADD_IPC = 4;
    public static final int REQUEST_CODE_ASSOCIATE = 7;//菜单关联设备页面


    /**
     * Posts the delayed reload that GetAssociatedDeviceTask schedules while an association is
     * running.
     */
    private HikHandler mHandler;
    @BindView(R.id.siren_off_layout)
    RelativeLayout mSirenOffLayout;
    @BindView(R.id.siren_off_img)
    ImageView mSirenOffImg;
    @BindView(R.id.siren_off_progress)
    ProgressBar mSirenOffProgress;
    private PinnedSectionListView mAssociatedDeviceListView;
    private AssociatedDeviceListAdapter mAdapter;
    private TextView mNoAssociatedDeviceTextView;
    private View mNoAssociatedDeviceTip;
    private TitleBar mTitleBar;
    private FrameLayout mDeviceBgLayout;
    private ViewGroup mUploadLayout;
    private Button mUploadButton;
    /**
     * The device shown here. If initData cannot find it, the activity finishes, and each later
     * init step returns early on null.
     */
    private DeviceInfoEx mDevice;

    /**
     * These three lists are handed to the adapter in initData and are refilled in place rather
     * than replaced; every change is followed by notifyDataSetChanged.
     */
    private List<PeripheralInfo> mDetectors = new ArrayList<PeripheralInfo>();
    private List<DeviceInfoEx> mDevices = new ArrayList<DeviceInfoEx>();
    private List<CameraInfoEx> mCameras = new ArrayList<CameraInfoEx>();
    /**
     * Holds the last non-null device list from GetAssociatedDeviceTask and is passed to
     * AddIpcActivity as the devices that are already added. getIpcs does not update it.
     */
    private List<DeviceInfoEx> mRelatedDevices = new ArrayList<DeviceInfoEx>();

    @BindView(R.id.offline_tv)
    TextView offlineTv;
    @BindView(R.id.add_device)
    ImageView addDevice;
    private DeviceManager mDeviceManager;
    private Button associationBtn;
    private Button stopAssBtn;
    private ExSwitch mModeSwitch;
    /**
     * Screen width in pixels, read once in initData; setDeviceBgDrawable uses it to scale the
     * picture frame's height.
     */
    private int mScreenWidth;
    private DeviceModel mDeviceModel;
    private PopupWindow mChooseAssociatePagePopup;
    private RelativeLayout speedUpLayout;
    private ImageView speedUpIv;
    private TextView speedUpText;
    private TextView assText;
    private ObjectAnimator rotateAnimator;
    /**
     * True from the first countdown tick, or from an OK association result, until onFinished or
     * onDestroy. While it is true, deviceAdd refuses a new association and each finished
     * GetAssociatedDeviceTask queues another reload.
     */
    private boolean isAssociating = false;
    /**
     * Computed once in initData by getSupportCloudType and passed to CameraSettingActivity when a
     * linked camera is tapped.
     */
    private int supportType;
    public static final int MULTI_NOT_SUPPORT_HISTORY = 1;
    public static final int MULTI_NOT_SUPPORT_CLOUD_HISTORY = 2;
    public static final int MULTI_SUPPORT_CLOUD_HISTORY = 3;

    /**
     * Starts this page for one device; the extra key must match the one initData reads.
     */
    public static void lunch(Context context, String deviceId) {
        Intent intent = new Intent(context, NonVideoDeviceInfoActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceId);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. ButterKnife.bind fills the annotated views before anything touches
        // them. The presenter is set before showPin can call getPresenter. initData must run
        // before the title bar, views and listeners, because they read mDevice, mDeviceModel and
        // mAdapter. If initData calls finish(), those steps and check4GNetWorkClicked all return
        // on the null device.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.non_video_device_info_page);
        ButterKnife.bind(this);
        setPresenter(new OperatorSettingPresenter(this, this));
        findViews();
        initData();
        initTitleBar();
        initViews();
        setListner();
        check4GNetWorkClicked();
    }

    @Override
    public void onTimgerChanged(final int time) {
        // All view changes are posted to the UI thread. A rotateAnimator is built only when none is
        // running, and each tick marks the page as associating.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The device picture is cleared while the countdown is shown and comes back in
                // onFinished.
                mDeviceBgLayout.setBackgroundDrawable(null);
                speedUpLayout.setVisibility(View.VISIBLE);
                assText.setVisibility(View.VISIBLE);
                stopAssBtn.setVisibility(View.VISIBLE);
                // The tick value is shown exactly as TimerManage sends it.
                speedUpText.setText(String.valueOf(time));
                associationBtn.setVisibility(View.GONE);
                if (rotateAnimator == null || !rotateAnimator.isRunning()) {
                    rotateAnimator = ObjectAnimator.ofFloat(speedUpIv, "rotation", 0, 360);
                    // One full turn every 2000 ms, restarted without end and at linear speed, so
                    // the icon spins steadily until onFinished ends it.
                    rotateAnimator.setDuration(2000);
                    rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    rotateAnimator.setInterpolator(new LinearInterpolator());
                    rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
                    rotateAnimator.start();
                }
                isAssociating = true;
            }
        });

    }

    @Override
    public void onFinished() {
        // Undoes everything onTimgerChanged set: it restores the picture and frame height, hides
        // the countdown, shows the association button again, ends the animator and clears
        // isAssociating. Clearing the flag also stops the delayed reload loop in
        // GetAssociatedDeviceTask.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setDeviceBgDrawable(getResources().getDrawable(mDeviceModel.getDetailDrawableResId()));
                speedUpLayout.setVisibility(View.GONE);
                assText.setVisibility(View.GONE);
                stopAssBtn.setVisibility(View.GONE);
                associationBtn.setVisibility(View.VISIBLE);
                if (rotateAnimator != null) {
                    rotateAnimator.end();
                }
                isAssociating = false;
            }
        });
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mDeviceBgLayout = (FrameLayout) findViewById(R.id.device_bg_layout);
        mModeSwitch = (ExSwitch) findViewById(R.id.mode_switch);
        mUploadLayout = (ViewGroup) findViewById(R.id.upload_layout);
        mUploadButton = (Button) findViewById(R.id.upload_button);
        mAssociatedDeviceListView = (PinnedSectionListView) findViewById(R.id.associated_device_list);
        mNoAssociatedDeviceTip = findViewById(R.id.no_associated_device_tip);
        mNoAssociatedDeviceTextView = (TextView) findViewById(R.id.text_no_device);
        associationBtn = (Button) findViewById(R.id.associated_button);
        speedUpLayout = (RelativeLayout) findViewById(R.id.speed_up_layout);
        speedUpIv = (ImageView) findViewById(R.id.speed_up_iv);
        speedUpText = (TextView) findViewById(R.id.speed_text);
        assText = (TextView) findViewById(R.id.associate_text);
        stopAssBtn = (Button) findViewById(R.id.stop_ass_button);

        // The countdown views start hidden and appear only when the first tick arrives.
        speedUpLayout.setVisibility(View.GONE);
        assText.setVisibility(View.GONE);
        stopAssBtn.setVisibility(View.GONE);

        if (rotateAnimator != null) {
            rotateAnimator.end();
        }
    }

    private void initData() {
        mHandler = new HikHandler(this);
        mDeviceManager = DeviceManager.getInstance();
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // Same extra key that lunch and the other pages of this app use for the device ID.
        String deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        mDevice = mDeviceManager.getDeviceInfoExById(deviceId);
        // For an unknown ID the page closes. Android then skips onStart and onResume and goes
        // straight to onDestroy, so the unguarded mDevice uses in onResume are not reached.
        if (mDevice == null) {
            finish();
            return;
        }
        // Must run after mDevice is set; for a null device it would give
        // MULTI_NOT_SUPPORT_HISTORY.
        supportType = getSupportCloudType();
        mDeviceModel = mDevice.getEnumModel();
        mAdapter = new AssociatedDeviceListAdapter(this, mDevice, mCameras, mDevices, mDetectors);
        mAdapter.setShowNextImg(true);
        // 请求关联设备
        if (mDevice.getEnumModel() == DeviceModel.W2D || mDevice.getEnumModel() == DeviceModel.WLB) {
            // W2D and WLB get their linked cameras from a REST call; every other model uses the
            // task, which picks by model what to query.
            getIpcs();
        } else {
            new GetAssociatedDeviceTask().execute(mDevice.getDeviceID());
        }
    }

    /**
     * Starts at MULTI_NOT_SUPPORT_CLOUD_HISTORY (2). A null device gives 1. A device gives 3 only
     * when it supports V17, cloud is not disabled locally, it is not shared, and it reports both
     * support-cloud and support-cloud-version as 1. For example, a shared device stays at 2
     * whatever its cloud flags are.
     */
    private int getSupportCloudType() {
        int type = MULTI_NOT_SUPPORT_CLOUD_HISTORY;
        if (mDevice == null) {
            type = MULTI_NOT_SUPPORT_HISTORY;
        } else if (mDevice.isSupportV17()
                && !LocalInfo.getInstance().isCloudDisabled() && !mDevice.isShared()) {
            if (mDevice.getSupportCloud() == 1 && mDevice.getSupportCloudVersion() == 1) {
                type = MULTI_SUPPORT_CLOUD_HISTORY;
            }
        }
        return type;
    }

    private void initTitleBar() {
        if (mDevice == null)
            return;
        // Sets the title before the buttons; onResume calls it again so a rename made on a
        // settings page shows up.
        refreshTitleName();
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Protection mode 2 opens the defence settings page without a result, so the refresh flag
        // is set and onResume reloads the list on return. Every other value opens general device
        // settings for a result, and an OK result reloads through onActivityResult.
        if (mDevice.getSupportProtectionMode() == 2) {
            mTitleBar.addRightButton(R.drawable.common_title_setup_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalInfo.getInstance().needRefreshRelatedDevices = true;
                    Intent intent = new Intent(NonVideoDeviceInfoActivity.this, DeviceDefenceSettingActivity.class);
                    intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
                    startActivity(intent);
                }
            });
        } else {
            mTitleBar.addRightButton(R.drawable.common_title_setup_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HikStat.onEvent(HikAction.ACTION_MOREINFO_setting);
                    Intent intent = new Intent(NonVideoDeviceInfoActivity.this, DeviceSettingActivity.class);
                    intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
                    startActivityForResult(intent, REQUEST_CODE_DEVICESETTING);
                }
            });
        }
    }

    private void refreshTitleName() {
        // R1 and R2 share one fixed series title and N1 has its own; every other model shows the
        // user-set device name.
        switch (mDeviceModel) {
            case R1:
            case R2:
                mTitleBar.setTitle(R.string.r_series_device_name);
                break;
            case N1:
                mTitleBar.setTitle(R.string.n_series_device_name);
                break;
            default:
                mTitleBar.setTitle(mDevice.getDeviceName());
                break;
        }
    }

    private void initViews() {

        if (mDevice == null) {
            return;
        }

        // The picture goes in first, so the frame already has its scaled height before the other
        // overlays are placed in it.
        setDeviceBgDrawable(getResources().getDrawable(mDeviceModel.getDetailDrawableResId()));

        if (mDeviceModel == DeviceModel.R1) {
            // Only R1 changes the upload row here, and it is shown only when the device is online
            // and supports cloud file upload; other models keep the layout's own visibility.
            mUploadLayout.setVisibility(mDevice.isOnline() && mDevice.getSupportUploadCloudFile() == 1 ? View.VISIBLE : View.GONE);
        }
        //报警开关
        if (mDevice.isOnline() && mDevice.getSupportProtectionMode() > 0) {
            // The switch index is set from the stored mode before the switch is shown, so it never
            // appears briefly at a stale position. setListner attaches the switch listener only if
            // the switch is visible at that point.
            setDefenceMode();
            mModeSwitch.setVisibility(View.VISIBLE);
        } else {
            mModeSwitch.setVisibility(View.GONE);
        }
        mAssociatedDeviceListView.setAdapter(mAdapter);
        // The same three-part condition decides, in setListner and onDestroy, whether this page
        // registers for and unregisters from TimerManage ticks.
        associationBtn.setVisibility(
                mDevice.getSupportRelationCamera() == 1 && mDevice.getEnumModel() != DeviceModel.W2D && mDevice.getEnumModel() != DeviceModel.WLB ?
                        View.VISIBLE : View.GONE);
        //消音按钮
        if (mDevice.isOnline() && (mDevice.getEnumModel() == DeviceModel.A1S
                || mDevice.getEnumModel() == DeviceModel.W2D
                || mDevice.getEnumModel() == DeviceModel.WLB)) {
            // The siren-off button is shown only for online A1S, W2D and WLB devices; it calls
            // stopWhistle.
            mSirenOffLayout.setEnabled(mDevice.isOnline());
            //A1S消音按钮调整图标的位置
            if (mDevice.getEnumModel() == DeviceModel.A1S) {
                // Casting to FrameLayout.LayoutParams assumes the siren button sits directly in a
                // FrameLayout. For A1S the button is pinned to the top-right corner with 10 dp
                // margins.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mSirenOffLayout.getLayoutParams();
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                lp.topMargin = Utils.dp2px(this, 10);
                lp.rightMargin = Utils.dp2px(this, 10);
                mSirenOffLayout.setLayoutParams(lp);
            }
            mSirenOffLayout.setVisibility(View.VISIBLE);
        } else {
            mSirenOffLayout.setVisibility(View.GONE);
        }
        //设备在线状态
        offlineTv.setVisibility(mDevice.isOnline() ? View.GONE : View.VISIBLE);
    }

    private void setListner() {
        if (mDevice == null) {
            return;
        }
        if (mDevice.getSupportRelationCamera() == 1 && mDevice.getEnumModel() != DeviceModel.W2D && mDevice.getEnumModel() != DeviceModel.WLB) {
            // Registered here and removed in onDestroy under the same condition, so only pages
            // that can show the association countdown receive ticks.
            TimerManage.getInstance().registListener(this);
        }
        mUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NonVideoDeviceInfoActivity.this, UploadFilesActivity.class);
                intent.putExtra("device_serial", mDevice.getDeviceID());

                startActivity(intent);
            }
        });
        //关联设备按钮
        associationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HikStat.reportEvent(1400018);
                Intent intent = new Intent(NonVideoDeviceInfoActivity.this, AssociationDescribeActivity.class);
                intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
                startActivityForResult(intent, REQUEST_CODE_ASSOCIATE);
            }
        });
        //消音按钮
        mSirenOffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopWhistle();
            }
        });
        //列表
        mAssociatedDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows with no item, if the adapter returns one, are ignored and are not counted
                // in the click statistic.
                Object item = adapterView.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                HikStat.onEvent(HikAction.ACTION_MOREINFO_linkclick);
                //区分类型
                if (item instanceof DeviceInfoEx) {
                    // A fresh entry is looked up in DeviceManager by ID. If it is cached and is
                    // offline or has a sleep status other than 1, its settings page opens. If it
                    // is online with sleep status 1, the tap does nothing. If it is not cached,
                    // GetDeviceInfoTask loads it first and repeats this check.
                    DeviceInfoEx device = (DeviceInfoEx) item;
                    DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(device.getDeviceID());
                    if (deviceInfoEx != null) {
                        if (!deviceInfoEx.isOnline() || deviceInfoEx.getDeviceSleepStatus() != 1) {
                            Intent intent = new Intent(NonVideoDeviceInfoActivity.this, DeviceSettingActivity.class);
                            intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", device.getDeviceID());
                            startActivityForResult(intent, REQUEST_CODE_DEVICE);
                            return;
                        }
                    } else {
                        new GetDeviceInfoTask().execute(device.getDeviceID());
                        return;
                    }
                } else if (item instanceof CameraInfoEx) {
                    // A camera is identified by its device serial together with its channel
                    // number; onActivityResult matches the returned camera on both.
                    CameraInfoEx camera = (CameraInfoEx) item;
                    Intent intent = new Intent(NonVideoDeviceInfoActivity.this, CameraSettingActivity.class);
                    intent.putExtra("com.mculaviewone.EXTRA_SUPPORT_FLAG", supportType);
                    intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", camera.getDeviceSerial());
                    intent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", camera.getChannelNo());
                    // Tells the camera settings page whether the parent is a W2S, which is set
                    // explicitly in both cases.
                    if (mDeviceModel != null && mDeviceModel == DeviceModel.W2S) {
                        intent.putExtra("IS_W2S", true);
                    } else {
                        intent.putExtra("IS_W2S", false);
                    }
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                } else if (item instanceof PeripheralInfo) {
                    PeripheralInfo detector = (PeripheralInfo) item;
                    Intent intent = new Intent(NonVideoDeviceInfoActivity.this, DetectorSettingActivity.class);
                    // The detector travels as a parcelable and comes back under the same key in
                    // the REQUEST_CODE_DETECTOR result.
                    intent.putExtra("com.mculaviewone.EXTRA_DETECTOR_INFO", detector);
                    startActivityForResult(intent, REQUEST_CODE_DETECTOR);
                }
            }
        });
        //添加图标
        mAdapter.setOnClickListener(new AssociatedDeviceListAdapter.OnClickListener() {
            @Override
            public void onDeviceAddClick(BaseAdapter parent, View view) {
                deviceAdd();
            }
        });
        //报警功能
        if (mModeSwitch.getVisibility() == View.VISIBLE) {
            mModeSwitch.onSwitchListener = new ExSwitch.OnSwitchListener() {
                @Override
                public void onSwitch(int curIndex, int mode) {
                    // The index becomes a mode through convDefenceModeByIndex. A task runs only on
                    // a real change, with status 1 for the on modes and 0 for off. For example,
                    // index 1 gives mode 16 and status 1, and index 2 gives mode 0 and status 0.
                    int targetMode = convDefenceModeByIndex(curIndex);
                    if (targetMode != mDevice.getDefence()) {
                        new SetDefenceModeTask().execute(targetMode, targetMode != 0 ? 1 : 0);
                    }
                }

                @Override
                public void onDragging() {

                }
            };
        }
        // The add icon can be tapped only while the device is online.
        addDevice.setEnabled(mDevice.isOnline());
        addDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deviceAdd();
            }
        });
    }

    private void deviceAdd() {
        //w2d进入到rn界面
        if (mDevice.getEnumModel() == DeviceModel.W2D) {
            // W2D and WLB are handled before any capability flag is checked: W2D goes to a React
            // Native flow and WLB goes to the association page. The remaining branches are tried
            // in order and the first match wins, so a device that supports both detectors and
            // storage gets the chooser popup.
            RNActivityUtils.startW2DSynC3AStep1(this, mDevice.getDeviceID());
            return;
        }
        if (mDevice.getEnumModel() == DeviceModel.WLB) {
            Intent intent = new Intent(this, AssociationDescribeActivity.class);
            intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
            startActivityForResult(intent, REQUEST_CODE_ASSOCIATE);
            return;
        }
        if (mDevice.getSupportRelatedStorage() == 1 && mDevice.getSupportAddDelDetector() == 1) {
            showChooseAssociatePage();
        } else if (mDevice.getSupportAddDelDetector() == 1) {
            goAddDetector();
        } else if (mDevice.getSupportRelatedStorage() == 1) {
            /* 绑定IPC */
            goAddIpcPage();
        } else if (mDevice.getEnumModel() == DeviceModel.W2S) {
            // The router Wi-Fi page is not started for a result, so this flag makes onResume
            // reload the list when the user returns.
            LocalInfo.getInstance().needRefreshRelatedDevices = true;
            RouterConfigWifiActivity.lunch(this,mDevice.getDeviceID(),RouterConfigWifiActivity.TAGET_PAGE_CONNET_IPC);
        } else if (mDevice.getSupportRelationCamera() == 1) {
            // A second association is blocked while the countdown from the first is running.
            HikStat.reportEvent(1400019);
            if (isAssociating) {
                showToast(R.string.is_associating_hint);
            } else {
                Intent intent = new Intent(this, AssociationDescribeActivity.class);
                intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
                startActivityForResult(intent, REQUEST_CODE_ASSOCIATE);
            }
        } else {
            showToast(R.string.probe_device_not_support);
        }
    }

    protected void showChooseAssociatePage() {
        // The popup and its two click handlers are built once and reused. Each choice dismisses
        // the popup before it navigates.
        if (mChooseAssociatePagePopup == null) {
            View chooseAssociatePage = LayoutInflater.from(this).inflate(R.layout.choose_associate_page, null);

            mChooseAssociatePagePopup = new PopupWindow(chooseAssociatePage, Utils.dp2px(this, 110.0f), Utils
                    .dp2px(this, 92.0f));

            View chooseProbePage = chooseAssociatePage.findViewById(R.id.chooseProbePage);
            View chooseDevicePage = chooseAssociatePage.findViewById(R.id.chooseDevicePage);

            chooseProbePage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mChooseAssociatePagePopup.dismiss();
                    goAddDetector();
                }
            });

            chooseDevicePage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mChooseAssociatePagePopup.dismiss();
                    goAddIpcPage();
                }
            });
        }
        // A background drawable, outside touch and focus are set before each show, so a tap
        // outside the popup or the back key closes it.
        mChooseAssociatePagePopup.setBackgroundDrawable(new BitmapDrawable());
        mChooseAssociatePagePopup.setOutsideTouchable(true);
        mChooseAssociatePagePopup.setFocusable(true);
        // The popup drops below the list's bottom-left corner, moved 65 dp left and 5 dp up.
        mChooseAssociatePagePopup.showAsDropDown(mAssociatedDeviceListView, Utils.dp2px(this, -65.0f), Utils
                .dp2px(this, -5f));
    }

    private void goAddDetector() {
        HikStat.onEvent(HikAction.ACTION_MOREINFO_A1_add_detector);
        // Scanning needs the camera, so the scanner opens only in permissionGranted. Every other
        // permission outcome leaves the page as it is.
        PermissionHelper.requestCameraPermission(this, new PermissionHelper.PermissionListener() {
            @Override
            public void permissionGranted(int requestCode) {
                Intent intent = new Intent(NonVideoDeviceInfoActivity.this, CaptureActivity.class);
                // Only the parent device ID is passed to the scanner. An OK result with data comes
                // back as REQUEST_CODE_ADD_PROBE and reloads the whole list.
                intent.putExtra("a1_device_series", mDevice.getDeviceID());
                startActivityForResult(intent, REQUEST_CODE_ADD_PROBE);

            }

            @Override
            public void permissionRationale(int requestCode) {

            }

            @Override
            public void permissionDenied(int requestCode) {

            }

            @Override
            public void permissionCancel(int requestCode) {

            }

            @Override
            public void permissionSetting(int requestCode) {

            }
        });
    }

    private void goAddIpcPage() {
        Intent intent = new Intent(this, AddIpcActivity.class);
        intent.putExtra("x3_device_serise", mDevice.getDeviceID());
        if (null != mRelatedDevices) {
            // The cast works because mRelatedDevices is the ArrayList created with this activity,
            // and ArrayList implements Serializable.
            intent.putExtra("mAddedDevices", (Serializable) mRelatedDevices);
        }
        startActivityForResult(intent, REQUEST_CODE_ADD_IPC);
    }

    private void setDeviceBgDrawable(Drawable drawable) {
        // 根据drawable的图片大小动态设置父布局的高度
        ViewGroup.LayoutParams lp = mDeviceBgLayout.getLayoutParams();
        // The frame is sized to the screen width with the picture's aspect ratio. Multiplying
        // first keeps integer precision: on a 1080-pixel-wide screen a 750×500 picture gives 1080
        // * 500 / 750 = 720. The picture needs a positive intrinsic width.
        lp.height = mScreenWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        mDeviceBgLayout.setBackgroundDrawable(drawable);
    }

    private void setDefenceMode() {
        if (mDevice == null) {
            return;
        }
        // Mode 8 selects index 0 and mode 16 selects index 1; any other mode, including 0 for off,
        // selects index 2. convDefenceModeByIndex maps these indexes back to 8, 16 and 0.
        switch (mDevice.getDefence()) {
            case 8:
                mModeSwitch.setCurrentIndex(0, false);
                break;
            case 16:
                mModeSwitch.setCurrentIndex(1, false);
                break;
            default:
                mModeSwitch.setCurrentIndex(2, false);
                break;
        }
        // 更新列表报警状态显示
        mAdapter.setDefenceMode(mDevice.getDefence());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, so changes made on settings pages show here without a
        // reload.
        refreshTitleName();//更新标题的显示
        setDefenceMode();//布局中央的防御模式控制
        // Pages started without a result set this shared flag. It is cleared only after the reload
        // has been started, so one return triggers one reload.
        if (LocalInfo.getInstance().needRefreshRelatedDevices) {
            if (mDevice.getEnumModel() == DeviceModel.W2D || mDevice.getEnumModel() == DeviceModel.WLB) {
                getIpcs();
            } else {
                new GetAssociatedDeviceTask().execute(mDevice.getDeviceID());
            }
            LocalInfo.getInstance().needRefreshRelatedDevices = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration condition in setListner.
        if (mDevice != null && mDevice.getSupportRelationCamera() == 1 && mDevice.getEnumModel() != DeviceModel
                .W2D && mDevice.getEnumModel() != DeviceModel.WLB)
            TimerManage.getInstance().unregistListener();
        // Stops the animator and clears isAssociating. A delayed reload still queued on mHandler
        // then returns without starting a task.
        if (rotateAnimator != null) {
            rotateAnimator.end();
        }
        isAssociating = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The patching branches need a result intent. An association result goes to the second
        // branch only when it has no data intent.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_DETECTOR) {
                // Operation 0 changes nothing, 2 replaces the detector and 3 removes it; the
                // detector is matched by channel serial. Any other value just notifies the
                // adapter.
                int oper = data.getIntExtra("com.mculaviewone.EXTRA_OPER", 0);
                if (oper == 0)
                    return;
                PeripheralInfo detector = data.getParcelableExtra("com.mculaviewone.EXTRA_DETECTOR_INFO");
                if (detector == null)
                    return;
                for (int i = 0; i < mDetectors.size(); i++) {
                    if (mDetectors.get(i).getChannelSerial().equals(detector.getChannelSerial())) {
                        if (oper == 2) {
                            mDetectors.set(i, detector);
                        } else if (oper == 3) {
                            mDetectors.remove(i);
                            // After a removal, the empty tip and the add icon are shown only when
                            // all three lists are empty. The tip text depends on whether the
                            // device is online.
                            if (mDetectors.size() == 0 && mDevices.size() == 0 && mCameras.size() == 0) {
                                mNoAssociatedDeviceTip.setVisibility(View.VISIBLE);
                                addDevice.setVisibility(mDevice.isOnline() ? View.VISIBLE : View.GONE);
                                mNoAssociatedDeviceTextView.setText(mDevice.isOnline() ? R.string.w2d_link_add_device_tip : R.string.device_offline_and_no_link_device_tip);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }

            } else if (requestCode == REQUEST_CODE_DEVICE) {
                // A device is matched by ID and replaced in mDevices only; mRelatedDevices keeps
                // the old entry.
                DeviceInfoEx device = data.getParcelableExtra("com.mculaviewone.EXTRA_DEVICE_INFO");
                if (device == null)
                    return;
                for (int i = 0; i < mDevices.size(); i++) {
                    if (mDevices.get(i).getDeviceID().equals(device.getDeviceID())) {
                        mDevices.set(i, device);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                CameraInfoEx camera = data.getParcelableExtra("com.mculaviewone.EXTRA_CAMERA_INFO");
                if (camera == null)
                    return;
                for (int i = 0; i < mCameras.size(); i++) {
                    CameraInfoEx cameraInfo = mCameras.get(i);
                    if (cameraInfo.getChannelNo() == camera.getChannelNo() && cameraInfo.getDeviceSerial().equals(camera.getDeviceSerial())) {
                        mCameras.set(i, camera);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_PROBE || requestCode == REQUEST_CODE_DEVICESETTING) {
                if (mDevice.getEnumModel() == DeviceModel.W2D || mDevice.getEnumModel() == DeviceModel.WLB) {
                    getIpcs();
                } else {
                    new GetAssociatedDeviceTask().execute(mDevice.getDeviceID());
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ASSOCIATE) {
            // For models other than W2D and WLB, the countdown starts at 120 and its ticks arrive
            // through onTimgerChanged. Setting isAssociating here makes the reload below keep
            // polling every two seconds until onFinished.
            if (mDevice.getEnumModel() != DeviceModel.W2D && mDevice.getEnumModel() != DeviceModel.WLB)
                TimerManage.getInstance().startTimer(120, this);
            if (mDevice.getEnumModel() == DeviceModel.W2D || mDevice.getEnumModel() == DeviceModel.WLB) {
                getIpcs();
            } else {
                new GetAssociatedDeviceTask().execute(mDevice.getDeviceID());
            }
            isAssociating = true;
        }
    }

    @Override
    public void simPINLockEnableSuccess() {
        // Called by the presenter after the PIN sent from showPin is accepted.
        showToast(R.string.check_pin_success);
    }

    @Override
    public void simPINLockEnableFail(Throwable throwable, boolean isTipPinError) {
        // The remaining tries are read from the cached device status. At zero or below, the user
        // gets a locked-card notice that cannot be cancelled and must be closed with OK.
        if (mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock() <= 0) {
            EZDialog.Builder builder = new EZDialog.Builder(this);
            builder.cancelable = false;
            builder.setMessage(R.string.sim_card_locked_tip).addButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).showDialog();
            return;
        }
        // A wrong PIN shows the cached count of remaining tries; the other errors are handled only
        // when the throwable is a VideoGoNetSDKException.
        if (isTipPinError) {
            showToast(getResources().getString(R.string.input_sim_pin_error_tip, mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock()));
            return;
        }
        if (throwable instanceof VideoGoNetSDKException) {
            VideoGoNetSDKException e = (VideoGoNetSDKException) throwable;
            int errorCode = e.getErrorCode();
            e.getResultDes();
            // 106002 goes to the shared hardware-error handler. Any other code appears in the
            // generic failure toast.
            switch (errorCode) {
                case 99997:
                    // 会话过期
                    ActivityUtils.handleSessionException(this);
                    break;
                case 106002: {
                    ActivityUtils.handleHardwareError(this, null);
                } break;
                default:
                    showToast(R.string.operational_fail, errorCode);
                    break;
            }
        }
    }

    /**
     * Presenter callbacks for other operator settings; this page takes no action on them.
     */
    @Override
    public void dataRoamingEnableSuccess(int type) {

    }

    @Override
    public void mobileCellularNetworkEnableSuccess(int type) {

    }

    @Override
    public void folwRemindEnable(int type) {

    }

    @Override
    public void setApnInfoSuccess() {

    }

    /**
     * Result of one associated-device load. A list stays null when its type was not queried or
     * when its query ended with error code 99998.
     */
    class ResultData {
        List<CameraInfoEx> cameras;
        List<PeripheralInfo> detectors;
        List<DeviceInfoEx> devices;
    }

    class GetAssociatedDeviceTask extends HikAsyncTask<String, Void, ResultData> {
        private Dialog mWaitDialog;
        /**
         * 100000 stands for no error here; onPostExecute calls onError only when a step has
         * changed it.
         */
        private int mErrorCode = 100000;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(NonVideoDeviceInfoActivity.this);
            mWaitDialog.setCancelable(false);
            // Battery devices load with no spinner. The dialog is still created, so the dismiss in
            // onPostExecute always has an object to work on.
            if (!mDevice.isBatteryDevice())
                mWaitDialog.show();
        }

        @Override
        protected ResultData doInBackground(String... paras) {
            ResultData result = null;
            // With no network, the code is set to 99991 and the null result leaves the current
            // lists untouched.
            if (!ConnectionDetector.isNetworkAvailable(NonVideoDeviceInfoActivity.this)) {
                mErrorCode = 99991;
                return null;
            }

            result = new ResultData();

            boolean queryDevice = false;
            boolean queryDetector = false;
            boolean queryCamera = false;

            // 根据设备型号或关联能力决定需要查询的关联设备类型
            switch (mDeviceModel) {
                // Known models have a fixed set of link types to query. Any other model uses its
                // reported related-device capability: 1 queries devices, 2 detectors, 3 both and 4
                // cameras. Any other value queries nothing, so the result holds three null lists
                // and the empty tip is shown.
                case R1:
                    queryDevice = true;
                    queryDetector = true;
                    break;
                case R2:
                case A1:
                case A1C:
                case A1S:
                case C6T:
                case W3:
                    queryDetector = true;
                    break;
                case N1:
                case X3:
                case X3C:
                    queryDevice = true;
                    break;
                case X4_108P:
                case X4_116P:
                case X5_104T:
                case X5_108T:
                case X5_116T:
                case X2:
                case X5C:
                    queryCamera = true;
                    break;
                default: {
                    switch (mDevice.getSupportRelatedDevice()) {
                        case 1:
                            queryDevice = true;
                            break;
                        case 2:
                            queryDetector = true;
                            break;
                        case 3:
                            queryDevice = true;
                            queryDetector = true;
                            break;
                        case 4:
                            queryCamera = true;
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            // 查询关联的设备
            if (queryDevice) {
                // Error code 99998 is tolerated: the list stays null and the other queries still
                // run. Any other code aborts the whole load and returns null, so one failing query
                // discards the lists that already loaded.
                try {
                    result.devices = RelatedDeviceInfoCtrl.getRelatedDevices(paras[0]);
                } catch (VideoGoNetSDKException e) {
                    if (e.getErrorCode() != 99998) {
                        mErrorCode = e.getErrorCode();
                        return null;
                    }
                }
            }
            // 查询关联的camera
            if (queryCamera) {
                try {
                    result.cameras = RelatedDeviceInfoCtrl.getRelatedCameras(paras[0]);
                } catch (VideoGoNetSDKException e) {
                    if (e.getErrorCode() != 99998) {
                        mErrorCode = e.getErrorCode();
                        return null;
                    }
                }
            }
            // 查询关联的探测器
            if (queryDetector) {
                try {
                    result.detectors = RelatedDeviceInfoCtrl.getRelatedDetectors(paras[0]);
                } catch (VideoGoNetSDKException e) {
                    if (e.getErrorCode() != 99998) {
                        mErrorCode = e.getErrorCode();
                        return null;
                    }
                }
                // 移除自身
                if (result.detectors != null) {
                    for (PeripheralInfo detector : result.detectors) {
                        if (mDevice.getDeviceID().equals(detector.getChannelSerial())) {
                            // The break right after the removal ends the for-each before its
                            // iterator moves on, which avoids a ConcurrentModificationException;
                            // only the first matching entry is removed.
                            result.detectors.remove(detector);
                            break;
                        }
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(ResultData result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();

            // A null result, from a failure, keeps whatever the lists held before.
            if (result != null) {
                // All three lists are cleared before refilling, so a type that was not queried
                // this time ends up empty.
                mDevices.clear();
                mDetectors.clear();
                mCameras.clear();
                // Null lists count as zero. For example, 2 devices, no detector query and 1 camera
                // give a size of 3, and the tip is hidden.
                int size = (result.devices == null ? 0 : result.devices.size())
                        + (result.detectors == null ? 0 : result.detectors.size())
                        + (result.cameras == null ? 0 : result.cameras.size());
                if (size > 0) {
                    if (result.devices != null) {
                        // mRelatedDevices is replaced only when a device list came back, so the
                        // add-IPC page always receives the latest known devices.
                        mRelatedDevices.clear();
                        mRelatedDevices.addAll(result.devices);
                        mDevices.addAll(result.devices);
                    }
                    if (result.detectors != null) {
                        mDetectors.addAll(result.detectors);
                    }
                    if (result.cameras != null) {
                        mCameras.addAll(result.cameras);
                    }
                    mAdapter.notifyDataSetChanged();
                    mNoAssociatedDeviceTip.setVisibility(View.GONE);
                } else {
                    mAdapter.notifyDataSetChanged();
                    mNoAssociatedDeviceTip.setVisibility(View.VISIBLE);
                    addDevice.setVisibility(mDevice.isOnline() ? View.VISIBLE : View.GONE);
                    mNoAssociatedDeviceTextView.setText(mDevice.isOnline() ? R.string.w2d_link_add_device_tip : R.string.device_offline_and_no_link_device_tip);
                }
            }
            // Errors are reported after the list update, so a failed load still shows its toast or
            // handler.
            if (mErrorCode != 100000) {
                onError(mErrorCode);
            }
            // The runnable checks the flag again when it runs, because onFinished or onDestroy may
            // clear it during the two-second wait. Each finished load queues the next one, which
            // gives polling while the countdown runs.
            if (isAssociating) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAssociating) {
                            return;
                        }
                        if (mDevice.getEnumModel() == DeviceModel.W2D || mDevice.getEnumModel() == DeviceModel.WLB) {
                            getIpcs();
                        } else {
                            new GetAssociatedDeviceTask().execute(mDevice.getDeviceID());
                        }

                    }
                }, 2 * 1000);
            }
        }

        protected void onError(int errorCode) {

            // 99997 goes to the session handler and 106002 to the hardware handler; every other
            // code, including 99991 for no network, shows in the query-failure toast.
            switch (errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(NonVideoDeviceInfoActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(NonVideoDeviceInfoActivity.this, null);
                    break;

                default:
                    showToast(R.string.query_related_device_fail, errorCode);
                    break;
            }
        }
    }

    /**
     * Loads a linked device that is not in DeviceManager yet, then applies the same sleep-status
     * check as a list tap before it opens the device's settings.
     */
    class GetDeviceInfoTask extends HikAsyncTask<String, Void, Boolean> {

        private int mErrorCode;
        private String mDeviceId;

        private GetDeviceInfoTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showCancelableWaitDialog();
        }

        @Override
        protected Boolean doInBackground(String... paras) {
            try {
                mDeviceId = paras[0];
                // CameraMgtCtrl.loadCamerasByGroup is called with the device ID; onPostExecute
                // then reads DeviceManager again to see whether the device arrived.
                CameraMgtCtrl.loadCamerasByGroup(paras[0]);
                return true;
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                // An ExtraException leaves mErrorCode at 0, which falls to the silent default
                // case.
                LogUtil.d("non", e.toString() + "," + e.getErrorCode());
            } catch (ExtraException e) {
                LogUtil.d("non", e.toString());
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // The wait dialog is cancelable. If the page is closing or isDialogShowing reports
            // false, the result is dropped and nothing opens.
            if (isFinishing() || !isDialogShowing()) {
                return;
            }
            if (isSuccess) {
                DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(mDeviceId);
                if (deviceInfoEx != null) {
                    // Same rule as the list click: the page opens if the device is offline or its
                    // sleep status is not 1. If it is not in DeviceManager even after loading, the
                    // user is told it cannot be set.
                    if (!deviceInfoEx.isOnline() || deviceInfoEx.getDeviceSleepStatus() != 1) {
                        Intent intent = new Intent(NonVideoDeviceInfoActivity.this, DeviceSettingActivity.class);
                        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceID());
                        startActivityForResult(intent, REQUEST_CODE_DEVICE);
                        return;
                    }
                } else {
                    showToast(R.string.not_support_set);
                }
            } else {
                // 99991 and any other unlisted code fail without a message; 99997 and 106002 go to
                // the shared handlers.
                switch (mErrorCode) {
                    case 99991:
                        break;
                    case 99997:
                        ActivityUtils.handleSessionException(NonVideoDeviceInfoActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(NonVideoDeviceInfoActivity.this, null);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 设置防护状态异步任务。
     */
    class SetDefenceModeTask extends HikAsyncTask<Integer, Void, Boolean> {
        /**
         * 0 means success. Parameters are the target mode (8, 16 or 0) and a status: 1 to turn on,
         * 0 to turn off, 3 after the user confirms the force dialog.
         */
        private int mErrorCode = 0;
        private Dialog mWaitDialog;
        private int mTargetMode, mTargetStatus;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(NonVideoDeviceInfoActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... paras) {
            mTargetMode = paras[0];
            mTargetStatus = paras[1];
            // Network absence is reported as 99991, which onError groups with the network-failure
            // messages.
            if (!ConnectionDetector.isNetworkAvailable(NonVideoDeviceInfoActivity.this)) {
                mErrorCode = 99991;
                return false;
            }

            try {
                // Turning off (mode 0) sends the type of the current mode, so the device is told
                // which mode to leave. For example, going from 8 to off sends AtHome with status
                // 0, and choosing 16 sends OutDoor with status 1.
                DeviceInfoCtrl.getInstance().setDefence(mDevice.getDeviceID(), mDevice.getBelongNo(), mTargetMode == 0 ? getDefenceType(mDevice.getDefence()) : getDefenceType(mTargetMode), mTargetStatus);
                return true;
            } catch (CASClientSDKException e) {
                mErrorCode = e.getErrorCode();
            } catch (InnerException e) {
                mErrorCode = e.getErrorCode();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            mWaitDialog.dismiss();
            if (isSuccess) {
                // On success the new mode is stored and passed to the adapter. On failure
                // setDefenceMode moves the switch back to the stored mode, before onError can
                // offer a forced retry.
                mDevice.setDefence(mTargetMode);
                mAdapter.setDefenceMode(mDevice.getDefence());
            } else {
                setDefenceMode();
            }

            if (mErrorCode != 0) {
                onError(mErrorCode);
            }

            // Each attempt is reported with its error code, success included, as operation type
            // 18, 19 or 20 for modes 8, 16 and 0; other modes are not reported.
            switch (mTargetMode) {
                case 8: {
                    reportDeviceOperationInfo(mDevice, 18, mErrorCode);

                } break;
                case 16: {
                    reportDeviceOperationInfo(mDevice, 19, mErrorCode);
                } break;
                case 0: {
                    reportDeviceOperationInfo(mDevice, 20, mErrorCode);
                }
                break;
            }
        }

        /**
         * 99997 goes to the session handler. 380121 marks the device status 0 and resets the
         * switch. 380123 and 380125 pick a message by online state. 99991 and the 3802xx group
         * pick a network message by target mode. 380134 may offer a forced retry. 380128 and
         * 380131 have fixed handlers, and anything else shows with its code.
         */
        protected void onError(int errorCode) {
            switch (errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(NonVideoDeviceInfoActivity.this);
                    break;
                case 380121:
                    mDevice.setDeviceStatus(0);
                    setDefenceMode();
                    showToast(getText(R.string.realplay_fail_device_not_exist));
                    break;
                case 380123:
                case 380125:
                    if (mDevice.isOnline())
                        showToast(getText(R.string.connect_fail));
                    else
                        showToast(getText(R.string.realplay_fail_device_not_exist));
                    break;
                case 99991:
                case 380203:
                case 380204:
                case 380209:
                case 380212:
                case 380213:
                    if (mTargetMode == 8) {
                        showToast(R.string.alarm_open_athome_fail_network);
                    } else if (mTargetMode == 16) {
                        showToast(R.string.alarm_open_outdoor_fail_network);
                    } else {
                        showToast(R.string.alarm_close_fail_network);
                    }
                    break;
                case 380134:
                    // The force dialog is offered only for a turn-on with normal status. An off
                    // request, or a retry that was already forced with status 3, ends silently,
                    // which stops the dialog from repeating.
                    if (mTargetMode == 0
                            || mTargetStatus == 3) {
                        break;
                    } else {
                        openForceDefenceDialog();
                    }
                    break;
                case 380128:
                    ActivityUtils.handleHardwareError(NonVideoDeviceInfoActivity.this, null);
                    break;
                case 380131:
                    showToast(getText(R.string.defence_type_unsupported));
                    break;
                default:
                    showToast(R.string.unknow_error, errorCode);
                    break;
            }
        }

        /**
         * Cancel just closes the dialog, since the switch was already reset in onPostExecute.
         * Confirm starts a new task with the same mode and status 3.
         */
        private void openForceDefenceDialog() {
            new AlertDialog.Builder(NonVideoDeviceInfoActivity.this)
                    .setTitle(R.string.defend_mode_force_title)
                    .setMessage(R.string.defend_mode_force_ask)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new SetDefenceModeTask().execute(mTargetMode, 3);
                                }
                            }).show();
        }

        private void reportDeviceOperationInfo(final DeviceInfoEx deviceInfoEx, final int infoType, final int errorCode) {
            // The report runs on the shared background pool so that the network call stays off the
            // UI thread.
            ThreadManager.getBackgroundPool().execute(new Runnable() {
                @Override
                public void run() {
                    DeviceInfoCtrl.getInstance().reportOperationInfo(deviceInfoEx, infoType, errorCode);
                }
            });
        }

        /**
         * Mode 8 maps to AtHome; every other value, 16 included, maps to OutDoor.
         */
        private String getDefenceType(int mode) {
            if (mode == 8) {
                return "AtHome";
            } else if (mode == 16) {
                return "OutDoor";
            } else {
                return "OutDoor";
            }
        }
    }

    /**
     * Tests whether the router's web address answers within 10 seconds and opens the router's web
     * configuration page if it does, or the Wi-Fi configuration page if it does not.
     */
    class CheckRouterConnected extends HikAsyncTask<Void, Void, Boolean> {
        private static final int TIMEOUT = 10000;

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The router URL comes from LocalInfo, with a built-in default when nothing is stored.
            String ip = LocalInfo.getInstance().getString("router_url", "http://192.168.7.1");
            HttpURLConnection conn = null;
            try {
                // An empty stored URL counts as unreachable without any connection attempt.
                if (TextUtils.isEmpty(ip)) {
                    return false;
                }
                URL url = new URL(ip);
                conn = (HttpURLConnection) url.openConnection();
                conn.setUseCaches(false);
                conn.setDoOutput(true);
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.connect();
                // Reading the input stream forces the request to complete; HttpURLConnection
                // throws here for error statuses, and the catch turns that into false.
                conn.getInputStream();
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // The connection is closed on both the success and the failure path.
                if (null != conn) {
                    conn.disconnect();
                }
            }
            return false;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showWaitDialog(R.string.router_net_connecting_router);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            // A reachable router goes straight to its web configuration; otherwise the user is
            // sent to join the router's Wi-Fi first.
            if (result) {
                // 可以直接跳页面
                Intent intent = new Intent(NonVideoDeviceInfoActivity.this, RouteConfigWebviewAcitivity.class);
                intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
                startActivity(intent);
            } else {
                // 设备不可到达，
                Intent intent = new Intent(NonVideoDeviceInfoActivity.this, RouterConfigWifiActivity.class);
                intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
                startActivity(intent);
            }
        }
    }

    public void getIpcs() {
        // Fetches the linked IPCs for W2D and WLB on an IO thread and maps each entry to a
        // DeviceInfoEx. A cached entry gets the returned name and status. An entry that is not
        // cached is loaded through CameraMgtCtrl and looked up again, and load errors are only
        // printed. Entries still not found are skipped, so the list can be shorter than the
        // response.
        RetrofitFactory.createV3().create(DeviceApi.class).getIpcs(mDevice.getDeviceID()).flatMap(new Function<RelatedIpcInfoResp, Observable<List<DeviceInfoEx>>>() {
            @Override
            public Observable<List<DeviceInfoEx>> apply(RelatedIpcInfoResp resp) throws Exception {
                List<DeviceInfoEx> devices = new ArrayList<>();
                if (resp != null && resp.relatedIpcInfos != null) {
                    for (int i = 0; i < resp.relatedIpcInfos.size(); i++) {
                        DeviceInfoEx thisDevice = DeviceManager.getInstance().getDeviceInfoExById(resp.relatedIpcInfos.get(i).deviceSerial);
                        if (thisDevice != null) {
                            thisDevice.setDeviceName(resp.relatedIpcInfos.get(i).deviceName);
                            thisDevice.setDeviceStatus(resp.relatedIpcInfos.get(i).status);
                        } else {
                            try {
                                CameraMgtCtrl.loadCamerasByGroup(resp.relatedIpcInfos.get(i).deviceSerial);
                            } catch (VideoGoNetSDKException e) {
                                e.printStackTrace();
                            } catch (ExtraException e) {
                                e.printStackTrace();
                            }
                            thisDevice = DeviceManager.getInstance().getDeviceInfoExById(resp.relatedIpcInfos.get(i).deviceSerial);
                        }
                        if (thisDevice != null) {
                            devices.add(thisDevice);
                        }
                    }
                }
                return Observable.just(devices);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<DeviceInfoEx>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<DeviceInfoEx> deviceInfoExes) {
                dismissWaitDialog();
                // Only mDevices is replaced; detector and camera lists, mRelatedDevices and the
                // isAssociating polling are untouched by this path.
                mDevices.clear();
                if (deviceInfoExes != null && deviceInfoExes.size() > 0) {
                    mNoAssociatedDeviceTip.setVisibility(View.GONE);
                    mDevices.addAll(deviceInfoExes);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyDataSetChanged();
                    mNoAssociatedDeviceTip.setVisibility(View.VISIBLE);
                    addDevice.setVisibility(mDevice.isOnline() ? View.VISIBLE : View.GONE);
                    mNoAssociatedDeviceTextView.setText(mDevice.isOnline() ? R.string.w2d_link_add_device_tip : R.string.device_offline_and_no_link_device_tip);
                }
            }

            @Override
            public void onError(final Throwable e) {
                LogUtil.log(TAG, "getIpcs onError");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissWaitDialog();
                        // A throwable that is not a BaseException keeps 100000 and reaches the
                        // default toast with that number.
                        int errorCode = 100000;
                        if (e instanceof BaseException) {
                            errorCode = ((BaseException) e).getErrorCode();
                            LogUtil.log(TAG, "getIpcs onError" + ((BaseException) e).getResultDes() + "  " + errorCode);
                        }
                        switch (errorCode) {
                            case 99997:
                                ActivityUtils.handleSessionException(NonVideoDeviceInfoActivity.this);
                                break;
                            case 106002:
                                ActivityUtils.handleHardwareError(NonVideoDeviceInfoActivity.this, null);
                                break;

                            default:
                                showToast(R.string.query_related_device_fail, errorCode);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onComplete() {
                dismissWaitDialog();
            }
        });
    }

    /**
     * 关闭设备报警
     */
    public void stopWhistle() {
        // The icon is swapped for a spinner while the request runs, and both onNext and onError
        // swap them back.
        mSirenOffImg.setVisibility(View.INVISIBLE);
        mSirenOffProgress.setVisibility(View.VISIBLE);
        RetrofitFactory.createV3().create(DeviceApi.class)
                .stopWhistle(mDevice.getDeviceID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespV3>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseRespV3 baseRespV3) {
                        LogUtil.log(TAG, "stopWhistle onNext ");
                        showToast(R.string.cancel_whistle_success);
                        mSirenOffImg.setVisibility(View.VISIBLE);
                        mSirenOffProgress.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.log(TAG, "stopWhistle onError");
                        if (e instanceof VideoGoNetSDKException) {
                            ((VideoGoNetSDKException) e).getErrorCode();
                        }
                        // Every failure shows the same message, whatever the error code.
                        showToast(R.string.cancel_whistle_fail);
                        mSirenOffImg.setVisibility(View.VISIBLE);
                        mSirenOffProgress.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.log(TAG, "stopWhistle onCompleted");
                    }
                });
    }

    private void check4GNetWorkClicked() {
        if (mDevice != null && mDevice.isOnline() && mDevice.getDeviceExtStatus() != null && mDevice.getDeviceExtStatus().getDeviceStatus4GInfo() != null && mDevice.getDeviceExtStatus().getDeviceStatusPINInfo() != null) {
            //需要sim解锁并且剩余次数大于0才能够弹窗
            if (mDevice.getDeviceExtStatus().getDeviceStatus4GInfo().getStatus() == 3 && mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock() > 0) {
                // The dialog opens only when the device is online, both the 4G and the PIN status
                // are present, the 4G status is 3 and at least one try is left.
                showPin();
            }
        }
    }

    private void showPin() {
        // A separate DeviceStatusPINInfo copies the cached tries, code and status, so typing and
        // toggling in the dialog change only this object. enable starts at 0.
        final DeviceStatusPINInfo info = new DeviceStatusPINInfo();
        info.setLeftunlock(mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock());
        info.setCode(mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getCode());
        info.setStatus(mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getStatus());
        info.setEnable(0);

        View view = LayoutInflater.from(this).inflate(R.layout.input_sim_pin_dialog_layout, null);
        ButterKnife.bind(view);
        final EditText editText = (EditText) (view.findViewById(R.id.pin_text));
        view.findViewById(R.id.layout_check_unlock).setVisibility(View.VISIBLE);
        final ImageView mCheckImg = (ImageView) (view.findViewById(R.id.no_need_unlock_sim_card_img));
        mCheckImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox flips enable between 0 and 1: 1 shows select_icon and 0 shows
                // selected_icon.
                info.setEnable(info.getEnable() == 0 ? 1 : 0);
                mCheckImg.setImageResource(info.getEnable() == 1 ? R.drawable.select_icon : R.drawable.selected_icon);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // The button roles are swapped: the positive button is labelled cancel and only closes the
        // dialog, and the negative button, labelled confirm, sends the PIN.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.setTitle(R.string.input_sim_pin);
        builder.setMessage(getResources().getString(R.string.input_sim_pin_count, mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock()));

        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The trimmed input becomes the code. The presenter answers through
                // simPINLockEnableSuccess or simPINLockEnableFail.
                String pin = editText.getText().toString().trim();
                info.setCode(pin);
                showWaitingDialog(getResources().getString(R.string.checking_pin_code));

                getPresenter().simPINLockEnable(mDevice.getDeviceID(), info);
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // Once the PIN field has focus, the soft keyboard is kept visible.
                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        // AlertDialog builds its buttons only when shown, so the confirm button is fetched after
        // show(). It starts disabled until valid input is typed.
        final Button btn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btn.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Confirm is enabled only for 4 to 8 characters, counted before trimming. For
                // example, "123" keeps it disabled, "1234" enables it and nine characters disable
                // it again.
                if (TextUtils.isEmpty(charSequence) || charSequence.length() < 4 || charSequence.length() > 8) {
                    btn.setEnabled(false);
                } else {
                    btn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Inverse of setDefenceMode's mapping: index 0 gives 8 and index 1 gives 16. Any other index,
     * such as 2, gives 0, which the switch listener sends as an off request with status 0.
     */
    private int convDefenceModeByIndex(int index) {
        switch (index) {
            case 0:
                return 8;
            case 1:
                return 16;
        }
        return 0;
    }
}
