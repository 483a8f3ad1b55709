/*
 * Skin resources come from an apk added to a new AssetManager through reflection and wrapped in a
 * ResourceManager. Each getter such as getText or getDrawable turns an app resource id into its
 * entry and type names and looks those names up in the skin. init must run first, since every
 * other method uses the context it sets. The applied skin's name, path and version live together
 * in the "skin_plugin" preferences: changeSkin writes them, while removeAnySkin and a failed
 * restore clear them. updateSkin downloads on a new thread and applies the result on the main
 * thread through mHandler.
 */
package com.oblatix.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.oblatix.changeskin.callback.ISkinChangingCallback;
import com.oblatix.changeskin.callback.ISkinUpdatingCallback;
import com.oblatix.changeskin.update.SkinUpdateTask;
import com.oblatix.changeskin.utils.L;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A skin is a resource package (an apk file) whose resources replace the app's own of the same
 * name and type. The skin the app's settings choose is named at {@link #init}; the package last
 * loaded for that name is loaded again at start. Changing or removing the skin tells the open skin
 * activities, which show the new resources.
 */
public class SkinManager {
    /**
     * The three keys below describe one applied skin; they are written together by changeSkin and
     * cleared together.
     */
    private static final String PREFS = "skin_plugin";
    private static final String KEY_NAME = "skin_name";
    private static final String KEY_PATH = "skin_path";
    private static final String KEY_VERSION = "skin_version";

    private static SkinManager sInstance;

    private Context mContext;
    private String mSkinName;
    private ResourceManager mResourceManager;
    /**
     * Asked in the order added; the first that returns a view wins.
     */
    private final List<LayoutInflater.Factory2> mHookInflaters = new ArrayList<>();
    /**
     * Weak references, so a skin activity that is never unregistered can still be collected;
     * cleared entries are dropped in unregister.
     */
    private final List<WeakReference<OnSkinChangedListener>> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private SkinManager() {
    }

    public static synchronized SkinManager getInstance() {
        if (sInstance == null) {
            sInstance = new SkinManager();
        }
        return sInstance;
    }

    /** Factories asked first for each view the skin activities inflate. */
    public void addHookInflater(LayoutInflater.Factory2 inflater) {
        mHookInflaters.add(inflater);
    }

    public void init(Context context, String skinName, boolean debug) {
        // The application context is kept, so the singleton holds no activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSkinName = skinName;
        L.DEBUG = debug;
        SharedPreferences prefs = getPrefs();
        String path = prefs.getString(KEY_PATH, null);
        // No saved path means no skin was applied, and the app's own resources are used.
        if (path == null) {
            return;
        }
        // With settings name "dark", a saved name "dark" and an existing file, the package loads;
        // a saved name "blue" or a missing file clears the preferences. TextUtils.equals also
        // counts two nulls as equal.
        if (!TextUtils.equals(skinName, prefs.getString(KEY_NAME, null)) || !new File(path).exists()) {
            // the settings chose another skin, or its package is gone
            prefs.edit().clear().apply();
            return;
        }
        try {
            mResourceManager = load(path);
        } catch (Exception e) {
            L.e("skin " + path + " not loaded: " + e);
            // A package that fails to load is forgotten, so the next start does not try it again.
            prefs.edit().clear().apply();
        }
    }

    public boolean needChangeSkin() {
        return mResourceManager != null;
    }

    ResourceManager getResourceManager() {
        return mResourceManager;
    }

    /** Loads the skin package at this path and applies it. */
    public void changeSkin(String skinPluginPath, String version, ISkinChangingCallback callback) {
        if (callback != null) {
            callback.onChangingStart();
        }
        try {
            // Loaded into a local first, so a failing package leaves both the current skin and the
            // preferences unchanged.
            ResourceManager resourceManager = load(skinPluginPath);
            mResourceManager = resourceManager;
            // mSkinName is saved as the name, so the next init with the same settings name
            // restores this package.
            getPrefs().edit().putString(KEY_NAME, mSkinName).putString(KEY_PATH, skinPluginPath)
                    .putString(KEY_VERSION, version).apply();
        } catch (Exception e) {
            if (callback != null) {
                callback.onChangingError(e);
            }
            return;
        }
        // Listeners redraw before the callback hears of completion.
        notifyChanged();
        if (callback != null) {
            callback.onChangingComplete();
        }
    }

    /** Back to the app's own resources. */
    public void removeAnySkin() {
        // The path is read before clear, because clear removes it.
        String path = getPrefs().getString(KEY_PATH, null);
        getPrefs().edit().clear().apply();
        // Only files under the app's skin folder are deleted, for example files/skin/dark_3.apk; a
        // package elsewhere is kept.
        if (path != null && path.startsWith(getSkinDir().getPath())) {
            new File(path).delete();
        }
        // Listeners are told only when a skin was actually loaded.
        if (mResourceManager != null) {
            mResourceManager = null;
            notifyChanged();
        }
    }

    /**
     * Downloads the skin package of this version, unless it is the one applied, checks it against
     * its md5 and applies it.
     */
    public void updateSkin(final String version, String md5, String downloadUrl,
                           final ISkinUpdatingCallback callback) {
        // The same version as the applied skin finishes at once, with no download. callback is
        // used without a null check, so it must not be null.
        if (needChangeSkin() && TextUtils.equals(version, getPrefs().getString(KEY_VERSION, null))) {
            callback.onUpdatingComplete();
            return;
        }
        callback.onUpdatingStart();
        // With mSkinName "dark" and version "3", the download goes to files/skin/dark_3.apk.
        final File file = new File(getSkinDir(), mSkinName + "_" + version + ".apk");
        new Thread(new SkinUpdateTask(downloadUrl, md5, file, new SkinUpdateTask.Listener() {
            @Override
            public void onDone(final Exception error) {
                // SkinUpdateTask reports on its own thread, so the result is posted to the main
                // thread, where the callbacks and changeSkin run.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            callback.onUpdatingError(error);
                            return;
                        }
                        callback.onUpdatingComplete();
                        changeSkin(file.getPath(), version, callback);
                    }
                });
            }
        })).start();
    }

    private ResourceManager load(String path) throws Exception {
        // getPackageArchiveInfo gives null for a file that is not a readable apk, which is turned
        // into an exception here.
        if (!new File(path).exists()) {
            throw new IllegalArgumentException("no skin package at " + path);
        }
        PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null || info.packageName == null) {
            throw new IllegalArgumentException("not a skin package: " + path);
        }
        AssetManager assets = AssetManager.class.newInstance();
        // Reached by reflection; any failure propagates as an exception, which init and changeSkin
        // catch.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, path);
        Resources base = mContext.getResources();
        // The app's display metrics and configuration are used, so skin resources resolve for the
        // same density and locale.
        Resources resources = new Resources(assets, base.getDisplayMetrics(), base.getConfiguration());
        L.i("skin " + info.packageName + " loaded from " + path);
        return new ResourceManager(resources, info.packageName, null);
    }

    private File getSkinDir() {
        return new File(mContext.getFilesDir(), "skin");
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Told after the skin changed, to show the new skin's resources. */
    public interface OnSkinChangedListener {
        void onSkinChanged();
    }

    /**
     * Called by the skin activities when they are created: their views are inflated through the
     * hook inflaters, and they are told of skin changes while they live.
     */
    public void register(Activity activity) {
        // LayoutInflater accepts a factory only once, so one already set by the activity is kept,
        // and the hooks are not used for that activity.
        if (!mHookInflaters.isEmpty() && activity.getLayoutInflater().getFactory() == null) {
            activity.getLayoutInflater().setFactory2(mHookFactory);
        }
        if (activity instanceof OnSkinChangedListener) {
            // Only activities that implement OnSkinChangedListener are notified.
            mListeners.add(new WeakReference<>((OnSkinChangedListener) activity));
        }
    }

    public void unregister(Activity activity) {
        // Walks backwards so a removal does not skip the next entry; entries whose activity was
        // collected are removed too.
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            OnSkinChangedListener listener = mListeners.get(i).get();
            if (listener == null || listener == activity) {
                mListeners.remove(i);
            }
        }
    }

    private void notifyChanged() {
        // A copy is iterated, so a listener that registers or unregisters during its callback does
        // not break the loop.
        for (WeakReference<OnSkinChangedListener> ref : new ArrayList<>(mListeners)) {
            OnSkinChangedListener listener = ref.get();
            if (listener != null) {
                listener.onSkinChanged();
            }
        }
    }

    private final LayoutInflater.Factory2 mHookFactory = new LayoutInflater.Factory2() {
        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            for (LayoutInflater.Factory2 hook : mHookInflaters) {
                View view = hook.onCreateView(parent, name, context, attrs);
                if (view != null) {
                    return view;
                }
            }
            // Null leaves the view to the inflater's own creation.
            return null;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            // The older signature delegates with no parent.
            return onCreateView(null, name, context, attrs);
        }
    };

    // The skin's resource of the same type and entry name as the app's resource id, or null.

    CharSequence getText(Resources base, int id) {
        // name[0] is the entry name and name[1] the type: R.string.title gives {"title",
        // "string"}.
        String[] name = nameOf(base, id);
        return name == null ? null : mResourceManager.getTextByName(name[0], name[1]);
    }

    CharSequence[] getTextArray(Resources base, int id) {
        String[] name = nameOf(base, id);
        return name == null ? null : mResourceManager.getTextArrayByName(name[0], name[1]);
    }

    String[] getStringArray(Resources base, int id) {
        String[] name = nameOf(base, id);
        return name == null ? null : mResourceManager.getStringArrayByName(name[0], name[1]);
    }

    ColorStateList getColorStateList(Resources base, int id) {
        String[] name = nameOf(base, id);
        return name == null ? null : mResourceManager.getColorStateList(name[0], name[1]);
    }

    Drawable getDrawable(Resources base, int id) {
        String[] name = nameOf(base, id);
        if (name == null) {
            return null;
        }
        // A color id asked for as a drawable gives a ColorDrawable of the skin color's default
        // state.
        if ("color".equals(name[1])) {
            ColorStateList color = mResourceManager.getColorStateList(name[0], name[1]);
            return color == null ? null : new android.graphics.drawable.ColorDrawable(color.getDefaultColor());
        }
        return mResourceManager.getDrawableByName(name[0], name[1]);
    }

    private String[] nameOf(Resources base, int id) {
        // No loaded skin, id 0, or an id unknown to the app's resources gives null.
        if (mResourceManager == null || id == 0) {
            return null;
        }
        try {
            return new String[]{base.getResourceEntryName(id), base.getResourceTypeName(id)};
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
