/*
 * Declares the cloud playback presenter and view. The presenter loads a device channel's cloud
 * records for a query time and their details, deletes or collects records, and refreshes alarm
 * service info. It also answers time questions over the loaded records. The view shows the lists,
 * the empty and failed states and the results of collect and delete.
 */
package com.oblatix.playback.cloud;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.ui.BaseContract;

import java.util.List;

/** MVP contract for cloud playback. */
public class CloudPlaybackContract {

    public interface Presenter extends BaseContract.Presenter {

        void loadCloudVideo(String serialno, int channelNo, String queryTime, CloudFile currentVideo);

        void loadCloudVideoDetail(String serialno, int channelNo, List<CloudFile> cloudFiles);

        void deleteCloudVideo(CloudFile cloudFile, String serialNo, int channelNo);

        void collectCloudVideo(String serialNo, int channelNo, String fileId, int type, List<CloudFile> list);

        void updateAlarmServiceInfo(String serialNo, int channelNo);

        /**
         * Both lookups take a time in ms and return a CloudTimeSection, a stretch covered by
         * back-to-back records: the one holding that time or the next one after it.
         */
        CloudTimeSection getNextCloudFiles(long time);

        CloudTimeSection getCurrentCloudFiles(long time);

        /**
         * Takes the same kind of ms time as the section lookups and answers with a boolean.
         */
        boolean isRestartPlay(long time);
    }

    public interface View extends BaseContract.View<Presenter> {

        /**
         * Receives two lists: all files found and a second list named for those queried as not
         * encrypted.
         */
        void displayCloudVideo(List<CloudFile> fileList, List<CloudFile> queryNotEncryptList);

        void displayCloudVideoDetail(List<CloudFile> cloudList);

        void noDisplaycloudVideos();

        void displayLoadCloudVideoFailed(int errorCode, String detail);

        void displayCollectVideoSuccess();

        /**
         * Collect failure carries the SDK exception itself, while the load and delete failures
         * carry an int code and a text.
         */
        void displayCollectVideoFailed(VideoGoNetSDKException exception);

        void displayDeleteVideoFail(int errorCode, String error);

        void displayDeleteVideoSuccess(CloudFile cloudFile);

        void showCloudPage();
    }
}
