/*
 * Sends device-add logs to the scene named device_add. Before logging, it fills each entry's
 * deviceType, deviceId and deviceVersion from a device config held in one static field.
 * setDeviceConfig and logErrorWithDevice both replace that field, so the config passed last is the
 * one that later logOperation and logError calls copy from. getSceneId exposes the scene's id,
 * which DeviceAddReport sends as bid.
 */
package com.videogo.add.log;

import com.videogo.log.scene.OblatixSceneLog;
import com.videogo.log.scene.SceneErrorLogInfo;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;

public class AddOblatixSceneLog {

    /**
     * Shared by all methods; while it is null, entries are logged without the device fields.
     */
    private static DeviceConfigPrama deviceConfig;

    /**
     * 操作相关的日志
     *
     * @param info
     */
    public static void logOperation(SceneOperationLogInfo info) {
        // 补全信息
        if (deviceConfig != null) {
            info.deviceType = deviceConfig.getDeviceType();
            info.deviceId = deviceConfig.getDeviceId();
            info.deviceVersion = deviceConfig.getDeviceVersion();
        }
        OblatixSceneLog.getScene("device_add").logOperation(info);

    }

    /**
     * 错误相关的日志
     *
     * @param info
     */

    public static void logError(SceneErrorLogInfo info) {
        logErrorWithDevice(info, deviceConfig);
    }

    public static void logErrorWithDevice(SceneErrorLogInfo info, DeviceConfigPrama deviceConfig) {
        // Stores the given config even when it is null, so passing null here also clears it for
        // later logOperation and logError calls.
        AddOblatixSceneLog.deviceConfig = deviceConfig;
        // 补全信息
        if (deviceConfig != null) {
            info.deviceType = deviceConfig.getDeviceType();
            info.deviceId = deviceConfig.getDeviceId();
            info.deviceVersion = deviceConfig.getDeviceVersion();
        }
        OblatixSceneLog.getScene("device_add").logError(info);
    }

    public static void endScene() {
        OblatixSceneLog.endScene("device_add");
    }

    public static String getSceneId(){
        return OblatixSceneLog.getScene("device_add").sceneId;
    }

    /**
     * 设置设备信息
     *
     * @param deviceConfig 设备信息
     */
    public static void setDeviceConfig(DeviceConfigPrama deviceConfig) {
        AddOblatixSceneLog.deviceConfig = deviceConfig;
    }
}
