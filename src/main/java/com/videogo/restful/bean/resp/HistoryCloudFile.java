/*
 * Loads the cloud recordings of one time slot in two background stages and reports each stage
 * through a DataCallBack. loadingCloudFile fetches the file list for headDate, sorts it newest
 * first and, if any files came back, queues loadingCloudFiledetail. That second stage requests
 * per-file details and merges them into the same list entries by id. The volatile statu field
 * drives both stages: each task checks it before and again inside mWaitObject, so a stage starts
 * only from its expected state and one task runs at a time.
 */
package com.videogo.restful.bean.resp;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.bean.v3.cloud.CloudDetailReq;
import com.videogo.pre.http.bean.v3.cloud.CloudVideoGeneral;
import com.videogo.remoteplayback.RemoteListFileCtrl;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.ThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 历史云文件结构，描述一个小时时间段
 */
public class HistoryCloudFile {

	/**
	 * Values of statu: INIT, then LOADING, then FAIL or SUCCESS_ALL; the detail stage moves
	 * SUCCESS_ALL through LOADING_DETAIL to SUCCESS_DETAIL or FAIL, or back to SUCCESS_ALL if the
	 * request throws.
	 */
	public static final int INIT = 0;
	public static final int LOADING = 1;
	public static final int SUCCESS_ALL = 2;
	public static final int SUCCESS_DETAIL = 3;
	public static final int FAIL = 4;
	public static final int LOADING_DETAIL = 5;

	private long headTime;
	private List<CloudFile> cloudFileList;
	private String headHour;
	private String headDate;
	private String mDeviceSerial;
	private int mChannelNo;
	private boolean isLoading = false;

	public volatile int statu = INIT;

	private Object mWaitObject = new Object();
	/**
	 * Read only at the start of a queued task, before the lock is taken, so a task already holding
	 * the lock still finishes.
	 */
	private volatile boolean isAbort = false;

	public void setAbort(boolean isAbort) {
		this.isAbort = isAbort;
	}

	/**
	 * Copies each detail into the first list entry whose file id matches ignoring case; details
	 * with no matching entry are dropped.
	 */
	private void updateDetail(List<CloudFile> cloudFiles, List<CloudFile> details) {
		int lenDetail = details.size();
		int lenCloudFiles = cloudFiles.size();

		for (int iDetail = 0; iDetail < lenDetail; iDetail++) {
			CloudFile detail = details.get(iDetail);
			for (int iCloud = 0; iCloud < lenCloudFiles; iCloud++) {
				CloudFile cloud = cloudFiles.get(iCloud);
				if (cloud.getFileSingleId().equalsIgnoreCase(detail.getFileSingleId())) {
					// ID找到，准备更新detail信息
					cloud.copy(detail);
					break;
				}
			}
		}
	}

	public void loadingCloudFile(final String deviceSerial, final int channelNo, final DataCallBack dataCallBack) {
		this.mDeviceSerial = deviceSerial;
		this.mChannelNo = channelNo;

		if (this.statu == INIT) {
			ThreadManager.getNamedPool("HistoryCloudFile").execute(new Runnable() {
				@Override
				public void run() {
					// Unlocked early exit; the state is tested again under the lock because two
					// queued tasks can both pass this check.
					if (statu != INIT || HistoryCloudFile.this.isAbort) {
						return;
					}
					synchronized (mWaitObject) {
						if (statu != INIT) {
							return;
						}

						statu = LOADING;
						try {
							List<CloudFile> list = RemoteListFileCtrl.searchCloudFiles(mDeviceSerial, mChannelNo, headDate);

							// 按开始时间倒序
							Collections.sort(list, new Comparator<CloudFile>() {
								@Override
								public int compare(CloudFile lhs, CloudFile rhs) {
									if (lhs == rhs) {
										return 0;
									}

									// For starts 1000 and 2000, compare(1000, 2000) returns 1, so
									// 2000 sorts ahead; equal starts tie and keep their order.
									if (lhs.getStartMillis() < rhs.getStartMillis()) {
										return 1;
									}
									if (lhs.getStartMillis() == rhs.getStartMillis()) {
										return 0;
									}

									return -1;
								}
							});

							if (cloudFileList == null) {
								cloudFileList = new ArrayList<CloudFile>();
							}
							// Appends to any list given earlier through setCloudFileList, so only
							// the newly fetched part is in sorted order.
							cloudFileList.addAll(list);
							if (cloudFileList == null || cloudFileList.size() <= 0) {
								statu = FAIL;
							} else {
								statu = SUCCESS_ALL;
								// Only queues the detail task; it waits for this lock, so it runs
								// after the callback below.
								loadingCloudFiledetail(deviceSerial, channelNo, dataCallBack);
							}
							// Called on the pool thread inside the lock; on success the listener
							// sees the list before details are merged and is called again by the
							// detail stage.
							dataCallBack.onDataChange(HistoryCloudFile.this, cloudFileList);
						} catch (VideoGoNetSDKException e) {
							e.printStackTrace();
							statu = FAIL;
							// cloudFileList can still be null here if no list existed before the
							// search failed.
							dataCallBack.onDataChange(HistoryCloudFile.this, cloudFileList);
						}
					}
				}
			});
		} else {
			// Past INIT, only the detail stage is retried, and it does nothing unless statu is
			// SUCCESS_ALL.
			loadingCloudFiledetail(deviceSerial, channelNo, dataCallBack);
		}
	}

	public void loadingCloudFiledetail(final String deviceSerial, int channelNo, final DataCallBack dataCallBack) {
		this.mDeviceSerial = deviceSerial;
		this.mChannelNo = channelNo;

		if (this.statu == SUCCESS_ALL) {
			ThreadManager.getDefaultPool().execute(new Runnable() {
				@Override
				public void run() {
					if (statu != SUCCESS_ALL || HistoryCloudFile.this.isAbort) {
						return;
					}
					synchronized (mWaitObject) {
						if (statu != SUCCESS_ALL) {
							return;
						}

						statu = LOADING_DETAIL;
						CloudDetailReq req = null;
						try {
							req = new CloudDetailReq();
							List<CloudVideoGeneral> filesList = new ArrayList<CloudVideoGeneral>();
							if (cloudFileList != null) {
								int len = cloudFileList.size();
								for (int i = 0; i < len; i++) {
									CloudFile cloudFile = cloudFileList.get(i);
									CloudVideoGeneral pro1 = new CloudVideoGeneral();
									pro1.setSeqId(Long.valueOf(cloudFile.getFileId()));
									pro1.setStorageVersion(cloudFile.getStorageVersion());
									pro1.setStartTime(cloudFile.getStartTimeV3());
									pro1.setStopTime(cloudFile.getStopTimeV3());
									filesList.add(pro1);
								}
								req.setVideos(filesList);
								req.setDeviceSerial(mDeviceSerial);
								req.setChannelNo(mChannelNo);
								VideoGoNetSDK.getInstance();
								List<CloudFile> details = VideoGoNetSDK.requestCloudVideoDetails(req);
								updateDetail(cloudFileList, details);
								dataCallBack.onDataChange(HistoryCloudFile.this, cloudFileList);
								// statu is still LOADING_DETAIL while the listener runs and
								// becomes SUCCESS_DETAIL only afterwards.
								statu = SUCCESS_DETAIL;
							} else {
								statu = FAIL;
							}
						} catch (VideoGoNetSDKException e) {
							e.printStackTrace();
							// 失败后回到可重新加载详情的状态
							statu = SUCCESS_ALL;
						}
					}
				}
			});
		}
	}

	public interface DataCallBack {
		void onDataChange(HistoryCloudFile historyCloudFile, List<CloudFile> list);
	}

	public long getHeadTime() {
		return headTime;
	}

	public void setHeadTime(long headTime) {
		this.headTime = headTime;
	}

	public void setCloudFileList(List<CloudFile> cloudFileList) {
		this.cloudFileList = cloudFileList;
	}

	public List<CloudFile> getCloudFileList() {
		return this.cloudFileList;
	}

	public void setHeadHour(String headHour) {
		this.headHour = headHour;
	}

	public String getHeadHour() {
		return headHour;
	}

	public void setHeadDate(String headDate) {
		this.headDate = headDate;
	}

	public String getHeadDate() {
		return headDate;
	}

}
