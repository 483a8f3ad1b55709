/*
 * Runs a web-based configuration flow for a W2S device in a WebView activity, picking which page
 * to open from an intent-supplied base URL and a target-page code. At the home target it also
 * starts two independent background polls. One reads the device's software version and then
 * repeatedly asks the device whether its server connection is up. The other repeatedly queries the
 * camera record by serial number, and whichever poll succeeds first sets RESULT_OK and finishes
 * the activity. Cookies from each loaded page are copied into the shared LocalInfo singleton and
 * cleared again on destroy.
 */
package com.oblatix.devicelist.w2s;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;

import com.oblatix.R;
import com.oblatix.discovery.HikWebView;
import com.oblatix.discovery.WebActivity;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.exception.ExtraException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.api.RouterApi;
import com.videogo.pre.http.bean.RouterResponse;
import com.videogo.pre.http.bean.RouterVersonResponse;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.parceler.Parcels;

import retrofit2.Retrofit;

/**
 * 描述：W2S rounte config page
 */

public class RouteConfigWebviewAcitivity extends WebActivity {
    public static final String TAG = RouteConfigWebviewAcitivity.class.getCanonicalName();
    /**
     * Target-page code from the intent; it chooses the page path appended to the URL, whether the
     * polls start, and whether back shows the quit dialog.
     */
    private int mFromPage;
    private String mUrl;
    /**
     * URL exactly as received, before any page path is appended; both polling requests are built
     * from it.
     */
    private String mBaseUrl;
    private String mSerialNo;
    private DeviceConfigPrama mConfigPrama;
    /**
     * Close button, hidden at creation and shown only while onWebPageChanged reports the first
     * page.
     */
    private Button mCloseButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData fills mUrl, which onWebViewInited later loads; if it calls finish() on an empty
        // serial, onCreate still carries on through the remaining setup calls.
        initData();
        initTitleBar();
        initWebContent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void initData() {
        // The Parceler-wrapped config supplies the serial number through its device id; an empty
        // id finishes the activity before any URL or polling is set up.
        mConfigPrama = Parcels.unwrap(getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICECONFIGPRAMA"));
        mSerialNo = mConfigPrama.getDeviceId();
        if (TextUtils.isEmpty(mSerialNo)) {
            finish();
            return;
        }
        mUrl = getIntent().getStringExtra("com.mculaviewone.EXTRA_URL");
        mBaseUrl = mUrl;
        // A missing extra defaults to the home target; a code matching none of the three branches
        // leaves mUrl equal to the base URL.
        mFromPage = getIntent().getIntExtra(RouterConfigWifiActivity.TAGET_PAGE, RouterConfigWifiActivity.TAGET_PAGE_HOME);
        if (mFromPage == RouterConfigWifiActivity.TAGET_PAGE_HOME) {
            // The request URL is built from the base URL saved before the page path is appended
            // below. With a base of B, the request goes to B +
            // "/get_basic_info.json".
            getW2sDeviceVersion();
            // Runs at the same time as the version poll started above; either one can end the
            // activity with RESULT_OK.
            CheckOblatixServer checkOblatixServer = new CheckOblatixServer();
            checkOblatixServer.execute(mSerialNo);
            // With a base of B, the page loaded is B + "/mobile/guide-repeater.html".
            mUrl += "/mobile/guide-repeater.html";
        } else if (mFromPage == RouterConfigWifiActivity.TAGET_PAGE_CONNET_IPC) {
            mUrl += "/mobile/setting-vidicons.html";
        } else if (mFromPage == RouterConfigWifiActivity.TAGET_PAGE_LAN_SUPER_CONFIG) {
            mUrl += "/mobile/setting-advance.html";
        }
    }

    private void initTitleBar() {
        this.addTitleMenuButton();
        setHistoryBack(true);
        // Confirming the quit dialog finishes the activity without setting a result here.
        mCloseButton = addLeftButton(R.drawable.close_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(RouteConfigWebviewAcitivity.this)
                        .setMessage(R.string.w2s_config_quit_tip)
                        .setPositiveButton(R.string.confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).setNegativeButton(R.string.cancel, null).create().show();
            }
        });

        addLeftButton(R.drawable.common_title_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Hidden from the start; onWebPageChanged toggles it as navigation moves on and off the
        // first page.
        mCloseButton.setVisibility(View.GONE);
    }

    @Override
    public void onWebPageChanged(boolean firstpage) {
        super.onWebPageChanged(firstpage);
        if (firstpage) {
            mCloseButton.setVisibility(View.VISIBLE);
        } else {
            mCloseButton.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onSubBackPressed() {
        // At the home target, back is consumed (true) and asks for quit confirmation; other
        // targets return false so the base class handles back.
        if (mFromPage == RouterConfigWifiActivity.TAGET_PAGE_HOME) {
            new AlertDialog.Builder(RouteConfigWebviewAcitivity.this)
                    .setMessage(R.string.w2s_config_quit_tip)
                    .setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).setNegativeButton(R.string.cancel, null).create().show();
            return true;
        }
        return false;
    }

    @Override
    public void onWebViewInited(int webViewId, HikWebView webView) {
        super.onWebViewInited(webViewId, webView);
        // The client is installed before loadUrl, so the first page's finish callback already
        // updates the title and cookie.
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(mUrl);
    }

    class MyWebViewClient extends CustomWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The finished page's title becomes the activity title.
            setTitle(view.getTitle());

            CookieManager cookieManager = CookieManager.getInstance();
            String CookieStr = cookieManager.getCookie(url);
            // The cookie string for the finished URL is published to LocalInfo even when it is
            // null; it is logged only when non-null.
            LocalInfo.getInstance().webCookie = CookieStr;
            if (CookieStr != null) {
                LogUtil.debugLog(TAG, "CookieStr:" + CookieStr);
            }
        }
    }


    /**
     * Builds the URL from the base URL, which excludes the path appended in initData.
     */
    private void getW2sDeviceVersion() {
        String url = mBaseUrl + "/get_basic_info.json";
        Retrofit retrofit = RetrofitFactory.createNormal();
        RouterApi api = retrofit.create(RouterApi.class);
        Observable observable = api.getW2sVersion(url);
        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // isFinishing checks and postDelayed retries happen on the UI thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RouterVersonResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Retrying stops once the activity is finishing; otherwise any error
                        // re-requests the version after 1 second.
                        if (isFinishing()) {
                            return;
                        }
                        getWebView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getW2sDeviceVersion();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onNext(RouterVersonResponse response) {
                        if (isFinishing()) {
                            return;
                        }
                        // A null response, a null result or an empty sw_ver counts as "not ready
                        // yet" and is retried after 2 seconds; a non-empty version moves on to the
                        // connection-status poll.
                        if (response == null
                                || response.getResult() == null
                                || TextUtils.isEmpty(response.getResult().getSw_ver())) {
                            LogUtil.debugLog(TAG, "version result: 请求失败 ，等待继续重新获取");
                            getWebView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getW2sDeviceVersion();
                                }
                            }, 2000);
                            return;
                        }

                        LogUtil.debugLog(TAG, "version result:" + response.getResult().getSw_ver());
                        checkRouterConnected(response.getResult().getSw_ver());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Polls get_device_status.json, retrying every 3 seconds on error or while the device reports
     * no connection; version is only passed along into each retry.
     */
    private void checkRouterConnected(final String version) {
        version.replace("V", "").replace(".", "");

        String url = mBaseUrl + "/get_device_status.json";
        Retrofit retrofit = RetrofitFactory.createNormal();
        RouterApi api = retrofit.create(RouterApi.class);
        Observable observable = api.getStatus(url);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RouterResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) {
                            return;
                        }
                        getWebView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkRouterConnected(version);
                            }
                        }, 3000);
                    }

                    @Override
                    public void onNext(RouterResponse response) {
                        // A true connection status ends the flow with RESULT_OK. Otherwise the
                        // poll is rescheduled in 3 seconds unless the activity is finishing.
                        if (response.getResult().getOblatix_connection_status()) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            if (isFinishing()) {
                                return;
                            }
                            getWebView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkRouterConnected(version);
                                }
                            }, 3000);
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.infoLog(TAG, "setCheckNeedReview onCompleted");
                    }
                });

    }


    /**
     * Blocking background poll that asks the camera management layer for the device by serial
     * number until it answers or the activity finishes.
     */
    class CheckOblatixServer extends HikAsyncTask<String, Void, Boolean> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Each pass returns true as soon as the query throws neither exception; otherwise it
            // sleeps 4 seconds and tries again. For example, two failures and then a success
            // return true after about 8 seconds plus query time. Once the activity is finishing,
            // the loop exits with false.
            while (!isFinishing()) {
                try {
                    CameraMgtCtrl.queryCameraBySN(params[0]);
                    return true;
                } catch (ExtraException e) {
                    e.printStackTrace();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
                try {
                    // An interruption is only logged, and the loop keeps running while the
                    // activity is not finishing.
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Only a successful query finishes the activity with RESULT_OK; false means the loop
            // saw the activity already finishing.
            if (result) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cookie that onPageFinished published, so it does not remain in LocalInfo
        // after this activity is gone.
        LocalInfo.getInstance().webCookie = "";
    }

}
