/*
 * Defines camera permissions as bit flags. Each of the fourteen constants owns one distinct bit,
 * from 0x1 to 0x2000, so a single int mask can hold any combination. checkPermission tests one
 * flag against a mask, and checkPermissions decodes a whole mask into the flags it contains, in
 * declaration order. Only some constants carry short and long text resource ids.
 */
package com.videogo.camera;

import com.renririx.R;

import java.util.ArrayList;
import java.util.List;

public enum CameraPermission {
    /**
     * 设备实时预览.
     */
    PREVIEW(0x1, R.string.permission_preview, R.string.permission_preview_detail),
    /**
     * 设备录像回放.
     */
    PLAYBACK(0x2, R.string.permission_playback, R.string.permission_playback_detail),
    /**
     * 设备消息.
     */
    MESSAGE(0x4, R.string.permission_alarm, R.string.permission_alarm_detail),
    /**
     * 设备语音对讲.
     */
    TALK(0x8, R.string.permission_talk, R.string.permission_talk_detail),
    VIDEO_QUALITY_ADJUST(0x10),
    /**
     * 设备画面捕获
     */
    CAPTURE(0x20),
    /**
     * 设备录像
     */
    VIDEO_RECORD(0x40),
    /**
     * 设备实时预览分享
     */
    SHARE(0x80),

    /**
     * 操作设备云台
     */
    PTZ(0x100, R.string.permission_ptz, R.string.permission_ptz_detail),

    LEAVE_MESSAGE(0x200),

    MIRROR(0x400),
    /**
     * 预置点权限
     */
    PRESET(0x800),


    /**
     * 声源定位
     */
    SOUND_LOCALIZATION(0x1000),

    PASSENGER_FLOW_STATISTICS(0x2000);


    /**
     * 权限的二进制.
     */
    private int binary;

    private int shortTextResId;

    private int longTextResId;

    /**
     * 私有构造方法.
     *
     * @param binary 权限二进制
     */
    private CameraPermission(int binary) {
        // Constants built with this constructor keep 0 for both text resource ids.
        this.binary = binary;
    }

    private CameraPermission(int binary, int shortTextResId, int longTextResId) {
        this.binary = binary;
        this.shortTextResId = shortTextResId;
        this.longTextResId = longTextResId;
    }

    /**
     * 获取权限对应二进制.
     *
     * @return 返回权限的二进制
     */
    public final int getBinary() {
        return binary;
    }

    public final int getShortTextResId() {
        return shortTextResId;
    }

    public final int getLongTextResId() {
        return longTextResId;
    }

    /**
     * 判断权限集合中是否包含该权限.
     *
     * @param allOwnPermission 权限集合
     * @return 判断结果
     */
    public final boolean checkPermission(int allOwnPermission) {
        // Every bit of this constant must be set in the mask. For example, 0x103 & 0x100 gives
        // 0x100, so PTZ is granted, while 0x103 & 0x4 gives 0, so MESSAGE is not.
        if ((allOwnPermission & this.binary) == this.binary) {
            return true;
        }
        return false;
    }

    /**
     * 检查权限集合中包含了哪些权限.
     *
     * @param allOwnPermission 权限集合
     * @return 包含权限的集合
     */
    public static List<CameraPermission> checkPermissions(int allOwnPermission) {
        // A mask of 0x5 yields PREVIEW then MESSAGE. A mask of 0 yields an empty list.
        List<CameraPermission> ownList = new ArrayList<CameraPermission>();
        for (CameraPermission permission : CameraPermission.values()) {
            if (permission.checkPermission(allOwnPermission)) {
                ownList.add(permission);
            }
        }
        return ownList;
    }
}
