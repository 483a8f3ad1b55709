/*
 * Backs a list of playback recordings grouped by day. Each row of the outer list holds a
 * horizontal strip of file covers, with a date header on the first row of each day and an optional
 * hour label. Rows are shown three days at a time, and updateCurrentPage reveals the next three;
 * getSize recomputes that row count on every data change. A row with no files starts a load whose
 * callback stores the files and redraws on the UI thread, while the row's status selects a loading
 * or retry panel. The nested grid adapter shares this adapter's cover size, highlighted file, edit
 * mode and selection map, and user actions go to one optional OnHistoryItemClickListener.
 */
package com.oblatix.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.oblatix.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.videogo.device.DeviceInfoEx;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.HistoryCloudFile;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 初始化List列表，Adapter
 *
 */
public class HistoryListAdapter extends BaseAdapter {
    /**
     * True while the list is in edit (multi-select) mode; cover taps then toggle check boxes
     * instead of reaching the host.
     */
    private boolean iEdit = false;
    /**
     * Ids of checked cloud files, stored as both key and value; emptied when edit mode ends and
     * handed out live by getSelectedCloudFiles.
     */
    private ArrayMap<String, String> selectedCloudFiles = new ArrayMap<String, String>();
    /**
     * Head dates the user expanded, stored as key and value; an expanded date gets a selected
     * expand icon and a transparent strip background.
     */
    private ArrayMap<String, String> expandDate = new ArrayMap<String, String>();
    /**
     * Position flag of the file to highlight, compared with each file's getPositionFlag; it is
     * also the scroll target when isTimePhoto is set.
     */
    private String selPosition = "";
    /**
     * Only the value 69 shows the expand icon on date rows; the initial 70 keeps it hidden.
     */
    private int expandStatus = 70;
    /**
     * When true, each bound row scrolls its strip to bring the file at selPosition into view.
     */
    private boolean isTimePhoto = false;
    private int mChanelNo;
    private DeviceInfoEx mDeviceInfoEx;
    /**
     * Zero-based page index; each page spans three days as counted by getSize.
     */
    private int mCurrentPage = 0;
    /**
     * Number of leading rows of list that are visible for the current page; getCount returns this
     * rather than the full list size.
     */
    private int mPageSize = 0;


    private Activity mContext;
    private List<HistoryCloudFile> list;

    /**
     * One Glide request builder with the placeholder, error image, priority and cache settings
     * from the constructor, reused for every cover.
     */
    private RequestBuilder<Drawable> mRequestBuilder;
    private boolean iPlayback;
    /**
     * Cover width and height in pixels, fixed in the constructor and used for every cell and strip
     * height.
     */
    private int width;
    private int height;


    /**
     * Receives loaded files for a row from a caller that may not be on the main thread, and
     * applies them on the UI thread, where adapter data may change and a redraw may be requested.
     */
    private HistoryCloudFile.DataCallBack dataCallBack = new HistoryCloudFile.DataCallBack() {
        @Override
        public void onDataChange(final HistoryCloudFile historyCloudFile, final List<CloudFile> cloudFileList) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Storing the files before notifying lets the next getView see a non-empty
                    // list, so it shows the strip and stops requesting a load for that row.
                    historyCloudFile.setCloudFileList(cloudFileList);
                    notifyDataSetChanged();
                }
            });

        }
    };

    /**
     * Keeps the caller's list by reference; later changes to it appear after notifyDataSetChanged,
     * which also recomputes paging.
     */
    public HistoryListAdapter(Activity context, List<HistoryCloudFile> cloudFile, boolean iPlayback) {
        mContext = context;
        list = cloudFile;
        this.iPlayback = iPlayback;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int iSreenWidth = dm.widthPixels;
        int iSreenHeight = dm.heightPixels;
        // Uses the shorter screen side so covers are the same size in portrait and landscape: a
        // 1080x1920 screen gives width 360 and height 360*9/16 = 202 with integer division.
        if (iSreenWidth > iSreenHeight) {

            width = iSreenHeight / 3;
        } else {
            width = iSreenWidth / 3;
        }
        height = width * 9 / 16;
        mCurrentPage = 0;
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.playback_cover2)
                .error(R.drawable.playback_cover2)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        mRequestBuilder = Glide.with(mContext)
                .asDrawable()
                .apply(options);
        // Computes the first page's row count so getCount is correct before any notify.
        getSize();
    }

    @Override
    public void notifyDataSetChanged() {
        // Recomputes the visible row count first, so the rows the base class asks for match the
        // current page and any rows loaded meanwhile.
        getSize();
        super.notifyDataSetChanged();
    }

    public void setTimePhoto(boolean isPhoto) {
        isTimePhoto = isPhoto;
    }

    public void setSelPosition(String pos) {
        selPosition = pos;
    }

    public void clearExpandData() {
        expandDate.clear();
    }

    public ArrayMap<String, String> getExpandDate() {
        return expandDate;
    }

    /**
     * Leaving edit mode drops every checked id. Nothing is redrawn here, so the caller must call
     * notifyDataSetChanged for the strips to pick up the new mode.
     */
    public void setEdit(boolean iEdit) {
        if (!iEdit) {
            selectedCloudFiles.clear();
        }
        this.iEdit = iEdit;
    }

    public boolean getEdit() {
        return iEdit;
    }

    public void setDeviceInfoEx(DeviceInfoEx deviceInfo) {
        mDeviceInfoEx = deviceInfo;
    }

    public void setChanelNo(int chanelNo) {
        mChanelNo = chanelNo;
    }

    public void setExpandStatus(int status) {
        expandStatus = status;
    }

    /**
     * Counts days while walking the rows. The first row is day 1, and a later row adds a day when
     * its non-empty head date differs from headdate, which keeps the first head date it took. If
     * the first head dates are empty, each of those rows counts as a new day. Example on page 0
     * with head dates A, empty, B, empty, C, D: the rows get days 1, 1, 2, 2, 3, 4, and the walk
     * stops at D, giving 5 rows. A null or empty list gives 0.
     */
    private void getSize() {
        int pageSize = 0;
        mPageSize = 0;
        if (list != null) {
            String headdate = null;
            int day = 0;
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.isEmpty(headdate)) {
                    headdate = list.get(i).getHeadDate();
                    day++;
                } else if (!TextUtils.isEmpty(list.get(i).getHeadDate()) && !list.get(i).getHeadDate().equalsIgnoreCase(headdate)) {
                    day++;
                }
                // Pages are three days wide: days 1 to 3 fit page 0 and day 4 first needs page 1,
                // since (4 - 1) / 3 = 1.
                if ((day - 1) / 3 > mCurrentPage) {
                    break;
                }
                pageSize = i + 1;
            }
        }
        mPageSize = pageSize;

    }

    @Override
    public int getCount() {
        // A null list shows nothing; otherwise only the rows of pages up to mCurrentPage are
        // shown.
        if (list == null) {
            return 0;
        }
        return mPageSize;
    }

    @Override
    public Object getItem(int position) {
        // getView reads rows straight from list by position, so no item object or id is offered.
        return null;
    }

    /**
     * Advances one page and redraws only when rows remain beyond those shown; returns false when
     * every row is already visible, so the caller can tell whether more rows appeared.
     */
    public boolean updateCurrentPage() {
        boolean result = false;
        if (list != null && list.size() > mPageSize) {
            result = true;
            mCurrentPage++;
            notifyDataSetChanged();
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Caches a row's child views in the row view's tag so recycled rows skip the lookups.
     */
    class Holder {
        LinearLayout dateLayout;
        RelativeLayout timeLayout;
        TextView timeTv;
        TextView dateTv;
        RecyclerView historyRecyclerView;
        ImageView historyExpandedIv;
        ImageView historyTimePlayIv;
        ImageView historyTimeStopIv;
        LinearLayout loadingLayout;
        LinearLayout retryLayout;
        TextView retryTextView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final Holder holder;
        // A new row inflates its layout and builds its own grid adapter for this row's files. A
        // recycled row keeps its grid adapter and only swaps in this row's files and the current
        // edit mode.
        if (convertView == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.history_listview_adapter, null);
            holder.dateLayout = (LinearLayout) view.findViewById(R.id.date_layout);
            holder.timeLayout = (RelativeLayout) view.findViewById(R.id.time_layout);
            holder.timeTv = (TextView) view.findViewById(R.id.time_tv);
            holder.dateTv = (TextView) view.findViewById(R.id.date_tv);
            holder.historyRecyclerView = (RecyclerView) view.findViewById(R.id.history_recycler_view);
            // The strip, loading and retry panels all get one cover height plus 20dp, so a panel
            // takes the strip's place without the row changing height.
            holder.historyRecyclerView.getLayoutParams().height = height + Utils.dip2px(mContext, 20);
            holder.historyExpandedIv = (ImageView) view.findViewById(R.id.history_expand_iv);
            holder.historyTimePlayIv = (ImageView) view.findViewById(R.id.history_time_play_iv);
            holder.historyTimeStopIv = (ImageView) view.findViewById(R.id.history_time_stop_iv);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.historyRecyclerView.setLayoutManager(manager);
            holder.historyRecyclerView.setHasFixedSize(true);
            holder.retryLayout = (LinearLayout) view.findViewById(R.id.retry_layout);
            holder.retryTextView = (TextView) view.findViewById(R.id.retry_btn);
            holder.loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);

            holder.retryLayout.getLayoutParams().height = height + Utils.dip2px(mContext, 20);
            holder.loadingLayout.getLayoutParams().height = height + Utils.dip2px(mContext, 20);


            List<CloudFile> cloudFileList = list.get(position).getCloudFileList();
            HistoryGridAdapter historyGridAdapter = new HistoryGridAdapter(mContext, holder.historyRecyclerView, cloudFileList, iEdit);
            holder.historyRecyclerView.setAdapter(historyGridAdapter);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
            HistoryGridAdapter adapter = (HistoryGridAdapter) holder.historyRecyclerView.getAdapter();
            adapter.setCloudList(list.get(position).getCloudFileList());
            adapter.setEdit(iEdit);
            // setCloudList already notifies; this second notify follows setEdit so the edit flag
            // reaches the bound cells.
            adapter.notifyDataSetChanged();
        }
        // The strip's tag holds the row it showed last. When the view is recycled, that row gets
        // setAbort(true) before the new row is tagged; a fresh view has no tag yet.
        if (holder.historyRecyclerView.getTag() != null) {
            ((HistoryCloudFile) holder.historyRecyclerView.getTag()).setAbort(true);
        }
        holder.historyRecyclerView.setTag(list.get(position));
        // A row still without files asks for them on every bind, after its abort flag is cleared,
        // and the result comes back through dataCallBack. mDeviceInfoEx must be set by then,
        // because its device id is read here.
        if (list.get(position).getCloudFileList() == null || list.get(position).getCloudFileList().size() <= 0) {
            list.get(position).setAbort(false);

            list.get(position).loadingCloudFile(mDeviceInfoEx.getDeviceID(), mChanelNo, dataCallBack);

        }

        // An empty row shows the retry panel after a FAIL status and the loading panel while the
        // status is INIT or LOADING; a row with files, or with any other status, shows neither.
        if ((list.get(position).getCloudFileList() == null || list.get(position).getCloudFileList().size() <= 0) &&
                list.get(position).statu == HistoryCloudFile.FAIL) {
            holder.loadingLayout.setVisibility(View.GONE);
            holder.retryLayout.setVisibility(View.VISIBLE);

        } else if ((list.get(position).getCloudFileList() == null || list.get(position).getCloudFileList().size() <= 0) &&
                (list.get(position).statu == HistoryCloudFile.INIT || list.get(position).statu == HistoryCloudFile.LOADING)) {
            holder.retryLayout.setVisibility(View.GONE);
            holder.loadingLayout.setVisibility(View.VISIBLE);
        } else {
            holder.retryLayout.setVisibility(View.GONE);
            holder.loadingLayout.setVisibility(View.GONE);
        }
        // Expand state is kept per head date, so every row with the same date shows the same icon
        // state.
        if (expandDate.containsKey(list.get(position).getHeadDate())) {
            holder.historyExpandedIv.setSelected(true);
        } else {
            holder.historyExpandedIv.setSelected(false);
        }

        // Retry only resets the status to INIT and redraws. The redraw shows the loading panel,
        // and the bind asks for the files again because the row is still empty.
        holder.retryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.get(position).statu = HistoryCloudFile.INIT;
                notifyDataSetChanged();
            }
        });

        // Listeners are rebuilt on every bind so each one captures this row's head date and file
        // list, not those of the row this view showed before.
        holder.historyExpandedIv.setOnClickListener(new OnHistoryExpandClickListener(holder.historyExpandedIv, list.get(position).getHeadDate()));
        holder.historyTimePlayIv.setOnClickListener(new HistoryTimePlayClickListener(
                list.get(position).getHeadDate(),
                list.get(position).getCloudFileList(),
                holder.historyTimePlayIv,
                holder.historyTimeStopIv));
        holder.historyTimeStopIv.setOnClickListener(new HistoryTimeStopClickListener(
                list.get(position).getHeadDate()));

        // Returns false so the strip still handles the gesture and scrolls; a statistics event is
        // logged only when the finger lifts.
        holder.historyRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    HikStat.onEvent(HikAction.ACTION_REAL_slip);
                }
                return false;
            }
        });

        holder.dateTv.setText(transformDate(list.get(position).getHeadDate()));
        holder.timeTv.setText(list.get(position).getHeadHour());
        if (isTimePhoto) {
            int scrollPosition = getScrollPosition(list.get(position).getCloudFileList());
            if (scrollPosition != -1) {
                LogUtil.d("scrollPosition", "scrollPosition" + scrollPosition);
                holder.historyRecyclerView.scrollToPosition(scrollPosition);

            }
        }

        // The play icon appears only outside edit mode, in playback mode, and when this row has at
        // least two files. It is enabled only when the whole date group has at least two files,
        // which canTimePlay never grants to rows without a head date.
        if (!iEdit && iPlayback) {
            if (list.get(position).getCloudFileList() != null && list.get(position).getCloudFileList().size() > 1) {
                holder.historyTimePlayIv.setVisibility(View.VISIBLE);
            } else {
                holder.historyTimePlayIv.setVisibility(View.GONE);
            }
        } else {
            holder.historyTimePlayIv.setVisibility(View.GONE);
        }
        if (canTimePlay(list.get(position))) {
            holder.historyTimePlayIv.setEnabled(true);
        } else {
            holder.historyTimePlayIv.setEnabled(false);
        }

        // A row with a head date starts a day group and shows the header. A row without one
        // continues the group above it and always gets a transparent strip background.
        if (list.get(position).getHeadDate() != null && !list.get(position).getHeadDate().equals("")) {
            holder.dateLayout.setVisibility(View.VISIBLE);
            if (expandDate.containsKey(list.get(position).getHeadDate())) {
                holder.historyRecyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            } else {
                holder.historyRecyclerView.setBackgroundResource(R.drawable.video_bg2x);
            }
            if (expandStatus == 69) {
                holder.historyExpandedIv.setVisibility(View.VISIBLE);
            } else {
                holder.historyExpandedIv.setVisibility(View.GONE);

            }
        } else {
            holder.dateLayout.setVisibility(View.GONE);
            holder.historyRecyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }

        // The hour label row is hidden when the head hour is null or empty.
        if (list.get(position).getHeadHour() != null && !list.get(position).getHeadHour().equals("")) {
            holder.timeLayout.setVisibility(View.VISIBLE);

        } else {
            holder.timeLayout.setVisibility(View.GONE);

        }

        return view;
    }


    /**
     * Collects the files of every row under this item's head date: the row carrying that date and
     * the rows without a head date that follow it. The result is true when they hold more than one
     * file. Rows whose files are still loading add nothing.
     */
    private boolean canTimePlay(HistoryCloudFile historyCloudFile) {
        if (TextUtils.isEmpty(historyCloudFile.getHeadDate())) {
            return false;
        }
        List<CloudFile> cloudFiles = new ArrayList<>();
        String headDate = historyCloudFile.getHeadDate();
        // tagDate holds the latest non-empty head date seen so far, so an undated row belongs to
        // the group of the nearest dated row above it.
        String tagDate = null;
        for (int i = 0; i < list.size(); i++) {
            HistoryCloudFile item = list.get(i);
            if (item.getHeadDate() == null || item.getHeadDate().equals("")) {
                if (headDate.equals(tagDate) && item.getCloudFileList() != null) {
                    cloudFiles.addAll(item.getCloudFileList());
                }
            } else {
                tagDate = item.getHeadDate();
                if (tagDate.equals(headDate) && item.getCloudFileList() != null) {
                    cloudFiles.addAll(item.getCloudFileList());
                }
            }

        }
        // For example, a dated row with one file followed by an undated row with one file gives
        // two files and true; a lone dated row with one file gives false.
        if (cloudFiles.size() > 1) {
            return true;
        }

        return false;
    }

    /**
     * A tap toggles the head date in expandDate, sets the icon state directly, logs a statistics
     * event and reports the new state with the date to the host. Strip backgrounds change only on
     * the next redraw.
     */
    class OnHistoryExpandClickListener implements View.OnClickListener {
        private ImageView historyExpandedIv;
        private String headDate;

        public OnHistoryExpandClickListener(ImageView _historyExpandedIv, String _headDate) {
            historyExpandedIv = _historyExpandedIv;
            headDate = _headDate;
        }

        @Override
        public void onClick(View v) {
            if (!expandDate.containsKey(headDate)) {
                HikStat.onEvent(HikAction.ACTION_REAL_playback_display_single);
                expandDate.put(headDate, headDate);
                historyExpandedIv.setSelected(true);
                if (onHistoryItemClickListener != null) {
                    onHistoryItemClickListener.onHistoryExpandItemClickListener(true, headDate);
                }
            } else {
                HikStat.onEvent(HikAction.ACTION_REAL_playback_display_more);
                expandDate.remove(headDate);
                historyExpandedIv.setSelected(false);
                if (onHistoryItemClickListener != null) {
                    onHistoryItemClickListener.onHistoryExpandItemClickListener(false, headDate);
                }
            }
        }
    }

    /**
     * Both comparison strings use yyyy-MM-dd in the default time zone, so a headDate in any other
     * format never matches and is returned unchanged.
     */
    private String transformDate(String headDate) {
        Date hearDateTmp = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(hearDateTmp);
        // reduceDate gives the previous day at midnight, and formatting it yields yesterday's date
        // string.
        hearDateTmp = reduceDate(hearDateTmp);
        String yestoday = sdf.format(hearDateTmp);
        if (today.equals(headDate)) {//日期为今天
            return mContext.getResources().getString(R.string.playback_video_today);
        } else if (yestoday.equals(headDate)) {
            return mContext.getResources().getString(R.string.playback_video_yesterday);
        } else {
            return headDate;
        }
    }

    /**
     * Description 日期减1天
     *
     */
    private Date reduceDate(Date d) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();
        ca.setTime(d);
        int day = ca.get(Calendar.DATE);
        // Setting DATE to day - 1 depends on Calendar's lenient rollover: on the first of a month,
        // DATE 0 becomes the last day of the previous month.
        ca.set(Calendar.DATE, --day);
        // Formatting and parsing again drops the time of day, so the result is midnight; if
        // parsing fails, the trace is printed and null is returned.
        try {
            String hearDateTmp = sdf.format(ca.getTime());
            date = sdf.parse(hearDateTmp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;

    }

    /**
     * Position to scroll to so that the selected file is shown with up to two files after it;
     * -1 if no file is selected.
     */
    private int getScrollPosition(List<CloudFile> cloudFiles) {
        if (cloudFiles == null) {
            return -1;
        }
        int size = cloudFiles.size();
        int selIndex = -1;
        for (int i = 0; i < size; i++) {
            if (cloudFiles.get(i).getPositionFlag().equals(selPosition)) {
                selIndex = i;
                break;
            }
        }
        // A match at index 0 is returned as is, and -1 means no match. Otherwise the target is two
        // past the match, capped at the last index: with 5 files, index 1 gives 3, index 3 gives 4
        // and index 4 gives 4.
        if (selIndex == 0 || selIndex == -1) {
            return selIndex;
        }
        if (selIndex + 2 < size) {
            return selIndex + 2;
        }
        if (selIndex + 1 < size) {
            return selIndex + 1;
        }
        return selIndex;
    }


    /**
     * Passes the play tap to the host with the row's head date, the file list captured at bind
     * time, and both the play and stop icons.
     */
    class HistoryTimePlayClickListener implements View.OnClickListener {
        private String headDate;
        private ImageView timePlayIv;
        private ImageView timeStopIv;
        private List<CloudFile> cloudFileList;

        public HistoryTimePlayClickListener(String _headDate, List<CloudFile> _cloudFileList, ImageView _timePlayIv, ImageView _timeStopIv) {
            headDate = _headDate;
            timePlayIv = _timePlayIv;
            timeStopIv = _timeStopIv;
            cloudFileList = _cloudFileList;
        }


        @Override
        public void onClick(View v) {
            if (onHistoryItemClickListener != null) {
                onHistoryItemClickListener.onHistoryPlayItemClickListener(headDate, cloudFileList, timePlayIv, timeStopIv);
            }
        }
    }

    /**
     * Logs a statistics event, then passes the stop tap to the host with the row's head date.
     */
    class HistoryTimeStopClickListener implements View.OnClickListener {
        private String headDate;

        public HistoryTimeStopClickListener(String _headDate) {
            headDate = _headDate;
        }

        @Override
        public void onClick(View v) {
            HikStat.onEvent(HikAction.ACTION_REAL_fast_play_stop);
            if (onHistoryItemClickListener != null) {
                onHistoryItemClickListener.onHistoryStopItemClickListener(headDate);
            }
        }
    }

    /**
     * Handles a cover tap using the edit mode captured at bind time. In edit mode it toggles the
     * check box, which fires the selection listener; otherwise it passes the file, its strip and
     * its cover view to the host.
     */
    class OnHistoryBackItemClickListener implements View.OnClickListener {
        private ImageView coverImage;
        private CloudFile cloudFile;
        private CheckBox selectCheck;
        private RecyclerView historyRecyclerView;
        private boolean iEdit = false;

        public OnHistoryBackItemClickListener(RecyclerView _historyRecyclerView, CloudFile _cloudFile,
                                              CheckBox _selectCheck, boolean iEdit, ImageView imageView) {
            cloudFile = _cloudFile;
            historyRecyclerView = _historyRecyclerView;
            this.iEdit = iEdit;
            selectCheck = _selectCheck;
            coverImage = imageView;
        }

        @Override
        public void onClick(View v) {
            if (iEdit) {
                if (selectCheck.isChecked()) {
                    selectCheck.setChecked(false);
                } else {
                    selectCheck.setChecked(true);
                }
            } else {
                if (onHistoryItemClickListener != null) {
                    onHistoryItemClickListener.onHistoryBackItemClickListener(historyRecyclerView, cloudFile, coverImage);


                }
            }

        }
    }

    /**
     * Non-static inner adapter for one row's strip. It reads the outer cover size, selPosition,
     * selectedCloudFiles and host listener directly.
     */
    public class HistoryGridAdapter extends RecyclerView.Adapter<HistoryGridAdapter.HistoryViewHolder> {

        private Context mContext;
        private List<CloudFile> cloudList;
        private RecyclerView historyRecyclerView;
        private boolean iEdit = false;

        public HistoryGridAdapter(Context _mContext, RecyclerView _historyRecyclerView, List<CloudFile> _cloudList, boolean iEdit) {
            super();
            mContext = _mContext;
            cloudList = _cloudList;
            historyRecyclerView = _historyRecyclerView;
            this.iEdit = iEdit;
        }

        public void setEdit(boolean iEdit) {
            this.iEdit = iEdit;
        }

        /**
         * Replaces the list reference and redraws the strip; a null list shows no cells.
         */
        public void setCloudList(List<CloudFile> _cloudList) {
            cloudList = _cloudList;
            notifyDataSetChanged();
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.history_gridview_layout, parent, false);
            // Splits the parent's spare height evenly above and below the cover: a parent measured
            // at cover height plus 20dp gives margins of about 10dp each.
            int parentHeight = parent.getMeasuredHeight();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) params;
            layoutParams.topMargin = (parentHeight - height) / 2;
            layoutParams.bottomMargin = (parentHeight - height) / 2;
            return new HistoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final HistoryViewHolder holder, int position) {
            holder.timeTv.setText(getDate(cloudList.get(position)));
            holder.coverImage.setOnClickListener(new OnHistoryBackItemClickListener(historyRecyclerView, cloudList.get(position), holder.selectCheck, iEdit, holder.coverImage));
            // The placeholder is set first because holders are reused; a non-cloud file, or one
            // whose cover isn't loaded, keeps it instead of the previous file's cover.
            holder.coverImage.setImageResource(R.drawable.playback_cover2);
            // Only cloud files load a cover and can be checked, and their check box shows only in
            // edit mode.
            if (cloudList.get(position).isCloud()) {
                loadCoverPic(cloudList.get(position), holder.coverImage);
                if (iEdit) {
                    holder.selectCheck.setVisibility(View.VISIBLE);
                } else {
                    holder.selectCheck.setVisibility(View.GONE);
                }
            } else {
                holder.selectCheck.setVisibility(View.GONE);
            }
            // Highlights the file matching selPosition, but never in edit mode, where check boxes
            // mark the selection.
            if (cloudList.get(position).getPositionFlag().equals(selPosition) && !iEdit) {
                holder.coverImage.setSelected(true);
            } else {
                holder.coverImage.setSelected(false);
            }

            // The new listener is attached before setChecked so a restored state applies to this
            // file's id, not to the file this holder showed before. When the restored state
            // differs from the recycled box, the listener fires, finds the map already matching
            // and only reports the unchanged count.
            holder.selectCheck.setOnCheckedChangeListener(new OnHikCheckedChangeListener(cloudList.get(position)));
            if (selectedCloudFiles.containsKey(cloudList.get(position).getFileSingleId())) {
                holder.selectCheck.setChecked(true);
            } else {
                holder.selectCheck.setChecked(false);
            }
        }

        class OnHikCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
            private CloudFile cloudFile;

            public OnHikCheckedChangeListener(CloudFile _cloudFile) {
                cloudFile = _cloudFile;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The id is added or removed only when its state actually changes, so the map
                // keeps one entry per id; then the count of checked files goes to the host.
                if (isChecked) {
                    if (!selectedCloudFiles.containsKey(cloudFile.getFileSingleId())) {
                        selectedCloudFiles.put(cloudFile.getFileSingleId(), cloudFile.getFileSingleId());
                    }
                } else {
                    if (selectedCloudFiles.containsKey(cloudFile.getFileSingleId())) {
                        selectedCloudFiles.remove(cloudFile.getFileSingleId());
                    }
                }
                if (onHistoryItemClickListener != null) {
                    onHistoryItemClickListener.onSelectedChangeListener(selectedCloudFiles.size());
                }
            }
        }

        /**
         * Formats the start time as zero-padded 24-hour HH:mm, so 9:05 becomes "09:05". An
         * unparseable start time is sent to the crash reporter with both start time fields (empty
         * when blank), and the cell shows an empty label.
         */
        private String getDate(CloudFile cloudFile) {
            Calendar calendar = DateTimeUtil.parseCalendar(cloudFile.getStartTime());
            if (calendar == null) {
                CrashReport.postCatchedException(new Throwable("cloudfile starttime = " +
                        (TextUtils.isEmpty(cloudFile.getStartTime()) ? "" : cloudFile.getStartTime())
                        + "  cloudfile starttimeV3 = " +
                        (TextUtils.isEmpty(cloudFile.getStartTimeV3()) ? "" : cloudFile.getStartTimeV3())
                ));
                return "";
            }
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            StringBuilder timeBuilder = new StringBuilder();
            if (hour < 10) {
                timeBuilder.append("0");
                timeBuilder.append(hour);
            } else {
                timeBuilder.append(hour);
            }
            timeBuilder.append(":");
            if (minute < 10) {
                timeBuilder.append("0");
                timeBuilder.append(minute);
            } else {
                timeBuilder.append(minute);
            }
            return timeBuilder.toString();
        }

        @Override
        public int getItemCount() {
            if (cloudList == null) {
                return 0;
            } else {
                return cloudList.size();
            }

        }

        /**
         * Each cell takes the fixed cover size from the outer adapter, overriding the size in the
         * inflated layout.
         */
        class HistoryViewHolder extends RecyclerView.ViewHolder {
            TextView timeTv;
            ImageView coverImage;
            CheckBox selectCheck;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                itemView.getLayoutParams().height = height;
                itemView.getLayoutParams().width = width;
                timeTv = (TextView) itemView.findViewById(R.id.time_tv);
                coverImage = (ImageView) itemView.findViewById(R.id.cover_image);
                selectCheck = (CheckBox) itemView.findViewById(R.id.check_cloud);
            }
        }
    }


    /**
     * Clears any Glide load on the view first so a recycled cell can't receive an older file's
     * cover. The URL is built from the cover pic, the checksum and the device key found for that
     * checksum; with a null view the image is only preloaded into the cache.
     */
    private void loadCoverPic(CloudFile cloudFile, ImageView imageView) {
        String path = RemoteListUtil.getSecretKey(mDeviceInfoEx, cloudFile.getKeyChecksum());
        if (imageView != null) {
            Glide.with(mContext).clear(imageView);
        }
        if (needImageLoader(cloudFile.getCoverPic(), cloudFile.getKeyChecksum(), path)) {
            String surl = RemoteListUtil.getCoverUrl(cloudFile.getCoverPic(), cloudFile.getKeyChecksum(), path);
            if (imageView != null) {
                mRequestBuilder.load(surl).into(imageView);
            } else {
                mRequestBuilder.load(surl).preload();
            }
        }
    }

    /**
     * A URL is needed to load anything. Without a checksum the cover loads; with one, it loads
     * only when getSecretKey returned a key.
     */
    private boolean needImageLoader(String url, String keyChecksum, String path) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (TextUtils.isEmpty(keyChecksum)) {
            return true;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        return true;
    }


    /**
     * @Description: 回放封面点击事件
     */
    public interface OnHistoryItemClickListener {
        /**
         * Host callbacks, called from this adapter's click and check handlers. Every caller checks
         * for a null listener, so leaving it unset just drops the events.
         */
        void onHistoryExpandItemClickListener(boolean iExpand, String headDate);

        void onHistoryPlayItemClickListener(String headDate, List<CloudFile> cloudFileList, ImageView timePlayImageView, ImageView timeStopImageView);

        void onHistoryStopItemClickListener(String headDate);

        void onHistoryBackItemClickListener(RecyclerView historyRecyclerView, CloudFile cloudFile, ImageView coverImage);

        /**
         * Receives the number of checked files after each check box change, including changes made
         * while cells are bound.
         */
        void onSelectedChangeListener(int size);
    }

    private OnHistoryItemClickListener onHistoryItemClickListener;

    public void setOnHistoryItemClickListener(OnHistoryItemClickListener _onHistoryItemClickListener) {
        onHistoryItemClickListener = _onHistoryItemClickListener;
    }

    /**
     * Returns the live map, so the host sees later selection changes and its own edits affect the
     * adapter.
     */
    public ArrayMap<String, String> getSelectedCloudFiles() {
        return selectedCloudFiles;
    }
}
