/*
 * Static helpers that move the user between screens and start system pickers. The teardown methods
 * close every activity held by the shared activity stack and the main tab (read from the
 * application object), then optionally open login. handleLG passes the static handleLgUri to the
 * OAuth manager and reacts to its callbacks on the UI thread. The camera and scanner helpers act
 * only after camera permission is granted. The file, crop and photo helpers pass resultCode as the
 * request code to startActivityForResult, so results come back in the caller's onActivityResult
 * under that code.
 */
package com.oblatix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatix.R;
import com.oblatix.login.LoginActivity;
import com.oblatix.login.VerifyHardwareSignatresActivity;
import com.oblatix.main.CustomApplication;
import com.oblatix.main.EmptyActivity;
import com.oblatix.main.MainTabActivity;
import com.oblatix.opensdk.oauth.EZOpenSDKOAuthManager;
import com.oblatix.xrouter.XRouter;
import com.videogo.common.ActivityStack;
import com.videogo.constant.UrlManager;
import com.videogo.login.LoginCtrl;
import com.videogo.main.RootActivity;
import com.videogo.permission.PermissionHelper;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.AddPramasManage;
import com.videogo.util.FileProvider7;
import com.videogo.util.ImageUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;
import com.oblatix.discovery.WebUtils;
import com.videogo.xrouter.navigator.AddDeviceNavigator;
import com.videogo.xrouter.navigator.DeviceNavigator;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUtils {

    /**
     * Static URI that handleLG hands to the OAuth manager. It is shared by every caller, and the
     * OpenPage callback sets it back to null, so a later handleLG call passes null rather than the
     * same URI.
     */
    public static Uri handleLgUri;

    /**
     * Sends the user to login after a session failure, but only when a user name is stored
     * locally. Unlike goToLogin, it also finishes the calling activity and passes no flag extra.
     */
    public static void handleSessionException(Activity activity) {
        if (TextUtils.isEmpty(LocalInfo.getInstance().getUserName())) {
            // 当前若没有登录账号则不跳转
            return;
        }
        CustomApplication application = (CustomApplication) activity.getApplication();

        // Tracked activities and the main tab (null when none is registered) are closed before
        // login starts, so login does not open on top of them.
        ActivityStack.getInstance().finishAllNamedActivities();
        if (null != application.getMainTabActivity()) {
            application.getMainTabActivity().finish();
        }

        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);

        activity.finish();
    }

    /**
     * Runs the same teardown as handleSessionException without checking for a stored user name. It
     * passes extFlag to login as an extra and leaves the calling activity running.
     */
    public static void goToLogin(Activity activity, int extFlag) {
        CustomApplication application = (CustomApplication) activity.getApplication();
        ActivityStack.getInstance().finishAllNamedActivities();
        if (null != application.getMainTabActivity()) {
            application.getMainTabActivity().finish();
        }

        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_FLAG", extFlag);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Same as goToLogin with flag 0.
     */
    public static void goToLogin(Activity activity) {
        goToLogin(activity, 0);
    }

    /**
     * Runs only the teardown (tracked activities and main tab) and starts no new screen.
     */
    public static void deleteAllActivity(Activity activity) {
        CustomApplication application = (CustomApplication) activity.getApplication();
        ActivityStack.getInstance().finishAllNamedActivities();
        if (null != application.getMainTabActivity()) {
            application.getMainTabActivity().finish();
        }
    }

    /**
     * context must be an Activity, because it is cast to set the transition animation; any other
     * Context throws ClassCastException after the screen has already started. Extras are copied
     * only when non-null.
     */
    public static void handleHardwareError(Context context, Bundle extras) {
        Intent intent = new Intent(context, VerifyHardwareSignatresActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
        ((Activity) context)
                .overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
    }

    public static void goToMainTab(Activity activity) {
        goToMainTab(activity, null);
    }

    /**
     * When a main tab already exists and tabTag is null or empty, EmptyActivity starts instead and
     * the existing tab stays as it is. In every other case MainTabActivity starts with CLEAR_TOP
     * and the tag as an extra; the tag may be null when no main tab exists. For example, handleLG
     * passes "myvstone", so it always takes the second path.
     */
    public static void goToMainTab(Activity activity, String tabTag) {
        // A null activity is ignored silently.
        if (activity == null) {
            return;
        }

        CustomApplication application = (CustomApplication) activity.getApplication();
        if (application.getMainTabActivity() != null && TextUtils.isEmpty(tabTag)) {
            Intent intent = new Intent(activity, EmptyActivity.class);
            activity.startActivity(intent);
            return;
        }
        
        Intent intent = new Intent(activity, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.mculaviewoneEXTRA_MAIN_TAB", tabTag);
        activity.startActivity(intent);
    }

    /**
     * Returns whether the OAuth manager handled handleLgUri. Callbacks may arrive later, so each
     * one first checks that the activity is still alive and then posts to the UI thread. activity
     * must be a RootActivity, because both callbacks cast it to dismiss the wait dialog. When
     * getToken is true and the URI was handled, the stored session setting and server domain are
     * passed to the manager, but only if both are non-empty.
     */
    public static boolean handleLG(final Activity activity, boolean getToken) {
        boolean isSDKLH = EZOpenSDKOAuthManager.handleOpenUrl(handleLgUri,
                new EZOpenSDKOAuthManager.EZOpenSDKCallBack() {
                    @Override
                    public void onMessage(EZOpenSDKOAuthManager.EZAuthSDKMessageType messageType,
                                          EZOpenSDKOAuthManager.EZAuthSDKOpenPage openPage) {
                        // Callbacks that arrive after the activity is finishing are dropped.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleLgUri = null;
                                ((RootActivity) activity).dismissWaitDialog();
                                // Only OpenPage messages lead anywhere: the device list opens tab
                                // "myvstone" and the alarm list opens tab "message", and each then
                                // finishes the caller. Any other page or message type only
                                // dismisses the wait dialog and leaves the activity open.
                                if (messageType == EZOpenSDKOAuthManager.EZAuthSDKMessageType.OpenPage) {
                                    if (openPage == EZOpenSDKOAuthManager.EZAuthSDKOpenPage.OpenPage_DeviceList) {//设备列表
                                        LogUtil.debugLog("MainActivity",
                                                "openPage  = " + "OpenPage_DeviceList");
                                        ActivityUtils.goToMainTab(activity, "myvstone");
                                        activity.finish();
                                    } else if (openPage == EZOpenSDKOAuthManager.EZAuthSDKOpenPage.OpenPage_AlarmList) {//告警历史
                                        LogUtil.debugLog("MainActivity",
                                                "openPage  = " + "OpenPage_AlarmList");
                                        ActivityUtils.goToMainTab(activity, "message");
                                        activity.finish();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onEZAuthSDKError(final String error) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                ((RootActivity) activity).dismissWaitDialog();
                                try {
                                    JSONObject jsonRoot = new JSONObject(error);
                                    int errorCode = jsonRoot.optInt("code");
                                    String errorMessage = jsonRoot.optString("errorMsg");
                                    String userName = null;
                                    JSONObject data = jsonRoot.optJSONObject("data");
                                    if (data != null) {
                                        userName = data.optString("userName");
                                    }

                                    // 101 shows a parameter-error toast and 102 a network-retry
                                    // toast, and both then finish. 103 asks about the account
                                    // mismatch. Any other code finishes the activity directly. For
                                    // example, JSON with no "code" gives optInt 0, which goes to
                                    // default and finishes.
                                    switch (errorCode) {
                                        case 101:
                                            Utils.showToast(activity, activity.getString(R.string.parameter_error));
                                            activity.finish();
                                            break;
                                        case 102:
                                            Utils.showToast(activity, activity.getString(R.string.cloud_storage_network_retry));
                                            activity.finish();
                                            break;
                                        case 103:
                                            // The anonymous listener can only capture an
                                            // effectively final variable, and userName is
                                            // reassigned above, so it is copied here first.
                                            final String finalUserName = userName;
                                            // The dialog cannot be cancelled, so it closes only
                                            // through confirm or cancel. A missing user name is
                                            // shown as an empty string.
                                            new AlertDialog.Builder(activity)
                                                    .setMessage(activity.getString(R.string.account_is_not_consistent, (userName == null) ? "" : userName))
                                                    .setPositiveButton(R.string.confirm,
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int which) {
                                                                    // Confirm logs out, stores the user name from the
                                                                    // error, opens login and shows a login-needed toast.
                                                                    // The current activity is not finished here.
                                                                    LoginCtrl.getInstance().logout(activity, true);
                                                                    LocalInfo.getInstance().setUserName(finalUserName);
                                                                    ActivityUtils.goToLogin(activity);
                                                                    Utils.showToastRes(activity, R.string.need_to_login);
                                                                }
                                                            })
                                                    .setNegativeButton(R.string.cancel,
                                                            new DialogInterface.OnClickListener() {

                                                                @Override
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int which) {
                                                                    // Cancel closes the dialog and finishes the
                                                                    // activity.
                                                                    dialog.dismiss();
                                                                    activity.finish();
                                                                }
                                                            })
                                                    .setCancelable(false)
                                                    .create()
                                                    .show();
                                            break;
                                        default:
                                            activity.finish();
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    activity.finish();
                                }
                            }
                        });
                    }
                });

        // The session is pushed only when the caller asked for a token and the URI was actually
        // handled.
        if (getToken && isSDKLH) {

            if (!TextUtils.isEmpty(VideoGoNetSDK.getInstance().getLocalSetting()) && !TextUtils.isEmpty(LocalInfo.getInstance().getServerDomain())) {
                EZOpenSDKOAuthManager.setSessionId(activity,
                        VideoGoNetSDK.getInstance().getLocalSetting(), LocalInfo.getInstance().getServerDomain());
            }
        }
        return isSDKLH;
    }

    /**
     * Same as handleLG with getToken true.
     */
    public static boolean handleLG(final Activity activity) {
        return handleLG(activity, true);
    }



    /**
     * The positive button opens the upgrade-method URL through WebUtils. The negative button has
     * no listener, so it only closes the dialog.
     */
    public static void promptDeviceUpgrade(Context c){
        new AlertDialog.Builder(c).setMessage(R.string.please_upgrade_device_prompt)
                .setPositiveButton(R.string.look_upgrade_method, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WebUtils.openUrl(UrlManager.upgradeMethodUrl);
                    }
                }).setNegativeButton(R.string.confirm, null).show();
    }

    /**
     * Opens the SMS decrypt screen for serial through the router.
     */
    public static void goToAccoutCheckEncryptViaSmsActivity(Activity c, String serial){
        XRouter.getRouter().create(DeviceNavigator.class).toDeviceSmsDecryptActivity(serial);
    }

    /**
     * Uses the default entry flag from AddPramasManage.
     */
    public static void goToCaptureActivity(final Activity activity) {
        goToCaptureActivity(activity, AddPramasManage.defaultEntry);
    }

    /**
     * 跳转到扫一扫
     * @param activity
     * @param flag 扫码用途，参考AddPramasManage
     */
    public static void goToCaptureActivity(final Activity activity, final int flag) {
        // Navigation to the scanner happens only in permissionGranted. Rationale, settings, cancel
        // and denial do nothing and leave the user on the current screen.
        PermissionHelper.requestCameraPermission(activity,new PermissionHelper.PermissionListener(){
            @Override
            public void permissionRationale(int requestCode) {

            }

            @Override
            public void permissionSetting(int requestCode) {

            }

            @Override
            public void permissionCancel(int requestCode) {

            }

            @Override
            public void permissionDenied(int requestCode) {

            }

            @Override
            public void permissionGranted(int requestCode) {

                XRouter.getRouter().create(AddDeviceNavigator.class).toCaptureActivity(flag);

            }
        });

    }


    /**
     * 从手机中选取文件
     *
     * @param resultCode
     */
    public static void gotoPhoneFile(Activity c, int resultCode) {
        // Without an available SD card it returns without feedback.
        if (!SDCardUtil.isSdCardAvailable()) {
            return;
        }
        // Any exception while building or launching the picker, such as no app to handle it, is
        // printed and swallowed.
        try {
            Intent intent = ImageUtil.getPickFileIntent();
            c.startActivityForResult(intent, resultCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 裁剪选图
     *
     * @param targetFileName
     */
    public static void startphotoZoom(Activity c, int resultCode,
                               String targetFileName, int outputWidth, int outputHeight, int displayWidth,
                               int displayHeight) {
        // Resolves the target name under ImageUtil.imageDir and turns the file into a content Uri
        // through FileProvider7, then hands it to the Uri overload.
        File f = new File(ImageUtil.imageDir, targetFileName);
        startphotoZoom(c, resultCode, FileProvider7.getUriForFile(f), outputWidth, outputHeight, displayWidth, displayHeight);
    }

    /**
     * 裁剪选图
     *
     * @param uri
     */
    public static void startphotoZoom(Activity c, int resultCode,
                               Uri uri, int outputWidth, int outputHeight, int displayWidth,
                               int displayHeight) {
        // The crop intent uses the given output and display sizes. If launching fails, the
        // exception is printed and nothing starts.
        try {
            Intent intent = ImageUtil.getCropIntent(uri, outputWidth, outputHeight, displayWidth,
                    displayHeight);
            c.startActivityForResult(intent, resultCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 拍照
     *
     * @param resultCode
     * @param filePath
     */
    public static void gotoPhotograph(Activity c,int resultCode, String filePath) {
        // Does nothing when no SD card is available. filePath is passed as the target file name.
        if (SDCardUtil.isSdCardAvailable()) {
            pictureFromCamera(c,resultCode, filePath);
        }
    }

    /**
     * 打开相机
     *
     * @param resultCode
     * @param targetFileName
     */
    public static void pictureFromCamera(final Activity c ,final int resultCode, final String targetFileName) {
        PermissionHelper.requestCameraPermission(c,new PermissionHelper.PermissionListener() {
            @Override
            public void permissionRationale(int i) {

            }

            @Override
            public void permissionSetting(int i) {

            }

            @Override
            public void permissionCancel(int i) {

            }

            @Override
            public void permissionDenied(int i) {

            }

            @Override
            public void permissionGranted(int i) {
                // The camera is prepared and the full path resolved from targetFileName only after
                // permission is granted. The intent then targets that path, and a launch failure
                // is printed and swallowed.
                ImageUtil.prepareCamera();
                String targetFile = ImageUtil.getImageFilePath(targetFileName);
                Intent intent = ImageUtil.getCameraIntent(targetFile);
                try {
                    c.startActivityForResult(intent, resultCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
