/*
 * Reports scene operation and error records through OblatixLog. Each record is stamped with this
 * manager's session id, a random 32-character hex string made at construction, and operation and
 * trace ids are reused per scene name. recordOperation assigns ids when a record asks for
 * auto-generation and caches the final ids by operateType. recordError borrows those cached ids,
 * logs a matching FAIL operation record through recordOperation, then completes the error record
 * and sends it on the LOG_REPORT_SERVICE pool. Both methods synchronize on the manager, but the
 * error's network fields are filled after the lock is released.
 */
package com.videogo.log.scene;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.main.AppManager;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 场景日志管理
 */

public class SceneLogManager {
    /**
     * 业务id，创建时生成
     */
    public String sessionId;
    /**
     * 业务类型
     */
    String businessType = "";
    private List<SceneOperationLogInfo> pendingOperationLogs = new CopyOnWriteArrayList<>();
    /**
     * Latest operation id per operateType. It is touched only inside the two synchronized methods,
     * because ArrayMap is not thread-safe.
     */
    private Map<String, String> operateIdCache = new ArrayMap<>();
    /**
     * Latest trace id per operateType. Only recordError reads it, to tie an error to the most
     * recent trace of the same scene.
     */
    private Map<String, String> traceIdCache = new ArrayMap<>();
    private ThreadManager.ThreadPoolProxy reportExecutor;

    public SceneLogManager() {
        sessionId = generateUuid();
        reportExecutor = ThreadManager.getThreadPool("LOG_REPORT_SERVICE");
    }

    /**
     * Records with no operateType are dropped without logging. Scenes are logged from the main thread and from
     * background steps (the AP config's login and Wi-Fi steps), so the id caches take one record at a time.
     */
    public final synchronized void recordOperation(SceneOperationLogInfo info) {
        if (info == null || info.operateType == null) {
            return;
        }
        LogUtil.infoLog("SCENE_LOG_TAG", info.toString());
        // 自动生成id且id为空时，生成或复用随机id

        if (info.autoGenerateId && info.operateId == null) {
            // The first auto record for a scene gets a fresh id. A later START or COMMAND record
            // opens a new id, and any other status reuses the cached one. For example, START gives
            // a1, SUCCESS then reuses a1, and the next START gives b2.
            if (operateIdCache.get(info.operateType) == null) {
                info.operateId = generateUuid();
                operateIdCache.put(info.operateType, info.operateId);
            } else if (TextUtils.equals(info.operateStatus, SceneOperate.START.operate) || TextUtils.equals(info.operateStatus, SceneOperate.COMMAND.operate)) {
                info.operateId = generateUuid();
                operateIdCache.put(info.operateType, info.operateId);
            } else {
                info.operateId = operateIdCache.get(info.operateType);
            }
        } else {
            // Explicit ids overwrite the cache, and so does null when autoGenerateId is false. A
            // cached null makes the next auto record for that scene start a fresh id.
            operateIdCache.put(info.operateType, info.operateId);
        }

        // Operation records never reuse a trace id: every auto record without one gets a fresh id,
        // and the cache only serves recordError.
        if (info.autoGenerateId && info.traceId == null) {
            info.traceId = generateUuid();
            traceIdCache.put(info.operateType, info.traceId);

        } else {
            traceIdCache.put(info.operateType, info.traceId);
        }

        // businessType is package-visible and starts as an empty string.
        info.businessId = sessionId;
        info.businessType = businessType;
        OblatixLog.log(info);
    }

    public final synchronized void recordError(final SceneErrorLogInfo errorInfo) {
        if (errorInfo == null || errorInfo.operateType == null) {
            return;
        }
        // Unlike recordOperation, an error never opens a new cached id. It takes the scene's
        // cached operation id, or else a fresh id that is not stored.
        if (errorInfo.autoGenerateId && errorInfo.operateId == null) {
            if (operateIdCache.get(errorInfo.operateType) != null) {
                errorInfo.operateId = operateIdCache.get(errorInfo.operateType);
            } else {
                errorInfo.operateId = generateUuid();
            }
        }

        if (errorInfo.autoGenerateId && errorInfo.traceId == null) {
            if (traceIdCache.get(errorInfo.operateType) != null) {
                errorInfo.traceId = traceIdCache.get(errorInfo.operateType);
            } else {
                errorInfo.traceId = generateUuid();
            }
        }
        LogUtil.infoLog("SCENE_LOG_TAG", errorInfo.toString());

        // Mirrors the error as a FAIL operation record with the same ids and device fields.
        // recordOperation re-enters the same lock, and because autoGenerateId is false here, it
        // caches these ids as the scene's latest.
        SceneOperationLogInfo sceneOperationLogInfo = new SceneOperationLogInfo();
        sceneOperationLogInfo.operateId = errorInfo.operateId;
        sceneOperationLogInfo.traceId = errorInfo.traceId;
        sceneOperationLogInfo.operateStatus = SceneOperate.FAIL.operate;
        // 场景名称
        sceneOperationLogInfo.operateType = errorInfo.operateType;
        sceneOperationLogInfo.deviceId = errorInfo.deviceId;
        sceneOperationLogInfo.deviceModel = errorInfo.deviceModel;
        sceneOperationLogInfo.deviceVersion = errorInfo.deviceVersion;
        //记录失败status
        recordOperation(sceneOperationLogInfo);
        // The IP and network lookups run on the report pool, so errorInfo is still being written
        // after recordError returns.
        reportExecutor.execute(new Runnable() {
            @Override
            public void run() {
                errorInfo.ipAddress = AppManager.getInstance().getNetIP();
                // 错误类型 即业务类型
                errorInfo.errorCategory = businessType;
                // Maps the network state to a code: 13→1, 12→2, 11→3, 10→4, and 5 when no network
                // is available. Any other state leaves netType at 0.
                int i = Utils.getNetworkState();
                if (Utils.isNetworkAvailable(LocalInfo.getInstance().context)) {
                    if (i == 13) {
                        errorInfo.netType = 1;
                    } else if (i == 12) {
                        errorInfo.netType = 2;
                    } else if (i == 11) {
                        errorInfo.netType = 3;
                    } else if (i == 10) {
                        errorInfo.netType = 4;
                    }
                } else {
                    errorInfo.netType = 5;
                }

                errorInfo.businessId = sessionId;


                OblatixLog.log(errorInfo);

            }

        });
    }

    /**
     * A UUID string has 36 characters including four hyphens. Removing the hyphens leaves exactly
     * 32 hex characters, so the substring cut never shortens it.
     */
    private static String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        if (uuid != null) {
            uuid = uuid.replace("-", "");
            if (uuid.length() > 32) {
                uuid = uuid.substring(0, 32);
            }
        }
        return uuid;
    }
}
