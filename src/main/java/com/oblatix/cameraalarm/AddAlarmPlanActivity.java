/*
 * Lets the user add a time period to a device's weekly alarm plan, or change one existing period,
 * and then sends the whole plan to the server. initData reads the intent extras and looks up the
 * device and camera. initDefencePlan takes the plan from the device itself when it is an IPC
 * device, and otherwise from the camera's device info. The chosen days, begin time and end time
 * are kept as strings, and refreshUI redraws them. On confirm the plan is checked for overlaps,
 * edited, serialized to JSON and sent by ModifyDefencePlan; after success it is stored back on the
 * device object, and after failure initDefencePlan rebuilds it.
 */
package com.oblatix.cameraalarm;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.restful.bean.resp.TimePlanInfo;
import com.videogo.restful.bean.resp.WeekPlan;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;

public class AddAlarmPlanActivity extends RootActivity implements TimePickerDialog.OnTimeSetListener, View.OnClickListener{

	private TitleBar mTitleBar;
	private DeviceInfoEx mDevice;
	private CameraInfoEx mCamera;
	private DefencePlanInfo defencePlan;
	private VideoGoNetSDK mVideoGoNetSDK = null;
	private WaitDialog mWaitDlg = null;
	
	private ViewGroup mAlarmDateLayout;
	private TextView mAlarmDateStateView;
	private LinearLayout mAlarmTimeBeginLr;
	private LinearLayout mAlarmTimeEndLr;
	private TextView mAlarmTimeBeginTv;
	private TextView mAlarmTimeEndTv;
	
	private DefencePlanMamage defencePlanMamage;
	
	/**
	 * True while the time picker edits the begin time and false for the end time; onTimeSet reads
	 * it to know which string to overwrite.
	 */
	private boolean mBeginTime = true;
	
	/**
	 * Chosen days as comma-separated indices, e.g. "0,2"; it starts as the single day passed in
	 * and is replaced by the date screen's result.
	 */
	String dateView = "";
	/**
	 * Both times keep the "HH:mm" shape, because showTimePicker splits them on ':' into hour and
	 * minute.
	 */
	String beginTime = "00:00";
	String endTime = "23:59";
	
	protected static final int MSG_SET_TIMER_DEFENCE_SUCCESS = 0;
	protected static final int MSG_SET_TIMER_DEFENCE_FAIL = 1;
	private static final String TIME_FORMAT = "%1$02d:%2$02d";
	
	private boolean isModify;//是否修改已有的时间段
	private int weekDay;//0-6

	
	/**
	 * Points at the matching period inside defencePlan, so setting its times edits that plan in
	 * place.
	 */
	private TimePlanInfo modifyTimePlan = null;
	/**
	 * checkData fills this with each clashing day's name followed by a comma; the trailing comma
	 * is cut off before display.
	 */
	private String repeatDays = "";//重复时间
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_alarm_plan_activity);
		// findViews must run first, because initData hides the day row and initDefencePlan calls
		// refreshUI on these views.
		findViews();
		initData();
		initTitleBar();
		setListener();
	}

	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setBackButtonImage(R.drawable.common_title_cancel_selector);
		mAlarmDateLayout = (ViewGroup) findViewById(R.id.alarm_date_layout);
		mAlarmDateStateView = (TextView) findViewById(R.id.alarm_date_state);
		mAlarmTimeBeginLr = (LinearLayout) findViewById(R.id.alarm_time_begin_lr);
		mAlarmTimeEndLr = (LinearLayout) findViewById(R.id.alarm_time_end_lr);
		mAlarmTimeBeginTv = (TextView) findViewById(R.id.alarm_time_begin_value);
		mAlarmTimeEndTv = (TextView) findViewById(R.id.alarm_time_end_value);
		mWaitDlg = new WaitDialog(this);
		mWaitDlg.setCancelable(false);
	}
	
	private void initData() {
		defencePlanMamage = new DefencePlanMamage(this);
		mVideoGoNetSDK = VideoGoNetSDK.getInstance();
		String deviceSerial =  getIntent().getStringExtra("deviceSerial");
		int channelNo = getIntent().getIntExtra("channelNo", 0);
		weekDay = getIntent().getIntExtra("day", 0);//0-6
		isModify = getIntent().getBooleanExtra("isModify", false);
		dateView = "" + weekDay;
		// When modifying, the day is fixed by the caller, so the row that opens the day picker is
		// hidden.
		if (isModify) {
			beginTime = getIntent().getStringExtra("beginTime");
			endTime = getIntent().getStringExtra("endTime");
			mAlarmDateLayout.setVisibility(View.GONE);
		}
		mDevice = DeviceManager.getInstance().getDeviceInfoExById(deviceSerial);
		mCamera = CameraManager.getInstance().getCameraInfoEx(deviceSerial, channelNo);
		// Closes the screen if the device, the camera or the plan to edit is missing; the code
		// after this dereferences them without further checks.
		if (mDevice==null || mCamera == null || (mDevice.isIpcDevice() ? mDevice.getDefencePlan() == null
				: (mCamera.getDeviceInfoEx() == null || mCamera.getDeviceInfoEx().getDefencePlan() == null))) {
			finish();
			return;
		}
		
		initDefencePlan();
	}
	
	private void initDefencePlan() {
		if(mDevice.isIpcDevice()){
			// Edits go to the object returned by newCopy; setDefencePlan assigns it back to the
			// device only after the server accepts the change.
			defencePlan = mDevice.getDefencePlan().newCopy();	
		}else{
			defencePlan = mCamera.getDeviceInfoEx().getDefencePlan().newCopy();
		}
		
		// The matching uses the intent extras rather than beginTime and endTime, because after a
		// failed save those fields hold the user's edited values while the plan is reloaded. The
		// labeled break leaves both loops on a match, and the inner break stops at the first week
		// plan for that day even if nothing matched.
		fx:if (isModify && !TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
			for (WeekPlan weekPlan : defencePlan.getWeekPlans()) {
				if (weekPlan.getWeekDay() == weekDay ) {
					for (TimePlanInfo timePlanInfo : weekPlan.getTimePlan()) {
						if (TextUtils.equals(getIntent().getStringExtra("beginTime"), timePlanInfo.getBeginTime()) 
								&& TextUtils.equals(getIntent().getStringExtra("endTime"), timePlanInfo.getEndTime())) {
							modifyTimePlan = timePlanInfo;
							break fx;
						}
					}
					break;
				}
			}
		}
		refreshUI();
	}
	
	/**
	 * Stores the edited plan on the same object that initDefencePlan read it from.
	 */
	private void setDefencePlan(){
		if(mDevice.isIpcDevice()){
			mDevice.setDefencePlan(defencePlan);	
		}else{
			mCamera.getDeviceInfoEx().setDefencePlan(defencePlan);	
		}
	}
	
	private void initTitleBar() {
		mTitleBar.setTitle(R.string.alert_time_plan);
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
		mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm steps run in order: required fields, then the isLarger check on
				// begin and end, then the overlap check, then the edit, then the submit.
				if (TextUtils.isEmpty(dateView) || TextUtils.isEmpty(beginTime) 
						|| TextUtils.isEmpty(endTime)) {
					AddAlarmPlanActivity.this.showToast(AddAlarmPlanActivity.this.getString(R.string.select_correct_pramas));
					return;
				}
				
				if (!defencePlanMamage.isLarger(beginTime, endTime)) {
					AddAlarmPlanActivity.this.showToast(R.string.time_set_error);
					return;
				}
				
				if (checkData()) {
					if (isModify) {
						modifyTimePlan.setBeginTime(beginTime);
						modifyTimePlan.setEndTime(endTime);
					}else {
						// In add mode one new period is appended for each chosen day; e.g. "1,3"
						// adds two periods, one at each of those week-plan positions.
						int[] weeks = defencePlanMamage.parseArrayWeekDays(dateView);
						if (weeks != null) {
							for (int week : weeks) {
								TimePlanInfo addPlanInfo = new TimePlanInfo();
								addPlanInfo.setBeginTime(beginTime);
								addPlanInfo.setEndTime(endTime);
								defencePlan.getWeekPlans().get(week).getTimePlan().add(addPlanInfo);	
							}
						}
					}
					
					setAlarmTimeSetting();
				}else {
					if (!TextUtils.isEmpty(repeatDays)) {
						AddAlarmPlanActivity.this.showToast(AddAlarmPlanActivity.this.getString(R.string.repeat_time_period)+"("+repeatDays.substring(0, repeatDays.length()-1)+")");	
					}else {
						AddAlarmPlanActivity.this.showToast(AddAlarmPlanActivity.this.getString(R.string.repeat_time_period));
					}
					return;
				}
			}

		});
	}
	
	
	/**
	 * For each chosen day, finds the week plan whose weekday matches and tests every other period
	 * against the new times. A period passes when either the isLagerEqual test on its end or the
	 * isSmallerequal test on its begin holds. Otherwise the day's name is added to repeatDays, the
	 * rest of that day is skipped, and the result becomes false.
	 */
	protected boolean checkData() {
		// Reset on every call, so repeated confirm taps do not pile up day names.
		repeatDays = "";
		boolean can = true;
		int[] weekDays = defencePlanMamage.parseArrayWeekDays(dateView);
		for (int day : weekDays) {
			WeekPlan weekPlan = null;
			for (WeekPlan _weekPlan : defencePlan.getWeekPlans()) {
				if (_weekPlan.getWeekDay() == day) {
					weekPlan = _weekPlan;
					break;
				}
			}
			for (TimePlanInfo timePlanInfo : weekPlan.getTimePlan()) {
				// The period being modified is skipped so it is not compared with itself.
				if (isModify && timePlanInfo == modifyTimePlan) {
					continue;
				}
				if (defencePlanMamage.isLagerEqual(timePlanInfo.getEndTime(), beginTime, endTime)
						|| defencePlanMamage.isSmallerequal(timePlanInfo.getBeginTime(), beginTime, endTime)) {
					
				}else {
					can &= false;
					repeatDays = repeatDays + weekPlan.getWeekDayStr(AddAlarmPlanActivity.this)+",";
					break;
				}
			}
		}
		return can;
	}
	
	private void refreshUI() {
		mAlarmDateStateView.setText(defencePlanMamage.parseDateDisplay(dateView));
		mAlarmTimeBeginTv.setText(beginTime);
		mAlarmTimeEndTv.setText(endTime);
	}
	
	private void setListener() {
		mAlarmDateLayout.setOnClickListener(this);
		mAlarmTimeBeginLr.setOnClickListener(this);
		mAlarmTimeEndLr.setOnClickListener(this);
	}


	@Override
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarm_date_layout:
			goToAlarmDateSetting();
			break;
		case R.id.alarm_time_begin_lr:
			mBeginTime = true;
			showTimePicker();
			break;
		case R.id.alarm_time_end_lr:
			mBeginTime = false;
			showTimePicker();
			break;
		default:
			break;
		}
		
	}
	
	@SuppressWarnings("deprecation")
	private void showTimePicker() {
		if (mBeginTime) {
			String[] formatStrings = beginTime.split(":");
			new TimePickerDialog(this, this, Integer.valueOf(formatStrings[0]), Integer.valueOf(formatStrings[1]), true).show();
		}else {
			String[] formatStrings = endTime.split(":");
			new TimePickerDialog(this, this, Integer.valueOf(formatStrings[0]), Integer.valueOf(formatStrings[1]), true).show();
		}
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// TIME_FORMAT zero-pads both fields, so 7 and 5 give "07:05".
		String timeSelect = String.format(TIME_FORMAT, hourOfDay, minute);
		if (mBeginTime) {
			beginTime = timeSelect;
		}else {
			endTime = timeSelect;
		}
		refreshUI();
	}

	private void goToAlarmDateSetting(){
		Intent intent = new Intent(this, CameraAlarmDateSettingForIPc.class);
		
		// Sends the current days to the date screen under the same extra key that onActivityResult
		// reads back; request code 0.
		intent.putExtra("com.mculaviewone.EXTRA_ALARM_DATE", dateView);
		intent.putExtra("deviceSerial", mDevice.getDeviceID());
		intent.putExtra("chanelNo", mCamera.getChannelNo());
		startActivityForResult(intent, 0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result replaces the days; any other result leaves dateView unchanged.
		if (resultCode == RESULT_OK) {
			dateView = data.getStringExtra("com.mculaviewone.EXTRA_ALARM_DATE");
			refreshUI();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private void setAlarmTimeSetting() {
		// The whole plan is serialized, not just the changed period.
		String plan = defencePlan.toJson();
		new ModifyDefencePlan().execute(plan);
	}
	
	@Override
	public void finish() {
		// The fade transition applies to every exit, including the early finish in initData.
		super.finish();
		overridePendingTransition(0, R.anim.fade_down);
	}
	
	/**
	 * 修改报警设置任务
	 */
	class ModifyDefencePlan extends HikAsyncTask<String, Void, Boolean> {
		/**
		 * Set in doInBackground when the SDK call throws, and read in onPostExecute to choose the
		 * message.
		 */
		private int errorCode;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			AddAlarmPlanActivity.this.showWaitDialog();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			AddAlarmPlanActivity.this.dismissWaitDialog();
			// On success the edited plan is stored and the screen closes. On failure some codes go
			// to the session or hardware handlers, the others listed show their own message, and
			// any other code shows a general message. initDefencePlan then rebuilds the plan,
			// dropping the edits already applied.
			if (result) {
				AddAlarmPlanActivity.this.setDefencePlan();
				AddAlarmPlanActivity.this.finish();
			} else {
				switch (errorCode) {
				case 99997:
					ActivityUtils.handleSessionException(AddAlarmPlanActivity.this);
					break;
				case 106002:
					ActivityUtils.handleHardwareError(AddAlarmPlanActivity.this, null);
					break;
				case 101014:
					AddAlarmPlanActivity.this.showToast(R.string.alarm_time_submit_fail_by_password, 0);
					break;
				case 102003:
					AddAlarmPlanActivity.this.showToast(R.string.realplay_fail_device_not_exist, 0);
					break;
				case 99991:
					AddAlarmPlanActivity.this.showToast(R.string.realplay_set_fail_network, 0);
					break;
				case 99995:
					AddAlarmPlanActivity.this.showToast(R.string.alarm_time_submit_fail_by_connect, 0);
					break;
				case 99999:
					AddAlarmPlanActivity.this.showToast(R.string.alarm_time_submit_fail_by_server, 0);
					break;
				default:
					AddAlarmPlanActivity.this.showToast(R.string.alarm_time_submit_fail_by_error, errorCode);
					break;
				}
				AddAlarmPlanActivity.this.initDefencePlan();
			}
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				// Runs off the UI thread; any VideoGoNetSDKException turns into false, with its
				// code kept in errorCode.
				mVideoGoNetSDK.configDefencePlan(arg0[0]);
				return true;
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				this.errorCode = e.getErrorCode();
				return false;
			}
		}
	}
}
