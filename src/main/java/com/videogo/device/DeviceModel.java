/*
 * Maps the model strings that devices report to enum constants, each holding one prefix key and a
 * DeviceCategory. getDeviceModel picks the longest key that the model string equals, or that it
 * starts with when followed by a dash, and falls back to OTHER. The category drives isCamera and
 * isSupportHardDisk. Drawable ids depend only on whether the constant is OTHER or W2S.
 */
package com.videogo.device;

import android.text.TextUtils;

import com.renririx.R;

/**
 * 设备型号. 每个型号有一个型号前缀(key)、显示名和所属大类; 型号字符串为 key 或以 "key-" 开头时属于该型号
 */
public enum DeviceModel {
    C2C("CS-C2C", DeviceCategory.CAMERA),
    C2C_USA("CS-C2C-US", DeviceCategory.CAMERA),
    C2_MINI("CS-C2MINI", DeviceCategory.CAMERA),
    C3A("CS-C3A", DeviceCategory.CAMERA),
    C3C("CS-C3C", DeviceCategory.CAMERA),
    C3S_USA("CS-C3S-US", DeviceCategory.CAMERA),
    C4S_USA("CS-C4S-US", DeviceCategory.CAMERA),
    C6("CS-C6", DeviceCategory.CAMERA),
    C6C_2("CS-C6C2", DeviceCategory.CAMERA),
    C6P("CS-C6P", DeviceCategory.CAMERA),
    MINI("CS-MINI", DeviceCategory.CAMERA),
    Mini_360("CS-MINI360", DeviceCategory.CAMERA),
    F1("CS-F1", DeviceCategory.CAMERA),
    H2C("CS-H2C", DeviceCategory.CAMERA),
    D1("CS-D1", DeviceCategory.CAMERA),
    /**
     * Its key already ends with a dash, so it is used as the prefix unchanged; "DS-DB1-X" matches
     * both this key (3 chars) and DOORBELL_HIK's "DS-DB1" (6 chars), and the longer one wins.
     */
    DVR("DS-", DeviceCategory.DIGITAL_VIDEO_RECORDER),
    LIGHT("CS-LIGHT", DeviceCategory.CAMERA),
    DH1("CS-DH1", DeviceCategory.CAMERA),
    DOORBELL("CS-DB1", DeviceCategory.CAMERA),
    DOORBELL_BATTERY("CS-DB1B", DeviceCategory.CAMERA),
    DOORBELL_HIK("DS-DB1", DeviceCategory.CAMERA),
    W2D("CS-W2D", DeviceCategory.OTHER),
    WLB("CS-WLB", DeviceCategory.OTHER),
    C6T("CS-C6T", DeviceCategory.OTHER),
    A1("CS-A1", DeviceCategory.ALARM_BOX),
    A1C("CS-A1C", DeviceCategory.ALARM_BOX),
    A1S("CS-A1S", DeviceCategory.ALARM_BOX),
    R1("CS-R1", DeviceCategory.VIDEO_BOX),
    R2("CS-R2", DeviceCategory.VIDEO_BOX),
    N1("CS-N1", DeviceCategory.NETWORK_VIDEO_RECORDER),
    X2("CS-X2", DeviceCategory.NETWORK_VIDEO_RECORDER),
    X3("CS-X3", DeviceCategory.NETWORK_VIDEO_RECORDER),
    X3C("CS-X3C", DeviceCategory.NETWORK_VIDEO_RECORDER),
    X4_108P("CS-X4-108P", DeviceCategory.NETWORK_VIDEO_RECORDER),
    X4_116P("CS-X4-116P", DeviceCategory.NETWORK_VIDEO_RECORDER),
    X5C("CS-X5C", DeviceCategory.DIGITAL_VIDEO_RECORDER),
    X5_104T("CS-X5-104T", DeviceCategory.DIGITAL_VIDEO_RECORDER),
    X5_108T("CS-X5-108T", DeviceCategory.DIGITAL_VIDEO_RECORDER),
    X5_116T("CS-X5-116T", DeviceCategory.DIGITAL_VIDEO_RECORDER),
    VR104N("CS-VR-104N", DeviceCategory.NETWORK_VIDEO_RECORDER),
    VR108N("CS-VR-108N", DeviceCategory.NETWORK_VIDEO_RECORDER),
    VR116N("CS-VR-116N", DeviceCategory.NETWORK_VIDEO_RECORDER),
    VR104D_5k("CS-VR-104D", DeviceCategory.DIGITAL_VIDEO_RECORDER),
    VR108D_5k("CS-VR-108D", DeviceCategory.DIGITAL_VIDEO_RECORDER),
    VR116D_5k("CS-VR-116D", DeviceCategory.DIGITAL_VIDEO_RECORDER),
    W1("CS-W1", DeviceCategory.ROUTER),
    W2S("CS-W2S", DeviceCategory.ROUTER),
    W3("CS-W3", DeviceCategory.ROUTER),
    T30("CS-T30", DeviceCategory.PLUG),
    /**
     * Its key is empty, so any matching key is longer and replaces it; it is also the starting
     * value and the fallback.
     */
    OTHER("", DeviceCategory.OTHER);

    private final String[] key;
    private final DeviceCategory category;

    DeviceModel(String key, DeviceCategory category) {
        // One key per constant; getKey hands out this array itself.
        this.key = new String[] {key};
        this.category = category;
    }

    public String[] getKey() {
        return key;
    }

    /** 显示名: 去掉前缀的型号, 如 "CS-C6" 为 "C6" */
    public String getDisplay() {
        // Cuts at the first dash only, so "CS-X4-108P" shows as "X4-108P".
        int index = key[0].indexOf('-');
        return index < 0 ? key[0] : key[0].substring(index + 1);
    }

    public DeviceCategory getCategory() {
        return category;
    }

    public boolean isCamera() {
        return category == DeviceCategory.CAMERA;
    }

    public int getDrawable1ResId() {
        // Only OTHER gets its own image; getDrawable2ResId and getDetailDrawableResId reuse this
        // choice.
        return this == OTHER ? R.drawable.device_other : R.drawable.device_default;
    }

    public int getDrawable2ResId() {
        return getDrawable1ResId();
    }

    public int getDetailDrawableResId() {
        return getDrawable1ResId();
    }

    public int getMyDrawableResId() {
        return this == W2S ? R.drawable.my_w2s : R.drawable.my_cover;
    }

    /**
     * 按型号字符串查找型号, 取最长的匹配前缀; 空或不认识的型号为 OTHER
     */
    public static DeviceModel getDeviceModel(String model) {
        DeviceModel found = OTHER;
        if (TextUtils.isEmpty(model)) {
            return found;
        }
        // values() runs in declaration order, and the strict length check below means that for
        // equal-length matches the earlier constant stays.
        for (DeviceModel item : values()) {
            String key = item.key[0];
            // The added dash keeps a short key from catching a longer model: "CS-C6P-X" does not
            // start with "CS-C6-", so only C6P matches it. "CS-C2C-US-X" matches C2C (6 chars) and
            // then C2C_USA (9 chars), ending as C2C_USA.
            if (key.length() > found.key[0].length()
                    && (model.equals(key) || model.startsWith(key.endsWith("-") ? key : key + "-"))) {
                found = item;
            }
        }
        return found;
    }

    /**
     * 同 {@link #getDeviceModel(String)}; 型号只由型号字符串决定
     */
    public static DeviceModel getDeviceModel(String model, int supportRelatedDevice) {
        return getDeviceModel(model);
    }

    /** 存储是否为硬盘(录像机、存储设备), 否则为SD卡 */
    public static boolean isSupportHardDisk(int supportDisk, DeviceModel model) {
        // Needs supportDisk above 0 and a recorder or video box category; for example R1 with
        // supportDisk 1 gives true, C6 gives false, and a null model gives false.
        return supportDisk > 0 && model != null
                && (model.category == DeviceCategory.NETWORK_VIDEO_RECORDER
                || model.category == DeviceCategory.DIGITAL_VIDEO_RECORDER
                || model.category == DeviceCategory.VIDEO_BOX);
    }
}
