/*
 * Shows a web page in an embedded WebViewEx with back, forward and refresh buttons and a spinning
 * progress icon in the title bar. onCreate reads the url and type extras, and the type picks how
 * the page opens: a plain GET load, a load with the bottom bar hidden, or a POST carrying the user
 * name and session id to the given URL or to the store page. The inner MyWebViewClient keeps the
 * title, the spinner and the navigation buttons' enabled state in step with page loads, while
 * MyDownloadListener hands download links to another app. genSign and sha1 turn a name=value list
 * into a lowercase hex SHA-1 string.
 */
package com.oblatix.localmgt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.oblatix.R;
import com.videogo.constant.UrlManager;
import com.videogo.main.RootActivity;
import com.videogo.restful.NameValuePair;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.ByteUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WebViewEx;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.List;

public class WebViewActivity extends RootActivity implements OnClickListener {

    private static final String TAG = "WebViewActivity";

    private TitleBar mTitleBar;

    /**
     * Bottom bar holding the navigation buttons; hidden for WEBVIEW_TYPE_TITLE_ONLY.
     */
    private ViewGroup mOperationBar;

    private ImageButton mGobackButton = null;
    private ImageButton mGoheadButton = null;
    private ImageButton mRefreshButton = null;

    private WebViewEx mWebView = null;

    /**
     * Page to open; a missing or empty url extra falls back to the DEFAULT_PAGE address.
     */
    private String mUrl = null;
    /**
     * Holds -1 only until initDate reads the extra; a missing extra yields WEBVIEW_TYPE_NORMAL.
     */
    private int mType = -1;
    private UrlManager mUrlManager;

    private ImageView mProgressView;
    /**
     * Spinner on mProgressView while a page loads: started in onPageStartedCompat and cleared in
     * onPageFinished.
     */
    private Animation mRotateAnimation;

    /**
     * When non-empty, onResume loads this path.
     */
    private String payRidictPath;

    /**
     * webView的类型
     * 1:云通行证
     * 2:第三方常用网页
     */
    public static final int WEBVIEW_TYPE_PASSPORT = 1;
    public static final int WEBVIEW_TYPE_NORMAL = 2;

    /**
     * Hides the operation bar, and the back key first walks back through page history.
     */
    public static final int WEBVIEW_TYPE_TITLE_ONLY = 3;

    /**
     * Posts the user name and session id to the store page address.
     */
    public static final int WEBVIEW_TYPE_STORE = 4;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.webview_page);

        // findViews must run first because every later step dereferences the view fields, and
        // initDate must precede initViews, which reads mUrl and mType and starts the load.
        findViews();
        initDate();
        initTitleBar();
        initViews();
        setListener();
    }

    private void initDate() {
        mUrlManager = UrlManager.getInstance();

        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = UrlManager.getUrl(UrlManager.DEFAULT_PAGE);
        }
        mType = intent.getIntExtra("com.mculaviewone.EXTRA_WEBVIEW_TYPE", WEBVIEW_TYPE_NORMAL);

        // Two full turns (0 to 720 degrees) about the view's centre every 1800 ms, at constant
        // speed because of the linear interpolator, restarting until cleared.
        mRotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1800);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mOperationBar = (ViewGroup) findViewById(R.id.about_tools_ryt);
        mWebView = (WebViewEx) findViewById(R.id.help_webview);
        mGobackButton = (ImageButton) findViewById(R.id.goback_btn);
        mGoheadButton = (ImageButton) findViewById(R.id.gohead_btn);
        mRefreshButton = (ImageButton) findViewById(R.id.refresh_btn);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.localmgt_video_square_txt);
        mTitleBar.addBackButton(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the title bar's back arrow through onBackPressed, so the title-only type
                // can step back through page history first.
                onBackPressed();
            }
        });
        mProgressView = mTitleBar.getProgressView();
        mProgressView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A running animation means a page is still loading, so a tap reloads only after
                // onPageFinished has cleared it.
                if (mProgressView.getAnimation() == null) {
                    mWebView.reload();
                }
            }
        });
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Resets the fixed title after a skin change, replacing any page title set by
        // onPageFinished.
        mTitleBar.setTitle(R.string.localmgt_video_square_txt);
    }

    private void initViews() {
        // Turns off password saving and file access, and enables JavaScript and zoom for the page.
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setDownloadListener(new MyDownloadListener());

        // Any other type value reaches default and loads nothing.
        switch (mType) {
            case WEBVIEW_TYPE_NORMAL:
                mWebView.loadUrl(mUrl);
                break;
            //云通行证 post
            case WEBVIEW_TYPE_PASSPORT:
                String username = LocalInfo.getInstance().getUserName();
                VideoGoNetSDK.getInstance();
                // The POST body is un=<user name>&ssid=<session id> followed by POST_PARAM_SUFFIX,
                // sent as UTF-8 bytes.
                String params = "un=" + username + "&ssid=" + VideoGoNetSDK.getSessionId() + UrlManager.POST_PARAM_SUFFIX;
                mWebView.postUrl(mUrl, ByteUtil.getBytes(params, "UTF-8"));
                break;
            case WEBVIEW_TYPE_TITLE_ONLY:
                mOperationBar.setVisibility(View.GONE);
                mWebView.loadUrl(mUrl);
                break;
            case WEBVIEW_TYPE_STORE: {
                //跳转套餐商城
                String storeUrlPrefix = UrlManager.getUrl(UrlManager.STORE_PAGE);
                String postfix = getIntent().getStringExtra("com.mculaviewone.EXTRA_URL");
                // The optional EXTRA_URL extra is appended to the store address; when it is
                // missing or empty the bare store address is used, and mUrl plays no part for this
                // type.
                String url = TextUtils.isEmpty(postfix) ? storeUrlPrefix : storeUrlPrefix + postfix;
                String userName = LocalInfo.getInstance().getUserName();
                VideoGoNetSDK.getInstance();
                String param = "un=" + userName + "&ssid=" + VideoGoNetSDK.getSessionId() + UrlManager.POST_PARAM_SUFFIX;
                mWebView.postUrl(url, ByteUtil.getBytes(param, "UTF-8"));
                break;
            }
            default:
                break;
        }
    }

    private void setListener() {
        mGobackButton.setOnClickListener(this);
        mGoheadButton.setOnClickListener(this);
        mRefreshButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback_btn:
                mWebView.goBack();
                break;
            case R.id.gohead_btn:
                mWebView.goForward();
                break;
            case R.id.refresh_btn:
                mWebView.reload();
                break;
            default:
                break;
        }
    }

    /**
     * Passes mWebView to the WebViewEx base client and drives the title bar, spinner and
     * navigation buttons from page events.
     */
    class MyWebViewClient extends WebViewEx.WebViewClientEx {

        public MyWebViewClient() {
            super(mWebView);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Asks the user whether to continue after a certificate error; the load waits until
            // one of the buttons calls proceed or cancel on the handler.
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);

            builder.setMessage(R.string.sslerror_tip);
            builder.setPositiveButton(R.string.goon, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Decodes percent escapes before matching, so an encoded link such as
            // shipin7%3A%2F%2Fwxpay%3Fp%3D still matches the prefix; the base client also receives
            // the decoded form.
            String finalUrl = URLDecoder.decode(url);
            LogUtil.debugLog("pbmall", finalUrl);
            // Returning true keeps the WebView from loading these links.
            if (finalUrl.startsWith("shipin7://wxpay?p=")) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, finalUrl);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Runs after each history change, including reloads, so the buttons match what goBack
            // and goForward can do.
            mGobackButton.setEnabled(mWebView.canGoBack());
            mGoheadButton.setEnabled(mWebView.canGoForward());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Keeps the previous title when the page reports none; clearing the animation also
            // re-enables tap-to-reload on the progress icon.
            if (mWebView.getTitle() != null) {
                mTitleBar.setTitle(mWebView.getTitle());
            }
            mProgressView.clearAnimation();
        }

        @Override
        public void onPageStartedCompat(WebView view, final String url, final Bitmap favicon) {
            super.onPageStartedCompat(view, url, favicon);

            // Shows the loading title and starts the spinner until onPageFinished replaces both.
            mTitleBar.setTitle(R.string.loading);
            mGobackButton.setEnabled(mWebView.canGoBack());
            mGoheadButton.setEnabled(mWebView.canGoForward());
            mProgressView.startAnimation(mRotateAnimation);
        }

    }

    class MyDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {

            // Hands the download URL to the system as a view intent, leaving the download to
            // whichever app handles it; if no app does, startActivity throws
            // ActivityNotFoundException.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads payRidictPath on every resume while it is non-empty, including the first resume
        // after onCreate.
        if (!TextUtils.isEmpty(payRidictPath)) {
            mWebView.loadUrl(payRidictPath);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    public void onBackPressed() {
        // Only the title-only type walks back through page history before leaving; every other
        // type closes the screen at once.
        switch (mType) {
            case WEBVIEW_TYPE_TITLE_ONLY:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    super.onBackPressed();
                }
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    /**
     * Joins the pairs in list order as name=value separated by '&', with no encoding and no
     * trailing '&', then hashes the result with sha1; for pairs (a,1) and (b,2) the hashed text is
     * a=1&b=2.
     */
    private String genSign(List<NameValuePair> lNvps) {
        StringBuilder builder = new StringBuilder();
        int i;
        for (i = 0; i < lNvps.size() - 1; i++) {
            builder.append(lNvps.get(i).name);
            builder.append('=');
            builder.append(lNvps.get(i).value);
            builder.append('&');
        }
        // After the loop i equals size-1, so this appends the last pair without a separator; an
        // empty list leaves i at 0 and get(0) throws IndexOutOfBoundsException.
        builder.append(lNvps.get(i).name);
        builder.append('=');
        builder.append(lNvps.get(i).value);

        String sign = sha1(builder.toString());
        LogUtil.debugLog(TAG, "genSign, sha1 = " + sign);
        return sign;
    }

    /**
     * Returns the SHA-1 of src as 40 lowercase hex characters, or null for null or empty input or
     * when the digest cannot be created.
     */
    public static String sha1(String src) {
        if (src == null || src.length() == 0) {
            return null;
        }
        char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest alg = MessageDigest.getInstance("SHA1");
            // getBytes() uses the platform default charset, so the hash of non-ASCII text depends
            // on that encoding.
            alg.update(src.getBytes());
            byte[] b = alg.digest();

            char[] buf = new char[b.length * 2];
            int k = 0;
            for (byte v : b) {
                // The byte is sign-extended to int, so the mask after >>> 4 keeps only the high
                // nibble: 0xAB (-85) becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to 0xA,
                // giving 'a', and the next line gives 'b'.
                buf[k++] = HEX_DIGITS[v >>> 4 & 0x0f];
                buf[k++] = HEX_DIGITS[v & 0x0f];
            }

            return new String(buf);
        } catch (Exception e) {
            // digest failure yields no hash
        }
        return null;
    }

}
