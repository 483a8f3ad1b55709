/*
 * Runs a quality check on the current WiFi connection. On open it warns when WiFi is not connected
 * or when the connected network's scan frequency is 4900–5900 MHz, and it picks a signal icon from
 * the RSSI. Each start of a check launches two background tasks against the same resolved host,
 * one measuring speed and one averaging three ping rounds, and arms a 30-second timeout on the
 * shared handler. The tasks share delayValue, speedValue and detectFinished: the first result only
 * stores its value and sets the flag, and the second grades the link as good, common or bad and
 * shows the matching panel. A null or failed speed result, a cancelled speed task or the timeout
 * shows the connection-error view with a restart button instead.
 */
package com.videogo.add.device.step;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatix.utils.NetUtil;
import com.hikvision.wifi.configuration.BaseUtil;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.common.HikHandler;
import com.videogo.constant.UrlManager;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;
import com.videogo.widget.dialog.EZDialog;

import java.util.List;

/**
 * WiFi《网络质量检测》
 */
public class AutoWifiDetectActivity extends RootActivity implements View.OnClickListener {
    /**
     * Both tasks resolve this host to an address separately and connect to it on port 5001.
     */
    private static final String detectHost = UrlManager.WIFI_DETECT_HOST;
    /**
     * Opened as a web page when the underlined buy link is tapped.
     */
    private static final String buyLinkUrl = UrlManager.WIFI_BUY_LINK_URL;
    private ImageView            detectImage;
    private Button               detectButton;
    private Button               retryDetectButton;
    private Button               normalDetectButton;
    private TextView             detectPlaceText;
    private RelativeLayout       autoLayout;
    private TextView             delayText;
    private TextView             speedText;
    private RelativeLayout       wifiQualityArea;
    private TextView             connectErrorText;
    private TextView             wifiQualityTitle;
    private TextView             wifiQualityContent;
    private RelativeLayout       wifiBadAdvice;
    private Button               finishDetectButton;
    private TextView             buyLinkText;
    private TextView             testingText;
    private TextView             adviceTitle;
    private ImageView            detectImageTesting;
    private ScrollView           badNormalArea;
    /**
     * Set false at the start of each run and set true by whichever task posts its result first, so
     * the second task knows both values are in and produces the verdict.
     */
    private boolean              detectFinished;
    /**
     * Average ping delay from the delay task; startDetect zeroes it before each run.
     */
    private int                  delayValue;
    /**
     * Raw speed result before convertSpeed; -100 is the connection-failure marker set by
     * onConnectFail.
     */
    private int                  speedValue;
    private ImageView            wifiQualityImage;
    private TextView             wifiQualityText;
    private ImageView            connectErrorImage;
    /**
     * A new animator is built on each startRotateAnimation call, so this field is null until the
     * first run starts and afterwards refers to the latest run's animator.
     */
    private ObjectAnimator       rotateAnimator;
    /**
     * HikHandler created at the end of onCreate; it only carries the timeout, which the result,
     * cancel and destroy paths remove.
     */
    private Handler              handler;
    private AutoDelayDetectTask  delayTask;
    private AutoSpeedDetectTask  speedTask;
    /**
     * startDetect posts this with a 30-second delay. Every path that ends a run removes it, so when
     * it runs at least one task has not delivered its result, whether or not the other one has.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // 检测结束、超时
            // 隐藏“开始检测”
            detectImageTesting.setVisibility(View.GONE);
            detectImage.setVisibility(View.GONE);
            autoLayout.setVisibility(View.GONE);
            testingText.setVisibility(View.GONE);
            // “重新检测”显示
            detectButton.setVisibility(View.VISIBLE);
            detectButton.setText(R.string.test_restart);
            // 显示连接错误提示
            connectErrorImage.setVisibility(View.VISIBLE);
            connectErrorText.setVisibility(View.VISIBLE);
            handler.removeCallbacks(timeoutRunnable);
            rotateAnimator.end();
            // Both tasks are cancelled after the error view is already shown; the speed task's
            // onCancelled repeats the same view changes, while the delay task's onCancelled only
            // logs.
            delayTask.cancel(true);
            speedTask.cancel(true);
        }
    };
    /**
     * Builds the screen but does not start a check; detection begins only from detect_button or
     * retry_detect_button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_detect);

        TitleBar titleBar = (TitleBar) findViewById(R.id.detect_title_bar);
        titleBar.setTitle(R.string.wifi_detect_title);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        detectImage = (ImageView) findViewById(R.id.detect_image);
        detectButton = (Button) findViewById(R.id.detect_button);
        retryDetectButton = (Button) findViewById(R.id.retry_detect_button);
        normalDetectButton = (Button) findViewById(R.id.normal_detect_button);
        detectPlaceText = (TextView) findViewById(R.id.detect_place_text);
        testingText = (TextView) findViewById(R.id.testing_text);
        connectErrorImage = (ImageView) findViewById(R.id.connect_error_iv);
        connectErrorText = (TextView) findViewById(R.id.connect_error_text);
        autoLayout = (RelativeLayout) findViewById(R.id.auto_layout);
        delayText = (TextView) findViewById(R.id.delay_text);
        speedText = (TextView) findViewById(R.id.speed_text);
        wifiQualityArea = (RelativeLayout) findViewById(R.id.wifi_quality_area);
        wifiQualityImage = (ImageView) findViewById(R.id.wifi_quality_img);
        wifiQualityText = (TextView) findViewById(R.id.wifi_quality_text);
        wifiQualityTitle = (TextView) findViewById(R.id.wifi_quality_title);
        wifiQualityContent = (TextView) findViewById(R.id.wifi_quality_content);
        wifiBadAdvice = (RelativeLayout) findViewById(R.id.wifi_bad_advice);
        buyLinkText = (TextView) findViewById(R.id.buy_link_text);
        // Underlines the buy link by setting the flag on the view's own TextPaint.
        TextPaint tp = buyLinkText.getPaint();
        new Paint();
        tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        finishDetectButton = (Button) findViewById(R.id.finish_detect_button);
        detectImageTesting = (ImageView) findViewById(R.id.detect_image_testing);
        adviceTitle = (TextView) findViewById(R.id.advice_title);
        badNormalArea = (ScrollView) findViewById(R.id.bad_normal_area);

        finishDetectButton.setOnClickListener(this);
        detectButton.setOnClickListener(this);
        retryDetectButton.setOnClickListener(this);
        normalDetectButton.setOnClickListener(this);
        buyLinkText.setOnClickListener(this);
        // Placeholder instances so the fields used by the cancel calls are not null; startDetect
        // replaces both before anything is executed, so these two never run.
        speedTask = new AutoSpeedDetectTask();
        delayTask = new AutoDelayDetectTask();
        // Without WiFi, the confirm button of this dialog leaves the screen; onCreate does not
        // return here, so the 5 GHz check below still runs.
        if (!isWifiConnected(this)) {
            showConnectWifiFirstDialog();
        }
        // The 5 GHz dialog is informational only: its button handler is empty and it is marked not
        // cancelable, so only the button closes it.
        if(is5GWifi(this)){
            // 5G的WiFi
            EZDialog.Builder b = new EZDialog.Builder(this).setMessage(R.string.wifi_5g_hint)
                    .addButton(DialogInterface.BUTTON_NEUTRAL, R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {


                }
            });
            b.cancelable = false;
            b.build().show();
        }

        // -76 is the fallback when no connection info is available; it falls into the
        // weakest-signal branch below.
        int rssi = -76;
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            rssi = wifiInfo.getRssi();
        }
        LogUtil.debugLog("AutoWifiDetectActivity", "RSSI: " + rssi);
        // 显示WiFi信号强度图片
        if (rssi >= -65) {
            detectImage.setBackground(getResources().getDrawable(R.drawable.image_wi_fi_bg));
            detectImage.setImageResource(R.drawable.image_wifi_3);
        } else if (rssi < -65 && rssi > -75) {
            detectImage.setBackground(getResources().getDrawable(R.drawable.image_wi_fi_bg));
            detectImage.setImageResource(R.drawable.image_wifi_2);
        }else {
            detectImage.setBackground(getResources().getDrawable(R.drawable.image_wi_fi_bg));
            detectImage.setImageResource(R.drawable.image_wifi_1);
        }
        // Created last but still before any click can call startDetect, the only place the timeout
        // is posted.
        handler = new HikHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so its view changes and task cancels cannot run after the screen
        // is destroyed.
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * True only when there is an active network, it is connected and its type is WiFi; mobile data
     * or no network gives false.
     */
    private static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isConnected()) && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The confirm button dismisses the dialog and closes the activity; startDetect also returns
     * right after showing it, so no tasks start without WiFi.
     */
    private void showConnectWifiFirstDialog() {
        EZDialog.Builder b = new EZDialog.Builder(this).setMessage(R.string.connect_wifi_first)
                .addButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                onBackPressed();
                finish();
            }
        });
        b.cancelable = false;
        b.build().show();
    }

    /**
     * Compares the SSID from BaseUtil.getWifiSSID against the latest scan results and decides on
     * the first match only: a frequency from 4900 to 5900 MHz inclusive gives true, anything else
     * false. A null or empty scan list or no matching SSID also gives false. For example, a match
     * at 5180 returns true and one at 2437 returns false.
     */
    private boolean is5GWifi(Context context) {
        String wifiSsid = null;
        int frequency = 0;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = wifiManager.getScanResults();
        String currentWifi=BaseUtil.getWifiSSID(this);
        if (scanResults == null || scanResults.size() == 0) {
            return false;
        }
        for(ScanResult scanResult : scanResults){
            if(scanResult.SSID.equals(currentWifi)){
                wifiSsid = currentWifi;
                LogUtil.debugLog("AutoWifiDetectActivity", "wifiSsid: " + wifiSsid);
                frequency = scanResult.frequency;

                LogUtil.debugLog("AutoWifiDetectActivity", "frequency: " + frequency);
                if(frequency >=4900 && frequency <= 5900){
                    return true;
                }else {
                    return false;
                }
            }
        }



        return false;
    }

    /**
     * Detect and retry both start a full new run; the normal and finish buttons close the screen,
     * and the buy link opens buyLinkUrl.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.detect_button) {
            startDetect();
        } else if (id == R.id.retry_detect_button) {
            startDetect();
        } else if (id == R.id.normal_detect_button) {
            finish();
        } else if (id == R.id.finish_detect_button) {
            finish();
        } else if (id == R.id.buy_link_text) {
            ActivityUtil.openWebPage(buyLinkUrl);
        }

    }

    /**
     * One full turn every 2000 ms, restarting from 0 and repeating until end() is called.
     */
    private void startRotateAnimation() {
        detectImageTesting.setVisibility(View.VISIBLE);
        rotateAnimator = ObjectAnimator.ofFloat(detectImageTesting, "rotation", 0, 360);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.start();
    }

    /**
     * Resets the shared state and result views, then executes both tasks in the same call, so
     * their results can arrive in either order.
     */
    private void startDetect() {
        if (!isWifiConnected(this)) {
            showConnectWifiFirstDialog();
            return ;
        }
        detectImageTesting.setVisibility(View.VISIBLE);
        startRotateAnimation();
        // Clearing any pending timeout first keeps a restart from leaving an older timeout armed
        // that could end the new run early.
        handler.removeCallbacks(timeoutRunnable);
        // 开启超时控制
        handler.postDelayed(timeoutRunnable, 1000 * 30);
        // Zeroed together with detectFinished so values from an earlier run are never graded with
        // the new run's first result.
        delayValue = 0;
        speedValue = 0;
        detectFinished = false;
        wifiQualityArea.setVisibility(View.GONE);
        badNormalArea.setVisibility(View.GONE);
        wifiQualityImage.setVisibility(View.GONE);
        wifiQualityText.setVisibility(View.GONE);
        wifiBadAdvice.setVisibility(View.GONE);
        detectButton.setVisibility(View.GONE);
        retryDetectButton.setVisibility(View.GONE);
        normalDetectButton.setVisibility(View.GONE);
        connectErrorImage.setVisibility(View.GONE);
        connectErrorText.setVisibility(View.GONE);
        detectImage.setVisibility(View.VISIBLE);
        autoLayout.setVisibility(View.VISIBLE);
        testingText.setVisibility(View.VISIBLE);
        speedText.setText("0");
        delayText.setText("0");
        // New task objects for every run; objects from an earlier run are not executed again.
        speedTask = new AutoSpeedDetectTask();
        delayTask = new AutoDelayDetectTask();
        speedTask.execute();
        delayTask.execute();
    }

    /**
     * 测速类
     */
    class AutoSpeedDetectTask extends HikAsyncTask {

        @Override
        public Object doInBackground(Object[] params) {
            return doSpeedDetect();
        }

        /**
         * Null, which comes from doSpeedDetect's exception path, and values below -99 (the -100
         * failure marker) show the error view and return. Otherwise the speed is stored, and if
         * the delay result is already in, the combined verdict is shown.
         */
        @Override
        public void onPostExecute(Object o) {
            Integer speed = (Integer) o;
            if(speed == null){
                detectImageTesting.setVisibility(View.GONE);
                detectImage.setVisibility(View.GONE);
                autoLayout.setVisibility(View.GONE);
                testingText.setVisibility(View.GONE);
                detectButton.setVisibility(View.VISIBLE);
                detectButton.setText(R.string.test_restart);
                connectErrorImage.setVisibility(View.VISIBLE);
                connectErrorText.setVisibility(View.VISIBLE);
                handler.removeCallbacks(timeoutRunnable);
                rotateAnimator.end();
                return ;
            }

            speedValue = speed;
            if(speedValue < -99){
                detectImageTesting.setVisibility(View.GONE);
                detectImage.setVisibility(View.GONE);
                autoLayout.setVisibility(View.GONE);
                testingText.setVisibility(View.GONE);
                detectButton.setVisibility(View.VISIBLE);
                detectButton.setText(R.string.test_restart);
                connectErrorImage.setVisibility(View.VISIBLE);
                connectErrorText.setVisibility(View.VISIBLE);
                handler.removeCallbacks(timeoutRunnable);
                rotateAnimator.end();
                return ;
            }

            // True only when the delay task has already posted; in that case this task produces
            // the verdict, otherwise it just records its value below.
            if (detectFinished) {
                rotateAnimator.end();
                // Good needs a delay under 100 and a raw speed over 100; common needs a delay up
                // to 300 and a speed of at least 100; anything else is bad. For example, delay 50
                // with speed 100 is not good, because 100 is not over 100, but is common. Delay
                // 120 with speed 150 is common, and delay 350 is bad whatever the speed.
                if (delayValue < 100 && speedValue > 100) {
                    detectImageTesting.setVisibility(View.GONE);
                    detectImage.setVisibility(View.GONE);
                    autoLayout.setVisibility(View.GONE);
                    testingText.setVisibility(View.GONE);
                    // The good result shows only the finish button, which closes the screen; the
                    // advice panel stays hidden as startDetect left it.
                    finishDetectButton.setVisibility(View.VISIBLE);
                    wifiQualityArea.setVisibility(View.VISIBLE);
                    badNormalArea.setVisibility(View.VISIBLE);
                    wifiQualityImage.setVisibility(View.VISIBLE);
                    wifiQualityText.setVisibility(View.VISIBLE);
                    wifiQualityTitle.setText(R.string.wifi_good);
                    wifiQualityTitle.setTextColor(getResources().getColor(R.color.c13));
                    double speedMB = convertSpeed(speedValue);
                    // Exact comparison works because convertSpeed assigns the literal 2 when it
                    // caps a value, so this picks the wording for the capped top of the range.
                    if (speedMB == 2.00) {
                        wifiQualityContent.setText(getString(R.string.wifi_content_good_wifi_good, delayValue, String.format("%.2f",speedMB)));
                    } else {
                        wifiQualityContent.setText(getString(R.string.wifi_content_good, delayValue, String.format("%.2f",speedMB)));
                    }
                    wifiQualityImage.setImageResource(R.drawable.image_wifi_good);
                    wifiQualityText.setText(R.string.place_proper);
                } else {
                    if (delayValue <= 300 && speedValue >= 100) {
                        double speedMB = convertSpeed(speedValue);
                        detectImageTesting.setVisibility(View.GONE);
                        detectImage.setVisibility(View.GONE);
                        autoLayout.setVisibility(View.GONE);
                        testingText.setVisibility(View.GONE);
                        // The common result shows normal_detect_button, which closes the screen,
                        // plus the advice panel with the common advice title.
                        normalDetectButton.setVisibility(View.VISIBLE);
                        wifiQualityArea.setVisibility(View.VISIBLE);
                        badNormalArea.setVisibility(View.VISIBLE);
                        wifiQualityImage.setVisibility(View.VISIBLE);
                        wifiQualityText.setVisibility(View.VISIBLE);
                        wifiQualityTitle.setText(R.string.wifi_common);
                        wifiQualityTitle.setTextColor(getResources().getColor(R.color.c13));
                        // 0.01 is convertSpeed's floor and 2.00 its cap, so these pick the wording
                        // for either end of the range.
                        if (speedMB == 0.01) {
                            wifiQualityContent.setText(getString(R.string.wifi_content_common_wifi_bad, delayValue, String.format("%.2f", speedMB)));
                        } else if (speedMB == 2.00) {
                            wifiQualityContent.setText(getString(R.string.wifi_content_common_Wifi_good, delayValue, String.format("%.2f", speedMB)));
                        } else {
                            wifiQualityContent.setText(getString(R.string.wifi_content_common, delayValue, String.format("%.2f", speedMB)));
                        }
                        wifiQualityImage.setImageResource(R.drawable.image_wifi_commonly);
                        wifiQualityText.setText(R.string.place_common_proper);
                        wifiBadAdvice.setVisibility(View.VISIBLE);
                        adviceTitle.setText(R.string.advice_title_common);
                    } else {
                        double speedMB = convertSpeed(speedValue);
                        detectImageTesting.setVisibility(View.GONE);
                        detectImage.setVisibility(View.GONE);
                        autoLayout.setVisibility(View.GONE);
                        testingText.setVisibility(View.GONE);
                        retryDetectButton.setVisibility(View.VISIBLE);
                        wifiQualityArea.setVisibility(View.VISIBLE);
                        badNormalArea.setVisibility(View.VISIBLE);
                        wifiQualityImage.setVisibility(View.VISIBLE);
                        wifiQualityText.setVisibility(View.VISIBLE);
                        wifiQualityTitle.setText(R.string.wifi_bad);
                        // The bad result colours the title with c12 where good and common use c13,
                        // and offers retry_detect_button to run the check again.
                        wifiQualityTitle.setTextColor(getResources().getColor(R.color.c12));
                        if (speedMB == 0.01) {
                            wifiQualityContent.setText(getString(R.string.wifi_content_bad_wifi_bad, delayValue, String.format("%.2f", speedMB)));
                        } else {
                            wifiQualityContent.setText(getString(R.string.wifi_content_bad, delayValue, String.format("%.2f", speedMB)));
                        }
                        wifiQualityImage.setImageResource(R.drawable.image_wifi_bad);
                        wifiQualityText.setText(R.string.place_improper);
                        wifiBadAdvice.setVisibility(View.VISIBLE);
                    }
                }

                // Removed only on the verdict path; when speed arrives first, the timeout keeps
                // running until the delay result comes in.
                handler.removeCallbacks(timeoutRunnable);
            }
            // Shows the converted speed whether or not the verdict was made; a capped value gets a
            // '>' prefix and a floored one a '<'. For example, raw 300 converts to 2.34, is capped
            // to 2 and shows >2.00.
            double speedMb = convertSpeed(speed);
            if (speedMb == 2) {
                speedText.setText(">" + String.format("%.2f",speedMb));
            } else if (speedMb == 0.01) {
                speedText.setText("<" + String.format("%.2f",speedMb));
            } else {
                speedText.setText(String.format("%.2f",speedMb));
            }
            // Set last so that, when speed arrives first, the delay task's onPostExecute sees the
            // flag and produces the verdict.
            detectFinished = true;
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            // Element 0 is the speed sample; the second element, avgError, is not shown.
            double speedMb = convertSpeed(((Integer[]) values)[0]);
            if (speedMb == 2) {
                speedText.setText(">" + String.format("%.2f",speedMb));
            } else if (speedMb == 0.01) {
                speedText.setText("<" + String.format("%.2f",speedMb));
            } else {
                speedText.setText(String.format("%.2f",speedMb));
            }
        }

        /**
         * Puts the screen into its testing state before the background work begins; the delay
         * task's onPreExecute is empty, so this one covers both tasks.
         */
        @Override
        public void onPreExecute() {
            // 信号强度描述隐藏
            detectPlaceText.setVisibility(View.GONE);
            // “开始检测”隐藏
            detectButton.setVisibility(View.GONE);
            retryDetectButton.setVisibility(View.GONE);
            normalDetectButton.setVisibility(View.GONE);
            testingText.setVisibility(View.VISIBLE);
            // 测速、延迟检测区域显示
            autoLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Returns whatever the listener has stored in speed[0] once startSeedTest returns: the
         * onFinish result, -100 after onConnectFail, or 0 if neither ran. An exception cancels
         * both tasks and returns null.
         */
        private Integer doSpeedDetect() {
            try {
                // 测速
                String localIP = ConnectionDetector.getHostAddress(detectHost);
                NetUtil netUtil = new NetUtil(localIP, 5001);
                // One-element array so the anonymous listener can write a result that the
                // enclosing method reads after the call.
                final int[] speed = new int[1];
                netUtil.startSeedTest(15, new NetUtil.onSpeedListener() {
                    @Override
                    public void onSpeed(int speed, int avgError) {
                        LogUtil.debugLog("AutoWifiDetectActivity", "OnSpeedDetect");
                        // Each sample reaches onProgressUpdate as {speed, avgError}.
                        publishProgress(new Integer[]{speed, avgError});
                    }

                    @Override
                    public void onFinish(int res) {
                        LogUtil.debugLog("AutoWifiDetectActivity", "SpeedDetectOnFinish");
                        speed[0] = res;
                    }

                    @Override
                    public void onConnectFail() {
                        LogUtil.debugLog("AutoWifiDetectActivity", "SpeedDetectError");
                        // Cancels both tasks to end the run; -100 is the value onPostExecute tests
                        // with < -99.
                        cancel(true);
                        delayTask.cancel(true);
                        speed[0] = -100;
                    }
                });
                return speed[0];
            } catch (Exception e) {
                LogUtil.debugLog("AutoWifiDetectActivity", "SpeedDetectException");
                e.printStackTrace();
                cancel(true);
                delayTask.cancel(true);
                return null;
            }
        }

        /**
         * Shows the error view and stops the animation when the speed task has been cancelled. The
         * delay task's onCancelled only logs, so the error view for a cancelled run comes from
         * here, whether the cancel came from this task, the delay task's failure path or the
         * timeout.
         */
        @Override
        public void onCancelled() {
            if (isCancelled()) {
                LogUtil.debugLog("AutoWifiDetectActivity", "Cancel Speed Detect");
                detectImageTesting.setVisibility(View.GONE);
                detectImage.setVisibility(View.GONE);
                autoLayout.setVisibility(View.GONE);
                testingText.setVisibility(View.GONE);
                detectButton.setVisibility(View.VISIBLE);
                detectButton.setText(R.string.test_restart);
                connectErrorImage.setVisibility(View.VISIBLE);
                connectErrorText.setVisibility(View.VISIBLE);
                handler.removeCallbacks(timeoutRunnable);
                rotateAnimator.end();
            }
        }
    }

    /**
     * 测延迟类
     */
    class AutoDelayDetectTask extends HikAsyncTask {

        @Override
        public Object doInBackground(Object[] params) {
            return doDelayDetect();
        }

        @Override
        public void onPreExecute() {

        }

        /**
         * Mirrors the speed task's verdict with the same thresholds and wording when the speed
         * result is already in; in either case it then shows the average delay and sets
         * detectFinished.
         */
        @Override
        public void onPostExecute(Object o) {
            // Holds the average delay returned by doDelayDetect, not a speed.
            Integer speed = (Integer) o;
            delayValue = speed;
            // True when the speed result arrived first; speedValue then holds its raw value for
            // grading.
            if (detectFinished) {
                if (delayValue < 100 && speedValue > 100) {
                    detectImageTesting.setVisibility(View.GONE);
                    detectImage.setVisibility(View.GONE);
                    autoLayout.setVisibility(View.GONE);
                    testingText.setVisibility(View.GONE);
                    finishDetectButton.setVisibility(View.VISIBLE);
                    wifiQualityArea.setVisibility(View.VISIBLE);
                    badNormalArea.setVisibility(View.VISIBLE);
                    wifiQualityImage.setVisibility(View.VISIBLE);
                    wifiQualityText.setVisibility(View.VISIBLE);
                    wifiQualityTitle.setText(R.string.wifi_good);
                    wifiQualityTitle.setTextColor(getResources().getColor(R.color.c13));
                    double speedMB = convertSpeed(speedValue);
                    if (speedMB == 2.00) {
                        wifiQualityContent.setText(getString(R.string.wifi_content_good_wifi_good, delayValue, String.format("%.2f",speedMB)));
                    } else {
                        wifiQualityContent.setText(getString(R.string.wifi_content_good, delayValue, String.format("%.2f",speedMB)));
                    }
                    wifiQualityImage.setImageResource(R.drawable.image_wifi_good);
                    wifiQualityText.setText(R.string.place_proper);
                } else {
                    if (delayValue <= 300 && speedValue >= 100) {
                        double speedMB = convertSpeed(speedValue);
                        detectImageTesting.setVisibility(View.GONE);
                        detectImage.setVisibility(View.GONE);
                        autoLayout.setVisibility(View.GONE);
                        testingText.setVisibility(View.GONE);
                        normalDetectButton.setVisibility(View.VISIBLE);
                        wifiQualityArea.setVisibility(View.VISIBLE);
                        badNormalArea.setVisibility(View.VISIBLE);
                        wifiQualityImage.setVisibility(View.VISIBLE);
                        wifiQualityText.setVisibility(View.VISIBLE);
                        wifiQualityTitle.setText(R.string.wifi_common);
                        wifiQualityTitle.setTextColor(getResources().getColor(R.color.c13));
                        if (speedMB == 0.01) {
                            wifiQualityContent.setText(getString(R.string.wifi_content_common_wifi_bad, delayValue, String.format("%.2f", speedMB)));
                        } else if (speedMB == 2.00) {
                            wifiQualityContent.setText(getString(R.string.wifi_content_common_Wifi_good, delayValue, String.format("%.2f", speedMB)));
                        } else {
                            wifiQualityContent.setText(getString(R.string.wifi_content_common, delayValue, String.format("%.2f", speedMB)));
                        }
                        wifiQualityImage.setImageResource(R.drawable.image_wifi_commonly);
                        wifiQualityText.setText(R.string.place_common_proper);
                        wifiBadAdvice.setVisibility(View.VISIBLE);
                        adviceTitle.setText(R.string.advice_title_common);
                    } else {
                        double speedMB = convertSpeed(speedValue);
                        detectImageTesting.setVisibility(View.GONE);
                        detectImage.setVisibility(View.GONE);
                        autoLayout.setVisibility(View.GONE);
                        testingText.setVisibility(View.GONE);
                        retryDetectButton.setVisibility(View.VISIBLE);
                        wifiQualityArea.setVisibility(View.VISIBLE);
                        badNormalArea.setVisibility(View.VISIBLE);
                        wifiQualityImage.setVisibility(View.VISIBLE);
                        wifiQualityText.setVisibility(View.VISIBLE);
                        wifiQualityTitle.setText(R.string.wifi_bad);
                        wifiQualityTitle.setTextColor(getResources().getColor(R.color.c12));
                        if (speedMB == 0.01) {
                            wifiQualityContent.setText(getString(R.string.wifi_content_bad_wifi_bad, delayValue, String.format("%.2f", speedMB)));
                        } else {
                            wifiQualityContent.setText(getString(R.string.wifi_content_bad, delayValue, String.format("%.2f", speedMB)));
                        }
                        wifiQualityImage.setImageResource(R.drawable.image_wifi_bad);
                        wifiQualityText.setText(R.string.place_improper);
                        wifiBadAdvice.setVisibility(View.VISIBLE);
                    }
                }
                // Stops the timeout once both results are in.
                handler.removeCallbacks(timeoutRunnable);
            }
            LogUtil.debugLog("AutoWifiDetectActivity", "Delay Detect Post: " + speed);
            delayText.setText(String.valueOf(speed));
            detectFinished = true;
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            LogUtil.debugLog("AutoWifiDetectActivity", "Delay Progress Detect: " + ((Integer[]) values)[0]);
            // Shows each round's average while the three rounds run, until onPostExecute replaces
            // it with the overall average.
            delayText.setText(String.valueOf(((Integer[]) values)[0]));
        }

        /**
         * 延迟测试，ping 三次
         * @return 三次延迟的平均值，出错时为 null
         */
        private Integer doDelayDetect() {
            try {
                // 测延迟
                LogUtil.debugLog("AutoWifiDetectActivity", "Delay Detect Start: " + System.currentTimeMillis());
                String localIP = ConnectionDetector.getHostAddress(detectHost);
                NetUtil netUtil = new NetUtil(localIP, 5001);
                int sumDelay = 0;
                // Three rounds of ping(5); each round's avg is added to the sum and published, so
                // the delay text updates after every round.
                for (int i = 0; i < 3; i++) {
                    LogUtil.debugLog("AutoWifiDetectActivity", "Delay Detect Start: " + i + " : " + System.currentTimeMillis());
                    NetUtil.NetStatus detect = netUtil.ping(5);
                    // sumDelay is an int, so the average below is integer division: rounds of 40,
                    // 45 and 47 sum to 132 and give 44, and rounds of 10, 11 and 11 give 10.
                    sumDelay += detect.avg;
                    publishProgress(new Integer[]{(int) detect.avg});
                    LogUtil.debugLog("AutoWifiDetectActivity", "Delay Detect End: " + i + " : " + System.currentTimeMillis());
                }
                LogUtil.debugLog("AutoWifiDetectActivity", "Delay Detect End: " + System.currentTimeMillis());
                // 三次延迟的平均值
                return sumDelay / 3;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure both tasks are cancelled and null is returned; the visible error
                // comes from the speed task's onCancelled.
                cancel(true);
                speedTask.cancel(true);
            }

            return null;
        }

        @Override
        public void onCancelled() {
            if (isCancelled()) {
                LogUtil.debugLog("AutoWifiDetectActivity", "Cancel Delay Detect");
            }
        }
    }

    /**
     * 网速转换
     */
    private static double convertSpeed(int speed) {
        // Multiplies by 8, divides by 1024, then rounds to two decimals by scaling by 100. For
        // example, 128 gives 1024 / 1024 = 1.00, and 100 gives 800 / 1024 = 0.78125, which rounds
        // to 0.78.
        double num = (double)(speed * 8) / 1024;
        num = (double) Math.round(num * 100) / 100.0d;
        LogUtil.debugLog("AutoWifiDetectActivity", "convertSpeed: " + num);
        // 限制网速范围(0.01 - 2.00 )
        if (num > 2.00) {
            num = 2;
        } else if (num < 0.01) {
            num = 0.01;
        }

        return num;
    }
}
