/*
 * Loads the list of cloud recordings for a device channel, fills in details for recordings without
 * a download path, deletes recordings, and answers time lookups for playback. loadCloudVideo and
 * loadCloudVideoDetail each keep their latest Disposable, so a new call cancels the previous
 * request. Both run network work on the io scheduler and deliver results on the main thread. Each
 * successful list load appends one CloudTimeSection to mTimeSectionList. The three time methods
 * read that list and share mPlayTimeSection: getNextCloudFiles and getCurrentCloudFiles set it,
 * and isRestartPlay compares against it.
 */
package com.oblatix.playback.cloud;

import android.text.TextUtils;

import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.http.api.CloudApi;
import com.videogo.pre.http.bean.cloud.CloudFileDetailResp;
import com.videogo.pre.http.bean.cloud.CloudFileListResponse;
import com.videogo.pre.http.bean.cloud.DeleteCloudFilesResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.CloudVideo;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CloudPlaybackPresenter extends BasePresenter implements CloudPlaybackContract.Presenter {

    private static final String TAG = CloudPlaybackPresenter.class.getSimpleName();
    private CloudPlaybackContract.View mView;
    /**
     * Latest list request; disposed when loadCloudVideo is called again so a stale response cannot
     * reach the view.
     */
    private Disposable loadSubscription;
    private Disposable loadDetailSubscription;
    /**
     * Sections are appended in the order loads succeed; the time lookups treat the first entry as
     * the earliest and the last as the latest.
     */
    private List<CloudTimeSection> mTimeSectionList;
    /**
     * Section last chosen by getNextCloudFiles or getCurrentCloudFiles; null until then, and
     * getNextCloudFiles sets it back to null when it finds no later section.
     */
    private CloudTimeSection mPlayTimeSection = null;

    CloudPlaybackPresenter(CloudPlaybackContract.View view) {
        this.mView = view;
        mTimeSectionList = new ArrayList<>();
    }

    @Override
    public void loadCloudVideo(String serialno, int channelNo, String queryTime,
            CloudFile currentVideo) {
        // Disposing the earlier request drops its pending result, so only the latest query updates
        // the view and the time sections.
        if (this.loadSubscription != null) {
            LogUtil.debugLog(TAG, "loadCloudVideo unsubscribe");
            loadSubscription.dispose();
        }

        Observable<List<CloudFile>> observable = RetrofitFactory.create()
                .create(CloudApi.class)
                .getCloudFiles(serialno, channelNo, queryTime, 100)
                .map(new Function<CloudFileListResponse, List<CloudFile>>() {
                    @Override
                    public List<CloudFile> apply(CloudFileListResponse cloudFileListResponse)
                            throws Exception {
                        List<CloudVideo> hikCloudFiles = cloudFileListResponse.hikCloudFiles;
                        List<CloudVideo> initCloudFiles = cloudFileListResponse.initCloudFiles;
                        // For each init entry, copy is called on the first hik entry with the same
                        // file id. Init entries with no match are dropped, and the output keeps
                        // the order and count of hikCloudFiles. Either list being null fails the
                        // map and reaches onError.
                        for (CloudVideo initCloudFile : initCloudFiles) {
                            for (CloudVideo hikCloudFile : hikCloudFiles) {
                                if (hikCloudFile.getFileId().equals(initCloudFile.getFileId())) {
                                    hikCloudFile.copy(initCloudFile);
                                    break;
                                }
                            }
                        }

                        List<CloudFile> cloudFiles = new ArrayList<>();
                        for (CloudVideo cloudVideo : hikCloudFiles) {
                            CloudFile cloudFile = new CloudFile();
                            copy(cloudFile, cloudVideo);
                            cloudFiles.add(cloudFile);
                        }
                        return cloudFiles;
                    }
                });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CloudFile>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so the next call can cancel this request.
                        loadSubscription = d;
                    }

                    @Override
                    public void onNext(List<CloudFile> cloudVideoFiles) {
                        // A null or empty list shows the empty state and adds no time section.
                        if (cloudVideoFiles != null && cloudVideoFiles.size() != 0) {

                            // The section runs from the first file's start to the last file's
                            // stop; files spanning 1000–4000 and 6000–9000 give the section
                            // 1000–9000, gap included.
                            CloudTimeSection timeSection = new CloudTimeSection();
                            timeSection.setStartTime(cloudVideoFiles.get(0).getStartMillis());
                            timeSection.setEndTime(cloudVideoFiles.get(cloudVideoFiles.size() - 1).getStopMillis());
                            mTimeSectionList.add(timeSection);

                            mView.displayCloudVideo(cloudVideoFiles, cloudVideoFiles);
                        } else {
                            mView.noDisplaycloudVideos();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Default code for errors that are not VideoGoNetSDKException, such as an
                        // exception thrown in the map above; the SDK exception supplies its own
                        // code.
                        int errorCode = 99991;
                        if (e instanceof VideoGoNetSDKException) {
                            errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                        }
                        mView.displayLoadCloudVideoFailed(errorCode, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        
                    }
                });
    }

    /**
     * Overwrites the listed fields of cloudFile from hikCloudFile. Position and positionFlag are
     * left alone when the source has -1 or null, so existing values on the target survive; this
     * matters when loadCloudVideoDetail copies into files already shown.
     */
    private void copy(CloudFile cloudFile, CloudVideo hikCloudFile) {
        cloudFile.setFileId(hikCloudFile.getFileId());
        cloudFile.setSerial(hikCloudFile.getSerial());

        try {
            // A null or non-numeric channel number makes parseInt throw, and the channel falls
            // back to 1.
            cloudFile.setChannelNo(Integer.parseInt(hikCloudFile.getChannelNo()));
        } catch (Exception e) {
            cloudFile.setChannelNo(1);
        }

        cloudFile.setFileType(hikCloudFile.getFileType());
        cloudFile.setFileName(hikCloudFile.getFileName());
        cloudFile.setStartTime(hikCloudFile.getStartTime());
        cloudFile.setStopTime(hikCloudFile.getStopTime());
        cloudFile.setFileSize(hikCloudFile.getFileSize());
        cloudFile.setCreateTime(hikCloudFile.getCreateTime());
        cloudFile.setCloudType(hikCloudFile.getCloudType());
        cloudFile.setKeyChecksum(hikCloudFile.getKeyChecksum());
        cloudFile.setCoverPic(hikCloudFile.getCoverPic());
        cloudFile.setDownLoadPath(hikCloudFile.getDownLoadPath());
        cloudFile.setFileIndex(hikCloudFile.getFileIndex());
        cloudFile.setOwnerId(hikCloudFile.getOwnerId());
        cloudFile.setLocked(hikCloudFile.getLocked());
        cloudFile.setCrypt(hikCloudFile.getCrypt());
        cloudFile.setVideoLong(hikCloudFile.getVideoLong());
        cloudFile.setIsCloud(hikCloudFile.isCloud());
        cloudFile.setStartMillis(hikCloudFile.getStartMillis());
        cloudFile.setStopMillis(hikCloudFile.getStopMillis());
        if (hikCloudFile.getPosition() != -1) {
            cloudFile.setPosition(hikCloudFile.getPosition());
        }
        if (hikCloudFile.getPositionFlag() != null) {
            cloudFile.setPositionFlag(hikCloudFile.getPositionFlag());
        }
    }

    @Override
    public void loadCloudVideoDetail(String serialno, int channelNo,
            final List<CloudFile> cloudFiles) {
        // Null or empty input returns before the previous detail request is cancelled.
        if (cloudFiles == null || cloudFiles.size() == 0) {
            return;
        }
        LogUtil.debugLog(TAG, "loadCloudVideoDetail");
        if (loadDetailSubscription != null) {
            loadDetailSubscription.dispose();
        }
        StringBuffer fileIds = new StringBuffer();
        for (CloudFile cloudFile : cloudFiles) {
            // Only files with an id and no download path are requested; ids a and b build "a,b,"
            // and the trailing comma is cut below, leaving "a,b".
            if (getCloudStatus(cloudFile)) {
                fileIds.append(cloudFile.getFileId()).append(",");
            }
        }

        String fileIdStr = fileIds.toString();
        // If no file needs details, no request is sent and any earlier detail request stays
        // cancelled.
        if (TextUtils.isEmpty(fileIdStr)) {
            return;
        }
        fileIdStr = fileIdStr.substring(0, fileIdStr.length() - 1);

        Observable<Boolean> observable = RetrofitFactory.create()
                .create(CloudApi.class)
                .getCloudFilesDetail(serialno, channelNo, fileIdStr)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<CloudFileDetailResp, Boolean>() {
                    @Override
                    public Boolean apply(CloudFileDetailResp cloudFileDetailResp) throws Exception{

                        List<CloudVideo> hikCloudFiles = cloudFileDetailResp.hikCloudFiles;

                        // Details are written into the caller's CloudFile objects on the main
                        // thread. The observer only logs, so callers see results only by reading
                        // those objects.
                        for (CloudVideo hikCloudFile : hikCloudFiles) {
                            for (CloudFile cloudFile : cloudFiles) {
                                if (cloudFile.getFileId()
                                        .equals(hikCloudFile.getFileId())) {
                                    // Only the first local file with a matching id is updated;
                                    // server entries without a match are ignored.
                                    copy(cloudFile, hikCloudFile);
                                    break;
                                }
                            }
                        }

                        return true;
                    }
                });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the next call can cancel a detail request still in flight.
                        loadDetailSubscription = d;
                    }

                    @Override
                    public void onNext(Boolean value) {
                        LogUtil.debugLog(TAG, "loadCloudVideoDetail onNext");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.debugLog(TAG, "loadCloudVideoDetail onError");
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.debugLog(TAG, "loadCloudVideoDetail onCompleted");
                    }
                });
    }

    /**
     * True only for a non-null file with an id and no download path yet, which are the only files
     * loadCloudVideoDetail asks the server about.
     */
    private boolean getCloudStatus(CloudFile cloudVideoFile) {
        if (cloudVideoFile == null || cloudVideoFile.getFileId() == null ||
                cloudVideoFile.getDownLoadPath() != null) {
            return false;
        }
        return true;
    }

    @Override
    public void deleteCloudVideo(final CloudFile cloudFile, String serialNo, int channelNo) {

        // A null file returns without showing the waiting dialog or calling the view.
        if (cloudFile == null) {
            return;
        }
        // This dialog is dismissed in onNext or in onError, whichever the request ends with.
        mView.showWaitingDialog("");
        RetrofitFactory.create()
                .create(CloudApi.class)
                .deleteCloudFiles(cloudFile.getFileId())
                .map(new Function<DeleteCloudFilesResp, String>() {
                    @Override
                    public String apply(DeleteCloudFilesResp deleteCloudFilesResp) throws Exception {
                        // A null failIds becomes an empty string, so the split in onNext never
                        // sees null.
                        if (deleteCloudFilesResp.failIds == null) {
                            return "";
                        }
                        return deleteCloudFilesResp.failIds;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        mView.dismissWaitingDialog();
                        // The file was not deleted when failIds, comma separated, lists its id.
                        if (Arrays.asList(value.split(",")).contains(cloudFile.getFileId())) {
                            mView.displayDeleteVideoFail(0, "");
                            return;
                        }
                        // An empty failIds splits into one empty string, which only an empty file
                        // id would match, so the delete counts as successful.
                        mView.displayDeleteVideoSuccess(cloudFile);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissWaitingDialog();
                        // Same default code as in loadCloudVideo when the error carries no SDK
                        // code; the message is not passed on.
                        int errorCode = 99991;
                        if (e instanceof VideoGoNetSDKException) {
                            errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                        }
                        mView.displayDeleteVideoFail(errorCode, "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void collectCloudVideo(String s, int i, String s1, int i1, List<CloudFile> list) {

    }

    @Override
    public void updateAlarmServiceInfo(String s, int i) {


    }

    @Override
    public CloudTimeSection getNextCloudFiles(long l) {
        // Returns the section to play after time l: the first section when l is before all of
        // them, the last when l is after all of them, otherwise the section found by the two loops
        // below. The result is also stored in mPlayTimeSection.
        int size = mTimeSectionList.size();
        // Truncates to whole thousands, so 12345678 becomes 12345000 and a value just past a
        // section end at 12345000 still counts as inside it.
        long time = l / 1000L * 1000L;
        if (size > 0) {
            if (time < mTimeSectionList.get(0).getStartTime()) {
                mPlayTimeSection = mTimeSectionList.get(0);
                return mTimeSectionList.get(0);
            } else if (time > mTimeSectionList.get(size - 1).getEndTime()) {
                mPlayTimeSection = mTimeSectionList.get(size - 1);
                return mTimeSectionList.get(size - 1);
            } else {
                // index of the section containing the time, else of the last one ending before it
                int index = 0;
                // With sections 0–100000, 200000–300000 and 400000–500000, time 250000 stops the
                // loop at index 1; time 150000 is in no section, so index stays 0 from the first
                // one.
                for (int i = 0; i < size; i++) {
                    CloudTimeSection timeSection = mTimeSectionList.get(i);
                    if (timeSection.getEndTime() < time) {
                        index = i;
                    }
                    if (timeSection.getStartTime() <= time && timeSection.getEndTime() >= time) {
                        index = i;
                        break;
                    }
                }
                CloudTimeSection nextSection = null;
                // A later section replaces the candidate only when the candidate ends after that
                // section starts. If the time lies in a gap, the search starts after the last
                // section ending before the time.
                for (int ii = index + 1; ii < size; ii++) {
                    // Continuing the example, time 250000 gives 400000–500000. Time 150000 gives
                    // 200000–300000, since 300000 is not after 400000 and the first later section
                    // is kept. When index is the last section, nextSection stays null.
                    if (nextSection == null) {
                        nextSection = mTimeSectionList.get(ii);
                    } else {
                        if (nextSection.getEndTime() >
                                mTimeSectionList.get(ii).getStartTime()) {
                            nextSection = mTimeSectionList.get(ii);
                        }
                    }
                }
                // A null result also clears mPlayTimeSection, so isRestartPlay then reports true.
                mPlayTimeSection = nextSection;
                return nextSection;
            }
        }
        return null;
    }

    @Override
    public CloudTimeSection getCurrentCloudFiles(long l) {
        // Same bounds rules and truncation as getNextCloudFiles, but inside the range it returns
        // the section containing the time.
        int size = mTimeSectionList.size();
        long time = l / 1000L * 1000L;
        if (size > 0) {
            if (time < mTimeSectionList.get(0).getStartTime()) {
                mPlayTimeSection = mTimeSectionList.get(0);
                return mTimeSectionList.get(0);
            } else if (time > mTimeSectionList.get(size - 1).getEndTime()) {
                mPlayTimeSection = mTimeSectionList.get(size - 1);
                return mTimeSectionList.get(size - 1);
            } else {
                // A time in a gap between sections matches nothing, returns null and leaves
                // mPlayTimeSection unchanged.
                for (int i = 0; i < size; i++) {
                    CloudTimeSection timeSection = mTimeSectionList.get(i);
                    if (timeSection.getStartTime() <= time && timeSection.getEndTime() >= time) {
                        mPlayTimeSection = timeSection;
                        return timeSection;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean isRestartPlay(long time) {
        // With no section chosen yet, a restart is always reported.
        if (mPlayTimeSection == null) {
            return true;
        } else {
            int sizeA = mTimeSectionList.size();
            time = time / 1000L * 1000L;
            if (sizeA > 0) {
                CloudTimeSection change = null;
                // The candidate follows the same rules as getCurrentCloudFiles: the first section
                // if time is before it, the last if time is after it, otherwise the containing
                // one.
                if (mTimeSectionList.get(0).getStartTime() > time) {
                    change = mTimeSectionList.get(0);
                } else if (mTimeSectionList.get(sizeA - 1).getEndTime() >= time) {
                    for (int i = 0; i < mTimeSectionList.size(); i++) {
                        if (mTimeSectionList.get(i).getStartTime() <= time &&
                                mTimeSectionList.get(i).getEndTime() >= time) {
                            change = mTimeSectionList.get(i);
                            break;
                        }
                    }
                } else {
                    change = mTimeSectionList.get(sizeA - 1);
                }
                // Sections are compared by identity; a time in a gap leaves change null, and that
                // or an empty list gives false.
                if (change != null) {
                    if (change != mPlayTimeSection) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
