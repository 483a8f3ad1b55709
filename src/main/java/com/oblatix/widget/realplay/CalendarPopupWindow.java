/*
 * Shows a popup for choosing a playback day and, unless playback is purely local, an hour and
 * minute from two wheels. The constructor sizes and shows the window, finds the device and starts
 * a background query for the days of the given month and the month before that have cloud or local
 * recordings. Those days are marked on the calendar. Each month loaded without error is remembered
 * as a "yyyy/MM" key in calMap, so paging back to it later sends no new query. Only one query task
 * is tracked at a time, and it is cancelled before another starts. The confirm button hands the
 * chosen day, hour and minute to the listener.
 */
package com.oblatix.widget.realplay;

import android.app.Activity;
import android.content.Context;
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
import com.oblatix.widget.loopview.LoopView;
import com.oblatix.widget.loopview.OnItemSelectedListener;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.remoteplayback.RemoteListVideoDataManager;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.CollectionUtil;
import com.videogo.util.ConnectionDetector;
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
import java.util.Set;

public class CalendarPopupWindow implements OnItemSelectedListener,ExCalendarView.OnDateChangeListener ,ExCalendarView.OnDateClickListener,ExCalendarView.OnMonthChangeListener{
    private Activity mContext;
    private PopupWindow calendarPopupWindow;
    private DeviceInfoEx deviceInfoEx = null;
    private String deviceSerial;
    private int channelNo;
    /**
     * queryDay, queryMonth and queryYear hold the day first passed in, with the month 0-based as
     * Calendar gives it. onSelectedDayChange compares the selection against them.
     */
    private int queryDay;
    private int queryMonth;
    private int queryYear;
    /**
     * Used as a set of months whose data has been loaded, where each value equals its key. Keys
     * are "yyyy/MM" strings, and the key built in onDisplayedMonthChange must match this format
     * exactly.
     */
    private ArrayMap<String,String> calMap = new ArrayMap<String,String>();
    private QueryCalendarDataAsyncTask queryCalendarDataAsyncTask;
    /**
     * parentHeight is the raw height passed in, while height holds the derived popup height.
     * updateTalkWindow recomputes height from parentHeight.
     */
    private int parentHeight;
    private boolean isCloud;//是否有云录像
    private boolean isLocal;//是否是本地录像
    @BindView(R.id.calendar_view)
    ExCalendarView calendarView;//日历控件
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.calender_time_layout)
    ViewGroup mCalenderTimeLayout;//日历时间layout
    @BindView(R.id.hour_loop_view)
    LoopView mHourLoopView;//小时loopview
    @BindView(R.id.minute_loop_view)
    LoopView mMinuteLoopView;//分钟
    @BindView(R.id.loading_failing_tv)
    TextView mLoadingFailingTv;//加载失败
    private WaitDialog mWaitDialog;
    /**
     * The day the confirm button reports. It starts as the constructor's date and is set to
     * midnight of any day the user picks.
     */
    private Date cdate;
    private int height;
    private OnCalendarSelectDayClickListener onCalendarSelectDayClickListener;

    /**
     *
     * @param isCloud 是否有云录像
     * @param isLocal 是否有本地录像
     * @param isAllLocal 是否是纯本地播放
     */
    public CalendarPopupWindow(Activity context, View rootView, int height, Date qDate, CameraInfoEx cameraInfoEx, boolean isLanDevice, boolean isCloud,boolean isLocal,boolean isAllLocal) {
        this.mContext = context;
        this.parentHeight = height;
        this.isCloud = isCloud;
        this.isLocal = isLocal;
        mWaitDialog = new WaitDialog(mContext);
        mWaitDialog.setCancelable(false);
        this.cdate = qDate;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.calendar_popup_layout, null, true);
        // 通过注解绑定控件
        ButterKnife.bind(this, parent);
        // The wheels get their items and listener only here, and the confirm button reads them
        // whatever this flag is.
        if(!isAllLocal) {
            mCalenderTimeLayout.setVisibility(View.VISIBLE);
            mHourLoopView.setItems(digitToStrings(0, 24));
            mMinuteLoopView.setItems(digitToStrings(0, 60));
            mHourLoopView.setListener(this);
            mMinuteLoopView.setListener(this);
        }
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight =dm.heightPixels;
        // The popup fills the space left after the status bar and the passed height. For example,
        // a 1920 px screen, a passed height of 600 and a 60 px status bar give 1920 - 600 - 60 =
        // 1260.
        height =screenHeight-height-statusBarHeight;
        this.height = height;

        // A passed height of 0 makes the popup MATCH_PARENT instead of the derived height.
        calendarPopupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, parentHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : height, true);

        calendarPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        calendarPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        calendarPopupWindow.setFocusable(true);
        calendarPopupWindow.setOutsideTouchable(true);

        // Below API 24 the popup is pinned to the bottom of rootView's window. From API 24 on it
        // drops down from rootView with bottom gravity.
        if (Build.VERSION.SDK_INT < 24) {
            calendarPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }else{
            calendarPopupWindow.showAsDropDown(rootView,0,0, Gravity.BOTTOM);
        }
        if (cameraInfoEx != null) {
            deviceSerial = cameraInfoEx.getDeviceSerial();
            channelNo = cameraInfoEx.getChannelNo();
            if (isLanDevice) {
                deviceInfoEx = LanDeviceManage.getInstance().getLanDevice(deviceSerial);
            } else {
                deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(deviceSerial);
            }
            // The window is dismissed when the device can't be found, but construction goes on, so
            // the query task below still starts.
            if (deviceInfoEx == null) {
                calendarPopupWindow.dismiss();
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(qDate);
        queryDay = calendar.get(Calendar.DAY_OF_MONTH);
        queryMonth = calendar.get(Calendar.MONTH);
        queryYear = calendar.get(Calendar.YEAR);
        calendarView.setDate(qDate.getTime());
        // The first query needs deviceSerial, channelNo and deviceInfoEx, which are set just
        // above.
        queryCalendarDataAsyncTask = new QueryCalendarDataAsyncTask();
        queryCalendarDataAsyncTask.execute(qDate);
        addTitleProgress();
        // The calendar callbacks are attached only after the first query has started.
        calendarView.monthChangeListener = this;
        calendarView.calendarListener = this;
    }

    public PopupWindow getCalendarPopupWindow() {
        return calendarPopupWindow;
    }

    /**
     * Builds size zero-padded labels counting up from start. For example, (0, 24) gives "00" to
     * "23". Because the wheels start at 0, a wheel's selected index equals its hour or minute
     * value.
     */
    private static String[] digitToStrings(int start, int size) {
        String[] strs = new String[size];
        for (int i = start; i < start + size; i++) {
            strs[i - start] = (i < 10 ? "0" : "") + i;//前面加0
        }
        return strs;
    }

    /**
     * Set on the failure text as a retry. It cancels any running query and loads the failed month
     * again, together with the month before it.
     */
    class CalenarOnClickListener implements View.OnClickListener {
        private Date qDate;

        public CalenarOnClickListener(Date date) {
            this.qDate = date;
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
     * Marks each day in the set under the year and 0-based month of mqDate. A null or empty set
     * marks nothing.
     */
    private void searchDataSucess(Set<Integer> mVideoCalendarDataByMonth,Date mqDate) {
        if(CollectionUtil.isNotEmpty(mVideoCalendarDataByMonth)){
            Calendar calendarTem = Calendar.getInstance();
            calendarTem.setTime(mqDate);
            int year = calendarTem.get(Calendar.YEAR);
            int month = calendarTem.get(Calendar.MONTH);
            Iterator ite = mVideoCalendarDataByMonth.iterator();
            while (ite.hasNext()) {
                int day = (Integer) ite.next();
                calendarView.markDay(year,month,day);
            }
        }
    }

    /**
     * Fetches cloud days only if isCloud and local days only if isLocal, for the month of the
     * given date and the month before. A source that throws is logged and the task reports failure,
     * so the months are not cached and can be retried; the other source's days are still marked.
     */
    class QueryCalendarDataAsyncTask extends HikAsyncTask<Date, Void, Integer> {
        private Date qDate;
        private Date qLastDate;
        private volatile boolean abort = false;
        private Set<Integer> mVideoLastCalendarDataByMonth = new HashSet<>();
        private Set<Integer> mVideoCalendarDataByMonth = new HashSet<>();

        public QueryCalendarDataAsyncTask() {
            // Touches views, so the task has to be created on the main thread.
            mWaitDialog.show();
            mLoadingFailingTv.setVisibility(View.GONE);
        }

        @Override
        protected Integer doInBackground(Date... params) {
            qDate = params[0];
            // qLastDate starts equal to qDate and is moved back one month below.
            qLastDate = params[0];
            Set<Integer> mVideoCalendarDataRemote = null;//云录像
            Set<Integer> mVideoCalendarDataLocal = null;//本地录像
            boolean failed = false;
            if(isCloud) {
                try {
                    mVideoCalendarDataRemote = RemoteListVideoDataManager.getInstance().getCloudRecordDays(deviceSerial, channelNo, qDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
            }
            if(isLocal) {
                try {
                    mVideoCalendarDataLocal = RemoteListVideoDataManager.getInstance().getLocalRecordDays(deviceInfoEx, channelNo, qDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
            }
            if(CollectionUtil.isNotEmpty(mVideoCalendarDataRemote)) {
                mVideoCalendarDataByMonth.addAll(mVideoCalendarDataRemote);
            }
            if(CollectionUtil.isNotEmpty(mVideoCalendarDataLocal)) {
                mVideoCalendarDataByMonth.addAll(mVideoCalendarDataLocal);
            }
            //上一月
            Calendar calendartemp = Calendar.getInstance();
            calendartemp.setTime(qLastDate);
            // Calendar clamps the day when the earlier month is shorter. For example, the 31st of
            // March becomes the last day of February.
            calendartemp.add(Calendar.MONTH, -1);
            qLastDate = calendartemp.getTime();
            Set<Integer> mVideoLastCalendarDataRemote = null;
            Set<Integer> mVideoLastCalendarDataLocal = null;
            if( isCloud) {
                try {
                    mVideoLastCalendarDataRemote = RemoteListVideoDataManager.getInstance().getCloudRecordDays(deviceSerial, channelNo, qLastDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
            }
            if( isLocal) {
                try {
                    mVideoLastCalendarDataLocal = RemoteListVideoDataManager.getInstance().getLocalRecordDays(deviceInfoEx, channelNo, qLastDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
            }
            if(CollectionUtil.isNotEmpty(mVideoLastCalendarDataRemote)) {
                mVideoLastCalendarDataByMonth.addAll(mVideoLastCalendarDataRemote);
            }
            if(CollectionUtil.isNotEmpty(mVideoLastCalendarDataLocal)) {
                mVideoLastCalendarDataByMonth.addAll(mVideoLastCalendarDataLocal);
            }
            // Returns 1 if any of the up to four fetches threw, otherwise 0.
            return failed ? 1 : 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            mWaitDialog.dismiss();
            if (abort) {
                return;
            }
            // Days are marked even when the result is a failure, so whatever was fetched still
            // shows.
            searchDataSucess(mVideoCalendarDataByMonth,qDate);
            searchDataSucess(mVideoLastCalendarDataByMonth,qLastDate);
            if (result == 0) {
                // The key is the year, a slash and the 1-based two-digit month, such as year +
                // "/03" for March. This matches the key onDisplayedMonthChange builds.
                String key = new SimpleDateFormat("yyyy/MM").format(qDate);
                if (!calMap.containsKey(key)) {
                    calMap.put(key, key);
                }
                String key1 = new SimpleDateFormat("yyyy/MM").format(qLastDate);
                if (!calMap.containsKey(key1)) {
                    calMap.put(key1, key1);
                }
            } else {
                mLoadingFailingTv.setVisibility(View.VISIBLE);
                // The retry reloads from qDate, which covers the same two months again.
                mLoadingFailingTv.setOnClickListener(new CalenarOnClickListener(qDate));
            }
        }
    }

    @Override
    public void onDisplayedMonthChange(ExCalendarView view, int year, int month) {
        if (ConnectionDetector.isConnected(mContext)) {
            int imonth = month + 1;
            String key = year + (imonth > 9 ? "/" : "/0") + imonth;
            if (calMap.containsKey(key)) {
                return;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, 1);
            if (queryCalendarDataAsyncTask != null) {
                queryCalendarDataAsyncTask.cancel(true);
                queryCalendarDataAsyncTask = null;
            }
            queryCalendarDataAsyncTask = new QueryCalendarDataAsyncTask();
            queryCalendarDataAsyncTask.execute(calendar.getTime());
        } else {
            Utils.showToast(mContext,
                    R.string.no_network_connection_search_fail);
        }
    }

    @Override
    public void onSelectedDayChange(ExCalendarView view, int year, int month, int day) {
        // Picking the day first passed in leaves cdate and the wheels unchanged. Any other day
        // sets cdate to that day's midnight and resets both wheels to 00.
        if (queryDay == day && year == queryYear && month == queryMonth) {
        } else {
            GregorianCalendar mCalendar = new GregorianCalendar(year,month,day);
            cdate = mCalendar.getTime();
            mMinuteLoopView.setCurrentPosition(0);
            mHourLoopView.setCurrentPosition(0);
        }
    }

    @Override
    public boolean onDayClick(ExCalendarView view, int year, int month, int day) {
        // Unlike onSelectedDayChange, this sets cdate and resets the wheels for every click,
        // including on the initial day. It returns true.
        GregorianCalendar mCalendar = new GregorianCalendar(year,month,day);
        cdate = mCalendar.getTime();
        mMinuteLoopView.setCurrentPosition(0);
        mHourLoopView.setCurrentPosition(0);
        return true;
    }

    /**
     * No action is taken here, since the wheel positions are read only when confirm is tapped.
     */
    @Override
    public void onItemSelected(LoopView loopView, int position) {

    }
    /**
     * Sets the title and adds the cancel and confirm buttons. Cancel records a stat event and
     * dismisses the popup.
     */
    private void addTitleProgress() {
        mTitleBar.setTitle(R.string.playback_select_date);
        TextView titleLeftView = new TextView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(Utils.dip2px(mContext, 10), 0, 0, 0);
        titleLeftView.setLayoutParams(lp);
        titleLeftView.setText(R.string.cancel);
        titleLeftView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleLeftView
                .setPadding(Utils.dip2px(mContext, 8), Utils.dip2px(mContext, 3), Utils.dip2px(mContext, 8), Utils.dip2px(mContext, 3));

        titleLeftView.setTextColor(mContext.getResources().getColor(R.color.oblatix_common_button_text_4));
        mTitleBar.addLeftView(titleLeftView);
        titleLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HikStat.onEvent(HikAction.ACTION_PBACK_time_choose_quit);
                calendarPopupWindow.dismiss();
            }
        });

        TextView titleRightView = new TextView(mContext);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER;
        lp2.setMargins(0, 0, Utils.dip2px(mContext, 10), 0);
        titleRightView.setLayoutParams(lp2);
        titleRightView.setText(R.string.confirm);
        titleRightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleRightView.setTextColor(mContext.getResources().getColor(R.color.oblatix_common_button_text_4));
        titleRightView.setPadding(Utils.dip2px(mContext, 8), Utils.dip2px(mContext, 3), Utils.dip2px(mContext, 8), Utils.dip2px(mContext, 3));
        mTitleBar.addRightView(titleRightView);
        titleRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the popup itself. It passes the window to the listener
                // along with cdate and the wheel indexes, which equal the hour and minute.
                if(onCalendarSelectDayClickListener != null && cdate != null){
                    onCalendarSelectDayClickListener.onCalendarSelectDayClickListener(calendarPopupWindow,cdate,mHourLoopView.getSelectedItem(),mMinuteLoopView.getSelectedItem());
                }
            }
        });
    }

    /**
     * Recomputes the height with the same formula as the constructor. Unlike the constructor, it
     * applies the derived height even when parentHeight is 0. It does nothing once the window is
     * null.
     */
    public void  updateTalkWindow(){
        if(calendarPopupWindow == null){
            return;
        }
        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight =dm.heightPixels;
        height =screenHeight-parentHeight-statusBarHeight;
        calendarPopupWindow.update(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    public void setOnCalendarSelectDayClickListener(OnCalendarSelectDayClickListener onCalendarSelectDayClickListener) {
        this.onCalendarSelectDayClickListener = onCalendarSelectDayClickListener;
    }

    public interface OnCalendarSelectDayClickListener{
        public void onCalendarSelectDayClickListener(PopupWindow window,Date qDate,int hour,int minute);
    }
}
