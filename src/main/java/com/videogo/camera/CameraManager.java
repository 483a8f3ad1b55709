/*
 * Keeps one process-wide cache of camera channels and camera groups, reached through getInstance.
 * Each read takes the list's own monitor and hands back a new list or a single element. Writes go
 * through addCamera, the delete methods and clearCameraList under the same monitor. A camera is
 * keyed by its device serial, compared without regard to case, plus its channel number, and many
 * differently named methods forward to one lookup. Returned lists are new ArrayLists that hold the
 * same CameraInfoEx objects as the cache, so setting a field on one changes what every caller
 * sees.
 */
package com.videogo.camera;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像机管理类: 当前用户的摄像机(设备通道)列表, 所有界面共用
 */
public class CameraManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CameraManager mCameraManager;

    /** 摄像机列表, 读写都持有它自己的锁 */
    private final List<CameraInfoEx> mCameraList = new ArrayList<CameraInfoEx>();

    /** 摄像机分组缓存, 读写都持有它自己的锁 */
    public final List<CameraGroupEx> cameraGroupCache = new ArrayList<CameraGroupEx>();

    private CameraManager() {
    }

    /**
     * Synchronized on the class, so two threads calling at once still get one instance.
     */
    public static synchronized CameraManager getInstance() {
        if (mCameraManager == null) {
            mCameraManager = new CameraManager();
        }
        return mCameraManager;
    }

    /**
     * 返回摄像机列表的副本, 调用者可以修改它而不影响缓存
     */
    public List<CameraInfoEx> getCameraList() {
        // The lock stops a writer from changing the list while the copy is made. Only the list is
        // copied; its elements are the cached objects.
        synchronized (mCameraList) {
            return new ArrayList<CameraInfoEx>(mCameraList);
        }
    }

    public List<CameraInfoEx> getCameraInfoList() {
        return getCameraList();
    }

    /**
     * 返回设备的所有摄像机(副本), 按加入顺序
     */
    public List<CameraInfoEx> getCameraListByDeviceId(String deviceId) {
        List<CameraInfoEx> list = new ArrayList<CameraInfoEx>();
        // A null or empty serial gives an empty list without taking the lock.
        if (TextUtils.isEmpty(deviceId)) {
            return list;
        }
        synchronized (mCameraList) {
            for (CameraInfoEx camera : mCameraList) {
                // The match ignores case, so "ab12" and "AB12" select the same cameras.
                if (deviceId.equalsIgnoreCase(camera.getDeviceID())) {
                    list.add(camera);
                }
            }
        }
        return list;
    }

    public List<CameraInfoEx> getCameraList(String deviceId) {
        return getCameraListByDeviceId(deviceId);
    }

    public List<CameraInfoEx> getCameraInfoList(String deviceId) {
        return getCameraListByDeviceId(deviceId);
    }

    /**
     * 返回关联在该设备(如存储设备)下的摄像机
     */
    public List<CameraInfoEx> getCamerasByBelongSerial(String belongSerial) {
        List<CameraInfoEx> list = new ArrayList<CameraInfoEx>();
        if (TextUtils.isEmpty(belongSerial)) {
            return list;
        }
        synchronized (mCameraList) {
            for (CameraInfoEx camera : mCameraList) {
                // Cameras without channel info are skipped instead of failing on the serial
                // lookup.
                if (camera.getChannelInfo() != null
                        && belongSerial.equalsIgnoreCase(camera.getChannelInfo().getChannelSerial())) {
                    list.add(camera);
                }
            }
        }
        return list;
    }

    /**
     * 按序列号和通道号查找摄像机, 没有时返回null
     */
    public CameraInfoEx getCameraInfoEx(String deviceId, int channelNo) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        synchronized (mCameraList) {
            for (CameraInfoEx camera : mCameraList) {
                // The first camera in list order that has both the serial, in any case, and the
                // channel number is returned.
                if (deviceId.equalsIgnoreCase(camera.getDeviceID()) && camera.getChannelNo() == channelNo) {
                    return camera;
                }
            }
        }
        return null;
    }

    public CameraInfoEx getCameraInfo(String deviceId, int channelNo) {
        return getCameraInfoEx(deviceId, channelNo);
    }

    public CameraInfoEx getCamera(String deviceId, int channelNo) {
        return getCameraInfoEx(deviceId, channelNo);
    }

    public CameraInfoEx getAddedCamera(String deviceId, int channelNo) {
        return getCameraInfoEx(deviceId, channelNo);
    }

    /**
     * 返回设备的第一个摄像机, 没有时返回null
     */
    public CameraInfoEx getCameraInfoExByDeviceId(String deviceId) {
        // Takes the first of the device's cameras in insertion order; an empty or null serial
        // gives null.
        List<CameraInfoEx> list = getCameraListByDeviceId(deviceId);
        return list.isEmpty() ? null : list.get(0);
    }

    public CameraInfoEx getCameraInfoEx(String deviceId) {
        return getCameraInfoExByDeviceId(deviceId);
    }

    public CameraInfoEx getCameraInfoExById(String deviceId) {
        return getCameraInfoExByDeviceId(deviceId);
    }

    public CameraInfoEx getCameraByDeviceId(String deviceId) {
        return getCameraInfoExByDeviceId(deviceId);
    }

    public CameraInfoEx getAddedCameraByDeviceId(String deviceId) {
        return getCameraInfoExByDeviceId(deviceId);
    }

    public CameraInfoEx getCameraInfo(String deviceId) {
        return getCameraInfoExByDeviceId(deviceId);
    }

    /**
     * 添加或替换摄像机: 同序列号同通道号的摄像机在原位置替换, 否则加在最后
     */
    public void addCamera(CameraInfoEx camera) {
        // A null camera or one without a serial is dropped without notice, so every cached camera
        // has a serial.
        if (camera == null || TextUtils.isEmpty(camera.getDeviceID())) {
            return;
        }
        synchronized (mCameraList) {
            for (int i = 0; i < mCameraList.size(); i++) {
                CameraInfoEx old = mCameraList.get(i);
                if (camera.getDeviceID().equalsIgnoreCase(old.getDeviceID()) && camera.getChannelNo() == old.getChannelNo()) {
                    // Replacing in place keeps the camera's position. For example, with cache
                    // [A/1, A/2], adding A/1 again gives [new A/1, A/2], and adding B/1 gives
                    // [A/1, A/2, B/1].
                    mCameraList.set(i, camera);
                    return;
                }
            }
            mCameraList.add(camera);
        }
    }

    public void addCameraInfo(CameraInfoEx camera) {
        addCamera(camera);
    }

    public void addCameraList(List<CameraInfoEx> cameraList) {
        if (cameraList == null) {
            return;
        }
        // Each camera goes through addCamera with its own lock. If the list holds the same serial
        // and channel twice, the later one ends up at the first one's position.
        for (CameraInfoEx camera : cameraList) {
            addCamera(camera);
        }
    }

    public void deleteCamera(String deviceId, int channelNo) {
        // The lookup and the removal take the lock separately; remove(Object) drops the first
        // element equal to the camera that was found.
        CameraInfoEx camera = getCameraInfoEx(deviceId, channelNo);
        if (camera != null) {
            synchronized (mCameraList) {
                mCameraList.remove(camera);
            }
        }
    }

    public void removeCamera(String deviceId, int channelNo) {
        deleteCamera(deviceId, channelNo);
    }

    /**
     * 删除设备在某分组下的摄像机; 分组为 {@link CameraGroupEx#STATUS_TIMEOUT} 时删除设备的所有摄像机
     */
    public void deleteCamerasByGroup(String deviceId, int groupId) {
        // Loops over a copy, so removing from mCameraList inside the loop does not disturb the
        // iteration.
        for (CameraInfoEx camera : getCameraListByDeviceId(deviceId)) {
            if (groupId == CameraGroupEx.STATUS_TIMEOUT || camera.groupId == groupId) {
                synchronized (mCameraList) {
                    mCameraList.remove(camera);
                }
            }
        }
    }

    public void clearCameraList() {
        synchronized (mCameraList) {
            mCameraList.clear();
        }
    }

    /** 报警消息已全部读过 */
    public void clearAllAlarmCount() {
        for (CameraInfoEx camera : getCameraList()) {
            // The copy shares the camera objects, so clearing the count here clears it in the
            // cache as well.
            camera.alarmCount = 0;
        }
    }

    /** 留言已全部读过 */
    public void resetLeaveMessageCount() {
        for (CameraInfoEx camera : getCameraList()) {
            camera.leaveMessageCount = 0;
        }
    }

    public List<CameraGroupEx> getCameraGroupList() {
        synchronized (cameraGroupCache) {
            return new ArrayList<CameraGroupEx>(cameraGroupCache);
        }
    }

    public CameraGroupEx getCameraGroup(int groupId) {
        synchronized (cameraGroupCache) {
            // Returns the first group with the id, or null when none matches.
            for (CameraGroupEx group : cameraGroupCache) {
                if (group.getId() == groupId) {
                    return group;
                }
            }
        }
        return null;
    }
}
