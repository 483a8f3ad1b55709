/*
 * Lets the user pick which days of the week an alarm repeats on, and returns the choice to the
 * caller as a comma-separated list of day indices, with 0 for Monday through 6 for Sunday.
 * onCreate looks up the device and camera named in the intent. It takes the defence plan from the
 * device for IPC devices and from the camera's defence setting otherwise, then builds the views.
 * The three arrays share one index per day, and mIsChecked mirrors the checkboxes and is what gets
 * returned. Days whose week plan already holds four time plans are hidden and cannot be toggled.
 */
package com.oblatix.cameraalarm;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.restful.bean.resp.WeekPlan;
import com.videogo.widget.TitleBar;

public class CameraAlarmDateSettingForIPc extends RootActivity implements View.OnClickListener
{
	private TitleBar mTitleBar;
	/**
	 * Incoming and outgoing selection, e.g. "0,4" for Monday and Friday; set to the empty string
	 * when back is pressed with nothing selected.
	 */
	private String mAlarmDate = null;
	/**
	 * Checkboxes, tips and flags all use the same day index, Monday at 0 to Sunday at 6.
	 */
	private CheckBox[] mAlarmCbs = null;
	private TextView[] mMaxTips = null;
	private boolean[] mIsChecked = null;

	/**
	 * Read once in onCreate and used only to count each day's time plans in is4time.
	 */
	private DefencePlanInfo defencePlan;
	/**
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_date_setting);
		// Day indices saved earlier; when the extra is absent every day starts unchecked.
		mAlarmDate = getIntent().getStringExtra("com.mculaviewone.EXTRA_ALARM_DATE");
        
        String deviceID = getIntent().getStringExtra("deviceSerial");
        int cameraId = getIntent().getIntExtra("chanelNo", 0);
        
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(
                deviceID);
        CameraInfoEx mCamera = CameraManager.getInstance().getCameraInfoEx(deviceID, cameraId);
        // Returns straight after finish so no view or plan is touched when the device or camera is
        // missing, or when the source this device type reads its plan from is absent.
        if(null == deviceInfo || null == mCamera || (deviceInfo.isIpcDevice() ? null == deviceInfo.getDefencePlan() : null == mCamera.getDefenceSetting())){
        	showToast("数据有问题..");
        	finish();
        	return;
        }
        // Uses the same rule as the check above, so the source read here is known to be non-null.
        if (deviceInfo.isIpcDevice()) {
        	defencePlan = deviceInfo.getDefencePlan();
        } else {
        	defencePlan = mCamera.getDefenceSetting().getDefencePlan();
        }

		// findViews must run first, because initUI and setListener use the arrays it fills.
		findViews();
		
		initTitleBar();
		
		initUI();
		
		setListener();
	}
	
	/**
	 * find views
	 */
	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		
		// Index order runs Monday to Sunday; initUI, onClick and saveAlarmDate all rely on it, and
		// saveAlarmDate writes these indices out.
		mAlarmCbs = new CheckBox[7];
		mAlarmCbs[0] = (CheckBox)findViewById(R.id.monday_onoff);
		mAlarmCbs[1] = (CheckBox)findViewById(R.id.tuesday_onoff);
		mAlarmCbs[2] = (CheckBox)findViewById(R.id.wednesday_onoff);
		mAlarmCbs[3] = (CheckBox)findViewById(R.id.thursday_onoff);
		mAlarmCbs[4] = (CheckBox)findViewById(R.id.friday_onoff);
		mAlarmCbs[5] = (CheckBox)findViewById(R.id.saturday_onoff);
		mAlarmCbs[6] = (CheckBox)findViewById(R.id.sunday_onoff);
		
		mMaxTips = new TextView[7];
		mMaxTips[0] = (TextView)findViewById(R.id.monday_max_tip);
		mMaxTips[1] = (TextView)findViewById(R.id.tuesday_max_tip);
		mMaxTips[2] = (TextView)findViewById(R.id.wednesday_max_tip);
		mMaxTips[3] = (TextView)findViewById(R.id.thursday_max_tip);
		mMaxTips[4] = (TextView)findViewById(R.id.friday_max_tip);
		mMaxTips[5] = (TextView)findViewById(R.id.saturday_max_tip);
		mMaxTips[6] = (TextView)findViewById(R.id.sunday_max_tip);
		
		mIsChecked = new boolean[7];
		for(int i = 0; i < mIsChecked.length; i++){
			mIsChecked[i] = false;
		}
	}
	
	/**
	 * init title bar
	 */
	private void initTitleBar() {
        mTitleBar.setTitle(R.string.repeat);

		// The title bar's back button goes through onBackPressed, so it saves or warns exactly
		// like the hardware back key.
		mTitleBar.addBackButton(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	private void initUI() {
		// mark the saved alarm days
		String alarmDates[] = null;
		
		if (mAlarmDate != null) {
			// An empty extra splits into one empty token, which fails to parse and is skipped.
			alarmDates = mAlarmDate.split(",");
		}
		
		if (alarmDates != null && alarmDates.length > 0) {
			int pos;
			for (int i = 0; i < alarmDates.length; i++) {
				try {
					// A token that is not a number becomes -1 and is ignored; e.g. "1,x,3" checks
					// Tuesday and Thursday only.
					pos = Integer.parseInt(alarmDates[i]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					pos = -1;
				}
				if (pos >= 0) {					
					mIsChecked[pos] = true;
					mAlarmCbs[pos].setChecked(true);
				}
			}			
		}
		
		// days that already hold 4 time plans cannot be selected
		for(int i =0;i<7;i++){
			if(is4time(i)){
				// This runs after the saved days are marked, so a full day is shown unchecked and
				// hidden, and is not returned, whatever the extra listed.
				mIsChecked[i] = false;
				mAlarmCbs[i].setChecked(false);
				mAlarmCbs[i].setVisibility(View.GONE);
				mMaxTips[i].setVisibility(View.VISIBLE);
			}
				
		}
	}
	
	/**
	 * set listener of views
	 */
	private void setListener() {
		((LinearLayout)findViewById(R.id.sunday_lr)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.monday_lr)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.tuesday_lr)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.wednesday_lr)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.thursday_lr)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.friday_lr)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.saturday_lr)).setOnClickListener(this);
	}
	
	/**
	 * @see android.view.View.OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.monday_lr:
			// A full day ignores the tap, matching initUI, which has already hidden its checkbox.
			if(is4time(0))
				return ;
			if(mAlarmCbs[0].isChecked())
				mAlarmCbs[0].setChecked(false);
			else
				mAlarmCbs[0].setChecked(true);
			// mIsChecked is kept in step with the checkbox because saveAlarmDate reads only the
			// array.
			mIsChecked[0] = mAlarmCbs[0].isChecked();
			break;
		case R.id.tuesday_lr:
			if(is4time(1))
				return ;
			if(mAlarmCbs[1].isChecked())
				mAlarmCbs[1].setChecked(false);
			else
				mAlarmCbs[1].setChecked(true);
			mIsChecked[1] = mAlarmCbs[1].isChecked();
			break;
		case R.id.wednesday_lr:
			if(is4time(2))
				return ;
			if(mAlarmCbs[2].isChecked())
				mAlarmCbs[2].setChecked(false);
			else
				mAlarmCbs[2].setChecked(true);
			mIsChecked[2] = mAlarmCbs[2].isChecked();
			break;
		case R.id.thursday_lr:
			if(is4time(3))
				return ;
			if(mAlarmCbs[3].isChecked())
				mAlarmCbs[3].setChecked(false);
			else
				mAlarmCbs[3].setChecked(true);
			mIsChecked[3] = mAlarmCbs[3].isChecked();
			break;
		case R.id.friday_lr:
			if(is4time(4))
				return ;
			if(mAlarmCbs[4].isChecked())
				mAlarmCbs[4].setChecked(false);
			else
				mAlarmCbs[4].setChecked(true);
			mIsChecked[4] = mAlarmCbs[4].isChecked();
			break;
		case R.id.saturday_lr:
			if(is4time(5))
				return ;
			if(mAlarmCbs[5].isChecked())
				mAlarmCbs[5].setChecked(false);
			else
				mAlarmCbs[5].setChecked(true);
			mIsChecked[5] = mAlarmCbs[5].isChecked();
			break;
		case R.id.sunday_lr:
			if(is4time(6))
				return ;
			if(mAlarmCbs[6].isChecked())
				mAlarmCbs[6].setChecked(false);
			else
				mAlarmCbs[6].setChecked(true);
			mIsChecked[6] = mAlarmCbs[6].isChecked();
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onBackPressed() {
		// Back does not leave by itself: saveAlarmDate finishes only when at least one day is
		// selected.
		saveAlarmDate();
	}
	
	/**
	 * save alarm date
	 */
	private void saveAlarmDate() {
		StringBuffer tmpBuf = new StringBuffer();
		
		// Days are written in index order whatever order they were tapped in; e.g. Friday then
		// Monday gives "0,4".
		for(int i = 0; i < mAlarmCbs.length; i++){
			if (mIsChecked[i]) {
				if (tmpBuf.length() > 0) {
					tmpBuf.append(",");
				}
				tmpBuf.append(i);
			}
		}
		if (tmpBuf.length() > 0) {
			mAlarmDate = tmpBuf.toString();
			Intent intent = new Intent();
			intent.putExtra("com.mculaviewone.EXTRA_ALARM_DATE", mAlarmDate);
			
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// With no day selected the activity stays open behind a dialog, so the caller never
			// receives an empty list.
			new AlertDialog.Builder(this)
				.setTitle(R.string.repeat)
				.setMessage(R.string.alarm_time_data_alert)
				.setPositiveButton(R.string.confirm, null)
				.show();
			mAlarmDate = "";
		}
	}
	
	private boolean is4time(int pos){
		// The week plan is taken by its position in the list, so the plan at position pos is
		// treated as that day's; four or more time plans count as full.
		return (defencePlan.getWeekPlans().get(pos)).getTimePlan().size() >= 4;
	}
}
