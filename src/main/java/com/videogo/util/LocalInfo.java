/*
 * Holds the app's process-wide state in one lazily created instance: public fields for screen,
 * session, flow and setting values, plus private tokens and server addresses. init must run first.
 * It binds the application, opens the "local_info" preferences, reads saved values into the fields
 * and creates a client UUID on first run. Before init, put writes nothing and the preference
 * readers return their defaults. Most setters update a field and write the same value through put,
 * which applies the shared editor at once. Login state depends only on whether the session id is
 * non-empty, and flow counters grow in memory through addFlow and reach storage only through
 * saveFlow.
 */
package com.videogo.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.videogo.pre.http.bean.user.UserInfo;

import java.io.File;
import java.util.Calendar;
import java.util.UUID;

/**
 * The app's local state: account, session, server addresses, screen metrics, flow counters and
 * user settings. Settings are kept in SharedPreferences; the rest lives for the process.
 */
public class LocalInfo {

    public static final String TAG = "LocalInfo";

    /** Server used until the user or the account area picks another one (the setting "server_url"), when no default server is set. */
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080";

    private static final String PREF_NAME = "local_info";

    /**
     * The one instance handed out by getInstance; it is created on the first call and not replaced
     * afterwards.
     */
    private static LocalInfo instance;

    /**
     * application, context, appContext and passwordStore all point at the same Application once
     * init has run, and they are null before it; the path and network helpers branch on context
     * being null.
     */
    public Application application;
    public Context context;
    public Context appContext;
    public Context passwordStore;
    /**
     * preferences and sharedPreferences are the same store. editor is created once in init and
     * shared by every put, so each setter writes through this one editor.
     */
    public SharedPreferences preferences;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    public String versionName = "";
    public int versionCode;
    public String clientVersion = "";
    /**
     * Generated once per install in init and read back on later launches, so it stays the same
     * until app data is cleared.
     */
    public String clientUuid;

    public String userName = "";
    public String password = "";
    public String userId = "";
    public String userNamePrefix = "";
    public String lastUserName = "";
    public String loginAccount = "";
    public String oAuth = "";
    public String sessionToken;
    public String terminalId = "";
    public String region = "";
    public String areaCode = "";
    public String loginRestriction = "";
    public String cookie;
    public String webCookie;
    public int loginType;
    public int terminalState;
    public boolean terminalTipShown;
    public boolean firstUsed = true;
    public boolean loginSuccess;
    public boolean loginCompleted;
    public boolean loggingOut;
    public boolean loggedOut;
    public boolean needReview;
    public String checkNeedReviewVersion = "";
    public long checkNeedReviewTime;

    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;
    public int heightOffset;
    public int E;
    public int huaweiPhoneState = -1;

    public boolean isBackground;
    public boolean isForeground;
    public boolean isActivityResumed;
    public boolean appVisible;
    public boolean isStopPreconnect;
    public boolean stopPreconnect;
    public boolean skipNetworkChange;
    public boolean captureCancelled;
    public boolean needReload;
    public long lastResumeTime;
    public long startTime;
    public boolean keepDevInfo;
    /**
     * -1 means no type has been recorded yet; isNetworkChanged sets this field on its first call
     * and on every call after.
     */
    public int networkType = -1;
    public Location location;
    public Location currentLocation;

    public boolean pushEnabled = true;
    public boolean pushConfigAskLater;
    public boolean showPushConfig = true;
    public boolean alarmSoundEnabled = true;
    public boolean isMessagePush = true;
    public boolean isBootReceivePush = true;
    public boolean isNoticeVoiceStrong;
    public boolean isNoticeVoiceNew;
    public boolean isDeviceUpgradeAutoDownload;
    public boolean isSaveDeviceInfo = true;
    public boolean isNetWarn = true;
    public boolean defenceConfirmEnabled = true;
    public boolean soundEnabled = true;
    public boolean soundOpen = true;
    public int ptzPromptCount;
    public boolean settingNoticeVisible;
    public boolean imageManageDotVisible;
    public boolean isDefencePlanNew;
    public boolean bindCameraNew;
    public int newVersionFlag;
    public long lastCheckVersionTime;
    public long lastReportTime;

    public boolean deviceListChanged;
    public boolean deviceLinkChanged;
    public boolean probeLinkChanged;
    public boolean needRefresh;
    public boolean needRefreshRelatedDevices;
    public String selectDeviceID;
    public String addedDeviceId;
    public String lastAddedDeviceId;
    public String newAddedDeviceId;

    public int limitFlow;
    public boolean flowLimitEnabled;
    public boolean flowWarnEnabled = true;
    public long flowLimitSize;
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    public int flowStep = 1024 * 1024;
    public long currentFlow;
    public long todayFlow;
    public long currentMonthFlow;
    public long monthFlow;
    public long totalFlow;
    /**
     * savedDate and flowDate hold the same value in the flowToday format; init and addFlow keep
     * them equal.
     */
    public String savedDate = "";
    public String flowDate = "";
    public String statisticsDate = "00000000";
    public long totalPlayedTime;
    public long monthPlayedTime;
    public long dayPlayedTime;
    public long lastPlayedTime;

    /**
     * These private values are loaded by init and changed only through their setters, which also
     * persist them.
     */
    private String sessionId = "";
    private String refreshSessionId = "";
    private String authToken = "";
    private String loginToken = "";
    /**
     * Null only before init; after init it holds the saved URL, or the default server when none
     * was saved.
     */
    private String serverUrl;
    private String apiDomain = "";
    /**
     * Computed on first use and cached for the process; it is never written to the store.
     */
    private String hardwareCode;
    private boolean transferring;
    private boolean hasNewImage;

    /**
     * The method is synchronized, so concurrent first calls still share one instance; it does not
     * call init.
     */
    public static synchronized LocalInfo getInstance() {
        if (instance == null) {
            instance = new LocalInfo();
        }
        return instance;
    }

    /** Binds the settings to the application; AppManager calls it at start. */
    public void init(Application application) {
        // The contexts and preferences are bound first because getDefaultServerUrl and put, which
        // are used further down, read preferences and editor.
        this.application = application;
        context = application;
        appContext = application;
        passwordStore = application;
        preferences = application.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        sharedPreferences = preferences;
        editor = preferences.edit();
        // If the package record cannot be read, versionName stays empty and versionCode stays 0,
        // and init carries on.
        try {
            PackageInfo pi = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionName = pi.versionName == null ? "" : pi.versionName;
            versionCode = pi.versionCode;
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "package info", e);
        }
        clientVersion = versionName;
        SharedPreferences p = preferences;
        clientUuid = p.getString("client_uuid", null);
        // A null read means a first launch or cleared data. A new random UUID is stored right away
        // so that later launches reuse it.
        if (clientUuid == null) {
            clientUuid = UUID.randomUUID().toString();
            editor.putString("client_uuid", clientUuid).apply();
        }
        userName = p.getString("user_name", "");
        password = p.getString("password", "");
        userId = p.getString("user_id", "");
        lastUserName = p.getString("last_user_name", "");
        loginAccount = p.getString("login_account", "");
        oAuth = p.getString("oauth", "");
        terminalId = p.getString("terminal_id", "");
        region = p.getString("region", "");
        areaCode = p.getString("area_code", "");
        sessionId = p.getString("session_id", "");
        refreshSessionId = p.getString("rf_session_id", "");
        authToken = p.getString("auth_token", "");
        loginToken = p.getString("login_token", "");
        // A saved server URL wins; otherwise the stored default server is used, and failing that
        // DEFAULT_SERVER_URL.
        serverUrl = p.getString("server_url", getDefaultServerUrl(true));
        apiDomain = p.getString("api_domain", "");
        firstUsed = p.getBoolean("first_used", true);
        terminalTipShown = p.getBoolean("terminal_tip_shown", false);
        isMessagePush = p.getBoolean("message_push", true);
        // pushEnabled mirrors isMessagePush; setMessagePush keeps the two equal.
        pushEnabled = isMessagePush;
        isBootReceivePush = p.getBoolean("boot_receive_push", true);
        isNoticeVoiceStrong = p.getBoolean("notice_voice_strong", false);
        isDeviceUpgradeAutoDownload = p.getBoolean("device_upgrade_auto_download", false);
        isSaveDeviceInfo = p.getBoolean("save_device_info", true);
        defenceConfirmEnabled = p.getBoolean("defence_confirm", true);
        pushConfigAskLater = p.getBoolean("push_config_ask_later", false);
        showPushConfig = p.getBoolean("show_push_config", true);
        imageManageDotVisible = p.getBoolean("image_manage_dot", false);
        hasNewImage = p.getBoolean("has_new_image", false);
        transferring = p.getBoolean("is_transferring", false);
        todayFlow = p.getLong("today_flow", 0);
        currentMonthFlow = p.getLong("month_flow", 0);
        // monthFlow mirrors currentMonthFlow; addFlow and setCurrentMonthFlow keep them equal.
        monthFlow = currentMonthFlow;
        totalFlow = p.getLong("total_flow", 0);
        // When no flow date is stored, today is taken, so the first addFlow of the day does not
        // clear the counters just read.
        savedDate = p.getString("flow_date", flowToday());
        flowDate = savedDate;
        statisticsDate = p.getString("statistics_date", "00000000");
        totalPlayedTime = p.getLong("total_played_time", 0);
        monthPlayedTime = p.getLong("month_played_time", 0);
        dayPlayedTime = p.getLong("day_played_time", 0);
        lastReportTime = p.getLong("last_report_time", 0);
    }

    /**
     * Writes one value by its runtime type. Boolean, Long and Integer go to their typed slots, and
     * anything else is stored as its toString text. A null value goes through putString(key,
     * null), which SharedPreferences treats as removing the key. Before init the editor is null,
     * so the write is dropped and only the in-memory field changes. apply updates the in-memory
     * store at once and writes to disk in the background.
     */
    private void put(String key, Object value) {
        if (editor == null) {
            return;
        }
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public void saveString(String key, String value) {
        put(key, value);
    }

    public String getString(String key) {
        // Returns "" for a missing key, and also before init.
        return preferences == null ? "" : preferences.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences == null ? defaultValue : preferences.getString(key, defaultValue);
    }

    // account and session

    public static boolean isLoggedIn() {
        // This is the one login test that the other login checks delegate to: it is true exactly
        // when sessionId is non-empty, and neither the user info nor the password is looked at.
        return !TextUtils.isEmpty(getInstance().sessionId);
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public String getAreaCode() {
        return areaCode;
    }

    /** Whether a user is logged in: a session is held, whether or not a password is saved. */
    public static boolean hasLogin() {
        return isLoggedIn();
    }

    public static boolean isSessionValid() {
        return isLoggedIn();
    }

    /** The launcher skips the login screen for a held session with a saved password. */
    public static boolean isSkipLogin() {
        return isLoggedIn() && !TextUtils.isEmpty(getInstance().password);
    }

    public static UserInfo getUserInfo() {
        // Reads the user info held in GlobalVariable, not in the preferences.
        return GlobalVariable.USER_INFO_V3.get();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String name) {
        // A null name is stored as "", so the field never becomes null through this setter.
        userName = name == null ? "" : name;
        put("user_name", userName);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String pwd) {
        password = pwd == null ? "" : pwd;
        put("password", password);
    }

    public void setUserNameAndPassword(String name, String pwd) {
        setUserName(name);
        setPassword(pwd);
        // lastUserName changes only for a non-empty name, so clearing the account keeps the
        // previous last name.
        if (!TextUtils.isEmpty(name)) {
            lastUserName = name;
            put("last_user_name", name);
        }
    }

    /**
     * This variant and the next three all store the name, the password and the last name through
     * setUserNameAndPassword.
     */
    public void saveUserNameAndPassword(String name, String pwd) {
        setUserNameAndPassword(name, pwd);
    }

    public void saveAccount(String name, String pwd) {
        setUserNameAndPassword(name, pwd);
    }

    public void saveUserInfo(String name, String pwd) {
        setUserNameAndPassword(name, pwd);
    }

    public void setUserInfo(String name, String pwd) {
        setUserNameAndPassword(name, pwd);
    }

    /**
     * The name is always replaced, with null becoming "". An empty password or id leaves the
     * stored one as it was, so an update without them does not wipe them.
     */
    public void updateUserInfo(String name, String pwd, String id) {
        setUserName(name);
        if (!TextUtils.isEmpty(pwd)) {
            setPassword(pwd);
        }
        if (!TextUtils.isEmpty(id)) {
            userId = id;
            put("user_id", id);
        }
    }

    public String getUserId() {
        // An empty userId is filled from the global user info and cached in the field only; it is
        // not written to the store.
        if (TextUtils.isEmpty(userId)) {
            UserInfo user = getUserInfo();
            if (user != null && user.getUserId() != null) {
                userId = user.getUserId();
            }
        }
        return userId;
    }

    public String getLoginAccount() {
        // Falls back to userName when no login account was saved.
        return TextUtils.isEmpty(loginAccount) ? userName : loginAccount;
    }

    public String getLoginPassword() {
        return password;
    }

    public String getPhoneNumber() {
        UserInfo user = getUserInfo();
        // Returns "" when no user info is held.
        return user == null ? "" : user.getPhone();
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Updates three places together: the field, the stored "session_id" and the GlobalVariable
     * session holder. This keeps isLoggedIn and the users of that holder in agreement.
     */
    public void setSessionId(String id) {
        sessionId = id == null ? "" : id;
        // a user without a session has logged out; a login stores a new one
        loggedOut = sessionId.isEmpty();
        put("session_id", sessionId);
        GlobalVariable.OBLATIX_SESSION.set(sessionId);
    }

    /**
     * The session id is always set. A null refresh id leaves the stored one unchanged, while ""
     * clears it.
     */
    public void setSessionInfo(String id, String rfSessionId, String token) {
        setSessionId(id);
        if (rfSessionId != null) {
            setRfSessionId(rfSessionId);
        }
    }

    public void setLoginInfo(String id, String rfSessionId, String token) {
        setSessionInfo(id, rfSessionId, token);
    }

    public void saveLoginInfo(String id, String rfSessionId, String token) {
        setSessionInfo(id, rfSessionId, token);
    }

    public void setRfSessionId(String id) {
        refreshSessionId = id == null ? "" : id;
        put("rf_session_id", refreshSessionId);
    }

    public String getRefreshSessionId() {
        return refreshSessionId;
    }

    /**
     * Returns the same value as getRefreshSessionId.
     */
    public String getRefreshToken() {
        return refreshSessionId;
    }

    public void setAuthToken(String token) {
        authToken = token == null ? "" : token;
        put("auth_token", authToken);
    }

    public void setLoginToken(String token) {
        loginToken = token == null ? "" : token;
        put("login_token", loginToken);
    }

    public void setOAuth(String value) {
        oAuth = value == null ? "" : value;
        put("oauth", oAuth);
    }

    public void setTerminalId(String id) {
        terminalId = id == null ? "" : id;
        put("terminal_id", terminalId);
    }

    public void saveTerminalTipShown() {
        terminalTipShown = true;
        put("terminal_tip_shown", true);
    }

    public static String getClientId() {
        // Empty before init, because clientUuid is still null then.
        String id = getInstance().clientUuid;
        return id == null ? "" : id;
    }

    public String getClientType() {
        return "2";
    }

    public String getCuName() {
        return android.os.Build.MODEL;
    }

    public String getHardwareName() {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }

    /** A code that stands for this phone; the server binds terminals by it. */
    public String getHardwareCode() {
        // Hashes ANDROID_ID followed by the client UUID with MD5Util; a missing context or ID
        // contributes "". The result is cached on the first call, so a call made before init keeps
        // a code built from empty parts for the rest of the process.
        if (hardwareCode == null) {
            String androidId = context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            hardwareCode = MD5Util.getMD5String((androidId == null ? "" : androidId) + getClientId());
        }
        return hardwareCode;
    }

    /**
     * getFeatureCode, getLocalSerial and getInfoValue all return this same cached code.
     */
    public String getFeatureCode() {
        return getHardwareCode();
    }

    public String getLocalSerial() {
        return getHardwareCode();
    }

    public String getInfoValue() {
        return getHardwareCode();
    }

    /** Whether a failed play offers the network check (the network warning setting). */
    public static boolean getLocalInfoValue() {
        return getInstance().isNetWarn;
    }

    public String getDefaultVerifyCode() {
        return "ABCDEF";
    }

    public String getDeviceSecret() {
        return password;
    }

    public String getDevicePassword() {
        return "";
    }

    public String getOblatixCloudId() {
        return getUserId();
    }

    // servers

    /** The server the app returns to by default (the setting "default_server_url"). */
    public String getDefaultServerUrl(boolean defaultOne) {
        // Returns DEFAULT_SERVER_URL when no default is stored, and also before init.
        return getString("default_server_url", DEFAULT_SERVER_URL);
    }

    public void setDefaultServerUrl(String url) {
        // Only getDefaultServerUrl reads this key, so the new default reaches that method's
        // callers and the next init when no "server_url" is saved; serverUrl itself is left
        // unchanged.
        put("default_server_url", url);
    }

    public void setServerUrl(String url) {
        // A null or empty URL is ignored, and the current server is kept.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        serverUrl = url;
        put("server_url", url);
    }

    public void setApiDomain(String domain) {
        apiDomain = domain == null ? "" : domain;
        put("api_domain", apiDomain);
    }

    public String getServerDomain() {
        return apiDomain;
    }

    /** A server address the user fixed; requests then skip the area domain and certificate checks. */
    public static String getFixedServerUrl() {
        LocalInfo li = getInstance();
        // Returns "" before init or when no fixed server is stored.
        return li.preferences == null ? "" : li.preferences.getString("fixed_server", "");
    }

    public boolean isServerFixed() {
        return !TextUtils.isEmpty(getFixedServerUrl());
    }

    public String getServerUrl(boolean defaultServer) {
        String fixed = getFixedServerUrl();
        if (!TextUtils.isEmpty(fixed)) {
            return fixed;
        }
        if (!defaultServer && !TextUtils.isEmpty(apiDomain) && !"null".equals(apiDomain)) {
            return apiDomain.startsWith("http") ? apiDomain : "https://" + apiDomain;
        }
        return serverUrl == null ? getDefaultServerUrl(true) : serverUrl;
    }

    public String getServerAddress(boolean defaultServer) {
        return getServerUrl(defaultServer);
    }

    public String getServerHost(boolean defaultServer) {
        return getServerUrl(defaultServer).replaceFirst("^https?://", "");
    }

    public String getHost(boolean defaultServer) {
        return getServerHost(defaultServer);
    }

    public String getWebHost(boolean defaultServer) {
        // Unlike getHost, this keeps the scheme.
        return getServerUrl(defaultServer);
    }

    public boolean isDomainEnabled() {
        // Counts any non-empty apiDomain, including the text "null" that getServerUrl skips.
        return !TextUtils.isEmpty(apiDomain);
    }

    public static boolean isDomainUpdateRequired() {
        // The negation of isDomainEnabled, readable without holding an instance.
        return TextUtils.isEmpty(getInstance().apiDomain);
    }

    public boolean isRussia() {
        // The comparison ignores case, so a region of "ru" also counts.
        return "RU".equalsIgnoreCase(region);
    }

    public boolean isRussiaArea() {
        return isRussia();
    }

    public void setTransferring(boolean value) {
        transferring = value;
        put("is_transferring", value);
    }

    public void setTransferringToStandaloneRegion(boolean value) {
        setTransferring(value);
    }

    // paths

    public static String getRootPath() {
        LocalInfo li = getInstance();
        // Prefers the app's external files directory. Without a context it uses the shared
        // external storage root, and when the app directory is unavailable (null) it falls back to
        // internal files storage.
        File base = li.context == null ? Environment.getExternalStorageDirectory()
                : li.context.getExternalFilesDir(null);
        if (base == null) {
            base = li.context.getFilesDir();
        }
        return base.getAbsolutePath();
    }

    public static String getFilePath() {
        return dir("");
    }

    public static String getPicturePath() {
        return dir("/Pictures");
    }

    /** Clips are kept with the pictures, in the day folders the album reads. */
    public String getRecordPath() {
        return getPicturePath();
    }

    public static String getCachePath() {
        LocalInfo li = getInstance();
        // With a context this is the internal cache directory that Android provides; without one
        // it is a "cache" folder under the root path, created by dir.
        return li.context == null ? dir("/cache") : li.context.getCacheDir().getAbsolutePath();
    }

    private static String dir(String sub) {
        // Builds the path under getRootPath and creates any missing folders on the way. An
        // existing folder is reused, and the absolute path is returned either way.
        File f = new File(getRootPath() + sub);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    // modes and switches

    public static boolean isPrivacyMode() {
        return false;
    }

    public static boolean isOfflineMode() {
        // Offline here means only that no session is held.
        return !isLoggedIn();
    }

    public static boolean isCloudPromptHidden() {
        // The prompt check and the ad check both follow the same "cloud_disabled" setting.
        return getInstance().isCloudDisabled();
    }

    public static boolean isCloudAdHidden() {
        return getInstance().isCloudDisabled();
    }

    public boolean isCloudDisabled() {
        // Read from the store on every call, so a change to "cloud_disabled" shows at once; it
        // returns false before init.
        return preferences != null && preferences.getBoolean("cloud_disabled", false);
    }

    public boolean shouldHideCloud() {
        return isCloudDisabled();
    }

    public boolean isNetworkAvailable() {
        return ConnectionDetector.isNetworkAvailable(context);
    }

    public static boolean isNetworkChanged() {
        LocalInfo li = getInstance();
        // Compares the current type with the one recorded by the previous call, then records the
        // new one. The first call therefore only records and returns false. A change is reported
        // by the first call after it, and later calls return false until the type changes again.
        int type = ConnectionDetector.getConnectionType(li.context);
        boolean changed = li.networkType != -1 && type != li.networkType;
        li.networkType = type;
        return changed;
    }

    public boolean isRooted() {
        // Looks for an su binary in only these two system folders.
        return new File("/system/xbin/su").exists() || new File("/system/bin/su").exists();
    }

    public boolean isThreadPoolEnabled() {
        return true;
    }

    public boolean isSeparatePoolEnabled() {
        return false;
    }

    public boolean useDedicatedThreadPool() {
        return false;
    }

    public void setScreenSize(int width, int height) {
        // Kept in memory only and not persisted.
        screenWidth = width;
        screenHeight = height;
    }

    public void disableDefenceConfirm() {
        defenceConfirmEnabled = false;
        put("defence_confirm", false);
    }

    public void markNeverShowPushConfig() {
        showPushConfig = false;
        put("show_push_config", false);
    }

    /**
     * With save false, the choice lasts only until the next init, which reloads "message_push".
     */
    public void setMessagePush(boolean enabled, boolean save) {
        isMessagePush = enabled;
        pushEnabled = enabled;
        if (save) {
            put("message_push", enabled);
        }
    }

    /**
     * Follows the same save rule as setMessagePush, for the auto-download key.
     */
    public void setDeviceUpgradeAutoDownload(boolean enabled, boolean save) {
        isDeviceUpgradeAutoDownload = enabled;
        if (save) {
            put("device_upgrade_auto_download", enabled);
        }
    }

    public void setSaveDeviceInfo(boolean save) {
        isSaveDeviceInfo = save;
        put("save_device_info", save);
    }

    public void setNoticeVoiceStrong(boolean strong) {
        isNoticeVoiceStrong = strong;
        put("notice_voice_strong", strong);
    }

    public void setHasNewImage(boolean value) {
        hasNewImage = value;
        put("has_new_image", value);
    }

    public void setImageManageDotVisible(boolean visible) {
        imageManageDotVisible = visible;
        put("image_manage_dot", visible);
    }

    // flow and play-time counters

    public void setTodayFlow(long flow) {
        // These setters replace a counter and persist it at once, unlike addFlow, which changes
        // memory only.
        todayFlow = flow;
        put("today_flow", flow);
    }

    public void setCurrentMonthFlow(long flow) {
        // monthFlow is kept equal to currentMonthFlow, as init and addFlow also do.
        currentMonthFlow = flow;
        monthFlow = flow;
        put("month_flow", flow);
    }

    public void setTotalFlow(long flow) {
        totalFlow = flow;
        put("total_flow", flow);
    }

    /**
     * Adds the bytes a stream brought to the flow counters. A new day clears today's counter and a
     * new month the month's, as FlowActivity does on opening.
     */
    public synchronized void addFlow(long size) {
        // Synchronized like saveFlow, so concurrent streams neither lose additions nor save a
        // half-updated set. On a new day todayFlow is cleared. currentMonthFlow is also cleared
        // when the first six characters (year and month) differ, or when savedDate is shorter than
        // six characters. Moving to the next day in the same month keeps the month total and
        // zeroes today's; the first call in a new month zeroes both. size is then added to every
        // counter, and currentFlow is never cleared here.
        String date = flowToday();
        if (!date.equals(savedDate)) {
            todayFlow = 0;
            if (savedDate.length() < 6 || !date.startsWith(savedDate.substring(0, 6))) {
                currentMonthFlow = 0;
            }
            savedDate = date;
            flowDate = date;
        }
        currentFlow += size;
        todayFlow += size;
        currentMonthFlow += size;
        monthFlow = currentMonthFlow;
        totalFlow += size;
    }

    /** Keeps the flow counters and their date; a player calls it when its stream stops. */
    public synchronized void saveFlow() {
        // currentFlow is not among the stored values, so it starts from 0 in each process; each
        // put applies separately.
        put("today_flow", todayFlow);
        put("month_flow", currentMonthFlow);
        put("total_flow", totalFlow);
        put("flow_date", savedDate);
    }

    /** Today as FlowActivity and MobileStatManager compare it: year, month counted from 0, day. */
    private static String flowToday() {
        Calendar c = Calendar.getInstance();
        // Zero padding keeps the text eight characters long, so the six-character year-and-month
        // prefix used by addFlow lines up.
        return String.format("%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The play-time setters and setStatisticsDate persist at once and init reloads them; nothing
     * else in this class changes these values.
     */
    public void setTotalPlayedTime(long time) {
        totalPlayedTime = time;
        put("total_played_time", time);
    }

    public void setMonthPlayedTime(long time) {
        monthPlayedTime = time;
        put("month_played_time", time);
    }

    public void setDayPlayedTime(long time) {
        dayPlayedTime = time;
        put("day_played_time", time);
    }

    public void setStatisticsDate(String date) {
        statisticsDate = date;
        put("statistics_date", date);
    }
}
