/*
 * Uploads one local file either over FTP or through a CAS cloud-storage session, and upload()
 * picks the route from whether the FTP address, port, user name and password are filled in. Both
 * routes share one state machine in uploadState, guarded by this object's monitor. A waiting
 * upload moves to prepare, then to uploading, then ends in success, failure or cancel, and every
 * exit goes through endUpload, which records errorNum and tells the manager. cancelUpload can run
 * on another thread: it sets the cancel state and interrupts the shared stream, and both routes
 * re-check the state under the lock before each costly step.
 */
package com.oblatix.fileupdate.util;

import android.text.TextUtils;

import com.oblatix.fileupdate.entity.FileInfo;
import com.hik.CASClient.CASClient;
import com.hik.CASClient.CASClientCallback;
import com.hik.CASClient.ST_CLOUDFILE_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.AppManager;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.UploadFilesToR1;
import com.videogo.restful.model.other.UploadFilesToR1Req;
import com.videogo.restful.model.other.UploadFilesToR1Resp;
import com.videogo.util.LogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.util.UUID;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * 
 * FTP上传文件
 *
 */
public class FtpUploadFile extends UploadFile{

	private static final String TAG = "FtpUploadFile";
	/**
	 * 上传成功
	 */
	public static final int NO_ERROR = 0;
	/**
	 * 上传成功,同名文件跳过
	 */
    public static final int SKIP_FILE = 11;
    /**
     * 同名文件
     */
	public static final int ERROR_FILE_NAME_EXI = 1;
	/**
	 * 跳过同名文件
	 */
	public static final int ERROR_FILE_NAME_EXI_SKIP = 11;
	/**
	 * 切换工作目录失败
	 */
	public static final int ERROR_CHANGE_WORKDIR_FAIL = 2;
	/**
	 * 创建工作目录失败
	 */
	public static final int ERROR_CREATE_WORKDIR_FAIL = 3;
	/**
	 * 删除已经存在的残留文件失败
	 */
	public static final int ERROR_DEELTE_EXIT_FILE_NAME_FAIL = 4;
	/**
	 * 要上传的文件不存在
	 */
	public static final int ERROR_UPLOAD_FILE_NOT_EXIT = 5;
	/**
	 * 创建SOCKET出错
	 */
	public static final int ERROR_SOCKET_CREATE_ERROR = 6;
	/**
	 * 网络异常
	 */
	public static final int ERROR_INTERNET_ERROR = 7;
	/**
	 * 服务器信息检查未通过
	 */
	public static final int ERROR_SERVER_INFO_CHECK_ERROR = 8;
	/**
	 * 拒绝登录
	 */
	public static final int ERROR_SERVER_REFUSE_CONNECT = 9;
	/**
	 * 服务器登录失败，用户名或者密码错误
	 */
	public static final int ERROR_SERVER_LOGIN_FAIL = 10;
	// cas ip and port is empty
	public static final int ERROR_CAS_SERVICE_INFO = 12;
	/**
	 * ftp 登录失败
	 */
	public static final int ERROR_FTP_LOGIN_FAILED = 13;
	/**
	 * ftp 连接失败
	 */
	public static final int ERROR_FTP_CONNECT_FAILED = 14;
	/**
	 * 文件传输停止，删除已经传输了的部分
	 */
	public static final int METHOD_DEELTE_FILE = 0;
	/**
	 * 文件传输停止，保留已经上传了的部分
	 */
	public static final int METHOD_KEEP_FILE = 1;

	/**
	 * A new client is created on each ftpUpload run, and the finally block logs out and
	 * disconnects it.
	 */
	private FTPClient ftpClient = null;
	/**
	 * upload() reads this object's fields directly, so it has to be set through setFtpServerInfo
	 * before upload runs.
	 */
	protected FtpServerInfo serverInfo = null;
	/**
	 * Shared with cancelUpload and the read-timeout listener, which interrupt it to stop a
	 * transfer that is in progress.
	 */
	protected FileTransferInputStream fis = null;
	/**
	 * Fetched from AppManager on the first casUpload and then reused by later runs on the same
	 * object.
	 */
	private CASClient mCASClient;

	public FtpUploadFile(String path) throws FileNotFoundException {
		super(path);
	}

	/**
	 * 
	 * 设置FTP参数
	 * 
	 * @param ftpserverInfo
	 */
	public void setFtpServerInfo(FtpServerInfo ftpserverInfo) {
		serverInfo = ftpserverInfo;
	}

	@Override
	public void upload() {
		// FTP is used only when the port is not negative and the address, user name and password
		// are all non-empty. For example, port 21 with an empty password goes to the CAS route.
		if (!(serverInfo.ftpPort < 0) && !TextUtils.isEmpty(serverInfo.ftpIp)
				&& !TextUtils.isEmpty(serverInfo.userName)
				&& !TextUtils.isEmpty(serverInfo.pwd)) {
			LogUtil.i(TAG, "文件ftp上传..." + getPath());
			ftpUpload();
		} else {
			LogUtil.i(TAG, "文件cas上传..." + getPath());
			casUpload();
		}
	}

	private void ftpUpload() {
		// upload states: 0 not started, 1 started, 2 transferring, 3 succeeded, 4 failed, 5 cancelled
		synchronized (this) {
			// A cancel that arrives before the start ends the upload at once. Only a waiting
			// upload moves to prepare and notifies the manager; any other state falls through
			// unchanged.
			if (uploadState == UPLOAD_CANCEL) {
				endUpload(errorNum, UPLOAD_CANCEL);
				return;
			}
			if (uploadState == UPLOAD_WAITTING_UPLOAD) {
				uploadState = UPLOAD_UPLOAD_PREPARE;

				if (manager != null) {
					manager.uploadFileBegin(this);
				}
			}
		}
		boolean ret = true;
		if (serverInfo == null || !serverInfo.checkServerInfo()) {
			ret = false;
		}
		if (ret) {

			ftpClient = new FTPClient();

			try {
				// connect ftp
				try {
					// SocketException is a subclass of IOException, so it has to be caught first.
					// That keeps a refused connection (code 9) apart from other I/O failures (code
					// 14).
					ftpClient.connect(serverInfo.ftpIp, serverInfo.ftpPort);
				} catch (SocketException e) {
					loginFtpFailed(ERROR_SERVER_REFUSE_CONNECT, e);
					return;
				} catch (IOException e) {
					loginFtpFailed(ERROR_FTP_CONNECT_FAILED, e);
					return;
				}

				int reply = ftpClient.getReplyCode();

				// A reply code that is not 2xx means the server rejected the connection. The
				// stored FTP settings are cleared before the upload fails.
				if (!FTPReply.isPositiveCompletion(reply)) {
					LogUtil.d(TAG, "ftp 拒绝登录 ");
					serverInfo.clearFtpInfo();
					endUpload(ERROR_SERVER_REFUSE_CONNECT, UPLOAD_FAILURE);
					return;
				}
				// user logon
				boolean loggedIn;
				try {
					// A login that throws ends with code 13 and clears the server info. A login
					// that returns false ends with code 10 and keeps the info.
					loggedIn = ftpClient.login(serverInfo.userName, serverInfo.pwd);
				} catch (IOException e) {
					loginFtpFailed(ERROR_FTP_LOGIN_FAILED, e);
					return;
				}
				if (!loggedIn) {
					LogUtil.d(TAG, "ftp 登录失败。serverInfo.userName = "
							+ serverInfo.userName);
					endUpload(ERROR_SERVER_LOGIN_FAIL, UPLOAD_FAILURE);
					return;
				}
				// Binary type sends the bytes without ASCII line-ending translation. Of the two
				// mode calls, the later enterLocalActiveMode is the one that takes effect.
				ftpClient.setControlKeepAliveReplyTimeout(300);
				ftpClient.setBufferSize(1024);
				ftpClient.enterLocalPassiveMode();
				ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
				ftpClient.enterLocalActiveMode();

				// The result is ignored. makeDirectory also returns false when the directory
				// already exists, so only the change of directory decides whether the upload goes
				// on.
				ftpClient.makeDirectory(serverInfo.getDcimDirPath());

				String workDirPath = serverInfo.getFtpWorkDirPath();
				boolean makeDirRet = ftpClient.makeDirectory(workDirPath);
				boolean changeDirRet = ftpClient.changeWorkingDirectory(workDirPath);
				fis = null;
				
				if (changeDirRet) {
					// The names in the work directory are used to pick a remote name that does not
					// clash with an existing file.
					String names[] = ftpClient.listNames();
					changeToUniqueName(names);
					// A cancel or any other state change during connect and login ends the run
					// with that state. Only a run still in prepare goes on to uploading.
					synchronized (this) {
						if (uploadState != UPLOAD_UPLOAD_PREPARE) {
							if(uploadState == UPLOAD_CANCEL){
								endUpload(errorNum, UPLOAD_CANCEL);
							}else{
								endUpload(errorNum, uploadState);
							}
							return;
						}
						uploadState = UPLOAD_UPLOADING;
					}

					try {

						// The stream starts skipSize bytes into the local file.
						fis = new FileTransferInputStream(getPath(), skipSize);
						fis.setFileSize(getFileSize());
						fis.setOnReadOverTimeListener(new FileTransferInputStream.OnReadOverTimeListener() {

							// Runs when a read stalls. It acts only while the state is uploading:
							// it interrupts the stream, drops it and ends with a failure.
							@Override
							public void overtime() {
								synchronized (FtpUploadFile.this) {
									if (uploadState != UPLOAD_UPLOADING) {
										return;
									}
									if (fis != null) {
										fis.interrupt();
									}
									fis = null;
									endUpload(errorNum, UPLOAD_FAILURE);
									return;
								}
							}
						});
						// A cancel can arrive between opening the stream and storeFile, so the
						// state is checked again just before the transfer.
						synchronized (this) {
							if (uploadState == UPLOAD_CANCEL) {
								if (fis != null) {
									fis.interrupt();
								}
								endUpload(errorNum, UPLOAD_CANCEL);
								return;
							}
						}

						fis.setReadLisenter(this);
						// Blocks until the stream is used up or fails. A false result means the
						// server did not confirm the store.
						boolean fileupdate = ftpClient.storeFile(getFileName(),
								fis);
						synchronized (this) {
							if (fileupdate) {
								uploadState = UPLOAD_SUCCESS;
							} else {
								uploadState = UPLOAD_FAILURE;
							}
						}
						endUpload(errorNum, uploadState);

					} catch (FileNotFoundException e) {
						endUpload(ERROR_UPLOAD_FILE_NOT_EXIT, UPLOAD_FAILURE);
					}
				}else {
					// In this branch changeDirRet is always false. The second check therefore runs
					// last, and errorNum always ends as ERROR_CHANGE_WORKDIR_FAIL.
					if(!makeDirRet){
						errorNum = ERROR_CREATE_WORKDIR_FAIL;
					}
					if (!changeDirRet) {
						errorNum = ERROR_CHANGE_WORKDIR_FAIL;
					}
					endUpload(errorNum, UPLOAD_FAILURE);
				}
				
			} catch (SocketException e) {
				LogUtil.d(TAG, "出现错误停止上传,socket创建失败");
				errorNum = ERROR_SOCKET_CREATE_ERROR;
				endUpload(errorNum, UPLOAD_FAILURE);

			} catch (IOException e) {
				LogUtil.d(TAG, "", e);
				// After an I/O error it tries to remove the partly written remote file under its
				// current name, then reports ERROR_INTERNET_ERROR.
				try {
					if (!ftpClient.deleteFile(getFileName())) {
						LogUtil.d("UploadFilesActivity ",
								"cancel upload delete file fail : "
										+ getFile().getPath());
					}
				} catch (IOException ioe) {
					LogUtil.d(TAG, "cancel upload delete file fail IOException: "
							+ getFile().getPath());
				}
				errorNum = ERROR_INTERNET_ERROR;
				endUpload(errorNum, UPLOAD_FAILURE);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d(TAG, "Exception::", e);
				errorNum = ERROR_INTERNET_ERROR;
				endUpload(errorNum, UPLOAD_FAILURE);
			} finally {
				// The stream is closed first. logout sits in a try with disconnect in its finally,
				// so the socket is closed even if logout throws.
				try {

					if (fis != null) {
						fis.close();
						fis = null;

					}
					if (ftpClient != null) {
						try {
							ftpClient.logout();
						} finally {
							ftpClient.disconnect();
						}
					}
				} catch (Exception e) {
					fis = null;
					LogUtil.d(TAG, "关闭ftp或流失败....", e);
				}

			}

		} else {
			// Reached when serverInfo is null or fails checkServerInfo, before any connection is
			// made.
			synchronized (this) {

				LogUtil.d(TAG, "出现错误停止上传,服务器信息检查未通过");
				errorNum = ERROR_SERVER_INFO_CHECK_ERROR;
				endUpload(errorNum, UPLOAD_FAILURE);

			}

		}
	}

	/**
	 * endUpload runs before the FTP settings are cleared.
	 */
	private void loginFtpFailed(int errorType, IOException e) {
		LogUtil.d(TAG, "", e);
		endUpload(errorType, UPLOAD_FAILURE);
		serverInfo.clearFtpInfo();
	}

	/**
	 * Each pass compares every listed name, converted by isoToUtf_8, with the current real name.
	 * On a match the file is renamed to base(i)ext, built from the local file name and not from
	 * the last candidate. For example, if photo.jpg and photo(1).jpg both exist, the result is
	 * photo(2).jpg. A name with no dot, such as clip, becomes clip(1). With an empty listing the
	 * loop ends on the first pass.
	 */
	private void changeToUniqueName(String[] names) {
		int i;
		boolean exit;
		for (i = 1;; i++) {
			exit = false;
			for (String name : names) {

				if (CommonUtil.isoToUtf_8(name).equals(getFileRealName())) {
					exit = true;
					break;

				}
			}
			if (!exit) {
				break;
			} else {
				String prefix = "";
				String postfix = ""; // 后缀名
				int index = getFile().getName().lastIndexOf('.');
				if (index >= 0) {
					prefix = getFile().getName().substring(0, index);
					postfix = getFile().getName().substring(index);
				} else {
					prefix = getFile().getName();
				}
				setFileName(prefix + "(" + i + ")" + postfix);
			}
		}

	}
	
	protected void casUpload(){
		// Reset so that cancel and state-driven exits report 0 unless a later step sets another
		// code.
		errorNum = NO_ERROR;
		synchronized (this) {
			if (uploadState == UPLOAD_CANCEL) {
				endUpload(errorNum, UPLOAD_CANCEL);
				return;
			}
			if (uploadState == UPLOAD_WAITTING_UPLOAD) {
				uploadState = UPLOAD_UPLOAD_PREPARE;
				if (manager != null) {
					manager.uploadFileBegin(this);
				}
			}
		}
		if (serverInfo == null || !serverInfo.checkServerInfo()) {
			synchronized (this) {
				LogUtil.d(TAG, "出现错误停止上传,服务器信息检查未通过");
				errorNum = ERROR_SERVER_INFO_CHECK_ERROR;
				endUpload(errorNum, UPLOAD_FAILURE);
				return;
			}
		}
		synchronized (this) {
			// As on the FTP route, only an upload still in prepare may move to uploading.
			if (uploadState != UPLOAD_UPLOAD_PREPARE) {
				if(uploadState == UPLOAD_CANCEL){
					endUpload(errorNum, UPLOAD_CANCEL);
				}else{
					endUpload(errorNum, uploadState);
				}			
				return;
			}
			
			uploadState = UPLOAD_UPLOADING;
		}
		
		boolean success = true;
		if(mCASClient==null)
			mCASClient = AppManager.getInstance().getCASClientSDKInstance();

		// All handlers of the callback passed here are empty, so session events are not acted on.
		int handle = mCASClient.createSession(mCASClientCallback);
		
		ST_SERVER_INFO streamerInfo = AppManager.getInstance().getStreamerInfo();
		ST_CLOUDFILE_INFO cloudFileInfo = new ST_CLOUDFILE_INFO();
		cloudFileInfo.szAuthorization = "";
		VideoGoNetSDK.getInstance();
		// The client session string joins a fixed prefix with the current SDK session id.
		cloudFileInfo.szClientSession = "hik$shipin7#1#USK#"+VideoGoNetSDK.getSessionId();
		cloudFileInfo.iFrontType = 2;
		// map the local file type to the cloud file type
		int type = ((FileInfo)tag).getType();
		// For example, local type 2 becomes 7, types 1 and 3 become 6, and every other type is
		// passed through unchanged.
		if (type == 2) {
			type = 7;
		} else if (type == 3 || type == 1) {
			type = 6;
		}
		cloudFileInfo.iFileType = type;
		cloudFileInfo.szTimestamp = "";
		// This random id is also sent in the report made by uploadFilesToR1, which ties the report
		// to the stored file.
		String szFileID = UUID.randomUUID().toString();
		cloudFileInfo.szFileID = szFileID;
		// Names longer than 50 characters keep their first 20 and last 20 characters. For example,
		// a 60-character name shrinks to 40 characters after the deviceID_1_ prefix.
		if(getFileRealName().length()>50){
			cloudFileInfo.szFileName = serverInfo.deviceID+"_1_"+getFileRealName().substring(0, 20)+getFileRealName().substring(getFileRealName().length()-20);
		}else{
			cloudFileInfo.szFileName = serverInfo.deviceID+"_1_"+getFileRealName();
		}
		long times = System.currentTimeMillis();
		LogUtil.i("FtpUploadFile", "cas cloudUploadStart pramer : sessionHandle = "+handle+
				",cloudServer: ip:"+streamerInfo.szServerIP +
				",port:"+ streamerInfo.nServerPort+
				",uploadFile :"+cloudFileInfo.szFileName);
		// A cancel before the start only needs the session destroyed. A cancel after the start
		// must also stop the upload.
		synchronized (this) {
			if (uploadState == UPLOAD_CANCEL) {
				mCASClient.destroySession(handle);
				endUpload(errorNum, UPLOAD_CANCEL);
				return;
			}
		}
		boolean ret = mCASClient.cloudUploadStart(handle, streamerInfo,cloudFileInfo);
		long cost = (System.currentTimeMillis() - times);
		LogUtil.i("FtpUploadFile", "cas mCASClient.cloudUploadStart cost time = "+cost+"ms");
		synchronized (this) {
			if (uploadState == UPLOAD_CANCEL) {
				times = System.currentTimeMillis();
				mCASClient.cloudUploadStop(handle);
				mCASClient.destroySession(handle);
				LogUtil.i("FtpUploadFile", "cas mCASClient.cloudUploadStop and mCASClient.destroySession cost time = "+(System.currentTimeMillis() - times)+"ms");
				endUpload(errorNum, UPLOAD_CANCEL);
				return;
			}
		}
		fis = null;
		long costTime = 0;
		if(ret){
			long upTimes = System.currentTimeMillis();
			try {			
				fis = new FileTransferInputStream(getPath(), skipSize);
				synchronized (this) {
					if (uploadState == UPLOAD_CANCEL) {
						mCASClient.destroySession(handle);
						endUpload(errorNum, UPLOAD_CANCEL);
						if (fis != null) {
							fis.interrupt();
						}
						return;
					}
				}
				fis.setReadLisenter(this);
				// The file is sent in chunks of at most 4096 bytes until read returns 0 or less.
				// The first rejected chunk stops the loop and marks the upload failed.
				byte[] readBuffer = new byte[4096];
				int nReadBytes = 0;
				while ((nReadBytes = fis.read(readBuffer, 0,
						readBuffer.length)) > 0) {
					ret = mCASClient.cloudInputData(handle, readBuffer,
							nReadBytes);
					if (!ret) {		
						LogUtil.d(TAG, "R1 上传文件失败了 写入云存储失败 errorCode"+ String.valueOf(mCASClient.getLastError()+380000));
						success = false;
						break;
					}
				}
			} catch (FileNotFoundException e) {
				LogUtil.d(TAG, "打开文件失败...", e);
				success = false;
			} catch (IOException e) {
				LogUtil.d(TAG, "写入云存储失败...", e);
				success = false;
			} catch (Exception e) {
				LogUtil.d(TAG, "cas...", e);
				success = false;
			}finally{
				if(fis!=null){
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
			}
			costTime = System.currentTimeMillis() - upTimes;
			LogUtil.i(TAG, "cas 文件："+getFileName()+"("+getFileSize()/1024+"K) 文件上传所用时间 cost time = "+ (System.currentTimeMillis() - upTimes)+"ms");
		}else {
			LogUtil.d(TAG,
					"cas 启动云存储失败... cloudUploadStart...erro code ="+380000+mCASClient.getLastError()+"cas cloudUploadStart pramer : sessionHandle = "+handle+
					",cloudServer: ip:"+streamerInfo.szServerIP +
					",port:"+ streamerInfo.nServerPort
					);	
			success = false;
		}
		// From here on the upload is marked as no longer cancellable, while the session is stopped
		// and destroyed.
		setCancelAble(false);
		times = System.currentTimeMillis();
		// Stop and destroy run on every path that reaches here, including the one where
		// cloudUploadStart failed.
		LogUtil.i(TAG, "mCASClient.cloudUploadStop 结果："+mCASClient.cloudUploadStop(handle)+",错误码："+mCASClient.getLastError());
		mCASClient.destroySession(handle);
		long destroySessionCost = (System.currentTimeMillis() - times);
		LogUtil.i(TAG, "cas mdestroySession cost time = "+destroySessionCost+"ms\n");
		manager.uploadFileUpdate(this);
		if(success){
			
			times = System.currentTimeMillis();
			// Success needs both the data transfer and the platform report. A failed report keeps
			// a cancel state, but a successful report replaces it with success.
			boolean isReportSuccess = uploadFilesToR1(type, szFileID);
			synchronized (this) {
				if(isReportSuccess){
					uploadState = UPLOAD_SUCCESS;
				}else if(uploadState != UPLOAD_CANCEL){
					uploadState = UPLOAD_FAILURE;
				}
			}
			long postMsgCost = (System.currentTimeMillis() - times);
			LogUtil.i(TAG, "启动云存储时间："+cost+"ms, 文件上传花费时间:"+costTime+"ms,cas destroy settion cost "+destroySessionCost+"ms,"+"报告平台 cost= "+postMsgCost+"ms,("+(getFileSize()*1.0f/1024)+"k)"+getFileName());
		}else {
			synchronized (this) {
				if(uploadState != UPLOAD_CANCEL){
					uploadState = UPLOAD_FAILURE;
				}			
			}
		}
		
		synchronized (this) {
			// A cancel that lands during the transfer or the report still ends as UPLOAD_CANCEL
			// rather than as success or failure.
			if (uploadState == UPLOAD_CANCEL) {
				endUpload(errorNum, UPLOAD_CANCEL);
				return;
			}
		}
		LogUtil.i(TAG, "..\n");
		endUpload(errorNum, uploadState);
	}
	
	/**
	 * The type argument is recomputed from the tag with the same mapping as in casUpload. The
	 * method returns true unless the post throws VideoGoNetSDKException; other exceptions reach
	 * the caller.
	 */
	protected boolean uploadFilesToR1(int type, String szFileID){
		boolean success = false;
		UploadFilesToR1 shareFiles = new UploadFilesToR1();
		shareFiles.setDeviceSerial(serverInfo.deviceID);
		shareFiles.setFileId(szFileID);
		type = ((FileInfo)tag).getType();
		if (type == 2) {
			type = 7;
		} else if (type == 3 || type == 1) {
			type = 6;
		}
		shareFiles.setFileType(type);
		shareFiles.setFileName(getFileRealName());
		shareFiles.setCreateTime(CommonUtil.getDate((((FileInfo)tag).getLastModify())));
		shareFiles.setLength(getFileSize());
		shareFiles.setSenderType("4");

		try {
			UploadFilesToR1Req request = new UploadFilesToR1Req();
			VideoGoNetSDK.getInstance();
			RestfulUtils.post(request.buidParams(shareFiles), "/api/message/sharedFile/notify",
					new UploadFilesToR1Resp());
			success = true;
		} catch (VideoGoNetSDKException e) {
			LogUtil.d(TAG, "cas 文件上传成功  DAS透传失败"+e.toString());
		}
		return success;
	}

	/**
	 * State and code are set under the lock, but the manager is called after the lock is released.
	 */
	protected void endUpload(int errNum, int state) {
		synchronized (this) {
			errorNum = errNum;
			uploadState = state;
		}
		if (manager != null) {
			manager.uploadFileEnd(this);
		}
	}

	@Override
	public void suspendUpload() {

	}

	@Override
	public void continueUpload() {
		// Wakes one thread waiting on this object's monitor, if there is one.
		synchronized (this) {
			notify();
		}

	}

	@Override
	public String getErrorString() {

		// Any code not listed here, including NO_ERROR, gives the default text.
		switch (errorNum) {

		case ERROR_FILE_NAME_EXI_SKIP:
			return "file name exit skip";
		case ERROR_FILE_NAME_EXI:
			return "file name exit";
		case ERROR_CHANGE_WORKDIR_FAIL:
			return "make workdir fail";
		case ERROR_CREATE_WORKDIR_FAIL:
			return "change workdir fail";
		case ERROR_DEELTE_EXIT_FILE_NAME_FAIL:
			return "delete file fail";
		case ERROR_UPLOAD_FILE_NOT_EXIT:
			return "srcfile not exit";
		case ERROR_SOCKET_CREATE_ERROR:
			return "socket create error";
		case ERROR_INTERNET_ERROR:
			return "internet error";
		case ERROR_SERVER_INFO_CHECK_ERROR:
			return "server info invalid ";
		case ERROR_SERVER_REFUSE_CONNECT:
			return "server refuse connect";
		case ERROR_SERVER_LOGIN_FAIL:
			return "file name exit";
		case ERROR_CAS_SERVICE_INFO:
			return "cas ip and port is emperty ";
		case ERROR_FTP_LOGIN_FAILED:
			return "ftp login failed.";
		case ERROR_FTP_CONNECT_FAILED:
			return "ftp connect failed";

		default:
			return "no_error";
		}

	}
	@Override
	public void cancelUpload(int method) {
		// A finished upload cannot be cancelled. Otherwise the state becomes cancel and the file
		// leaves the manager's queue. The stream is also interrupted, so a blocked transfer
		// returns and the running route sees the cancel at its next check.
		synchronized (this) {
			if (uploadState == UPLOAD_SUCCESS) {

				return;
			}
			uploadState = UPLOAD_CANCEL;
			LogUtil.i(TAG, "cancel ftp filename = " + getFileRealName());
			manager.removeUploadFileInQueue(this);
			if (fis != null) {
				fis.interrupt();
				notify();
			}

		}
	}
	/**
	 * All three handlers are empty, so callbacks from the session are ignored.
	 */
	private CASClientCallback mCASClientCallback = new CASClientCallback() {
		
		@Override
		public void onP2PStatus(int handle, int status) {
		}
		@Override
		public void onMessageCallBack(int handle, int iMessageType,
				int iErrorCode, int iStatusCode, int iBufLen, int iInfoLen) {
		}
		@Override
		public void onDataCallBack(int handle, int iChannel, int iDataType,
				byte[] pBuffer, int iBufferSize) {
			
			
		}
	};
	


}
