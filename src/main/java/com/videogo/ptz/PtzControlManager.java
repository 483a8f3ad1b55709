/*
 * Sends pan-tilt-zoom commands to a bound camera and records a report event for each one. In mode
 * 2 commands go through the LAN controller. Otherwise each command goes over HTTP, and when
 * release() has created a P2P CAS client handle, it is also sent in parallel through the stream
 * SDK's P2P transfer, with the caller blocking up to three seconds for the first conclusive
 * answer. bindDevice must run before any command. reset closes the manager, destroys the CAS
 * client once no P2P task is running and, in mode 0, logs every collected event. setAdditionalInfo
 * later adds player delay data to events, keyed by request uuid.
 */
package com.videogo.ptz;

import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.jna.EZStreamSDKJNA;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.player.PlayerDeviceController;
import com.videogo.pre.http.bean.user.UserInfo;
import com.videogo.pre.model.v3.device.DeviceSecretKeyInfo;
import com.videogo.pre.model.v3.device.P2PServerInfo;
import com.videogo.realplay.RealPlayerAdditionalInfo;
import com.videogo.report.ptz.PtzControlEvent;
import com.videogo.report.ptz.PtzP2pEvent;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class PtzControlManager implements IPtzControlManager {
    /**
     * Transport mode: 2 routes commands to the LAN controller, and 0 enables P2P setup in
     * release() and event logging in reset(). Other values use HTTP only, because the handle is
     * never created for them.
     */
    private int mode;
    private Handler handler;
    private PlayerDeviceController playerController;
    private ThreadManager.ThreadPoolProxy commandPool;
    private ThreadManager.ThreadPoolProxy p2pCommandPool;

    /**
     * Together with lastCmd, remembers the previous command (here) and action (in lastCmd) so that
     * an identical repeat is skipped; -1 means nothing has been sent yet.
     */
    private int lastAction = -1;
    private int lastCmd = -1;
    private String userId;
    private int clientType;
    /**
     * Holds a request's lock only while sendPtzCommand is waiting on it. Tasks store into
     * resultMap only while the key is present, so answers that arrive after the wait has ended are
     * dropped.
     */
    private Map<String, Object> pendingLocks;
    /**
     * Result per request uuid, written by the HTTP and P2P tasks and removed by the waiting
     * caller.
     */
    private Map<String, PtzControlResult> resultMap;

    private DeviceInfoEx deviceInfo;
    private CameraInfoEx cameraInfo;
    private String serverGroup;
    /**
     * Stays -1 until release() creates a CAS client; while it is -1, every command takes the plain
     * HTTP path.
     */
    private long ezCasClientHandle;
    private EZStreamSDKJNA streamSdk;
    private DeviceSecretKeyInfo secretKeyInfo;
    private Gson gson;

    private Map<String, PtzControlEvent> eventMap;
    private volatile boolean closed;
    /**
     * Set once any additional player info arrives; reset() turns it into errorCode 1 rather than 0
     * on each logged event.
     */
    private boolean realPlayInfoReceived;
    /**
     * Number of unfinished P2P tasks, guarded by this. The handle is destroyed only when this
     * count is zero and the manager is closed, by whichever of reset() or the last task gets
     * there.
     */
    private int p2pTasksRunning;

    public PtzControlManager(int mode, String userId) {
        this.ezCasClientHandle = -1;
        this.serverGroup = null;
        this.gson = null;
        this.clientType = -1;
        this.realPlayInfoReceived = false;
        this.closed = false;
        this.mode = mode;
        this.userId = userId;
        this.playerController = PlayerDeviceController.getInstance();
        this.commandPool = ThreadManager.getPool("PTZ_COMMAND_POOL");
        this.p2pCommandPool = ThreadManager.getPool("PTZ_P2P_COMMAND_POOL");
        this.resultMap = new ConcurrentHashMap();
        this.pendingLocks = new ConcurrentHashMap();
        this.eventMap = new ArrayMap();
    }

    /**
     * Payload of the P2P request, serialized by Gson under the annotated keys.
     */
    class P2pPtzContent {
        @SerializedName("channel")
        public int channel;
        @SerializedName("cmd")
        public int cmd;
        @SerializedName("action")
        public int action;
        @SerializedName("speed")
        public int speed;
        @SerializedName("uuid")
        public String uuid;

        public P2pPtzContent(int channelNo, int cmd, int action, int speed, String uuid) {
            this.channel = channelNo;
            this.cmd = cmd;
            this.action = action;
            this.speed = speed;
            this.uuid = uuid;
        }
    }

    /**
     * Envelope sent as JSON through the P2P transfer. commandId is fixed, and content carries the
     * channel, command, action, speed and uuid.
     */
    class P2pPtzRequest {
        @SerializedName("commandId")
        public int commandId;
        @SerializedName("content")
        public PtzControlManager.P2pPtzContent content;

        public P2pPtzRequest(int channelNo, int cmd, int action, int speed, String uuid) {
            this.commandId = 33281;
            this.content = new PtzControlManager.P2pPtzContent(channelNo, cmd, action, speed, uuid);
        }
    }

    @Override
    public final void bindDevice(CameraInfoEx cameraInfoEx, DeviceInfoEx deviceInfoEx) {
        this.deviceInfo = deviceInfoEx;
        this.cameraInfo = cameraInfoEx;
    }

    @Override
    public final void setHandler(Handler mHandler) {
        this.handler = mHandler;
    }

    /**
     * In mode 0, and when the device supports PTZ over P2P v3, prepares the P2P path rather than
     * freeing anything. It resolves the device's P2P servers, stores the secret key, Gson and the
     * SDK instance, then creates the CAS client handle. Any exception, such as a host that cannot
     * be resolved, is printed and leaves the handle at -1.
     */
    @Override
    public final void release() {
        if (this.mode != 0) {
            return;
        }

        try {
            if (this.deviceInfo.getSupportPtzcmdViaP2pv3() != 1) {
                return;
            }

            final List p2paddrs = this.deviceInfo.getP2PServerInfos();
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < p2paddrs.size(); ++i) {
                P2PServerInfo server = (P2PServerInfo) p2paddrs.get(i);
                String s = server.getIp();
                if (!Utils.isIpAddress(server.getIp())) {
                    s = InetAddress.getByName(server.getIp()).getHostAddress();
                }
                if (i > 0) {
                    sb.append(";").append(s).append(":").append(server.getPort());
                } else {
                    sb.append(s).append(":").append(server.getPort());
                }
            }

            this.serverGroup = sb.toString();
            this.secretKeyInfo = this.deviceInfo.getDeviceSecretKeyInfo();
            this.gson = new Gson();
            this.streamSdk = EZStreamSDKJNA.sEZStreamSDKJNA;

            // The handle is created only when every P2P input is present, so a null key or an
            // empty server list keeps commands on HTTP only.
            if (!TextUtils.isEmpty(serverGroup) && secretKeyInfo != null && gson != null && streamSdk != null) {
                this.ezCasClientHandle = streamSdk.ezstream_createEZCASClient(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs at most once. When the last action sent was 10, it first sends command 0 with action 11
     * at speed 5, then marks the manager closed so that later commands return 400002.
     */
    @Override
    public final void reset() {
        if (closed) return;
        if (lastCmd == 10) {
            sendPtzCommand(0, 5, 11, null);
        }

        synchronized (this) {
            closed = true;
            // If P2P tasks are still running, the last of them destroys the handle instead, so a
            // transfer in progress never finds it freed.
            if (ezCasClientHandle != -1 && p2pTasksRunning == 0) {
                streamSdk.ezstream_destroyEZCASClient(ezCasClientHandle);
            }
        }

        if (mode != 0) return;

        Set keySet = eventMap.keySet();
        // Each recorded event is logged once here, flagged 1 if setAdditionalInfo ever ran and 0
        // otherwise.
        for (Object key : keySet) {
            PtzControlEvent event = eventMap.get(key);
            event.errorCode = realPlayInfoReceived ? 1 : 0;
            OblatixLog.log(event);
        }
    }

    /**
     * Sends one command and returns its result code. It returns 0 when the command and action
     * repeat the previous ones, and 400002 when the manager is closed or no device is bound.
     * Otherwise it returns the LAN result in mode 2, or else the HTTP result or the raced HTTP/P2P
     * result.
     */
    @Override
    public final int sendPtzCommand(final int command, final int speed, final int action, String uuid) {
        if (command == lastAction && action == lastCmd) return 0;
        if (closed || deviceInfo == null || cameraInfo == null) return 400002;
        LogUtil.debug("PtzControlManager", "ptz command start  " + mode + "   " + command + "  " + action);

        lastCmd = action;
        lastAction = command;

        if (mode == 2) {
            return playerController.ptzControlLan(deviceInfo, cameraInfo, command, action, speed);
        }

        // With no caller uuid, one is generated: a random UUID without hyphens is 32 hex
        // characters, so the cut to 32 keeps it whole. The same id tags the HTTP request, the P2P
        // content and the event.
        if (TextUtils.isEmpty(uuid)) {
            String tmpuuid = UUID.randomUUID().toString();
            if (tmpuuid != null) {
                uuid = tmpuuid.replace("-", "");
                if (uuid.length() > 32) {
                    uuid = uuid.substring(0, 32);
                }
            } else {
                uuid = "" + System.currentTimeMillis();
            }
        }

        final PtzControlEvent event = new PtzControlEvent(uuid, command, action, speed, deviceInfo.getDeviceID(), clientType, userId);

        PtzControlResult result;

        event.timeStamp0 = System.currentTimeMillis();

        // Race path: HTTP and P2P run on separate pools while this thread waits on lock. Each task
        // wakes the caller when its own answer is conclusive (success, or a code in 380450–380464
        // or 380515–380518) or when the other task has already stored a result, so the second
        // arrival always wakes it.
        if (!TextUtils.isEmpty(uuid) && ezCasClientHandle != -1) {
            final AtomicBoolean lock = new AtomicBoolean();
            final String requestId = uuid;
            pendingLocks.put(requestId, lock);
            synchronized (this) {
                // Counted before the task is queued, so reset() cannot destroy the handle between
                // queuing and the transfer.
                p2pTasksRunning++;
            }

            // 1. 走 HTTP
            commandPool.execute(new Runnable() {
                public void run() {
                    LogUtil.debug("PtzControlManager", "ptz http start");
                    PtzControlResult result = PlayerDeviceController.ptzControl(cameraInfo, command, action, speed, requestId);
                    LogUtil.debug("PtzControlManager", "ptz http resultCode " + result);

                    PtzControlResult p2pResult = resultMap.get(requestId);
                    boolean notify = p2pResult != null;
                    if (!notify) {
                        notify = result.resultCode == 0;
                    }
                    if (!notify) {
                        notify = result.resultCode >= 380450 && result.resultCode <= 380464;
                    }
                    if (!notify) {
                        notify = result.resultCode >= 380515 && result.resultCode <= 380518;
                    }

                    // Both tasks write under the same key. The later writer's result is the one
                    // returned, except that a P2P failure does not replace a stored result.
                    synchronized (lock) {
                        if (pendingLocks.containsKey(requestId)) {
                            resultMap.put(requestId, result);
                        }
                        if (notify) {
                            lock.set(true);
                            lock.notify();
                        }
                    }

                    // endTime marks when HTTP finished; setAdditionalInfo copies it into
                    // timeStamp1 for pipe types other than 2.
                    event.endTime = System.currentTimeMillis();
                }
            });
            // 2. 走 P2PServer
            p2pCommandPool.execute(new Runnable() {
                public void run() {
                    LogUtil.debug("PtzControlManager", "ptz p2p start");
                    int resultCode = -1;
                    try {
                        PtzP2pEvent p2pEvent = new PtzP2pEvent(requestId, command, action, speed, deviceInfo.getDeviceID(), clientType);
                        p2pEvent.timeStamp0 = System.currentTimeMillis();

                        EZStreamSDKJNA.EZ_P2PTRANSREQ_INFO.ByReference byReference = new EZStreamSDKJNA.EZ_P2PTRANSREQ_INFO.ByReference();
                        byte[] bytes = deviceInfo.getDeviceID().getBytes();
                        // Fields are filled by copying bytes into the native struct's fixed
                        // arrays; the secret key is cut to its first 32 bytes.
                        System.arraycopy(bytes, 0, byReference.szDevSerial, 0, bytes.length);
                        bytes = secretKeyInfo.getSecretKey().getBytes();
                        if (bytes.length > 32) {
                            byte[] bytes2 = new byte[32];
                            System.arraycopy(bytes, 0, bytes2, 0, 32);
                            bytes = bytes2;
                        }
                        System.arraycopy(bytes, 0, byReference.szP2PLinkKey, 0, bytes.length);
                        byReference.usP2PKeyVer = Integer.valueOf(secretKeyInfo.getVersion());

                        UserInfo userInfo = (UserInfo) GlobalVariable.USER_INFO_V3.get();
                        bytes = null;
                        if (userInfo != null) {
                            bytes = userInfo.getUserId().getBytes();
                        }
                        System.arraycopy(bytes, 0, byReference.szUserId, 0, bytes.length);
                        byReference.iDevChannel = cameraInfo.getChannelNo();

                        // Action 10 is sent as 0 and any other action as 1 in the P2P content.
                        P2pPtzRequest ptzRequest = new P2pPtzRequest(cameraInfo.getChannelNo(), command, (action == 10 ? 0 : 1), speed, requestId);
                        bytes = gson.toJson(ptzRequest).getBytes();
                        System.arraycopy(bytes, 0, byReference.szContent, 0, bytes.length);
                        byReference.iContentLen = bytes.length;
                        if (serverGroup != null) {
                            bytes = serverGroup.getBytes();
                            System.arraycopy(bytes, 0, byReference.szServerGroup, 0, bytes.length);
                        }
                        // write() copies the Java fields into native memory before the call, and
                        // read() below copies the response back.
                        byReference.write();

                        EZStreamSDKJNA.EZ_P2PTRANSRSP_INFO.ByReference byReference2 = new EZStreamSDKJNA.EZ_P2PTRANSRSP_INFO.ByReference();
                        int transferResult = streamSdk.ezstream_transferViaP2P(ezCasClientHandle, byReference, byReference2);
                        LogUtil.debug("PtzControlManager", "ptz p2p resultCode " + transferResult);
                        byReference2.read();

                        String resultString = new String(byReference2.szContent, 0, byReference2.iContentLen);
                        if (!TextUtils.isEmpty(resultString) && transferResult == 0) {
                            JSONObject resultJson = new JSONObject(resultString);
                            int statusCode = resultJson.optInt("resultCode");
                            // Maps the device status into this class's code space. Values above
                            // 1310734 give low byte + 380500, values from 1310720 to 1310734 give
                            // low byte + 380450 (exactly 380450–380464), and anything else gives
                            // 380001. E.g. 1310721 gives 1 + 450 + 380000 = 380451, and 1310736
                            // (low byte 16) gives 380516.
                            if (statusCode != 0) {
                                if (statusCode > 1310734) {
                                    resultCode = (statusCode & 0xff) + 500 + 380000;
                                } else if (statusCode >= 1310720) {
                                    resultCode = (statusCode & 0xff) + 450 + 380000;
                                } else {
                                    resultCode = 380001;
                                }
                            } else {
                                resultCode = 0;
                            }
                            p2pEvent.result = resultCode;
                        } else {
                            // On a failed transfer or an empty reply, only the event records the
                            // SDK code; resultCode stays -1.
                            p2pEvent.result = transferResult;
                        }

                        p2pEvent.timeStamp1 = System.currentTimeMillis();
                        OblatixLog.log(p2pEvent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached even after an exception above, so the count always drops and a
                    // closed manager's handle is freed by the last task.
                    synchronized (PtzControlManager.this) {
                        if (--p2pTasksRunning == 0 && closed) {
                            streamSdk.ezstream_destroyEZCASClient(ezCasClientHandle);
                        }
                    }

                    PtzControlResult httpResult = resultMap.get(requestId);
                    boolean notify = httpResult != null;
                    if (!notify) {
                        notify = resultCode == 0;
                    }
                    if (!notify) {
                        notify = resultCode >= 380450 && resultCode <= 380464;
                    }
                    if (!notify) {
                        notify = resultCode >= 380515 && resultCode <= 380518;
                    }
                    PtzControlResult p2pResult = new PtzControlResult(resultCode);
                    synchronized (lock) {
                        if (pendingLocks.containsKey(requestId) && (resultMap.get(requestId) == null || resultCode == 0)) {
                            resultMap.put(requestId, p2pResult);
                        }
                        if (notify) {
                            lock.set(true);
                            lock.notify();
                        }
                    }

                    // startTime marks when P2P finished; setAdditionalInfo uses it when the reply
                    // came over pipe type 2.
                    event.startTime = System.currentTimeMillis();
                }
            });

            // Waits at most 3000 ms unless a task has already signalled. Removing the key under
            // the lock stops any later task from storing a result.
            synchronized (lock) {
                try {
                    if (!lock.get()) {
                        lock.wait(3000l);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pendingLocks.remove(requestId);
            }

            // If neither task stored a result in time, a default result with all fields 0 is used,
            // so the method returns 0.
            result = resultMap.remove(uuid);
            if (result == null) result = new PtzControlResult();
        } else {
            result = PlayerDeviceController.ptzControl(cameraInfo, command, action, speed, uuid);
            event.endTime = System.currentTimeMillis();
        }
        LogUtil.debug("PtzControlManager", "ptz command finish " + result);
        // Copies the result fields into the event and keeps the event under its uuid so
        // setAdditionalInfo can find it; a statusCode of 0 is recorded as "200".
        event.crcCode = result.resultCode;
        event.resultCode = result.httpCode;
        event.brcCode = result.statusCode == 0 ? "200" : "" + result.statusCode;
        event.timeStamp1 = System.currentTimeMillis();
        eventMap.put(uuid, event);

        return result.resultCode;
    }

    @Override
    public final void setSpeed(int clientType) {
        this.clientType = clientType;
    }

    @Override
    public final void setAdditionalInfo(RealPlayerAdditionalInfo additionalInfo) {
        if (closed) return;
        realPlayInfoReceived = true;

        PtzControlEvent ptzControlEvent = eventMap.get(additionalInfo.uuid);

        if (ptzControlEvent != null && ptzControlEvent.timeStamp2 == 0L) {
            ptzControlEvent.delayCostTime1 = additionalInfo.delayCostTime1;
            ptzControlEvent.delayCostTime2 = additionalInfo.delayCostTime2;
            ptzControlEvent.timeStamp2 = System.currentTimeMillis();

            if (additionalInfo.pipeType == 2) {
                ptzControlEvent.pipeType = 2;
                ptzControlEvent.timeStamp1 = ptzControlEvent.startTime;
            } else {
                ptzControlEvent.pipeType = 1;
                ptzControlEvent.timeStamp1 = ptzControlEvent.endTime;
            }
        }
    }
}
