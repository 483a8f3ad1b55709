/*
 * Lets the user type a Wi-Fi name and password and pushes them to the device whose serial arrives
 * in the intent extra "device_serial". Saving fills one reused NET_DVR_WIFI_CFG. A pool thread
 * then logs into the device and writes the config. If the write succeeds, the thread polls the
 * device's connection status about once a second until three identical readings or twenty rounds.
 * Worker threads post every outcome through sendMessage to MessageHandler. Its handlers either
 * close the wait dialog and show a toast, or return the SSID bytes with RESULT_OK and finish.
 */
package com.oblatix.devicemgt.wificonfig;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.oblatix.R;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_WIFI_CFG;
import com.hikvision.netsdk.NET_DVR_WIFI_CONNECT_STATUS;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.HCNetSDKException;
import com.videogo.main.AppManager;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.widget.WaitDialog;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class DeviceOtherWifiListActivity extends RootActivity implements View.OnClickListener
{
    /**
     * wifi 保存
     */
    private static final int MSG_SET_WIFI_CFG_FAIL = 1001; 
    
    /**
     * wifi保存成功，开始搜索连接状态
     */
    private static final int MSG_SET_WIFI_SUCCESS = 1002;
    
    /**
     * 搜索wifi连接状态成功
     */
    private static final int MSG_SEARCH_WIFI_STATUS_SUCCESS = 1005;
    
    /**
     * 搜索wifi连接状态失败
     */
    private static final int MSG_SEARCH_WIFI_STATUS_FAIL = 1006;
    
    /**
     * Values of NET_DVR_WIFI_CONNECT_STATUS.byCurStatus as poll reads them; NOT_LINKED is also
     * matched as a failure code in handleSetWifiFail.
     */
    private static final int HAVE_LINKED = 1;
    private static final int NOT_LINKED = 2;
    private static final int IS_LINKING = 3;
    
    private static final String TAG="DeviceOtherWifiListActivity";
    
    private EditText mSsidEditText = null;
    private EditText mPsw = null;
    
    /**
     * One config object is reused across save attempts; its SSID and key buffers are zero-filled
     * before they are rewritten, so a shorter value leaves no bytes from an earlier one.
     */
    private NET_DVR_WIFI_CFG mNetDvrWifiCfg = new NET_DVR_WIFI_CFG();
    private HCNetSDK mNetSDK = null;
    private MessageHandler mMsgHandler = null;
    
    /**
     * wifi的设备信息对象
     */
    private DeviceInfoEx mDeviceInfoEx = null; 
    
    /**
     * mCount and mWifiStatus hold the length and value of the current run of identical status
     * readings in poll; searchDvrWifiCfg resets both.
     */
    private int mCount = 0;
    private int mWifiStatus = 0;
    
    /**
     * True while a status search is active; the worker loop keeps polling only while it stays set,
     * so clearing it from a main-thread handler ends the search.
     */
    private boolean mIsSearchCfg = false;
    private WaitDialog mWaitDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_other_wifi_page);
        findViews();
        initUi();
    }
    
    private void findViews()
    {
        mSsidEditText = (EditText) findViewById(R.id.name_et);
        mPsw = (EditText) findViewById(R.id.password_et);
    }
    
    
    private void initUi()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            String deviceID = bundle.getString("device_serial");
            if(!TextUtils.isEmpty(deviceID))
            {
            	/**
            	 * 获取对应序列号的设备信息对象
            	 */
            	mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(deviceID);
                if (mDeviceInfoEx == null) {
                	finish();
                }
            }
            else
            {
            	finish();
            }
        }
        else
        {
        	finish();
        }
        
        // Reached even after a finish() above, since finish() does not return from this method.
        mNetSDK = AppManager.getInstance().getNetSDKInstance();
        // Created here on the main thread, so handleMessage runs there and can update the dialog
        // and show toasts for results posted by worker threads.
        mMsgHandler = new MessageHandler();
        
        //wifi设置等待框
        mWaitDialog = new WaitDialog(this);
        mWaitDialog.setCancelable(true);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.save_btn:
                setWifiPswCfg();
                break;
            case R.id.cancle_btn:
                finish();
                break;
            default:
                break;
        }
        
    }

    /**
     * 设置Wifi的配置信息，从界面上获取到用户输入的SSID和Password等等
     */
    private void setWifiPswCfg()
    {
        String ssidString = mSsidEditText.getText().toString();
        String pswString = mPsw.getText().toString();
        
        //检查EditText中是否为空
        if(TextUtils.isEmpty(ssidString))
        {
            showToast(R.string.wifi_other_name_hint);
        }
        else
        {
            mNetDvrWifiCfg.dwMode = 0;
            mNetDvrWifiCfg.dwSecurity = 4;
            Arrays.fill(mNetDvrWifiCfg.sEssid, (byte)0);
            
            try
            {
                // UTF-8 bytes, not characters, are measured against sEssid, so a name longer than
                // the buffer is cut at the buffer size, possibly inside a multi-byte character.
                byte[] ssidBytes = ssidString.getBytes("utf-8");
                System.arraycopy(ssidBytes, 0, mNetDvrWifiCfg.sEssid, 0, Math.min(ssidBytes.length, mNetDvrWifiCfg.sEssid.length));
            } 
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            
            // With an empty password the wpa_psk fields are not touched and the config is sent
            // straight away.
            if(pswString.equals(""))
            {
                setDvrWifiCfg();
            }
            else
            {
                // The character count is stored as the key length and also used as the byte count
                // to copy; ISO-8859-1 writes one byte per character, so the two agree.
                int pswLength = pswString.length();
                mNetDvrWifiCfg.wpa_psk.dwKeyLength = pswLength;
                Arrays.fill(mNetDvrWifiCfg.wpa_psk.sKeyInfo, (byte)0);
                
                try
                {
                    System.arraycopy(pswString.getBytes("ISO-8859-1"), 0, mNetDvrWifiCfg.wpa_psk.sKeyInfo, 0, pswLength);
                } 
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                    System.arraycopy(pswString.getBytes(), 0, mNetDvrWifiCfg.wpa_psk.sKeyInfo, 0, pswLength);
                }
                
                setDvrWifiCfg();
            }
        }      
    }
    
    private void setDvrWifiCfg()
    {
        // Without a network the failure carries code 0, which handleSetWifiConfigFail shows
        // through its default toast with that code.
        if(!ConnectionDetector.isNetworkAvailable(this))
        {
        	sendMessage(MSG_SET_WIFI_CFG_FAIL,0,0);
            return;
        }
        
        mWaitDialog.show();
        ThreadManager.getDefaultPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Stays -1 when login throws, which sends the generic failure with code 0.
                long lReslut = -1;
                try {
					lReslut = mDeviceInfoEx.loginDevice();
				} catch (HCNetSDKException e1) {
					e1.printStackTrace();
				}
                if (lReslut != -1 && mNetSDK != null) {
                 	// 306: set wifi config
                 	if(mNetSDK.NET_DVR_SetDVRConfig((int)lReslut, 306, 0, mNetDvrWifiCfg))
                    {
                 		sendMessage(MSG_SET_WIFI_SUCCESS, 0, 0);
                    }
                    else
                    {
                    	// SDK errors are offset by 330000 to match the cases in
                    	// handleSetWifiConfigFail; for example, SDK error 7 becomes 330007 and
                    	// shows the login failure text.
                    	int nErrorNum = (mNetSDK.NET_DVR_GetLastError() + 330000);
                    	LogUtil.d(TAG,"set wifi fail"+nErrorNum);
                    	sendMessage(MSG_SET_WIFI_CFG_FAIL,nErrorNum,0);
                    }
                }
                else
                {
                    sendMessage(MSG_SET_WIFI_CFG_FAIL, 0, 0);
                }
            }
        });
    }
    
    private class MessageHandler extends Handler
    {
        public void handleMessage(Message msg)
        {
        	switch (msg.what)
            {
        	case MSG_SET_WIFI_CFG_FAIL:
        		// arg1 holds the offset SDK error, or 0 when the network check or the login
        		// failed.
        		handleSetWifiConfigFail(msg.arg1);
        		break;
        	case MSG_SET_WIFI_SUCCESS:
                handleSetWifiSuccess();
        		break;
        	case MSG_SEARCH_WIFI_STATUS_SUCCESS:
        		handleSearchWifiStatusSuccess();
        		break;
        	case MSG_SEARCH_WIFI_STATUS_FAIL:
        		// arg1 is a search code: 4 after twenty rounds, 3 when a status query fails, 0
        		// when login fails, or the device's dwErrorCode after three NOT_LINKED readings.
        		handleSetWifiFail(msg.arg1);
        		break;
            default:
                break;
            }
        }
    }
    
    private void handleSetWifiConfigFail(int errorCode)
    {
        mWaitDialog.cancel();
        switch(errorCode)
        {
			case 330011:
                showToast(R.string.wifi_link_error_one);
                    break;
			case 330007:
                showToast(R.string.wifi_link_login_fail);
                    break;
			case  330010:
				showToast(R.string.wifi_link_error_time_out);
                    break;
            default:
                showToast(R.string.wifi_link_error_three,errorCode);
                    break;
                
        }
    }
    
    private void handleSetWifiFail(int errorCode)
    {
        mWaitDialog.cancel();
        // Clearing the flag makes poll return false, which ends the worker loop if it is still
        // running.
        mIsSearchCfg = false;
        switch(errorCode)
        {
        case NOT_LINKED:
            showToast(R.string.wifi_link_error_two);
                break;
        case 1:
                showToast(R.string.wifi_link_error_one);
                break;
        case 4:
            showToast(R.string.wifi_link_error_time_out);
                break;
        default:
            showToast(R.string.wifi_link_error_three,errorCode);
                break;
            
        }
    }
    
    private void handleSearchWifiStatusSuccess()
    {
        mWaitDialog.cancel();
        mIsSearchCfg = false;
        // Cloned because mNetDvrWifiCfg is reused; the caller receives the whole zero-padded
        // sEssid array rather than a string.
        byte[] ssid = mNetDvrWifiCfg.sEssid.clone();
        Intent intent = new Intent();
        intent.putExtra("other_wifi_ssid", ssid);
        setResult(RESULT_OK,intent);
        finish();
    }
    
    private void handleSetWifiSuccess()
    {
        searchDvrWifiCfg();
    }
    //搜索设备当前WiFi状态
    private void searchDvrWifiCfg()
    {
        // Each search starts with an empty run, so the first reading in poll sets the status to
        // compare against.
        mCount = 0;
        mWifiStatus = 0;
        ThreadManager.getDefaultPool().execute(new Runnable()
        {

            public void run()
            {
                // Busy-waits until an earlier search clears the flag before claiming it for this
                // one.
                while (mIsSearchCfg)
                {
                    LogUtil.debugLog(TAG, "wait searching stop");
                }
                mIsSearchCfg = true;
                long lReslut = -1;
                try {
					lReslut = mDeviceInfoEx.loginDevice();
				} catch (HCNetSDKException e1) {
					e1.printStackTrace();
				}
                if (lReslut != -1 && mNetSDK != null) {
                    // Gives at most 20 rounds about one second apart. The loop continues while
                    // poll returns true. When the counter reaches 0, timeout code 4 is posted; for
                    // example, twenty IS_LINKING readings in a row end in the timeout toast.
                    int nCount = 20;
                    while (poll(lReslut) && nCount > 0)
                    {
                        if (--nCount == 0)
                        {
                            sendMessage(MSG_SEARCH_WIFI_STATUS_FAIL, 4, 0);
                        }
                        try
                        {
                            Thread.sleep(1000);
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    mIsSearchCfg = false;
                }
                else
                {
                    mIsSearchCfg = false;
                    sendMessage(MSG_SEARCH_WIFI_STATUS_FAIL, 0, 0);
                }
            }
        });
    }
    
    private boolean poll(long lReslut)
    {
        // A flag cleared by the main-thread handlers stops the loop without querying the device
        // again.
        if (!mIsSearchCfg)
        {
            return false;
        }
        NET_DVR_WIFI_CONNECT_STATUS netDvrWifiConnectStatus = new NET_DVR_WIFI_CONNECT_STATUS();
        // 310: get current wifi connect status
        if (mNetSDK.NET_DVR_GetDVRConfig((int)lReslut,
                310,
                0, netDvrWifiConnectStatus))
        {
            switch (netDvrWifiConnectStatus.byCurStatus)
            {
            // Counts consecutive HAVE_LINKED readings. The first reading sets the status, a
            // matching reading extends the run, and a change restarts the run at 1. Three in a row
            // (LINKED, LINKED, LINKED gives 1, 2, 3) post success and stop.
            case HAVE_LINKED:
                if (mCount == 0)
                {
                    mWifiStatus = HAVE_LINKED;
                }
                if (mWifiStatus == HAVE_LINKED)
                {
                    mCount++;
                } else
                {
                    mWifiStatus = HAVE_LINKED;
                    mCount = 1;
                }
                if (mCount == 3)
                {
                    sendMessage(MSG_SEARCH_WIFI_STATUS_SUCCESS, 0, 0);
                    return false;
                }
                return true;
            // A connecting reading neither counts nor breaks a run, so LINKED, LINKING, LINKED,
            // LINKED still reaches 3.
            case IS_LINKING:
                return true;
            // Counts like HAVE_LINKED; three NOT_LINKED readings in a row post failure with the
            // device's own dwErrorCode as arg1.
            case NOT_LINKED:
                if (mCount == 0)
                {
                    mWifiStatus = NOT_LINKED;
                }
                if (mWifiStatus == NOT_LINKED)
                {
                    mCount++;
                } else
                {
                    mWifiStatus = NOT_LINKED;
                    mCount = 1;
                }
                if (mCount == 3)
                {
                    sendMessage(MSG_SEARCH_WIFI_STATUS_FAIL,
                            netDvrWifiConnectStatus.dwErrorCode, 0);
                    return false;
                }
                return true;
            default:
                break;
            }
        } else
        {
            // A failed status query posts code 3 and ends the loop.
            sendMessage(MSG_SEARCH_WIFI_STATUS_FAIL, 3, 0);
        }
        return false;
    }
    
    private void sendMessage(int what, int arg1, int arg2)
    {
        
        // The handler is created in initUi; a message sent before that is dropped and only logged.
        if(mMsgHandler != null)
        {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            mMsgHandler.sendMessage(message);            
        }
        else
        {
            LogUtil.d(TAG, "sendMessage-> mMsgHandler object is null");
        }
    }
}
