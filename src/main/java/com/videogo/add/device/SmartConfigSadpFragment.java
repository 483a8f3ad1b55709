/*
 * Sends the phone's Wi-Fi SSID and password to a nearby device by one-step broadcast
 * configuration, then waits up to one minute for ActivateManager to report that device back. A
 * click on the next button takes a multicast lock, runs the configuration on a pool thread,
 * registers this fragment as the device-found listener and starts a countdown timer that restarts
 * the search on each tick. The run ends in one of three ways: a matching onDeviceFound, the timer
 * finishing, or onStop. Each of them goes through stopConfiguration, and the timeout and onStop
 * paths turn the button into a retry. A match is passed to the hosting activity if it implements
 * SmartConfigSadpFragmentListener.
 */
package com.videogo.add.device;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.videogo.add.R;
import com.videogo.main.RootFragment;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

public class SmartConfigSadpFragment extends RootFragment implements ActivateManager.OnDeviceFoundListener {
    private static final String TAG = "smartConfigSadpFragment";
    private TextView ssidView;
    private EditText passwordEdit;
    private Button nextBtn;
    private String serialNo;

    private SmartConfigSadpFragmentListener listener;

    OneStepWifiConfigurationManager wifiConfigManager;
    /**
     * Set true on click and false in stopConfiguration. The worker reads it under the fragment
     * lock, so a stop that lands before the worker runs keeps the configuration from starting.
     */
    private boolean configRunning;
    Unbinder unbinder;
    private WifiManager.MulticastLock multicastLock;

    String wifiSsid;

    String wifiPassword;

    String maskIpAddress;
    private TextView tipsView;

    private CountDownTimer countDownTimer;
    /**
     * With 60000 ms in total and a 3000 ms interval, the timer fires about 20 onTick calls before
     * onFinish.
     */
    private long totalTime = 1000 * 60;
    private long tickInterval = 3000;
    @BindView(R.id.sadp_pwd_status_btn)
    Button pwdStatusBtn;


    /**
     * The serial is stored under "serialNo" and read back in onActivityCreated. onDeviceFound then
     * checks reported serials against it.
     */
    public static SmartConfigSadpFragment newInstance(String serialNo) {
        SmartConfigSadpFragment fragment = new SmartConfigSadpFragment();
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putString("serialNo", serialNo);
        fragment.setArguments(fragmentArgs);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smartconfig_sadp, null);
        unbinder = ButterKnife.bind(this, view);
        tipsView = (TextView) view.findViewById(R.id.tips);
        SpannableString unsupport5gWifi = new SpannableString(getResourcesEx().getString(R.string.device_unsupport_5g_wifi));
        ClickableSpan learnMore = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResourcesEx().getColor(R.color.c1));
            }

            @Override
            public void onClick(View widget) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        };
        // The clickable span covers the last four characters of the localized tip, so the string
        // must be at least four characters long. For a 30-character tip the span is 26 to 30, and
        // tapping it opens the system Wi-Fi settings.
        unsupport5gWifi.setSpan(learnMore, unsupport5gWifi.length() - 4, unsupport5gWifi.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        tipsView.setText(unsupport5gWifi);
        ssidView = (TextView) view.findViewById(R.id.tvSSID);
        passwordEdit = (EditText) view.findViewById(R.id.edtPassword);
        nextBtn = (Button) view.findViewById(R.id.btnNext);
        nextBtn.setOnClickListener(connectClickListener);
        LogUtil.debugLog(TAG, "smarConfigSadpFragment onCreateView");
        // pwdStatusBtn exists only after the ButterKnife bind above. It starts selected, so the
        // first onViewClicked takes the branch that masks the password.
        pwdStatusBtn.setSelected(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        int wifiNetType = ConnectionDetector.getConnectionType(getActivity());
        // The real SSID is shown only for connection type 3. Otherwise a placeholder string is
        // shown, and because the click handler reads ssidView's text, that placeholder would be
        // sent as the SSID.
        if (wifiNetType == 3) {
            ssidView.setText(BaseUtil.getWifiSSID(getActivity()));
        } else {
            ssidView.setText(R.string.unknow_ssid);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debugLog(TAG, "smarConfigSadpFragment onActivityCreated");
        // The listener is also resolved again in onStart, because onStop clears it.
        if (getActivity() instanceof SmartConfigSadpFragmentListener) {
            listener = (SmartConfigSadpFragmentListener) getActivity();
        }
        if (getArguments() != null) {
            serialNo = getArguments().getString("serialNo");
        }
        //仅用于倒计时
        countDownTimer = new CountDownTimer(totalTime, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.debugLog(TAG, "CountDownTimer onTick()");
                // Each tick asks ActivateManager to search again, so the device is polled about
                // every three seconds until a match or timeout.
                ActivateManager.getInstance().restartSearch();
            }

            @Override
            public void onFinish() {
                LogUtil.debugLog(TAG, "CountDownTimer onFinish()");
                // The listener is cleared before stopping, so a device report that arrives after
                // the timeout no longer reaches onDeviceFound.
                ActivateManager.getInstance().deviceFoundListener = null;
                stopConfiguration();
                // Restores the retry state and reattaches the click listener that the click
                // handler removed.
                if (!isActivityFinishing() && nextBtn != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nextBtn.setText(R.string.sadp_wifi_connect_fail_retry);
                            nextBtn.setOnClickListener(connectClickListener);
                            nextBtn.setBackgroundResource(R.drawable.login_btn_selector);
                        }
                    });
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof SmartConfigSadpFragmentListener) {
            listener = (SmartConfigSadpFragmentListener) getActivity();
        }
    }

    @Override
    public void onStop() {
        LogUtil.debugLog(TAG, "smarConfigSadpFragment onStop");
        // Stops the broadcast, drops the host listener and cancels the timer. If this fragment is
        // still registered, no device was found, so the button is reset to retry for when the user
        // comes back.
        stopConfiguration();
        listener = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (ActivateManager.getInstance().deviceFoundListener == this) {
            ActivateManager.getInstance().deviceFoundListener = null;
            nextBtn.setText(R.string.sadp_wifi_connect_fail_retry);
            nextBtn.setOnClickListener(connectClickListener);
            nextBtn.setBackgroundResource(R.drawable.login_btn_selector);
        }
        super.onStop();
    }

    /**
     * Shares the fragment lock with the worker's block, so a stop cannot interleave with creating
     * the manager or calling startConfig. Setting the manager to null makes the next run build a
     * fresh one.
     */
    private synchronized void stopConfiguration() {
        configRunning = false;
        if (multicastLock != null) {
            if (multicastLock.isHeld()) {
                multicastLock.release();
            }
            multicastLock = null;
        }
        if (wifiConfigManager != null) {
            wifiConfigManager.stopConfig();
            wifiConfigManager = null;
            LogUtil.debugLog(TAG, "stopConfigAndBonjour is invoked...");
        }
    }

    private View.OnClickListener connectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Removing the listener stops a second click from starting another run. The timeout
            // and onStop paths put it back.
            nextBtn.setOnClickListener(null);
            nextBtn.setText(R.string.sadp_wifi_connecting);
            nextBtn.setBackgroundResource(R.drawable.btn_dis);
            WifiManager wifiMgr = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            multicastLock = wifiMgr.createMulticastLock("videogo_multicate_lock");
            multicastLock.setReferenceCounted(true);
            multicastLock.acquire();
            // SSID and password are read on the UI thread here and passed to the worker through
            // fields.
            wifiSsid = ssidView.getText().toString();
            wifiPassword = passwordEdit.getText().toString();
            configRunning = true;

            ThreadManager.getDefaultPool().execute(new Runnable() {

                @Override
                public void run() {
                    int result;
                    synchronized (SmartConfigSadpFragment.this) {
                        // If stopConfiguration ran between the click and this thread starting,
                        // nothing is started.
                        if (!configRunning) {
                            return;
                        }
                        if (null == wifiConfigManager) {
                            // The mask IP address is computed only when a new manager is created.
                            maskIpAddress = BaseUtil.getMaskIpAddress(getActivity().getApplicationContext());
                            wifiConfigManager
                                    = new OneStepWifiConfigurationManager(getActivity(), maskIpAddress);
                        }
                        //开启传输wifi信息线程
                        result = wifiConfigManager.startConfig(wifiSsid, wifiPassword, 5, 200, 0, 10, 20, 10, 20, 200, 1000, 200, 1000);
                    }
                    // Only result 2 is logged as success. Either way, the outcome of the run is
                    // decided by onDeviceFound or the timer, not by this result.
                    if(result == 2){
                        LogUtil.debugLog(TAG,"发送udp成功...wifiSSID=" + wifiSsid);
                    }else {
                        LogUtil.debugLog(TAG,"发送udp失败...");
                    }
                }
            });
            // Registered after the worker is queued. Reports are delivered to onDeviceFound until
            // one of the end paths sets this back to null.
            ActivateManager.getInstance().deviceFoundListener = SmartConfigSadpFragment.this;
            if (countDownTimer != null) {
                countDownTimer.start();
            }

        }
    };

    /**
     * 搜索到设备
     */
    @Override
    public final void onDeviceFound(String serinao, boolean isActivity) {
        //校验serialNo
        LogUtil.debugLog(TAG,"isActivated " + isActivity + ",serino:" + serinao);
        // This is a substring match: an expected serial "123456789" matches a reported
        // "ABC123456789". Reports that don't match are ignored, and the wait goes on.
        if (serinao.contains(serialNo)) {
            ActivateManager.getInstance().deviceFoundListener = null;
            if (null != countDownTimer) {
                // Cancel only; the timer is kept for a later retry.
                countDownTimer.cancel();
            }
            stopConfiguration();
            if (null != listener) {
                // Nothing is delivered if the host doesn't implement the listener or if onStop has
                // already cleared it.
                listener.onActivateResult(serinao, isActivity);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.sadp_pwd_status_btn)
    public void onViewClicked() {
        // Selected means the password is shown in plain text. Each click flips the state and the
        // transformation together.
        if (pwdStatusBtn.isSelected()) {
            pwdStatusBtn.setSelected(false);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            pwdStatusBtn.setSelected(true);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Puts the cursor at the length of the trimmed text. For "abc " that is 3, just before the
        // trailing space.
        passwordEdit.setSelection(passwordEdit.getText().toString().trim().length());
    }

    /**
     * Implemented by the host activity to receive the matched serial and its activation flag.
     */
    public interface SmartConfigSadpFragmentListener {
        void onActivateResult(String serialNo, boolean isActivity);
    }
}
