/*
 * Checks whether the app may post notifications, and sends the user to the app's system settings
 * page when it may not. isNotificationEnabled asks AppOpsManager through reflection, and isPushOff
 * inverts that answer. The two check methods show an EZDialog whose open button calls
 * toPushSetting. Below KitKat, isPushOff and both check methods return false without asking the
 * system.
 */
package com.oblatix.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

import com.oblatix.R;
import com.videogo.widget.dialog.EZDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 判断当前app是否开启了Push
 */
public class NotificationUtils {

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static  boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            // Looks up checkOpNoThrow(int, int, String) and the static OP_POST_NOTIFICATION field
            // by reflection. The argument passed to get is ignored, because the field is static.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // Notifications count as enabled only when the mode is MODE_ALLOWED; any other mode
            // counts as disabled.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return false;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 功能：是否关闭了Push
     *
     * @param context
     * @return 开启 --> false, 关了 --> true
     */
    public static boolean isPushOff(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;         // 小于19 ，默认返回 false
        } else {
            return !isNotificationEnabled(context);   // 大于19 ，返回系统判断值
        }
    }

    /**
     * 主要用于引导开启Push，不用于，页面中点击开关。
     *
     * @param context
     * @return
     */
    public static boolean maincheckNotificationEnable(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;         // 小于19 ，默认返回 false
        }
        // When notifications are disabled, shows a dialog with only an open button and the two tip
        // strings joined by CRLF. The method returns false right after showing it, so the result
        // does not depend on the user's choice.
        if (!isNotificationEnabled(context)) {
            EZDialog.Builder dialog = new EZDialog.Builder(context).setTitle(R.string.push_permission_open_title);
            dialog.message = context.getResources().getString(R.string.push_permission_open_message1) + "\r\n" + context
                    .getResources().getString(R.string.push_permission_open_message2);

            dialog.addButton(DialogInterface.BUTTON_POSITIVE, R.string.to_open, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    toPushSetting(context);
                }
            }).showDialog();
            return false;
        }
        return true;
    }

    /**
     * 页面弹窗提醒
     *
     * @param context
     * @return
     */
    public static boolean checkNotificationEnable(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;         // 小于19 ，默认返回 false
        }
        // Unlike maincheckNotificationEnable, this dialog also has a cancel button and shows a
        // single tip string.
        if (!isNotificationEnabled(context)) {
            new EZDialog.Builder(context).setMessage(R.string.push_alarm_permission_tip).addButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).addButton(DialogInterface.BUTTON_POSITIVE, R.string.to_open, new DialogInterface.OnClickListener
                    () {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    toPushSetting(context);
                }
            }).showDialog();

            return false;
        }
        return true;
    }

    /**
     * 去push设置界面
     * @param context
     */
    public static void toPushSetting(Context context){
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity. The
        // package URI selects this app's details page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
