/*
 * Shows the alarm time plans of one weekday for a device's camera and lets the user add, edit or
 * delete them. onResume reads the stored defence plan, taking the device's plan for IPC devices
 * and the camera's defence setting otherwise. If needed it fills the plan out to seven week plans,
 * then works on a copy. The day buttons pick cullentPlan, a week plan inside that copy, whose time
 * plans feed the list adapter. Adding and editing are handed to AddAlarmPlanActivity. Deleting
 * edits the copy and uploads the whole plan through ModifyDefencePlan, which stores a copy of it
 * on success and rereads the stored plan on failure.
 */
package com.oblatix.cameraalarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

public class CameraAlarmTimeOpen extends RootActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    /**
     * Looked up in initData; onResume finishes the activity if either this or the device is
     * missing.
     */
    private CameraInfoEx mCamera;
    private DeviceInfoEx mDevice;
    private ListView alarmPlanLsv;
    private PlanAdapter adapter;

    private View addPlanBtn;
    private Button deletePlanBtn;

    private TextView day1;
    private TextView day2;
    private TextView day3;
    private TextView day4;
    private TextView day5;
    private TextView day6;
    private TextView day7;

    /**
     * Working copy made by workOnCopyOf; edits go here and reach the stored plan only after a
     * successful upload.
     */
    private DefencePlanInfo defencePlan;
    /**
     * The day being shown. Once set, it is an entry of defencePlan's week plans, so changing its
     * time plans changes the working copy.
     */
    protected WeekPlan cullentPlan;
    /**
     * Shown instead of the list when the current day has no time plans.
     */
    private View noDataLly;

    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_time_open);

        // The title bar listener uses the adapter and buttons created later in findView and
        // initView; this works because it only fires on a user tap after onCreate has finished.
        initTitleBar();
        initData();
        findView();
        initView();
    }

    @Override
    public void onResume() {
        // Runs on first start and on every return, e.g. from AddAlarmPlanActivity, so the list is
        // rebuilt from the stored plan each time.
        super.onResume();

        // 获取传递进来的摄像机
        if (mDevice == null
                || mCamera == null
                || (mDevice.isIpcDevice() ? mDevice.getDefencePlan() == null : mCamera.getDefenceSetting() == null)) {
            finish();
            return;
        }

        if (mDevice.isIpcDevice()) {
            defencePlan = mDevice.getDefencePlan();
        } else {
            defencePlan = mCamera.getDefenceSetting().getDefencePlan();
        }
        // 处理获取defenceplan问题
        if (defencePlan.getWeekPlans() == null
                || defencePlan.getWeekPlans().size() < 7) {
            // Builds exactly seven entries ordered by weekday 0 to 6. An existing plan for a day
            // is reused, with a null time list replaced by an empty one, and a missing day gets a
            // new empty plan. E.g. stored plans for days 2 and 5 end up at positions 2 and 5.
            // Later duplicates for a day are dropped.
            List<WeekPlan> tempList = new ArrayList<WeekPlan>();
            List<WeekPlan> planList = defencePlan.getWeekPlans();
            for (int i = 0; i < 7; i++) {
                boolean isHave = false;
                if (planList != null) {
                    for (WeekPlan plan : planList) {
                        if (plan.getWeekDay() == i) {
                            isHave = true;
                            if (plan.getTimePlan() == null) {
                                plan.setTimePlan(new ArrayList<TimePlanInfo>());
                            }
                            tempList.add(plan);
                            break;
                        }
                    }
                }
                if (!isHave) {
                    WeekPlan weekPlan = new WeekPlan();
                    weekPlan.setWeekDay(i);
                    weekPlan.setTimePlan(new ArrayList<TimePlanInfo>());
                    tempList.add(weekPlan);
                }
            }

            // This replaces the list on the stored plan itself, before any copy is taken.
            defencePlan.setWeekPlans(tempList);
        }

        mDevice.isIpcDevice();
        workOnCopyOf(defencePlan);
    }

    /**
     * Called from onResume and after a failed upload, so each time the working copy is replaced by
     * a fresh one from the stored plan.
     */
    private void workOnCopyOf(DefencePlanInfo stored) {
        defencePlan = stored.newCopy();
        // The day shown before stays shown, now from the copy just read (a plan saved meanwhile
        // is in it).
        if (cullentPlan != null) {
            for (WeekPlan plan : defencePlan.getWeekPlans()) {
                if (plan.getWeekDay() == cullentPlan.getWeekDay()) {
                    cullentPlan = plan;
                    break;
                }
            }
        }
        refreshWeekPlan();
    }

    private void initData() {
        String deviceID = getIntent().getStringExtra("deviceSerial");
        // Channel defaults to 0 when the extra is absent.
        int cameraId = getIntent().getIntExtra("channelNo", 0);

        mDevice = DeviceManager.getInstance().getDeviceInfoExById(deviceID);
        mCamera = CameraManager.getInstance().getCameraInfoEx(deviceID, cameraId);
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);

        mTitleBar.setBackButtonResource(R.drawable.common_title_cancel_selector);

        mTitleBar.setTitle(R.string.alert_time_plan);

        mTitleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.addRightCheckButton(R.string.edit_txt, R.string.cancel, new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Edit mode switches list taps from opening a plan to ticking it for deletion, and
                // swaps the add button for the delete button.
                adapter.setEditState(isChecked);
                if (isChecked) {
                    addPlanBtn.setVisibility(View.GONE);
                    deletePlanBtn.setVisibility(View.VISIBLE);
                } else {
                    deletePlanBtn.setVisibility(View.GONE);
                    addPlanBtn.setVisibility(View.VISIBLE);
                }
                // Called after the swap because it may hide the add button again, e.g. when the
                // day already has four plans.
                refreshDeleteButton();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void findView() {
        alarmPlanLsv = (ListView) findViewById(R.id.alarm_plan_lsv);
        addPlanBtn = findViewById(R.id.add_plan);
        deletePlanBtn = (Button) findViewById(R.id.delete_plan);
        noDataLly = findViewById(R.id.no_data_lly);

        day1 = (TextView) findViewById(R.id.day1);
        day2 = (TextView) findViewById(R.id.day2);
        day3 = (TextView) findViewById(R.id.day3);
        day4 = (TextView) findViewById(R.id.day4);
        day5 = (TextView) findViewById(R.id.day5);
        day6 = (TextView) findViewById(R.id.day6);
        day7 = (TextView) findViewById(R.id.day7);

        day1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCurrentPlan(0);
            }
        });
        day2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCurrentPlan(1);
            }
        });
        day3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCurrentPlan(2);
            }
        });
        day4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCurrentPlan(3);
            }
        });
        day5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCurrentPlan(4);
            }
        });
        day6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCurrentPlan(5);
            }
        });
        day7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCurrentPlan(6);
            }
        });
    }

    private void setCurrentPlan(int day) {
        // Picks by list position, which equals the weekday once onResume has rebuilt the list. An
        // out-of-range day keeps the current one, but the view is still refreshed.
        if (defencePlan.getWeekPlans() != null && defencePlan.getWeekPlans().size() > day) {
            cullentPlan = defencePlan.getWeekPlans().get(day);
        }
        refreshWeekPlan();
    }

    private void initView() {
        adapter = new PlanAdapter(this);
        alarmPlanLsv.setAdapter(adapter);

        alarmPlanLsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap only flips the selection flag in the working copy; nothing is
                // sent until delete is pressed.
                if (adapter.isEditState()) {
                    cullentPlan.getTimePlan().get(position)
                            .setSelected(!cullentPlan.getTimePlan().get(position).isSelected());
                    refreshDeleteButton();
                    adapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode the tapped plan is opened for change, identified by day
                    // plus begin and end time; the result shows up through onResume.
                    Intent intent = new Intent(CameraAlarmTimeOpen.this,
                            AddAlarmPlanActivity.class);
                    intent.putExtra("deviceSerial", mDevice.getDeviceID());
                    intent.putExtra("channelNo", mCamera.getChannelNo());
                    intent.putExtra("day", cullentPlan.getWeekDay());
                    intent.putExtra("beginTime", ((TimePlanInfo) adapter.getItem(position)).getBeginTime());
                    intent.putExtra("endTime", ((TimePlanInfo) adapter.getItem(position)).getEndTime());
                    intent.putExtra("isModify", true);
                    startActivity(intent);
                }
            }
        });

        addPlanBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraAlarmTimeOpen.this, AddAlarmPlanActivity.class);
                intent.putExtra("deviceSerial", mDevice.getDeviceID());
                intent.putExtra("channelNo", mCamera.getChannelNo());
                // Without a current day, no day extra is passed to AddAlarmPlanActivity.
                if (cullentPlan != null) {
                    intent.putExtra("day", cullentPlan.getWeekDay());
                }
                startActivity(intent);
            }
        });
        deletePlanBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Removing at i shifts the next item into slot i, so i is stepped back to check it
            	// again; e.g. flags [true, true, false] remove the first two and leave one plan.
            	for(int i = 0;i<cullentPlan.getTimePlan().size();i++){
            		if(cullentPlan.getTimePlan().get(i).isSelected()){
            			cullentPlan.getTimePlan().remove(i);
            			i--;
            		}
            	}
                
                // ModifyDefencePlan
                new ModifyDefencePlan()
                        .execute(defencePlan
                                .toJson());
            }
        });
        // Starts with a count of zero; refreshDeleteButton sets the real text once edit mode is
        // entered.
        deletePlanBtn.setText(getString(R.string.delete_time_plan, 0));
    }

    private void refreshWeekPlan() {
        // 获取当前判断时间段对应的时间计划
        for (WeekPlan plan : defencePlan.getWeekPlans()) {
            if (plan.getTimePlan() != null && cullentPlan == null) {
                cullentPlan = plan;
            }
        }

        if (cullentPlan != null) {
            // The adapter gets the day's own list, so deletions from it appear after the next
            // notify.
            adapter.setData(cullentPlan.getTimePlan());
            adapter.notifyDataSetChanged();
        }

        setWeekDaySelected();
        if (cullentPlan != null && cullentPlan.getTimePlan() != null
        		&& cullentPlan.getTimePlan().size() > 0) {
            noDataLly.setVisibility(View.GONE);
            alarmPlanLsv.setVisibility(View.VISIBLE);
        } else {
            noDataLly.setVisibility(View.VISIBLE);
            alarmPlanLsv.setVisibility(View.GONE);
        }

        refreshDeleteButton();
    }

    private void refreshDeleteButton() {
        // Add is offered only outside edit mode and while the day has fewer than four plans, the
        // same four-plan limit CameraAlarmDateSettingForIPc applies.
        if (!adapter.isEditState() && cullentPlan != null
                && cullentPlan.getTimePlan().size() < 4) {
            addPlanBtn.setVisibility(View.VISIBLE);
        } else {
            addPlanBtn.setVisibility(View.GONE);
        }

        // 获取选中项的个数
        if (cullentPlan != null && adapter.isEditState()) {
            int index = 0;
            for (TimePlanInfo plan : cullentPlan.getTimePlan()) {
                if (plan.isSelected()) {
                    index++;
                }
            }
            // With nothing selected the delete button is disabled; e.g. two selected plans give
            // the delete_time_plan text with 2.
            if (index == 0) {
                deletePlanBtn.setText(R.string.delete);
                deletePlanBtn.setEnabled(false);
            } else {
                deletePlanBtn.setText(getString(R.string.delete_time_plan, index));
                deletePlanBtn.setEnabled(true);
            }
        }

    }

    private void setWeekDaySelected() {
        if (cullentPlan != null) {
            day1.setSelected(false);
            day2.setSelected(false);
            day3.setSelected(false);
            day4.setSelected(false);
            day5.setSelected(false);
            day6.setSelected(false);
            day7.setSelected(false);
            // Weekdays 0 to 6 light day1 to day7; any other value leaves all seven unselected.
            switch (cullentPlan.getWeekDay()) {
                case 0:
                    day1.setSelected(true);
                    break;
                case 1:
                    day2.setSelected(true);
                    break;
                case 2:
                    day3.setSelected(true);
                    break;
                case 3:
                    day4.setSelected(true);
                    break;
                case 4:
                    day5.setSelected(true);
                    break;
                case 5:
                    day6.setSelected(true);
                    break;
                case 6:
                    day7.setSelected(true);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Uploads the plan JSON in the background; errorCode is set in doInBackground and read in
     * onPostExecute.
     */
    class ModifyDefencePlan extends HikAsyncTask<String, Void, Boolean> {

        private int errorCode;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();

            // On success a copy of the working copy becomes the stored plan of the device or
            // camera, chosen the same way as when it was read.
            if (result) {
                if (mDevice.isIpcDevice()) {
                    mDevice.setDefencePlan(defencePlan.newCopy());
                } else {
                    mCamera.getDefenceSetting().setDefencePlan(defencePlan.newCopy());
                }
                // The working copy stays in use, so the list already shows the deletion.
                refreshWeekPlan();
            } else {
                // On failure the stored plan is left as it was and the working copy is read from
                // it again.
                workOnCopyOf(mDevice.isIpcDevice() ? mDevice.getDefencePlan()
                        : mCamera.getDefenceSetting().getDefencePlan());
                // Known error codes go to session handling, hardware error handling or a specific
                // toast; any other code is shown in a general failure toast together with the
                // code.
                switch (errorCode) {
                    case 99997:
                        ActivityUtils.handleSessionException(CameraAlarmTimeOpen.this);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(CameraAlarmTimeOpen.this, null);
                        break;
                    case 102003:
                        showToast(R.string.realplay_fail_device_not_exist, 0);
                        break;
                    case 99995:
                        showToast(R.string.alarm_time_submit_fail_by_connect, 0);
                        break;
                    case 99991:
                        showToast(R.string.realplay_set_fail_network, 0);
                        break;
                    case 101014:
                        showToast(R.string.alarm_time_submit_fail_by_password, 0);
                        break;
                    case 99999:
                        showToast(R.string.alarm_time_submit_fail_by_server, 0);
                        break;
                    default:
                        showToast(R.string.alarm_time_submit_fail_by_error, errorCode);
                        break;
                }
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Only VideoGoNetSDKException is turned into a false result here.
                VideoGoNetSDK.getInstance().configDefencePlan(params[0]);
                return true;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                return false;
            }
        }
    }
}
