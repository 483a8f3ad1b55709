package com.oblatix.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.oblatix.R;
import com.videogo.util.LocalInfo;

import java.util.Collections;

/**
 * The app's shortcuts on the home screen, and the shortcut of the signed-in user in the launcher
 * menu of the app icon.
 */
public class ShortcutUtils {
    private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";
    private static final Uri LAUNCHER_FAVORITES = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
    private static final String USER_SHORTCUT_ID = "user";

    /** Whether the launcher shows a shortcut of this name. */
    public static boolean hasShortcut(Context context, String name) {
        try (Cursor cursor = context.getContentResolver().query(LAUNCHER_FAVORITES, new String[]{"title"},
                "title=?", new String[]{name}, null)) {
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            // the launcher does not tell
            return false;
        }
    }

    /** Adds a home screen shortcut to this activity, under the app's name when name is null. */
    public static void addShortcut(Context context, String name, String className) {
        Intent shortcut = new Intent(ACTION_INSTALL);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name != null ? name : context.getString(R.string.app_name));
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(context, className));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
        context.sendBroadcast(shortcut);
    }

    public static void delShortcut(Context context, String name, String className) {
        Intent shortcut = new Intent(ACTION_UNINSTALL);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(context, className));
        context.sendBroadcast(shortcut);
    }

    /** After a sign-in: the launcher menu of the app icon offers to open the app as the signed-in user. */
    public static void updateUserMicroportalShortcut() {
        Context context = LocalInfo.getInstance().appContext;
        String userName = LocalInfo.getInstance().getUserName();
        if (context == null || TextUtils.isEmpty(userName) || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (manager == null || launch == null) {
            return;
        }
        ShortcutInfo info = new ShortcutInfo.Builder(context, USER_SHORTCUT_ID)
                .setShortLabel(userName)
                .setIcon(Icon.createWithResource(context, context.getApplicationInfo().icon))
                .setIntent(launch)
                .build();
        manager.setDynamicShortcuts(Collections.singletonList(info));
    }

    private static Intent launchIntent(Context context, String className) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(context.getPackageName(), className));
    }
}
