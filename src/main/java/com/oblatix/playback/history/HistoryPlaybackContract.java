/*
 * Declares the day-timeline playback presenter and view. The presenter loads a date's records from
 * history, cloud, LAN or local sources and can delete expired cloud files of a device channel. The
 * view receives cloud and local record lists or their failures, each paired with the date that was
 * asked for.
 */
package com.oblatix.playback.history;

import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.ui.BaseContract;

import java.util.Date;
import java.util.List;

/** MVP contract for SD-card and cloud playback on a day timeline. */
public class HistoryPlaybackContract {

    public interface Presenter extends BaseContract.Presenter {

        void loadHistoryVideo(Date searchDate);

        void loadCloudVideo(Date searchDate);

        void loadLanVideo(Date searchDate);

        void loadLocalVideo(Date searchDate);

        void deleteExpiredCloudFile(String deviceSerial, int channelNo);
    }

    public interface View extends BaseContract.View<Presenter> {

        void displayCloudVideo(Date date, List<CloudFile> cloudFiles);

        void displayLoadCloudVideoFailed(Date date);

        void displayLocalVideo(Date date, List<RemoteFileInfo> localFiles);

        /**
         * Unlike the cloud failure, which carries only its date, the local failure also carries an
         * int error code.
         */
        void displayLoadLocalVideoFailed(Date date, int error);
    }
}
