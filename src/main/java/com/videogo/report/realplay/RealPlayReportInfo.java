/*
 * Collects one live-preview session's report. The constructor snapshots client, network, ISP, time
 * zone and start date; once-only setters record the start wall-clock time, start time and stop
 * time; addPlayInfos queues raw JSON texts. buildReportJsons emits the common record, built from
 * this object's annotated fields merged into commonInfoJson, followed by one record per queued
 * text. Public fields such as serial number, preview window and mode must be assigned before
 * building, because values are read only at serialization.
 */
package com.videogo.report.realplay;

import android.app.Application;

import com.videogo.main.AppManager;
import com.videogo.report.ReportInfo;
import com.videogo.restful.annotation.Serializable;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class RealPlayReportInfo extends ReportInfo {

    public static final String TAG = RealPlayReportInfo.class.getSimpleName();

    @Serializable(key = "systemName")
    public String systemName = "app_video_preview_master";

    @Serializable(key = "clientType")
    public int clientType = 358;

    @Serializable(key = "clnver")
    public String clientVersion;

    @Serializable(key = "hc")
    public String hardwareCode = "";// 手机的hardcode

    @Serializable(key = "sn")
    public String serialNumber = "";

    @Serializable(key = "netType")
    public String netType = "0";

    @Serializable(key = "net")
    public int netFlag;

    @Serializable(key = "ip")
    public String ipAddress;

    @Serializable(key = "isp")
    public int ispType = 5;

    @Serializable(key = "cnt")
    public int connectionType;

    @Serializable(key = "vc")
    public int videoCodec = -1;

    @Serializable(key = "vl")
    public int videoLevel = 3;

    @Serializable(key = "pw")
    public int previewWindow;

    @Serializable(key = "pm")
    public int previewMode;

    @Serializable(key = "dnt")
    public int deviceNetType;

    @Serializable(key = "isUserExit")
    public int userExit = 1;

    /**
     * TIMESTAMP
     */
    @Serializable(key = "start_u")
    private long startUnixTime;

    @Serializable(key = "time_zone")
    private String timeZone;

    /**
     * YYYY-MM-DD
     */
    @Serializable(key = "start_d")
    private String startDate;

    @Serializable(key = "start_t")
    private long startTime;

    @Serializable(key = "stop_t")
    private long stopTime;

    @Serializable(key = "cn")
    public int channelNum;

    /**
     * Base JSON for the common record; it has no annotation, so it is used only as the starting
     * object.
     */
    public String commonInfoJson;

    private List<RealPlayInfo> playInfos = new ArrayList<RealPlayInfo>();// 添加多条播放信息

    public RealPlayReportInfo() {

        LocalInfo localInfo = LocalInfo.getInstance();

        clientVersion = localInfo.versionName;

        hardwareCode = localInfo.getHardwareCode();

        Application context = localInfo.application;

        netFlag = (ConnectionDetector.getConnectionType(context) == 3 ? 0 : 1);// 获取是否有可用网络

        netType = netFlag == 0 ? "0" : (ConnectionDetector.getNetworkType(context));// 获取网络类型

        ipAddress = AppManager.getInstance().getNetIP();// 获取ip

        int isp = AppManager.getInstance().getISPType();// 获取运营商

        // A return of -1 keeps the default 5; any other value replaces it.
        if (isp != -1) {
            ispType = isp;
        }

        connectionType = AppManager.getInstance().getNetType();// 获取网络状态码

        timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);

        // For example GMT+08:00 becomes UTC+08:00.
        timeZone = timeZone.replaceAll("GMT", "UTC");

        startDate = DateTimeUtil.getCurrentTimeString("yyyy-MM-dd");

    }

    /**
     * 思路： 只能设置一次的 设置后，不能更改的
     */
    public final void setStartUnixTime() {

        // Zero means unset, so only the first call stores the current time and later calls keep
        // the original.
        if (this.startUnixTime != 0L) {
            return;
        }

        this.startUnixTime = System.currentTimeMillis();
    }

    /**
     * @param startTime
     *            the startTime to set
     */
    public final void setStartTime(long startTime) {

        // The first non-zero value wins; passing 0 leaves the field open to a later call.
        if (this.startTime != 0L) {
            return;
        }

        this.startTime = startTime;
    }

    /**
     * Sets the stop time to the current time, only once.
     */
    public final void setStopTime() {

        // The stop time is the clock at the first call; repeated calls do not move it.
        if (this.stopTime != 0L) {
            return;
        }

        this.stopTime = System.currentTimeMillis();
    }

    /**
     * @param jsonArrays
     *            the play info JSON texts to add
     */
    public final void addPlayInfos(String[] jsonArrays) {

        // A null array adds nothing; each element, even a null one, becomes a separate record.
        if (jsonArrays == null) {
            return;
        }

        for (String jsonText : jsonArrays) {
            RealPlayInfo playInfo = new RealPlayInfo();
            playInfo.jsonText = jsonText;
            playInfos.add(playInfo);
        }

    }

    public final String[] buildReportJsons() {

        // One common slot plus one per queued text: three queued texts give an array of length 4,
        // with the texts at indexes 1 to 3.
        String[] jsonArrays = new String[1 + playInfos.size()];

        // 预览公共信息
        String commonJson = toReportJson(commonInfoJson);

        LogUtil.infoLog(TAG, "预览公共信息" + ":" + commonJson);

        jsonArrays[0] = commonJson;
        for (int i = 0; i < playInfos.size(); i++) {
            // 预览播放信息
            RealPlayInfo info = playInfos.get(i);

            // toReportJson serializes with the runtime class's declared fields, which here are
            // RealPlayInfo's clientType and clnver.
            String json = info.toReportJson(info.jsonText);

            LogUtil.infoLog(TAG, "预览播放信息" + ":" + json);
            jsonArrays[1 + i] = json;
        }

        return jsonArrays;
    }

}
