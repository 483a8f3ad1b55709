/*
 * Extends a WebView wrapper with fixed settings, a JS bridge that carries a common JS handler,
 * custom web and chrome clients and a download listener, all installed at construction. Navigation
 * to mail, map and phone links, to HLS playlists, to the cloud purchase path and to custom-scheme
 * callbacks is turned into intents, device-state updates or activity actions instead of a page
 * load. A file-chooser request from the page stores a pending callback, asks for camera permission
 * and launches a chooser. The host activity must forward onActivityResult so that the callback
 * receives the picked or captured Uri. POST loads can be cached so that reload re-posts the same
 * body, and a set mRedirectUrl is loaded once by callOnResume.
 */
package com.oblatix.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.oblatix.R;
import com.oblatix.devicemgt.storage.CloudManageActivity;
import com.oblatix.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.devicemgt.storage.CloudStateHelper;
import com.videogo.permission.PermissionHelper;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.util.ImageUtil;
import com.videogo.util.LogUtil;
import com.videogo.widget.WebViewEx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问网页控件
 * 使用时请注意：
 * 1．在onPause和onResume中分别调用callOnPause和callOnResume
 * 2. 重写onActivityResult方法，并调用super.onActivityResult来响应上传文件
 * 3. back事件需要调用canGoBack方法，决定是否让web后退一页，避免直接finish导致后面的页面back
 */
public class HikWebView extends WebViewEx {
    /**
     * tag
     */
    private static final String TAG = "HikWebView";
    /**
     * URLs ending with this suffix are handed to an external video player instead of being loaded
     * in the page.
     */
    private static final String HLS_SUFFIX = ".m3u8";
    /**
     * bridge对象，用于Js与JAVA交换方法
     */
    private WebViewJSBridge mJsBridge;
    /** 选择本地文件的响应 */
    public static final int FILECHOOSER_ANDROID5_REQUEST_CODE = 998;
    /**
     * Marks results for the single-Uri chooser used by the openFileChooser overloads, as opposed
     * to the Uri[] chooser that uses 998.
     */
    public static final int FILECHOOSER_REQUEST_CODE = 999;
    /**
     * Pending callback of a single-Uri file request; set when a chooser is requested and cleared
     * once onActivityResult answers it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending Uri[] callback from onShowFileChooser; cleared after a result, a permission denial
     * or a cancel.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Output Uri of the camera intent; it is returned as the result when the chooser finishes OK
     * but carries no data, which is how a fresh photo arrives.
     */
    private Uri mCapturedImageURI = null;
    /**
     * URLs with this scheme are intercepted in shouldOverrideUrlLoading and are never loaded as
     * pages.
     */
    public static final String SHIPIN7_PROTOCOL = "shipin7";
    /** Js 与 java交流的类 */
    private CommonJsHandler mJsHandler;
    /** 缓存的URL当使用POST方法时候，reload方法需要用POST来处理 */
    private String mCachedUrl;
    /**
     * Body that goes with mCachedUrl; when it is null, reload fetches the cached URL with a GET.
     */
    private byte[] mCachedData;
    /**
     * Holds per-device cloud storage records, which are updated from mobileCloud callback URLs.
     */
    private CloudStateHelper mCloudStateHelper;
    /**
     * Loaded once on the next callOnResume and then cleared.
     */
    private String mRedirectUrl;

    /** 添加User-Agent的Tag用来会送给服务器区分移动端h5请求 */
    public static final String USERAGENT_STRING = "Oblatix/Android/";

    public HikWebView(Context context) {
        this(context, null);
    }

    public HikWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; the context must be an Activity because initClient casts it.
     */
    public HikWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings(context);
        initClient(context);
    }

    private void initSettings(Context context) {
        // 禁用密码保存
        getSettings().setSavePassword(false);
        // 设置支持缩放
        getSettings().setSupportZoom(true);
        // 决定是否开启js脚本,如果使用密码访问的,最好不使用
        try {
            // A failure here is only printed, and the remaining settings are still applied.
            getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getSettings().setDomStorageEnabled(true);
        // 设置App缓存大小上限
        getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // 设置App缓存目录
        String appCacheDir = context.getCacheDir().getAbsolutePath();
        // The app cache lives in the app's private cache directory.
        getSettings().setAppCachePath(appCacheDir);
        // 启用文件访问
        getSettings().setAllowFileAccess(true);
        // 启用App缓存
        getSettings().setAppCacheEnabled(true);
        // 启用地理定位
        getSettings().setGeolocationEnabled(true);
        // 设置地理定位数据库路径
        getSettings().setGeolocationDatabasePath(getContext().getDir("geolocation_database", Context.MODE_PRIVATE).getPath());
        // 启用DOM存储
        getSettings().setDomStorageEnabled(true);
        // Lets scripts open windows without a user gesture; a script's window close finishes the
        // host activity through onCloseWindow.
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Appends a space and the tag to the default agent string, giving "<default agent>
        // Oblatix/Android/".
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + USERAGENT_STRING);
    }

    private void initClient(Context context) {
        // Throws ClassCastException when the view is built with a context that is not an Activity.
        mCloudStateHelper = new CloudStateHelper((Activity) context);
        // 初始化JavaScript与Java的交互的Bridge类
        mJsBridge = new WebViewJSBridge(this);
        // Kept in a field so that onActivityResult can pass every activity result on to it.
        mJsHandler = new CommonJsHandler();
        // The bridge must exist before setWebViewClient, because the HikWebViewClient constructor
        // uses mJsBridge as the enclosing instance of its superclass; a null bridge would throw
        // NullPointerException there.
        mJsBridge.addJsHandler(mJsHandler);
        // 设置 WebViewClient
        setWebViewClient(new HikWebViewClient());
        // 设置Web视图
        setWebChromeClient(new HikWebChromeClient());
        // 设置下载处理类
        setDownloadListener(new HikDownloadListener());
    }

    public WebViewJSBridge getJsBridge() {
        return mJsBridge;
    }

    /**
     * The plain overload never caches, so a later reload of this page uses the normal WebView
     * reload.
     */
    @Override
    public void postUrl(String url, byte[] postData) {
        postUrl(url, postData, false);
    }

    /**
     * POST方式加载页面
     * 
     * @param url
     * @param postData
     * @param cacheMode 是否开启缓存模式，reload的时候需要使用postUrl
     */
    public void postUrl(String url, byte[] postData, boolean cacheMode) {
        LogUtil.logDebug(TAG, "url:" + url + " data:" + new String(postData) + " cacheMode:" + cacheMode);
        super.postUrl(url, postData);
        // The cache is written only after the post has been issued; without cacheMode any earlier
        // cached entry is left as it was.
        if (cacheMode) {
            mCachedUrl = url;
            mCachedData = postData;
        }
    }

    @Override
    public void reload() {
        // Re-issues the cached request only while the current URL still equals it; e.g. after
        // postUrl(u, d, true), reload on page u calls postUrl(u, d), which goes through the
        // two-argument overload with cacheMode false, so the cache is kept unchanged.
        if (TextUtils.isEmpty(mCachedUrl) || !mCachedUrl.equals(getUrl())) {
            super.reload();
        } else {
            if (mCachedData == null) {
                loadUrl(mCachedUrl);
            } else {
                postUrl(mCachedUrl, mCachedData);
            }
        }
    }

    /**
     * 必需在调用 onResume中调用改方法
     */
    @Override
    public void callOnResume() {
        // Runs the wrapper's resume first, then loads any redirect that is waiting.
        super.callOnResume();
        if (!TextUtils.isEmpty(mRedirectUrl)) {
            loadUrl(mRedirectUrl);
            // Cleared so that the redirect is loaded only once, not on every resume.
            mRedirectUrl = null;
        }
    }

    /**
     * 必需在调用 activity 的 onPause中调用改方法
     */
    @Override
    public void callOnPause() {
        super.callOnPause();
    }

    /**
     * Hands every download URL to whichever app handles ACTION_VIEW for it, and ignores the MIME
     * type and content length.
     */
    public class HikDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        }

    }

    public class HikWebViewClient extends WebViewJSBridge.BridgeWebViewClient {

        public HikWebViewClient() {
            // BridgeWebViewClient is an inner class of WebViewJSBridge, so this qualified super
            // call supplies mJsBridge as its enclosing instance.
            HikWebView.this.mJsBridge.super(HikWebView.this);
        }

        /**
         * Returns true for URLs handled here, which stops the WebView from loading them, and
         * checks in order: mail, map and phone links, HLS playlists, the cloud purchase path, then
         * the custom scheme; everything else goes to the bridge client.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.logDebug(TAG, "shouldOverrideUrlLoading:" + url);
            // 处理拨号电邮地图
            if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                // When no app handles the link, the error is logged and the URL is still consumed,
                // so the page never tries to load these schemes itself.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.logError(TAG, e.getMessage(), e);
                }
                return true;
            } else if (url.endsWith(HLS_SUFFIX)) { // 处理是HLS
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setDataAndType(uri, "video/*");
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.logError(TAG, e.getMessage(), e);
                }
                return true;
            } else {
                Uri uri = Uri.parse(url);
                // 处理购买云存储套餐流程
                if ((!(getContext() instanceof CloudManageActivity)) && "/api/cloudpay/index".equals(uri.getPath())) {
                    // Opens the cloud management screen for this path, except when the view
                    // already lives inside that screen, where the page loads it normally through
                    // the super call below.
                    Intent intent = new Intent(getContext(), CloudManageActivity.class);
                    getContext().startActivity(intent);
                    return true;
                } else if (SHIPIN7_PROTOCOL.equals(uri.getScheme())) { // 特别协议处理
                    // The cloud_serials query parameter holds a JSON array with one object per
                    // device; malformed JSON is caught below, the remaining entries are dropped
                    // and the URL is still consumed.
                    if ("mobileCloud".equals(uri.getHost())) { // 云存储开通和续费回调处理
                        try {
                            String json = uri.getQueryParameter("cloud_serials");
                            JSONArray array = new JSONArray(json);
                            int length = array.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject object = array.optJSONObject(i);
                                // Array entries that are not objects are skipped.
                                if (object != null) {
                                    object.optString("cloud_status");
                                    String cloudStatus = object.optString("cloudServiceStatus");
                                    String cloudType = object.optString("cloud_type");
                                    String serial = object.optString("serial");
                                    String validDate = object.optString("cloud_validDate");
                                    // A serial that is not known locally skips the DeviceInfoEx
                                    // update, but still gets a record in mCloudStateHelper.
                                    DeviceInfoEx infoEx = DeviceManager.getInstance().getDeviceInfoExById(serial);
                                    if (infoEx != null) {
                                        try {
                                            // optString returns "" for a missing key, and
                                            // isDigitsOnly accepts "", so parseInt throws, the
                                            // catch logs it and the device fields stay as they
                                            // were; e.g. status "1" with validDate "0" stores
                                            // status 1 and expire day 1.
                                            if (cloudStatus != null && TextUtils.isDigitsOnly(cloudStatus) && validDate != null && TextUtils.isDigitsOnly(validDate)) {
                                                int status = Integer.parseInt(cloudStatus);
                                                infoEx.setCloudServiceStatus(status);
                                                int day = Integer.parseInt(validDate);
                                                // 状态为1而有效天数为0时按1天处理
                                                if (day == 0 && status == 1) {
                                                    day = 1;
                                                }
                                                infoEx.setCloudExpireDay(day);
                                            }
                                        } catch (Exception e) {
                                            LogUtil.logError(TAG, e.getMessage(), e);
                                        }
                                        try {
                                            // Kept in its own try so that a bad status or date
                                            // does not stop the type from being stored.
                                            if (cloudType != null && TextUtils.isDigitsOnly(cloudType)) {
                                                infoEx.setCloudType(Integer.parseInt(cloudType));
                                            }
                                        } catch (Exception e) {
                                            LogUtil.logError(TAG, e.getMessage(), e);
                                        }
                                    }
                                    // When the holder has no info object yet, an empty one is
                                    // created and attached so that status and valid date can be
                                    // recorded on it.
                                    CloudDeviceInfo info = mCloudStateHelper.getHolder(serial).cloudDeviceInfo;
                                    if (info == null) {
                                        info = new CloudDeviceInfo();
                                        mCloudStateHelper.getHolder(serial).setCloudDeviceInfo(info);
                                    }
                                    try {
                                        // Status and valid date are parsed separately, so a bad
                                        // value in one still lets the other be stored.
                                        if (cloudStatus != null && TextUtils.isDigitsOnly(cloudStatus)) {
                                            info.setStatus(Integer.parseInt(cloudStatus));
                                        }
                                    } catch (Exception e) {
                                        LogUtil.logError(TAG, e.getMessage(), e);
                                    }
                                    try {
                                        if (validDate != null && TextUtils.isDigitsOnly(validDate)) {
                                            info.setValidDate(Integer.parseInt(validDate));
                                        }
                                    } catch (Exception e) {
                                        LogUtil.logError(TAG, e.getMessage(), e);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            LogUtil.logError(TAG, e.getMessage(), e);
                        }
                        // Consumed whatever the parse outcome, so the callback URL is never loaded
                        // as a page.
                        return true;
                    } else if ("shipingc".equals(uri.getHost())) {
                        // closeWindow finishes the host activity and scan opens the capture screen
                        // when the context is an Activity; any other operate value is ignored, but
                        // the URL is still consumed.
                        String operate = uri.getQueryParameter("operate");
                        if ("closeWindow".equals(operate)) {
                            finish();
                        } else if ("scan".equals(operate) && (getContext() instanceof Activity)) {
                            ActivityUtils.goToCaptureActivity((Activity) getContext());
                        }
                        return true;
                    } else {
                        // Other hosts of the custom scheme go to the bridge client's handling.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Shows a dialog and leaves the decision to the user: continue calls proceed, cancel
            // calls cancel.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.sslerror_tip);
            builder.setPositiveButton(R.string.goon, new DialogInterface.OnClickListener() {
                // 点击继续浏览网页
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                // 点击取消，不请求该网页
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.create().show();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.logDebug(TAG, "errorCode:" + errorCode + ";description:" + description + ";failingUrl:" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Always resends the form data without asking the user.
         */
        @Override
        public void onFormResubmission(WebView view, Message dontResend, final Message resend) {
            // 直接重新发送表单数据
            resend.sendToTarget();
        }

    }

    /**
     * Supports full-screen custom views by swapping this WebView out of its parent, finishes the
     * activity when a script closes the window, grants geolocation, and routes every file-chooser
     * variant into the shared chooser flow.
     */
    public class HikWebChromeClient extends WebChromeClientEx {
        /**
         * The custom view now shown and its callback; both are non-null only while a view is
         * shown.
         */
        private View mView;
        private CustomViewCallback mCallback;

        public HikWebChromeClient() {
            super(HikWebView.this);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame serves as the video loading placeholder.
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        // js 关闭窗口
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            finish();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // While a custom view is already shown, the new request only tells the current
            // callback that its view is hidden, clears it and returns without showing the new
            // view.
            if (mCallback != null) {
                mCallback.onCustomViewHidden();
                mCallback = null;
                return;
            }

            // The parent must be a ViewGroup; addView appends the custom view at the end of the
            // parent rather than at the WebView's old position.
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(HikWebView.this);
            parent.addView(view);
            mView = view;
            mCallback = callback;

        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // With no custom view shown there is nothing to restore.
            if (mView == null) {
                return;
            }

            if (mCallback != null) {
                mCallback.onCustomViewHidden();
                mCallback = null;
            }
            // Reverses the swap through the custom view's current parent and puts this WebView
            // back.
            ViewGroup parent = (ViewGroup) mView.getParent();
            parent.removeView(mView);
            parent.addView(HikWebView.this);
            mView = null;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            // When the host activity is already finishing, the beforeunload prompt is confirmed at
            // once, so the page cannot hold up the exit.
            if ((getContext() instanceof Activity) && ((Activity) getContext()).isFinishing()) {
                result.confirm();
                return true;
            } else {
                return super.onJsBeforeUnload(view, url, message, result);
            }

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            // Grants location access to any origin without retaining the grant.
            callback.invoke(origin, true, false);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserImpl(uploadMsg, acceptType);
        }

        /**
         * An empty accept type makes createChooserIntent build the image chooser that records the
         * camera output Uri.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserImpl(uploadMsg, acceptType);
        }

        /**
         * 处理Web选择Image的时候回调
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            //前半段和传统的openFileChooser逻辑方式一样
            StringBuilder builder = new StringBuilder();
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
                for (String type : fileChooserParams.getAcceptTypes()) {
                    if(builder.length() > 0){
                        builder.append(";");
                    }
                    if(!TextUtils.isEmpty(type)){
                         builder.append(type.replaceAll(",", ";"));
                    }
                }
            }
            openFileChooserImplForAndroid5(filePathCallback, builder.toString());
            // Returning true takes charge of filePathCallback, which is answered later in
            // onActivityResult or in the permission listener.
            return true;
        }
    }

    /**
     * The host activity must call this from its own onActivityResult; a non-OK result yields null,
     * OK with no data yields the camera Uri, and otherwise the picked Uri is used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_REQUEST_CODE) {
            if (null == mUploadMessage)
                return;
            Uri result = resultCode != Activity.RESULT_OK ? null : (intent == null || intent.getData() == null ? mCapturedImageURI : intent.getData());
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
            mCapturedImageURI = null;
        } else if (requestCode == FILECHOOSER_ANDROID5_REQUEST_CODE) {
            if (null == mUploadMessageForAndroid5)
                return;
            Uri result = resultCode != Activity.RESULT_OK ? null : (intent == null || intent.getData() == null ? mCapturedImageURI : intent.getData());
            // The Uri[] callback gets an empty array rather than null when nothing was picked.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[] { result });
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[] {});
            }
            mUploadMessageForAndroid5 = null;
            mCapturedImageURI = null;
        }
        
        // Every result, including the chooser codes handled above, is also passed to the JS
        // handler.
        if(mJsHandler != null){
            mJsHandler.loadOnActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Does nothing when the context is not an Activity.
     */
    private void finish() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }

    }

    private Intent createChooserIntent(String acceptType) {
        // 拍照结果保存到output指定的文件中
        Intent takePictureIntent = ImageUtil.createCameraIntent();
        Intent chooserIntent;
        if (!TextUtils.isEmpty(acceptType) && !TextUtils.equals(acceptType, "image/*")) {
            chooserIntent = ImageUtil.createChooserIntentWithExtras("", acceptType, takePictureIntent, ImageUtil.createCamcorderIntent(),
                    ImageUtil.createSoundRecorderIntent());
        } else {
            // Records where the camera will write its photo so that onActivityResult can return
            // it.
            mCapturedImageURI = takePictureIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            chooserIntent = ImageUtil.createChooserIntent("", "image/*", takePictureIntent);
        }
        return chooserIntent;
    }
    
    /**
     * With a non-Activity context it returns without storing uploadMsg. Only a grant acts here; on
     * denial or cancel the stored callback stays pending until the next request replaces it.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg, final String acceptType) {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        mUploadMessage = uploadMsg;
        final Activity activity = (Activity) getContext();
        PermissionHelper.requestCameraPermission(activity, new PermissionHelper.PermissionListener() {

            @Override
            public void permissionGranted(int requestCode) {
                // The chooser is built only after the grant, so mCapturedImageURI is set at that
                // moment.
                activity.startActivityForResult(createChooserIntent(acceptType), FILECHOOSER_REQUEST_CODE);
            }

            @Override
            public void permissionDenied(int requestCode) {
            }

            @Override
            public void permissionRationale(int requestCode) {
            }

            @Override
            public void permissionSetting(int requestCode) {
            }

            @Override
            public void permissionCancel(int requestCode) {
            }

        });
    }
    
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg, final String acceptType) {
        if (!(getContext() instanceof Activity)) {
            return;
        }

        // Stored before the permission request so that the denial and cancel paths can answer it.
        mUploadMessageForAndroid5 = uploadMsg;
        final Activity activity = (Activity) getContext();
        PermissionHelper.requestCameraPermission(activity, new PermissionHelper.PermissionListener() {

            @Override
            public void permissionGranted(int requestCode) {
                activity.startActivityForResult(createChooserIntent(acceptType), FILECHOOSER_ANDROID5_REQUEST_CODE);
            }

            @Override
            public void permissionDenied(int requestCode) {
                if (mUploadMessageForAndroid5 != null) {
                    // Answers null so that the page's request completes with no file, and clears
                    // the field so that a late activity result is ignored.
                    mUploadMessageForAndroid5.onReceiveValue(null);
                    mUploadMessageForAndroid5 = null;
                }
            }

            @Override
            public void permissionRationale(int requestCode) {
            }

            @Override
            public void permissionSetting(int requestCode) {
            }

            @Override
            public void permissionCancel(int requestCode) {
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                    mUploadMessageForAndroid5 = null;
                }
            }

        });
    }
}
