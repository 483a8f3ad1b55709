/*
 * Event for one PTZ control request, whose fields Gson writes under their SerializedName keys. The
 * constructor converts the caller's numeric command, action and service type into report values.
 * The result, error, timing and pipe fields are left public for the caller to fill. startTime and
 * endTime are transient, so Gson leaves them out.
 */
package com.videogo.report.ptz;

import com.oblatix.ezvizlog.CommonEvent;
import com.google.gson.annotations.SerializedName;

/**
 *
 * PTZ控制事件
 *
 */
public class PtzControlEvent extends CommonEvent {

    /**
     * 命令
     */
    @SerializedName("cmd")
    private String command;

    /**
     * 动作 START/STOP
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

    @SerializedName("tid")
    private String tid;

    /**
     * 返回码
     */
    @SerializedName("rc")
    public int resultCode;

    /**
     * 错误码
     */
    @SerializedName("e")
    public int errorCode;

    /**
     * 业务返回码
     */
    @SerializedName("brc")
    public String brcCode;

    /**
     * 链接返回码
     */
    @SerializedName("crc")
    public int crcCode;

    /**
     * Timestamp and delay fields are not set in this class and stay 0 until the caller assigns
     * them.
     */
    @SerializedName("t0")
    public long timeStamp0;

    @SerializedName("t1")
    public long timeStamp1;

    @SerializedName("t2")
    public long timeStamp2;

    @SerializedName("dct1")
    public long delayCostTime1;

    @SerializedName("dct2")
    public long delayCostTime2;

    /**
     * 启动控制的时间戳
     */
    public transient long startTime;

    /**
     * 控制结束的时间戳
     */
    public transient long endTime;

    @SerializedName("pipe")
    public int pipeType;

    public PtzControlEvent(String cameraId, int command, int action, int speed, String sn, int serviceType,
            String tid) {
        // The event name passed to CommonEvent separates this event from the P2P one, which uses
        // app_ptz_p2pControl.
        super("app_ptz_control");
        this.cameraId = cameraId;
        this.speed = speed;
        this.serialNumber = sn;
        this.tid = tid;
        // Only codes 0, 1, 2, 3, 5 and 6 have names; 4 or any other code leaves command null.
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
        // Any action other than 10 is reported as STOP.
        if (action == 10) {
            this.action = "START";
        } else {
            this.action = "STOP";
        }

        // 将调用方的服务类型映射为上报的服务类型
        switch (serviceType) {
        // Pairs of caller values share one report value; for example 8 is reported as 3, and
        // values outside 1 to 9 leave the field at 0.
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
