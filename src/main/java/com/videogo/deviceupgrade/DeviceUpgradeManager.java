/*
 * Keeps a shared list of devices to check for upgrades, fetches upgrade version data through the
 * network SDK with retries, and looks up the version item that matches a device's model.
 * upgradeData is filled only by fetchUpgradeData(null), so that call must run before
 * findVersionItem can return anything. The static helpers move a device's upgrade status, flag and
 * error code from one value to another. reportUpgradeOperation turns the device's state into a
 * data report, using the CAS client for extra error detail. All callers share one instance through
 * getInstance.
 */
package com.videogo.deviceupgrade;

import android.content.Context;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.LastDetailError;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.AppManager;
import com.videogo.restful.BeanConverter;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.DataReport;
import com.videogo.restful.bean.req.InfoDevOp;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.VersionItem;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备的升级信息
 *
 */
public class DeviceUpgradeManager {
	/**
	 * Single shared instance, created by the first getInstance call and never cleared here.
	 */
	private static DeviceUpgradeManager mInstance;
	/**
	 * 应用上下文
	 */
	private Context mContext = null;
	/**
	 * 设备列表(检测的全部设备列表)
	 */
	private List<DeviceInfoEx> m_devList = null;
	/**
	 * 升级数据
	 */
	public UpgradeData upgradeData = null;
	/**
	 * 网络SDK实例
	 */
	private VideoGoNetSDK mVideoGoNetSDK = null;
	/**
	 * 正在检测标识
	 */
	private boolean isChecking = false;

	/**
	 * cas
	 */
	public CASClient casClient = null;

	/**
	 * 选择升级设备序列号
	 */
	public String mSelectDevSerial = null;

	/**
	 * 硬件特征码
	 */
	public String hardwareCode = null;






	/**
	 * 单例
	 * @param context
	 */
	private DeviceUpgradeManager(Context context) {
		// Keeps the application context that getInstance passes in, so the static singleton does
		// not hold on to an Activity.
		mContext = context;
		mVideoGoNetSDK = VideoGoNetSDK.getInstance();
		m_devList = new ArrayList<DeviceInfoEx>();
		casClient = AppManager.getInstance().getCASClientSDKInstance();
	}

	/**
	 * 获取升级管理类的实例对象
	 * @param context 应用上下文
	 */
	public static DeviceUpgradeManager getInstance(Context context) {
		// Only the first call builds the instance; the context given to later calls is ignored.
		if (mInstance == null) {
			mInstance = new DeviceUpgradeManager(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * 0_增加设备
	 * @param dev
	 *         关注设备
	 * */
	public final void addDevice(DeviceInfoEx dev) {
		if (dev == null)
			return;
		boolean isExists = false;
		// Duplicates are found by device ID, ignoring case, so a second object with the same
		// serial is dropped and the first one stays.
		for (int i = 0; i < this.m_devList.size(); i++) {
			if (this.m_devList.get(i).getDeviceID()
					.equalsIgnoreCase(dev.getDeviceID())) {
				isExists = true;
				break;
			}
		}

		if (!isExists)
			this.m_devList.add(dev);
	}
	/**
	 * 1_删除设备
	 * @param dev
	 *         关注设备
	 * */
	public final void removeDevice(DeviceInfoEx dev) {
		if (dev == null)
			return;
		// List.remove drops the first element equal to dev by DeviceInfoEx.equals, not by the ID
		// match that addDevice uses; a device that is not in the list is ignored.
		this.m_devList.remove(dev);
	}
	/**
	 * 2_获取设备列表中的第一个设备
	 * */
	public final DeviceInfoEx getFirstDevice() {
		if (this.m_devList.size() <= 0)
			return null;
		return this.m_devList.get(0);
	}
	/**
	 * 3_返回具体设备的型号详细信息
	 * @param dev
	 *         设备详细信息
	 * */
	public final VersionItem findVersionItem(DeviceInfoEx dev) {
		// Returns null until upgradeData has been stored. After that the first item whose model
		// matches, ignoring case, wins, and a null model on either side never matches.
		if ((dev == null) || (this.upgradeData == null)
				|| (this.upgradeData.getVersionItems() == null))
			return null;
		String model = dev.getModel();
		List<VersionItem> listVersionItem = upgradeData.getVersionItems();
		int count = listVersionItem.size();
		for (int i = 0; i < count; i++) {
			VersionItem item = listVersionItem.get(i);
			String _model = item.getModel();
			if ((_model != null) && (model != null)
					&& (_model.equalsIgnoreCase(model))) {
				return item;
			}
		}
		return null;
	}
	
	/**fetch upgrade version
	 * @param dev dev info*/
	public final UpgradeData fetchUpgradeData(DeviceInfoEx dev) {
		// At most three attempts with a 1 s pause between them, so three failures cost about 2 s
		// of sleep on the calling thread. A null dev queries with an empty serial.
		UpgradeData localUpgradeVersion = null;
		boolean isSucess = false;
		int count = 0;
		while ((!isSucess) && (count < 3)) {
			count++;
			try {
				localUpgradeVersion = VideoGoNetSDK
						.getUpgradeInfo(dev != null ? dev.getDeviceID() : "");
				isSucess = true;
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				LogUtil.debugLog("DeviceUpgradeManager",
						"getDeviceUpgradeInfo VideoGoNetSDKException:"
								+ e.getErrorCode());
			}
			// Skips the pause after a success or after the third attempt. An interrupted pause
			// ends the retries and keeps the thread's interrupt flag set.
			if ((isSucess) || (count >= 3))
				continue;
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				break;
			}
		}
		// Only the query without a device (empty serial) replaces upgradeData, and a failed query
		// stores null. Per-device results are only returned.
		if(dev == null)
		upgradeData = localUpgradeVersion;
		return localUpgradeVersion;
	}

	/*** Update device upgrade information*/
	public static void updateUpgradeState(DeviceInfoEx devInfo,
			VersionItem mUpgradeInfoItem, boolean isUpgrading) {
		if (devInfo == null)
			return;
		
		int curStatus = devInfo.getUpgradeStatus();
		// While upgrading, statuses 0, 1, 14, 15 and 17 are left alone. Status 2 clears the
		// upgrade flag only if the device version already equals the item's version; otherwise it
		// sets needUpgrade to 3 and status to -1. Any other status becomes -1.
		if (isUpgrading) {
			switch (curStatus) {
			case 0:
			case 1:
			case 14:
			case 15:
			case 17:
				break;
			case 2:
				if ((mUpgradeInfoItem != null)&& (devInfo.getVersion().equalsIgnoreCase(mUpgradeInfoItem.getVersion()))) {
						devInfo.setNeedUpgrade(0);
				} else {
					devInfo.setNeedUpgrade(3);
					devInfo.setUpgradeStatus(-1);
				}
				break;
			default:
				devInfo.setUpgradeStatus(-1);
				break;
			}
		} else {
			// When not upgrading, unlisted statuses become error codes: 200000 plus the status,
			// minus 1048576 when the status is above it, and the status becomes 3. For example 7
			// gives 200007, 1048579 gives 200003 and -1 gives 199999.
			switch (curStatus) {
			case 0:
				if (!(devInfo.isOnline())) {
					// An idle device that is offline is marked failed with 400020, which
					// reportUpgradeOperation then declines to report.
					setUpgradeError(devInfo, 400020);
				}
				break;
			case 2:
				devInfo.setNeedUpgrade(0);
				if (mUpgradeInfoItem != null)
					devInfo.setVersion(mUpgradeInfoItem.getVersion());
				break;

			case 1:
			case 3:
			case 14:
			case 15:
			case 17:
				break;
			default:
				if (curStatus > 1048576)
					devInfo.setUpgradeErrorCode(200000 + curStatus - 1048576);
				else
					devInfo.setUpgradeErrorCode(200000 + curStatus);
				devInfo.setUpgradeStatus(3);
				break;
			}
		}

	}

	/**
	 * Marks a failure with zero progress, status 3 and the given code; devInfo must not be null.
	 */
	public static void setUpgradeError(DeviceInfoEx devInfo, int errorCode) {
		devInfo.setUpgradeProgress(0);
		devInfo.setUpgradeStatus(3);
		devInfo.setUpgradeErrorCode(errorCode);
	}

	/**
	 * Sets status 14, which updateUpgradeState leaves untouched in both branches, and clears
	 * progress and error code.
	 */
	public static void markUpgrading(DeviceInfoEx devInfo) {
		devInfo.setUpgradeProgress(0);
		devInfo.setUpgradeStatus(14);
		devInfo.setUpgradeErrorCode(0);
	}

	/**
	 * 升级操作信息上报
	 * @param devInfo
	 *           设备信息
	 * @param state 上报的升级状态
	 *              */
	public final void reportUpgradeOperation(DeviceInfoEx devInfo, int state) {
		if (devInfo == null)
			return;

		int errorCode = devInfo.getUpgradeErrorCode();
		// Failures that carry any of these four codes are not reported at all.
		if ((errorCode == 400010) || (errorCode == 400014)
				|| (errorCode == 400020) || (errorCode == 380121))
			return;

		InfoDevOp mInfoDevOp = new InfoDevOp();

		String deviceSerial = devInfo.getDeviceID();

		// The serial field also carries the state: serial ABC with state 3 gives "ABC,3".
		deviceSerial = deviceSerial + "," + state;
		mInfoDevOp.setDeviceSerial(deviceSerial);
		mInfoDevOp.setOperationType(4);

		StringBuffer detail = new StringBuffer();

		// State 4 sends the error code. State 3 sends the code, the CAS error id, the SSL error
		// and the system error, separated by commas. State 2 sends "0", and any other state sends
		// an empty string.
		if (state == 4) {
			detail.append(errorCode);
		}
		if (state == 3) {
			detail.append(errorCode);
			detail.append(",");

			LastDetailError lldetail = new LastDetailError();
			try {
				// If this call throws, the values appended are those of a freshly built
				// LastDetailError.
				casClient.getLastDetailError(lldetail);
			} catch (Exception e) {
				e.printStackTrace();
			}
			detail.append(lldetail.error_id);
			detail.append(",");
			detail.append(lldetail.ssl_error);
			detail.append(",");
			detail.append(lldetail.sys_error);

			LogUtil.infoLog("DeviceUpgradeManager",
					"reportUpgradeOperationInfo detail:" + detail);
		} else if (state == 2) {
			detail.append("0");
		}

		mInfoDevOp.setDetail(detail.toString());

		// The operation bean is serialized and sent as info type 3; a failed send is only printed
		// and not rethrown.
		String data = BeanConverter.convert(mInfoDevOp).toString();
		DataReport mDataReport = new DataReport();
		mDataReport.setInfoType(3);
		mDataReport.setInfoDetail(data);
		try {
			this.mVideoGoNetSDK.reportData(mDataReport);
		} catch (VideoGoNetSDKException e) {
			e.printStackTrace();
		}
	}
}
