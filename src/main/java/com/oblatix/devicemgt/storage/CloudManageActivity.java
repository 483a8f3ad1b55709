package com.oblatix.devicemgt.storage;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.discovery.HikWebView;
import com.oblatix.discovery.WebActivity;
import com.videogo.constant.UrlManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.eventbus.DeviceCloudInfoChangedEvent;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.LanguageMode;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：购买云服务<br>
 */
@Route(path = "/device/CloudManageActivity", extras = 5)
public class CloudManageActivity extends WebActivity {
    /**
     * Both language paths hold the same value, so the language check in initData yields the same
     * address either way.
     */
    private static final String PATH_CLOUD_EN = "/cloud/app/mallAuth";
    private static final String PATH_CLOUD_IT = "/cloud/app/mallAuth";
    private String mDeviceId = "";
    /**
     * Defaults to 1 when no channel extra is given.
     */
    private int mChannelNo = 1;
    private String mUrl;
    private int mCloudType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initTitleBar();
        initWebContent();
    }

    private void initData() {
        // Type 2 selects the session/serial parameter style. Any other value, including the
        // default 1, selects the sessionId/subSerial style plus the platform parameter.
        mCloudType = getIntent().getIntExtra("com.mculaviewone.EXTRA_CLOUD_TYPE", 1);
        mUrl = LocalInfo.getInstance().getServerUrl(false);
        LanguageMode mLanguageMode = new LanguageMode(this);
        String lan = mLanguageMode.getLanguage();
        if (lan.equals("it")) {
            mUrl += PATH_CLOUD_IT;
        } else {
            mUrl += PATH_CLOUD_EN;
        }
        if (getIntent().hasExtra("com.mculaviewone.EXTRA_DEVICE_ID")) {
            mDeviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        }
        if (getIntent().hasExtra("com.mculaviewone.EXTRA_CHANNEL_NO")) {
            mChannelNo = getIntent().getIntExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 1);
        }
    }

    private void initTitleBar() {
        addTitleBack();
        addTitleMenuButton();
    }

    @Override
    public void onWebViewInited(int receiverCount, HikWebView webView) {
        super.onWebViewInited(receiverCount, webView);
        // The custom client is set before loadUrl, so shipin7 links on the first page are already
        // intercepted.
        webView.setWebViewClient(new MyWebViewClient());
        String params;
        if (mCloudType == 2) {
            String session = "session=" + VideoGoNetSDK.getInstance().getLocalSetting();
            // mDeviceId stays empty when no device extra was passed, which gives "&serial=" with
            // no value.
            String serial = "&serial=" + mDeviceId;
            // The channel is appended only when positive: channel 1 gives "&channelNo=1", while
            // channel 0 adds nothing.
            String channelNo = mChannelNo > 0 ? ("&channelNo=" + mChannelNo) : "";
            params = session + serial + channelNo;
            webView.loadUrl(mUrl + "?" + params);
        } else {
            String session = "sessionId=" + VideoGoNetSDK.getInstance().getLocalSetting();
            String serial = "&subSerial=" + mDeviceId;
            String channelNo = mChannelNo > 0 ? ("&channelNo=" + mChannelNo) : "";
            String platform = UrlManager.PLATFORM_PARAM;
            params = session + serial + channelNo + platform;
            LogUtil.log("CloudManage", "cloud url : " + mUrl);
            webView.loadUrl(mUrl + "?" + params);
        }
    }

    @Override
    public void finish() {
        // Returns the launching intent as the result, so a caller using startActivityForResult
        // gets RESULT_OK whether or not anything changed.
        setResult(RESULT_OK, getIntent());
        super.finish();
    }

    class MyWebViewClient extends CustomWebViewClient {

        private MyWebViewClient() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("shipin7://")) {
                Uri uri = Uri.parse(url);
                if ("mobileCloud".equals(uri.getHost())) {
                    // The info parameter is wrapped as the value of a cloudInfos key so it can be
                    // read as an array. For example, info=[{"serial":"A1","state":1}] becomes
                    // {"cloudInfos":[{"serial":"A1","state":1}]}. A missing parameter yields null
                    // here, which makes getJSONArray throw; the exception is caught below.
                    String info = "{\"cloudInfos\":" + uri.getQueryParameter("info") + "}";
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        JSONArray jsonArray = jsonObject.getJSONArray("cloudInfos");
                        // 处理cloudInfos
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Missing fields fall back to an empty serial and a state of 0.
                            String sn = jsonArray.getJSONObject(i).optString("serial");
                            int state = jsonArray.getJSONObject(i).optInt("state");
                            DeviceInfoEx device = DeviceManager.getInstance().getDeviceInfoExById(sn);
                            if (device != null) {
                                // 通知设备管理更新设备状态
                                device.setCloudServiceStatus(state);
                                // A state of 1 also forces the cloud type to 1; other states leave
                                // the type as it was.
                                if (device.getCloudServiceStatus() == 1) {
                                    device.setCloudType(1);
                                }
                                // One event is posted per matched device, and serials not known to
                                // DeviceManager are skipped.
                                EventBus.getDefault().post(new DeviceCloudInfoChangedEvent());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The custom-scheme link is consumed even when parsing failed, so the web view
                    // never tries to load it.
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The activity title follows the loaded page's own title.
            CloudManageActivity.this.setTitle(view.getTitle());
        }
    }
}
