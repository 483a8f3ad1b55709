/*
 * Holds one scene operation record named "app_operation_info" that Gson writes under short keys,
 * plus a builder that fills it. The constructor takes the user id from LocalInfo, and the
 * timestamp holds the creation time. build() copies the builder's ids, status, description and
 * extra text, together with the chosen scene's name and auto-id flag, into a fresh record.
 * Business id and type are left empty here; SceneLogManager.recordOperation sets them and fills
 * null ids when autoGenerateId is true.
 */
package com.videogo.log.scene;

import com.oblatix.ezvizlog.CommonEvent;
import com.google.gson.annotations.SerializedName;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

/**
 * 业务类日志
 */

public class SceneOperationLogInfo extends CommonEvent {

    /**
     * Protected, so records come either from the builder or from code in this package, such as
     * SceneLogManager.recordError.
     */
    protected SceneOperationLogInfo() {
        super("app_operation_info");
        userId = LocalInfo.getInstance().getUserId();
    }

    public static SceneOperationBuilder newBuilder() {
        return new SceneOperationBuilder();
    }

    /**
     * 业务类型
     */
    @SerializedName("btype")
    public String businessType;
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
    @SerializedName("uid")
    public String userId;
    /**
     * 操作状态
     */
    @SerializedName("ostatus")
    public String operateStatus;
    @SerializedName("did")
    public String deviceId;
    /**
     * Set when the record is built, not when it is reported.
     */
    @SerializedName("ot")
    public long timestamp = System.currentTimeMillis();
    /**
     * 操作描述
     */
    @SerializedName("odesc")
    public String operateDesc;
    /**
     * 操作扩展字段
     */
    @SerializedName("oextra")
    public String operateExtra;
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
     * 是否自动生成链路id或者操作id
     */
    public transient boolean autoGenerateId;

    /**
     * The id and status setters chain by returning the builder. operateDesc, operateExtra and the
     * three scene fields are public fields that callers assign directly.
     */
    public static class SceneOperationBuilder {
        private String traceId;
        private String operateId;
        public SceneInfo sceneInfo;
        /** The scene, as some screens name it. */
        public SceneInfo opt;
        public SceneInfo operation;
        public String operateDesc;
        private String operateStatus;
        public String operateExtra;

        public SceneOperationBuilder() {
        }

        public SceneOperationBuilder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public SceneOperationBuilder setOperateId(String operateId) {
            this.operateId = operateId;
            return this;
        }

        public SceneOperationBuilder setOperateStatus(String operateStatus) {
            this.operateStatus = operateStatus;
            return this;
        }


        public final SceneOperationLogInfo build() {
            SceneOperationLogInfo sceneOperationLogInfo = new SceneOperationLogInfo();
            sceneOperationLogInfo.traceId = traceId;
            sceneOperationLogInfo.operateId = operateId;
            // Precedence is sceneInfo, then opt, then operation. With none set, operateType stays
            // null and recordOperation drops the record.
            SceneInfo scene = sceneInfo != null ? sceneInfo : opt != null ? opt : operation;
            if (scene != null) {
                sceneOperationLogInfo.operateType = scene.getSceneName();
                // Without a scene the flag stays false, so recordOperation caches whatever ids
                // were given, including null.
                sceneOperationLogInfo.autoGenerateId = scene.isAutoGenerateId();
            }
            sceneOperationLogInfo.operateStatus = operateStatus;
            sceneOperationLogInfo.operateExtra = operateExtra;
            sceneOperationLogInfo.operateDesc = operateDesc;

            LogUtil.verboseLog("SceneOperationLogInfo", sceneOperationLogInfo.toString());
            return sceneOperationLogInfo;
        }
    }

    /**
     * Covers the ids, scene name, status, extra and description; user, device and time fields are
     * left out.
     */
    @Override
    public String toString() {
        return "OperateionLog:" +
                "operateId=" + operateId +
                "&traceId=" + traceId +
                "&operateType=" + operateType +
                "&operateStatus=" + operateStatus +
                "&extra=" + operateExtra +
                "&desc=" + operateDesc;
    }
}
