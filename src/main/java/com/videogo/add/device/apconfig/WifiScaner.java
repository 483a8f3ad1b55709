/*
 * Runs Wi-Fi scans as a two-message cycle on a Handler. Message 1 notifies the listener, turns
 * Wi-Fi on if it is off and requests a scan. Unless stopped, it then queues message 2 after
 * scanIntervalMs. Message 2 reports to the listener whether that scan really started. stop sets
 * the flag and drops any queued message, which ends the cycle.
 */
package com.videogo.add.device.apconfig;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.videogo.util.LogUtil;

public class WifiScaner {

    private static final String TAG = WifiScaner.class.getName();
    public final Context context;
    public OnWifiScanListenner listener;
    /**
     * Checked only before message 2 is queued; stop also clears anything already queued.
     */
    public boolean stopped;
    public int initialDelayMs = 5000;
    public int scanIntervalMs = 2000;
    /**
     * Result of the latest message 1, read by message 2. It is false when Wi-Fi could not be
     * enabled or when startScan failed or threw.
     */
    private boolean scanStarted;


    public WifiScaner(Context context, OnWifiScanListenner listener) {
        this.context = context;
        this.listener = listener;
    }

    public final void stop(){
        stopped = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created in a field initializer without a Looper, so it is tied to the looper of the thread
     * that constructs the scanner.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1: {
                    if(WifiScaner.this.listener != null) {
                        OnWifiScanListenner scanListener = WifiScaner.this.listener;
                        scanListener.onScanStart();
                    }
                    Context context = WifiScaner.this.context;
                    WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    boolean start = false;
                    LogUtil.d(TAG, "进入scan........");
                    if (mWifiManager == null) {
                        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    }

                    boolean isEnabled;
                    isEnabled = mWifiManager.isWifiEnabled();
                    // Tries to enable Wi-Fi when it is off; if that fails or throws, isEnabled
                    // stays false and no scan is attempted.
                    if (!isEnabled) {
                        try {
                            isEnabled = mWifiManager.setWifiEnabled(true);
                        } catch (Exception e) {
                            LogUtil.i(TAG, "scanWifi 打开wifi失败...........");
                            e.printStackTrace();
                        }
                    }

                    if (isEnabled) {
                        try {
                            // Any exception from startScan reaches the listener through
                            // onScanError, and start stays false.
                            start = mWifiManager.startScan();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (WifiScaner.this.listener != null) {
                                WifiScaner.this.listener.onScanError(e);
                            }
                        }

                        LogUtil.i(TAG, "start wifi Scan:" + start);

                    }
                    scanStarted = start;
                    if (!start) {
                        LogUtil.d(TAG, " mWifiManager.startScan() 失败........");
                    } else {
                        LogUtil.i(TAG, " mWifiManager.startScan() 成功........");
                    }


                    if (!WifiScaner.this.stopped) {
                        // Message 2 gives the system scanIntervalMs to produce results before the
                        // outcome is reported.
                        WifiScaner.this.handler.sendEmptyMessageDelayed(2, scanIntervalMs);
                    }
                }
                break;
                case 2: {
                    if (WifiScaner.this.listener != null) {
                        WiFiUtil.scanWifiList(WifiScaner.this.context);
                        listener.onScanResult(scanStarted);
                    }

                }
                break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    /**
     * Callbacks for one scan cycle: onScanStart when message 1 runs, onScanError if startScan
     * throws, and onScanResult from message 2.
     */
    public interface OnWifiScanListenner {

        void onScanStart();

        /** scanOk: Wi-Fi was on and the scan started. */
        void onScanResult(boolean scanOk);

        void onScanError(Exception e);

    }
}
