/*
 * Logs into a camera device through the HCNetSDK and reads its saved Wi-Fi name, connection status
 * and scanned access points into a list. It then writes the credentials of the network the user
 * picks and polls the device until it reports a stable state. Worker runnables on the
 * ThreadManager pool do all SDK calls and report back through MessageHandler, which updates views
 * and starts the next step: login, then the list read; a row click, then the write, then polling.
 * The workers and the handler share mLoginId, mNetDvrWifiCfg and the mIsSetCfg / mIsSearchCfg
 * flags. The last row is an added "other network" entry that opens DeviceOtherWifiListActivity,
 * and that page's result is put at the top of the list.
 */
package com.oblatix.devicemgt.wificonfig;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_AP_INFO;
import com.hikvision.netsdk.NET_DVR_AP_INFO_LIST;
import com.hikvision.netsdk.NET_DVR_WIFI_CFG;
import com.hikvision.netsdk.NET_DVR_WIFI_CONNECT_STATUS;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.main.AppManager;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.SingleEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceWifiListActivity extends RootActivity implements View.OnClickListener, WifiListAdapter.WifiItemListener {
    private TitleBar mTitleBar;
    
    private static final String TAG = "DeviceWifiListActivity";
    private static final int MSG_SEARCH_WIFI_FAIL = 1001;// 搜索wifi失败
    /**
     * arg1 carries 330011 for an empty Wi-Fi password, the login exception's error code, or the
     * SDK last error plus 330000; handleSetWifiCfgFail maps these to toasts.
     */
    private static final int MSG_SET_WIFI_CFG_FAIL = 1002;// 设置wifi参数失败
    private static final int MSG_SEARCH_WIFI_SUCCESS = 1003;// 搜索wifi成功

    private static final int MSG_SET_WIFI_SUCCESS = 1004;// 设置wifi成功
    private static final int MSG_SEARCH_WIFI_STATUS_SUCCESS = 1005;// 轮询状态成功
    /**
     * arg1 is the device's dwErrorCode, or 4 when the poll budget runs out; handleSetWifiFail adds
     * 332000, so 4 becomes 332004 and shows the time-out toast.
     */
    private static final int MSG_SEARCH_WIFI_STATUS_FAIL = 1006;// 轮询状态失败
    private static final int MSG_LOGIN_DEVICE_SUCCESS = 1008;// 登录设备成功
    private static final int MSG_LOGIN_DEVICE_FAIL_PASSWORD_ERROR = 1007;// 本地密码校验失败
    private static final int MSG_LOGIN_DEVICE_FAIL = 1009;// 登录设备失败
    /**
     * May be replaced from a worker thread by refreshDeviceInfo when a fresh lookup finds the
     * device.
     */
    private DeviceInfoEx mDeviceInfoEx = null;
    private HCNetSDK mNetSDK = null;
    /**
     * Device access points in scan order, with the synthetic "other network" entry last; after
     * onActivityResult it is a fixed-size list backed by an array.
     */
    private List<NET_DVR_AP_INFO> mNetDvrApInfoList = null;
    private WifiListAdapter mWifiListAdapter = null;
    private ListView mWifiListLv = null;
    private RelativeLayout mQueryWifiRlt = null;//正在搜索wifi提示
    private RelativeLayout mQueryWifiFailRlt = null;//搜索wifi失败提示
    private LinearLayout mWifiListLlt = null;//wifi列表
    private Button mRetryBtn = null;//刷新按钮
    private MessageHandler mMsgHandler = null;
    /**
     * Reused buffer: getDeviceCfg reads the device's current config into it, setWifiPswCfg
     * overwrites mode, security, SSID and key, and setDvrWifiCfg sends it.
     */
    private NET_DVR_WIFI_CFG mNetDvrWifiCfg = new NET_DVR_WIFI_CFG();
    /**
     * While true, onWifiItemClicked ignores every click; it is cleared by the dialog's cancel
     * paths, a successful SDK write, or handleSetWifiCfgFail.
     */
    private boolean mIsSetCfg = false;//标识 设置wifi过程中
    /**
     * Keeps the poll loop alive; clearing it from the UI thread (title bar, a new row click, or
     * the result handlers) makes the next poll() return false and ends the loop.
     */
    private boolean mIsSearchCfg = false;//标识 循环搜索wifi连接状态过程中
    /**
     * -1 means no row; a click on the row equal to this value is ignored, and the adapter uses it
     * to mark the connected row.
     */
    private int mPosition = -1;//被设置的wifi位置
    /**
     * Counts the synthetic last entry too: -1 before the first read, 0 when the list read fails,
     * otherwise the device count plus one.
     */
    private int mWifiListCount = -1;//wifi列表数量
    private String mPhoneSsid = null;
    /**
     * -1 means no session; each worker logs out and resets it to -1 when it finishes, so the next
     * operation logs in again.
     */
    private long mLoginId = -1;
    /**
     * Only set from the device-password dialog; when it is non-null, a successful login saves it
     * locally.
     */
    private String mPassword = null;
    /**
     * Length of the current streak of identical statuses in poll(); 0 marks the start of a new
     * streak.
     */
    private int mCount = 0;
    /**
     * Serialises poll loops so only one searchDvrWifiCfg runnable polls at a time.
     */
    private final Object mPollLock = new Object();
    private final static int HAVE_LINKED = 1;//已连接
    private final static int NOT_LINKED = 2;//未连接
    private final static int IS_LINKING = 3;//正在连接
    /**
     * Status that the current mCount streak counts.
     */
    private int mWifiStatus = 0;//1-已连接 2-未连接 3-连接中
    /**
     * Saved ESSID read from the device; compared, trimmed, against the list SSIDs to preselect a
     * row.
     */
    private String mConnectWifiName = null;
    private boolean mConnectFlag = false;//标识 是否连过网，需要反读 mConnectWifiName,比较后才知道

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_wifi_list_page);
        initDate();
        // initDate may already have called finish() and left mDeviceInfoEx null; finish() does not
        // stop onCreate, so this return keeps the view setup from running.
        if (mDeviceInfoEx == null) {
            return;
        }
        findViews();
        initTitleBar();
        initUi();
        setListener();
    }

    /**
     *@see 初始化标题栏
     */
    private void initTitleBar() {
    	mTitleBar.setTitle(R.string.wifi_set_page_title);
        // Both the back and confirm buttons use this listener; clearing mIsSearchCfg first lets a
        // running poll loop end after its current sleep.
        View.OnClickListener backListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mIsSearchCfg = false;
            	onCloseActivity();
			}
        };
        
        mTitleBar.addBackButton(backListener);
        mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, backListener);
    }

    /**
     *@see 初始化数据
     */
    private void initDate() {
        // The page needs a "deviceId" extra that names a known device; a missing bundle, a missing
        // ID or an unknown device closes the page.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String deviceSerial = bundle.getString("deviceId");
            if (deviceSerial == null) {
                LogUtil.d(TAG, "deviceId is null");
                onCloseActivity();
                return;
            }
            mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(deviceSerial);
            if (mDeviceInfoEx == null) {
                onCloseActivity();
                return;
            }
            // The SDK handle and handler are created only on this success path; until then
            // sendMessage logs and drops messages.
            mNetSDK = AppManager.getInstance().getNetSDKInstance();
            mMsgHandler = new MessageHandler();
            
            // The phone's current SSID, passed to the adapter with the list.
            final WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            mPhoneSsid = wifiInfo.getSSID();
            
        } else {
            LogUtil.d(TAG, "bundle is null");
            onCloseActivity();
            return;
        }
    }

    /**
     *@see 设置监听
     */
    private void setListener() {
        mRetryBtn.setOnClickListener(this);
    }
    
    /**
     *@see 初始化界面
     */
    private void initUi() {
        // Starts in the "searching" state; the handlers later switch to the list or the failure
        // panel.
        mQueryWifiFailRlt.setVisibility(View.GONE);
        mQueryWifiRlt.setVisibility(View.VISIBLE);
        mWifiListLlt.setVisibility(View.GONE);
        mWifiListAdapter = new WifiListAdapter(this);

        // The password must be on the device record before loginDevice uses it.
        setLocalDevicePsw();
        loginDevice();
    }
    
    /**
     *@see 加载控件
     */
    private void findViews() {
    	mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        mRetryBtn = (Button) findViewById(R.id.refresh_btn);
        mQueryWifiFailRlt = (RelativeLayout) findViewById(R.id.querying_wifi_fail_ryt);
        mQueryWifiRlt = (RelativeLayout) findViewById(R.id.querying_wifi_ryt);
        mWifiListLv = (ListView) findViewById(R.id.wifi_list_lv);
        mWifiListLv.setAdapter(mWifiListAdapter);
        mWifiListLlt = (LinearLayout) findViewById(R.id.wifi_list_llt);
    }

    /**
     *@see 读取本地保存的密码
     */
    private void setLocalDevicePsw() {
        LocalInfo localInfo = LocalInfo.getInstance();
        // Precedence: the password already on the device record, else a fixed default for
        // V17-capable devices, else the locally stored device password; it stays null if LocalInfo
        // is null.
        String psw = mDeviceInfoEx.getPassword();
        if (psw == null) {
            if (mDeviceInfoEx.isSupportV17()) {
                psw = "ABCDEF";
            } else if (localInfo != null) {
                psw = localInfo.getDevicePassword();
            }
        }
        mDeviceInfoEx.setPassword(psw);
    }

    /**
     *@see 登录设备
     */
    private void loginDevice() {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            public void run() {
                // An existing login ID is reused; the device is logged in only when there is none.
                mLoginId = mDeviceInfoEx.getLoginID();
                try {
                    if (mLoginId == -1) {
                        mLoginId = mDeviceInfoEx.loginDevice();
                    }
                    sendMessage(MSG_LOGIN_DEVICE_SUCCESS, 0, 0);
                } catch (HCNetSDKException e) {
                    e.printStackTrace();
                    // Error 330001 opens the device-password dialog; any other failure reloads
                    // device info and then shows a toast and closes the page.
                    if (e.getErrorCode() == 330001) {
                        sendMessage(MSG_LOGIN_DEVICE_FAIL_PASSWORD_ERROR, 0, 0);
                    } else {
                        refreshDeviceInfo();
                        sendMessage(MSG_LOGIN_DEVICE_FAIL, 0, 0);
                    }
                }
            }
        });
    }

    /**
     *@see 获取设备配置 wifi列表
     */
    private void getDeviceCfg() {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            public void run() {
                // Earlier workers log out at their end, so this usually logs in again, refreshing
                // device info first.
                if (mLoginId == -1) {
                    refreshDeviceInfo();
                    try {
                        mLoginId = mDeviceInfoEx.loginDevice();
                    } catch (HCNetSDKException e) {
                        e.printStackTrace();
                        sendMessage(MSG_SEARCH_WIFI_FAIL, 0, 0);
                        return;
                    }
                }
                if (mLoginId == -1 || mNetSDK == null) {
                    sendMessage(MSG_SEARCH_WIFI_FAIL, 0, 0);
                } else {
                	//获取已连接的wifi名
                    if (mNetSDK.NET_DVR_GetDVRConfig((int) mLoginId, 307, 0, mNetDvrWifiCfg)) {
                        try {
                            mConnectWifiName = new String(mNetDvrWifiCfg.sEssid, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    //获取当前连接状态
                    NET_DVR_WIFI_CONNECT_STATUS status = new NET_DVR_WIFI_CONNECT_STATUS();
                    if (mNetSDK.NET_DVR_GetDVRConfig((int) mLoginId, 310, 0, status)) {
                        if (status.byCurStatus == 1) {
                        	//设备连接过wifi
                            mConnectFlag = true;
                        }
                    }

                    NET_DVR_AP_INFO_LIST ApInfoList = new NET_DVR_AP_INFO_LIST();
                    // Reset so that a failed list read falls through to MSG_SEARCH_WIFI_FAIL
                    // below.
                    mWifiListCount = 0;
                    if (mNetSDK.NET_DVR_GetDVRConfig((int) mLoginId, 305, 0, ApInfoList)) {
                        //将设备搜索到的wifi加入 mNetDvrApInfoList
                    	mWifiListCount = ApInfoList.dwCount;
                        mNetDvrApInfoList = new ArrayList<NET_DVR_AP_INFO>();
                        for (int i = 0; i < mWifiListCount; i++) {
                            mNetDvrApInfoList.add(ApInfoList.struApInfo[i]);
                        }
                        //最后一个为 连接其他wifi标识
                        String otherSsid = getString(R.string.wifi_link_other_net);
                        NET_DVR_AP_INFO otherApInfo = new NET_DVR_AP_INFO();
                        try {
                            otherApInfo.sSsid = otherSsid.getBytes("UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Signal -1 and the localized label mark the synthetic entry for the
                        // adapter.
                        otherApInfo.dwSignalStrength = -1;
                        mNetDvrApInfoList.add(otherApInfo);
                        // Example: 5 scanned access points give a count of 6, and position 5 is
                        // the "other network" row that onWifiItemClicked checks for.
                        mWifiListCount++;
                    }

                    // Any successful list read counts as success, even with no access points,
                    // because the synthetic entry keeps the count at 1 or more.
                    if (mWifiListCount > 0) {
                        sendMessage(MSG_SEARCH_WIFI_SUCCESS, 0, 0);
                    } else {
                        sendMessage(MSG_SEARCH_WIFI_FAIL, 0, 0);
                        LogUtil.d(TAG, "NET_DVR_GET_AP_INFO_LIST error:" + mNetSDK.NET_DVR_GetLastError());
                    }
                }

                // Runs on every path that reaches here, including failures.
                mDeviceInfoEx.logoutDevice();
                mLoginId = -1;
            }
        });
    }

    /**
     *@see 发送消息
     */
    private void sendMessage(int what, int arg1, int arg2) {
        // The handler was built on the UI thread in initDate, so workers post here and never touch
        // views themselves.
        if (mMsgHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            mMsgHandler.sendMessage(msg);
        } else {
            LogUtil.d(TAG, "sendMessage-> mMsgHandler object is null");
        }
    }

    /**
     *@see 点击事件
     */
    @Override
    public void onClick(View v) {
        // Goes back to the "searching" state; getDeviceCfg logs in by itself when needed.
        if (v.getId() == R.id.refresh_btn) {
        	HikStat.onEvent(HikAction.WIFI_refresh);
        	mQueryWifiFailRlt.setVisibility(View.GONE);
            mQueryWifiRlt.setVisibility(View.VISIBLE);
            mWifiListLlt.setVisibility(View.GONE);
            getDeviceCfg();
        }
    }

    /**
     *@see 选中的wifi
     *@param position 被点中的第几个wifi
     */
    @Override
    public void onWifiItemClicked(final int position) {
        // Blocks re-entry while a write is pending and ignores a tap on the row already selected
        // or connected.
        if (mIsSetCfg || mPosition == position) {
            return;
        }
        // The last position is always the synthetic "other network" entry.
        if (position == mWifiListCount - 1) {//链接其他wifi的item
            Intent intent = new Intent(this, DeviceOtherWifiListActivity.class);
            String deviveId = mDeviceInfoEx.getDeviceID();
            intent.putExtra("device_serial", deviveId);
            this.startActivityForResult(intent, 0);
            
        } else {
        	HikStat.onEvent(HikAction.WIFI_connect);
            mIsSetCfg = true;
            // Ends any poll loop left from an earlier attempt before the new write starts.
            mIsSearchCfg = false;
            mPosition = position;
            // Security 0 writes the config at once; any other value first asks for the network
            // password.
            if (mNetDvrApInfoList.get(position).dwSecurity != 0) {
                showInputWifiPswDlg(position);
            } else {
                setWifiPswCfg(null, position);
            }
        }
    }

    /**
     *@see 显示wifi密码填写框
     *@param position 点中的item用于获取wifi名称
     */
    private void showInputWifiPswDlg(final int position) {
        View pwdView = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null);
        final SingleEditText newPassword = (SingleEditText) pwdView.findViewById(R.id.new_password);
        // The input is capped at 16 characters.
        newPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        TextView findPassword = (TextView) pwdView.findViewById(R.id.forget_pwd);

        findPassword.setVisibility(View.GONE);
        // The SSID is decoded only for the dialog title.
        byte[] ssidByte = mNetDvrApInfoList.get(position).sSsid;
        String ssid = "";
        try {
            ssid = new String(ssidByte, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView title = (TextView) pwdView.findViewById(R.id.message1);
        TextView message2 = (TextView) pwdView.findViewById(R.id.message2);
        builder.setTitle(getString(R.string.wifi_password_tip, ssid.trim()));
        title.setVisibility(View.GONE);
        message2.setVisibility(View.GONE);
        builder.setView(pwdView);
        // The positive slot carries the cancel label; it and a back-press cancel both release the
        // click lock and the selected row.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPosition = -1;
                mIsSetCfg = false;
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mPosition = -1;
                mIsSetCfg = false;
            }
        });
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String pwd = newPassword.editText.getText().toString();
                // An empty password is reported as 330011, which handleSetWifiCfgFail shows as
                // wifi_link_error_one while also releasing the click lock.
                if (pwd.equals("")) {
                    sendMessage(MSG_SET_WIFI_CFG_FAIL, 330011, 0);
                    return;
                } else {
                    setWifiPswCfg(pwd, position);
                }
            }
        });
        // Avoids showing a dialog on a page that is already closing.
        if (!isFinishing()) {
            AlertDialog pwdDlg = builder.create();
            pwdDlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            pwdDlg.show();
        }
    }

    /**
     *@see 显示设备密码填写框
     */
    private void showInputDevicePswDlg() {
        View pwdView = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null);
        final SingleEditText newPassword = (SingleEditText) pwdView.findViewById(R.id.new_password);
        newPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });

        TextView message = (TextView) pwdView.findViewById(R.id.message1);
        message.setText(getString(R.string.realplay_password_error_message1));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.serial_add_password_error_title);
        builder.setView(pwdView);
        // Cancelling shows the failure panel, from which the refresh button can start over.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mQueryWifiFailRlt.setVisibility(View.VISIBLE);
                mQueryWifiRlt.setVisibility(View.GONE);
                mWifiListLlt.setVisibility(View.GONE);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mQueryWifiFailRlt.setVisibility(View.VISIBLE);
                mQueryWifiRlt.setVisibility(View.GONE);
                mWifiListLlt.setVisibility(View.GONE);

            }
        });
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Confirm shows the "searching" state again while login is retried.
                mQueryWifiFailRlt.setVisibility(View.GONE);
                mQueryWifiRlt.setVisibility(View.VISIBLE);
                mWifiListLlt.setVisibility(View.GONE);

                mPassword = newPassword.editText.getText().toString();
                // An empty entry reopens this dialog. Otherwise the password is set on the device
                // record and login is retried; it is stored once login succeeds, which also leads
                // back to getDeviceCfg.
                if (mPassword.equals("")) {
                    showInputDevicePswDlg();
                    return;
                } else {
                    mDeviceInfoEx.setPassword(mPassword);
                    loginDevice();
                }
            }
        });
        if (!isFinishing()) {
            AlertDialog pwdDlg = builder.create();
            pwdDlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            pwdDlg.show();
        }
    }

    /**
     *@see 设置wifi密码
     *@param pwd 填写的密码
     *@param position 被点中的item
     */
    private void setWifiPswCfg(String pwd, int position) {
        // waiting
        mWifiListAdapter.setSetWifi(position);
        // Marks the chosen row as waiting and clears any earlier success mark before the write.
        mWifiListAdapter.setWifiSuccess(-1);
        mWifiListAdapter.notifyDataSetChanged();

        // Mode, security and SSID come from the chosen entry; sEssid is set to that entry's byte
        // array itself, not to a copy.
        final NET_DVR_AP_INFO apInfo = mNetDvrApInfoList.get(position);
        mNetDvrWifiCfg.dwMode = apInfo.dwMode;
        mNetDvrWifiCfg.dwSecurity = apInfo.dwSecurity;
        mNetDvrWifiCfg.sEssid = apInfo.sSsid;

        // With no password, the key fields from the earlier read or write are left as they are and
        // the config is sent.
        if (pwd == null || pwd.equals("")) {
            setDvrWifiCfg();
        } else {
            int len = 0;
            switch (mNetDvrWifiCfg.dwSecurity) {
            // WEP: key slot 0 (dwActive) is zero-filled and then filled; the length is the
            // character count, which matches the byte count in ISO-8859-1 because each such
            // character is one byte.
            case 1:
                // wep
                mNetDvrWifiCfg.wep.dwAuthentication = 0;
                mNetDvrWifiCfg.wep.dwKeyLength = 0;
                mNetDvrWifiCfg.wep.dwKeyType = 0;
                mNetDvrWifiCfg.wep.dwActive = 0;
                len = pwd.length();
                mNetDvrWifiCfg.wep.dwKeyLength = len;
                byte[] key = mNetDvrWifiCfg.wep.sKeyInfo[mNetDvrWifiCfg.wep.dwActive];
                Arrays.fill(key, (byte) 0);
                try {
                    System.arraycopy(pwd.getBytes("ISO-8859-1"), 0, key, 0, len);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    System.arraycopy(pwd.getBytes(), 0, key, 0, len);
                }
                break;
            // Security values 2 to 4 share the WPA pre-shared-key buffer.
            case 2:
            case 3:
            case 4:
                len = pwd.length();
                mNetDvrWifiCfg.wpa_psk.dwKeyLength = len;
                byte[] psk = mNetDvrWifiCfg.wpa_psk.sKeyInfo;
                Arrays.fill(psk, (byte) 0);
                try {
                    System.arraycopy(pwd.getBytes("ISO-8859-1"), 0, psk, 0, len);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    System.arraycopy(pwd.getBytes(), 0, psk, 0, len);
                }
                break;
            // Any other security value sends the config with its key fields unchanged.
            default:
                break;
            }

            setDvrWifiCfg();
        }
    }

    /**
     *@see 设置wifi配置
     */
    private void setDvrWifiCfg() {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            public void run() {
                try {
                    // Each write logs in fresh; a login exception reports its own error code, with
                    // no 330000 offset.
                    mLoginId = mDeviceInfoEx.loginDevice();
                } catch (HCNetSDKException e) {
                    e.printStackTrace();
                    refreshDeviceInfo();
                    sendMessage(MSG_SET_WIFI_CFG_FAIL, e.getErrorCode(), 0);
                    return;
                }
                if (mLoginId != -1 && mNetSDK != null) {
                    if (mNetSDK.NET_DVR_SetDVRConfig((int) mLoginId, 306, 0, mNetDvrWifiCfg)) {
                        // Cleared on the worker before posting, so a click can be accepted again
                        // once the write is sent.
                        mIsSetCfg = false;
                        sendMessage(MSG_SET_WIFI_SUCCESS, 0, 0);
                    } else {
                        int errorCode = mNetSDK.NET_DVR_GetLastError();
                        // Offset so that SDK codes match handleSetWifiCfgFail; for example, SDK
                        // error 7 becomes 330007 and shows wifi_link_login_fail.
                        errorCode += 330000;
                        LogUtil.d(TAG, "set wifi fail" + errorCode);
                        sendMessage(MSG_SET_WIFI_CFG_FAIL, errorCode, 0);
                    }
                }
                
                mDeviceInfoEx.logoutDevice();
                mLoginId = -1;
            }
        });

    }
    
    /**
     *@see 轮询状态
     */
    private void searchDvrWifiCfg() {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            public void run() {
              synchronized (mPollLock) {
                // Runs only after any earlier poll loop has fully ended, so two loops never share
                // mCount, mWifiStatus or mLoginId.
                while(mIsSearchCfg){
                    LogUtil.infoLog(TAG, "wait searching stop");
                }
                // Reset here so each connection attempt begins a fresh streak.
                mCount = 0;
                mWifiStatus = 0;
                mIsSearchCfg = true;
                if (mNetSDK != null) {
                    // Poll budget: once six polls in a row have asked to continue, status-fail
                    // with 4 is posted; with 4-second sleeps that is about 24 seconds.
                    int count = 6;
                    while (poll() && count > 0) {
                        if (--count == 0) {
                            sendMessage(MSG_SEARCH_WIFI_STATUS_FAIL, 4, 0);
                        }
                        try {
                            Thread.sleep(4000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Cleared after the loop so that a waiting runnable for a newer attempt can
                    // take over.
                    mIsSearchCfg = false;
                }
                mDeviceInfoEx.logoutDevice();
                mLoginId = -1;
              }
            }
        });

    }

    /**
     * 查询一次设备wifi连接状态，返回true表示需要继续轮询
     */
    private boolean poll() {
    	// Returns false once the UI has cancelled polling.
    	if(!mIsSearchCfg) {
    		return false;
    	}
        // A failed login returns true, so it uses up one attempt of the budget without reading a
        // status.
        if (mLoginId == -1) {
            try {
                mLoginId = mDeviceInfoEx.loginDevice();
            } catch (HCNetSDKException e) {
                e.printStackTrace();
                refreshDeviceInfo();
                return true;
            }
        }
        
        NET_DVR_WIFI_CONNECT_STATUS status = new NET_DVR_WIFI_CONNECT_STATUS();
        if (mNetSDK.NET_DVR_GetDVRConfig((int) mLoginId, 310, 0, status)) {
            switch (status.byCurStatus) {
            // Three identical results in a row settle the outcome. Example: 1, 1, 2, 2, 2 gives
            // counts 1, 2, then the change to 2 resets to 1, then 2, 3, and the failure is posted
            // with dwErrorCode.
            case 1: {
                // HAVE_LINKED
            	if(mCount == 0) {
            		mWifiStatus = HAVE_LINKED;
            	} 
            	
            	//判断是否为连续的已连接，如果不是则重新计数
            	if(mWifiStatus == HAVE_LINKED) {
            		mCount++;
            	} else {
            		mWifiStatus = HAVE_LINKED;
            		mCount = 1;
            	}
            	
            	if(mCount == 3) {
	            	sendMessage(MSG_SEARCH_WIFI_STATUS_SUCCESS, 0, 0);
	            	return false;
            	} else {
            		return true;
            	}
            }
            case 2:
                // NOT_LINKED
            	if(mCount == 0) {
            		mWifiStatus = NOT_LINKED;
            	} 
            	
            	//判断是否为连续的未连接,如果不是则重新计数
            	if(mWifiStatus == NOT_LINKED) {
            		mCount++;
            	} else {
            		mWifiStatus = NOT_LINKED;
            		mCount = 1;
            	}
            	
            	//连续3次连接状态，则计算返回值
            	if(mCount == 3) {
	                LogUtil.d(TAG, "poll: dwErrorCode " + status.dwErrorCode);
	                sendMessage(MSG_SEARCH_WIFI_STATUS_FAIL, status.dwErrorCode, 0);
	                return false;
            	} else {
            		return true;
            	}
            // "Linking" continues polling and leaves the current streak untouched.
            case 3:
                // IS_LINKING
                return true;
            default:
                break;
            }
            // Any other status stops the loop without posting a message.
            return false;
        } else {
        	// The error code is only logged, and polling continues.
        	int errorCodeTmp = mNetSDK.NET_DVR_GetLastError() + 330000;
            LogUtil.d(TAG, "poll: NET_DVR_GetDVRConfig fail " + errorCodeTmp);
        }
        return true;
    }

    /**
     *@see 刷新设备信息
     */
    private void refreshDeviceInfo() {
        try {
            // Reloads the cameras for this device ID and looks the device up again; the old object
            // is kept when the lookup finds nothing, and errors are only printed.
            CameraMgtCtrl.loadCamerasByGroup(mDeviceInfoEx.getDeviceID());
            DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(mDeviceInfoEx.getDeviceID());
            if (deviceInfoEx != null) {
                mDeviceInfoEx = deviceInfoEx;
            }
        } catch (BaseException e) {
            e.printStackTrace();
        }
    }

    /**
     *@see 当设备密码验证正确则在本地保存
     */
    private void savePswToLocal() {
        // Stores the confirmed password with the current user name and the device's safe-password
        // capability; when LocalInfo is null it stays only on the device record.
        mDeviceInfoEx.setPassword(mPassword);
        LocalInfo localInfo = LocalInfo.getInstance();
        if (localInfo == null) {
            return;
        }
        mDeviceInfoEx.setPassword(mPassword);
        DevPwdUtil.savePassword(this, mDeviceInfoEx.getDeviceID(), mPassword, localInfo.getUserName(), mDeviceInfoEx.getSupportChangeSafePasswd());
    }

    /**
     * Created on the UI thread, so every handler method below runs there and may update views.
     */
    class MessageHandler extends Handler {
    	
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_LOGIN_DEVICE_SUCCESS:// 登录设备成功
                handleLoginDeviceSuccess();
                break;
            case MSG_LOGIN_DEVICE_FAIL_PASSWORD_ERROR:// 本地密码校验失败
                handleLoginDeviceFailPswError();
                break;
            case MSG_LOGIN_DEVICE_FAIL:// 登录设备失败
                handleLoginDeviceFail();
                break;
            case MSG_SEARCH_WIFI_FAIL:// 搜索wifi失败
                handleSearchWifiFail(msg.arg1);
                break;
            case MSG_SEARCH_WIFI_SUCCESS:// 搜索wifi成功
                handleSearchWifiSuccess();
                break;
            case MSG_SET_WIFI_SUCCESS:
                handleSetWifiSuccess();
                break;
            case MSG_SET_WIFI_CFG_FAIL:
                handleSetWifiCfgFail(msg.arg1);
                break;
            case MSG_SEARCH_WIFI_STATUS_SUCCESS:
                handleSearchWifiStatusSuccess();
                break;
            case MSG_SEARCH_WIFI_STATUS_FAIL:
                handleSetWifiFail(msg.arg1);
                break;
            default:
                break;
            }
        }

        /**
         *@see 登录设备失败
         */
        private void handleLoginDeviceFail() {
            showToast(R.string.device_wifi_set_no_in_subnet);
            onCloseActivity();
        }

        /**
         *@see 登录设备成功
         */
        private void handleLoginDeviceSuccess() {
            // Login succeeded, so the list read that follows can reuse mLoginId.
            if (mPassword != null) {
                savePswToLocal();
            }
            getDeviceCfg();
        }

        /**
         *@see 登录设备失败，密码错误
         */
        private void handleLoginDeviceFailPswError() {
            showInputDevicePswDlg();
        }

        
        /**
         *@see 搜索wifi失败
         */
        private void handleSearchWifiFail(int arg1) {
            mQueryWifiFailRlt.setVisibility(View.VISIBLE);
            mQueryWifiRlt.setVisibility(View.GONE);
            mWifiListLlt.setVisibility(View.GONE);
        }

        /**
         *@see 搜索wifi成功
         */
        private void handleSearchWifiSuccess() {
            mQueryWifiFailRlt.setVisibility(View.GONE);
            mQueryWifiRlt.setVisibility(View.GONE);
            mWifiListLlt.setVisibility(View.VISIBLE);

            // The adapter is attached here because it was still null when findViews ran.
            mWifiListLv.setAdapter(mWifiListAdapter);
            
            boolean isSelected = false;
            // A row is preselected only when the status read reported "connected" and a saved name
            // exists; the list SSIDs are decoded with the platform default charset.
            if (mConnectFlag && mConnectWifiName != null && !mConnectWifiName.equals("")) {
                for (int i = 0; i < mNetDvrApInfoList.size() && !isSelected; i++) {
                    String ssid = new String(mNetDvrApInfoList.get(i).sSsid).trim();
                    if (ssid.equals(mConnectWifiName.trim())) {
                    	//设置默认选中
                        mPosition = i;
                        isSelected = true;
                    }
                }
            }

            // If no SSID matches, mPosition keeps its previous value.
            mWifiListAdapter.setWifiSuccess(mPosition);
            mWifiListAdapter.setWifiList(mNetDvrApInfoList, mWifiListCount, mPhoneSsid);
            mWifiListAdapter.notifyDataSetChanged();
        }

        /**
         *@see 设置wifi成功后轮询连接状态
         */
        private void handleSetWifiSuccess() {
            searchDvrWifiCfg();
        }

        /**
         *@see 设置wifi失败
         */
        private void handleSetWifiFail(int arg1) {
            // Stops polling, clears the row selection and the waiting mark; mIsSetCfg is already
            // false because the write succeeded.
            mIsSearchCfg = false;
            mPosition = -1;
            mWifiListAdapter.setSetWifi(-1);
            mWifiListAdapter.notifyDataSetChanged();

            // Example: device code 1 gives 332001 and wifi_link_error_one; any code without its
            // own case is shown in the generic message.
            int errorCode = arg1 + 332000;
            switch (errorCode) {
            case 332001:
                showToast(R.string.wifi_link_error_one);
                break;
            case 332002:
                showToast(R.string.wifi_link_error_two);
                break;
            case 332004:
                showToast(R.string.wifi_link_error_time_out);
                break;
            default:
                showToast(R.string.wifi_link_error_three, errorCode);
                break;
            }
        }

        
        /**
         *@see 处理搜索wifi状态成功
         */
        private void handleSearchWifiStatusSuccess() {
        	// Keeps mPosition, so the row now marked as connected ignores another tap.
        	mIsSearchCfg = false;
        	mWifiListAdapter.setWifiSuccess(mPosition);
            mWifiListAdapter.setSetWifi(-1);
            mWifiListAdapter.notifyDataSetChanged();
        }

        /**
         *@see 设置wifi参数失败
         */
        private void handleSetWifiCfgFail(int arg1) {
            // Releases the click lock and the selection so the user can pick again.
            mIsSetCfg = false;
            mPosition = -1;
            mWifiListAdapter.setSetWifi(-1);
            mWifiListAdapter.notifyDataSetChanged();

            // Example: the empty-password code 330011 shows wifi_link_error_one; other codes
            // appear in the generic message.
            switch (arg1) {
            case 330011:
                showToast(R.string.wifi_link_error_one);
                break;
            case 330007:
                showToast(R.string.wifi_link_login_fail);
                break;
            case 330010:
                showToast(R.string.wifi_link_error_time_out);
                break;
            default:
                showToast(R.string.wifi_link_error_three, arg1);
                break;
            }
        }
    }
    
    /**
     *@see 退出
     */
    private void onCloseActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCloseActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        // Request code 0 is the "other network" page started from onWifiItemClicked.
        if (requestCode == 0 && resultCode == RESULT_OK) {
        	//连接其他类型wifi成功后将数据处理显示列表首项，并设置为连接上标记
            Bundle bundle = intent.getExtras();
            NET_DVR_AP_INFO ap = new NET_DVR_AP_INFO();
            if (bundle != null) {
                // The SSID bytes come from the extra; mode 0 and security 4 are fixed for this
                // entry.
                ap.sSsid = bundle.getByteArray("other_wifi_ssid");
            }
            ap.dwMode = 0;
            ap.dwSecurity = 4;
            // Example: with 6 rows (5 scanned plus the synthetic one), the new array has 7 slots,
            // with the new entry at 0 and the synthetic row at 6, so it stays last.
            NET_DVR_AP_INFO[] newApInfo = new NET_DVR_AP_INFO[mWifiListCount + 1];
            newApInfo[0] = ap;
            for (int i = 0; i < mWifiListCount; i++) {
                newApInfo[i+1] = mNetDvrApInfoList.get(i);    
            }
            if (newApInfo.length > 0) {
                mNetDvrApInfoList = Arrays.asList(newApInfo);
            }
            mWifiListCount++;
            // Marks the new top entry as connected, which also makes a tap on row 0 be ignored.
            mPosition = 0;
            mWifiListAdapter.setWifiSuccess(mPosition);
            mWifiListAdapter.setWifiList(mNetDvrApInfoList, mWifiListCount, mPhoneSsid);
            mWifiListAdapter.notifyDataSetChanged();
        }
    }
    
}
