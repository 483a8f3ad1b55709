/*
 * Checks model strings. isSupportedDeviceModel accepts a model that maps to one of ten listed
 * DeviceModel values, or a dash-separated name that passes a pattern check. isW2SDevice tests for
 * the single W2S model.
 */
package com.videogo.add.device;

import android.text.TextUtils;

import com.videogo.device.DeviceModel;

public class DeviceUtil {

    public static boolean isSupportedDeviceModel(String deviceModel) {
        if (TextUtils.isEmpty(deviceModel)) {
            return false;
        }
        DeviceModel d = DeviceModel.getDeviceModel(deviceModel);
        if (d == DeviceModel.Mini_360
                || d == DeviceModel.C2C_USA
                || d == DeviceModel.C3S_USA
                || d == DeviceModel.C4S_USA
                || d == DeviceModel.C3C
                || d == DeviceModel.C6P
                || d == DeviceModel.C6C_2
                || d == DeviceModel.C2C
                || d == DeviceModel.MINI
                || d == DeviceModel.C6) {
            return true;
        } else {

            // For other names: "AB-C1-1W" splits into three parts, where part 2 holds W and part 1
            // "C1" has none of D, R, N or X, so it is supported. "AB-D1-1W" fails on the D.
            String[] split = deviceModel.split("-");

            if (split == null || split.length < 3) {
                // 型号格式不符
                return false;
            }

            // 从第3段起查找"W"
            boolean hasWirelessSymbol = false;
            // Scans from the last segment back to index 2, so the first two segments are never
            // checked for W.
            for (int i = split.length - 1; i >=2; i--) {
                if (split[i].contains("W")){
                    hasWirelessSymbol = true;
                    break;
                }
            }

            if (!hasWirelessSymbol){
                return false;
            }

            return !split[1].contains("D")
                    && !split[1].contains("R")
                    && !split[1].contains("N")
                    && !split[1].contains("X");
        }
    }

    public static boolean isW2SDevice(String deviceModel) {
        DeviceModel d = DeviceModel.getDeviceModel(deviceModel);
        return d == DeviceModel.W2S;
    }
}
