/*
 * Holds one error record named "app_error_info" that Gson writes under short keys, plus a builder
 * that fills it. The builder collects the error code, description, operation and trace ids, device
 * id and a scene, and build() copies them into a fresh record. By then the constructor has set the
 * user id from LocalInfo, and the timestamp holds the creation time. The scene supplies
 * operateType and the autoGenerateId flag. Category, IP address, network type and business id are
 * left empty here; SceneLogManager.recordError fills them before the record is sent.
 */
package com.videogo.log.scene;

import android.text.TextUtils;

import com.oblatix.ezvizlog.CommonEvent;
import com.google.gson.annotations.SerializedName;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

/**
 * 错误日志
 */

public class SceneErrorLogInfo extends CommonEvent {

    protected SceneErrorLogInfo() {
        super("app_error_info");
        userId = LocalInfo.getInstance().getUserId();
    }


    public static SceneErrorBuilder newBuilder() {
        return new SceneErrorBuilder();
    }

    /**
     * 错误类别
     */
    @SerializedName("ecat")
    public String errorCategory;
    @SerializedName("uid")
    public String userId;
    /**
     * 业务id
     */
    @SerializedName("bid")
    public String businessId;
    /**
     * 操作id
     */
    @SerializedName("oid")
    public String operateId;
    /**
     * 链路id
     */
    @SerializedName("tid")
    public String traceId;

    /**
     * 操作类型，即场景名称
     */
    @SerializedName("otype")
    public String operateType;

    @SerializedName("did")
    public String deviceId;
    /**
     * Set when the record is built, not when it is reported.
     */
    @SerializedName("ot")
    public long timestamp = System.currentTimeMillis();
    /**
     * 错误码
     */
    @SerializedName("ecode")
    public String errorCode;
    /**
     * 错误描述
     */
    @SerializedName("edesc")
    public String errorDesc;
    /**
     * 设备版本
     */
    @SerializedName("dv")
    public String deviceVersion;
    /**
     * 设备型号
     */
    @SerializedName("dm")
    public String deviceModel;

    public String deviceType;
    /**
     * ip地址
     */
    @SerializedName("ip")
    public String ipAddress;

    /**
     * 网络类型
     */
    @SerializedName("nettype")
    public int netType;

    /**
     * 是否自动生成链路id或者操作id
     */
    public transient boolean autoGenerateId;


    /**
     * The id, code and device setters chain by returning the builder; errorDesc, sceneInfo and opt
     * are public fields that callers assign directly.
     */
    public static class SceneErrorBuilder {
        private String errorCode;
        public String errorDesc;
        private String operateId;
        private String traceId;
        private String deviceId;
        public SceneInfo sceneInfo;
        /** The scene, as some screens name it. */
        public SceneInfo opt;

        public SceneErrorBuilder() {
        }

        /**
         * Stored as its decimal string, so -1 becomes "-1".
         */
        public final SceneErrorBuilder setErrorCode(int errorCode) {
            this.errorCode = String.valueOf(errorCode);
            return this;
        }

        public final SceneErrorBuilder setOperateId(String operateId) {
            this.operateId = operateId;
            return this;
        }

        public final SceneErrorBuilder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public final SceneErrorBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public final SceneErrorLogInfo build() {
            SceneErrorLogInfo sceneErrorLogInfo = new SceneErrorLogInfo();
            // A null or empty device id leaves the record's deviceId at null rather than copying
            // an empty string.
            if (!TextUtils.isEmpty(deviceId)) {
                sceneErrorLogInfo.deviceId = deviceId;
            }
            sceneErrorLogInfo.operateId = operateId;
            sceneErrorLogInfo.traceId = traceId;
            sceneErrorLogInfo.errorCode = errorCode;
            sceneErrorLogInfo.errorDesc = errorDesc;
            // sceneInfo wins when both scene fields are set. With neither set, operateType stays
            // null and SceneLogManager.recordError drops the record.
            SceneInfo scene = sceneInfo != null ? sceneInfo : opt;
            if (scene != null) {
                sceneErrorLogInfo.operateType = scene.getSceneName();
                sceneErrorLogInfo.autoGenerateId = scene.isAutoGenerateId();
            }
            LogUtil.verboseLog("SceneErrorLogInfo", sceneErrorLogInfo.toString());

            return sceneErrorLogInfo;
        }
    }

    /**
     * Covers only the category, ids, scene name, code and description; device, user and network
     * fields are left out.
     */
    @Override
    public String toString() {
        return "ErrorLog:" +
                "errorCategory=" + errorCategory +
                "&operateId=" + operateId +
                "&traceId=" + traceId +
                "&operateType=" + operateType +
                "&errorCode=" + errorCode +
                "&errorDesc=" + errorDesc;
    }
}
