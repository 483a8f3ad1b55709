/*
 * Loads details for every cloud recording file in each group of the second list and tells a
 * listener when done. For each group, every file becomes a CloudVideoGeneral carrying its numeric
 * seq id, storage version and start and stop times, and requestCloudVideoDetails fetches the
 * details for the whole batch. The results are copied onto the group's files by id, and then onto
 * files with the same id anywhere in the first list. Files are sent whatever their download path.
 * An SDK error skips one group; any other exception is logged and stops all later groups.
 */
package com.oblatix.remoteplayback.list.querylist;

import com.videogo.common.HikAsyncTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.bean.v3.cloud.CloudDetailReq;
import com.videogo.pre.http.bean.v3.cloud.CloudVideoGeneral;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.HistoryCloudFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询历史云空间文件的详情
 */
public class QueryHistroyCloudDetailAsynTaskV3 extends HikAsyncTask<List<HistoryCloudFile>, Void, Integer> {
    /**
     * Volatile so that a value set by setAbort on another thread is seen in onPostExecute.
     */
    private volatile boolean abort = false;
    private OnQueryHistoryCloudDetailListener onQueryHistoryCloudDetailListener;
    private String deviceSerial;
    private int channelNo;
    
    public QueryHistroyCloudDetailAsynTaskV3(String deviceSerial, int channelNo, OnQueryHistoryCloudDetailListener listener) {
        this.onQueryHistoryCloudDetailListener = listener;
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    public void setAbort(boolean abort) {
        this.abort = abort;
    }

    @Override
    protected Integer doInBackground(List<HistoryCloudFile>... param) {
        try {
        	// param[1] holds the groups that are queried, and param[0] holds the groups that also
        	// receive copies, so callers must pass at least two lists.
        	int historyCloudFileSize = param[1].size();
        	for(int i=0; i<historyCloudFileSize; i++) {
        		// A new request and list for each group, so videos never carry over from one group
        		// to the next.
        		CloudDetailReq cloudDetailReq = new CloudDetailReq();
        		List<CloudVideoGeneral> videoGeneralList = new ArrayList<>();
        		List<CloudFile> list = param[1].get(i).getCloudFileList();
            	int size = list.size();
            	for(int j=0; j<size; j++) {
            		CloudFile cloudFile = list.get(j);
            		CloudVideoGeneral videoGeneral = new CloudVideoGeneral();
            		// The id must be a decimal number, for example "1024" becomes 1024L. A null or
            		// non-numeric id throws, and the outer catch then ends processing of this
            		// group and every later one.
            		videoGeneral.setSeqId(Long.valueOf(cloudFile.getFileId()));
            		videoGeneral.setStorageVersion(cloudFile.getStorageVersion());
                    videoGeneral.setStartTime(cloudFile.getStartTimeV3());
                    videoGeneral.setStopTime(cloudFile.getStopTimeV3());
                    videoGeneralList.add(videoGeneral);
            	}
                // A group with no files still sends a request, with an empty video list.
                cloudDetailReq.setVideos(videoGeneralList);
                cloudDetailReq.setDeviceSerial(deviceSerial);
                cloudDetailReq.setChannelNo(channelNo);
            	
            	// Null when the SDK call threw; the group is then left unchanged.
            	List<CloudFile> cloudFiles = queryDetailTask(cloudDetailReq);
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
        						if(tempFile.getFileId().equals(cloudFile.getFileId())) {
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
     * id; returned files that match nothing are ignored.
     */
    private void updateDetail(List<CloudFile> cloudFileList, List<CloudFile> cloudFiles) {
    	int cloudFileSize = cloudFiles.size();
		int size = cloudFileList.size();
		for (int i=0; i<cloudFileSize; i++) {
			CloudFile cloudFile = cloudFiles.get(i);
			for(int j=0; j<size; j++) {
				CloudFile tempFile = cloudFileList.get(j);
				if(tempFile.getFileId().equals(cloudFile.getFileId())) {
					tempFile.copy(cloudFile);
					break;
				}
			}
		}
    }
    
    /**
     * Id-string form of the detail query: sends comma-separated ids with the serial and channel,
     * and returns null on VideoGoNetSDKException.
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

    /**
     * Sends the structured batch built in doInBackground. It returns null on
     * VideoGoNetSDKException, so only that group is skipped.
     */
    private List<CloudFile> queryDetailTask(CloudDetailReq cloudDetailReq) {
        List<CloudFile> cloudFiles = null;
        try {
            cloudFiles = VideoGoNetSDK.getInstance().requestCloudVideoDetails(cloudDetailReq);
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
    
    /**
     * Callbacks for the caller; onPostExecute invokes the success method.
     */
    public interface OnQueryHistoryCloudDetailListener{
    	public void onQueryHistoryCloudDetailSuccessListener();
    	public void onQueryHistoryCloudDetailFailListener(int errorCode);
    }
}
