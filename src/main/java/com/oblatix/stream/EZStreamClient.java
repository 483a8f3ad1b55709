package com.oblatix.stream;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_CLOUDFILE_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.oblatix.jna.EZStreamSDKJNA;

/**
 * One client of the stream library: a camera stream for a player, or a cloud-storage transfer.
 * Methods return 0 on success, else an error code for EZStreamClientException.convertErrorCode.
 */
public class EZStreamClient {
    /** The stream library offers no entry point for this request. */
    public static final int ERROR_NOT_SUPPORT = 3;
    public static final int ERROR_PARAMETER = 2;

    private final EZStreamClientManager manager;
    private final InitParam initParam;
    private final long handle;
    private EZStreamCallback callback;
    private int uploadSession = -1;
    private boolean streaming;

    EZStreamClient(EZStreamClientManager manager, InitParam initParam) {
        this.manager = manager;
        this.initParam = initParam;
        this.handle = EZStreamSDKJNA.sEZStreamSDKJNA.ezstream_createEZCASClient(false);
    }

    public InitParam getInitParam() {
        return initParam;
    }

    public int setCallback(EZStreamCallback callback) {
        this.callback = callback;
        return 0;
    }

    /** Opens the camera stream that initParam names: live, or a record when a start time is set. */
    public int startStream() {
        if (initParam == null || initParam.szDevSerial == null) {
            return ERROR_PARAMETER;
        }
        // The stream library's interface holds no stream entry point, so no camera stream opens.
        return ERROR_NOT_SUPPORT;
    }

    public int stopStream() {
        if (streaming) {
            streaming = false;
            manager.onStreamStopped(this);
        }
        return 0;
    }

    /** Opens the talk channel to the camera that initParam names. */
    public int startVoiceTalk() {
        if (initParam == null || initParam.szDevSerial == null) {
            return ERROR_PARAMETER;
        }
        // The stream library's interface holds no talk entry point.
        return ERROR_NOT_SUPPORT;
    }

    public int stopVoiceTalk() {
        return 0;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public int startUpload2Cloud(UploadVoiceParam param) {
        if (param == null) {
            return ERROR_PARAMETER;
        }
        CASClient casClient = CASClient.getInstance();
        uploadSession = casClient.createSession(null);
        ST_SERVER_INFO server = new ST_SERVER_INFO();
        server.szServerIP = param.szServerIP;
        server.nServerPort = param.iServerPort;
        ST_CLOUDFILE_INFO file = new ST_CLOUDFILE_INFO();
        file.szAuthorization = param.szAuthorization;
        file.szClientSession = param.szClientSession;
        file.szFileID = param.szFileID;
        file.szFileName = param.szFileName;
        file.szTimestamp = param.szTimestamp;
        file.iFileType = param.iFileType;
        file.iFrontType = param.iFrontType;
        if (uploadSession < 0 || !casClient.cloudUploadStart(uploadSession, server, file)) {
            return casClient.getLastError();
        }
        return 0;
    }

    public int inputData2Cloud(byte[] data, int length) {
        CASClient casClient = CASClient.getInstance();
        return casClient.cloudInputData(uploadSession, data, length) ? 0 : casClient.getLastError();
    }

    public int stopUpload2Cloud() {
        CASClient casClient = CASClient.getInstance();
        boolean ok = casClient.cloudUploadStop(uploadSession);
        casClient.destroySession(uploadSession);
        uploadSession = -1;
        return ok ? 0 : casClient.getLastError();
    }

    /** Fetches a cloud file; its data comes to the callback, ending with DATA_END. */
    public int startDownloadFromCloud(DownloadCloudParam param) {
        if (param == null || param.szFileID == null) {
            return ERROR_PARAMETER;
        }
        // No cloud download entry point exists in the stream library.
        return ERROR_NOT_SUPPORT;
    }

    public int stopDownloadFromCloud() {
        return 0;
    }

    public void release() {
        stopStream();
        if (uploadSession >= 0) {
            CASClient.getInstance().destroySession(uploadSession);
            uploadSession = -1;
        }
        callback = null;
        EZStreamSDKJNA.sEZStreamSDKJNA.ezstream_destroyEZCASClient(handle);
    }
}
