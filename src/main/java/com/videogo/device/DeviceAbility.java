/*
 * Holds the capability data for one device: the stream resolutions it supports for playback, flags
 * recording whether the playback query and the software/hardware query succeeded, timing support,
 * an encoding capability object, and counts of preview channels, SD cards and hard disks plus a
 * PTZ mode value. Only the resolution array is guarded by a private lock and returned as a copy.
 * The other fields are plain fields with no synchronization, and they keep their zero or false
 * defaults until set.
 */
package com.videogo.device;

import com.videogo.deviceability.ConvertDeviceCompress;
import com.videogo.deviceability.ConvertResolution;

/**
* @Description: 设备能力集
 */
public class DeviceAbility {
	/**
	 * 获取回放能力集是否成功(default:FALSE) 
	 */
	private boolean mIsGetPlaybackAbilitySuccess = false;
	/**
	 * 回放支持码流
	 */
	private ConvertResolution[] mPlaybackConvertResolution = null;
	/**
	 * 回放码流锁
	 */
	private final Object mConvertLock = new Object();
	/**
	 * 设备配置信息是否获取成功标示(default:FALSE) 
	 */
	private boolean mIsGetSoftHardWareAbilitySuccess = false;
	/**
	 * 是否支持定时
	 */
	private boolean mIsSupportTiming = false;
    /**
     * 编码能力集
     */
    private final ConvertDeviceCompress mConvertDeviceCompress = new ConvertDeviceCompress();
    /**
     * 最大预览路数
     */
    private int mMaxPreviewNum = 0x00;
    /**
     * SD卡数量
     */
    private int mSDNum = 0x00;
    /**
     * 硬盘数量
     */
    private int mHardDiskNum = 0x00;
    /**
     * PTZ方式
     */
    private int mPtzSupport = 0x00;

	/**
	 * 设置设备支持回放码流
	 * 
	 * @param convertResolution
	 */
	public void setPlaybackConvertResolution(ConvertResolution[] convertResolution) {
		// Stores the caller's array reference as it is, so changes the caller later makes to that
		// array are seen by the next getter call.
		synchronized (mConvertLock) {
			this.mPlaybackConvertResolution = convertResolution;
		}
	}

	/**
	 * 获取设备支持回放码流
	 * 
	 * @return
	 */
	public ConvertResolution[] getPlaybackConvertResolution() {
		synchronized (mConvertLock) {
			// Stays null until a setter call supplies an array, and this null is passed on to the
			// caller.
			if (mPlaybackConvertResolution == null) {
				return null;
			}
			// Returns a shallow clone, so callers can replace or reorder entries without changing
			// the stored array, although the ConvertResolution elements are shared.
			return mPlaybackConvertResolution.clone();
		}
	}

	public void setGetPlaybackAbilitySuccess(boolean isGetSuccess) {
		this.mIsGetPlaybackAbilitySuccess = isGetSuccess;
	}

	public boolean isGetPlaybackAbilitySuccess() {
		return mIsGetPlaybackAbilitySuccess;
	}

	public void setGetSoftHardWareAbilitySuccess(boolean isGetSuccess) {
		this.mIsGetSoftHardWareAbilitySuccess = isGetSuccess;
	}

	public boolean isGetSoftHardWareAbilitySuccess() {
		return mIsGetSoftHardWareAbilitySuccess;
	}

	public void setIsSupportTiming(boolean isSupportTiming) {
		this.mIsSupportTiming = isSupportTiming;
	}

	public boolean isSupportTiming() {
		return mIsSupportTiming;
	}

    /**
     * The compress object is final and created with this instance, so callers change it in place
     * and cannot replace it.
     */
    public ConvertDeviceCompress getConvertDeviceCompress() {
        return mConvertDeviceCompress;
    }
 
    public int getMaxPreviewNum() {
        return mMaxPreviewNum;
    }

    public void setMaxPreviewNum(int maxPreviewNum) {
        this.mMaxPreviewNum = maxPreviewNum;
    }

    public int getSDNum() {
        return mSDNum;
    }

    public void setSDNum(int num) {
        this.mSDNum = num;
    }

    public int getHardDiskNum() {
        return mHardDiskNum;
    }

    public void setHardDiskNum(int num) {
        this.mHardDiskNum = num;
    }

    public int getPtzSupport() {
        return mPtzSupport;
    }

    public void setPtzSupport(int ptzSupport) {
        this.mPtzSupport = ptzSupport;
    }
}
