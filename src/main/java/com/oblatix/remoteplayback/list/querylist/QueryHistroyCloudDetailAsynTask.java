/*
 * Loads details for cloud recording files that have an id but no download path, one group at a
 * time, and then tells a listener it is done. doInBackground walks the groups of the second list
 * and joins the qualifying ids of each group into one comma-separated string. It fetches their
 * details through VideoGoNetSDK and copies the results onto the matching files of that group. It
 * then copies them onto files with the same id anywhere in the first list. An SDK error skips only
 * that group; any other exception is logged and stops the remaining groups.
 */
package com.oblatix.remoteplayback.list.querylist;

import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.HistoryCloudFile;

import java.util.List;

/**
 * 查询历史云空间文件的详情
 */
public class QueryHistroyCloudDetailAsynTask extends HikAsyncTask<List<HistoryCloudFile>, Void, Integer> {
    /**
     * Volatile so that a value set by setAbort on another thread is seen in onPostExecute.
     */
    private volatile boolean abort = false;
    private OnQueryHistoryCloudDetailListener onQueryHistoryCloudDetailListener;
    private String deviceSerial;
    private int channelNo;
    
    public QueryHistroyCloudDetailAsynTask(String deviceSerial, int channelNo, OnQueryHistoryCloudDetailListener listener) {
        this.onQueryHistoryCloudDetailListener = listener;
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    public void setAbort(boolean abort) {
        this.abort = abort;
    }

    @Override
    protected Integer doInBackground(List<HistoryCloudFile>... param) {
        // Lowers the worker thread's priority so this network loop competes less with the UI
        // thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        try {
        	// param[1] holds the groups that are queried, and param[0] holds the groups that also
        	// receive copies, so callers must pass at least two lists.
        	int historyCloudFileSize = param[1].size();
        	for(int i=0; i<historyCloudFileSize; i++) {
        		List<CloudFile> list = param[1].get(i).getCloudFileList();
            	int size = list.size();
            	StringBuffer fileIdBuffer = new StringBuffer();
            	for(int j=0; j<size; j++) {
            		CloudFile cloudFile = list.get(j);
            		if(getCloudStatus(cloudFile)) {
            			fileIdBuffer.append(cloudFile.getFileId());
                		fileIdBuffer.append(",");
            		}
            	}
            	String fileIds = fileIdBuffer.toString();
            	// A group with no qualifying file sends no request. Otherwise the trailing comma
            	// is cut, so ids a and b give "a,b".
            	if (fileIds.equals("")) {
            	    continue;
            	} else if (fileIds.endsWith(",")) {
                	fileIds = fileIds.substring(0, fileIds.length() - 1);
                }
            	
            	// Null when the SDK call threw; the group is then left unchanged.
            	List<CloudFile> cloudFiles = queryDetailTask(fileIds, deviceSerial, channelNo);
            	if(cloudFiles != null) {
            		updateDetail(list, cloudFiles);
            		
            		int cloudFileSize = cloudFiles.size();
            		// Each returned file is copied into the first file with the same id in every
            		// group of param[0].
            		for (int j=0; j<cloudFileSize; j++) {
        				CloudFile cloudFile = cloudFiles.get(j);
        				int fileListSize = param[0].size();
        				for(int k=0; k<fileListSize; k++) {
        					List<CloudFile> fileList = param[0].get(k).getCloudFileList();
        					int fileSize = fileList.size();
        					for(int m=0; m<fileSize; m++) {
        						CloudFile tempFile = fileList.get(m);
        						if(tempFile.getFileId() != null && tempFile.getFileId().equals(cloudFile.getFileId())) {
        							tempFile.copy(cloudFile);
        							break;
        						}
        					}
        				}
            		}
            	}
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For each returned file, copies its data into the first file in cloudFileList with the same
     * id. Files with a null id are never matched, and returned files with no match are ignored.
     */
    private void updateDetail(List<CloudFile> cloudFileList, List<CloudFile> cloudFiles) {
    	int cloudFileSize = cloudFiles.size();
		int size = cloudFileList.size();
		for (int i=0; i<cloudFileSize; i++) {
			CloudFile cloudFile = cloudFiles.get(i);
			for(int j=0; j<size; j++) {
				CloudFile tempFile = cloudFileList.get(j);
				if(tempFile.getFileId() != null && tempFile.getFileId().equals(cloudFile.getFileId())) {
					tempFile.copy(cloudFile);
					break;
				}
			}
		}
    }
    
    /**
     * Sends the comma-separated ids with the serial and channel. It returns null on
     * VideoGoNetSDKException; other exceptions reach doInBackground's catch.
     */
    private List<CloudFile> queryDetailTask(String fileIds, String deviceSerial, int channelNo) {
        List<CloudFile> cloudFiles = null;
        CloudDetailInfo cloudDetailInfo = new CloudDetailInfo();
        cloudDetailInfo.setFileIds(fileIds);
        cloudDetailInfo.setDeviceSerial(deviceSerial);
        cloudDetailInfo.setChannelNo(channelNo);
        try {
        	cloudFiles = VideoGoNetSDK.getInstance().getCloudFilesByIds(cloudDetailInfo);
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }
        return cloudFiles;
    }
    
    @Override
    protected void onPostExecute(Integer errorCode) {
    	// The success callback runs unless setAbort(true) was called first.
    	if(!abort) {
            if(onQueryHistoryCloudDetailListener != null){
            	onQueryHistoryCloudDetailListener.onQueryHistoryCloudDetailSuccessListener();
            }
        }	
    }
    
    /**
     * True only for a non-null file that has an id but no download path.
     */
    private boolean getCloudStatus(CloudFile cloudFile) {
    	if(cloudFile != null && cloudFile.getFileId() != null && cloudFile.getDownLoadPath() == null) {
    		return true;
    	}
    	return false;
    }
    
    public interface OnQueryHistoryCloudDetailListener{
    	public void onQueryHistoryCloudDetailSuccessListener();
    	public void onQueryHistoryCloudDetailFailListener(int errorCode);
    }
}
