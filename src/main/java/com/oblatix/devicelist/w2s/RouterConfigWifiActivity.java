/*
 * Walks the user through joining a device's own Wi-Fi hotspot and then runs two checks in turn. It
 * reads a DeviceConfigPrama from the intent and derives the hotspot SSID and password from the
 * device MAC, serial and verify code, then offers to join that hotspot or to open system Wi-Fi
 * settings. On each resume or connectivity change, CheckRouterConnected probes the device's web
 * page over HTTP; on success it opens RouteConfigWebviewAcitivity for a result. If that result is
 * OK and the caller was the home page, isStepCheckServer is set. From then on the same triggers
 * run CheckOblatixServer until the serial is found on the server, and AutoWifiConnectingActivity
 * replaces this screen.
 */
package com.oblatix.devicelist.w2s;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.hikvision.wifi.configuration.BaseUtil;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.add.device.wificonnecter.WiFiConnecter;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.exception.ExtraException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.NetworkUtil;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.parceler.Parcels;

@Route(path = "/main/RouterConfigWifiActivity", extras = 5)
public class RouterConfigWifiActivity extends RootActivity {
    @BindView(R.id.change_net)
    Button mChangeNet;
    /**
     * Bound to the copy_pwd view, which shows the current SSID; tapping it copies the router
     * password instead (see onViewClicked).
     */
    @BindView(R.id.copy_pwd)
    TextView mCurrentWifi;
    @BindView(R.id.current_wifi_lly)
    LinearLayout mCurrentWifiLly;
    @BindView(R.id.router_wifi_name)
    TextView mRouterWifiName;
    @BindView(R.id.router_wifi_pwd)
    TextView mRouterWifiPwd;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.aty_wifi_config_mac)
    LinearLayout llyWifiConfigMac;
    @BindView(R.id.aty_wifi_noconfig_mac)
    LinearLayout llyWifiConfigNoMac;
    @BindView(R.id.aty_register_server)
    LinearLayout llyRegisterServer;
    @BindView(R.id.wifi_config_tip_mac)
    TextView tipWifiConfigMac;
    @BindView(R.id.wifi_config_tip_no_mac)
    TextView tipWifiConfigNoMac;
    @BindView(R.id.net_complete_tip)
    TextView tipRegisterServer;

    private static final String TAG = RouterConfigWifiActivity.class.getName();
	private static final int REQUST_CHANGEWIFI = 1001;
    private static final int REQUST_ROUTER = 1002;
    private static final int REQUST_CHECKSERVER_CHANGEWIFI = 1003;
    /**
     * Extra key for the caller page. initData defaults it to TAGET_PAGE_HOME, and only that value
     * lets a successful web page result move on to the server check; any other page makes
     * onActivityResult finish this screen.
     */
    public static String TAGET_PAGE = "taget_page";
    public static int TAGET_PAGE_HOME = 0;
    public static int TAGET_PAGE_CONNET_IPC = 1;
    public static int TAGET_PAGE_LAN_SUPER_CONFIG = 2;

    /**
     * Recreated and registered in every onResume and unregistered in onPause, so connectivity
     * changes are handled only while the screen is resumed.
     */
    private BroadcastReceiver connectivityReceiver;
    private String mSerino;
    private String mDeviceType;
    private String mVeryCode;
    private TitleBar mTitleBar;

    private WaitDialog mWaitDlg;
    /**
     * At most one task of each kind is tracked; every start path calls stop() on the previous one,
     * and that task's late result is then discarded by its onPostExecute.
     */
    private CheckRouterConnected taskCheckRouterConnected = null;
    private CheckOblatixServer taskCheckServer = null;
    /**
     * Address used by the latest probe; after a successful probe it is the address handed to the
     * web page activity.
     */
    private String mUrl = "";
    /**
     * False during the hotspot/router phase; onActivityResult sets it and nothing clears it, after
     * which resume and connectivity events run the server check instead.
     */
    private boolean isStepCheckServer;
    /**
     * Set on return from the web page so that the next resume or connectivity event skips one
     * router probe; those same paths clear it again.
     */
    private boolean mIsBackFromWebView;
    private DeviceConfigPrama mConfigPrama;
    private int mFromPage;
    /**
     * The device MAC from the parameters. getRouterWifiName and getWifiPwd strip separators from
     * it in place, and whether it is empty decides between the derived-credentials layout and the
     * manual instructions.
     */
    private String mMacIP;
    private boolean is5GHzBandSupported = false;
    private WifiManager mWifiMangeger;
    private WiFiConnecter mWifiConnecter;


	/**
	 * Only the device id is set on the parameters, so the new screen gets the serial while type,
	 * verify code and MAC keep whatever DeviceConfigPrama holds by default. The extra key must
	 * match the one initData unwraps.
	 */
	public static void lunch(Context context, String serinum, int fromPage){
		DeviceConfigPrama configPrama = new DeviceConfigPrama();
		configPrama.setDeviceId(serinum);
		Intent intent = new Intent(context, RouterConfigWifiActivity.class);
		intent.putExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(configPrama));
		intent.putExtra(TAGET_PAGE, fromPage);
	    context.startActivity(intent);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_wifi_config_activity);
        // 初始化view
        ButterKnife.bind(this);

        // initData must run before initView, which reads mMacIP and mSerino to choose the layout.
        initData();

        mWifiMangeger = (WifiManager) getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 5 GHz support is queried only on Lollipop and later; on older systems the flag stays
        // false and no _5G suffix is added to the SSID.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            is5GHzBandSupported = mWifiMangeger.is5GHzBandSupported();
        }
        // initView builds the router SSID after is5GHzBandSupported is read, so the name it shows is
        // the one change_net joins.
        initView();
        initTitleBar();
        // onActivityResult uses mWifiConnecter to drop the hotspot, and onDestroy calls its
        // disconnect().
        mWifiConnecter = new WiFiConnecter(this);
    }

    /**
     * 注册网络变化观察者
     */
    private void registerConnectivityReceiver() {
        // Runs on the main thread for each connectivity broadcast. When a network is available it
        // restarts whichever check belongs to the current phase, using the progress bar rather
        // than the blocking dialog; loss of network is only logged.
        connectivityReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.debugLog(TAG, "ConnectivityReceiver.onReceive()...");
                String action = intent.getAction();
                LogUtil.debugLog(TAG, "action=" + action);

                if (NetworkUtil.isNetworkAvailable(context)) {
                    LogUtil.verboseLog(TAG, "Network connected");
                    if (isStepCheckServer) {
                        if (taskCheckServer != null) {
                            taskCheckServer.stop();
                        }
                        // In the server phase the method returns here, leaving mIsBackFromWebView
                        // untouched.
                        taskCheckServer = new CheckOblatixServer(false);
                        taskCheckServer.execute();
                        return;
                    } else if (!mIsBackFromWebView){
                        if (taskCheckRouterConnected != null) {
                            taskCheckRouterConnected.stop();
                        }
                        taskCheckRouterConnected = new CheckRouterConnected(false);
                        taskCheckRouterConnected.execute();
                    }
                    // Cleared whether or not a probe ran, so a return from the web page suppresses
                    // just one router probe on this path.
                    mIsBackFromWebView = false;
                } else {
                    LogUtil.infoLog(TAG, "Network unavailable");
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * 注销网络变化广播
     */
    private void unregisterConnectivityReceiver() {
        LogUtil.debugLog(TAG, "unregisterConnectivityReceiver()...");
        // Pairs with the registration in onResume. unregisterReceiver throws for a receiver that
        // is not registered, so this must run exactly once per resume.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshCurrentWifi();
        // onActivityResult runs before onResume, so flags it set are already visible here. While
        // the wait dialog is up, a hotspot join or a user-started check is in progress, and
        // resuming starts nothing new.
        if (!mWaitDlg.isShowing()) {
        	if(isStepCheckServer){
                if(taskCheckServer != null){
                    taskCheckServer.stop();
                }
                // In the server phase a resume uses the blocking dialog and shows an alert on
                // failure; the receiver path runs the same check quietly.
                taskCheckServer = new CheckOblatixServer(true);
                taskCheckServer.execute();
        	} else {
                //WebView返回不需要再次检测
                if (!mIsBackFromWebView) {
                    if(taskCheckRouterConnected != null){
                        taskCheckRouterConnected.stop();
                    }
                    taskCheckRouterConnected = new CheckRouterConnected(false);
                    taskCheckRouterConnected.execute();
                }
                mIsBackFromWebView = false;
            }
        }
        registerConnectivityReceiver();
    }

    /**
     * Hides both the row and the label when the phone is not on Wi-Fi, because getCurrentWifi then
     * returns an empty string.
     */
    private void refreshCurrentWifi() {
        final String currentWifi = getCurrentWifi();
        if(TextUtils.isEmpty(currentWifi)){
            mCurrentWifiLly.setVisibility(View.GONE);
            mCurrentWifi.setVisibility(View.GONE);
        } else {
            mCurrentWifiLly.setVisibility(View.VISIBLE);
            mCurrentWifi.setVisibility(View.VISIBLE);
            mCurrentWifi.setText(currentWifi);
        }
    }

    /**
     * The wait dialog cannot be cancelled by the user; only the tasks and the join callback close
     * it. Without a MAC, the screen shows instructions naming the serial instead of a derived SSID
     * and password.
     */
    private void initView() {
        mWaitDlg = new WaitDialog(this);
        mWaitDlg.setWaitText(getString(R.string.router_net_connecting_router));
        mWaitDlg.setCancelable(false);
        if(TextUtils.isEmpty(mMacIP)){
            llyWifiConfigMac.setVisibility(View.GONE);
            llyWifiConfigNoMac.setVisibility(View.VISIBLE);
            tipWifiConfigNoMac.setText(getString(R.string.router_wifi_no_mac_tip, mSerino));
        } else {
            llyWifiConfigMac.setVisibility(View.VISIBLE);
            llyWifiConfigNoMac.setVisibility(View.GONE);
            tipWifiConfigMac.setText(getString(R.string.router_wifi_tip));

            mRouterWifiName.setText(getRouterWifiName());
            mRouterWifiPwd.setText(getWifiPwd());
        }
        refreshCurrentWifi();
    }

    /**
     * Reports an SSID only when the active connection type is Wi-Fi. On mobile data or with no
     * network it returns an empty string, which callers treat as not connected.
     */
    private String getCurrentWifi() {
        int wifiState = ConnectionDetector.getConnectionType(this);
        if(wifiState == ConnectionDetector.WIFI){
            return BaseUtil.getWifiSSID(this);
        }
        return "";
    }

    /**
     * The password is the last four characters of the serial followed by the verify code: serial
     * ABCD123456 with verify code QWERTY gives 3456QWERTY. substring needs a serial of at least
     * four characters. The method also strips colons from mMacIP in place, and an empty serial
     * yields an empty password.
     */
    private String getWifiPwd(){
        String pwd = "";
        if(!TextUtils.isEmpty(mSerino)){
            mMacIP = mMacIP.replace(":", "");
            pwd = mSerino.substring(mSerino.length() - 4) + mVeryCode;
            return pwd;
        }
        return pwd;
    }

    /**
     * Strips colons and line breaks from mMacIP in place, keeps its last six characters in lower
     * case and puts the hotspot prefix in front, adding _5G when the phone supports 5 GHz. For
     * example, AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF, then ddeeff, so the SSID is the prefix
     * followed by ddeeff. A MAC of eight characters or fewer gives an empty name.
     */
    private String getRouterWifiName() {
        String name = "";
        if(!TextUtils.isEmpty(mMacIP) && mMacIP.length() > 8){
            mMacIP = mMacIP.replace(":", "");
            mMacIP = mMacIP.replace("\r", "");
            mMacIP = mMacIP.replace("\n", "");
            name = "acmecam_" + mMacIP.substring(mMacIP.length() - 6).toLowerCase() + (is5GHzBandSupported ? "_5G" : "");
            return name;
        }
        return name;
    }

    /**
     * Reads the parameters wrapped by lunch; the extra must be present, because its fields are
     * read straight away.
     */
    private void initData() {
        Intent it = getIntent();
        mConfigPrama = Parcels.unwrap(it.getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
        mSerino = mConfigPrama.getDeviceId();
        mDeviceType = mConfigPrama.getDeviceType();
        mVeryCode = mConfigPrama.getVerifycode();
        mMacIP = mConfigPrama.getDeviceMac();

        mFromPage = it.getIntExtra(TAGET_PAGE, TAGET_PAGE_HOME);

        LogUtil.debugLog(TAG, "mSerino:" + mSerino + ",mDeviceType:"
                + mDeviceType + ",mVeryCode:" + mVeryCode + ",mMacIP:" + mMacIP);

    }

    /**
     * The title bar's back button goes through onBackPressed, the same path as the system back
     * key.
     */
    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.connet_to_w2s);

        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * connect_done has no action in this handler.
     */
    @OnClick({R.id.copy_pwd, R.id.change_net, R.id.connect_done})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.connect_done:
                break;
            case R.id.change_net:
                // In the server phase, or when no MAC is known and so no SSID can be derived, the
                // user picks a network in system Wi-Fi settings.
                if (isStepCheckServer || TextUtils.isEmpty(mMacIP)) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    return;
                }

                // Joins the derived hotspot. onStarted shows the wait dialog, which also stops
                // onResume from starting a probe during the join. Success runs a probe with the
                // blocking dialog and a failure alert; failure offers system settings.
                new WiFiConnecter(this).connect(getRouterWifiName(), getWifiPwd(), new WiFiConnecter.ActionListener() {
                    @Override
                    public void onStarted(String ssid) {
                        LogUtil.debugLog(TAG, "wifi connect start:ssid:" + ssid);
                        showWaitDialog();
                    }

                    @Override
                    public void onSuccess(WifiInfo info) {
                        LogUtil.debugLog(TAG, "wifi connect onSuccess:info:" + info.getSSID() + ",mac:" + info.getMacAddress());
                    }

                    @Override
                    public void onFailure() {
                        LogUtil.debugLog(TAG, "wifi connect onFailure");
                    }

                    @Override
                    public void onFinished(boolean isSuccessed, boolean isFinished) {
                        dismissWaitDialog();
                        refreshCurrentWifi();
                        LogUtil.debugLog(TAG, "wifi connect onFinished isSuccessed:" + isSuccessed);
                        if (isSuccessed) {
                            if(taskCheckRouterConnected != null){
                                taskCheckRouterConnected.stop();
                            }
                            taskCheckRouterConnected = new CheckRouterConnected(true);
                            taskCheckRouterConnected.execute();
                        }else {
                            showChangeNetDialog();
                        }

                    }
                });
                break;

            // Copies the password shown in mRouterWifiPwd, not the text of the tapped view.
            case R.id.copy_pwd:
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText("Label", mRouterWifiPwd.getText().toString()));
                showToast(R.string.copy_tip);
                break;
        }
    }

    /**
     * The dialog's only button takes the user to system Wi-Fi settings.
     */
    private void showChangeNetDialog(){
        new AlertDialog.Builder(this).setMessage(R.string.router_wifi_config_tip)
                .setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                }).create()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web page request always sets this flag, so the onResume that follows skips one
        // router probe.
        if(requestCode == REQUST_ROUTER){
            mIsBackFromWebView = true;
        }
        // Only an OK result from the web page for a home-page caller continues; every other
        // request or result reaches finish() below.
        if (requestCode == REQUST_ROUTER
                && resultCode == RESULT_OK && mFromPage == TAGET_PAGE_HOME) {
            // From here on, onResume and the connectivity receiver run the server check, and the
            // layout switches to the server-registration panel.
            isStepCheckServer = true;
            mTitleBar.setTitle(R.string.router_net_complete_title);
            llyRegisterServer.setVisibility(View.VISIBLE);
            llyWifiConfigMac.setVisibility(View.GONE);
            llyWifiConfigNoMac.setVisibility(View.GONE);

            final String currentWifi = getCurrentWifi();
            // Only a current SSID with the device hotspot prefix is dropped. Disabling and
            // disconnecting it lets the phone move to another network, and the resulting
            // connectivity broadcast starts CheckOblatixServer because isStepCheckServer is now set.
            if(!TextUtils.isEmpty(currentWifi) && currentWifi.startsWith("acmecam_")){
                // 断开设备热点连接
                WiFiConnecter wifiConnecter = mWifiConnecter;
                // Acts only when Wi-Fi is on and connected. The current network id is disabled and
                // then disconnected, and both results are only logged.
                if (wifiConnecter.wifiManager.isWifiEnabled()) {
                    WifiInfo connectionInfo = wifiConnecter.wifiManager.getConnectionInfo();
                    if (connectionInfo != null && ConnectionDetector.isWifiConnected(wifiConnecter.context)
                            && connectionInfo.getSSID() != null) {
                        int networkId = connectionInfo.getNetworkId();
                        boolean disableNetwork = wifiConnecter.wifiManager.disableNetwork(networkId);
                        boolean disconnect = wifiConnecter.wifiManager.disconnect();
                        LogUtil.infoLog(WiFiConnecter.TAG, "wifi removeWifiConnect result:" + disableNetwork + "," + disconnect);
                    }
                }
            }
            return;

        }

        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with each registration in onResume.
        unregisterConnectivityReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the connecter created in onCreate when the screen is destroyed.
        mWifiConnecter.disconnect();
    }

    /**
     * Probes the device's web page over HTTP. showWaiting chooses the blocking wait dialog and a
     * failure alert, used for user-started joins, over the quiet progress bar used by resume and
     * connectivity checks.
     */
    class CheckRouterConnected extends HikAsyncTask<Void, Void, Boolean> {
        private static final int TIMEOUT = 8000;
        private boolean stop = false;
        private boolean showWaiting = false;
        public CheckRouterConnected(boolean isShowWaiting){
            super();
            this.showWaiting = isShowWaiting;
        }

        /**
         * Does not cancel the background work. It sets a flag that skips the fallback probe and
         * makes onPostExecute ignore the result, and it hides the indicators at once.
         */
        public void stop(){
            stop = true;
            if(showWaiting && mWaitDlg.isShowing()){
                mWaitDlg.dismiss();
            }
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A user-started check waits one second before its first connection attempt.
            if(showWaiting){
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            
        	  HttpURLConnection connection = null;  
              try {  
                  // The first target is the router_url setting, with a built-in default. An empty
                  // stored value ends the check with false, without trying the second address.
                  mUrl = LocalInfo.getInstance().getString("router_url", "http://192.168.7.1");
                  if(TextUtils.isEmpty(mUrl)){
                	  return false;
                  }
                  URL url = new URL(mUrl);  
                  connection = (HttpURLConnection) url.openConnection();  
                  connection.setUseCaches(false);
                  connection.setDoOutput(true);
                  // Connect and read timeouts of 8000 ms bound each attempt.
                  connection.setConnectTimeout(TIMEOUT); 
                  connection.setReadTimeout(TIMEOUT); 
                  connection.setRequestMethod("GET");
                  connection.setRequestProperty("Connection", "Keep-Alive"); 
                  connection.setRequestProperty("Charset", "UTF-8"); 
                  // Success means connect() and getOutputStream() complete without an IOException;
                  // no response code or body is read.
                  connection.connect();
                  connection.getOutputStream();
                  // Returning here leaves mUrl at the address that answered, which onPostExecute
                  // passes on.
                  return true;
                  
                 
              } catch (IOException e) {  
                  e.printStackTrace();  
              } finally {  
                  if (connection != null) {  
                      connection.disconnect();  
                  }  
              } 
              
              // A stop() during the first attempt prevents the fallback attempt.
              if(stop){
            	  return false;
              }
              
              try {  
                  // The second target is a fixed host name, with the same setup and success rule;
                  // if it also fails, the result is false.
                  mUrl = "http://wifi.acmecam.example";
                  if(TextUtils.isEmpty(mUrl)){
                	  return false;
                  }
                  URL url = new URL(mUrl);  
                  connection = (HttpURLConnection) url.openConnection();  
                  connection.setUseCaches(false);
                  connection.setDoOutput(true);
                  connection.setConnectTimeout(TIMEOUT); 
                  connection.setReadTimeout(TIMEOUT);
                  connection.setRequestMethod("GET");
                  connection.setRequestProperty("Connection", "Keep-Alive"); 
                  connection.setRequestProperty("Charset", "UTF-8"); 
                  connection.connect();
                  connection.getOutputStream();
                  return true;
                 
              } catch (IOException e) {  
                  e.printStackTrace();  
              } finally {  
                  if (connection != null) {  
                      connection.disconnect();  
                  }  
              } 
              return false;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if(showWaiting){
                mWaitDlg.show();
            }else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The indicators are cleared before the stop check; for a stopped task only the
            // navigation and the alert are skipped.
            dismissWaitDialog();
            if(showWaiting && mWaitDlg.isShowing()){
                mWaitDlg.dismiss();
            }
            mProgressBar.setVisibility(View.INVISIBLE);
            if(stop){
                return;
            }
            if(result){
                // A reachable page opens the web page activity for REQUST_ROUTER with this
                // screen's extras, the caller page and the address that answered; onActivityResult
                // handles its result.
                Intent intent = new Intent(RouterConfigWifiActivity.this, RouteConfigWebviewAcitivity.class);
                intent.putExtras(getIntent().getExtras());
                intent.putExtra(TAGET_PAGE, mFromPage);
                intent.putExtra("com.mculaviewone.EXTRA_URL", mUrl);
                startActivityForResult(intent, REQUST_ROUTER);
            }else {
               // Quiet checks fail silently; only a user-started check shows the alert.
               if(showWaiting){
                   new AlertDialog.Builder(RouterConfigWifiActivity.this).setMessage(R.string.router_connecting_router_failed)
                           .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog,
                                                   int whichButton) {
                                   dialog.dismiss();
                               }
                           }).create()
                           .show();
               }
            }
        }
    }

   /**
    * Asks the server for the camera by serial to learn whether the device has registered.
    * showLoading chooses the wait dialog and failure alert over the progress bar. The constructor
    * clears the error tip, so each check starts without the previous failure text; both callers
    * create it on the main thread.
    */
   class CheckOblatixServer extends HikAsyncTask<Void, Void, Boolean> {
            private boolean stop = false;
            private final boolean showLoading;

            public CheckOblatixServer(boolean showLoading){
                super();
                this.showLoading = showLoading;
                tipRegisterServer.setText("");
            }

            /**
             * As with the router task, the background query keeps running; only its result is
             * ignored.
             */
            public void stop(){
                stop = true;
                if(showLoading && mWaitDlg.isShowing()){
                    mWaitDlg.dismiss();
                }
                mProgressBar.setVisibility(View.INVISIBLE);
            }




            @Override
            protected Boolean doInBackground(Void... params) {
                if(showLoading){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Any normal return from the query counts as success, since its value is not
                    // inspected; only the two caught exception types give false.
                    CameraMgtCtrl.queryCameraBySN(mSerino);
                    return true;
                } catch (ExtraException e) {
                    e.printStackTrace();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if(showLoading){
                    mWaitDlg.show();
                }else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // A stopped task returns before touching the UI, leaving the indicators as stop()
                // set them.
                if(stop){
                    return;
                }
                if(showLoading && mWaitDlg.isShowing()){
                    mWaitDlg.dismiss();
                }
                mProgressBar.setVisibility(View.INVISIBLE);
                if(result){
                    //设备已添加到服务器,打开自动连接界面
                    Intent intent = new Intent(RouterConfigWifiActivity.this, AutoWifiConnectingActivity.class);
                    // Forwards the original extras, then finish() removes this screen from the
                    // back stack.
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                    finish();
                }else {
                    // The tip is set on every failure; the alert appears only when showLoading is
                    // set, as for checks started from onResume.
                    tipRegisterServer.setText(R.string.router_oblatix_net_error_tip);
                    if(showLoading){
                        new AlertDialog.Builder(RouterConfigWifiActivity.this).setMessage(R.string.router_connecting_router_failed)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).create()
                                .show();
                    }
                }
            }
        }

}
