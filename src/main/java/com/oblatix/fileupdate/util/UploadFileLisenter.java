/*
 * Receives begin, progress-update, error and end notifications for one UploadFile.
 */
package com.oblatix.fileupdate.util;

public interface UploadFileLisenter {

	void uploadFileBegin(UploadFile v_uploadFile);
	
	void uploadFileUpdate(UploadFile v_uploadFile);
	
	void uploadFileError(UploadFile v_uploadFile);
	
	void uploadFileEnd(UploadFile v_uploadFile);
}
