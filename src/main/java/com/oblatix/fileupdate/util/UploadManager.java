/*
 * Process-wide entry point that routes upload operations to one UploadTaskManager per device key.
 * Task managers are created lazily on first use of a key, and all share one database helper opened
 * on the "uploadlog" store. Most public methods look up or create the manager for the given key
 * and delegate to it; getTaskMananger only looks up.
 */
package com.oblatix.fileupdate.util;

import android.content.Context;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

public class UploadManager {

	/**
	 * Created once by getInstance; later calls ignore their context argument.
	 */
	private static UploadManager uniqueInstance = null;

	/**
	 * Keyed by device id or name; every access to it happens while holding this map's lock.
	 */
	private HashMap<String, UploadTaskManager> uploadTaskMap = new HashMap<String, UploadTaskManager>();

	private DBOperator database = null;
	
	public void stopAllUpload()
	{
	}

	private UploadManager(Context v_context) {
		database = new DBOperator(v_context, "uploadlog");
	}

	/**
	 * Returns the existing manager for the key or creates and registers a new one, so a query for
	 * an unknown key, as in getUploadLog, also creates an empty manager.
	 */
	private UploadTaskManager getMannager(String ftpName) {
		synchronized (uploadTaskMap) {
			UploadTaskManager taskManager ;
			if (!uploadTaskMap.containsKey(ftpName)) {
				taskManager = new UploadTaskManager(ftpName, database);
				uploadTaskMap.put(ftpName, taskManager);
			}
			else
			{
				taskManager = uploadTaskMap.get(ftpName);
			}
			return taskManager;
		}
	}

	/**
	 * Class-level synchronization means concurrent first calls create only one instance.
	 */
	public static synchronized UploadManager getInstance(Context v_context) {
		if (uniqueInstance == null) {
			uniqueInstance = new UploadManager(v_context);
		}

		return uniqueInstance;
	}

	public void suspendUpload(String v_deviceId) {
		UploadTaskManager manager = getMannager(v_deviceId);

		manager.suspendUpload();
	}

	public void continueUpload(String v_deviceId) {
		UploadTaskManager manager = getMannager(v_deviceId);

		manager.continueUpload();
	}

	public void createUploadTask(String v_deviceId,
			UploadTaskManager.UploadManagerTaskLisenter v_managerLisenter) {
		UploadTaskManager taskManager;
		synchronized (uploadTaskMap) {
			if (!uploadTaskMap.containsKey(v_deviceId)) {
				taskManager = new UploadTaskManager(v_deviceId, database);
				uploadTaskMap.put(v_deviceId, taskManager);
			}
			else
			{
				taskManager = uploadTaskMap.get(v_deviceId);
			}
		}
		// The listener is set after the map lock is released, so another thread can already reach
		// this manager through the map.
		taskManager.setUploadManagerTaskLisenter(v_managerLisenter);
	}

	public void setUploadManagerTaskLisenter(String v_deviceId,
			UploadTaskManager.UploadManagerTaskLisenter v_managerLisenter) {
		UploadTaskManager manager = getMannager(v_deviceId);

		manager.setUploadManagerTaskLisenter(v_managerLisenter);
	}

	public boolean removeUploadFileInQueue(String v_deviceId, UploadFile v_file) {
		UploadTaskManager manager = getMannager(v_deviceId);

		return manager.removeUploadFileInQueue(v_file);
	}
	
	public void startUpload(String v_deviceId) {
		UploadTaskManager manager = getMannager(v_deviceId);

		manager.startUpload();
	}

	public void stopUpload(String v_deviceId) {
		UploadTaskManager manager = getMannager(v_deviceId);

		manager.stopUpload();
	}

	public List<UploadFile> getUploadLog(String v_deviceId) {
		UploadTaskManager manager = getMannager(v_deviceId);

		return manager.getUploadLog();
	}
	
	/**
	 * Any FileNotFoundException comes from the task manager; the manager for deviceName exists
	 * afterwards even when adding fails.
	 */
	public UploadFile addFtpUploadPath(String deviceName, String v_path, FtpServerInfo v_ftpInfo, Object v_tag) throws FileNotFoundException
	{
		return getMannager(deviceName).addFtpUploadPath(v_path, v_ftpInfo, v_tag);
	}
	
	public List<UploadFile> getUploadFilesInQueue(String deviceName)
	{
		return getMannager(deviceName).getUploadFilesInQueue();
	}
	
	public int getUploadPercent(String deviceName)
	{
		return getMannager(deviceName).getUploadPercent();
	}
	
	public boolean isUploadWorkDone(String v_deviceId)
	{
		UploadTaskManager manager = getMannager(v_deviceId);
		
		return manager.isUploadWorkDone();
	}

	/**
	 * Unlike getMannager, an unknown key returns null and creates nothing.
	 */
	public UploadTaskManager getTaskMananger(String deviceName) {
		synchronized (uploadTaskMap) {
			if (!uploadTaskMap.containsKey(deviceName)) {
				return null;
			}
			return uploadTaskMap.get(deviceName);
		}
	}

	public List<UploadFile> getUploadLogAndInQueueFiles(String deviceName) {
		return getMannager(deviceName).getUploadLogAndInQueueFiles();
	}
	
}
