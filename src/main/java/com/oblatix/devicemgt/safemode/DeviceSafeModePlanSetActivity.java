/*
 * Edits one safe-mode schedule entry of a device, covering its time, weekdays and mode, then saves
 * the whole schedule list back. initData either takes a new plan from the intent or clones the
 * plan at a given index of the device's list. Every control writes straight into that working
 * copy, mPlan. The confirm button rejects conflicts, builds a new list with the copy added or
 * replaced, and hands it to SetSafeModePlanTask. Only a true result returns the plan, plus its
 * index when editing, to the caller.
 */
package com.oblatix.devicemgt.safemode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.oblatix.R;
import com.oblatix.cameraalarm.CameraAlarmDateSetting;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceSafeModePlan;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/** 安全模式计划设置 */
public class DeviceSafeModePlanSetActivity extends RootActivity implements TimePickerDialog.OnTimeSetListener, View.OnClickListener {

	/**
	 * Zero-pads both fields, so hour 8 and minute 5 become "08:05", the shape that showTimePicker
	 * later splits on the colon.
	 */
	private static final String TIME_FORMAT = "%1$02d:%2$02d";

	/** 定时布防设置 成功 */
	protected static final int MSG_SET_TIMER_DEFENCE_SUCCESS = 0;
	/** 定时布防设置 失败 */
	protected static final int MSG_SET_TIMER_DEFENCE_FAIL = 1;

	private TitleBar mTitleBar;
	private TextView mTimeStateView;
	private TextView mDateStateView;
	private ViewGroup mTimeLayout;
	private ViewGroup mDateLayout;
	private ViewGroup mAtHomeLayout;
	private ViewGroup mOutDoorLayout;
	private ViewGroup mAsleepLayout;
	private CheckBox mAtHomeCheckBox;
	private CheckBox mOutDoorCheckBox;
	private CheckBox mAsleepCheckBox;

	private DeviceInfoEx mDevice;
	/**
	 * Working copy that every control edits; in edit mode it is a clone, so the device's own list
	 * entry stays untouched until the save succeeds.
	 */
	private DeviceSafeModePlan mPlan;
	/**
	 * Index in mPlans of the plan being edited; it is only set and read when mOper is 2.
	 */
	private int mPosition;
	private List<DeviceSafeModePlan> mPlans;
	/**
	 * 1 appends mPlan as a new plan and 2 replaces the plan at mPosition; the same value is also
	 * passed to the save task.
	 */
	private int mOper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_safemode_plan_set_page);
		// The order matters: views must exist and initData must have set mPlan before initViews
		// fills the views from it.
		findViews();
		initData();
		initTitleBar();
		initViews();
		setListener();
	}

	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTimeLayout = (ViewGroup) findViewById(R.id.time_layout);
		mDateLayout = (ViewGroup) findViewById(R.id.date_layout);
		mTimeStateView = (TextView) findViewById(R.id.time_state);
		mDateStateView = (TextView) findViewById(R.id.date_state);
		mAtHomeLayout = (ViewGroup) findViewById(R.id.at_home_layout);
		mAtHomeCheckBox = (CheckBox) findViewById(R.id.at_home_checkbox);
		mOutDoorLayout = (ViewGroup) findViewById(R.id.out_door_layout);
		mOutDoorCheckBox = (CheckBox) findViewById(R.id.out_door_checkbox);
		mAsleepLayout = (ViewGroup) findViewById(R.id.asleep_layout);
		mAsleepCheckBox = (CheckBox) findViewById(R.id.asleep_checkbox);
	}

	private void initData() {
		String deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
		mDevice = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
		if (mDevice == null) {
			showToast(R.string.device_have_not_added);
			finish();
			return;
		}
		mPlans = mDevice.getSafeModePlans();
		if (getIntent().hasExtra("com.mculaviewone.EXTRA_DEVICE_SAFEMODE_PLAN")) {
			mPlan = getIntent().getParcelableExtra("com.mculaviewone.EXTRA_DEVICE_SAFEMODE_PLAN");
			// 新增
			mOper = 1;
		} else {
			mPosition = getIntent().getIntExtra("com.mculaviewone.EXTRA_INDEX", 0);
			// 配副本
			mPlan = mPlans.get(mPosition).clone();
			// 修改
			mOper = 2;
		}
	}

	private void initTitleBar() {
		mTitleBar.setTitle(R.string.action_settings);
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkDuplicate()) {
					new AlertDialog.Builder(DeviceSafeModePlanSetActivity.this).setMessage(R.string.safemode_plan_duplicate).setPositiveButton(R.string.i_know, null).show();
					return;
				}
				// A fresh list is built so that mPlans itself is not changed before the task
				// reports success.
				List<DeviceSafeModePlan> plans = new ArrayList<DeviceSafeModePlan>(mPlans);
				if (mOper == 1) {
					plans.add(mPlan);
				} else {
					plans.set(mPosition, mPlan);
				}
				new SetSafeModePlanTask(DeviceSafeModePlanSetActivity.this, mDevice.getDeviceID(), mOper) {
					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						if (result) {
							Intent data = new Intent();
							// The caller receives the edited plan and, only in edit mode, the
							// position it replaced.
							data.putExtra("com.mculaviewone.EXTRA_DEVICE_SAFEMODE_PLAN", mPlan);
							if (mOper == 2) {
								// 设置
								data.putExtra("com.mculaviewone.EXTRA_INDEX", mPosition);
							}
							setResult(Activity.RESULT_OK, data);
							finish();
						}
					}
				}.execute(plans);
			}
		});
	}

	private void initViews() {
		if (mPlan != null) {
			mTimeStateView.setText(mPlan.getTime());
			mDateStateView.setText(getDisplayDate(mPlan.getWeekdays()));
			setModeCheck(mPlan.getMode());
		}
	}

	private void setModeCheck(String mode) {
		mAtHomeCheckBox.setChecked("AT_HOME".equals(mode));
		mOutDoorCheckBox.setChecked("OUT_DOOR".equals(mode));
		mAsleepCheckBox.setChecked("AT_SLEEP".equals(mode));
	}

	private void setListener() {
		mTimeLayout.setOnClickListener(this);
		mDateLayout.setOnClickListener(this);
		mAtHomeLayout.setOnClickListener(this);
		mOutDoorLayout.setOnClickListener(this);
		mAsleepLayout.setOnClickListener(this);
	}

	/**
	 * Reports a conflict when another plan with a different index fires at the same time with a
	 * different mode on a shared weekday. For example, this plan on "1,3" and another on "3,5",
	 * both at "08:00", one AT_HOME and one OUT_DOOR, collide on day 3. The same time with the same
	 * mode is not a conflict.
	 */
	private boolean checkDuplicate() {
		String[] weekdays1 = mPlan.getWeekdays().split(",");
		for (DeviceSafeModePlan plan : mPlans) {
			// 检测重复性
			if (plan.getIndex() != mPlan.getIndex() && plan.getTime().equals(mPlan.getTime()) && !plan.getMode().equals(mPlan.getMode())) {
				String[] weekdays2 = plan.getWeekdays().split(",");
				for (String day1 : weekdays1) {
					for (String day2 : weekdays2) {
						if (day1.equals(day2)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_layout:
			showTimePicker();
			break;
		case R.id.date_layout:
			goToAlarmDateSetting();
			break;
		case R.id.at_home_layout:
			mPlan.setMode("AT_HOME");
			setModeCheck(mPlan.getMode());
			break;
		case R.id.out_door_layout:
			mPlan.setMode("OUT_DOOR");
			setModeCheck(mPlan.getMode());
			break;
		case R.id.asleep_layout:
			mPlan.setMode("AT_SLEEP");
			setModeCheck(mPlan.getMode());
			break;
		default:
			break;
		}
	}

	private void showTimePicker() {
		if (mPlan != null) {
			// Expects the stored time as hours and minutes joined by a colon; the 24-hour flag
			// matches the 0 to 23 hours that TIME_FORMAT writes back.
			String[] splits = mPlan.getTime().split(":");
			TimePickerDialog timePickerDialog = new TimePickerDialog(this, this, Integer.parseInt(splits[0]), Integer.parseInt(splits[1]), true);
			timePickerDialog.show();
		}
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		mPlan.setTime(String.format(TIME_FORMAT, hourOfDay, minute));
		mTimeStateView.setText(mPlan.getTime());
	}

	private void goToAlarmDateSetting() {
		if (mPlan != null) {
			String weekdays = mPlan.getWeekdays();
			if (!TextUtils.isEmpty(weekdays)) {
				String[] days = weekdays.split(",");
				// Stored ids run from 1 to 7 while the date screen uses 0-based ids, so "1,2,7" is
				// sent as "0,1,6"; an empty string passes through unchanged.
				for (int i = 0; i < days.length; i++) {
					days[i] = String.valueOf(Integer.parseInt(days[i]) - 1);
				}
				weekdays = TextUtils.join(",", days);
			}
			Intent intent = new Intent(this, CameraAlarmDateSetting.class);
			intent.putExtra("com.mculaviewone.EXTRA_ALARM_DATE", weekdays);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			String weekdays = data.getStringExtra("com.mculaviewone.EXTRA_ALARM_DATE");
			if (!TextUtils.isEmpty(weekdays)) {
				String[] splits = weekdays.split(",");
				for (int i = 0; i < splits.length; i++) {
					// Reverses the shift made before opening the date screen, so "0,6" comes back
					// as "1,7"; an empty result clears the plan's weekdays.
					splits[i] = String.valueOf(Integer.parseInt(splits[i]) + 1);
				}
				weekdays = TextUtils.join(",", splits);
			}
			mPlan.setWeekdays(weekdays);
			mDateStateView.setText(getDisplayDate(mPlan.getWeekdays()));
		}
	}

	/**
	 * 格式化显示星期date<br>
	 * 组装id:1,2,3,4,5<br>
	 * 可视化:周一,周二,周三,周四,周五<br>
	 * 
	 * @param date
	 *            存储数据格式id
	 * @return 可视化日期
	 */
	public String getDisplayDate(final String date) {
		if (date == null)
			return null;
		// The shortcuts match only these exact strings, so "2,1,3,4,5" is not shown as workdays
		// and falls through to the per-day list.
		if (date.equalsIgnoreCase("1,2,3,4,5,6,7"))
			return getString(R.string.everyday);
		if (date.equalsIgnoreCase("1,2,3,4,5"))
			return getString(R.string.workday);
		if (date.equalsIgnoreCase("6,7"))
			return getString(R.string.weekend);

		StringBuffer result = new StringBuffer();
		String[] ids = date.split(",");
		if (ids.length > 0) {
			String separator = getString(R.string.day_separator);
			for (int i = 0; i < ids.length; i++) {
				// An id that fails to parse stays 0 and is skipped, as is any id of 0 or below;
				// the others are joined with the localized separator.
				int id = 0;
				try {
					id = Integer.parseInt(ids[i]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (id > 0) {
					if (result.length() > 0) {
						result.append(separator);
					}
					result.append(getDateName(id));
				}
			}
		}
		return result.toString();
	}

	/**
	 * Maps 1 to Monday through 7 to Sunday; any other id yields an empty string.
	 */
	private String getDateName(int id) {
		String result = "";
		switch (id) {
		case 1:
			result = getString(R.string.monday);
			break;
		case 2:
			result = getString(R.string.tuesday);
			break;
		case 3:
			result = getString(R.string.wednesday);
			break;
		case 4:
			result = getString(R.string.thursday);
			break;
		case 5:
			result = getString(R.string.friday);
			break;
		case 6:
			result = getString(R.string.saturday);
			break;
		case 7:
			result = getString(R.string.sunday);
			break;
		default:
			break;
		}
		return result;
	}
}
