/*
 * Keeps one shared list of the user's DeviceInfoEx objects and answers lookups and filters over
 * it. Writes go through addDeviceInfo, which matches serials ignoring case, so entries added that
 * way are never duplicated by serial. Reads either scan while holding the list's lock or loop over
 * the copy returned by getDeviceList. That lets bulk passes (upgrade filter, play type reset,
 * logout) call into device objects without holding the lock. The copy is shallow, so changes made
 * to the DeviceInfoEx objects in it still reach the cached ones.
 */
package com.videogo.device;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理类: 当前用户的设备列表, 所有界面共用
 */
public class DeviceManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DeviceManager mDeviceManager;

    /** 设备列表, 读写都持有它自己的锁 */
    private final List<DeviceInfoEx> mDeviceList = new ArrayList<DeviceInfoEx>();

    private DeviceManager() {
    }

    /**
     * Synchronized on the class, so two threads making the first call still get the same instance.
     */
    public static synchronized DeviceManager getInstance() {
        if (mDeviceManager == null) {
            mDeviceManager = new DeviceManager();
        }
        return mDeviceManager;
    }

    /**
     * 返回设备列表的副本, 调用者可以遍历或修改它而不影响缓存
     */
    public List<DeviceInfoEx> getDeviceList() {
        synchronized (mDeviceList) {
            // Only the list is copied; the elements are the same DeviceInfoEx objects that stay in
            // the cache.
            return new ArrayList<DeviceInfoEx>(mDeviceList);
        }
    }

    /**
     * 按序列号查找设备(忽略大小写), 没有时返回null
     */
    public DeviceInfoEx getDeviceInfoExById(String deviceId) {
        // Null or empty ids return null without taking the lock.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        synchronized (mDeviceList) {
            for (DeviceInfoEx device : mDeviceList) {
                // The call is made on the argument, so a stored device with a null serial simply
                // never matches; "abc123" finds "ABC123", and the first match wins.
                if (deviceId.equalsIgnoreCase(device.getDeviceID())) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * 添加或替换设备. 已有同序列号的设备时在原位置替换, 否则新设备在 addFirst 为 true 时放在最前面, 否则放在最后
     */
    public void addDeviceInfo(DeviceInfoEx deviceInfo, boolean addFirst) {
        // Entries added here always have a non-empty serial.
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceID())) {
            return;
        }
        synchronized (mDeviceList) {
            for (int i = 0; i < mDeviceList.size(); i++) {
                if (deviceInfo.getDeviceID().equalsIgnoreCase(mDeviceList.get(i).getDeviceID())) {
                    // Replacing in place keeps the list order on refresh: with [A, B], adding a
                    // new B with addFirst true gives [A, B'], not [B', A].
                    mDeviceList.set(i, deviceInfo);
                    return;
                }
            }
            // Because each new device goes to index 0, addDeviceList([X, Y], true) on an empty
            // list ends as [Y, X].
            if (addFirst) {
                mDeviceList.add(0, deviceInfo);
            } else {
                mDeviceList.add(deviceInfo);
            }
        }
    }

    public void addDeviceList(List<DeviceInfoEx> deviceList, boolean addFirst) {
        if (deviceList == null) {
            return;
        }
        for (DeviceInfoEx deviceInfo : deviceList) {
            // Each element takes the lock on its own, so another thread can see the list half
            // filled.
            addDeviceInfo(deviceInfo, addFirst);
        }
    }

    public void deleteDevice(String deviceId) {
        // The lookup resolves a case-insensitive match to the stored object, which is then removed
        // under a second hold of the lock.
        DeviceInfoEx deviceInfo = getDeviceInfoExById(deviceId);
        if (deviceInfo != null) {
            synchronized (mDeviceList) {
                mDeviceList.remove(deviceInfo);
            }
        }
    }

    public void clearDeviceList() {
        synchronized (mDeviceList) {
            mDeviceList.clear();
        }
    }

    /**
     * 等待下载升级包的设备: 自己的、在线的、支持升级且有新版本的设备
     */
    public List<DeviceInfoEx> getDownloadUpgradeDeviceList() {
        List<DeviceInfoEx> list = new ArrayList<DeviceInfoEx>();
        for (DeviceInfoEx deviceInfo : getDeviceList()) {
            // All four checks must pass; a support flag other than exactly 1 excludes the device.
            if (!deviceInfo.isShared() && deviceInfo.isOnline() && deviceInfo.getSupportUpgrade() == 1
                    && deviceInfo.hasUpgrade()) {
                list.add(deviceInfo);
            }
        }
        return list;
    }

    /**
     * 返回该序列号对应的存储设备(N1或R1), 没有时返回null
     */
    public DeviceInfoEx getN1orR1(String deviceId) {
        DeviceInfoEx deviceInfo = getDeviceInfoExById(deviceId);
        // A known device of any other model still gives null.
        if (deviceInfo != null
                && (deviceInfo.getEnumModel() == DeviceModel.N1 || deviceInfo.getEnumModel() == DeviceModel.R1)) {
            return deviceInfo;
        }
        return null;
    }

    /**
     * 是否有支持留言的设备
     */
    public boolean haveLeaveMessageDevice() {
        for (DeviceInfoEx deviceInfo : getDeviceList()) {
            if (deviceInfo.getSupportMessage() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 网络变化后清空设备的取流方式, 下次预览时重新选择
     */
    public void clearDevicePlayType() {
        for (DeviceInfoEx deviceInfo : getDeviceList()) {
            // Zero clears the chosen stream type so the next preview picks it again.
            deviceInfo.setRealPlayType(0);
        }
    }

    /**
     * 网络断开后清空设备的取流方式和预连接状态
     */
    public void clearDeviceStreamPlayType() {
        for (DeviceInfoEx deviceInfo : getDeviceList()) {
            deviceInfo.setRealPlayType(0);
            deviceInfo.setPreRealPlayed(false);
            deviceInfo.setP2pPreConnected(false);
        }
    }

    public void logoutAllDevice() {
        // Logs out over a copy, so logoutDevice runs without the list lock.
        logoutAllOldDevice(getDeviceList());
    }

    public void logoutAllOldDevice(List<DeviceInfoEx> deviceList) {
        // A null list does nothing.
        if (deviceList == null) {
            return;
        }
        for (DeviceInfoEx deviceInfo : deviceList) {
            deviceInfo.logoutDevice();
        }
    }
}
