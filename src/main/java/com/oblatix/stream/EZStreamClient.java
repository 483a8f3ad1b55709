/*
 * Wraps one native stream-library handle, whose kind is chosen at construction, plus an optional
 * cloud-upload session on the shared CASClient. Native events reach two held callback objects,
 * which forward them to the current EZStreamCallback. The streaming flag, set by a successful
 * startStream and cleared by stopStream or a DATA_END event, makes sure the manager hears of each
 * start and its stop once. release stops the stream, drops any upload session and destroys the
 * handle with the call that matches its kind.
 */
package com.oblatix.stream;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_CLOUDFILE_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.oblatix.jna.EZStreamSDKJNA;
import com.sun.jna.Pointer;

/**
 * One client of the stream library: a camera stream for a player, or a cloud-storage transfer.
 * Methods return 0 on success, else an error code for EZStreamClientException.convertErrorCode.
 */
public class EZStreamClient {
    /** The stream library offers no entry point for this request. */
    public static final int ERROR_NOT_SUPPORT = 3;
    /**
     * Shared JNA binding used by every client.
     */
    private static final EZStreamSDKJNA SDK = EZStreamSDKJNA.sEZStreamSDKJNA;
    public static final int ERROR_PARAMETER = 2;

    private final EZStreamClientManager manager;
    private final InitParam initParam;
    /**
     * Fixed for the client's life. Whether initParam is null records which factory made it, which
     * release relies on.
     */
    private final long handle;
    private EZStreamCallback callback;
    /**
     * -1 means no upload session is open; only values of 0 or more are stopped or destroyed.
     */
    private int uploadSession = -1;
    /**
     * True from a successful startStream until stopStream or DATA_END, whichever comes first.
     */
    private boolean streaming;

    EZStreamClient(EZStreamClientManager manager, InitParam initParam) {
        this.manager = manager;
        this.initParam = initParam;
        // Chooses the factory: a null initParam gives a cloud-storage client, and iNetSDKUserId >=
        // 0 gives a direct client. Otherwise the client is made by device serial. Because
        // iNetSDKUserId defaults to -1, an InitParam with only a serial set takes the last branch.
        this.handle = initParam == null ? SDK.ezstream_createEZCASClient(false)
                : initParam.iNetSDKUserId >= 0 ? SDK.ezstream_createDirectClient(initParam.iNetSDKUserId,
                initParam.iNetSDKChannelNumber, initParam.iStreamType)
                : SDK.ezstream_createClient(initParam.szDevSerial, initParam.iChannelNumber, initParam.iStreamType,
                initParam.iStreamSource, initParam.szClientSession);
    }

    // Held here so that the library's callbacks stay reachable while the client lives.
    private final EZStreamSDKJNA.DataCallback dataCallback = new EZStreamSDKJNA.DataCallback() {
        @Override
        public void invoke(long client, int dataType, Pointer data, int size) {
            // The end of a started stream clears the flag and notifies the manager before the
            // event is forwarded, so the listener still receives DATA_END.
            if (dataType == EZStreamCallback.DATA_END && streaming) {
                streaming = false;
                manager.onStreamStopped(EZStreamClient.this);
            }
            // Read once into a local, so a concurrent setCallback(null) or release cannot null it
            // between the check and the call.
            EZStreamCallback target = callback;
            if (target != null) {
                // Native bytes are copied into a new array of size bytes. Null data or size <= 0
                // gives a null array, while size is still passed unchanged.
                target.onDataCallBack(dataType, data == null || size <= 0 ? null : data.getByteArray(0, size), size);
            }
        }
    };

    private final EZStreamSDKJNA.MessageCallback messageCallback = new EZStreamSDKJNA.MessageCallback() {
        @Override
        public void invoke(long client, int msg, int err) {
            EZStreamCallback target = callback;
            if (target != null) {
                target.onMessageCallBack(msg, err);
            }
        }
    };

    public InitParam getInitParam() {
        return initParam;
    }

    /**
     * Stores the listener and registers both held callbacks, returning the library's result.
     */
    public int setCallback(EZStreamCallback callback) {
        this.callback = callback;
        return SDK.ezstream_setCallback(handle, dataCallback, messageCallback);
    }

    /** Opens the camera stream that initParam names: live, or a record when a start time is set. */
    public int startStream() {
        // && binds before ||, so this rejects a null initParam, or one with neither a serial nor a
        // direct user id.
        if (initParam == null || initParam.szDevSerial == null && initParam.iNetSDKUserId < 0) {
            return ERROR_PARAMETER;
        }
        // Registers the callbacks again so events arrive even if setCallback was never called.
        SDK.ezstream_setCallback(handle, dataCallback, messageCallback);
        // A null start time gives live preview; otherwise the record is played from szStartTime to
        // szStopTime.
        int ret = initParam.szStartTime == null ? SDK.ezstream_startPreview(handle)
                : SDK.ezstream_startPlayback(handle, initParam.szStartTime, initParam.szStopTime);
        // Only a success marks the client as streaming and registers it with the manager.
        if (ret == 0) {
            streaming = true;
            manager.onStreamStarted(this);
        }
        return ret;
    }

    public int stopStream() {
        // Cloud clients have no camera stream. Preview and playback are told apart as in
        // startStream, and 0 is returned whatever the library says.
        if (initParam != null) {
            if (initParam.szStartTime == null) {
                SDK.ezstream_stopPreview(handle);
            } else {
                SDK.ezstream_stopPlayback(handle);
            }
        }
        if (streaming) {
            streaming = false;
            manager.onStreamStopped(this);
        }
        return 0;
    }

    /** Opens the talk channel to the camera that initParam names. */
    public int startVoiceTalk() {
        // Needs a device serial, so a direct client with only a user id is rejected.
        if (initParam == null || initParam.szDevSerial == null) {
            return ERROR_PARAMETER;
        }
        return SDK.ezstream_startVoiceTalk(handle);
    }

    public int stopVoiceTalk() {
        return SDK.ezstream_stopVoiceTalk(handle);
    }

    public boolean isStreaming() {
        return streaming;
    }

    public int startUpload2Cloud(UploadVoiceParam param) {
        if (param == null) {
            return ERROR_PARAMETER;
        }
        // Uploads go through the CASClient singleton, not this client's handle.
        CASClient casClient = CASClient.getInstance();
        // Any earlier session is stopped and destroyed first, so a client holds at most one upload
        // session.
        if (uploadSession >= 0) {
            casClient.cloudUploadStop(uploadSession);
            casClient.destroySession(uploadSession);
        }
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
        // A negative session id skips cloudUploadStart. Either failure returns CASClient's last
        // error and leaves the id in uploadSession.
        if (uploadSession < 0 || !casClient.cloudUploadStart(uploadSession, server, file)) {
            return casClient.getLastError();
        }
        return 0;
    }

    public int inputData2Cloud(byte[] data, int length) {
        CASClient casClient = CASClient.getInstance();
        // Writes to whatever uploadSession holds, so it needs a successful startUpload2Cloud
        // first.
        return casClient.cloudInputData(uploadSession, data, length) ? 0 : casClient.getLastError();
    }

    public int stopUpload2Cloud() {
        CASClient casClient = CASClient.getInstance();
        // The stop result is taken first; the session is destroyed and reset even when stopping
        // fails.
        boolean ok = casClient.cloudUploadStop(uploadSession);
        casClient.destroySession(uploadSession);
        uploadSession = -1;
        return ok ? 0 : casClient.getLastError();
    }

    /** Fetches a cloud file; its data comes to the callback, ending with DATA_END. */
    public int startDownloadFromCloud(DownloadCloudParam param) {
        if (param == null) {
            return ERROR_PARAMETER;
        }
        // Download data arrives through dataCallback. Downloads do not set streaming, so a
        // DATA_END here only reaches the listener.
        SDK.ezstream_setCallback(handle, dataCallback, messageCallback);
        return SDK.ezstream_startDownloadFromCloud(handle, param.szServerIP, param.iServerPort, param.szClientSession,
                param.szAuthorization, param.szTicketToken, param.szFileID, param.szCamera, param.szBeginTime,
                param.szEndTime);
    }

    public int stopDownloadFromCloud() {
        return SDK.ezstream_stopDownloadFromCloud(handle);
    }

    public void release() {
        // Stopping first makes the manager drop this client from its streaming set.
        stopStream();
        if (uploadSession >= 0) {
            CASClient.getInstance().destroySession(uploadSession);
            uploadSession = -1;
        }
        // Cleared before destruction, so late native events are not forwarded.
        callback = null;
        // Uses the destroy call that matches the factory chosen in the constructor.
        if (initParam == null) {
            SDK.ezstream_destroyEZCASClient(handle);
        } else {
            SDK.ezstream_destroyClient(handle);
        }
    }
}
