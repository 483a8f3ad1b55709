/*
 * Receives start, progress and all-work-done notifications from an UploadTaskManager.
 */
package com.oblatix.fileupdate.util;

public interface UploadProgressLisenter {
	void uploadBegin(UploadTaskManager v_uploadTaskManager);
	
	void uploadAllWorkDone(UploadTaskManager v_uploadTaskManager);
	
	void uploadProgress(UploadTaskManager v_uploadTaskManager);
}
