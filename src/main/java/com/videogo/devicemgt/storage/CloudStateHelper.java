/*
 * Caches cloud-service info per device or per channel in shared CloudStateHolder objects, each
 * with the last info, a load state and listeners to notify. Lookups return the cached info and
 * start an async fetch when there is none and none is loading. The task marks the holder as
 * loading on the UI thread, posts the REST request in the background, then stores the result and
 * notifies the listeners. A helper instance collects one listener per device ID for a screen, and
 * registerListeners attaches them to holders keyed by device ID. It also hooks lifecycle callbacks
 * so that the listeners come off when that activity is destroyed. A bulk task fetches every cloud
 * device and fills the holders under both key forms.
 */
package com.videogo.devicemgt.storage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.GetCloudDevice;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.model.cloudmgr.GetCloudDeviceInfoReq;
import com.videogo.restful.model.cloudmgr.GetCloudDeviceInfoResp;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class CloudStateHelper {
    /**
     * The screen this helper belongs to; when it is destroyed, the helper's listeners are removed
     * from all holders.
     */
    private Activity activity;
    /**
     * One listener per device ID for this helper; entries only reach a holder through
     * registerListeners.
     */
    public Map<String, CloudStateListener> listeners;
    /**
     * Takes this helper's listeners off the holders when its screen is destroyed. Watching starts
     * with the first registerListeners, so a helper without listeners leaves nothing behind.
     */
    private final Application.ActivityLifecycleCallbacks destroyWatcher;
    /**
     * Set on the first registerListeners so the lifecycle callbacks are registered once per
     * helper.
     */
    private boolean watching;
    /**
     * Shared by all helpers: keys are either a bare device ID or "deviceID#channel", and this
     * class adds entries without removing any.
     */
    public static Map<String, CloudStateHolder> holders = new HashMap<>();
    /**
     * The last list from a bulk fetch; null until one succeeds, and left unchanged when a later
     * one fails.
     */
    public static List<CloudDeviceInfo> cloudDeviceInfos = null;

    public CloudStateHelper(Activity activity) {
        this.activity = activity;
        listeners = new HashMap<>();
        destroyWatcher = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Identity check, because the callbacks fire for every activity in the
                // application; other screens are ignored.
                if (a == CloudStateHelper.this.activity) {
                    for (CloudStateHolder holder : holders.values()) {
                        // Sweeps every holder, channel holders too, so this helper's listeners are
                        // dropped wherever they were added.
                        holder.listeners.removeAll(listeners.values());
                    }
                    // Unregistering here ends the watching, so the callbacks do not outlive the
                    // screen.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        };
    }

    /**
     * Only records the listener; it is attached to a holder on the next registerListeners call.
     */
    public final void addListener(String deviceID, CloudStateListener listener) {
        // A listener this one replaces comes off its holder, so it is not notified again.
        CloudStateListener replaced = listeners.put(deviceID, listener);
        if (replaced != null) {
            getHolder(deviceID).listeners.remove(replaced);
        }
    }

    public static CloudDeviceInfo getCloudDeviceInfo(String deviceID, int channelNo) {
        CloudStateHolder holder = getOrCreateHolder(deviceID, channelNo);
        CloudDeviceInfo info = holder.cloudDeviceInfo;
        // The state check stops a second task while one is loading. After a failed fetch the
        // holder is in state 2 with null info, so each later call starts a new fetch.
        if (info == null && holder.state != 1) {
            // The task fetches this channel and updates the channel holder checked here.
            new GetCloudDeviceInfoTask(deviceID, channelNo, holder).execute();
        }
        // The first call returns null; the fetched info arrives later through the holder's
        // listeners.
        return info;
    }

    public static CloudStateHolder getOrCreateHolder(String deviceID, int channelNo) {
        CloudStateHolder holder = holders.get(buildHolderKey(deviceID, channelNo));
        // On first use an empty holder (state 0, no info) is created and stored, so later calls
        // for the same device and channel share it.
        if (holder == null) {
            holder = new CloudStateHolder();
            holders.put(buildHolderKey(deviceID, channelNo), holder);
        }
        return holder;
    }

    public static String buildHolderKey(String deviceID, int channelNo) {
        // For example, device "D1" and channel 2 give "D1#2"; a bare ID matches this form only if
        // the ID itself contains '#'.
        return deviceID + "#" + channelNo;
    }

    public final void registerListeners() {
        if (!watching) {
            watching = true;
            // Registered on the application, because lifecycle callbacks are application-wide.
            activity.getApplication().registerActivityLifecycleCallbacks(destroyWatcher);
        }
        Set<Entry<String, CloudStateListener>> entrySet = listeners.entrySet();
        for (Entry<String, CloudStateListener> entry : entrySet) {
            // getHolder creates a missing holder, so it never returns null here. A listener already
            // on the holder is not added again.
            CloudStateHolder holder = getHolder(entry.getKey());
            CloudStateListener listener = entry.getValue();
            if (holder != null && !holder.listeners.contains(listener)) {
                holder.listeners.add(listener);
            }
        }
    }

    public final void refreshCloudState(String deviceID) {
        // Only devices this helper has a listener for are refreshed; other IDs do nothing.
        if (listeners.containsKey(deviceID)) {
            DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(deviceID);
            // A cached device with cloud support version 0 gets no request: its device-ID holder
            // moves to state 2 with null info, and listeners receive onResult(null).
            if (deviceInfoEx != null && deviceInfoEx.getSupportCloudVersion() == 0) {
                CloudStateHolder holder = getHolder(deviceID);
                holder.updateInfo(null);
            } else {
                // A device unknown to DeviceManager also takes this branch and is fetched for its
                // first added camera.
                new GetCloudDeviceInfoTask(deviceID).execute();
            }
        }
    }

    /**
     * Loads cloud info for one camera: the loading state is dispatched on the UI thread, the
     * request runs in the background, and the result is stored on the holder.
     */
    static class GetCloudDeviceInfoTask extends HikAsyncTask<Void, Void, CloudDeviceInfo> {

        private String deviceID;
        /** -1: the device's first camera. */
        private int channelNo = -1;
        private CloudStateHolder holder;

        /**
         * Leaves channelNo at -1 and holder null, so onPreExecute falls back to the bare device-ID
         * holder.
         */
        public GetCloudDeviceInfoTask(String deviceID) {
            this.deviceID = deviceID;
        }

        public GetCloudDeviceInfoTask(String deviceID, int channelNo, CloudStateHolder holder) {
            this.deviceID = deviceID;
            this.channelNo = channelNo;
            this.holder = holder;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The holder is resolved before the background work, so onPostExecute always has one
            // to update.
            if (holder == null) {
                holder = getHolder(deviceID);
            }
            // Puts the holder in state 1 and calls onLoading on its listeners; lookups then see
            // state 1 and do not start another task.
            holder.dispatchState(1);
        }

        @Override
        public CloudDeviceInfo doInBackground(Void... params) {
            return fetchCloudDeviceInfo();
        }


        @Override
        public void onPostExecute(CloudDeviceInfo info) {
            super.onPostExecute(info);
            // Only a non-null result updates the cached device's cloud service status.
            if (info != null) {
                DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(deviceID);
                if (deviceInfoEx != null) {
                    deviceInfoEx.setCloudServiceStatus(info.getStatus());
                }
            }
            // Runs for null too, so a failed fetch still ends loading with state 2 and
            // onResult(null).
            holder.updateInfo(info);
        }

        private CloudDeviceInfo fetchCloudDeviceInfo() {
            // -1 selects the camera found by device ID alone; any other value requires that exact
            // channel.
            CameraInfoEx cameraInfo = channelNo == -1 ? CameraManager.getInstance().getAddedCameraByDeviceId(deviceID)
                    : CameraManager.getInstance().getAddedCamera(deviceID, channelNo);
            // No matching added camera means no request is made and the result is null.
            if (cameraInfo != null) {
                try {
                    VideoGoNetSDK.getInstance();
                    // The request uses the found camera's own serial and channel, so for -1 the
                    // channel comes from whichever camera the lookup returned.
                    String cameraDeviceSerial = cameraInfo.getDeviceSerial();
                    int channelNumber = cameraInfo.getChannelNo();
                    GetCloudDevice gcd = new GetCloudDevice();
                    gcd.setSerial(cameraDeviceSerial);
                    gcd.setChannelNo(channelNumber);
                    GetCloudDeviceInfoReq req = new GetCloudDeviceInfoReq();
                    GetCloudDeviceInfoResp resp = new GetCloudDeviceInfoResp();
                    return (CloudDeviceInfo) RestfulUtils.postForm(req.buidParams(gcd), "/api/cloud/cloudDevice/get", resp);
                } catch (VideoGoNetSDKException e) {
                    // SDK errors are only printed; the task then reports null, just as for a
                    // missing camera.
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Fetches every cloud device in one call and spreads the results over the holders.
     */
    static class GetAllCloudDeviceInfoTask extends HikAsyncTask<Void, Void, Boolean> {

        public GetAllCloudDeviceInfoTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Stores the fetched list in the static field and returns whether the SDK call
            // succeeded.
            return fetchAllCloudDevices();
        }

        @Override
        public void onPostExecute(Boolean run) {
            super.onPostExecute(run);
            // Works from the static list, so a failed fetch leaves the previous list, or null, to
            // be processed.
            if (cloudDeviceInfos == null) {
                LogUtil.debugLog("CloudStateHelper", "null");
            } else {
                LogUtil.debugLog("CloudStateHelper", "SIZE: " + cloudDeviceInfos.size());
            }

            if (cloudDeviceInfos != null && cloudDeviceInfos.size() > 0) {
                for (CloudDeviceInfo info : cloudDeviceInfos) {
                    DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(info.getSerial());
                    if (deviceInfoEx != null) {
                        deviceInfoEx.setCloudServiceStatus(info.getStatus());
                    }
                    // Notifies the channel holder's listeners before the map entries below change.
                    CloudStateHolder holder = getOrCreateHolder(info.getSerial(), info.getChannelNo());
                    holder.updateInfo(info);
                    // Both the bare serial key and the channel key now point at this one holder,
                    // replacing any earlier bare-serial holder. With several channels of one
                    // serial, the bare key ends on the last one in the list.
                    holders.put(info.getSerial(), holder);
                    holders.put(buildHolderKey(info.getSerial(), info.getChannelNo()), holder);
                    LogUtil.debugLog("CloudStateHelper", "INFO: " + info.getSerial() + " channel: " + info.getChannelNo() + " state: " + info.getStatus());
                }
            }
        }

        private static Boolean fetchAllCloudDevices() {
            try {
                VideoGoNetSDK instance = VideoGoNetSDK.getInstance();
                cloudDeviceInfos = instance.getCloudDevices();
                return true;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static CloudStateHolder getHolder(String deviceID) {
        // Keyed by the bare device ID, separate from the channel holders unless a bulk fetch has
        // mapped both keys to one holder.
        CloudStateHolder holder = holders.get(deviceID);
        if (holder == null) {
            holder = new CloudStateHolder();
            holders.put(deviceID, holder);
        }
        return holder;
    }

    public static CloudStateHolder getHolder(String deviceID, int channelNo) {
        return getOrCreateHolder(deviceID, channelNo);
    }

    public static CloudDeviceInfo getMainCloudDeviceInfo(String deviceID) {
        // Reads the channel-1 holder; when it has no info and is not loading, a device-level task
        // is started that fetches for the device's first added camera.
        CloudStateHolder holder = getOrCreateHolder(deviceID, 1);
        CloudDeviceInfo info = holder.cloudDeviceInfo;
        if (info == null && holder.state != 1) {
            new GetCloudDeviceInfoTask(deviceID).execute();
        }
        return info;
    }

    /**
     * Per-key cloud state: the last info, the load state, the update time and the listeners to
     * notify.
     */
    public static class CloudStateHolder {
        // 0: 初始状态, 1: 加载中, 2: 已更新
        public int state = 0;

        /**
         * Millisecond time of the last update, set whether or not info was found.
         */
        public long lastUpdateTime;
        public CloudDeviceInfo cloudDeviceInfo;
        public List<CloudStateListener> listeners = new ArrayList<>();

        public void setCloudDeviceInfo(CloudDeviceInfo cloudDeviceInfo) {
            // Stores the info without changing the state or notifying listeners, unlike
            // updateInfo.
            this.cloudDeviceInfo = cloudDeviceInfo;
        }

        public final void updateInfo(CloudDeviceInfo cloudDeviceInfo) {
            lastUpdateTime = System.currentTimeMillis();
            this.cloudDeviceInfo = cloudDeviceInfo;
            // State 2 is set even for null info, and every listener then gets onResult with that
            // value.
            dispatchState(2);
        }

        /** A null result marks the device as having no cloud state (-1); others update as usual. */
        public final void setResult(CloudDeviceInfo cloudDeviceInfo) {
            if (cloudDeviceInfo == null) {
                lastUpdateTime = System.currentTimeMillis();
                this.cloudDeviceInfo = null;
                // Set directly rather than through dispatchState, so no listener is called.
                state = -1;
            } else {
                updateInfo(cloudDeviceInfo);
            }
        }

        private void dispatchState(int state) {
            // The state is stored before the loop, so a listener that reads it sees the new value;
            // values other than 1 and 2 notify nobody.
            this.state = state;
            // Listeners must not change this list from inside their callbacks, because an
            // ArrayList iterator fails on concurrent modification.
            for (CloudStateListener listener : listeners) {
                switch (state) {
                    case 1:
                        listener.onLoading();
                        break;
                    case 2:
                        listener.onResult(cloudDeviceInfo);
                        break;
                }
            }
        }
    }

    public static void fetchAllCloudDeviceInfo() {
        // Each call starts a new bulk task; calls made close together are not merged.
        new GetAllCloudDeviceInfoTask().execute();
    }

    /** Short form of {@link #buildHolderKey(String, int)}. */
    public static String getKey(String deviceID, int channelNo) {
        return buildHolderKey(deviceID, channelNo);
    }

    /** Short form of {@link #getCloudDeviceInfo(String, int)}. */
    public static CloudDeviceInfo getChannelCloudInfo(String deviceID, int channelNo) {
        return getCloudDeviceInfo(deviceID, channelNo);
    }

    /** Short form of {@link #getMainCloudDeviceInfo(String)}. */
    public static CloudDeviceInfo getDeviceCloudInfo(String deviceID) {
        return getMainCloudDeviceInfo(deviceID);
    }

    /** Short form of {@link #fetchAllCloudDeviceInfo()}. */
    public static void refreshCloudInfo() {
        fetchAllCloudDeviceInfo();
    }

    /**
     * onLoading follows dispatchState(1) and onResult follows updateInfo; onUnsupport is not
     * called in this class.
     */
    public interface CloudStateListener {
        void onLoading();

        void onResult(CloudDeviceInfo cloudDeviceInfo);

        void onUnsupport();
    }
}
