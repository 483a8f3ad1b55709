/*
 * Uploads one file to cloud storage through a stream client. The caller must have set the upload
 * to waiting first, and it resumes from the inherited skipSize. casUpload moves the state from
 * waiting to prepare to uploading, and checks for cancellation under the object lock before and
 * after each slow step. Once the client is started, it streams the file in 4096-byte blocks
 * through FileTransferInputStream, with this object as the progress listener. It then stops and
 * releases the client. Only when the streaming succeeds does it report the file to the platform,
 * and it always ends with endUpload, passing a success, failure or cancel state.
 */
package com.oblatix.fileupdate.util;

import com.oblatix.fileupdate.entity.FileInfo;
import com.oblatix.stream.EZStreamClient;
import com.oblatix.stream.UploadVoiceParam;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.exception.EZStreamClientException;
import com.videogo.main.AppManager;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.LogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

public class FtpUploadFileEx extends FtpUploadFile{

    private static final String TAG = "FtpUploadFileEx";

    private EZStreamClient mEZStreamClient;

    /**
     * Taken from the singleton at construction and used to create a new stream client for each
     * upload.
     */
    private AppManager mAppManager = null;

    public FtpUploadFileEx(String path) throws FileNotFoundException {
        super(path);

        mEZStreamClient = null;
        mAppManager = AppManager.getInstance();

    }


    @Override
    protected void casUpload() {
        // Cleared so that every endUpload call in this run reports the error code chosen in this
        // run.
        errorNum = NO_ERROR;
        synchronized (this) {
            if (uploadState == UPLOAD_CANCEL) {
                //取消
                endUpload(errorNum, UPLOAD_CANCEL);
                return;
            }

            // Only a waiting upload moves to prepare and notifies the manager; other states are
            // caught by the check below.
            if (uploadState == UPLOAD_WAITTING_UPLOAD) {
                //开始上传
                uploadState = UPLOAD_UPLOAD_PREPARE;
                if (manager != null) {
                    manager.uploadFileBegin(FtpUploadFileEx.this);
                }
            }
        }

        boolean uploadfile = true;
        int ret = 0;

        if (serverInfo == null || serverInfo.checkServerInfo() == false) {
            //服务器信息无效
            synchronized (this) {
                LogUtil.d(TAG,"出现错误停止上传,服务器信息检查未通过");
                endUpload(ERROR_SERVER_INFO_CHECK_ERROR, UPLOAD_FAILURE);
            }

            return;
        }
        // Any state other than prepare, for example a failure already recorded, ends the upload
        // with that state unchanged.
        synchronized (this) {
            if (uploadState != UPLOAD_UPLOAD_PREPARE) {
                if (uploadState == UPLOAD_CANCEL) {
                    //取消
                    endUpload(errorNum, UPLOAD_CANCEL);
                } else {
                    endUpload(errorNum, uploadState);
                }
                return;
            }
            //开始执行上传
            uploadState = UPLOAD_UPLOADING;
        }
        // A new client is created for this run and released before every return that follows.
        mEZStreamClient = mAppManager.getEZStreamClientManager().createCASClient();


        UploadVoiceParam param = new UploadVoiceParam();

        // CAS 服务器地址，端口和授权信息
        ST_SERVER_INFO m_struCasServerInfo = AppManager.getInstance().getStreamerInfo();
        param.szServerIP = m_struCasServerInfo.szServerIP;
        param.iServerPort = m_struCasServerInfo.nServerPort;
        param.szAuthorization = "";

        // Client Session，用于鉴权
        VideoGoNetSDK.getInstance();
        // The session is a fixed prefix followed by the SDK's current session id.
        param.szClientSession = "hik$shipin7#1#USK#"+VideoGoNetSDK.getSessionId();
        param.iFrontType = 2;

        // Maps the type codes set by MediaUtil: 2 (image) becomes 7, and 3 (video) and 1 (audio)
        // become 6; any other value is sent unchanged.
        int type = ((FileInfo) tag).getType();
        if (type == 2) {
            type = 7;
        } else if (type == 3 || type == 1) {
            type = 6;
        }
        param.iFileType = type; // 文件类型
        param.szTimestamp = "";

        UUID uuid = UUID.randomUUID();
        String fileID = uuid.toString();
        param.szFileID = fileID; // 文件ID
        // 拼接文件名 ，ID_1_realName
        if (getFileRealName().length() > 50) {
            param.szFileName = serverInfo.deviceID + "_" + 1 + "_"
                    + getFileRealName().substring(0, 20) + getFileRealName().substring(getFileRealName().length() - 20);
        } else {
            param.szFileName = serverInfo.deviceID + "_" + 1 + "_" + getFileRealName();
        }

        long startTime = System.currentTimeMillis();
        LogUtil.infoLog(TAG,
                ("cas cloudUploadStart pramer : cloudServer: ip:" + m_struCasServerInfo.szServerIP
                        + ",port:" + m_struCasServerInfo.nServerPort + ",uploadFile :" + param.szFileName));
        // A cancel that arrives before the client starts releases it without calling
        // stopUpload2Cloud.
        synchronized (this) {
            if (uploadState == UPLOAD_CANCEL) {
                if (mEZStreamClient != null){
					mEZStreamClient.release();
                    mEZStreamClient = null;
                }
                endUpload(errorNum, UPLOAD_CANCEL);
                return;
            }
        }
        ret = mEZStreamClient.startUpload2Cloud(param);
        long endTime = System.currentTimeMillis();
        long startCloudCost = endTime - startTime;
        LogUtil.infoLog(TAG,
                ("cas mCASClient.cloudUploadStart cost time = " + startCloudCost + "ms"));
        // A cancel that arrived during startUpload2Cloud stops and releases the client here.
        synchronized (this) {
            if (uploadState == UPLOAD_CANCEL) {
                // 上传开始前被取消
                startTime = System.currentTimeMillis();
                mEZStreamClient.stopUpload2Cloud();

                if (mEZStreamClient != null){
					mEZStreamClient.release();
                    mEZStreamClient = null;
                }
                endTime = System.currentTimeMillis();

                LogUtil.infoLog(
                        TAG,
                        "cas mCASClient.cloudUploadStop and mCASClient.destroySession cost time = "
                                + (endTime - startTime) + "ms");
                endUpload(errorNum, UPLOAD_CANCEL);
                return;
            }
        }
        long fileUpLoadTime = 0;
        // fis is an inherited field, set here so that other code can reach the open stream during
        // the upload.
        fis = null;
        startTime = System.currentTimeMillis();
        long startupdata = startTime;
        // A return value of 0 means the cloud upload started; any other value skips the transfer
        // and is logged below as an error code.
        if (ret == 0) {

            try {
                // The stream skips the inherited skipSize bytes on its first read, so a partial
                // upload resumes from that point.
                fis = new FileTransferInputStream(getPath(), skipSize);
                synchronized (this) {
                    if (uploadState == UPLOAD_CANCEL) {
                        // 两个上传操作间隙取消

                        if (mEZStreamClient != null){
                            mEZStreamClient.release();
                            mEZStreamClient = null;
                        }
                        endUpload(errorNum, UPLOAD_CANCEL);
                        if (fis != null) {
                            fis.interrupt();
                        }
                        return;
                    }
                }
                // This object receives every skip and read size as progress through ReadLisenter.
                fis.setReadLisenter(this);
                int byteCount = 4096;
                byte[] buffer = new byte[byteCount];
                int len = 0;
                // The loop stops at end of file; an interrupt() on the stream makes read throw,
                // which the IOException catch records as a failure.
                while ((len = fis.read(buffer, 0, byteCount)) >  0) {
                    int writeRet = mEZStreamClient.inputData2Cloud(buffer, len);
                    // A non-zero write result stops the loop and marks the upload as failed.
                    if (writeRet != 0) {
                        LogUtil.d(TAG,"R1 上传文件失败了 写入云存储失败 errorCode"
                                + EZStreamClientException
                                .convertErrorCode(writeRet));
                        uploadfile = false;
                        break;
                    }
                }
            } catch (FileNotFoundException e) {
                LogUtil.d(TAG,"打开文件失败...",e);
                uploadfile = false;
            } catch (IOException e) {
                LogUtil.d(TAG,"写入云存储失败...",e);
                uploadfile = false;
            } catch (Exception e) {
                LogUtil.d(TAG,"cas...",e);
                uploadfile = false;
            } finally {
                if (fis != null){
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            endTime = System.currentTimeMillis();
            fileUpLoadTime = (endTime - startTime);
            LogUtil.infoLog(TAG,
                    ("cas 文件：" + getFileName() + "(" + (getFileSize() / 1024) + "K)"
                            + " 文件上传所用时间 cost time = " + (endTime - startupdata) + "ms"));
        } else {
            // 启动云存储失败
            LogUtil.d(
                    TAG,
                    ("cas 启动云存储失败... cloudUploadStart...erro code ="
                            + EZStreamClientException.convertErrorCode(ret) + "cas cloudUploadStart pramer : cloudServer: ip:"
                            + m_struCasServerInfo.szServerIP + ",port:" + m_struCasServerInfo.nServerPort));
            uploadfile = false;
        }

        setCancelAble(false);

        long startDestoryTime = System.currentTimeMillis();

        // Stop is called on every path that reaches this point, including when startUpload2Cloud
        // failed.
        int i = mEZStreamClient.stopUpload2Cloud();

        LogUtil.infoLog(TAG,
                ("mCASClient.cloudUploadStop 错误码：" + i));

        if (mEZStreamClient != null){
            mEZStreamClient.release();
            mEZStreamClient = null;
        }
        long endDestoryTime = System.currentTimeMillis();
        LogUtil.infoLog(TAG,
                ("cas mdestroySession cost time = " + (endDestoryTime - startDestoryTime) + "ms\n"));
        manager.uploadFileUpdate(this);
        if (uploadfile) {
            //上传成功 报告平台
            long startReportTime = System.currentTimeMillis();
            // A true report sets success even if a cancel arrived meanwhile; a false report keeps
            // a cancel and otherwise sets failure.
            boolean checked = uploadFilesToR1(type,fileID);
            synchronized (this) {
                if (checked) {
                    uploadState = UPLOAD_SUCCESS;
                } else {
                    if (uploadState != UPLOAD_CANCEL) {
                        uploadState = UPLOAD_FAILURE;
                    }
                }
            }
            long endReportTime = System.currentTimeMillis();

            LogUtil.infoLog("FtpUploadFileEx", "启动云存储时间：" + startCloudCost + "ms"
                    + ", 文件上传花费时间:" + fileUpLoadTime+"ms"
                    +",cas destroy settion cost " + (endDestoryTime - startDestoryTime)+ "ms"
                    + ",报告平台 cost= " + (endReportTime - startReportTime) + "ms,("+(getFileSize()*1.0F/1024)+"k)"
                    + getFileName() );

        } else {
            synchronized (this) {
                if (uploadState != UPLOAD_CANCEL) {
                    uploadState = UPLOAD_FAILURE;
                }
            }
        }

        // A cancel set at any point during teardown or reporting is reported as a cancel.
        synchronized (this) {
            if (uploadState == UPLOAD_CANCEL) {
                endUpload(errorNum, UPLOAD_CANCEL);
                return;
            }
        }
        LogUtil.infoLog("FtpUploadFileEx", "..\n");
        endUpload(errorNum, uploadState);
        return ;
    }



}
