/*
 * Describes one file in an upload queue and serves as the work task run for it. It keeps the local
 * path, name, device id and byte progress, and turns progress reports from ReadLisenter into a
 * percentage. Each WorkTask lifecycle call is forwarded to the attached UploadTaskManager, and
 * taskOn then calls upload(). Progress is only recorded once setUploadManager has attached a
 * manager.
 */
package com.oblatix.fileupdate.util;

import com.videogo.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class UploadFile implements ReadLisenter, WorkFactory.WorkTask, Serializable{

	private static final long serialVersionUID = -5219663161232566369L;

	/**
	 * Values of uploadState, 0 through 7; getStateString maps each to a label.
	 */
	public static final int UPLOAD_WAITTING_UPLOAD = 0;

	public static final int UPLOAD_UPLOAD_PREPARE = 1;

	public static final int UPLOAD_UPLOADING = 2;

	public static final int UPLOAD_SUCCESS = 3;

	public static final int UPLOAD_FAILURE = 4;

	public static final int UPLOAD_CANCEL = 5;

	public static final int UPLOAD_SUSPEND = 6;

	public static final int UPLOAD_WAIT_COMMAND = 7;

	private String path = null;

	private String finalName = null;

	private String deviceID = "";

	private File file = null;

	private String internalName = null;

	/** 100%   uploadSize=总长度 */
	private long uploadSize = 0;

	/** 0-100% */
	private int percent = 0;

	/** 99表示未知 */
	public long fileType = 99;

	/** 0等待上传, 1上传准备, 2上传中, 3上传成功, 4上传失败, 5上传取消, 6上传暂停, 7等待命令 */
	public int uploadState = UPLOAD_WAITTING_UPLOAD;

	public long skipSize = 0;

	/** 格式化时间 */
	public String formatDate = "";

	public int errorNum = 0;

	public Object tag = null;
	
	public int oldPercent = 0;
	

	/**
	 * Set through setUploadManager; every lifecycle callback and progress report is routed to it.
	 */
	protected UploadTaskManager manager = null;

	public void setUploadManager(UploadTaskManager m) {
		manager = m;
		LogUtil.d("setUploadManager", getDeviceID());
	}
	
	private boolean cleared = false;
	
	private boolean cancelAble = true;
	
	/**
	 * Returns 0 when no file is attached, which also keeps getUploadPercent from dividing by the
	 * size.
	 */
	public long getFileSize() {
		if (getFile() != null) {
			return getFile().length();
		}
		return 0;
	}

	public UploadFile() {
		super();
	}

	/** 如果文件不存在则设置file对象为NULL并抛出FileNotFoundException */
	public UploadFile(String v_path) throws FileNotFoundException {
		file = new File(v_path);
		if (getFile().exists()) {
			setPath(v_path);
			setFileName(getFile().getName());
		} else {
			setFile(null);
			throw new FileNotFoundException(v_path + " not exit");
		}
	}

	public void setUploadPath(String v_path) {
		setPath(v_path);
	}

	/**
	 * Forwards each chunk report to the manager and stores v_totalSkipSize as the uploaded byte
	 * count; without a manager the report is dropped and uploadSize stays as it was.
	 */
	@Override
	public void readSize(int v_reciveSize, long v_totalSkipSize, long v_totalUploadSize) {
		if (manager != null) {
			manager.readSize(v_reciveSize, v_totalSkipSize, v_totalUploadSize);

			setUploadSize(v_totalSkipSize);
		}
				
		// getUploadPercent refreshes percent first, so any change of at least one whole percent
		// sends uploadFileUpdate and becomes the new baseline; smaller steps send nothing.
		if(manager != null && Math.abs(oldPercent - getUploadPercent())>0)
		{
			manager.uploadFileUpdate(this);
			oldPercent = percent;
		}
	}

	@Override
	public void taskBegin(WorkFactory.WorkerTeam workerTeam, WorkFactory.WorkTask workerTask) {
		if (manager != null) {
			manager.taskBegin(workerTeam, workerTask);
		}		
	}

	/**
	 * The manager is notified before upload() runs within this same call.
	 */
	@Override
	public void taskOn(WorkFactory.WorkerTeam workerTeam, WorkFactory.WorkTask workerTask) {
		if (manager != null) {
			manager.taskOn(workerTeam, workerTask);
		}
		
		upload();	
	}

	@Override
	public void taskEnd(WorkFactory.WorkerTeam workerTeam, WorkFactory.WorkTask workerTask) {
		if (manager != null) {
			manager.taskEnd(workerTeam, workerTask);
		}		
	}	

	public void cancelUpload(int v_addNum) {
		
	}

	public void continueUpload() {

	}

	public void suspendUpload() {

	}
	
	protected void upload() {
		
	}

	public boolean setUploadOffsetSize(long v_off) {		
		return false;
	}

	/**
	 * Integer percent of uploaded bytes over file size, e.g. 512 of 2048 bytes gives 25. With no
	 * file or a zero-length file the last computed value is returned unchanged.
	 */
	public int getUploadPercent() {
		if (getUploadSize() >= 0 && getFileSize() > 0) {
			percent = (int) (getUploadSize() * 100 / getFileSize());
		}
		return percent;
	}

	/** 界面只显示文件名 */
	public String getFileName() {
		// Each UTF-8 byte of the name becomes one ISO-8859-1 character, so a two-byte character
		// such as é shows as two characters; the encoding error path returns an empty string.
		try {			
			return new String(finalName.getBytes("UTF-8"), "iso-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 未转码的文件名 */
	public String getFileRealName() {
		return finalName;
	}

	public void setFileName(String v_FinalPath) {
		this.finalName = v_FinalPath;
	}
	
	public String getErrorString(){
		return "no_error";
	}

	/** 原始文件路径，带文件名 */
	public String getPath() {
		return path;
	}

	public void setPath(String v_skipPath) {
		this.path = v_skipPath;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String v_server) {
		this.deviceID = v_server;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File v_file) {
		this.file = v_file;
	}

	public String getInternalName() {
		return internalName;
	}

	public void setInternalName(String v_culstorName) {
		this.internalName = v_culstorName;
	}

	public long getUploadSize() {
		return uploadSize;
	}

	public void setUploadSize(long v_uploadSize) {
		this.uploadSize = v_uploadSize;
	}

	public void setUploadLisenter(UploadFileLisenter v_lisenter) {
		
	}

	/**
	 * State values outside 0 through 7 map to an empty string.
	 */
	public String getStateString(int v_state) {
		switch (v_state) {
		case UPLOAD_WAITTING_UPLOAD:
			return "wait upload";
		case UPLOAD_UPLOAD_PREPARE:
			return "upload prepare";
		case UPLOAD_UPLOADING:
			return "uploading";
		case UPLOAD_SUCCESS:
			return "upload success";
		case UPLOAD_FAILURE:
			return "upload fail";
		case UPLOAD_CANCEL:
			return "upload cancel";
		case UPLOAD_SUSPEND:
			return "upload suspend";
		case UPLOAD_WAIT_COMMAND:
			return "upload wait command";
		default:
			return "";
		}
	}

	public boolean isCleared()
	{
		return cleared;
	}

	public void setCleared(boolean cleared)
	{
		this.cleared = cleared;
	}

	public boolean isCancelAble()
	{
		return cancelAble;
	}

	public void setCancelAble(boolean cancelAble)
	{
		this.cancelAble = cancelAble;
	}

}
