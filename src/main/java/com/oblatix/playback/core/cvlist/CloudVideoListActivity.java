/*
 * Shows a device channel's cloud video files as a list that grows backward one day per query, plus
 * promotional or lapsed-service banners chosen from the cached cloud state. initData and initView
 * pick the first banner or loading view, then startLoadVideoList runs a background query whose
 * result goes through setCloudList into the list the adapter also holds, and a second task fills
 * in file details. Pulling past the end repeats the query for the day before the oldest date seen.
 * A date is one merged row or, once expanded, hour rows of up to three files where only the first
 * row carries the date; expand, collapse and the delete event all rebuild rows around that layout.
 * Tapping a file opens playback at its start time.
 */
package com.oblatix.playback.core.cvlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.devicemgt.storage.CloudStateHelperUtls;
import com.oblatix.playback.PlaybackActivity;
import com.oblatix.playback.core.PlaybackDeviceCameraInfo;
import com.oblatix.remoteplayback.list.QueryHistoryCloudListAsyncTask;
import com.oblatix.remoteplayback.list.querylist.QueryHistroyCloudDetailAsynTask;
import com.oblatix.widget.HistoryListAdapter;
import com.videogo.devicemgt.storage.CloudStateHelper;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.HistoryCloudFile;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.HistoryPullToRefreshFooter;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.LoadingLayout;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that is also the adapter's click listener; the expand, collapse and item-tap callbacks
 * below rewrite the shared row list or launch playback.
 */
public class CloudVideoListActivity extends BaseActivity
        implements HistoryListAdapter.OnHistoryItemClickListener {

    /**
     * Pull-to-refresh list wrapping the ListView (refreshableView) that hosts the rows, the
     * lapsed-service header and the paging footer.
     */
    @BindView(R.id.history_list)
    PullToRefreshListView mHistoryList;
    /**
     * Container shown instead of the list for banners, loading, empty and failure views;
     * setCloudList relies on the lapsed-service setup putting the loading view at child index 1.
     */
    @BindView(R.id.list_container_layout)
    ViewGroup listContainerLayout;
    @BindView(R.id.delete_video_text)
    TextView deleteVideoText;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * Built in initView over the same list object, so every change to list must be made in place
     * and followed by a notify call.
     */
    private HistoryListAdapter historyListAdapter;
    /**
     * Lapsed-service header, created at most once by setCloudList and then reused, so it is added
     * as a list header only the first time.
     */
    private View headView = null;
    /**
     * Set by initView when the cached cloud status is 2 for a non-shared camera; it makes
     * setCloudList show the lapsed-service header with the results or in place of an empty list.
     */
    private boolean isOverDue = false;

    /**
     * Device and camera data resolved from the intent; initData makes the screen close when either
     * part is null, so later code reads both without checks.
     */
    private PlaybackDeviceCameraInfo mPlaybackDeviceCameraInfo;
    /**
     * Current page query; stopCloudQueryTask cancels and clears it before a new one starts, so at
     * most one page load runs at a time.
     */
    private QueryHistoryCloudListAsyncTask queryPlayBackCloudListAsyncTask;
    /**
     * Detail task for the latest page; initDetail cancels any earlier one before starting another.
     */
    private QueryHistroyCloudDetailAsynTask mQueryHistroyCloudDetailAsynTask = null;
    /**
     * Static paging footer, created lazily and reused by addHistoryListFooterView.
     */
    private View mListFooterView;

    /**
     * Rows shown by the adapter: a dated row begins each day, and a row with no head date
     * continues the nearest dated row above it.
     */
    private List<HistoryCloudFile> list;
    /**
     * Date sent with the next page query; it starts as now and after each non-empty page becomes
     * the day before the oldest date received, so a failed or empty query leaves it unchanged and
     * a retry asks for the same day.
     */
    private Date queryDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_video_list);
        ButterKnife.bind(this);
        // If the intent lacks usable device or camera data the screen closes and returns before
        // views are set up or the event bus subscription is made.
        if (!initData()) {
            onBackPressed();
            return;
        }

        initView();
        startLoadVideoList();
        // Registration comes after the first query starts; delete events handled by
        // onEventMainThread are received from here until onDestroy unregisters.
        EventBus.getDefault().register(this);

    }

    /**
     * Starts one page query for queryDate after cancelling any query still running. A non-empty
     * result moves queryDate to the day before the head date of its last row before the rows go to
     * setCloudList; an error goes to queryException and leaves queryDate as it was.
     */
    private void startLoadVideoList() {
        stopCloudQueryTask();
        queryPlayBackCloudListAsyncTask = new QueryHistoryCloudListAsyncTask(mPlaybackDeviceCameraInfo.deviceInfo.getDeviceID(), mPlaybackDeviceCameraInfo.cameraInfo.getChannelNo(), mPlaybackDeviceCameraInfo.deviceInfo.getTimeZone(), new QueryHistoryCloudListAsyncTask.OnQueryCloudTaskCallBack() {
            @Override
            public void onQueryCloudTaskException(int errorCode) {
                CloudVideoListActivity.this.queryException();
            }

            @Override
            public void onQueryCloudTaskResult(List<HistoryCloudFile> list1) {
                // The last row holds the oldest date in the page, so the next page starts the day
                // before it; a page whose last row is headed the 10th sets queryDate to the 9th at
                // midnight.
                if (list1.size() > 0) {
                    String headDate = list1.get(list1.size() - 1).getHeadDate();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date maxQueryDate = null;
                    try {
                        maxQueryDate = dateFormat.parse(headDate);
                    } catch (ParseException e) {
                        // On a parse failure maxQueryDate stays null and reduceDate returns the
                        // current queryDate, so the next pull repeats the same day.
                        e.printStackTrace();
                    }
                    queryDate = reduceDate(maxQueryDate);
                }
                CloudVideoListActivity.this.setCloudList(list1);
            }
        });
        // Set before execute so this query uses the queryDate current now; the callback above only
        // changes it for the following call.
        queryPlayBackCloudListAsyncTask.setSearchDate(queryDate);
        queryPlayBackCloudListAsyncTask.execute();
    }

    /**
     * Returns midnight of the day before date, or the unchanged queryDate field when date is null.
     * The local queryDate shadows the field, so the field is not written here; the caller assigns
     * the result.
     */
    private Date reduceDate(Date date) {
        if (date == null) {
            return queryDate;
        }
        Date queryDate = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);
        // Calendar is lenient by default, so on the 1st setting day 0 rolls back to the last day
        // of the previous month, and in January to December of the prior year.
        calendar.set(Calendar.DATE, day - 1);
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving midnight in the
        // default time zone.
        String mQueryDateStr = dateFormat.format(calendar.getTime());
        try {
            queryDate = dateFormat.parse(mQueryDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return queryDate;
    }

    /**
     * Cancels with interrupt, also sets the task's abort flag, then drops the reference; with no
     * task it does nothing.
     */
    private void stopCloudQueryTask() {
        if (null != queryPlayBackCloudListAsyncTask) {
            queryPlayBackCloudListAsyncTask.cancel(true);
            queryPlayBackCloudListAsyncTask.setAbort(true);
            queryPlayBackCloudListAsyncTask = null;
        }
    }

    /**
     * Applies one page result to the views. Channels without cloud service return before the list
     * is touched so the banner from initView stays; an empty page either ends paging or shows the
     * empty state, while a non-empty page is appended, detail loading starts and the footer
     * returns for the next pull.
     */
    private void setCloudList(List<HistoryCloudFile> cloudFiles) {
        // Stops the refresh spinner first so it ends even on the early returns below.
        mHistoryList.onRefreshComplete();
        // Multi-channel device with a non-shared camera keeps cloud state per channel; null info
        // or status -1 means no service for this channel, matching the promotional banner branches
        // in initView.
        if (mPlaybackDeviceCameraInfo.deviceInfo.getSupportChannelNum() > 1 && !mPlaybackDeviceCameraInfo.isSharedCamera()) {//独立通道
            CloudDeviceInfo tempCloudDeviceInfo = CloudStateHelper.getChannelCloudInfo(mPlaybackDeviceCameraInfo.deviceInfo.getDeviceID(), mPlaybackDeviceCameraInfo.cameraInfo.getChannelNo());
            if (tempCloudDeviceInfo == null) {
                return;
            }

            if (tempCloudDeviceInfo != null && tempCloudDeviceInfo.getStatus() == -1) {
                return;
            }
        }
        // Single-channel non-shared camera with device cloud status -1: the list stays hidden
        // behind the banner container.
        if (mPlaybackDeviceCameraInfo.deviceInfo.getCloudServiceStatus() == -1 && mPlaybackDeviceCameraInfo.deviceInfo.getSupportChannelNum() < 2 && !mPlaybackDeviceCameraInfo.isSharedCamera()) {//单通道
            mHistoryList.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.VISIBLE);
            return;
        }
        // An empty page means no older files: the footer is removed and pulling from the end is
        // turned off.
        if (cloudFiles == null || cloudFiles.size() == 0) {
            mHistoryList.refreshableView.removeFooterView(mListFooterView);
            // Rows from earlier pages stay visible; only further paging stops.
            if (list.size() > 0) {
                mHistoryList.setVisibility(View.VISIBLE);
                mHistoryList.onRefreshComplete();
                mHistoryList.setFooterRefreshEnabled(false);
            } else {
                mHistoryList.setFooterRefreshEnabled(false);
                mHistoryList.setVisibility(View.VISIBLE);
                mHistoryList.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.VISIBLE);
                // Lapsed service with nothing to show: initView put the overdue header at index 0
                // and the loading view at index 1, so removing index 1 clears loading before the
                // header is rebuilt.
                if (isOverDue) {
                    if (listContainerLayout.getChildCount() > 1) {
                        listContainerLayout.removeViewAt(1);
                    }
                    // The container is rebuilt with the cached overdue header only when a
                    // loading_layout view is still found inside it.
                    View loadingView = listContainerLayout.findViewById(R.id.loading_layout);
                    if (loadingView != null) {
                        listContainerLayout.removeAllViews();
                        if (headView == null) {
                            headView = getOverDueView();
                        }
                        listContainerLayout.addView(headView);
                    }
                } else {
                    // Without lapsed service the empty-result layout replaces whatever the
                    // container held.
                    listContainerLayout.removeAllViews();
                    listContainerLayout.addView(LayoutInflater.from(this).inflate(R.layout.history_list_nodata_fragment, null));
                }
            }
            return;
        }
        // Appended in place to the list the adapter holds, after the rows of earlier pages, which
        // cover newer days.
        list.addAll(cloudFiles);
        historyListAdapter.updateCurrentPage();
        historyListAdapter.notifyDataSetChanged();
        // Detail loading gets the whole list plus this page; its success refreshes the adapter
        // again.
        initDetail(cloudFiles);
        mHistoryList.setVisibility(View.VISIBLE);
        listContainerLayout.setVisibility(View.GONE);
        // On the first non-empty page of a lapsed service the overdue header moves from the
        // container into the list header; headView is cached so later pages do not add it again.
        if (isOverDue) {
            listContainerLayout.removeAllViews();
            if (headView == null) {
                headView = getOverDueView();
                mHistoryList.refreshableView.addHeaderView(headView);
            }
        }

        // Re-enables pulling from the end and restores the static footer, which onPullPercent
        // removes during a pull.
        mHistoryList.setFooterRefreshEnabled(true);
        addHistoryListFooterView();
    }

    /**
     * Runs a detail query for the new page against the full list, cancelling any earlier one so
     * only the latest page's result refreshes the adapter. Failures are ignored and rows keep what
     * they already have.
     */
    private void initDetail(List<HistoryCloudFile> cloudFiles) {
        if (mQueryHistroyCloudDetailAsynTask != null) {
            mQueryHistroyCloudDetailAsynTask.cancel(true);
            mQueryHistroyCloudDetailAsynTask = null;
        }
        mQueryHistroyCloudDetailAsynTask = new QueryHistroyCloudDetailAsynTask(mPlaybackDeviceCameraInfo.deviceInfo.getDeviceID(), mPlaybackDeviceCameraInfo.cameraInfo.getChannelNo(), new QueryHistroyCloudDetailAsynTask.OnQueryHistoryCloudDetailListener() {
            @Override
            public void onQueryHistoryCloudDetailSuccessListener() {
                CloudVideoListActivity.this.historyListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onQueryHistoryCloudDetailFailListener(int errorCode) {

            }
        });
        mQueryHistroyCloudDetailAsynTask.execute(list, cloudFiles);
    }

    /**
     * Handles a posted CloudFile by removing, from every row, each file whose id equals its id,
     * then rebuilding the rows. Copies keep each row's head date and hour; sortHistoryCloudFile
     * regroups them, so hour rows of three may shift after a removal. The event's file id must be
     * non-null because equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloudFile cloudFile) {
        List<HistoryCloudFile> newHistoryCloudFiles = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            HistoryCloudFile historyCloudFile = new HistoryCloudFile();
            List<CloudFile> cloudFiles = new ArrayList<>();
            HistoryCloudFile item = list.get(i);
            historyCloudFile.setHeadDate(item.getHeadDate());
            historyCloudFile.setHeadHour(item.getHeadHour());
            List<CloudFile> files = item.getCloudFileList();
            int sizeFiles = files.size();
            for (int j = 0; j < sizeFiles; j++) {
                CloudFile file = files.get(j);
                if (!cloudFile.getFileId().equals(file.getFileId())) {
                    cloudFiles.add(file);
                }
            }
            historyCloudFile.setCloudFileList(cloudFiles);
            newHistoryCloudFiles.add(historyCloudFile);
        }
        sortHistoryCloudFile(newHistoryCloudFiles);
    }

    /**
     * Rebuilds list from rows that may have lost files. It merges the rows of each date into one
     * row, splits dates the adapter marks expanded into hour rows, drops rows left with no files,
     * then replaces list in place.
     */
    private void sortHistoryCloudFile(List<HistoryCloudFile> cloudFiles) {
        int size = cloudFiles.size();
        List<String> dates = new ArrayList<>();
        // Dated rows give the order of dates; undated rows are continuations and are skipped here.
        for (int i = 0; i < size; i++) {
            HistoryCloudFile item = cloudFiles.get(i);
            String date = item.getHeadDate();
            if (date != null && !date.equals("")) {
                dates.add(date);
            }
        }
        List<HistoryCloudFile> tempCloudFiles = new ArrayList<>();
        String nowDate = "";

        int datesSize = dates.size();
        // For each date, every row from that date's header up to the next dated row gives its
        // files; nowDate carries the last seen date across undated rows. All rows are rescanned
        // per date, so cost grows with dates times rows.
        for (int i = 0; i < datesSize; i++) {
            List<CloudFile> nCloudFiles = new ArrayList<>();
            int CloudFilesSize = cloudFiles.size();

            for (int j = 0; j < CloudFilesSize; j++) {
                HistoryCloudFile item = cloudFiles.get(j);
                if (item.getHeadDate() != null && !item.getHeadDate().equals("")) {
                    nowDate = item.getHeadDate();
                    if (nowDate.equals(dates.get(i))) {
                        nCloudFiles.addAll(item.getCloudFileList());
                    }
                } else {
                    if (nowDate.equals(dates.get(i))) {
                        nCloudFiles.addAll(item.getCloudFileList());
                    }
                }
            }
            HistoryCloudFile tempHistoryCloudFile = new HistoryCloudFile();
            tempHistoryCloudFile.setCloudFileList(nCloudFiles);
            tempHistoryCloudFile.setHeadDate(dates.get(i));
            tempCloudFiles.add(tempHistoryCloudFile);
        }
        List<HistoryCloudFile> newHistoryCloudFiles = new ArrayList<>();
        // Expanded state lives in the adapter keyed by head date, so each date stays expanded or
        // collapsed as it was.
        ArrayMap<String, String> expandDate = historyListAdapter.getExpandDate();
        int tempCloudFilesSize = tempCloudFiles.size();

        for (int i = 0; i < tempCloudFilesSize; i++) {
            HistoryCloudFile item = tempCloudFiles.get(i);
            // Splits an expanded date into hour rows. A file whose hour differs from lastHour
            // starts a row headed H:00 (hour 9 gives 9:00, no zero padding); a row takes up to
            // three consecutive files of that hour, and a fourth file of the same hour starts an
            // extra row with no head hour. Hours 9, 9, 9, 9, 10 give rows 9:00 with three files,
            // an unheaded row with one, and 10:00 with one.
            if (expandDate.containsKey(item.getHeadDate())) {
                List<CloudFile> nCloudFiles = item.getCloudFileList();
                int nCloudFileSize = nCloudFiles.size();
                int lastHour = -1;
                List<HistoryCloudFile> moduleList = new ArrayList<>();
                int j = 0;
                while (j < nCloudFileSize) {
                    HistoryCloudFile tempHistoryCloudFile = new HistoryCloudFile();
                    List<CloudFile> cloudFileList = new ArrayList<>();
                    CloudFile nextcloudFile = nCloudFiles.get(j);
                    int currentHour = DateTimeUtil.parseCalendar(nextcloudFile.getStartTime()).get(Calendar.HOUR_OF_DAY);
                    // Same hour as the previous row, so this row continues that hour without a
                    // head hour.
                    if (currentHour == lastHour) {//时间相同，判断下个时间是否相等
                        //下一个时间和头时间相等，则继续找
                        cloudFileList.add(nextcloudFile);
                        j++;
                        // No files remain after this one, so the row closes with one file.
                        if (j > nCloudFileSize - 1) {
//                            当前时间下只剩一个时间差，放到list下
                            tempHistoryCloudFile.setCloudFileList(cloudFileList);
                            moduleList.add(tempHistoryCloudFile);
                        } else {
                            CloudFile secondCloudfile = nCloudFiles.get(j);
                            // Second slot of the row; a different hour closes the row at one file
                            // and leaves that file for the next pass.
                            if (currentHour == DateTimeUtil.parseCalendar(secondCloudfile.getStartTime()).get(Calendar.HOUR_OF_DAY)) {
                                cloudFileList.add(secondCloudfile);
                                j++;
                                if (j > nCloudFileSize - 1) {
                                    //当前时间下只剩两个时间差，放到list下
                                    tempHistoryCloudFile.setCloudFileList(cloudFileList);
                                    moduleList.add(tempHistoryCloudFile);
                                } else {
                                    // Third and last slot; the row closes here either way, keeping
                                    // the third file only if its hour matches.
                                    CloudFile thirdCloudfile = nCloudFiles.get(j);
                                    //判断第三个时间，是否和头时间相同，若相同放置一起
                                    if (currentHour == DateTimeUtil.parseCalendar(thirdCloudfile.getStartTime()).get(Calendar.HOUR_OF_DAY)) {
                                        cloudFileList.add(thirdCloudfile);
                                        j++;
                                        tempHistoryCloudFile.setCloudFileList(cloudFileList);
                                        moduleList.add(tempHistoryCloudFile);
                                    } else {
//                                        第二个时间和第三个时间不在一个小时内，自身创建一个hour放进去
                                        tempHistoryCloudFile.setCloudFileList(cloudFileList);
                                        moduleList.add(tempHistoryCloudFile);
                                    }
                                }
                            } else {
                                tempHistoryCloudFile.setCloudFileList(cloudFileList);
                                moduleList.add(tempHistoryCloudFile);
                            }
                        }
                    } else {
                        //头时间为新时间，创建小时和头时间
                        lastHour = DateTimeUtil.parseCalendar(nextcloudFile.getStartTime()).get(Calendar.HOUR_OF_DAY);
                        // Only the first row of an hour gets a head hour; later rows of that hour
                        // leave it null.
                        tempHistoryCloudFile.setHeadHour(lastHour + ":00");
                        cloudFileList.add(nextcloudFile);
                        j++;
                        if (j > nCloudFileSize - 1) {
                            //当前为该天最后一个时间片段，放到list里
                            tempHistoryCloudFile.setCloudFileList(cloudFileList);
                            moduleList.add(tempHistoryCloudFile);
                        } else {
                            // Same two-slot look-ahead as the branch above, capping the row at
                            // three files.
                            CloudFile secondCloudfile = nCloudFiles.get(j);
                            //判断时间差是否大于2个
                            if (currentHour == DateTimeUtil.parseCalendar(secondCloudfile.getStartTime()).get(Calendar.HOUR_OF_DAY)) {
                                //下一个时间和头时间相等，则继续找
                                cloudFileList.add(secondCloudfile);
                                j++;
                                if (j > nCloudFileSize - 1) {
                                    //当前时间下只剩两个时间差，放到list下
                                    tempHistoryCloudFile.setCloudFileList(cloudFileList);
                                    moduleList.add(tempHistoryCloudFile);
                                } else {
                                    CloudFile thirdCloudfile = nCloudFiles.get(j);
                                    //判断第三个时间，是否和头时间相同，若相同放置一起
                                    if (currentHour == DateTimeUtil.parseCalendar(thirdCloudfile.getStartTime()).get(Calendar.HOUR_OF_DAY)) {
                                        cloudFileList.add(thirdCloudfile);
                                        j++;
                                        tempHistoryCloudFile.setCloudFileList(cloudFileList);
                                        moduleList.add(tempHistoryCloudFile);
                                    } else {
//                                        第二个时间和第三个时间不在一个小时内，自身创建一个hour放进去
                                        tempHistoryCloudFile.setCloudFileList(cloudFileList);
                                        moduleList.add(tempHistoryCloudFile);
                                    }
                                }
                            } else {
                                //第二个和第一个不相同，只剩一个，则创建一个hour放到list后
                                tempHistoryCloudFile.setCloudFileList(cloudFileList);
                                moduleList.add(tempHistoryCloudFile);
                            }
                        }

                    }
                }
                // The date goes on the first hour row only, so later rows read as continuations;
                // an expanded date with no files left adds no rows.
                if (moduleList.size() > 0) {
                    moduleList.get(0).setHeadDate(item.getHeadDate());
                    newHistoryCloudFiles.addAll(moduleList);
                }
            } else {
                // Collapsed dates keep their single merged row.
                newHistoryCloudFiles.add(item);
            }
        }
        List<HistoryCloudFile> filterHistoryCloudFiles = new ArrayList<>();
        //过滤掉不含文件的项
        int newCloudFilesSize = newHistoryCloudFiles.size();
        // Drops rows emptied by the removal, such as a collapsed date whose only file was removed.
        for (int i = 0; i < newCloudFilesSize; i++) {
            if (newHistoryCloudFiles.get(i).getCloudFileList().size() != 0) {
                filterHistoryCloudFiles.add(newHistoryCloudFiles.get(i));
            }
        }
        // Cleared and refilled rather than reassigned, because the adapter holds this same list
        // object.
        list.clear();
        list.addAll(filterHistoryCloudFiles);
        historyListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus and cancels both background tasks when the screen is
        // destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopCloudQueryTask();
        if (mQueryHistroyCloudDetailAsynTask != null) {
            mQueryHistroyCloudDetailAsynTask.cancel(true);
            mQueryHistroyCloudDetailAsynTask = null;
        }
    }

    /**
     * Removing before adding keeps exactly one copy of the footer in the ListView, since this runs
     * after every page and every failed query.
     */
    private void addHistoryListFooterView() {
        ListView listView = mHistoryList.refreshableView;
        if (mListFooterView == null) {
            mListFooterView = new HistoryPullToRefreshFooter(CloudVideoListActivity.this);
        }
        listView.removeFooterView(mListFooterView);
        listView.addFooterView(mListFooterView);
    }

    /**
     * Handles a failed page query. With rows already shown it keeps them and shows a toast; with
     * none it shows the load-failure view, whose refresh image records a stat event, shows the
     * loading view and reruns the query for the same queryDate.
     */
    public void queryException() {
        if (mHistoryList != null) {
            mHistoryList.onRefreshComplete();
        }
        addHistoryListFooterView();
        if (list.size() > 0) {
            mHistoryList.setVisibility(View.VISIBLE);
            Utils.showToast(this, R.string.query_camera_fail_network_exception);
        } else {
            mHistoryList.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.VISIBLE);
            listContainerLayout.removeAllViews();
            View view = LayoutInflater.from(this).inflate(R.layout.history_list_loadfail_fragment, null);
            listContainerLayout.addView(view);
            view.findViewById(R.id.refeash_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HikStat.onEvent(HikAction.ACTION_REAL_playback_reload);
                    // The loading view replaces the failure view only while nothing is listed.
                    if (list == null || list.size() == 0) {
                        mHistoryList.setVisibility(View.GONE);
                        listContainerLayout.setVisibility(View.VISIBLE);
                        listContainerLayout.removeAllViews();
                        listContainerLayout.addView(LayoutInflater.from(CloudVideoListActivity.this).inflate(R.layout.history_list_loading_fragment, null));
                    }
                    CloudVideoListActivity.this.startLoadVideoList();
                }
            });
        }
    }

    /**
     * Reads the device id and channel number (0 when absent) from the intent, under the same keys
     * this screen puts in the playback intent, and starts the first query at today's date. Returns
     * false when device or camera info could not be built, which makes onCreate close the screen.
     */
    private boolean initData() {
        String deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        int channelNo = getIntent().getIntExtra("com.mculaviewone.EXTRA_CHANNEL_NO", 0);
        mPlaybackDeviceCameraInfo = new PlaybackDeviceCameraInfo(deviceId, channelNo, false);
        queryDate = new Date();
        return mPlaybackDeviceCameraInfo.deviceInfo != null && mPlaybackDeviceCameraInfo.cameraInfo != null;
    }

    /**
     * Sets up the title, the pull-to-load list and the adapter, then picks what the container
     * shows first from cached cloud state: a promotional banner when there is no service, the
     * overdue header plus a loading view for status 2, or a loading view otherwise. Shared cameras
     * always get the loading view.
     */
    private void initView() {
        mTitleBar.setTitle(R.string.playback_cloud_play);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloudVideoListActivity.this.onBackPressed();
            }
        });
        mHistoryList.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {

            @Override
            public LoadingLayout create(Context context, boolean headerLayout, PullToRefreshBase.Orientation scrollDirection) {
                // Header pulls use PullToRefreshHeader and footer pulls
                // HistoryPullToRefreshFooter, the same class as the static footer.
                if (headerLayout) {
                    return new PullToRefreshHeader(context);
                }
                return new HistoryPullToRefreshFooter(context);
            }
        });
        // Only pulling past the end triggers loading, and each load fetches the next older day.
        mHistoryList.setMode(IPullToRefresh.Mode.PULL_FROM_END);
        mHistoryList.onRefreshListener = new IPullToRefresh.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean isHeader) {
                CloudVideoListActivity.this.startLoadVideoList();
            }
        };

        mHistoryList.onPullPercentListener = new PullToRefreshBase.OnPullPercentListener() {
            @Override
            public void onPullPercent(float percent) {
                LogUtil.log("onPullPercent", "percent:" + String.valueOf(percent));
                // Once a pull starts the static footer is removed so it does not sit beside the
                // pull's own loading footer; setCloudList and queryException add it back.
                if (percent > 0) {
                    mHistoryList.refreshableView.removeFooterView(mListFooterView);
                }
            }
        };
        list = new ArrayList<>();
        // The adapter receives this list object itself, so later changes must go through it in
        // place.
        historyListAdapter = new HistoryListAdapter(this, list, false);
        historyListAdapter.setDeviceInfoEx(mPlaybackDeviceCameraInfo.deviceInfo);
        historyListAdapter.setChanelNo(mPlaybackDeviceCameraInfo.cameraInfo.getChannelNo());
        historyListAdapter.setOnHistoryItemClickListener(this);
        historyListAdapter.setExpandStatus(69);
        mHistoryList.setAdapter(historyListAdapter);

        // Per-channel cloud state applies to non-shared cameras on multi-channel devices.
        if (mPlaybackDeviceCameraInfo.deviceInfo.getSupportChannelNum() > 1 && !mPlaybackDeviceCameraInfo.isSharedCamera()) {//独立通道
            CloudDeviceInfo tempCloudDeviceInfo = CloudStateHelper.getChannelCloudInfo(mPlaybackDeviceCameraInfo.deviceInfo.getDeviceID(), mPlaybackDeviceCameraInfo.cameraInfo.getChannelNo());
            if (tempCloudDeviceInfo == null) {
                View headView = LayoutInflater.from(this).inflate(R.layout.history_list_head_layout, null);
                ImageView cloudAdImageView = headView.findViewById(R.id.cloud_ad_image);
                Random random = new Random();
                // nextInt(2) returns 0 or 1 with equal odds, so each of the two banner images
                // shows about half the time.
                if (random.nextInt(2) == 1) {
                    cloudAdImageView.setImageResource(R.drawable.cloud_storage_family);
                } else {
                    cloudAdImageView.setImageResource(R.drawable.cloud_storage_shop);
                }
                cloudAdImageView.setOnClickListener(new OpenCloudClickListener());
                TextView opemButton = headView.findViewById(R.id.open_btn);
                opemButton.setText(R.string.playback_trial_cloud);
                opemButton.setOnClickListener(new OpenCloudClickListener());
                mHistoryList.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.VISIBLE);
                listContainerLayout.removeAllViews();
                listContainerLayout.addView(headView);
            } else if (tempCloudDeviceInfo != null && tempCloudDeviceInfo.getStatus() == -1) {
                View headView = LayoutInflater.from(this).inflate(R.layout.history_list_head_layout, null);
                ImageView cloudAdImageView = headView.findViewById(R.id.cloud_ad_image);
                Random random = new Random();
                // Decoding the banner image can run out of memory; the error is printed and the
                // banner shows without that image.
                try {
                    if (random.nextInt(2) == 1) {
                        cloudAdImageView.setImageResource(R.drawable.cloud_storage_family);
                    } else {
                        cloudAdImageView.setImageResource(R.drawable.cloud_storage_shop);
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                cloudAdImageView.setOnClickListener(new OpenCloudClickListener());
                TextView openButton = headView.findViewById(R.id.open_btn);

                // Device-level cloud info picks the button text: the free-trial label when either
                // the try or the free flag is 1, otherwise the standard label.
                CloudDeviceInfo cloudDeviceInfo = CloudStateHelper.getDeviceCloudInfo(mPlaybackDeviceCameraInfo.deviceInfo.getDeviceID());
                if (cloudDeviceInfo != null && (cloudDeviceInfo.getTryCloud() == 1 || cloudDeviceInfo.getFreeCloud() == 1)) {
                    openButton.setText(R.string.cloud_storage_free_trial);
                } else {
                    openButton.setText(R.string.playback_trial_cloud);
                }
                openButton.setOnClickListener(new OpenCloudClickListener());
                mHistoryList.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.VISIBLE);
                listContainerLayout.removeAllViews();
                listContainerLayout.addView(headView);
            } else if (tempCloudDeviceInfo.getStatus() == 2) {
                // Status 2: the overdue header goes at index 0 and a loading view at index 1, the
                // layout setCloudList expects when it removes index 1.
                isOverDue = true;
                listContainerLayout.setVisibility(View.VISIBLE);
                listContainerLayout.removeAllViews();
                listContainerLayout.addView(getOverDueView());
                listContainerLayout.addView(LayoutInflater.from(this).inflate(R.layout.history_list_loading_fragment, null));
            } else {
                // Any other channel status shows loading until the first page arrives.
                mHistoryList.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.VISIBLE);
                listContainerLayout.removeAllViews();
                listContainerLayout.addView(LayoutInflater.from(this).inflate(R.layout.history_list_loading_fragment, null));
            }

        } else if (mPlaybackDeviceCameraInfo.deviceInfo.getCloudServiceStatus() == -1 && !mPlaybackDeviceCameraInfo.isSharedCamera()) {
            // Single-channel non-shared camera with device cloud status -1: the same promotional
            // banner, with button text from the device-level flags.
            View headView = LayoutInflater.from(this).inflate(R.layout.history_list_head_layout, null);
            ImageView cloudAdImageView = headView.findViewById(R.id.cloud_ad_image);
            Random random = new Random();
            if (random.nextInt(2) == 1) {
                cloudAdImageView.setImageResource(R.drawable.cloud_storage_family);
            } else {
                cloudAdImageView.setImageResource(R.drawable.cloud_storage_shop);
            }
            cloudAdImageView.setOnClickListener(new OpenCloudClickListener());
            TextView opemButton = headView.findViewById(R.id.open_btn);
            CloudDeviceInfo cloudDeviceInfo = CloudStateHelper.getDeviceCloudInfo(mPlaybackDeviceCameraInfo.deviceInfo.getDeviceID());
            if (cloudDeviceInfo != null && (cloudDeviceInfo.getTryCloud() == 1 || cloudDeviceInfo.getFreeCloud() == 1)) {
                opemButton.setText(R.string.cloud_storage_free_trial);
            } else {
                opemButton.setText(R.string.playback_trial_cloud);
            }
            opemButton.setOnClickListener(new OpenCloudClickListener());
            mHistoryList.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.VISIBLE);
            listContainerLayout.removeAllViews();
            listContainerLayout.addView(headView);
        } else {
            // Device status 2 marks lapsed service for a non-shared camera; shared cameras and
            // every other status get the plain loading view.
            if (mPlaybackDeviceCameraInfo.deviceInfo.getCloudServiceStatus() == 2 && !mPlaybackDeviceCameraInfo.isSharedCamera()) {
                isOverDue = true;
                listContainerLayout.setVisibility(View.VISIBLE);
                listContainerLayout.removeAllViews();
                listContainerLayout.addView(getOverDueView());
                listContainerLayout.addView(LayoutInflater.from(this).inflate(R.layout.history_list_loading_fragment, null));
            } else {
                mHistoryList.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.VISIBLE);
                listContainerLayout.removeAllViews();
                listContainerLayout.addView(LayoutInflater.from(this).inflate(R.layout.history_list_loading_fragment, null));
            }
        }
    }

    /**
     * Inflates a fresh overdue header each call; both its image and its continue button open the
     * cloud service page. Callers needing one instance cache it in headView.
     */
    private View getOverDueView() {
        View headOverDueView = LayoutInflater.from(this).inflate(R.layout.history_list_overdue_head_layout, null);
        View cloudAdImageView = headOverDueView.findViewById(R.id.overdue_cloud_ad_image);
        cloudAdImageView.setOnClickListener(new OverDueClickListener());
        View openButton = headOverDueView.findViewById(R.id.conntine_using_btn);
        openButton.setOnClickListener(new OverDueClickListener());
        return headOverDueView;
    }

    /**
     * Expanding replaces a date's merged row with hour rows at the same index; collapsing merges
     * the date's rows back into one. Both change list in place and notify the adapter.
     */
    @Override
    public void onHistoryExpandItemClickListener(boolean isExpand, String headDate) {
        HistoryCloudFile delHistoryCloudFile = null;
        int listSize = list.size();
        int delIndex = -1;
        if (isExpand) {
            // Only the first row with this date is taken; when expanding, that row is expected to
            // hold the whole day's files.
            for (int i = 0; i < listSize; i++) {
                HistoryCloudFile historyCloudFile = list.get(i);
                if (historyCloudFile.getHeadDate() != null && historyCloudFile.getHeadDate().equals(headDate)) {
                    delHistoryCloudFile = list.get(i);
                    delIndex = i;
                    break;
                }
            }
            if (delIndex != -1) {
                list.remove(delIndex);
            }
            // Same split as in sortHistoryCloudFile: a new hour starts a row headed H:00 and each
            // row holds up to three consecutive files of one hour. If no row has this date nothing
            // changes.
            if (delHistoryCloudFile != null) {
                List<CloudFile> delCloudFiles = delHistoryCloudFile.getCloudFileList();
                int cloudFilesSize = delCloudFiles.size();
                int lastHour = -1;
                List<HistoryCloudFile> moduleList = new ArrayList<>();
                int j = 0;
                while (j < cloudFilesSize) {
                    HistoryCloudFile tempHistoryCloudFile = new HistoryCloudFile();
                    List<CloudFile> cloudFileList = new ArrayList<>();
                    CloudFile nextcloudFile = delCloudFiles.get(j);

                    int currentHour = DateTimeUtil.parseCalendar(nextcloudFile.getStartTime()).get(Calendar.HOUR_OF_DAY);
                    if (currentHour == lastHour) {//时间相同，判断下个时间是否相等
                        //下一个时间和头时间相等，则继续找
                        cloudFileList.add(nextcloudFile);
                        j++;
                        if (j > cloudFilesSize - 1) {
                            //当前时间下只剩一个时间差，放到list下
                            tempHistoryCloudFile.setCloudFileList(cloudFileList);
                            moduleList.add(tempHistoryCloudFile);
                        } else {
                            CloudFile secondCloudfile = delCloudFiles.get(j);
                            if (currentHour == DateTimeUtil.parseCalendar(secondCloudfile.getStartTime()).get(Calendar.HOUR_OF_DAY)) {
                                cloudFileList.add(secondCloudfile);
                                j++;
                                if (j > cloudFilesSize - 1) {
                                    //当前时间下只剩两个时间差，放到list下
                                    tempHistoryCloudFile.setCloudFileList(cloudFileList);
                                    moduleList.add(tempHistoryCloudFile);
                                } else {
                                    CloudFile thirdCloudfile = delCloudFiles.get(j);
                                    //判断第三个时间，是否和头时间相同，若相同放置一起
                                    if (currentHour == DateTimeUtil.parseCalendar(thirdCloudfile.getStartTime()).get(Calendar.HOUR_OF_DAY)) {
                                        cloudFileList.add(thirdCloudfile);
                                        j++;
                                        tempHistoryCloudFile.setCloudFileList(cloudFileList);
                                        moduleList.add(tempHistoryCloudFile);
                                    } else {
                                        // 第二个时间和第三个时间不在一个小时内，自身创建一个hour放进去
                                        tempHistoryCloudFile.setCloudFileList(cloudFileList);
                                        moduleList.add(tempHistoryCloudFile);
                                    }
                                }
                            } else {
                                tempHistoryCloudFile.setCloudFileList(cloudFileList);
                                moduleList.add(tempHistoryCloudFile);
                            }
                        }
                    } else {
                        //头时间为新时间，创建小时和头时间
                        lastHour = DateTimeUtil.parseCalendar(nextcloudFile.getStartTime()).get(Calendar.HOUR_OF_DAY);
                        tempHistoryCloudFile.setHeadHour(lastHour + ":00");
                        cloudFileList.add(nextcloudFile);
                        j++;
                        if (j > cloudFilesSize - 1) {
                            //当前为该天最后一个时间片段，放到list里
                            tempHistoryCloudFile.setCloudFileList(cloudFileList);
                            moduleList.add(tempHistoryCloudFile);
                        } else {
                            CloudFile secondCloudfile = delCloudFiles.get(j);
                            //判断时间差是否大于2个
                            if (currentHour == DateTimeUtil.parseCalendar(secondCloudfile.getStartTime()).get(Calendar.HOUR_OF_DAY)) {
                                //下一个时间和头时间相等，则继续找
                                cloudFileList.add(secondCloudfile);
                                j++;
                                if (j > cloudFilesSize - 1) {
                                    //当前时间下只剩两个时间差，放到list下
                                    tempHistoryCloudFile.setCloudFileList(cloudFileList);
                                    moduleList.add(tempHistoryCloudFile);
                                } else {
                                    CloudFile thirdCloudfile = delCloudFiles.get(j);
                                    //判断第三个时间，是否和头时间相同，若相同放置一起
                                    if (currentHour == DateTimeUtil.parseCalendar(thirdCloudfile.getStartTime()).get(Calendar.HOUR_OF_DAY)) {
                                        cloudFileList.add(thirdCloudfile);
                                        j++;
                                        tempHistoryCloudFile.setCloudFileList(cloudFileList);
                                        moduleList.add(tempHistoryCloudFile);
                                    } else {
                                        // 第二个时间和第三个时间不在一个小时内，自身创建一个hour放进去
                                        tempHistoryCloudFile.setCloudFileList(cloudFileList);
                                        moduleList.add(tempHistoryCloudFile);
                                    }
                                }
                            } else {
                                //第二个和第一个不相同，只剩一个，则创建一个hour放到list后
                                tempHistoryCloudFile.setCloudFileList(cloudFileList);
                                moduleList.add(tempHistoryCloudFile);
                            }
                        }

                    }
                }
                // The hour rows go back where the merged row was, with the date on the first so
                // the collapse branch can find the group.
                if (moduleList.size() > 0) {
                    moduleList.get(0).setHeadDate(headDate);
                    list.addAll(delIndex, moduleList);
                    historyListAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Splits list into rows before the date, rows of the date and rows after it, carrying
            // the last dated header over undated rows. Undated rows are compared through nowDate,
            // so the first row must carry a head date.
            listSize = list.size();
            HistoryCloudFile backupFile = new HistoryCloudFile();
            backupFile.setHeadDate(headDate);
            List<CloudFile> modifyCloudFiles = new ArrayList<>();
            List<HistoryCloudFile> preList = new ArrayList<>();
            List<HistoryCloudFile> backList = new ArrayList<>();
            String nowDate = null;
            boolean isPre = true;
            for (int i = 0; i < listSize; i++) {
                HistoryCloudFile item = list.get(i);
                if (item.getHeadDate() != null && !item.getHeadDate().equals("")) {
                    nowDate = item.getHeadDate();
                    if (!nowDate.equals(headDate)) {
                        if (isPre) {
                            preList.add(item);
                        } else {
                            backList.add(item);
                        }
                    } else {
                        // Once the date is reached, every later row of another date goes to
                        // backList.
                        isPre = false;
                        modifyCloudFiles.addAll(item.getCloudFileList());
                    }
                } else {
                    if (!nowDate.equals(headDate)) {
                        if (isPre) {
                            preList.add(item);
                        } else {
                            backList.add(item);
                        }
                    } else {
                        isPre = false;
                        modifyCloudFiles.addAll(item.getCloudFileList());
                    }
                }
            }
            // The date's files, from its header row and each continuation row, become one
            // collapsed row placed between the two parts. If no row has the date, all rows land in
            // preList and an empty row for the date is appended at the end.
            backupFile.setCloudFileList(modifyCloudFiles);
            list.clear();
            list.addAll(preList);
            list.add(backupFile);
            list.addAll(backList);
            historyListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHistoryPlayItemClickListener(String headDate, List<CloudFile> cloudFiles, ImageView smallplayImg, ImageView imageView) {

    }

    @Override
    public void onSelectedChangeListener(int tempSize) {

    }

    /**
     * Opens PlaybackActivity for the tapped file, passing device id, channel, the file's start
     * time in milliseconds and the ordinal of the cloud playback index.
     */
    @Override
    public void onHistoryBackItemClickListener(RecyclerView parent, CloudFile cloudFile, ImageView video_title) {
        Intent intent = new Intent(this, PlaybackActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mPlaybackDeviceCameraInfo.deviceInfo.getDeviceID());
        intent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", mPlaybackDeviceCameraInfo.cameraInfo.getChannelNo());
        intent.putExtra("com.mculaviewone.EXTRA_CALENDAR_TIME", cloudFile.getStartMillis());
        intent.putExtra("com.mculaviewone.EXTRA_INDEX", PlaybackActivity.PlaybackIndex.CLOUD.ordinal());
        startActivity(intent);
    }

    @Override
    public void onHistoryStopItemClickListener(String s) {

    }

    /**
     * Click handler for the overdue header's image and button: records the continue-cloud stat
     * event, then opens the cloud page for this device and camera.
     */
    class OverDueClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            HikStat.onEvent(HikAction.ACTION_REAL_cloud_continue);
            CloudStateHelperUtls.openCloudPage(mPlaybackDeviceCameraInfo.deviceInfo, mPlaybackDeviceCameraInfo.cameraInfo, CloudVideoListActivity.this);
        }
    }

    /**
     * Click handler for the promotional banner's image and button: records the open-cloud stat
     * event, then opens the cloud page with 3 as an extra argument.
     */
    class OpenCloudClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            HikStat.onEvent(HikAction.ACTION_REAL_cloud_open);
            CloudStateHelperUtls.openCloudPage(mPlaybackDeviceCameraInfo.deviceInfo, mPlaybackDeviceCameraInfo.cameraInfo, CloudVideoListActivity.this, 3);
        }
    }
}
