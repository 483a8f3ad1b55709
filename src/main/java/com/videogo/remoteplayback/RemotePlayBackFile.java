/*
 * Chooses which recording to start playback from and the time range to play, using the cloud and
 * local file lists held by a RemoteFileSearch. locate searches around a given moment: first a file
 * that contains it, then a later file inside one list's overall span, then simply the first file,
 * checking cloud before local at each stage. locateClamped instead covers every file from the
 * earliest start to the latest stop and trims that range to the search's own bounds. The result
 * names the chosen file in either cloudFile or fileInfo, together with its list index.
 */
package com.videogo.remoteplayback;

import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.DateTimeUtil;

import java.util.Calendar;
import java.util.List;

/**
 * Remote file is located by time
 */
public class RemotePlayBackFile {
    public Calendar startTime = null;
    public Calendar stopTime = null;

    /**
     * locate and locateClamped set at most one of fileInfo and cloudFile; both stay null when
     * there are no files.
     */
    RemoteFileInfo fileInfo = null;
    public CloudFile cloudFile = null;
    /**
     * Position of the chosen file within its own list; locateClamped always leaves it at 0.
     */
    public int index = 0;

    /**
     * Locate remote file in specified time.
     *
     * If no file contains the time, the next file after the time is used,
     * else the first record file.
     */
    public static RemotePlayBackFile locate(RemoteFileSearch rSearch, Calendar time, Calendar stopTime) {
        RemotePlayBackFile p = new RemotePlayBackFile();
        List<CloudFile> cloudFileList = rSearch.cloudFileList;
        List<RemoteFileInfo> localFileList = rSearch.localFileList;

        // A file contains the time when start <= time < stop, so a time equal to a file's stop
        // falls through to later checks. Playback then starts exactly at the requested time, and
        // every branch takes the stop from the same rSearch.getStopTime call.
        if (rSearch.hasCloudFile()) {  // cloud file exists
            for (int i = 0; i < cloudFileList.size(); i++) {
                CloudFile cloudFile = cloudFileList.get(i);
                if (cloudFile.getStartMillis() <= time.getTimeInMillis()
                        && time.getTimeInMillis() < cloudFile.getStopMillis()) {
                    p.startTime = time;
                    p.stopTime = rSearch.getStopTime(stopTime);
                    p.cloudFile = cloudFile;
                    p.index = i;
                    return p;
                }
            }
        }

        if (rSearch.hasLocalFile()) { // local file exists
            for (int i = 0; i < localFileList.size(); i++) {
                RemoteFileInfo remoteFileInfo = localFileList.get(i);
                if (remoteFileInfo.startTime.getTimeInMillis() <= time.getTimeInMillis()
                        && time.getTimeInMillis() < remoteFileInfo.stopTime.getTimeInMillis()) {
                    p.startTime = time;
                    p.fileInfo = remoteFileInfo;
                    p.stopTime = rSearch.getStopTime(stopTime);
                    p.index = i;
                    return p;
                }
            }
        }

        //compare cloud and local file which one start and stop time is including the time ,using cloud first
        boolean isCloudFileInTime = false;
        // When no single file contains the time, each list's span from its first start to its
        // overall stop is tested, and the cloud span wins if both cover the time.
        boolean isLocalFileInTime = false;
        if (rSearch.hasCloudFile()) {
            Calendar cloudFileStart = DateTimeUtil.millisToCalendar(cloudFileList.get(0).getStartMillis());
            Calendar cloudFileStop = RemoteFileSearch.getCloudFileStopTime(cloudFileList);

            if (cloudFileStart.getTimeInMillis() <= time.getTimeInMillis()
                    && cloudFileStop.getTimeInMillis() > time.getTimeInMillis()) {
                isCloudFileInTime = true;
            }
        }
        if (rSearch.hasLocalFile()) {
            Calendar localFileStart = localFileList.get(0).startTime;
            Calendar localFileStop = RemoteFileSearch.getLocalFileStopTime(localFileList);
            if (localFileStart.getTimeInMillis() <= time.getTimeInMillis()
                    && localFileStop.getTimeInMillis() > time.getTimeInMillis()) {
                isLocalFileInTime = true;
            }
        }


        // Takes the first file starting at or after the time and starts at that file's start. For
        // example, with cloud files 10:00-10:30 and 11:00-11:30, a time of 10:45 and a span
        // covering it, the 11:00 file is chosen and playback begins at 11:00.
        if (isCloudFileInTime) { //the cloud file is including the start time, using cloud
            for (int i = 0; i < cloudFileList.size(); i++) {
                CloudFile cloudFile = cloudFileList.get(i);
                Calendar videoStart = DateTimeUtil.millisToCalendar(cloudFile.getStartMillis());
                if (time.getTimeInMillis() <= videoStart.getTimeInMillis()) {
                    p.startTime = videoStart;
                    p.cloudFile = cloudFile;
                    p.stopTime = rSearch.getStopTime(stopTime);
                    p.index = i;
                    return p;
                }
            }
        } else if (isLocalFileInTime) { // the local file is including the start time, using local
            for (int i = 0; i < localFileList.size(); i++) {
                RemoteFileInfo remoteFileInfo = localFileList.get(i);
                if (time.getTimeInMillis() <= remoteFileInfo.startTime.getTimeInMillis()) {
                    p.startTime = remoteFileInfo.startTime;
                    p.fileInfo = remoteFileInfo;
                    p.stopTime = rSearch.getStopTime(stopTime);
                    p.index = i;
                    return p;
                }
            }
        }

        // Fallback when the time is outside both spans or no later file was found: first the first
        // cloud file, else the first local file. With no files at all, p comes back with null
        // times and no file.
        if (rSearch.hasCloudFile()) { // using the first of cloud file
            p.startTime = DateTimeUtil.millisToCalendar(cloudFileList.get(0).getStartMillis());
            p.cloudFile = cloudFileList.get(0);
            p.stopTime = rSearch.getStopTime(stopTime);
            p.index = 0;
            return p;
        }
        if (rSearch.hasLocalFile()) { // using the first of local file;
            p.startTime = localFileList.get(0).startTime;
            p.fileInfo = localFileList.get(0);
            p.stopTime = rSearch.getStopTime(stopTime);
            p.index = 0;
            return p;
        }
        return p;
    }

    /**
     * Locate the play range covering all remote files,
     * clamped to the time range of the search.
     */
    public static RemotePlayBackFile locateClamped(RemoteFileSearch rSearch) {
        // At least one of the two lists must be non-empty, since with neither, firstLocalFile is
        // read while null.
        RemotePlayBackFile p = new RemotePlayBackFile();
        Calendar playStartTime = null;
        Calendar playStopTime = null;
        List<CloudFile> cloudFileList = rSearch.cloudFileList;
        List<RemoteFileInfo> localFileList = rSearch.localFileList;

        CloudFile firstCloudFile = null;

        Calendar cloudFileStart = null;
        Calendar cloudFileStop = null;

        Calendar localFileStart = null;
        Calendar localFileStop = null;

        RemoteFileInfo firstLocalFile = null;

        if (rSearch.hasCloudFile()) {
            firstCloudFile = cloudFileList.get(0);
            cloudFileStart = DateTimeUtil.millisToCalendar(firstCloudFile.getStartMillis());
            cloudFileStop = RemoteFileSearch.getCloudFileStopTime(cloudFileList);
        }

        if (rSearch.hasLocalFile()) {
            firstLocalFile = localFileList.get(0);
            localFileStart = firstLocalFile.startTime;
            localFileStop = RemoteFileSearch.getLocalFileStopTime(localFileList);
        }

        //取云存储和本地录像中较晚的结束时间
        if (cloudFileStop == null ) { //无cloud
            // With no cloud files the local stop is used; otherwise it is replaced only by a later
            // local stop, so cloudFileStop ends up holding the later of the two overall stops.
            cloudFileStop = localFileStop;
        } else if (localFileStop != null && cloudFileStop.getTimeInMillis() < localFileStop.getTimeInMillis()) {
            cloudFileStop = localFileStop;
        }

        // The list whose first file starts earlier supplies the start. On equal starts the local
        // file is used because the comparison is strict.
        if (firstCloudFile == null) { // no cloud file
            playStartTime = firstLocalFile.startTime;
            p.fileInfo = firstLocalFile;
        } else if (firstLocalFile == null) { // no local file
            playStartTime = cloudFileStart;
            p.cloudFile = firstCloudFile;
        } else if (localFileStart.getTimeInMillis() > cloudFileStart.getTimeInMillis()) { // the cloudfile starts earlier than localfile
            playStartTime = cloudFileStart;
            p.cloudFile = firstCloudFile;
        } else { // the localfile starts no later than cloudfile
            playStartTime = localFileStart;
            p.fileInfo = firstLocalFile;
        }

        playStopTime = cloudFileStop;
        p.startTime = playStartTime;
        p.stopTime = playStopTime;

        //限制在查询的时间范围内
        if (rSearch.startTime != null && p.startTime.getTimeInMillis() <= rSearch.startTime.getTimeInMillis()) {
            // Clamping is inclusive, so a start equal to the search start is also replaced; a null
            // search start leaves the start unclamped.
            p.startTime = rSearch.startTime;
        }

        // A stop at or after the search stop becomes the search stop; a null search stop leaves it
        // unchanged.
        if (rSearch.stopTime !=null && p.stopTime.getTimeInMillis() >= rSearch.stopTime.getTimeInMillis()) {
            p.stopTime = rSearch.stopTime;
        }
        return p;
    }

}
