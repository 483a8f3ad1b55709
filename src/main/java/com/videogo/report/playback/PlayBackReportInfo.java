/*
 * Collects one playback session's report. The constructor snapshots client, network, time zone and
 * start date; setters record start time, stop time and codec once each; addPlayInfos queues raw
 * JSON texts. buildReportJsons then produces one common record from this object's annotated fields
 * merged into commonInfoJson, followed by one record per queued text. Public fields and
 * commonInfoJson must be set before building, since they are read only at serialization.
 */
package com.videogo.report.playback;

import android.app.Application;

import com.videogo.main.AppManager;
import com.videogo.report.ReportInfo;
import com.videogo.restful.annotation.Serializable;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PlayBackReportInfo extends ReportInfo {

    private static final String TAG3 = PlayBackReportInfo.class.getSimpleName();

    @Serializable(key = "systemName")
    public String systemName = "app_video_playback_master";

    @Serializable(key = "clientType")
    public int clientType = 358;

    @Serializable(key = "clnver")
    public String clientVersion;

    @Serializable(key = "hc")
    public String hardwareCode = "";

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
    private int videoCodec = -1;

    @Serializable(key = "time_zone")
    private String timeZone;

    @Serializable(key = "start_d")
    private String startDate;

    /**
     * Starting JSON for the common record; it has no annotation, so it is merged into rather than
     * written as a key.
     */
    public String commonInfoJson;

    @Serializable(key = "dnt")
    public int deviceNetType;

    @Serializable(key = "pbp")
    public int playbackProtocol;

    @Serializable(key = "pbm")
    public int playbackMode;

    @Serializable(key = "cn")
    public int channelNum;

    @Serializable(key = "dmt")
    public int deviceModelType;

    @Serializable(key = "start_t")
    private long startTime;

    @Serializable(key = "stop_t")
    private long stopTime;

    /**
     * Filled by addPlayInfos and read by buildReportJsons; no method removes entries.
     */
    private List<PlayBackInfo> playInfos = new ArrayList<PlayBackInfo>();

    public PlayBackReportInfo() {

        LocalInfo localInfo = LocalInfo.getInstance();

        clientVersion = localInfo.versionName;

        hardwareCode = localInfo.getHardwareCode();

        Application context = localInfo.application;

        netFlag = (ConnectionDetector.getConnectionType(context) == 3 ? 0 : 1);// 获取是否有可用网络

        netType = netFlag == 0 ? "0" : (ConnectionDetector.getNetworkType(context));// 获取网络类型

        ipAddress = AppManager.getInstance().getNetIP();// 获取ip

        // Whatever getISPType returns replaces the default 5, with no check on the value.
        ispType = AppManager.getInstance().getISPType();// 获取运营商

        connectionType = AppManager.getInstance().getNetType();// 获取网络状态码

        timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);

        // A short display name such as GMT+08:00 becomes UTC+08:00.
        timeZone = timeZone.replaceAll("GMT", "UTC");

        // The date comes from the clock when this object is created, formatted with the device's
        // default locale.
        startDate = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));

    }

    /**
     * @param startTime
     *            the startTime to set
     */
    public final void setStartTime(long startTime) {

        // Zero marks unset: the first non-zero value sticks and later calls are ignored, while
        // passing 0 leaves the field settable.
        if (this.startTime != 0L) {
            return;
        }

        this.startTime = startTime;
    }

    /**
     * Sets the stop time to the current time, only once.
     */
    public final void setStopTime() {

        if (this.stopTime != 0L) {
            return;
        }

        this.stopTime = System.currentTimeMillis();
    }

    /**
     * @param videoCodec
     *            the videoCodec to set
     */
    public final void setVideoCodec(int videoCodec) {
        // -1 marks unset, so only the first codec value is kept, and passing -1 changes nothing.
        if (this.videoCodec != -1) {
            return;
        }
        this.videoCodec = videoCodec;
    }

    /**
     * @param jsonArrays
     *            the play info JSON texts to add
     */
    public final void addPlayInfos(String[] jsonArrays) {

        // Each element, a null one included, becomes its own record; a null text yields a record
        // with only the annotated fields.
        if (jsonArrays == null) {
            return;
        }

        for (String jsonText : jsonArrays) {
            PlayBackInfo playInfo = new PlayBackInfo();
            playInfo.jsonText = jsonText;
            playInfos.add(playInfo);
        }

    }

    public final String[] buildReportJsons() {

        // Slot 0 holds the common record and slot 1+i the i-th queued text, so two queued texts
        // give an array of length 3.
        String[] jsonArrays = new String[1 + playInfos.size()];
        // 回放公共信息
        String commonJson = serializeFields(commonInfoJson, PlayBackReportInfo.class);

        LogUtil.infoLog(TAG3, "回放公共信息" + ":" + commonJson);

        jsonArrays[0] = commonJson;
        for (int i = 0; i < playInfos.size(); i++) {
            // 回放播放信息
            PlayBackInfo info = playInfos.get(i);
            // The explicit class matters because serializeFields reads only that class's declared
            // fields.
            String json = info.serializeFields(info.jsonText, PlayBackInfo.class);
            LogUtil.infoLog(TAG3, "回放播放信息" + ":" + json);
            jsonArrays[1 + i] = json;
        }

        return jsonArrays;
    }

}
