/*
 * Declares the download presenter and view for cloud records during playback. The presenter starts
 * downloading a CloudFile and reports how many downloads are running. The view starts a download
 * either from a URL, id, check code, duration and encryption fields or from a CloudFile and a
 * begin time. It also shows the count, a full-space state and the start of a download.
 */
package com.oblatix.playback.download;

import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.ui.BaseContract;

/** MVP contract for downloading cloud records during playback. */
public class DownloadContract {

    public interface Presenter extends BaseContract.Presenter {

        int getDownloadingCount();

        void startVideoDownload(CloudFile cloudFile);
    }

    public interface View extends BaseContract.View<Presenter> {

        void startDownloadVideo(String videoUrl, int videoId, long checkCode, int duration, int encryptionType,
                                String encryptionPwd);

        void startDownloadVideo(CloudFile cloudFile, long beginTime);

        void displayVideoDownload(int count);

        void displayDownloadSpaceFull();

        void displayStartDownloadingVideo();
    }
}
