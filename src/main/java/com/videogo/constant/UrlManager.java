package com.videogo.constant;

import com.videogo.util.LocalInfo;

import java.util.Locale;

/**
 * Addresses of the service's web pages. Page keys are paths on the server the app uses; a
 * "%s" in a url is filled with the app's language.
 */
public class UrlManager {

    public static final String DEFAULT_PAGE = "/front_static/mobile/index.html";
    public static final String STORE_PAGE = "/front_static/mobile/store.html";
    public static final String HELP_PAGE = "/front_static/mobile/help.html";
    public static final String NEWS_SERVER = "/api/news";
    public static final String PRE_SERVER = "/";
    // Pages on the server the app uses: formatUrl and the web screens put the server before them.
    public static final String WEB_URL_KEY = "/%s";
    public static final String SHARE_URL_KEY = "/%s/share";
    public static final String upgradeMethodUrl = "/front_static/mobile/upgrade.html";
    public static final String WIFI_BUY_LINK_URL = "/front_static/mobile/wifi.html";
    public static final String WIFI_DETECT_HOST = "localhost";
    public static final String RUSSIA_SERVER_URL = LocalInfo.DEFAULT_SERVER_URL;
    public static final String RUSSIA_URL = LocalInfo.DEFAULT_SERVER_URL;

    /** Appended to a page's query: the client's type and the language. */
    public static final String URL_SUFFIX = "&clientType=2&lang=" + Locale.getDefault().getLanguage();
    public static final String URL_PARAM_SUFFIX = URL_SUFFIX;
    public static final String POST_PARAM_SUFFIX = URL_SUFFIX;
    /** Appended to a page's query: the platform the client runs on. */
    public static final String PLATFORM_PARAM = "&platform=android";

    private static UrlManager instance;

    public static synchronized UrlManager getInstance() {
        if (instance == null) {
            instance = new UrlManager();
        }
        return instance;
    }

    /** The page on the server the account uses. */
    public static String getUrl(String pageKey) {
        String server = LocalInfo.getInstance().getServerUrl(false);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + pageKey;
    }

    public static String formatUrl(String url) {
        url = url.startsWith("/") ? getUrl(url) : url;
        return url.contains("%s") ? String.format(url, Locale.getDefault().getLanguage()) : url;
    }
}
