/*
 * Shows a match-parent popup calendar for picking a playback day and, when the time wheels are
 * shown, an hour and minute, and marks the days that have recordings. The constructor inflates and
 * binds the layout, shows the popup, resolves the device, clamps the calendar's earliest day, and
 * starts a QueryCalendarDataAsyncTask for the selected month. Each query fetches record days for a
 * month and for the month before it. On success searchDataSucess marks those days on the
 * ExCalendarView, and calMap remembers both months so that onDisplayedMonthChange skips months
 * already loaded. Day clicks update cdate, and the confirm button hands cdate and the wheel
 * positions to the registered OnCalendarSelectDayClickListener.
 */
package com.oblatix.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.oblatix.playback.utils.CalendarUtils;
import com.oblatix.widget.loopview.LoopView;
import com.oblatix.widget.loopview.OnItemSelectedListener;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.remoteplayback.RemoteListVideoDataManager;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.CollectionUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.EZDateFormat;
import com.videogo.util.Utils;
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class CalendarPopupWindow implements OnItemSelectedListener, ExCalendarView.OnDateClickListener, ExCalendarView.OnMonthChangeListener {


    private Activity mContext;

    @BindView(R.id.calenderTitle_bar)
    TitleBar mTitleBar;
    @BindView(R.id.calendar_view)
    ExCalendarView calendarView;
    @BindView(R.id.calender_time_layout)
    ViewGroup mCalenderTimeLayout;
    @BindView(R.id.calender_loading_fail_tv)
    TextView mLoadingFailingTv;
    @BindView(R.id.hour)
    LoopView mHourLoopView;
    @BindView(R.id.minute)
    LoopView mMinuteLoopView;
    private PopupWindow calendarPopupWindow;
    /**
     * Device whose records are queried. It is looked up from the LAN manager or the device
     * manager, and the popup closes at once if it stays null for a given camera.
     */
    private DeviceInfoEx deviceInfo = null;
    private DeviceInfoEx supportDeviceInfo = null;
    private String deviceSerial;
    private int channelNo;
    /**
     * When true, record days come from the cloud query by serial and channel; otherwise they come
     * from the local record query on deviceInfo. It has no effect in LAN mode, where no query
     * runs.
     */
    private boolean cloudOnly;
    private boolean isLan;
    /**
     * Day the confirm button reports. It starts as the caller's selectDate with its time of day,
     * and after a day click it holds that day at midnight.
     */
    private Date cdate;
    private int parentHeight;
    private WaitDialog mWaitDialog;
    /**
     * Accumulates every marked day as a yyyyMMdd string across all successful queries.
     */
    private Set<String> mHasVideoDays;
    private OnCalendarSelectDayClickListener onCalendarSelectDayClickListener;
    //用于记录日历查询过的月份
    private ArrayMap<String, String> calMap = new ArrayMap<>();
    /**
     * Latest query task; it is replaced whenever a new month or a retry is requested.
     */
    private QueryCalendarDataAsyncTask queryCalendarDataAsyncTask;
    /**
     * Year, zero-based month and day of selectDate, captured once in the constructor.
     */
    private int queryYear;
    private int queryMonth;
    private int queryDay;

    /**
     * selectDate must be non-null, because it is compared with the earliest allowed day. The popup
     * may close before any query starts: when cInfo is given but its device cannot be found, or
     * when selectDate is earlier than CalendarUtils.getMinCalendar. In both cases the popup's
     * dismiss callback is not installed yet.
     */
    public CalendarPopupWindow(final Activity context, View parentView, int parentHeight, Date selectDate,
                               CameraInfoEx cInfo, boolean isLan, boolean cloudOnly, boolean defenceFormCloud) {

        this.mContext = context;


        this.parentHeight = parentHeight;
        this.isLan = isLan;
        this.cloudOnly = cloudOnly;

        // Created non-cancelable. Each QueryCalendarDataAsyncTask shows it when constructed and
        // dismisses it in onPostExecute.
        mWaitDialog = new WaitDialog(context);
        mWaitDialog.setCancelable(false);
        mHasVideoDays = new HashSet<String>();

        cdate = selectDate;

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup calendar_layout = (ViewGroup) layoutInflater
                .inflate(R.layout.calendar_popup_layout, null, true);
        // Binds the @BindView fields to views inside calendar_layout; every use of those fields
        // below depends on this.
        ButterKnife.bind(this, calendar_layout);

        if (!defenceFormCloud) {
            mCalenderTimeLayout.setVisibility(View.VISIBLE);
            // digitToStrings(0, 24) yields 00 through 23, so a wheel's selected index equals the
            // hour or minute it shows.
            mHourLoopView.setItems(digitToStrings(0, 24));
            mMinuteLoopView.setItems(digitToStrings(0, 60));
            mHourLoopView.setListener(this);
            mMinuteLoopView.setListener(this);
        }

        calendarPopupWindow = new PopupWindow(calendar_layout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Together with setOutsideTouchable, the background lets a touch outside the content
        // dismiss the popup.
        calendarPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        calendarPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        calendarPopupWindow.setFocusable(true);
        calendarPopupWindow.setOutsideTouchable(true);
        if (parentView != null) {
            // Nothing is shown for a finishing activity, but the popup is still built so later
            // calls on it work.
            if (!context.isFinishing()) {
                // Below API 24 the popup is placed at the bottom of parentView's window. From 24
                // on it is anchored as a drop-down to parentView with bottom gravity.
                if (Build.VERSION.SDK_INT < 24) {
                    calendarPopupWindow.showAtLocation(parentView,
                            Gravity.BOTTOM, 0, 0);
                } else {
                    calendarPopupWindow.showAsDropDown(parentView, 0, 0, Gravity.BOTTOM);
                }
            }
        }
        if (cInfo != null) {
            deviceSerial = cInfo.getDeviceSerial();
            channelNo = cInfo.getChannelNo();
            // LAN devices come from the LAN manager. Otherwise the device manager supplies the
            // device and, when the device has a belong serial, the device it belongs to.
            if (isLan) {
                deviceInfo = LanDeviceManage.getInstance().getLanDevice(deviceSerial);
            } else {
                if (cInfo != null) {
                    deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(cInfo.getDeviceSerial());
                }
                if (deviceInfo != null && !Utils.isEmpty(deviceInfo.getBelongSerial())) {
                    supportDeviceInfo = DeviceManager.getInstance().getDeviceInfoExById(deviceInfo.getBelongSerial());
                }
            }
            // Without a device no record query can run, so the popup closes and the rest of setup
            // is skipped, including the listeners and the first query.
            if (deviceInfo == null) {
                calendarPopupWindow.dismiss();
                return;
            }

        }
        // A selectDate earlier than the earliest allowed day closes the popup in the same way.
        Date minCalendar = CalendarUtils.getMinCalendar();
        if (selectDate.getTime() < minCalendar.getTime()) {
            calendarPopupWindow.dismiss();
            return;
        }

        // 限定日历可选的最早日期
        calendarView.tempDate.setTimeInMillis(minCalendar.getTime());
        // tempDate serves as scratch to compare the earliest day with the view's current minDate,
        // and minDate moves only when they differ. A selection that now falls before minDate is
        // pulled up to minDate and the week adapter is refreshed. The view then jumps either to
        // the new minimum or back to the previous selection.
        if (!ExCalendarView.isSameDate(calendarView.tempDate, calendarView.minDate)) {
            calendarView.minDate.setTimeInMillis(minCalendar.getTime());
            Calendar calendar = ExCalendarView.WeeksAdapter.getSelectedDate(calendarView.adapter);
            if (calendar.before(calendarView.minDate)) {
                calendarView.adapter.setSelectedDate(calendarView.minDate);
            }
            ExCalendarView.WeeksAdapter.refresh(calendarView.adapter);

            if (calendar.before(calendarView.minDate)) {
                calendarView.setDate(calendarView.tempDate.getTimeInMillis());
            } else {
                calendarView.goTo(calendar, false);
            }
        }

        // Calendar.MONTH is zero-based, so queryMonth is one less than the printed month.
        Calendar calender = Calendar.getInstance();
        calender.setTime(selectDate);
        queryDay = calender.get(Calendar.DAY_OF_MONTH);
        queryMonth = calender.get(Calendar.MONTH);
        queryYear = calender.get(Calendar.YEAR);

        // Shows selectDate, then loads record days for its month and the month before; the task's
        // constructor shows the wait dialog.
        calendarView.setDate(selectDate.getTime());
        queryCalendarDataAsyncTask = new QueryCalendarDataAsyncTask();
        queryCalendarDataAsyncTask.execute(selectDate);
        addTitleProgress();

        // These are attached after the initial setDate and query, so no month change reported
        // during that setup reaches this class.
        calendarView.monthChangeListener = this;
        calendarView.dateClickListener = this;

        // Forwards each dismissal to the listener's OnDismissListener when a listener is set,
        // whether it comes from cancel, an outside touch or the caller.
        calendarPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if(onCalendarSelectDayClickListener != null)
                    onCalendarSelectDayClickListener.OnDismissListener();
            }
        });
    }


    /**
     * Builds count labels starting at strat, padding single digits with a zero; strat 0 and count
     * 3 gives 00, 01, 02, and a value of 12 stays 12. The array index is the value minus strat.
     */
    private static String[] digitToStrings(int strat, int count) {
        String[] arr = new String[count];
        for (int i = strat; i < strat + count; i++) {
            String temp;
            if (i < 10) {
                temp = "0" + i;
            } else {
                temp = "" + i;
            }
            arr[i - strat] = temp;
        }
        return arr;
    }

    /**
     * Creates the title bar's two text buttons in code, with margins and padding converted from
     * dip through Utils.dip2px.
     */
    private void addTitleProgress() {
        // 设置标题
        mTitleBar.setTitle(R.string.select_date);

        TextView btnBack = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(Utils.dip2px(mContext, 10), 0, 0, 0);
        btnBack.setLayoutParams(layoutParams);
        btnBack.setText(R.string.cancel);
        btnBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        btnBack.setPadding(Utils.dip2px(mContext, 8), Utils.dip2px(mContext, 3), Utils.dip2px(mContext, 8), Utils.dip2px(mContext, 3));
        btnBack.setTextColor(mContext.getResources().getColor(R.color.oblatix_common_button_text_4));
        mTitleBar.addLeftView(btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the quit action to the stat helper before closing; the dismissal then
                // reaches the dismiss listener.
                HikStat.onEvent(mContext, HikAction.ACTION_PBACK_time_choose_quit);
                calendarPopupWindow.dismiss();
            }
        });

        TextView mRightButtton = new TextView(mContext);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, Utils.dip2px(mContext, 10), 0);
        mRightButtton.setLayoutParams(layoutParams);
        mRightButtton.setText(R.string.confirm);
        mRightButtton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mRightButtton.setTextColor(mContext.getResources().getColor(R.color.oblatix_common_button_text_4));
        mRightButtton.setPadding(Utils.dip2px(mContext, 8), Utils.dip2px(mContext, 3), Utils.dip2px(mContext, 8), Utils.dip2px(mContext, 3));

        mTitleBar.addRightView(mRightButtton);
        mRightButtton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the popup, cdate and the two wheel indices to the listener, and sends
                // nothing when there is no listener or cdate is null. The popup is not closed
                // here, so the listener decides whether to dismiss it.
                if (onCalendarSelectDayClickListener != null && cdate != null) {
                    onCalendarSelectDayClickListener.onCalendarSelectDayClickListener(calendarPopupWindow, cdate, mHourLoopView.getSelectedItem(), mMinuteLoopView.getSelectedItem());
                }

            }
        });
    }

    public PopupWindow getCalendarPopupWindow() {
        return calendarPopupWindow;
    }


    /**
     * Loads record days for a newly shown month, unless there is no network or the month is
     * already in calMap.
     */
    @Override
    public void onDisplayedMonthChange(ExCalendarView exCalendarView, int year, int month) {
        if (!ConnectionDetector.isNetworkAvailable(mContext)) {
            Utils.showToast(mContext, R.string.no_network_connection_search_fail);
            return;
        }
        // month is zero-based, so the key uses the printed month with two digits. Month 2 gives
        // tempMonth 3 and a key ending in /03, and month 10 gives /11. These match the yyyy/MM
        // keys written in onPostExecute.
        int tempMonth = month + 1;
        String checkMonthMapKey = year + (tempMonth > 9 ? "/" : "/0") + tempMonth;
        if (calMap.containsKey(checkMonthMapKey)) {
            return;
        }

        Calendar cal = Calendar.getInstance();
        // Queries by the first of that month; the time of day stays at the current time.
        cal.set(year, tempMonth - 1, 1);

        // Asks the earlier task to cancel and drops it before starting the new one, so the field
        // always refers to the latest request.
        if (queryCalendarDataAsyncTask != null) {
            queryCalendarDataAsyncTask.cancel(true);
            queryCalendarDataAsyncTask = null;
        }
        queryCalendarDataAsyncTask = new QueryCalendarDataAsyncTask();
        queryCalendarDataAsyncTask.execute(cal.getTime());
    }

    /**
     * Stores the clicked day at midnight in cdate (month is zero-based) and resets both wheels to
     * index 0, which is 00:00. Returns true to the calendar view.
     */
    @Override
    public boolean onDayClick(ExCalendarView exCalendarView, int year, int month, int day) {

        Calendar calendar = new GregorianCalendar(year, month, day);
        cdate = calendar.getTime();

        mMinuteLoopView.setCurrentPosition(0);
        mHourLoopView.setCurrentPosition(0);
        return true;
    }


    /**
     * Runs the record-day lookup off the UI thread for the month of the given date and for the
     * month before it, then marks both months on the calendar. A result of 0 means both lookups
     * finished; 1 means one of them threw an SDK exception.
     */
    class QueryCalendarDataAsyncTask extends HikAsyncTask<Date, Void, Integer> {
        private Date qDate;
        private Date qLastDate;
        /**
         * When true, onPostExecute only closes the wait dialog.
         */
        private volatile boolean abort = false;
        private Set<Integer> videoCalendarDataByMonth = new HashSet<Integer>();
        private Set<Integer> videoLastCalendarDataByMonth = new HashSet<Integer>();

        /**
         * Runs on the thread that builds the task, which must be the UI thread because it shows
         * the dialog and hides the failure text.
         */
        public QueryCalendarDataAsyncTask() {
            mWaitDialog.show();
            mLoadingFailingTv.setVisibility(View.GONE);

        }


        @Override
        protected Integer doInBackground(Date... param) {
            qDate = param[0];
            // qLastDate starts equal to qDate and is moved one month earlier inside the non-LAN
            // branch.
            qLastDate = param[0];
            try {
                // In LAN mode nothing is fetched, both sets stay empty and the result is 0, so the
                // months are recorded as loaded with no marks.
                if (!isLan) {
                    Set<Integer> days;
                    if (cloudOnly) {
                        days = RemoteListVideoDataManager.getInstance().getCloudRecordDays(deviceSerial, channelNo, qDate);
                        // A null or empty result leaves the set unchanged.
                        if (CollectionUtil.isNotEmpty(days)) {
                            videoCalendarDataByMonth.addAll(days);
                        }
                    } else {
                        days = RemoteListVideoDataManager.getInstance().getLocalRecordDays(deviceInfo, channelNo, qDate);
                        if (CollectionUtil.isNotEmpty(days)) {
                            videoCalendarDataByMonth.addAll(days);
                        }
                    }

                    Calendar instance = Calendar.getInstance();
                    instance.setTime(qLastDate);
                    // Calendar.add clamps the day to the earlier month's length, so the 31st of a
                    // month that follows a 30-day month becomes the 30th.
                    instance.add(Calendar.MONTH, -1);
                    qLastDate = instance.getTime();

                    if (cloudOnly) {
                        days = RemoteListVideoDataManager.getInstance().getCloudRecordDays(deviceSerial, channelNo, qLastDate);
                        if (CollectionUtil.isNotEmpty(days)) {
                            videoLastCalendarDataByMonth.addAll(days);
                        }
                    } else {
                        days = RemoteListVideoDataManager.getInstance().getLocalRecordDays(deviceInfo, channelNo, qLastDate);
                        if (CollectionUtil.isNotEmpty(days)) {
                            videoLastCalendarDataByMonth.addAll(days);
                        }
                    }
                }

            } catch (final VideoGoNetSDKException e) {
                // Either SDK exception makes the result 1. If only the previous-month lookup
                // throws, the days already fetched for qDate are not shown.
                e.printStackTrace();
                return 1;
            } catch (CASClientSDKException e) {
                e.printStackTrace();
                return 1;
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer searchState) {
            // The dialog is dismissed even when the result is dropped.
            mWaitDialog.dismiss();
            if (abort) {
                return;
            }
            // On success both months are marked and their yyyy/MM keys stored in calMap, so
            // returning to either month does not query again.
            if (searchState == 0) {
                mLoadingFailingTv.setVisibility(View.GONE);
                mLoadingFailingTv.setOnClickListener(null);
                searchDataSucess(videoCalendarDataByMonth, qDate);
                String calMapKey = "";
                calMapKey = new SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(qDate);
                if (!calMap.containsKey(calMapKey)) {
                    calMap.put(calMapKey, calMapKey);
                }

                searchDataSucess(videoLastCalendarDataByMonth, qLastDate);
                calMapKey = new SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(qLastDate);
                if (!calMap.containsKey(calMapKey)) {
                    calMap.put(calMapKey, calMapKey);
                }
            } else {
                // On failure the failure text becomes a retry button that queries qDate again. The
                // failed months stay out of calMap, so a later month change retries them as well.
                mLoadingFailingTv.setVisibility(View.VISIBLE);
                mLoadingFailingTv.setOnClickListener(new CalenarOnClickListener(qDate));
            }
        }
    }

    /**
     * Retry handler tied to one date; each click replaces the current task with a new query for
     * that date.
     */
    class CalenarOnClickListener implements View.OnClickListener {

        private Date qDate;

        public CalenarOnClickListener(Date qDate) {
            this.qDate = qDate;
        }

        @Override
        public void onClick(View v) {

            if (queryCalendarDataAsyncTask != null) {
                queryCalendarDataAsyncTask.cancel(true);
                queryCalendarDataAsyncTask = null;
            }
            queryCalendarDataAsyncTask = new QueryCalendarDataAsyncTask();
            queryCalendarDataAsyncTask.execute(qDate);
        }
    }


    /**
     * Marks each day of the given date's month on calendarView and adds it to mHasVideoDays; a
     * null or empty set marks nothing. For month index 4 and day 7 it marks that day and adds a
     * string ending in 0507. The set is a HashSet, so days are visited in no fixed order.
     */
    private void searchDataSucess(Set<Integer> videoCalendarDataByMonth, Date date) {
        // 如果该月拥有视频数据才需标记日历,减少不必要的循环
        if (CollectionUtil.isNotEmpty(videoCalendarDataByMonth)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            Iterator<Integer> iter = videoCalendarDataByMonth.iterator();
            while (iter.hasNext()) {
                int day = iter.next();
                calendarView.setRecordDate(year, month, day);
                // Reuses the calendar for formatting; year and month stay fixed while only the day
                // changes.
                calendar.set(year, month, day);
                mHasVideoDays.add(EZDateFormat.format("yyyyMMdd", calendar));
            }
        }
    }


    /**
     * Resizes the popup to match its parent in both directions, and returns early if there is no
     * popup.
     */
    public void updateWindow() {
        if (calendarPopupWindow == null) {
            return;
        }
        // 获取状态栏高度
        Rect rect = new Rect();
        // 获取屏幕和正文方面的差值
        mContext.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕
        mContext.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int screenHeight = dm.heightPixels;
        calendarPopupWindow.update(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setOnCalendarSelectDayClickListener(OnCalendarSelectDayClickListener onCalendarSelectDayClickListener) {
        this.onCalendarSelectDayClickListener = onCalendarSelectDayClickListener;
    }

    @Override
    public void onItemSelected(LoopView loopView,int index) {

    }

    /**
     * Callback for the caller. The confirm button reports the popup, the chosen day and the wheel
     * indices, and each dismissal is reported through OnDismissListener.
     */
    public interface OnCalendarSelectDayClickListener {
        void onCalendarSelectDayClickListener(PopupWindow calendarPopupWindow, Date cdate, int hour, int minute);

        /**
         * 日历弹窗关闭
         */
        void OnDismissListener();
    }
}
