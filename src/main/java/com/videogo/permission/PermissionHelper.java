/*
 * Requests runtime permissions through Permissions4M for activities derived from RootActivity,
 * RootActivityGroup or RootTabActivity, taking request codes, page types and dialog texts from
 * PermissionsRequest. Every public request method ends in requestPermissions, which builds the
 * Permissions4M chain; when the library hands over a settings-page Intent, the page listener
 * either reports a permission that is already granted or shows a confirm dialog. Confirming stores
 * the listener on the activity and starts the page for result, so the activity's onActivityResult
 * later calls permissionSetting. The two static dialog fields allow at most one page dialog and
 * one rationale dialog at a time and are reset in their dismiss listeners.
 */
package com.videogo.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;
import com.videogo.main.RootActivity;
import com.videogo.main.RootActivityGroup;
import com.videogo.main.RootTabActivity;
import com.videogo.util.LogUtil;
import com.videogo.util.RomUtils;
import com.videogo.widget.dialog.EZDialog;
import com.renririx.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper {

    /**
     * Non-null while a settings-page dialog is showing; showPageIntentDialog returns early until
     * it is dismissed.
     */
    private static EZDialog pageIntentDialog = null;
    /**
     * Same single-dialog guard, used by showPermissionDialog.
     */
    private static EZDialog rationaleDialog = null;

    /**
     * Returns false at the first force entry that is missing: the install entry fails when
     * canInstallPackages is false, and on API 23 or later any entry fails when checkSelfPermission
     * does not report granted; below 23 other entries count as held. As declared, only the two
     * storage entries are force.
     */
    public static boolean hasForcePermissions(Context context) {
        for (PermissionsRequest request : PermissionsRequest.values()) {
            if (request.isForce()
                    && ((TextUtils.equals(request.getPermission(), Manifest.permission.REQUEST_INSTALL_PACKAGES)
                    && !canInstallPackages(context))
                    || (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(context, request.getPermission())
                    != PackageManager.PERMISSION_GRANTED))) {
                return false;
            }
        }
        return true;
    }

    /**
     * codes[i] belongs to ps[i]; a string not in the table maps to -1.
     */
    private static int[] toRequestCodes(String[] ps) {
        int[] codes = new int[ps.length];
        for (int i = 0; i < ps.length; i++) {
            codes[i] = PermissionsRequest.getRequestCode(ps[i]);
        }
        return codes;
    }

    public static void requestForcePermissions(final Activity activity, final PermissionListener listener) {
        List<String> list = new ArrayList<>();
        for (PermissionsRequest request : PermissionsRequest.values()) {
            if (request.isForce()) {
                // getPermission returns a single string, so each force entry adds one element.
                list.addAll(Arrays.asList(request.getPermission()));
            }
        }
        String[] ps = list.toArray(new String[list.size()]);
        // Wraps the caller's listener and uses page type 0; a denial is passed on only when
        // shouldShowRequestPermissionRationale still returns true for that code's permission,
        // otherwise the caller hears nothing.
        requestPermissions(activity, new PermissionListener() {

            @Override
            public void permissionSetting(int requestCode) {
                listener.permissionSetting(requestCode);
            }

            @Override
            public void permissionCancel(int requestCode) {
                listener.permissionCancel(requestCode);
            }

            @Override
            public void permissionGranted(int requestCode) {
                listener.permissionGranted(requestCode);
            }

            @Override
            public void permissionDenied(int requestCode) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        PermissionsRequest.getRequestPermission(requestCode))) {
                    listener.permissionDenied(requestCode);
                }
            }

            @Override
            public void permissionRationale(int requestCode) {
                listener.permissionRationale(requestCode);
            }
        }, ps, 0, toRequestCodes(ps));

    }

    public static void requestCameraPermission(Activity activity, PermissionListener listener) {
        requestSinglePermission(activity, listener, PermissionsRequest.CAMERA.getPermission(),
                PermissionsRequest.CAMERA.getPageType(), PermissionsRequest.CAMERA.getRequestCode());
    }

    public static void requestRecordAudioPermission(Activity activity, PermissionListener listener) {
        requestSinglePermission(activity, listener, PermissionsRequest.RECORD_AUDIO.getPermission(),
                PermissionsRequest.RECORD_AUDIO.getPageType(), PermissionsRequest.RECORD_AUDIO.getRequestCode());
    }

    /**
     * Plain check with no request or dialog; unlike hasForcePermissions it does not test the API
     * level.
     */
    public static boolean hasRecordAudioPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, PermissionsRequest.RECORD_AUDIO.getPermission())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestInstallPermission(Activity activity, PermissionListener listener) {
        requestSinglePermission(activity, listener, PermissionsRequest.REQUEST_INSTALL_PACKAGES.getPermission(),
                PermissionsRequest.REQUEST_INSTALL_PACKAGES.getPageType(), PermissionsRequest.REQUEST_INSTALL_PACKAGES.getRequestCode());
    }

    public static void requestLocationPermission(Activity activity, PermissionListener listener) {
        requestSinglePermission(activity, listener, PermissionsRequest.LOCATION.getPermission(),
                PermissionsRequest.LOCATION.getPageType(), PermissionsRequest.LOCATION.getRequestCode());
    }

    /**
     * Wraps one permission and its code into the array form requestPermissions takes.
     */
    private static void requestSinglePermission(final Activity activity, final PermissionListener listener,
                                                String permission, int pageType, int requestCode) {
        requestPermissions(activity, listener, new String[]{permission}, pageType,
                requestCode);
    }

    private static void requestPermissions(final Activity activity, final PermissionListener listener,
                                           String[] permissions, int pageType, int... requestCodes) {
        // For any other activity type the call is only logged: no request is made and the listener
        // gets no callback.
        if (!(activity instanceof RootActivity) && !(activity instanceof RootActivityGroup) && !(activity instanceof RootTabActivity)) {
            LogUtil.error("PermissionHelper", "only support activity extends RootActivity or RootActivityGroup or RootTabActivity");
            return;
        }
        // The page listener below takes over whenever the library wants to open a settings page,
        // receiving the request code and the Intent to start.
        Permissions4M.get(activity).requestUnderM(true).requestPermissions(permissions)
                .requestCodes(requestCodes).requestListener(listener).requestPageType(pageType)
                .requestNonShowRationale(true)
                .requestPage(new ListenerWrapper.PermissionPageListener() {
                    @Override
                    public void pageIntent(int requestCode, final Intent intent) {
                        // Codes missing from the table cancel the request instead of showing a
                        // page.
                        PermissionsRequest permissionsRequest = PermissionsRequest.getPermissionsRequest(requestCode);
                        if (null == permissionsRequest) {
                            if (listener != null) {
                                listener.permissionCancel(requestCode);
                            } else {
                                LogUtil.debug("PermissionHelper", "handlePageIntent cancel");
                            }
                            return;
                        }
                        // When RomUtils.isSmartisan() is true the dialog is shown straight away,
                        // skipping the already-granted check below.
                        if (RomUtils.isSmartisan()) {
                            showPageIntentDialog(activity, permissionsRequest.getPageResId(), requestCode, intent, listener);
                            return;
                        }
                        // already granted: report it instead of asking to open the settings page
                        if ((TextUtils.equals(permissionsRequest.getPermission(), Manifest.permission.REQUEST_INSTALL_PACKAGES)
                                && canInstallPackages(activity))
                                || (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(activity,
                                permissionsRequest.getPermission()) == PackageManager.PERMISSION_GRANTED)) {
                            if (listener != null) {
                                listener.permissionGranted(permissionsRequest.getRequestCode());
                            } else {
                                try {
                                    // With no listener, the grant goes to the Permissions4M proxy
                                    // registered under the activity's class name; failures are
                                    // only printed.
                                    Permissions4M.get(activity).getProxy(activity.getClass().getName()).granted(activity, permissionsRequest.getRequestCode());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        }
                        // Reached when the permission is still missing; the table code equals
                        // requestCode because the entry was found by it.
                        showPageIntentDialog(activity, permissionsRequest.getPageResId(),
                                permissionsRequest.getRequestCode(), intent, listener);
                    }
                }).request();
    }

    private static void showPageIntentDialog(final Activity activity, int pageResId, final int requestCode,
                                             final Intent intent, final PermissionListener listener) {
        // While another page dialog is showing this request is dropped, and its listener gets no
        // callback.
        if (pageIntentDialog != null) {
            return;
        }
        EZDialog.Builder builder = new EZDialog.Builder(activity).setTitle(R.string.app_name).setMessage(pageResId);
        // Back and outside touches cannot close the dialog; one of its two buttons must be
        // pressed.
        builder.cancelable = false;
        EZDialog.Builder dialogBuilder = builder.setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                // Each of the three known activity types stores the listener first, so its
                // onActivityResult can report permissionSetting with this requestCode after the
                // page returns.
                if (activity instanceof RootActivity) {
                    if (listener != null) {
                        ((RootActivity) activity).setPermissionListener(listener);
                    } else {
                        LogUtil.debug("PermissionHelper", "showPageIntentDialog setting");
                    }
                    activity.startActivityForResult(intent, requestCode);
                } else if (activity instanceof RootActivityGroup) {
                    if (listener != null) {
                        ((RootActivityGroup) activity).setPermissionListener(listener);
                    } else {
                        LogUtil.debug("PermissionHelper", "showPageIntentDialog setting");
                    }
                    activity.startActivityForResult(intent, requestCode);
                } else if (activity instanceof RootTabActivity) {
                    if (listener != null) {
                        ((RootTabActivity) activity).setPermissionListener(listener);
                    } else {
                        LogUtil.debug("PermissionHelper", "showPageIntentDialog setting");
                    }
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    // Any other activity starts the page without a result and hears
                    // permissionSetting at once, before the user comes back.
                    activity.startActivity(intent);
                    if (listener != null) {
                        listener.permissionSetting(requestCode);
                    } else {
                        LogUtil.debug("PermissionHelper", "showPageIntentDialog setting");
                    }
                }
            }
        }).addButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                try {
                    // A failure while closing is printed so permissionCancel still fires.
                    di.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.permissionCancel(requestCode);
                }
            }
        });
        dialogBuilder.onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Frees the guard for the next page dialog.
                pageIntentDialog = null;
            }
        };
        pageIntentDialog = dialogBuilder.showDialog();
    }

    /**
     * Tells that a permission is missing; the button runs the caller's listener. One at a time.
     */
    public static void showPermissionDialog(Activity activity, DialogInterface.OnClickListener listener) {
        if (rationaleDialog != null) {
            return;
        }
        EZDialog.Builder builder = new EZDialog.Builder(activity).setTitle(R.string.app_name)
                .setMessage(R.string.no_permission).setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, listener);
        // Back and outside touches cannot close it; the dismiss listener resets rationaleDialog so
        // a later call can show again.
        builder.cancelable = false;
        builder.onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rationaleDialog = null;
            }
        };
        rationaleDialog = builder.showDialog();
    }

    /**
     * The package manager is asked only when the app targets API 26 or later and the device runs
     * 26 or later; otherwise, or if the call throws, installing counts as allowed. Example: target
     * 25 on a device with 28 returns true.
     */
    public static boolean canInstallPackages(Context context) {
        try {
            if (context.getApplicationInfo().targetSdkVersion >= 26 && Build.VERSION.SDK_INT >= 26) {
                return context.getPackageManager().canRequestPackageInstalls();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Adds two outcomes to the library's request listener: permissionSetting after a settings page
     * started for result comes back, and permissionCancel when the user declines the page dialog
     * or the code is not in the table.
     */
    public interface PermissionListener extends ListenerWrapper.PermissionRequestListener {

        void permissionSetting(int requestCode);

        void permissionCancel(int requestCode);

    }
}
