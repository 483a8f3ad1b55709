/*
 * Shows a month calendar for one device channel, marks the days that have recordings, and returns
 * the date the user picks. onCreate reads the serial, channel and starting date from the intent
 * extras and starts a background query for that date's month. It then builds the views and wires
 * up the calendar listeners. Each successful query merges cloud and local recording days, marks
 * them on the calendar and records the month in calMap, so that paging back to that month does not
 * query again. Paging to a month not yet queried cancels the running query and starts a new one.
 * Tapping a day other than the starting date finishes the activity with that date as the result.
 */
package com.oblatix.remoteplayback.list.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatix.R;
import com.videogo.common.ActivityStack;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.main.RootActivity;
import com.videogo.remoteplayback.RemoteListVideoDataManager;
import com.videogo.util.CollectionUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.RotateProgressBar;
import com.videogo.widget.TitleBar;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class RemoteListCalendarActivity extends RootActivity implements ExCalendarView.OnDateChangeListener, ExCalendarView.OnMonthChangeListener{
    private TitleBar mTitleBar;
    private ExCalendarView calendarView;
    private String deviceSerial;
    private int channelNo;
    private RotateProgressBar mProgressView;
    private DeviceInfoEx deviceInfoEx = null;
    
    /**
     * The starting date split into fields, with a zero-based month as Calendar.MONTH returns it.
     * onSelectedDayChange uses these fields to ignore a tap on the starting day.
     */
    private int queryDay;
    private int queryMonth;
    private int queryYear;
    private Date queryDate = null;

    /**
     * Holds the latest query started; onDisplayedMonthChange cancels it before starting another.
     */
    private QueryCalendarDataAsyncTask queryCalendarDataAsyncTask;
    
    // months already queried, keyed by "year/month"
    private HashMap<String, String> calMap = new HashMap<String, String>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack myStack = ActivityStack.getInstance();
        myStack.putNamedActivity(this.getLocalClassName(), this);
        setContentView(R.layout.remote_list_calender);
        // getData must run before initUI, which reads the queryDate it sets; addTitleProgress must
        // follow findViews because it uses mTitleBar.
        getData();
        findViews();
        initUI();
        addTitleProgress();
        setListeners();
    }
    /**
     * Adds a spinner at the right of the title bar, 13 dp from the edge; finished queries hide it
     * and each new month query shows it again.
     */
    private void addTitleProgress(){
        mProgressView = new RotateProgressBar(this);
        mTitleBar.addRightView(mProgressView);
        ((LinearLayout.LayoutParams)mProgressView.getLayoutParams()).rightMargin = Utils.dip2px(this, 13);
    }
    private void getData(){
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	deviceSerial = extras.getString("deviceSerial");
            // channelNo falls back to 1 when the extra is absent.
            channelNo = extras.getInt("channelNo", 1);
        	queryDate = (Date)extras.getSerializable("queryDate");
        	Calendar ca = Calendar.getInstance();
        	ca.setTime(queryDate);
        	// For example, 15 March gives day 15 and month 2, because Calendar months start at 0.
        	queryDay = ca.get(Calendar.DAY_OF_MONTH);
        	queryMonth = ca.get(Calendar.MONTH);
        	queryYear = ca.get(Calendar.YEAR);
        	deviceInfoEx  = DeviceManager.getInstance().getDeviceInfoExById(deviceSerial);
        }
        
    	// With no network a toast is shown and no query starts, so no days are marked and the
    	// month stays out of calMap; it is queried if it is shown again later.
    	if(!ConnectionDetector.isNetworkAvailable(this)){
        	showToast(R.string.no_network_connection_search_fail);
        	return;
        }else{
        	queryCalendarDataAsyncTask = new QueryCalendarDataAsyncTask();
        	queryCalendarDataAsyncTask.execute(queryDate);
        }
    }
    
    private void findViews(){
        mTitleBar = (TitleBar)findViewById(R.id.title);
        calendarView = (ExCalendarView)findViewById(R.id.calendar_view);
    }
    private void initUI(){
        mTitleBar.setTitle(R.string.cal);
        // Opens the calendar on the month that contains the starting date.
        calendarView.setDate(queryDate.getTime());
    }
    private void setListeners(){
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        calendarView.onDateChangeListener = this;
		calendarView.onMonthChangeListener = this;
    }
    /**
     * Background query that collects the days of qDate's month with cloud or local recordings;
     * qDate is kept so onPostExecute knows which month to mark and record.
     */
    class QueryCalendarDataAsyncTask extends HikAsyncTask<Date, Void, Integer>{
    	private Date qDate;
		private volatile boolean abort = false;
    	/**
    	 * A set, so a day reported by both sources is marked only once.
    	 */
    	private Set<Integer> videoCalendarDataByMonth = new HashSet<Integer>();
    	@Override
        protected Integer doInBackground(Date... params) {
        	qDate = params[0];
        	Set<Integer> cloudSet = null;
        	Set<Integer> locationList = null;
        	boolean cloudFailed = false;
        	// A cloud failure is only noted here; the local query still runs, so days with local
        	// recordings can still be marked.
        	try {
        		cloudSet = RemoteListVideoDataManager.getInstance().getCloudRecordDays(deviceSerial, channelNo, qDate);
            } catch (Exception e) {
                e.printStackTrace();
                cloudFailed = true;
            }
        	try{
        		locationList = RemoteListVideoDataManager.getInstance().getLocalRecordDays(deviceInfoEx, channelNo, qDate);
        	}catch (Exception e) {
                e.printStackTrace();
                // Returns 1 only when the cloud and local lookups both threw.
                if(cloudFailed){
                	return 1;
                }
            }
        	if(CollectionUtil.isNotEmpty(cloudSet)){
        		videoCalendarDataByMonth.addAll(cloudSet);
        	}
        	if(CollectionUtil.isNotEmpty(locationList)){
        		videoCalendarDataByMonth.addAll(locationList);
        	}
        	// 0 unless both sources failed: a single failed source only shows up as unmarked days.
        	return 0;
        }
        @Override
        protected void onPostExecute(Integer errorCode) {
        	if(!abort){
        		if(errorCode == 0){
		    		searchDataSucess(videoCalendarDataByMonth, qDate);
		    		Calendar calendar = Calendar.getInstance();
		    		calendar.setTime(qDate);
		    		
		    		// Key built the same way as in onDisplayedMonthChange, for example "2024/2"
		    		// for March 2024. Only successful months are recorded, so a failed month is
		    		// queried again when it is shown.
		    		String temp = calendar.get(Calendar.YEAR)+"/"+calendar.get(Calendar.MONTH);
		    		if(!calMap.containsKey(temp)){
		    			calMap.put(temp, temp);
		    		}
    			}else if(mProgressView!=null){
    				mProgressView.setVisibility(View.GONE);
    			}
        	}
    	}
    }
    /**
     * Marks every day in recordDaySet within queryDate's year and month. The spinner is hidden
     * even when the set is empty.
     */
    private void searchDataSucess(Set<Integer> recordDaySet, Date queryDate){
    	if(CollectionUtil.isNotEmpty(recordDaySet)){
    		Calendar calendar = Calendar.getInstance();
    		calendar.setTime(queryDate);
    		
    		int year = calendar.get(Calendar.YEAR);
    		int month = calendar.get(Calendar.MONTH);
    		for(Integer d : recordDaySet){
    			calendarView.markDay(year, month, d);
    		}
    	}
    	if(mProgressView!=null){
    		mProgressView.setVisibility(View.GONE);
    	}
    }

	@Override
	public void onSelectedDayChange(ExCalendarView view, int year, int month,
			int day) {
		// A tap on the starting date leaves the calendar open; any other date ends the activity
		// and passes that date back under "click_date".
		if(queryDay != day || year != queryYear || month != queryMonth){
			Intent intent = new Intent();
			// Midnight of the chosen day in the default time zone, with the month used as the view
			// passed it.
			Calendar calendar = new GregorianCalendar(year, month, day);
			intent.putExtra("click_date", calendar.getTime());
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	@Override
	public void onDisplayedMonthChange(ExCalendarView view, int year, int month) {
		// Without a network the month is neither queried nor recorded in calMap.
		if(!ConnectionDetector.isNetworkAvailable(this)){
			showToast(R.string.no_network_connection_search_fail);
        	return;
		}
		
		String temp = year+"/"+month;
		if(calMap.containsKey(temp)){
			return;
		}
		
		Calendar calendar = Calendar.getInstance();
		// Day 1 exists in every month, so the date falls inside the requested month whatever
		// today's day is.
		calendar.set(year, month, 1);
		// Only one query is kept: the earlier one is cancelled before the new month's query
		// starts.
		if(queryCalendarDataAsyncTask != null){
			queryCalendarDataAsyncTask.cancel(true);
			queryCalendarDataAsyncTask = null;
		}
		queryCalendarDataAsyncTask = new QueryCalendarDataAsyncTask();
		queryCalendarDataAsyncTask.execute(calendar.getTime());
		if(mProgressView!=null){
    		mProgressView.setVisibility(View.VISIBLE);
    	}
	}
}
