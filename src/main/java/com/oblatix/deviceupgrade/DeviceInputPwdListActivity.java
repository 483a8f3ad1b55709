/*
 * Runs a screen where the user enters passwords for devices before an upgrade. It reads a
 * comma-separated serial list from the launching intent, looks up each device, clears its entered
 * password and shows the devices through DeviceInputPwdAdapter, while the root layout's keyboard
 * events keep the adapter's keyboard flag current. On confirm, a worker thread saves the password
 * of every device with a non-empty entry and gathers the rest. The result reaches mHandler on the
 * main thread: success closes the screen, while failure narrows the list to the devices still
 * missing a password and shows a dialog. The three setup steps in onCreate must run in their
 * written order.
 */
package com.oblatix.deviceupgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.main.RootActivity;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.widget.ResizeLinearLayout;
import com.videogo.widget.WaitDialog;

import java.util.ArrayList;
import java.util.List;

public class DeviceInputPwdListActivity extends RootActivity implements View.OnClickListener {
    private static final String TAG = "DeviceInputPwdListActivity";
    /**
     * Message codes passed from the worker thread to mHandler.
     */
    private static final int INPUT_DEVICE_PASSWORD_SUCCESS = 100;
    private static final int INPUT_DEVICE_PASSWORD_FAIL = 101;
    private Button mCancelBtn = null;
    private Button mConfirmBtn = null;
    private TextView mTitleTv = null;
    private TextView mInputTitleTv = null;
    private ListView mListView = null;
    private WaitDialog mWaitDlg = null;
    private DeviceInputPwdAdapter mListAdapter = null;
    private List<DeviceInfoEx> mInputPwdDeviceList = null;
    private VideoGoNetSDK mVideoGoNetSDK = null;
    private LocalInfo mLocalInfo = null;
    private AlertDialog mCertainPopupWindow;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so the
     * worker in confirmDeviceInputPwd reaches the UI only through these messages.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            LogUtil.debug(TAG, "handleMessage:" + message.what);
            switch (message.what) {
                case DeviceInputPwdListActivity.INPUT_DEVICE_PASSWORD_SUCCESS:
                    try {
                        // Dismissing is guarded, and if it throws anyway, the dialog reference is
                        // dropped.
                        if (!(DeviceInputPwdListActivity.this.mWaitDlg == null || !DeviceInputPwdListActivity.this.mWaitDlg.isShowing())) {
                            DeviceInputPwdListActivity.this.mWaitDlg.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DeviceInputPwdListActivity.this.mWaitDlg = null;
                    }
                    DeviceInputPwdListActivity.this.finish();
                    return;
                case DeviceInputPwdListActivity.INPUT_DEVICE_PASSWORD_FAIL:
                    try {
                        if (!(DeviceInputPwdListActivity.this.mWaitDlg == null || !DeviceInputPwdListActivity.this.mWaitDlg.isShowing())) {
                            DeviceInputPwdListActivity.this.mWaitDlg.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DeviceInputPwdListActivity.this.mWaitDlg = null;
                    }
                    // The worker has already replaced mInputPwdDeviceList with only the failed
                    // devices, so rebinding shows just those, and the red title marks the retry
                    // state.
                    DeviceInputPwdListActivity.this.openCertainPopupWindow(R.string.device_input_pwd_fail);
                    if (DeviceInputPwdListActivity.this.mListAdapter != null) {
                        DeviceInputPwdListActivity.this.mListAdapter.setList(DeviceInputPwdListActivity.this.mInputPwdDeviceList);
                        DeviceInputPwdListActivity.this.mListAdapter.notifyDataSetChanged();
                    }
                    DeviceInputPwdListActivity.this.mInputTitleTv.setText(R.string.device_input_pwd_fail_list_title);
                    DeviceInputPwdListActivity.this.mInputTitleTv.setTextColor(DeviceInputPwdListActivity.this.getResources().getColor(R.color.red));
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // findViews must run before setListeners and init, because both use the views it stores.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_input_pwd_list_page);
        findViews();
        setListeners();
        init();
    }

    private void findViews() {
        ((ResizeLinearLayout) findViewById(R.id.root_layout)).keyboardPopupListener = new ResizeLinearLayout.KeyboardPopupListener() {
            public void onKeyboardPopUp() {
                if (DeviceInputPwdListActivity.this.mListAdapter != null) {
                    DeviceInputPwdListActivity.this.mListAdapter.setKeyboardStatus(true);
                }
            }

            public void onKeyboardeHide() {
                if (DeviceInputPwdListActivity.this.mListAdapter != null) {
                    DeviceInputPwdListActivity.this.mListAdapter.setKeyboardStatus(false);
                }
            }
        };
        this.mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        this.mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
        this.mTitleTv = (TextView) findViewById(R.id.title_tv);
        this.mInputTitleTv = (TextView) findViewById(R.id.input_pwd_title);
        this.mListView = (ListView) findViewById(R.id.listView);
        this.mWaitDlg = new WaitDialog(this);
        // The wait dialog cannot be cancelled, so the user waits until the worker reports back.
        this.mWaitDlg.setCancelable(false);
    }

    private void setListeners() {
        this.mCancelBtn.setOnClickListener(this);
        this.mConfirmBtn.setOnClickListener(this);
    }

    private void init() {
        this.mVideoGoNetSDK = VideoGoNetSDK.getInstance();
        this.mLocalInfo = LocalInfo.getInstance();
        this.mInputPwdDeviceList = new ArrayList();
        this.mListAdapter = new DeviceInputPwdAdapter(this);
        String str = null;
        boolean deviceUpgradeByWifi = false;
        Intent intent = getIntent();
        if (intent != null) {
            // "inputPwdSerials" holds the serials joined by commas, and the boolean "deviceInfo"
            // only chooses the title.
            str = intent.getStringExtra("inputPwdSerials");
            deviceUpgradeByWifi = intent.getBooleanExtra("deviceInfo", false);
        }
        // Without a serial list there is nothing to show, so the screen closes.
        if (str == null) {
            finish();
            return;
        }
        // For "A1,B2" each serial is looked up separately, unknown serials are skipped, and each
        // found device's entered password is reset to "" so that earlier input does not show.
        for (String serial : str.split(",")) {
            DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(serial);
            if (deviceInfoEx != null) {
                this.mInputPwdDeviceList.add(deviceInfoEx);
                deviceInfoEx.setUpgradeInputPwd("");
            }
        }
        // The screen also closes if none of the serials matched a device.
        if (this.mInputPwdDeviceList.size() == 0) {
            finish();
            return;
        }
        if (deviceUpgradeByWifi) {
            this.mTitleTv.setText(R.string.device_upgrade);
        } else {
            this.mTitleTv.setText(R.string.one_key_upgrade);
        }
        this.mListAdapter.setList(this.mInputPwdDeviceList);
        this.mListView.setAdapter(this.mListAdapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                return;
            case R.id.confirm_btn:
                confirmDeviceInputPwd();
                return;
            default:
                return;
        }
    }

    private void confirmDeviceInputPwd() {
        // Shown before the background work starts, and dismissed by mHandler whichever result
        // arrives.
        this.mWaitDlg.show();
        ThreadManager.getInstance().execute(new Runnable() {
            public void run() {
                List<DeviceInfoEx> list = new ArrayList();
                for (int i = 0; i < DeviceInputPwdListActivity.this.mInputPwdDeviceList.size(); i++) {
                    DeviceInfoEx deviceInfoEx = DeviceInputPwdListActivity.this.mInputPwdDeviceList.get(i);
                    // A non-empty entry becomes the device password and is saved with the current
                    // session id; a null or empty entry sets upgrade error code 400021 and keeps
                    // the device for retry.
                    if (deviceInfoEx.getUpgradeInputPwd() != null && deviceInfoEx.getUpgradeInputPwd().length() > 0) {
                        deviceInfoEx.setPassword(deviceInfoEx.getUpgradeInputPwd());
                        DevPwdUtil.saveDevicePwd(DeviceInputPwdListActivity.this, deviceInfoEx.getDeviceID(), deviceInfoEx.getUpgradeInputPwd(), DeviceInputPwdListActivity.this.mLocalInfo.getSessionId(), deviceInfoEx.getSupportChangeSafePasswd());
                    } else {
                        deviceInfoEx.setUpgradeErrorCode(400021);
                        list.add(deviceInfoEx);
                    }
                }
                // For three devices with one blank entry, the list shrinks to that one device and
                // the fail message is sent; with all three filled, success is sent and the screen
                // closes.
                if (list.size() > 0) {
                    DeviceInputPwdListActivity.this.mInputPwdDeviceList = list;
                    DeviceInputPwdListActivity.this.sendMessage(DeviceInputPwdListActivity.INPUT_DEVICE_PASSWORD_FAIL);
                    return;
                }
                DeviceInputPwdListActivity.this.sendMessage(DeviceInputPwdListActivity.INPUT_DEVICE_PASSWORD_SUCCESS);
            }
        });
    }

    /**
     * A title of 0 leaves the status text unset and adds no buttons.
     */
    private void openCertainPopupWindow(int title) {
        // Any earlier dialog is closed first so that mCertainPopupWindow refers to one dialog at
        // most.
        closeCertainPopupWindow();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.upgrade_one_fail_dialog, null, true);
        ((LinearLayout) root.findViewById(R.id.upgrade_certain_dailog_ly)).setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back pressed while the dialog layout has key focus closes the dialog and the
                // screen, and returning false passes the event on.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil.info("DeviceInputPwdListActivity", "KEYCODE_BACK DOWN");
                    DeviceInputPwdListActivity.this.closeCertainPopupWindow();
                    DeviceInputPwdListActivity.this.finish();
                }
                return false;
            }
        });
        AlertDialog.Builder certainPopupwindowBuilder = new AlertDialog.Builder(this);
        certainPopupwindowBuilder.setView(root);
        certainPopupwindowBuilder.setCancelable(false);
        TextView statusTv = (TextView) root.findViewById(R.id.status_tv);
        if (title != 0) {
            statusTv.setText(title);
            // "Ignore and continue" leaves the screen, while "retry" only closes the dialog so the
            // narrowed list can be edited.
            certainPopupwindowBuilder.setPositiveButton(R.string.ignore_and_continue, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DeviceInputPwdListActivity.this.closeCertainPopupWindow();
                    DeviceInputPwdListActivity.this.finish();
                }
            });
            certainPopupwindowBuilder.setNegativeButton(R.string.input_retry, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DeviceInputPwdListActivity.this.closeCertainPopupWindow();
                }
            });
        }
        // No dialog is shown while the activity is finishing, and a BadTokenException from a gone
        // window is caught.
        if (!isFinishing()) {
            try {
                this.mCertainPopupWindow = certainPopupwindowBuilder.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    private void closeCertainPopupWindow() {
        try {
            // The dialog is dismissed only while it is showing and the activity is still alive,
            // but the reference is cleared in every case.
            if (!(this.mCertainPopupWindow == null || !this.mCertainPopupWindow.isShowing() || isFinishing())) {
                this.mCertainPopupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mCertainPopupWindow = null;
    }

    private void sendMessage(int msgWhat) {
        if (this.mHandler != null) {
            // obtainMessage takes a Message from the shared pool instead of allocating a new one.
            Message msg = this.mHandler.obtainMessage();
            msg.what = msgWhat;
            this.mHandler.sendMessage(msg);
        }
    }
}
