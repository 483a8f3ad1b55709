/*
 * Fills in missing cover data for a window of up to 10 entries of manager.cloudFiles, starting at
 * start. It gathers the single IDs of entries whose cover picture is empty and fetches their
 * details in one SDK call. Each returned record is then copied into the entry with the same single
 * ID. manager.cancelled is checked inside each loop, and the task returns at once when it is set.
 */
package com.videogo.timealbum;

import android.text.TextUtils;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;

import java.util.List;

/**
 * <p>
 *  补充图片简介
 * </p>
 *
 */
public class FillCoverTask implements Runnable {
    final TimeAlbumManager manager;
    final int                       start;

    public FillCoverTask(TimeAlbumManager manager, int start) {
        this.manager = manager;
        this.start = start;
    }

    @Override
    public void run() {
        StringBuffer sbCoverId = new StringBuffer();
        CloudFile detailInfo = null;
        // The window is [start, start+10) clipped to the list size; for example, start 20 with 25
        // files scans indexes 20 to 24.
        for (int i = start; i < manager.cloudFiles.size() && i < start + 10; i++) {
            if (manager.cancelled) {
                return;
            }

            detailInfo = manager.cloudFiles.get(i);
            if (TextUtils.isEmpty(detailInfo.getCoverPic())) {
                // Commas go only between IDs, so "a,b" has no trailing separator.
                if (sbCoverId.length() > 0) {
                    sbCoverId.append(",");
                }
                sbCoverId.append(detailInfo.getFileSingleId());
            }
        }


        if (!TextUtils.isEmpty(sbCoverId.toString())) {
            CloudDetailInfo info = new CloudDetailInfo();
            info.setFileIds(sbCoverId.toString());
            info.setDeviceSerial(manager.deviceInfo.getDeviceID());
            // The channel comes from the last entry scanned in the window, which need not be one
            // of the entries missing a cover.
            info.setChannelNo(detailInfo.getChannelNo());
            List<CloudFile> detailList = null;
            try {
                VideoGoNetSDK netSDK = VideoGoNetSDK.getInstance();
                // If the SDK call fails, detailList stays null and the task ends without changing
                // anything.
                detailList = netSDK.getCloudFilesByIds(info);

            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
            if (detailList != null && detailList.size() > 0) {
                for (int i = 0; i < detailList.size(); i++) {
                    if (manager.cancelled) {
                        return;
                    }
                    CloudFile detail1 = detailList.get(i);
                    // The window is scanned again for each returned record, and only the first
                    // entry with a matching ID is updated.
                    for (int j = start; j < manager.cloudFiles.size() && j < start + 10; j++) {
                        if (manager.cancelled) {
                            return;
                        }
                        CloudFile detail2 = manager.cloudFiles.get(j);
                        if (TextUtils.equals(detail2.getFileSingleId(), detail1.getFileSingleId())) {
                            detail2.copy(detail1);
                            break;
                        }
                    }
                }
            }
        }
    }
}
