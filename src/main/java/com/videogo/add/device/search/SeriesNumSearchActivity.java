/*
 * Runs the add-device search screen. It takes a serial number, either typed in or supplied by the
 * launching configuration, and checks it locally. It then asks the presenter to look the device
 * up, and moves between four panels (input, querying, error, result) according to the presenter's
 * callbacks. From the result panel the user can bind the device to the account, or go on to
 * network configuration. Binding runs on a pool thread in addCamera, which posts its outcome code
 * to MessageHandler so the main thread reacts. One DeviceConfigPrama, unwrapped in onCreate, is
 * the shared state: the device id, type, version, configuration and verify code are written into
 * it, and it is handed to the next pages.
 */
package com.videogo.add.device.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.EmailUtil;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.device.doorbell.ChimeTypeSelectActivity;
import com.videogo.add.device.setting.DeviceTimeSetActivity;
import com.videogo.add.device.step.ResetIntroduceActivity;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.log.DeviceAddReport;
import com.videogo.add.logScene.AddOpt;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.device.DevicePicManager;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.eventbus.DevicePicEvent;
import com.videogo.eventbus.add.AddLineConnectModeEvent;
import com.videogo.eventbus.reactnative.ChimeInstallIntroductionDoneEvent;
import com.videogo.exception.ExtraException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.log.scene.SceneErrorLogInfo;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.reactnative.eventbus.RNAddDeviceApPageEvent;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.AddPramasManage;
import com.videogo.util.AddStaticPrama;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.SingleEditText;
import com.videogo.widget.dialog.EZDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;
import java.util.Locale;

/**
 * 设备搜索页面，如二维码/序列号搜索设备
 *
 */
@Route(path = "/adddevice/SeriesNumSearchActivity", extras = 5)
public class SeriesNumSearchActivity extends BaseActivity<SeriesNumSearchContract.Presenter> implements SeriesNumSearchContract.View {
    /**
     * Row holding the power-on confirmation checkbox. updateElectricOnTip shows or hides it, and
     * applyCustomRequirements hides it for C3A devices.
     */
    @BindView(R.id.lly_ckb_electric_on_tip)
    LinearLayout llyElectricOnTip;
    @BindView(R.id.tv_electric_on)
    TextView mTvElectricOn;
    /**
     * The checked state of this box drives the enabled state of nextButton and wifiSetView through
     * the listener set in onCreate.
     */
    @BindView(R.id.ckb_electric_on)
    CheckBox mCkbElectricOn;
    private static final String TAG = "SeriesNumSearchActivity";
    /* 序列号 */
    private EditText mInputSerialNumber = null;

    /**
     * Created in onCreate on the main thread, so messages posted from the add worker thread are
     * handled on the UI thread.
     */
    private MessageHandler mMsgHandler = null;
    private LocalValidate mLocalValidate = null;

    private TextView mDeviceNameTv = null;
    private ImageView mDeviceIconIv = null;

    /**
     * Static flag shared by every instance. When it is true at onCreate or onResume, autoSearch
     * starts a search and clears it.
     */
    public static boolean mOnResume = false;
    private View mQueryingView;
    private View mErrorPageView;
    private View mCameraListView;
    private View mInputLayout;
    private TextView mTitle;
    private TextView mStatusTv;
    private TextView failedMsg;
    private Button addButton;
    Button nextButton;
    View wifiSetView;
    private View device_added_tip_layout;
    /**
     * Model enum used to choose the device picture. showCameraList refreshes it, and
     * onManualNextBtnClicked clears it when a different serial is typed.
     */
    private DeviceModel mDeviceModel;
    /**
     * Configuration passed between add-device pages. onCreate replaces a missing extra with a new
     * object, so later code reads it without null checks.
     */
    private DeviceConfigPrama mDeviceConfigrama;
    private TextView activateHint;
    private TextView tb_add_by_ohers_tip;


    /**
     * Fallback verify code from LocalInfo. onAddBtnClicked uses it when the device release version
     * is null or contains DEFAULT.
     */
    private String mDefaultVerifyCode = null;

    /**
     * Lets only the first matching DevicePicEvent replace the icon. Later events for the same type
     * are ignored.
     */
    boolean devicePicPending = true;


    /**
     * Result of the last search. It is null before any search, and onManualNextBtnClicked resets
     * it before a new one.
     */
    private SearchDeviceInfo mSearchDeviceInfo = null;
    private LocalInfo mLocalInfo = null;

    /**
     * Device returned by the bind call in addCamera, or looked up in DeviceManager when the device
     * is already added. goNextStep and the cross-regional re-registration read it.
     */
    private DeviceInfoEx mDeviceInfoEx = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound and located before the presenter is set and autoSearch runs. Searching
        // reads the serial field and switches panels, so those views must exist first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_camera_by_series_number_page);
        ButterKnife.bind(this);
        mLocalValidate = new LocalValidate();
        mMsgHandler = new MessageHandler();
        // Configuration sent by the previous page under this extra key. goWifiConfig wraps it
        // again under the same key for the next page.
        mDeviceConfigrama = (DeviceConfigPrama) Parcels.unwrap(getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
        if (mDeviceConfigrama == null) {
            mDeviceConfigrama = new DeviceConfigPrama();
        }

        mLocalInfo = LocalInfo.getInstance();

        if (mLocalInfo != null) {
            mDefaultVerifyCode = mLocalInfo.getDefaultVerifyCode();
        }

        // Initial model comes from the device type in the configuration. A search result may
        // change it later.
        mDeviceModel = DeviceModel.getDeviceModel(mDeviceConfigrama.getDeviceType());



        // Guarded so the activity is not registered twice. onDestroy removes the registration with
        // the mirror check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        /* 标题栏 */
        TitleBar titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        mTitle = titleBar.setTitle(R.string.result_txt);

        titleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SeriesNumSearchActivity.this.onBackPressed();
            }
        });
        /* 序列号输入框 */
        mInputSerialNumber = (EditText) this.findViewById(R.id.seriesNumberEt);
        // Prefills the field so a QR launch or a return visit can search without typing.
        if (mDeviceConfigrama.getDeviceId() != null) {
            mInputSerialNumber.setText(mDeviceConfigrama.getDeviceId());
        }
        /* 序列号输入布局 */
        mInputLayout = this.findViewById(R.id.inputLinearlayout);
        /* 查询中布局 */
        mQueryingView = this.findViewById(R.id.queryingCameraRyt);
        /* 查询失败界面 */
        mErrorPageView = this.findViewById(R.id.errorPage);
        /* 查询结果和添加摄像头界面 */
        mCameraListView = this.findViewById(R.id.cameraListLy);
        mDeviceIconIv = (ImageView) this.findViewById(R.id.deviceIcon);
        mDeviceNameTv = (TextView) this.findViewById(R.id.deviceName);
        mStatusTv = (TextView) this.findViewById(R.id.tvStatus);
        addButton = (Button) this.findViewById(R.id.addBtn);
        nextButton = (Button) this.findViewById(R.id.btnNext);
        failedMsg = (TextView) this.findViewById(R.id.failedMsg);
        activateHint = (TextView) this.findViewById(R.id.activateHint);
        tb_add_by_ohers_tip = (TextView) findViewById(R.id.tb_add_by_ohers_tip);

        device_added_tip_layout = this.findViewById(R.id.device_added_tip_layout);
        wifiSetView = findViewById(R.id.btnWifiSet);
        // A QR launch already carries the serial, so the input form stays hidden and autoSearch
        // searches at once. A manual launch opens the form with the keyboard up.
        if (mDeviceConfigrama.isAddFromQRcode()) {
            mInputLayout.setVisibility(View.GONE);
        } else {
            showInputView();
        }

        // Underlines the activation prompt with an HTML u tag, so it reads as a link. A tap goes
        // to onViewClicked.
        activateHint.setText(Html.fromHtml("<u>" + getString(R.string.promptUserToActivate) + "</u>"));

        // Puts the help email into the tip text, underlined and in an accent colour, through the
        // format argument of the string resource.
        tb_add_by_ohers_tip.setText(Html.fromHtml(getString(R.string.add_device_add_by_ohers_tip, "<font color=\"#f37f4c\"><u>" + getString(R.string.add_help_email) + "</u></font>")));
        mCkbElectricOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both connect actions stay disabled until the user confirms the device is powered
                // on. updateElectricOnTip enables them directly when the row is hidden.
                nextButton.setEnabled(isChecked);
                wifiSetView.setEnabled(isChecked);
            }
        });
        // Typed serials are capped at 9 characters.
        mInputSerialNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        // The presenter has to exist before autoSearch, because searchCameraBySN calls
        // getPresenter().
        setPresenter(new SeriesNumSearchPresenter(this, this));
        autoSearch();
        DeviceAddReport.getInstance().reset();

    }

    @Override
    public void applyCustomRequirements() {
        if (mSearchDeviceInfo != null && mSearchDeviceInfo.getEnumModel() == DeviceModel.C3A) {
            if (mCkbElectricOn != null)
                mCkbElectricOn.setChecked(true);
            View view = findViewById(R.id.lly_ckb_electric_on_tip);
            if (view != null)
                view.setVisibility(View.GONE);
        }

    }

    /**
     * Searches without user action only for a QR launch or when the static mOnResume flag is set.
     * The flag is cleared before searching, so a later resume does not search again.
     */
    private void autoSearch() {
        if (mDeviceConfigrama.isAddFromQRcode() || mOnResume) {
            mOnResume = false;

            searchCameraBySN();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the current scene log before the automatic search. This happens only when the
        // flag asks for a re-search.
        if (mOnResume) {
            AddOblatixSceneLog.endScene();
            autoSearch();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debugLog(TAG, "onDestroy");

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Main-thread dispatcher for outcome codes. 8 is a local serial failure, 9 a local password
     * failure, 10 a successful bind and 12 a failed bind. arg1 carries the error code for 8, 9 and
     * 12.
     */
    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    handleLocalValidateSerialNoFail(msg.arg1);//序列号无效
                    break;
                case 9:
                    handleLocalValidateCameraPswFail(msg.arg1);//密码无效 如果密码为空
                    break;
                case 10:
                    // Reports a successful bind with addResult 1. The fourth argument is -1 when
                    // the verify code was entered by hand and 1 otherwise.
                    DeviceAddReport.getInstance().setDeviceInfo(mDeviceConfigrama.getDeviceId(), mDeviceConfigrama.getDeviceType(), mDeviceConfigrama.getDeviceVersion(), mDeviceConfigrama.isManualVerifyCode() ? -1 : 1, 0);
                    DeviceAddReport.getInstance().configMode = 0;
                    DeviceAddReport.getInstance().wifiResult = 1;
                    DeviceAddReport.getInstance().addResult = 1;
                    DeviceAddReport.getInstance().report();

                    dismissWaitDialog();
                    // A cross-regional device (flag 1) is re-registered through the presenter,
                    // which answers through onAddResult. Any other device goes straight on to
                    // goNextStep.
                    if (mSearchDeviceInfo.getCrossRegional() == 1) {
                        getPresenter().reRegisterDevice(mDeviceInfoEx);
                    } else
                        goNextStep(); //跳转到下一个页面
                    break;
                case 12:
                    handleAddCameraFail(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the keyboard, validates the trimmed serial, then either shows the network error page
     * or starts the presenter search. A failed local check stops here, and its code reaches
     * handleLocalValidateSerialNoFail through message 8.
     */
    private void searchCameraBySN() {
        hideKeyboard();
        String serialNo = mInputSerialNumber.getText().toString().trim();
        mLocalValidate = new LocalValidate();
        //首先判断序列号是否有问题
        try {
            LocalValidate.validateSerialNo(serialNo);
        } catch (ExtraException e) {
            sendHandlerMessage(8, e.getErrorCode());
            LogUtil.errorLog(TAG, "searchCameraBySN-> local validate serial no fail, errCode:"
                    + e.getErrorCode());
            return;
        }

        // When offline, the error page is shown without calling the presenter. The second argument
        // 0 means no code is appended.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showQueryError(R.string.query_camera_fail_network_exception, 0);
        } else {

            // Stores the serial and type in the AddPramasManage singleton, where later add pages
            // can read them.
            AddPramasManage.getInstance().serialNo = serialNo; //保留扫描二维码序列号
            AddPramasManage.getInstance().deviceType = mDeviceConfigrama.getDeviceType();
            getPresenter().searchBySeriesNum(serialNo, mDeviceConfigrama.getDeviceType());
        }
    }

    /**
     * Posts msgID with errorCode in arg1. Message.obtain takes a pooled message instead of
     * allocating one. If the handler is missing, the message is dropped and only a log line is
     * written.
     */
    private void sendHandlerMessage(int msgID, int errorCode) {
        if (mMsgHandler != null) {
            Message msg = Message.obtain();
            msg.what = msgID;
            msg.arg1 = errorCode;
            mMsgHandler.sendMessage(msg);
        } else {
            LogUtil.errorLog(TAG, "sendMessage-> mMsgHandler object is null");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DevicePicEvent devicePicEvent) {
        LogUtil.debugLog(TAG, "DevicePicEvent:" + devicePicEvent.deviceType + ", mDeviceType:" + mDeviceConfigrama.getDeviceType());
        // Only a picture event for this device's type, arriving while the icon is still pending,
        // replaces the icon with a freshly resolved drawable.
        if (mDeviceIconIv != null && TextUtils.equals(devicePicEvent.deviceType, mDeviceConfigrama.getDeviceType())) {
            if (devicePicPending) {
                devicePicPending = false;
                mDeviceIconIv.setImageDrawable(getDevicePic());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RNAddDeviceApPageEvent event) {
        LogUtil.debugLog(TAG, "RNAddDeviceApPageEvent:" + event.deviceSerial + ", mDeviceType:" + event.deviceType);
        // fromRnApPage is true only while goWifiConfig runs, so code reading it during that
        // navigation sees true and later code sees false.
        AddStaticPrama.fromRnApPage = true;
        goWifiConfig();
        AddStaticPrama.fromRnApPage = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddLineConnectModeEvent event) {
        // Forces wired connection in the shared configuration before it is wrapped for the next
        // page.
        mDeviceConfigrama.setFoceLineConnect(true);
        goWifiConfig();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChimeInstallIntroductionDoneEvent event) {
        goWifiConfig();
    }

    //显示进行添加操作的等待进度对话框，添加摄像头后对是否成功都在这个函数内进行的处理，拿到添加成功信息后跳转到下一个也面
    private void addCamera() {
        // Without a network only a toast is shown, and no wait dialog or worker is started.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.add_camera_fail_network_exception);
        } else {
            showWaitDialog(getString(R.string.device_add_wait));
            // The bind call blocks, so it runs on a pool thread. Success posts code 10, and either
            // exception type posts code 12 with its error code. Stat event 6003 is recorded in
            // every case, with errorCode left at 0 on success.
            ThreadManager.getNormalPool().execute(new Runnable() {
                @Override
                public void run() {
                    int errorCode = 0;
                    try {
                        //调后台接口：账号绑定设备
                        mDeviceInfoEx = CameraMgtCtrl.addQueryCamera(mSearchDeviceInfo.getSubSerial(), mDeviceConfigrama.getVerifycode());

                        //保存在登录账号下添加的设备验证码
                        if ((!TextUtils.isEmpty(mDeviceConfigrama.getVerifycode()))
                                && mLocalInfo != null && mDeviceInfoEx != null) {
                            mDeviceInfoEx.setVerifyCodePassword(mDeviceConfigrama.getVerifycode());

                            DevPwdUtil.saveDevicePassword(SeriesNumSearchActivity.this,
                                    mDeviceInfoEx.getDeviceID(), mDeviceConfigrama.getVerifycode(),
                                    mLocalInfo.getUserName(), mDeviceInfoEx.getSupportChangeSafePasswd());
                        }

                        if (mLocalInfo != null) {
                            // Flags the cached device list as changed after a successful bind.
                            mLocalInfo.deviceListChanged = true;
                        }

                        if (mMsgHandler != null) {
                            Message msg = Message.obtain();
                            msg.what = 10;
                            mMsgHandler.sendMessage(msg);
                        } else {
                            LogUtil.errorLog(TAG, "sendMessage-> mMsgHandler object is null");
                        }

                    } catch (VideoGoNetSDKException e) {
                        errorCode = e.getErrorCode();
                        sendHandlerMessage(12, e.getErrorCode());
                        LogUtil.errorLog(TAG, "add camera:" + mSearchDeviceInfo.getSubSerial()
                                + " fail");
                    } catch (ExtraException e) {
                        errorCode = e.getErrorCode();
                        sendHandlerMessage(12, e.getErrorCode());
                        LogUtil.errorLog(TAG, "add camera:" + mSearchDeviceInfo.getSubSerial()
                                + " fail");
                    }
                    HikStat.onStatEvent(6003,
                            1,
                            System.currentTimeMillis(), errorCode);
                }
            });
        }
    }

    private void showInputView() {
        // Returns to the serial input panel and hides the other three panels. onCreate calls this
        // for manual entry, and onBackPressed calls it to leave a result or error panel.
        showKeyboard();
        mTitle.setText(R.string.device_add_device_setup);
        mErrorPageView.setVisibility(View.GONE);
        mCameraListView.setVisibility(View.GONE);
        mQueryingView.setVisibility(View.GONE);
        mInputLayout.setVisibility(View.VISIBLE);
    }

    private void showKeyboard() {
        mInputSerialNumber.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flag value 2 is InputMethodManager.SHOW_FORCED, so the keyboard opens even without
        // an explicit tap.
        imm.showSoftInput(mInputSerialNumber, 2);
    }

    private void hideKeyboard() {
        // Sets the window to keep the keyboard hidden and also dismisses any keyboard that is open
        // now.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mInputSerialNumber.getWindowToken(), 0);
    }

    private void showCameraList() {
        // Shows the result panel with every optional control hidden, and callers then reveal what
        // they need. Type and model come first from the locally known device, then from the search
        // result when its model is non-empty, so the search result wins. Example: a local model A
        // and a searched model B leave type B.
        mTitle.setText(R.string.oblatix_add_a_device);
        activateHint.setVisibility(View.GONE);
        mErrorPageView.setVisibility(View.GONE);
        mCameraListView.setVisibility(View.VISIBLE);
        mQueryingView.setVisibility(View.GONE);
        mInputLayout.setVisibility(View.GONE);
        tb_add_by_ohers_tip.setVisibility(View.GONE);
        wifiSetView.setVisibility(View.GONE);
        llyElectricOnTip.setVisibility(View.GONE);

        DeviceInfoEx deviceInfoExById = DeviceManager.getInstance().getDeviceInfoExById(mDeviceConfigrama.getDeviceId());
        if (deviceInfoExById != null) {
            mDeviceModel = deviceInfoExById.getEnumModel();
            mDeviceConfigrama.setDeviceType(deviceInfoExById.getModel());
        }
        if (mSearchDeviceInfo != null && !TextUtils.isEmpty(mSearchDeviceInfo.getModel())) {
            mDeviceConfigrama.setDeviceType(mSearchDeviceInfo.getModel());
            mDeviceModel = DeviceModel.getDeviceModel(mSearchDeviceInfo.getModel(),mSearchDeviceInfo.getSupportRelatedDevice());
        }
        LogUtil.debugLog(TAG, "showCameraList other mDeviceType:" + mDeviceConfigrama.getDeviceType());


        // The icon is resolved after the type and model updates above, so it matches the final
        // model.
        mDeviceIconIv.setImageDrawable(getDevicePic());
        if (mSearchDeviceInfo != null && !TextUtils.isEmpty(mSearchDeviceInfo.getDisplayName())) {
            mDeviceNameTv.setText(mSearchDeviceInfo.getDisplayName());
        } else {
            // With no display name, the label is the serial prefix string followed by the trimmed
            // field text.
            mDeviceNameTv.setText(getResources().getString(R.string.scan_device_serial_no) + mInputSerialNumber.getText().toString().trim());
        }

    }

    private void showQueryError(int nErrCode, int nRegicode) {
        // nErrCode is a string resource, set only when it is above 0, so a 0 keeps the previous
        // text. nRegicode is appended as a comma and the number when it is above 0. Example: a
        // code of 102005 shows the message followed by ",102005".
        mInputLayout.setVisibility(View.GONE);
        mErrorPageView.setVisibility(View.VISIBLE);
        if (nErrCode > 0) {
            failedMsg.setText(nErrCode);
        }
        if (nRegicode > 0) {
            failedMsg.append("," + String.valueOf(nRegicode));
        }
        mCameraListView.setVisibility(View.GONE);
        mQueryingView.setVisibility(View.GONE);
    }

    private void showNotExistState() {
        // State for a device the server does not know (search codes 102000 and 102003). Only the
        // connect button is offered, and the activation hint appears when the configuration
        // reports activation support 1.
        showCameraList();
        nextButton.setVisibility(View.VISIBLE);
        // Called after nextButton is shown so the power-on row is set up for it. Without a
        // confirmation the button stays disabled.
        updateElectricOnTip();

        mStatusTv.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);

        device_added_tip_layout.setVisibility(View.GONE);

        mStatusTv.setText("");
        wifiSetView.setVisibility(View.GONE);
        if (mDeviceConfigrama.getDeviceConfigration() != null && mDeviceConfigrama.getDeviceConfigration().getSupportDeviceActivation() == 1) {
            activateHint.setVisibility(View.VISIBLE);
        } else {
            activateHint.setVisibility(View.GONE);
        }


    }

    private void updateElectricOnTip() {
        // When the configuration hides item T31, no checkbox can enable the buttons, so they are
        // enabled here. Otherwise the row is shown and its text comes from the configuration, with
        // add_electric_on as the default, while the buttons keep the checkbox state.
        if (mDeviceConfigrama.getDeviceConfigration() != null && mDeviceConfigrama.getDeviceConfigration().isHidden("T31")) {
            llyElectricOnTip.setVisibility(View.GONE);
            nextButton.setEnabled(true);
            wifiSetView.setEnabled(true);
        } else {
            llyElectricOnTip.setVisibility(View.VISIBLE);
            DeviceConfigInfo.dealTextView(mDeviceConfigrama.getDeviceConfigration(), mTvElectricOn, "T31", getString(R.string.add_electric_on));
        }

    }

    private void handleLocalValidateSerialNoFail(int errCode) {
        // 410026 and 410030 have their own messages. Any other code is shown inside the generic
        // serial-error text and logged.
        switch (errCode) {
            case 410026:
                showToast(R.string.serial_number_is_null);
                break;
            case 410030:
                showToast(R.string.serial_number_put_the_right_no);
                break;
            default:
                showToast(R.string.serial_number_error, errCode);
                LogUtil.errorLog(TAG, "handleLocalValidateSerialNoFail-> unkown error, errCode:"
                        + errCode);
                break;

        }
    }

    private void handleLocalValidateCameraPswFail(int errCode) {
        // Only 410029 has its own message. Other codes are shown in the generic password-error
        // text and logged.
        switch (errCode) {
            case 410029:
                showToast(R.string.camera_password_is_null);
                break;

            default:
                showToast(R.string.camera_password_error, errCode);
                LogUtil.errorLog(TAG, "handleLocalValidateCameraPswFail-> unkown error, errCode:"
                        + errCode);
                break;

        }
    }

    private void showVerifyCodeDialog() {
        // Clears the old code first, so a cancel leaves it null. Confirm with text saves the code
        // and calls addCamera, and confirm with empty text opens the dialog again.
        mDeviceConfigrama.setVerifycode(null);
        View layout = LayoutInflater.from(this).inflate(R.layout.verifycode_layout, null);
        final SingleEditText mVerifyCode = (SingleEditText) layout.findViewById(R.id.new_password);
        // Input is limited to 16 characters.
        mVerifyCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        TextView message1 = (TextView) layout.findViewById(R.id.message1);
        message1.setText(R.string.realplay_verifycode_error_message0);

        final EZDialog.Builder builder = new EZDialog.Builder(this);
        builder.setTitle(R.string.new_safe_password_hint_txt);
        builder.setCustomView(layout);
        builder.addButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        };
        builder.addButton(-1, R.string.confirm, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDeviceConfigrama.setVerifycode(mVerifyCode.editText.getText().toString());
                String verifyCode = mDeviceConfigrama.getVerifycode();
                if (!verifyCode.equalsIgnoreCase("")) {
                    addCamera();
                } else {
                    showVerifyCodeDialog();
                    mDeviceConfigrama.setVerifycode(null);
                }
            }
        });
        // A dialog is not built once the activity is finishing, because showing it on a finishing
        // window would fail.
        if (!isFinishing()) {
            Dialog dlg = builder.build();
            dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dlg.show();
        }
    }

    private void showPasswordErrorDialog() {
        // Password prompt for devices whose release version is null or contains DEFAULT. Empty
        // input opens the prompt again, and non-empty input becomes the verify code and starts
        // addCamera.
        View layout = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null);
        final SingleEditText mNewPsw = (SingleEditText) layout.findViewById(R.id.new_password);
        mNewPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        TextView message1 = (TextView) layout.findViewById(R.id.message1);
        message1.setText(getString(R.string.realplay_password_error_message1));
        mDeviceConfigrama.setVerifycode(null);


        final EZDialog.Builder builder = new EZDialog.Builder(this);
        builder.setTitle(R.string.serial_add_password_error_title);
        builder.setCustomView(layout);
        builder.addButton(-1, R.string.cancel, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        };
        builder.addButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String rootPassword = mNewPsw.editText.getText().toString();
                if (rootPassword.equalsIgnoreCase("")) {
                    showPasswordErrorDialog();
                } else {
                    mDeviceConfigrama.setVerifycode(mNewPsw.editText.getText().toString());
                    addCamera();
                }

            }
        });
        if (!isFinishing()) {
            Dialog dlg = builder.build();
            dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dlg.show();
        }
    }

    private void goNextStep() {
        // Order matters: devices supporting time zones go to time setup first, then doorbells
        // (both models) go to chime selection, and everything else opens the main tab. The
        // activity finishes on every path.
        if (mDeviceInfoEx.getSupportTimezone() == 1) {  // 需要设置时区
            Intent intent = new Intent(SeriesNumSearchActivity.this, DeviceTimeSetActivity.class);
            // Uppercased with Locale.US so that locale-specific casing rules cannot change the
            // serial.
            String strDeviceID = mInputSerialNumber.getText().toString().trim().toUpperCase(Locale.US);
            intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", strDeviceID);
            startActivity(intent);

        } else if (mDeviceInfoEx.getEnumModel() == DeviceModel.DOORBELL || mDeviceInfoEx.getEnumModel() == DeviceModel.DOORBELL_HIK) {//门铃
            ChimeTypeSelectActivity.startWithDeviceId(this, mDeviceInfoEx.getDeviceID());
        } else {
            ActivityUtil.openMainTab();
        }
        finish();
    }

    private void handleAddCameraFail(int errorCode) {
        // Closes the wait dialog from addCamera, reports the failure with the error code as
        // addResult, then chooses the feedback by code.
        dismissWaitDialog();

        DeviceAddReport.getInstance().setDeviceInfo(mDeviceConfigrama.getDeviceId(), mDeviceConfigrama.getDeviceType(), mDeviceConfigrama.getDeviceVersion(), mDeviceConfigrama.isManualVerifyCode() ? -1 : 1, 0);
        DeviceAddReport.getInstance().configMode = 0;
        DeviceAddReport.getInstance().wifiResult = 1;
        DeviceAddReport.getInstance().addResult = errorCode;
        DeviceAddReport.getInstance().report();

        switch (errorCode) {

            case 99991: // 网络异常
                showToast(R.string.add_camera_fail_network_exception);
                break;

            case 99999:
                showToast(R.string.operational_fail);
                break;

            case 102000:
                showToast(R.string.query_camera_fail_not_exit);
                break;

            case 102003: // 设备不存在
                showToast(R.string.realplay_fail_device_not_exist);
                break;

            case 105043: // 到达设备数上限
                showToast(R.string.device_no_out_limit);
                break;

            // Clears the rejected code, then picks the prompt by the same release-version rule as
            // onAddBtnClicked: null or DEFAULT gets the password dialog, and anything else gets
            // the verify-code dialog.
            case 105002: // 为设备重新设密码
                mDeviceConfigrama.setVerifycode(null);
                if (mSearchDeviceInfo.getReleaseVersion() == null || mSearchDeviceInfo.getReleaseVersion().contains("DEFAULT")) {
                    showPasswordErrorDialog();
                } else {
                    showVerifyCodeDialog();
                }

                break;

            case 102009:
                showToast(R.string.device_so_timeout);
                break;

            case 99997:
                ActivityUtil.noOpFirst();
                break;

            case 106002:
                ActivityUtil.noOpSecond();
                break;

            case 105000: // 已经存在的设备
                showCameraList();
                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setText(R.string.added_camera_txt);
                mStatusTv.setTextColor(getResources().getColor(R.color.common_text));
                nextButton.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);

                device_added_tip_layout.setVisibility(View.GONE);

                // The bind failed, so mDeviceInfoEx may be null. In that case the locally known
                // device with this id is used.
                if (mDeviceInfoEx == null) {
                    mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(mDeviceConfigrama.getDeviceId());
                }
                // Wi-Fi setup is offered only for a device that is not online and reports
                // supportWifi 3. The search result is checked first, then the local device.
                // Example: status 0 with supportWifi 3 shows the button.
                if (mSearchDeviceInfo != null && mSearchDeviceInfo.getStatus() != 1 && mSearchDeviceInfo.getSupportWifi() == 3) {
                    updateElectricOnTip();
                    wifiSetView.setVisibility(View.VISIBLE);
                } else if (mDeviceInfoEx != null && !mDeviceInfoEx.isOnline() && mDeviceInfoEx.getSupportWifi() == 3) {
                    updateElectricOnTip();
                    wifiSetView.setVisibility(View.VISIBLE);
                } else {
                    wifiSetView.setVisibility(View.GONE);
                }
                break;
            //设备被其他用户添加
            case 105001:
                showCameraList();

                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setTextColor(getResources().getColor(R.color.common_text));
                mStatusTv.setText(R.string.scan_device_add_by_others);
                nextButton.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                break;

            case 105003:
                showToast(R.string.cross_regional_platform_error);
                break;

            default:
                // Codes 102004 and 99995 get a waiting dialog instead of a toast. All unlisted
                // codes are logged.
                if (errorCode == 102004 || errorCode == 99995) {
                    new EZDialog.Builder(this).setMessage(R.string.ifset_waiting).addButton(-1, R.string.confirm, null).build().show();
                } else {
                    showToast(R.string.operational_fail, errorCode);
                }

                LogUtil.errorLog(TAG, "handleAddCameraFail->unkown error, errCode:" + errorCode);
                break;

        }
    }

    /**
     * 监听返回按钮
     */
    @Override
    public void onBackPressed() {
        // In manual mode, back from the searching, result or error panel returns to input. From
        // the input panel, or after a QR launch, the keyboard is hidden and the activity finishes.
        if (mDeviceConfigrama.isAddFromQRcode() == false && mInputLayout.getVisibility() != View.VISIBLE) {
            showInputView();//回到输入界面
        } else {
            hideKeyboard();
            finish();
        }
    }

    private Drawable getDevicePic() {
        // The picture URL is null when there is no configuration, and the model falls back to
        // OTHER when it is unset, as after a new serial is typed.
        return DevicePicManager.getInstance().getDrawable2(mDeviceConfigrama.getDeviceType(),
                mDeviceConfigrama.getDeviceConfigration() == null ? null : mDeviceConfigrama.getDeviceConfigration().getDevicePreUrl(),
                mDeviceModel == null ? DeviceModel.OTHER : mDeviceModel);
    }

    @Override
    public final void onAddResult(boolean isSuccess) {
        if (isSuccess) {
            goNextStep();
        } else {
            ActivityUtil.openMainTab();
            finish();
        }
    }

    @Override
    public final void onSearchSuccess(SearchDeviceInfo searchDeviceInfo, DeviceConfigInfo deviceConfigInfo) {
        // Stores the result and configuration, and records the field text uppercased as the device
        // id before any panel is drawn.
        mSearchDeviceInfo = searchDeviceInfo;
        mDeviceConfigrama.setDeviceConfigration(deviceConfigInfo);
        mDeviceConfigrama.setDeviceId(mInputSerialNumber.getText().toString().toUpperCase(Locale.US));
        if (mSearchDeviceInfo != null) {
            mDeviceConfigrama.setDeviceVersion(mSearchDeviceInfo.getVersion());
        }
        AddOblatixSceneLog.setDeviceConfig(mDeviceConfigrama);
        if (mSearchDeviceInfo != null) {
            showCameraList();
            // Free channels above 0 mean the device can be bound, so only Add is shown.
            if (mSearchDeviceInfo.getAvailableChannelCount() > 0) {

                addButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
                activateHint.setVisibility(View.GONE);
                mStatusTv.setVisibility(View.GONE);
                device_added_tip_layout.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(mSearchDeviceInfo.getModel()) && mSearchDeviceInfo.getAvailableChannelCount() == -1
                    || mSearchDeviceInfo.getAvailableChannelCount() == 0) {
                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setText(R.string.added_camera_txt);
                mStatusTv.setTextColor(getResources().getColor(R.color.common_text));
                nextButton.setVisibility(View.GONE);
                activateHint.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                device_added_tip_layout.setVisibility(View.GONE);
                if (mDeviceInfoEx == null) {
                    mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(mDeviceConfigrama.getDeviceId());
                }
                // Wi-Fi setup is offered when the searched status is not 1, otherwise when the
                // local device is offline. Unlike the failure path, supportWifi is not checked
                // here.
                if (mSearchDeviceInfo != null && mSearchDeviceInfo.getStatus() != 1) {
                    wifiSetView.setVisibility(View.VISIBLE);
                    updateElectricOnTip();
                    mStatusTv.setText(R.string.added_camera_txt);
                } else if (mDeviceInfoEx != null && !mDeviceInfoEx.isOnline()) {

                    wifiSetView.setVisibility(View.VISIBLE);
                    updateElectricOnTip();
                    mStatusTv.setText(R.string.added_camera_txt);
                } else {
                    wifiSetView.setVisibility(View.GONE);
                }
            }
            // The display name replaces the serial-based label from showCameraList only when it is
            // non-empty.
            if (!TextUtils.isEmpty(mSearchDeviceInfo.getDisplayName())) {
                mDeviceNameTv.setText(mSearchDeviceInfo.getDisplayName());
            }

        }
        applyCustomRequirements();
    }

    @Override
    public final void onSearchFail(SearchDeviceInfo searchDeviceInfo, int errorCode, String errorDesc, DeviceConfigInfo deviceConfigInfo) {
        mSearchDeviceInfo = searchDeviceInfo;
        mDeviceConfigrama.setDeviceConfigration(deviceConfigInfo);
        mDeviceConfigrama.setDeviceId(mInputSerialNumber.getText().toString().toUpperCase(Locale.US));
        if (mSearchDeviceInfo != null) {
            mDeviceConfigrama.setDeviceVersion(mSearchDeviceInfo.getVersion());
        }
        AddOblatixSceneLog.setDeviceConfig(mDeviceConfigrama);
        SceneErrorLogInfo.SceneErrorBuilder errorBuilder = SceneErrorLogInfo.newBuilder();
        errorBuilder.sceneInfo = AddOpt.SEARCH_SEARCH;
        SceneErrorLogInfo.SceneErrorBuilder codeBuilder = errorBuilder.setErrorCode(errorCode);
        codeBuilder.errorDesc = errorDesc;
        AddOblatixSceneLog.logError(codeBuilder.build());
        dismissWaitDialog();
        switch (errorCode) {
            case 99991: // 网络异常
                showQueryError(R.string.query_camera_fail_network_exception, 0);
                break;
            case 99997:
                ActivityUtil.noOpFirst();
                break;
            case 99999:
            case 100002:
                showQueryError(R.string.query_camera_fail_server_exception, 0);
                break;
            case 100001:
                showQueryError(R.string.query_camera_fail_network_exception, 0);
                break;
            case 101014:
                break;
            case 102000:
                showNotExistState();
                break;
            case 102003:
                showNotExistState();
                break;
            case 102020:
            case 102030:
                showQueryError(R.string.seek_camera_fail_device_not_support_shipin7, 0);
                break;
            case 105000: // 设备已添加
                showCameraList();
                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setText(R.string.added_camera_txt);
                mStatusTv.setTextColor(getResources().getColor(R.color.common_text));
                nextButton.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);

                device_added_tip_layout.setVisibility(View.GONE);

                if (mDeviceInfoEx == null) {
                    mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(mDeviceConfigrama.getDeviceId());
                }
                if (mSearchDeviceInfo != null && mSearchDeviceInfo.getStatus() != 1 && mSearchDeviceInfo.getSupportWifi() == 3) {
                    wifiSetView.setVisibility(View.VISIBLE);
                    updateElectricOnTip();
                } else if (mDeviceInfoEx != null && !mDeviceInfoEx.isOnline() && mDeviceInfoEx.getSupportWifi() == 3) {
                    wifiSetView.setVisibility(View.VISIBLE);
                    updateElectricOnTip();
                } else {
                    wifiSetView.setVisibility(View.GONE);
                }
                break;
            case 105001: // 设备被其他用户添加了
                showCameraList();
                mStatusTv.setVisibility(View.VISIBLE);
                // Uses colour c1, while the matching add-failure case uses common_text.
                mStatusTv.setTextColor(getResources().getColor(R.color.c1));
                mStatusTv.setText(R.string.scan_device_add_by_others);
                nextButton.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                break;
            case 105003: // 跨区域
                showQueryError(R.string.cross_regional_platform_error, 0);
                break;
            case 106002:
                ActivityUtil.noOpSecond();
                break;
            default:
                // The unrecognised code is appended to the generic failure text and logged.
                showQueryError(R.string.query_camera_fail, errorCode);
                LogUtil.errorLog(TAG, "handleQueryCameraFail-> unkown error, errCode:" + errorCode);
                break;

        }
        applyCustomRequirements();
    }

    @Override
    public final void showSearching() {
        mInputLayout.setVisibility(View.GONE);
        mErrorPageView.setVisibility(View.GONE);
        mCameraListView.setVisibility(View.GONE);
        mTitle.setText(R.string.scan_device_search);
        mQueryingView.setVisibility(View.VISIBLE);
    }

    @OnClick
    public void onManualNextBtnClicked() {
        /* 日志上报-用户点击搜索操作-行为 */
        SceneOperationLogInfo.SceneOperationBuilder operationBuilder = SceneOperationLogInfo.newBuilder();
        operationBuilder.sceneInfo = AddOpt.SEARCH_CLICK_SEARCH;
        operationBuilder.operateDesc = "desc11";
        operationBuilder.operateExtra = "extra22";
        AddOblatixSceneLog.logOperation(operationBuilder.build());
        final String serialNo = mInputSerialNumber.getText().toString().trim();
        mLocalValidate = new LocalValidate();
        try {
            LocalValidate.validateSerialNo(serialNo);
        } catch (ExtraException e) {
            sendHandlerMessage(8, e.getErrorCode());
            LogUtil.errorLog(TAG, "searchCameraBySN-> local validate serial no fail, errCode:"
                    + e.getErrorCode());
            return;
        }
        if (AddPramasManage.getInstance().addMode == AddPramasManage.resetMode) {
            mDeviceConfigrama.setDeviceId(serialNo);
            ActivityUtil.startActivityWithConfig(SeriesNumSearchActivity.this, ResetIntroduceActivity.class, mDeviceConfigrama);
            finish();
            return;
        } else {
            // A serial different from the stored id drops the code, type, configuration and model
            // from the last device and shows the generic icon. Example: a stored ABC123456 and a
            // typed ABC123457 clear them. The comparison is case-sensitive against the uppercased
            // stored id.
            if (TextUtils.isEmpty(mDeviceConfigrama.getDeviceId()) || !mDeviceConfigrama.getDeviceId().equals(serialNo)) {
                mDeviceConfigrama.setVerifycode(null);
                mDeviceConfigrama.setDeviceType("");
                mDeviceConfigrama.setDeviceConfigration(null);
                mDeviceModel = null;

                mDeviceIconIv.setImageResource(DeviceModel.OTHER.getDrawable2ResId());
            }
            // Cleared so onAddBtnClicked and goWifiConfig cannot act on a previous result while
            // the new search runs.
            mSearchDeviceInfo = null;
            searchCameraBySN();
        }
    }

    @OnClick
    public void onBtnNextClicked() {
        /* 日志上报-用户点击连接设备操作-行为 */
        SceneOperationLogInfo.SceneOperationBuilder operationBuilder = SceneOperationLogInfo.newBuilder();
        operationBuilder.sceneInfo = AddOpt.SEARCH_CLICK_CONNECT;
        operationBuilder.operateDesc = "desc11";
        operationBuilder.operateExtra = "extra22";
        AddOblatixSceneLog.logOperation(operationBuilder.build());
        goWifiConfig();


    }

    private void goWifiConfig() {
        // Takes the device id from the field uppercased but untrimmed, and the version from the
        // search result when one exists.
        mDeviceConfigrama.setDeviceId(mInputSerialNumber.getText().toString().toUpperCase(Locale.US));
        if (mSearchDeviceInfo != null)
            mDeviceConfigrama.setDeviceVersion(mSearchDeviceInfo.getVersion());
        // The next page reads the configuration as updated here from its extras.
        Bundle extras = new Bundle();
        extras.putParcelable("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(mDeviceConfigrama));
        WifiConfigUtil.navigateToConfigMode(SeriesNumSearchActivity.this, extras, mDeviceConfigrama);
    }

    @OnClick
    public void onAddBtnClicked() {
        /* 日志上报-用户点击添加操作-行为 */
        SceneOperationLogInfo.SceneOperationBuilder operationBuilder = SceneOperationLogInfo.newBuilder();
        operationBuilder.sceneInfo = AddOpt.SEARCH_CLICK_ADD;
        operationBuilder.operateDesc = "desc11";
        operationBuilder.operateExtra = "extra22";
        AddOblatixSceneLog.logOperation(operationBuilder.build());
        if (mSearchDeviceInfo != null) {
            if (mSearchDeviceInfo.getReleaseVersion() != null && !mSearchDeviceInfo.getReleaseVersion().contains("DEFAULT")) {
                if (!TextUtils.isEmpty(mDeviceConfigrama.getVerifycode())) {
                    addCamera();
                    return;
                }
                showVerifyCodeDialog();
            } else {
                if (mDefaultVerifyCode != null) {
                    if (mDeviceConfigrama.getVerifycode() == null) {
                        mDeviceConfigrama.setVerifycode(mDefaultVerifyCode);
                    }
                    addCamera();
                    return;
                }

                showPasswordErrorDialog();

            }
        }
    }

    @OnClick
    public void onBackBtnClicked() {
        onBackPressed();
    }

    @OnClick
    public void onMyRetryClicked() {
        searchCameraBySN();
    }

    @OnClick
    public void onBtnWifiSetClicked() {
        mDeviceConfigrama.setFromDeviceSetting(true);
        goWifiConfig(); //配置网络
    }

    @OnClick
    public void onViewClicked() {
        HikStat.onEvent(HikAction.ACTION_device_activate);
        HikStat.onEvent(HikAction.ACTION_qrcode_activate);
        ActivityUtil.openWebPage("https://device.example/activation/index.html");
    }

    @OnClick
    public void onShareDeviceClicked() {

    }

    @OnClick
    public void onUnbindDeviceClicked() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        searchCameraBySN();
    }


    @OnClick
    public void onAddByOhterClicked() {
        EmailUtil.sendEmail(this, "support@vendor.example", getString(R.string.add_email_unbind_title), getString(R.string.add_email_serial, mDeviceConfigrama.getDeviceId()));
    }

    @OnClick
    public void onLlyCkbElectricOnClicked() {
        mCkbElectricOn.setChecked(!mCkbElectricOn.isChecked());
    }
}
