/*
 * Event for a PTZ command sent to a device over a P2P connection, whose fields Gson writes under
 * their SerializedName keys. The constructor maps the numeric command, action and service type
 * exactly as PtzControlEvent does. result and the two timestamps are public and stay 0 until the
 * caller sets them.
 */
package com.videogo.report.ptz;

import com.oblatix.ezvizlog.CommonEvent;
import com.google.gson.annotations.SerializedName;

/**
 * 
* videogo设备P2P连接设备发送Ptz 事件上报日志
* 
 */
public class PtzP2pEvent extends CommonEvent {
    
    /**
     * 命令
     */
    @SerializedName("cmd")
    private String command;
    
    /**
     * 动作  START/STOP
     */
    @SerializedName("action")
    private String action;

    /**
     * 速度
     */
    @SerializedName("speed")
    private int speed;
    
    /**
     * 序列号
     */
    @SerializedName("sn")
    private String serialNumber;
    
    /**
     * 服务类型
     */
    @SerializedName("sType")
    private int serviceType;
    
    /**
     * 被控摄像头 ID
     */
    @SerializedName("cid")
    private String cameraId;
    
    /**
     * PTZ控制结果
     */
    @SerializedName("r")
    public int result;
    
    /**
     * Not assigned in this class; the caller fills both timestamps.
     */
    @SerializedName("t0")
    public long timeStamp0;
    
    @SerializedName("t1")
    public long timeStamp1;

    public PtzP2pEvent(String cameraId, int command, int action, int speed, String sn, int serviceType){
        super("app_ptz_p2pControl");
        this.cameraId = cameraId;
        this.speed = speed;
        this.serialNumber = sn;
        // Codes 0 to 3, 5 and 6 are named; 4 or any other code leaves command null.
        switch (command) {
            case 0:
                this.command = "UP";
                break;
            case 1:
                this.command = "DOWN";
                break;
            case 2:
                this.command = "LEFT";
                break;
            case 3:
                this.command = "RIGHT";
                break;
            case 5:
                this.command = "ZOOMIN";
                break;
            case 6:
                this.command = "ZOOMOUT";
                break;
        }
        // Action 10 gives START; every other value, including 0, gives STOP.
        if (action == 10) {
            this.action = "START";
        }else {
            this.action = "STOP";
        }
        
        // 将调用方的服务类型映射为上报的服务类型
        switch (serviceType) {
            // Two caller values map to each report value; for example 2 and 6 both become 2, and
            // unlisted values keep the default 0.
            case 1:
            case 8:
                this.serviceType = 3;
                break;
            case 2:
            case 6:
                this.serviceType = 2;
                break;
            case 3:
            case 5:
                this.serviceType = 1;
                break;
            case 4:
            case 9:
                this.serviceType = 4;
                break;
            case 7:
                this.serviceType = 5;
                break;
            default:
                break;
        }
        
    }
}
