/*
 * Keeps app-wide settings as named instances, each with a key, a value type and a default. get
 * loads a persistent value once from the global_variable SharedPreferences file as JSON through
 * Gson. set writes it back, and remove clears both memory and store. The preferences come from the
 * context in LocalInfo; until that context exists, reads give the default and writes stay in
 * memory. Every access is synchronized on the instance.
 */
package com.videogo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.pre.http.bean.v3.configuration.P2PConfigInfo;
import com.videogo.pre.model.user.RegionalGraySwitch;
import com.videogo.util.bean.CloudExpireProInfo;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * A named app-wide value with a default. Values marked persistent are kept as JSON in
 * SharedPreferences, so they outlive the process; the others live in memory only.
 */
public class GlobalVariable {

    public static final GlobalVariable USER_INFO_V3 = new GlobalVariable("user_info_v3", UserInfo.class, null, true);
    public static final GlobalVariable OBLATIX_SESSION = new GlobalVariable("session", String.class, "", true);
    /**
     * This one and SHARE_DEVICE_DIALOG_BLOCK_FLAG are not persistent, so they start from their
     * default in each process.
     */
    public static final GlobalVariable IS_OPEN_POLICY_WEBVIEW = new GlobalVariable("is_open_policy_webview", Boolean.class, false, false);
    /**
     * Map types are passed as a TypeToken type so Gson rebuilds the entries as the declared value
     * type, CloudExpireProInfo included, rather than as generic JSON objects.
     */
    public static final GlobalVariable FINGERPRINTS_ENABLE = new GlobalVariable("fingerprints_enable",
            new TypeToken<HashMap<String, Boolean>>() {}.getType(), new HashMap<String, Boolean>(), true);
    public static final GlobalVariable FACE_MARK = new GlobalVariable("face_mark",
            new TypeToken<HashMap<String, Boolean>>() {}.getType(), new HashMap<String, Boolean>(), true);
    public static final GlobalVariable FEC_PLAY_MODE = new GlobalVariable("fec_play_mode",
            new TypeToken<HashMap<String, String>>() {}.getType(), new HashMap<String, String>(), true);
    public static final GlobalVariable FEC_PTZ_LOC = new GlobalVariable("fec_ptz_loc",
            new TypeToken<HashMap<String, String>>() {}.getType(), new HashMap<String, String>(), true);
    public static final GlobalVariable FEC_HINT_FLAG = new GlobalVariable("fec_hint_flag", Boolean.class, false, true);
    public static final GlobalVariable SHARE_DEVICE_DIALOG_BLOCK_FLAG = new GlobalVariable("share_device_dialog_block_flag", Integer.class, 0, false);
    public static final GlobalVariable REGIONAL_GRAY_SWITCH = new GlobalVariable("regional_gray_switch", RegionalGraySwitch.class, new RegionalGraySwitch(), true);
    public static final GlobalVariable P2P_CONFIG_INFO = new GlobalVariable("p2p_config_info", P2PConfigInfo.class, null, true);
    public static final GlobalVariable OPEN_CLOUD_TIP_TIME = new GlobalVariable("open_cloud_tip_time", Long.class, 0L, true);
    public static final GlobalVariable OBLATIX_SHOW_ENLARGE_TIP = new GlobalVariable("show_enlarge_tip", Boolean.class, true, true);
    public static final GlobalVariable CLOUD_EXPIRE_DATA = new GlobalVariable("cloud_expire_data",
            new TypeToken<HashMap<String, CloudExpireProInfo>>() {}.getType(), new HashMap<String, CloudExpireProInfo>(), true);
    public static final GlobalVariable VDH_GUIDE = new GlobalVariable("vdh_guide", Boolean.class, true, true);
    public static final GlobalVariable VDH_CLICK = new GlobalVariable("vdh_click", Boolean.class, true, true);
    public static final GlobalVariable LOG_ENABLE = new GlobalVariable("log_enable", Boolean.class, false, true);
    public static final GlobalVariable LOG_UPLOAD = new GlobalVariable("log_upload", Boolean.class, false, true);
    public static final GlobalVariable LOG_CACHE = new GlobalVariable("log_cache", Integer.class, 7, true);
    public static final GlobalVariable DCLOG_URL = new GlobalVariable("dclog_url", String.class, "", true);

    /**
     * Gson is thread-safe, so one instance serves every variable.
     */
    private static final Gson GSON = new Gson();

    private final String key;
    private final Type type;
    /**
     * Whenever no value is set, get returns this object itself rather than a copy, so a mutable
     * default such as a map is shared by the callers.
     */
    private final Object defaultValue;
    private final boolean persistent;
    private Object value;
    /**
     * True once the store has been read or written. It is set only after prefs() returned a store,
     * so a read made before the context exists is tried again later.
     */
    private boolean loaded;

    private GlobalVariable(String key, Type type, Object defaultValue, boolean persistent) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
        this.persistent = persistent;
    }

    private static SharedPreferences prefs() {
        Context context = LocalInfo.getInstance().context;
        return context == null ? null : context.getSharedPreferences("global_variable", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get() {
        if (!loaded && persistent) {
            SharedPreferences p = prefs();
            if (p != null) {
                String json = p.getString(key, null);
                if (json != null) {
                    try {
                        value = GSON.fromJson(json, type);
                    } catch (Exception e) {
                        LogUtil.errorLog("GlobalVariable", "read " + key, e);
                    }
                }
                loaded = true;
            }
        }
        return (T) (value != null ? value : defaultValue);
    }

    public <T> T get(Class<T> cls) {
        // cls only fixes T at the call site; it is not checked against the stored type.
        return get();
    }

    /** Back to the default, and out of the stored settings. */
    public synchronized void remove() {
        value = null;
        SharedPreferences p = prefs();
        if (p != null) {
            // apply writes in the background. Setting loaded makes get trust the null in memory
            // instead of reading the store again.
            p.edit().remove(key).apply();
            loaded = true;
        }
    }

    public synchronized void set(Object newValue) {
        value = newValue;
        if (persistent) {
            SharedPreferences p = prefs();
            if (p != null) {
                // A null value is stored through putString with null, which SharedPreferences
                // treats as removing the key.
                p.edit().putString(key, newValue == null ? null : GSON.toJson(newValue, type)).apply();
                loaded = true;
            }
        }
    }
}
