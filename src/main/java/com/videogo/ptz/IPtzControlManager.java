package com.videogo.ptz;

import android.os.Handler;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.realplay.RealPlayerAdditionalInfo;

/**
 * 云台控制接口类
 */
public interface IPtzControlManager {

    /**
     * 绑定摄像机
     *
     * @param cameraInfo 摄像机资讯
     * @param deviceInfo 设备资讯
     */
    public void bindDevice(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo);

    /**
     * 设置消息处理
     *
     * @param handler 消息处理
     */
    public void setHandler(Handler handler);

    /**
     * 重置
     */
    public void reset();

    /**
     * 设置额外资讯
     *
     * @param info 播放相关的信息
     */
    public void setAdditionalInfo(RealPlayerAdditionalInfo info);

    /**
     * 释放资源
     */
    public void release();

    /**
     * 设置云台移动速度
     *
     * @param speed 速度
     */
    public void setSpeed(int speed);

    /**
     * 云台控制
     *
     * @param command 云台指令
     * @param action  云台动作
     * @param isNative 设备类型
     * @param deviceSerial 设备序列号
     */
    public int sendPtzCommand(int command, int action, int isNative, String deviceSerial);

}
