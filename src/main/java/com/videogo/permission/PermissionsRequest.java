/*
 * Table of the permissions the app requests, each entry holding a request code, a force flag, a
 * settings page type, two string resources and the Android permission string. PermissionHelper
 * reads entries directly and through the static finders, which scan values() in declaration order
 * and return the first match. Setters change the enum constants themselves, so a change holds for
 * the whole process and every later lookup.
 */
package com.videogo.permission;

import android.Manifest;
import android.text.TextUtils;

import com.videogo.util.RomUtils;
import com.renririx.R;

public enum PermissionsRequest {

    /*
    read local storage permission
     */
    READ_EXTERNAL_STORAGE(1, true, 0,
            R.string.storage_permission_hint, R.string.storage_permission_custom_ationale, Manifest.permission.READ_EXTERNAL_STORAGE),
    /*
    write local storage permission
     */
    WRITE_EXTERNAL_STORAGE(11, true, 0,
            R.string.storage_permission_hint, R.string.storage_permission_custom_ationale, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    /*
    location permission
     */
    LOCATION(2, false, 0,
            R.string.location_permission_hint, R.string.location_permission_custom_ationale, Manifest.permission.ACCESS_FINE_LOCATION),
    /*
    camera permission
     */
    CAMERA(3, false, 0,
            R.string.camera_permission_hint, R.string.camera_permission_custom_ationale, Manifest.permission.CAMERA),
    /*
    microphone permission
     */
    RECORD_AUDIO(8, false, 0,
            R.string.audio_permission_hint, R.string.audio_permission_custom_ationale, Manifest.permission.RECORD_AUDIO),
    /*
    install permission
     */
    REQUEST_INSTALL_PACKAGES(9, false, 0,
            R.string.install_permission_hint, R.string.install_permission_custom_ationale, Manifest.permission.REQUEST_INSTALL_PACKAGES),
    ACCESS_WIFI_STATE(10, false, 0,
            R.string.wifi_permission_hint, R.string.wifi_permission_custom_ationale, Manifest.permission.ACCESS_WIFI_STATE);

    /**
     * Serves both as the Android request code and as the lookup key; the declared codes 1, 11, 2,
     * 3, 8, 9 and 10 are distinct, so each finder has one answer.
     */
    private int requestCode;
    /**
     * True only for the two storage entries as declared; PermissionHelper's force methods act on
     * these alone.
     */
    private boolean isForce;
    private int pageType;
    /**
     * Message resource for the dialog that offers to open the settings page.
     */
    private int pageResId;
    private int customRationaleResId;
    private String permission;

    PermissionsRequest(int requestCode, boolean isForce, int pageType, int pageResId,
                       int customRationaleResId, String permission) {
        this.requestCode = requestCode;
        this.isForce = isForce;
        this.pageType = pageType;
        this.pageResId = pageResId;
        this.customRationaleResId = customRationaleResId;
        this.permission = permission;
    }

    public final int getRequestCode() {
        return requestCode;
    }

    /**
     * Setters mutate the shared constant, so a new code must not collide with another entry or the
     * finders return the earlier one.
     */
    public final void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public final boolean isForce() {
        return isForce;
    }

    public final void setForce(boolean force) {
        isForce = force;
    }

    /**
     * When RomUtils.isSmartisan() is true the page type is always 1, whatever was stored;
     * otherwise every declared entry returns 0.
     */
    public final int getPageType() {
        if (RomUtils.isSmartisan()) {
            return 1;
        }
        return pageType;
    }

    public final void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public final int getPageResId() {
        return pageResId;
    }

    public final void setPageResId(int pageResId) {
        this.pageResId = pageResId;
    }

    public final int getCustomRationaleResId() {
        return customRationaleResId;
    }

    public final void setCustomRationaleResId(int customRationaleResId) {
        this.customRationaleResId = customRationaleResId;
    }

    public final String getPermission() {
        return permission;
    }

    public final void setPermission(String permission) {
        this.permission = permission;
    }

    /**
     * Example: Manifest.permission.CAMERA gives 3; a string not in the table gives -1.
     */
    public static int getRequestCode(final String permission) {
        for (PermissionsRequest permissionsRequest : PermissionsRequest.values()) {
            if (TextUtils.equals(permission, permissionsRequest.getPermission())) {
                return permissionsRequest.getRequestCode();
            }
        }
        return -1;
    }

    /**
     * Reverse of getRequestCode; returns null for unknown codes such as -1.
     */
    public static String getRequestPermission(final int requestCode) {
        for (PermissionsRequest permissionsRequest : PermissionsRequest.values()) {
            if (requestCode == permissionsRequest.getRequestCode()) {
                return permissionsRequest.getPermission();
            }
        }
        return null;
    }

    /**
     * PermissionHelper treats a null result as a cancelled request.
     */
    public static PermissionsRequest getPermissionsRequest(final int requestCode) {
        for (PermissionsRequest permissionsRequest : PermissionsRequest.values()) {
            if (requestCode == permissionsRequest.getRequestCode()) {
                return permissionsRequest;
            }
        }
        return null;
    }

}
