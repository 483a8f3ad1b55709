/*
 * Maps each wireless alarm accessory to a bundled drawable, a long code such as "T001", a short
 * display code such as "T1" and a lookup key. The static lookups match a key or a long code while
 * ignoring case, and return NORMAL for empty or unknown input, so callers never get null.
 * getDrawable first asks the shared DevicePicManager for a locally saved picture and only then
 * loads the bundled drawable through LocalInfo's context. isDetectorType accepts an exact long
 * code or any code with a T or K prefix.
 */
package com.videogo.device;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.videogo.util.LocalInfo;
import com.renririx.R;

/**
 * 无线报警器配件的类型
 */
public enum DetectorType {
    PIR(R.drawable.device_infrared, "T001", "T1", "PIR"),// 人体传感器
    MAGNETOMETER(R.drawable.device_door, "T002", "T2", "MAGNETOMETER"),// 门磁
    CALLHELP(R.drawable.device_callhelp, "T003", "T3", "CALLHELP"),// 一键报警器
    FIRE(R.drawable.device_smoke, "T004", "T4", "FIRE"),// 烟感
    CURTAIN(R.drawable.device_curtain, "T005", "T5", "CURTAIN"),// 窗帘
    MOVE_MAGNETOMETER(R.drawable.device_move_magnetometer, "T006", "T6", "MOVE_MAGNETOMETER"),// 可移动门磁
    GAS(R.drawable.device_gas, "T008", "T8", "GAS"),// 燃气传感器
    ALERTOR(R.drawable.device_alertor, "T009", "T9", "ALERTOR"),// 警号/提示器
    WATERLOGGING(R.drawable.device_water, "T010", "T10", "WATERLOGGING"),// 水浸
    TELECONTROL(R.drawable.device_remote, "K002", "K2", "TELECONTROL"),// 遥控器
    KEYBOARD(R.drawable.device_keyboard, "K003", "K3", "KEYBOARD"),// 键盘控制器
    /**
     * NORMAL has empty codes and is the fallback that both lookups return.
     */
    NORMAL(R.drawable.device_normal, "", "", "NORMAL");
    
    /**
     * These references are fetched when the enum class initializes, once for each constant, so
     * both singletons are obtained the first time any DetectorType is used.
     */
    private LocalInfo mLocalInfo = LocalInfo.getInstance();
    private DevicePicManager mDevicePicManager = DevicePicManager.getInstance();

    private DetectorType(int drawableResId, String type, String showType, String key) {
        this.drawableResId = drawableResId;
        this.type = type;
        this.showType = showType;
        this.key = key;
    }

    private int drawableResId;
    private String type;
    private String showType;
    private String key;

    public final String getKey() {
        return key;
    }

    public final String getType() {
        return type;
    }

    public final String getShowType() {
        return showType;
    }

    public final int getDrawableResId() {
        // A zero resource id means no drawable was given, so the generic device_normal drawable is
        // used instead.
        if (0 != drawableResId)
            return drawableResId;
        return R.drawable.device_normal;
    }
    /**
     * 获取配件图片，本地图片不存在时返回默认资源图片
     * @param deviceNote
     * @param devicePicUrl
     * @return
     */
    public final Drawable getDrawable(String deviceNote, String devicePicUrl) {
    	// deviceNote serves as the model folder name, and index 1 is the first picture saved for
    	// that model.
    	Drawable drawable = mDevicePicManager.getDevicePicDrawable(deviceNote, 1, devicePicUrl);
    	if (drawable == null){
    		// Used when no readable local picture exists, so the result is never null.
    		return mLocalInfo.context.getResources().getDrawable(getDrawableResId());
    	}
    	return drawable;
    }
    
    public final Drawable getDrawable(String deviceNote) {
        return getDrawable(deviceNote,null);
    }

    public static DetectorType getDetectorType(String key) {
        if (TextUtils.isEmpty(key)) {
            return NORMAL;
        }
        for (DetectorType type : DetectorType.values()) {
            // Compares the key field while ignoring case, so "pir" returns PIR.
            if (key.equalsIgnoreCase(type.key)) {
                return type;
            }
        }
        return NORMAL;
    }

    public static DetectorType getDetectorTypeByType(String type) {
        if (TextUtils.isEmpty(type)) {
            return NORMAL;
        }
        for (DetectorType detectorType : DetectorType.values()) {
            // Compares against the long code only: "t004" returns FIRE, but the short code "T4"
            // matches nothing and returns NORMAL.
            if (type.equalsIgnoreCase(detectorType.type)) {
                return detectorType;
            }
        }
        return NORMAL;
    }

    public static boolean isDetectorType(String map) {
        if (TextUtils.isEmpty(map)) {
            return false;
        } else {
            DetectorType[] types = DetectorType.values();
            for (int i = 0; i < types.length; ++i) {
                // This check is exact and case-sensitive on the long code, so "K002" passes here
                // but "k002" does not.
                if (map.equals(types[i].getType())) {
                    return true;
                }
            }
        }
        // Unlisted codes still count when they start with an uppercase "T" or an uppercase "K".
        return map.startsWith("T") || map.startsWith("K");
    }
}
