/*
 * Lets the user pick the weekdays an alarm period repeats on and returns them to the caller as
 * comma-separated indices, 0 for Monday through 6 for Sunday. The incoming extra is parsed into
 * mIsChecked and the checkboxes. A tap on a day's row toggles its box, while a tap on the box
 * itself only copies its new state. Back builds the result string and closes the screen only when
 * at least one day is chosen.
 */
package com.oblatix.cameraalarm;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * 报警重复设置
 *
 */
public class CameraAlarmDateSetting extends RootActivity implements View.OnClickListener {
	/**
	 * Days string in and out, e.g. "0,4" for Monday and Friday.
	 */
	private String mAlarmDate = null;
	
	private CheckBox[] mAlarmCbs = null;
	/**
	 * Mirrors the checkboxes by day index; saveAlarmDate reads only this array, so every click
	 * path must update it.
	 */
	private boolean mIsChecked[] = null; 
	
	private TitleBar mTitleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_date_setting);
		mAlarmDate = getIntent().getStringExtra("com.mculaviewone.EXTRA_ALARM_DATE");
		findViews();
		initTitleBar();
		initUI();
		setListener();
	}

	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		// The array order fixes the meaning of each index: 0 is Monday through 6 is Sunday.
		mAlarmCbs = new CheckBox[7];
		mAlarmCbs[0] = (CheckBox) findViewById(R.id.monday_onoff);
		mAlarmCbs[1] = (CheckBox) findViewById(R.id.tuesday_onoff);
		mAlarmCbs[2] = (CheckBox) findViewById(R.id.wednesday_onoff);
		mAlarmCbs[3] = (CheckBox) findViewById(R.id.thursday_onoff);
		mAlarmCbs[4] = (CheckBox) findViewById(R.id.friday_onoff);
		mAlarmCbs[5] = (CheckBox) findViewById(R.id.saturday_onoff);
		mAlarmCbs[6] = (CheckBox) findViewById(R.id.sunday_onoff);
		mIsChecked = new boolean[7];
		for (int i=0; i<mIsChecked.length; i++) {
			mIsChecked[i] = false;
		}
	}

	@SuppressWarnings("deprecation")
	private void initTitleBar() {
		mTitleBar.setTitle(R.string.repeat);
		mTitleBar.addBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
	}
	
	private void initUI(){
		String[] alarmDate = null;
		if (mAlarmDate != null){
			alarmDate = mAlarmDate.split(",");
		}
		
		// Each entry is parsed as a day index, and an entry that does not parse stays -1 and is
		// skipped; e.g. "0,6" checks Monday and Sunday.
		if (alarmDate != null && alarmDate.length > 0){
			for (int i=0; i<alarmDate.length; i++){
				int value = -1;
				try {
					value = Integer.parseInt(alarmDate[i]);
				}catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
				if (value >= 0){
					mIsChecked[value] = true;
					mAlarmCbs[value].setChecked(true);
				}
			}
		}
	}
	
	private void setListener(){
		// Both the checkbox and its surrounding row get this listener, so either one can change
		// the day.
		for (int i=0; i<mAlarmCbs.length; i++){
			mAlarmCbs[i].setOnClickListener(this);
		}
		((LinearLayout)findViewById(R.id.sunday_lr)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.monday_lr)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.tuesday_lr)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.wednesday_lr)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.thursday_lr)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.friday_lr)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.saturday_lr)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Row taps flip the checkbox by hand and then copy its state.
		case R.id.sunday_lr:
			if (mAlarmCbs[6].isChecked()){
				mAlarmCbs[6].setChecked(false);
			}else{
				mAlarmCbs[6].setChecked(true);
			}
			mIsChecked[6] = mAlarmCbs[6].isChecked();
			break;
		case R.id.monday_lr:
			if (mAlarmCbs[0].isChecked()){
				mAlarmCbs[0].setChecked(false);
			}else{
				mAlarmCbs[0].setChecked(true);
			}
			mIsChecked[0] = mAlarmCbs[0].isChecked();
			break;
		case R.id.tuesday_lr:
			if (mAlarmCbs[1].isChecked()){
				mAlarmCbs[1].setChecked(false);
			}else{
				mAlarmCbs[1].setChecked(true);
			}
			mIsChecked[1] = mAlarmCbs[1].isChecked();
			break;
		case R.id.wednesday_lr:
			if (mAlarmCbs[2].isChecked()){
				mAlarmCbs[2].setChecked(false);
			}else{
				mAlarmCbs[2].setChecked(true);
			}
			mIsChecked[2] = mAlarmCbs[2].isChecked();
			break;
		case R.id.thursday_lr:
			if (mAlarmCbs[3].isChecked()){
				mAlarmCbs[3].setChecked(false);
			}else{
				mAlarmCbs[3].setChecked(true);
			}
			mIsChecked[3] = mAlarmCbs[3].isChecked();
			break;
		case R.id.friday_lr:
			if (mAlarmCbs[4].isChecked()){
				mAlarmCbs[4].setChecked(false);
			}else{
				mAlarmCbs[4].setChecked(true);
			}
			mIsChecked[4] = mAlarmCbs[4].isChecked();
			break;
		case R.id.saturday_lr:
			if (mAlarmCbs[5].isChecked()){
				mAlarmCbs[5].setChecked(false);
			}else{
				mAlarmCbs[5].setChecked(true);
			}
			mIsChecked[5] = mAlarmCbs[5].isChecked();
			break;
			
		// The checkbox has already toggled itself when a tap on it arrives, so only its state is
		// copied.
		case R.id.sunday_onoff:
			mIsChecked[6] = mAlarmCbs[6].isChecked();
			break;
		case R.id.monday_onoff:
			mIsChecked[0] = mAlarmCbs[0].isChecked();
			break;
		case R.id.tuesday_onoff:
			mIsChecked[1] = mAlarmCbs[1].isChecked();
			break;
		case R.id.wednesday_onoff:
			mIsChecked[2] = mAlarmCbs[2].isChecked();
			break;
		case R.id.thursday_onoff:
			mIsChecked[3] = mAlarmCbs[3].isChecked();
			break;
		case R.id.friday_onoff:
			mIsChecked[4] = mAlarmCbs[4].isChecked();
			break;
		case R.id.saturday_onoff:
			mIsChecked[5] = mAlarmCbs[5].isChecked();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so leaving always goes through saveAlarmDate, which can keep the
		// screen open.
		saveAlarmDate();
	}
	
	private void saveAlarmDate(){
		// Builds the list in ascending day order; Monday and Friday give "0,4".
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<mAlarmCbs.length; i++){
			if (mIsChecked[i]){
				if (sb.length() > 0){
					sb.append(",");
				}
				sb.append(i);
			}
		}
		
		// A result is returned only when at least one day is chosen. Otherwise a dialog is shown
		// and the screen stays open, so the caller never receives an empty list.
		if (sb.length() > 0){
			mAlarmDate = sb.toString();
			Intent intent = new Intent();
			intent.putExtra("com.mculaviewone.EXTRA_ALARM_DATE", mAlarmDate);
			setResult(RESULT_OK, intent);
			finish();
		}else {
			new AlertDialog.Builder(this).setTitle(R.string.repeat)
				.setMessage(R.string.alarm_time_data_alert)
				.setPositiveButton(R.string.confirm, null).show();
			mAlarmDate = "";
		}
	}
}
