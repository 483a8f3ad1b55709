/*
 * Queues files for upload under one task id, hands them as work tasks to a one-worker team of the
 * shared WorkFactory, and turns per-file upload callbacks into events for a single
 * UploadManagerTaskLisenter. Three counters (pending files, total bytes, transferred bytes) follow
 * the queue and give a whole-number percentage that is reported only when it changes. startUpload
 * must run once before files can be queued, because addUploadFile needs the factory it sets.
 * Successful uploads get a row in an uploadlog table through the DBOperator, and those rows can be
 * read back together with the live queue.
 */
package com.oblatix.fileupdate.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.videogo.util.LogUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 上传任务管理器
 */
public class UploadTaskManager implements ReadLisenter, UploadFileLisenter {

    private static final String FTP_WORK_TEAM_ID_PREFIX = "ftpupload_";

    /**
     * With one worker per team, the files of one task upload one after another.
     */
    private static final int FTP_WORKER_COUNT = 1;

    public static final int STOP = 0;
    public static final int START = 1;
    public static final int WAIT_WORK = 3;
    public static final int SUSPEND_NO_WORK = 4;
    public static final int SUSPEND_HAS_WORK = 5;

    /**
     * Because it is static, status changes of every manager instance share this one lock.
     */
    private static final Object STATUS_LOCK = new Object();

    private static final String TAG = "UploadTaskManager";

    //数量
    public int uploadFilesCount = 0;
    //总大小
    public long uploadFilesSize = 0;
    //已传大小
    public long uploadFilesTransferredSize = 0;
    //待上传队列
    private Vector<UploadFile> uploadFileQueue = new Vector<>();

    private int status = STOP;
    private String taskId = "";

    private WorkFactory factory = null;
    private UploadManagerTaskLisenter uploadManagerTaskLisenter = null;
    private DBOperator database = null;
    /**
     * This is the last percentage sent to the listener. getUploadPercent returns it, so it stays 0
     * while no listener is set.
     */
    private int oldPercent = 0;

    public UploadTaskManager(String taskId, DBOperator database) {
        this.taskId = taskId;
        this.database = database;
    }

    /**
     * The percentage is truncated: 300 of 1200 bytes gives 25. An empty total returns 0 instead of
     * dividing by zero.
     */
    private synchronized int caculateUploadPecent() {
        int percent = 0;
        if (uploadFilesSize != 0) {
            //计算百分比
            percent = (int) (uploadFilesTransferredSize * 100L / uploadFilesSize);
        }
        return percent;
    }

    public void taskOn(WorkFactory.WorkerTeam team, WorkFactory.WorkTask task) {

    }

    /**
     * Resetting oldPercent before the refresh forces a progress event whenever the current
     * percentage is not 0.
     */
    public void taskBegin(WorkFactory.WorkerTeam team, WorkFactory.WorkTask task) {
        oldPercent = 0;
        refreshUploadProcess();

        if (uploadManagerTaskLisenter != null) {
            uploadManagerTaskLisenter.uploadWorkBegin(this);
        }
    }

    /**
     * Once no files are pending, the listener is told everything is done and the count is pinned
     * at exactly 0.
     */
    public void taskEnd(WorkFactory.WorkerTeam team, WorkFactory.WorkTask task) {
        if (isUploadWorkDone()) {
            if (uploadManagerTaskLisenter != null) {
                uploadManagerTaskLisenter.uploadAllWorkDone(this);
            }
            uploadFilesCount = 0;
            refreshUploadProcess();
        }
    }

    @Override
    public void readSize(int fd, long totalSize, long readSize) {
        uploadFilesTransferredSize += readSize;
        refreshUploadProcess();
    }

    /**
     * With no listener set, nothing is computed and oldPercent stays as it is.
     */
    private void refreshUploadProcess() {
        if (uploadManagerTaskLisenter != null) {
            int percent = caculateUploadPecent();
            if (Math.abs(oldPercent - percent) > 0) {
                uploadManagerTaskLisenter.uploadProgress(this);
                oldPercent = percent;
            }
        }
    }

    @Override
    public void uploadFileBegin(UploadFile file) {
        if (uploadManagerTaskLisenter != null) {
            uploadManagerTaskLisenter.uploadBegin(this, file);
        }
    }

    @Override
    public void uploadFileUpdate(UploadFile file) {
        if (uploadManagerTaskLisenter != null) {
            uploadManagerTaskLisenter.uploadUpdate(this, file);
        }
    }

    @Override
    public void uploadFileError(UploadFile uploadFile) {
        if (uploadManagerTaskLisenter != null) {
            uploadManagerTaskLisenter.uploadError(this, uploadFile);
        }
    }

    @Override
    public void uploadFileEnd(final UploadFile file) {
        if (!isFileInquen(file)) {
            return;
        }
        synchronized (uploadFileQueue) {
            uploadFilesCount--;
        }
        if (file.uploadState == UploadFile.UPLOAD_SUCCESS) {
            writeUploadLog(file);
        } else {
            synchronized (uploadFileQueue) {
                if (uploadFileQueue.remove(file)) {
                    uploadFilesSize -= file.getFileSize();
                    uploadFilesTransferredSize -= file.getUploadSize();
                }
            }
        }

        if (uploadManagerTaskLisenter != null) {
            uploadManagerTaskLisenter.uploadEnd(this, file);
        }

        refreshUploadProcess();
        LogUtil.infoLog(TAG, "uploadFileEnd....fileName = " + file.getFileRealName() + ",status = " + file.uploadState);
    }

    /**
     * Work starts only from STOP. The first call assembles and starts this task's team, since
     * factory stays set after stopUpload. Each queued file still waiting for a command is then
     * enqueued, newest first. Status becomes START even if it already was.
     */
    public void startUpload() {
        synchronized (STATUS_LOCK) {
            if (status == STOP) {
                if (factory == null) {
                    factory = WorkFactory.getInstance();
                    WorkFactory.WorkerTeam team = factory.assembleTeam(FTP_WORK_TEAM_ID_PREFIX + taskId, FTP_WORKER_COUNT);
                    team.start();
                }
                synchronized (uploadFileQueue) {
                    for (UploadFile file : uploadFileQueue) {
                        synchronized (file) {
                            if (file.uploadState == UploadFile.UPLOAD_WAIT_COMMAND) {
                                factory.addWorkTask(FTP_WORK_TEAM_ID_PREFIX + taskId, file);
                            }
                        }
                    }
                }
            }
            status = START;
        }
    }

    public void continueUpload() {

    }

    public void suspendUpload() {

    }

    /**
     * The team's pending tasks are cleared before the files are cancelled, so the worker picks up
     * none of them. A task the worker is already running is not taken back. The counters then
     * return to zero.
     */
    public void stopUpload() {
        synchronized (STATUS_LOCK) {
            if (status != STOP) {
                if (factory != null) {
                    factory.clearWorkTask(FTP_WORK_TEAM_ID_PREFIX + taskId);
                }
            }
            synchronized (uploadFileQueue) {
                for (UploadFile file : uploadFileQueue) {
                    file.cancelUpload(0);
                }
                uploadFileQueue.clear();
                uploadFilesCount = 0;
                uploadFilesSize = 0;
                uploadFilesTransferredSize = 0;
            }
            status = STOP;
        }
    }

    public void setUploadManagerTaskLisenter(UploadManagerTaskLisenter uploadManagerTaskLisenter) {
        this.uploadManagerTaskLisenter = uploadManagerTaskLisenter;
        LogUtil.d("setUploadManagerTaskLisenter", taskId);
    }

    public boolean isUploadWorkDone() {
        LogUtil.infoLog(TAG, "uploadFilesCount = " + uploadFilesCount);
        if (uploadFilesCount <= 0) {
            return true;
        }
        return false;
    }

    /**
     * A null path gives null. Otherwise the new file is returned even when it was not queued
     * because startUpload has not run yet.
     */
    public UploadFile addFtpUploadPath(String uploadPath, FtpServerInfo ftpServerInfo,
            Object tag)
            throws FileNotFoundException {
        if (uploadPath == null) {
            return null;
        }

        FtpUploadFile file = new FtpUploadFile(uploadPath);
        file.setDeviceID(taskId);
        file.setFtpServerInfo(ftpServerInfo);
        file.setUploadManager(this);
        file.tag = tag;

        addUploadFile(file);
        return file;
    }

    /**
     * Before the first startUpload there is no factory, so the file is neither queued nor counted.
     * The file enters the queue before the team gets it, so uploadFileEnd will find it there. Both
     * paths return false.
     */
    private boolean addUploadFile(final UploadFile uploadFile) {
        if (uploadFile == null || factory == null) {
            return false;
        }

        LogUtil.infoLog(TAG, "addFtpUploadPath 当前上传队列里面有" + uploadFilesCount + "个数据");

        synchronized (uploadFileQueue) {
            uploadFile.setUploadLisenter(this);
            uploadFileQueue.add(0, uploadFile);

            uploadFilesCount++;
            uploadFilesSize += uploadFile.getFileSize();
            refreshUploadProcess();
        }

        synchronized (STATUS_LOCK) {
            if (status != STOP) {
                factory.addWorkTask(FTP_WORK_TEAM_ID_PREFIX + taskId, uploadFile);
            }
        }

        return false;
    }


    /**
     * Removes the file from the team's pending line and from the queue, undoing its counters. A
     * successful file's count already dropped in uploadFileEnd, so it is not dropped again.
     * Calling taskEnd afterwards fires uploadAllWorkDone when this was the last pending file.
     * Always returns false.
     */
    public boolean removeUploadFileInQueue(UploadFile file) {
        synchronized (STATUS_LOCK) {
            if (status != STOP) {
                if (factory != null) {
                    factory.removeWorkTask(FTP_WORK_TEAM_ID_PREFIX + taskId, file);
                }
            }

            synchronized (uploadFileQueue) {
                if (uploadFileQueue.remove(file)) {
                    if (file.uploadState != UploadFile.UPLOAD_SUCCESS) {
                        uploadFilesCount--;
                    }
                    uploadFilesSize -= file.getFileSize();
                    uploadFilesTransferredSize -= file.getUploadSize();
                    refreshUploadProcess();
                }
            }
        }

        taskEnd(null, null);
        return false;
    }

    /**
     * Builds one UploadFile per uploadlog row of this task id, filling in only path and status.
     * The list is empty when there is no database. The cursor is closed through the DBOperator.
     */
    public List<UploadFile> getUploadLog() {
        List<UploadFile> uploadFiles = new ArrayList<>();
        Cursor cursor = null;
        if (database != null) {
            String sql = "select * from uploadlog where deviceId=?;";
            cursor = database.rawQuery(sql, new String[] {taskId});
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = null;

                int index = cursor.getColumnIndex("path");
                if (index != -1) {
                    name = cursor.getString(index);
                    UploadFile file = new UploadFile();
                    file.setUploadPath(name);
                    file.uploadState = cursor.getInt(cursor.getColumnIndex("status"));
                    uploadFiles.add(file);
                }
            }
            database.close(cursor);
        }
        return uploadFiles;
    }

    /**
     * Files without a path, and managers without a database, get no row.
     */
    public void writeUploadLog(UploadFile file) {
        if (file != null) {
            if (file.getPath() != null && database != null) {
                ContentValues values = new ContentValues();
                values.put("deviceId", taskId);
                values.put("path", file.getPath());
                values.put("status", file.uploadState);
                database.insert("uploadlog", values);
            }
        }
    }

    /**
     * Callers get the live Vector itself, so they see later changes and can lock on it.
     */
    public List<UploadFile> getUploadFilesInQueue() {
        return uploadFileQueue;
    }

    public String getTaskID() {
        return taskId;
    }

    /**
     * A successfully uploaded file is both logged and still queued, so it appears twice, as two
     * separate objects.
     */
    public List<UploadFile> getUploadLogAndInQueueFiles() {
        List<UploadFile> uploadFiles = new ArrayList<>();
        uploadFiles.addAll(getUploadLog());
        uploadFiles.addAll(uploadFileQueue);
        return uploadFiles;
    }

    public int getUploadPercent() {
        return oldPercent;
    }

    private boolean isFileInquen(UploadFile file) {
        synchronized (uploadFileQueue) {
            return uploadFileQueue.contains(file);
        }
    }

    /**
     * uploadAllWorkDone can also fire on the thread that calls removeUploadFileInQueue, because
     * that method calls taskEnd directly.
     */
    public interface UploadManagerTaskLisenter {
        void uploadWorkBegin(UploadTaskManager uploadTaskManager);

        void uploadBegin(UploadTaskManager uploadTaskManager, UploadFile file);

        void uploadUpdate(UploadTaskManager uploadTaskManager, UploadFile file);

        void uploadError(UploadTaskManager uploadTaskManager, UploadFile file);

        void uploadEnd(UploadTaskManager uploadTaskManager, UploadFile file);

        void uploadProgress(UploadTaskManager uploadTaskManager);

        void uploadAllWorkDone(UploadTaskManager uploadTaskManager);
    }
}
