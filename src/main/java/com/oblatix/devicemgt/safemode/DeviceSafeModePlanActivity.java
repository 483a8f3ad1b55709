/*
 * Shows a device's safe-mode schedule as a list sorted by time, and lets the user add, edit or
 * delete entries and switch the whole schedule on or off. On creation the device is looked up from
 * the intent extra, and its cached plan list becomes the adapter's backing list. A pull-to-refresh
 * fires at once to load the plans from the device. Adds and edits go to
 * DeviceSafeModePlanSetActivity and come back through onActivityResult. Deletes and the on/off
 * switch run as background tasks that change local state only after the device call succeeds.
 */
package com.oblatix.devicemgt.safemode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceSafeModePlan;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.Utils;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.LoadingLayout;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * 设备安全防护计划列表页面
 */
public class DeviceSafeModePlanActivity extends RootActivity
		implements View.OnClickListener{

	private TitleBar mTitleBar;
	private ViewGroup mAddLayout;
	private View mNoPlanView;
	private Button mDefencePlanButton;
	
	/**
	 * Pull-to-refresh list; pulling from the top reloads the plans from the device through
	 * GetSafeModePlanTask.
	 */
	private PullToRefreshListView mPlansListView;
	private PlansListAdapter mAdapter;
	
	/**
	 * Controller that performs the device calls for fetching plans and setting the defence switch,
	 * used from the background tasks.
	 */
	private DeviceInfoCtrl mDeviceInfoCtrl;
	private DeviceInfoEx mDevice;
	/**
	 * The device's own plan list, shared with mDevice and wrapped by mAdapter, so changes made
	 * here are what the list shows and what the device object keeps.
	 */
	private ArrayList<DeviceSafeModePlan> mPlans;
	
	public static final int MENU_DEL_ID = 2;
	/**
	 * Position of the row whose context menu was opened last, read again when the delete is
	 * confirmed.
	 */
	private int mMenuPosition;
	
	class PlansListAdapter extends ArrayAdapter<DeviceSafeModePlan>{
		
		/**
		 * Orders plans by comparing their time strings. With zero-padded "HH:mm" values the text
		 * order matches clock order, e.g. "09:00" sorts before "18:00".
		 */
		private Comparator<DeviceSafeModePlan> mComparator = new Comparator<DeviceSafeModePlan>(){
			
			public int compare(DeviceSafeModePlan lhs, DeviceSafeModePlan rhs) {
				return lhs.getTime().compareTo(rhs.getTime());
			}
			
		};
		
		public PlansListAdapter(Context context, List<DeviceSafeModePlan> objects) {
			super(context, 0, objects);
		}
		
		@Override
		public int getCount() {
		    // Enabling the add button here is a side effect, so it is re-evaluated whenever the
		    // list asks for the row count after the data changes.
		    int count = super.getCount();
		    // at most 64 plans may be added
		    mAddLayout.setEnabled(count < 64);
		    return count;
		}
		
		@Override
		public long getItemId(int position) {
			// Row ids are the plan's own index rather than its position, so an id stays with its
			// plan after sorting.
			DeviceSafeModePlan plan = getItem(position);
			return plan.getIndex();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PlanViewHolder holder = null;
			View v = convertView;
			if (v == null){
				holder = new PlanViewHolder();
				v = getLayoutInflater().inflate(
						R.layout.device_safemode_plan_item, parent, false);
				holder.time = (TextView) v.findViewById(R.id.time);
				holder.safemode = (TextView) v.findViewById(R.id.safemode);
				holder.weekday = (TextView) v.findViewById(R.id.weekday);
				holder.safeModeStatus = (TextView) v
						.findViewById(R.id.safemode_status);
				// Each row opens the delete context menu on long press and the edit screen on tap;
				// both read the row's position tag set below.
				v.setOnCreateContextMenuListener(DeviceSafeModePlanActivity.this);
				v.setOnClickListener(DeviceSafeModePlanActivity.this);
				v.setTag(holder);
			} else {
				holder = (PlanViewHolder) v.getTag();
			}
			// The position tag is refreshed on every bind because recycled views move between
			// positions.
			v.setTag(R.id.tag_key_position, Integer.valueOf(position));
			// Reading mPlans directly matches getItem because the adapter wraps this same list,
			// which sort() reorders in place.
			DeviceSafeModePlan plan = mPlans.get(position);
			holder.time.setText(plan.getTime());
			holder.getDisplayMode(plan.getMode(), getContext());
			holder.weekday.setText(getDisplayDate(plan.getWeekdays()));
			return v;
		}
		
		public void sort() {
			super.sort(mComparator);
		}

		class PlanViewHolder {
			TextView time;
			TextView safemode;
		    TextView weekday;
		    TextView safeModeStatus;
		    
		    /**
		     * Sets the mode label for the three known mode strings; any other mode leaves the
		     * recycled row's previous texts in place.
		     */
		    void getDisplayMode(String mode, Context context) {
		        if("AT_HOME".equals(mode)) {
		            safemode.setText(context.getString(R.string.defend_mode_inhome));
		            safeModeStatus.setText(context.getString(R.string.on));
		        } else if("OUT_DOOR".equals(mode)) {
		            safemode.setText(context.getString(R.string.defend_mode_outhome));
		            safeModeStatus.setText(context.getString(R.string.on));
		        } else if("AT_SLEEP".equals(mode)) {
		            safemode.setText(context.getString(R.string.defend_mode_close));
		            safeModeStatus.setText(context.getString(R.string.on));
		        }
		    }
		}
	}
	
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_safemode_plan_page_activity);
		findViews();
		initData();
		initTitleBar();
		initViews();
	}
	
	private void findViews(){
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mPlansListView = (PullToRefreshListView) findViewById(R.id.plans_list);
		mAddLayout = (ViewGroup) findViewById(R.id.add);
		mNoPlanView = findViewById(R.id.no_plan_view);
		mDefencePlanButton = (Button) findViewById(R.id.defence_plan_button);
	}
	
	private void initData(){
		 mDeviceInfoCtrl = DeviceInfoCtrl.getInstance();
		 String deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
		 mDevice = DeviceManager.getInstance().getDeviceInfoExById(deviceId);
		 // With no matching device the activity finishes, and later setup steps skip their work
		 // because they check mDevice for null.
		 if (mDevice == null) {
		     showToast(R.string.device_have_not_added);
		     finish();
		 }
	}
	
	private void initTitleBar(){
		mTitleBar.setTitle(R.string.set_defence_plan);
		mTitleBar.addBackButton(new View.OnClickListener() {

            public void onClick(View v) {
                onBackPressed();
            }
        });
	}
	
	private void initViews(){
		setupSafeModePlan();
		if (mDevice != null) {
            mPlans = mDevice.getSafeModePlans();
            // A device with no cached list gets an empty one attached, so later refreshes and
            // edits fill the list the device object holds.
            if (mPlans == null) {
            	mPlans = new ArrayList<DeviceSafeModePlan>();
            	mDevice.setSafeModePlans(mPlans);
            }
            
            mPlansListView
                    .setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {

                        public LoadingLayout create(Context context, boolean headerOrFooter,
                                PullToRefreshBase.Orientation orientation) {
                            // Only a header layout is created, since refresh is allowed from the
                            // top only.
                            if (headerOrFooter) {
                                return new PullToRefreshHeader(context,
                                        PullToRefreshHeader.Style.NO_TIME);
                            } else {
                                return null;
                            }
                        }
                    });
            mPlansListView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
            mPlansListView.mOnRefreshListener = new IPullToRefresh.OnRefreshListener<ListView>() {

                public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean isHeader) {
                    new GetSafeModePlanTask().execute();
                }
            };

            mAdapter = new PlansListAdapter(this, mPlans);
            // Sorting before attaching the adapter makes the first drawn rows already
            // time-ordered.
            mAdapter.sort();
            mPlansListView.setAdapter(mAdapter);
            
            mAddLayout.setOnClickListener(this);
            // Starting the refresh programmatically runs the listener above, so the plans are
            // fetched from the device as soon as the page opens.
            mPlansListView.setRefreshing();
        }
	}
	
	public void onClick(final View v){
		final int id = v.getId();
        switch (id) {
            case R.id.add: {
                // A new plan defaults to the current time, every day of the week, the AT_HOME
                // mode, and an index one above the highest in use, e.g. existing indices 0, 1 and
                // 3 give 4, and an empty list gives 0.
                DeviceSafeModePlan plan = new DeviceSafeModePlan(
                        DateFormat.format("kk:mm", Calendar.getInstance()).toString(),
                        "1,2,3,4,5,6,7", "AT_HOME",
                        getMaxPlanIndex() + 1);
                Intent intent = new Intent(this, DeviceSafeModePlanSetActivity.class);
                intent.putExtra("com.mculaviewone.EXTRA_DEVICE_SAFEMODE_PLAN", plan);
                intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
                startActivityForResult(intent, 0);
                }
                break;
            case R.id.defence_plan_button:
                HikStat.onEvent(HikAction.ACTION_A1_defence_open);
                // The first argument flips the current switch state (enabled 1 sends 0, otherwise
                // 1); the second is the type that onPostExecute checks before updating the local
                // state.
                new SwitchStatusTask().execute((mDevice.getDefencePlanEnable() == 1) ? 0 : 1, 6);
                break;
            default:
                // Any other view is a plan row; its sorted position is sent so the editor and
                // onActivityResult can refer to the same entry.
                int position = (Integer) v.getTag(R.id.tag_key_position);
                Intent intent = new Intent(this, DeviceSafeModePlanSetActivity.class);
                intent.putExtra("com.mculaviewone.EXTRA_INDEX", position);
                intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
                startActivityForResult(intent, 0);
                break;
        }
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            DeviceSafeModePlan plan = data
                    .getParcelableExtra("com.mculaviewone.EXTRA_DEVICE_SAFEMODE_PLAN");
            
            // An index extra means an existing plan was edited in place; its absence means a new
            // plan was added, which can turn the list from empty to non-empty, so visibility is
            // updated.
            if (data.hasExtra("com.mculaviewone.EXTRA_INDEX"))
            {
                int index = data.getIntExtra("com.mculaviewone.EXTRA_INDEX", 0);
                mPlans.set(index, plan);
            } else {
                mPlans.add(plan);
                setupPlans();
            }
            // Sorting again keeps the list in time order after the new or changed time.
            mAdapter.sort();
        }
    }
	
	private void setupSafeModePlan() {
        if (mDevice != null) {
            // The button background mirrors the device's defence-plan flag, with value 1 shown as
            // on.
            if (mDevice.getDefencePlanEnable() == 1) {
                mDefencePlanButton.setBackgroundResource(R.drawable.autologin_on);
            } else {
                mDefencePlanButton.setBackgroundResource(R.drawable.autologin_off);
            }
            mDefencePlanButton.setOnClickListener(this);
        }
    }

    /**
     * Returns the highest plan index in the list, or -1 when there is no list or it is empty, so
     * the next index starts at 0.
     */
    private int getMaxPlanIndex() {
        if (mPlans == null) {
            return -1;
        }
        int max = -1;
        for (DeviceSafeModePlan plan : mPlans) {
            max = Math.max(max, plan.getIndex());
        }
        return max;
    }

    /**
     * Switches between the list and the empty-state view according to whether any plan exists.
     */
    private void setupPlans() {
        if (mPlans.size() == 0) {
            mPlansListView.setVisibility(View.GONE);
            mNoPlanView.setVisibility(View.VISIBLE);
        } else {
            mPlansListView.setVisibility(View.VISIBLE);
            mNoPlanView.setVisibility(View.GONE);
        }
    }

    private List<DeviceSafeModePlan> getDefaultPlans() {
        List<DeviceSafeModePlan> plans = new ArrayList<DeviceSafeModePlan>();
        plans.add(new DeviceSafeModePlan("08:00", "1,2,3,4,5",
                "OUT_DOOR", 0));
        plans.add(new DeviceSafeModePlan("18:00", "1,2,3,4,5",
                "AT_HOME", 1));
        plans.add(new DeviceSafeModePlan("09:00", "6,7",
                "AT_HOME", 2));
        plans.add(new DeviceSafeModePlan("23:00", "1,2,3,4,5,6,7",
                "AT_SLEEP", 3));
        return plans;
    }
	
	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo){
		menu.add(0, MENU_DEL_ID, 0, getString(R.string.delete));
        // The position is saved here because onContextItemSelected receives only the menu item,
        // not the row view.
        mMenuPosition = (Integer) v.getTag(R.id.tag_key_position);
	}
	
	@Override
	public boolean onContextItemSelected(final MenuItem item){
		// A stale position (for example after a refresh shrank the list) is ignored rather than
		// used to remove an entry.
		if (mMenuPosition < 0 || mMenuPosition >= mPlans.size()) {
			return true;
		}
		switch (item.getItemId()) {
			case MENU_DEL_ID:
				new AlertDialog.Builder(this).setMessage(R.string.delete_confirm)
                .setPositiveButton(R.string.cancel, null)
                .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener(){

					@SuppressWarnings("unchecked")
					public void onClick(DialogInterface dialog, int which) {
						// The deletion is applied to a copy first, so mPlans stays unchanged if
						// the device call fails.
						final List<DeviceSafeModePlan> safeModePlans = new ArrayList<DeviceSafeModePlan>(mPlans);
                        safeModePlans.remove(mMenuPosition);
                        new SetSafeModePlanTask(DeviceSafeModePlanActivity.this, mDevice
                                .getDeviceID(), 3) {
                            
                            @Override
                            protected void onPostExecute(Boolean result) {
                                super.onPostExecute(result);
                                if (result) {
                                    // Only after the device accepts the shortened list is it
                                    // copied into mPlans, keeping the local list and the device in
                                    // step.
                                    mPlans.clear();
                                    mPlans.addAll(safeModePlans);
                                    setupPlans();
                                    mAdapter.sort();
                                }
                            }
                        }.execute(safeModePlans);
					}
            		
            	}).show();
				break;
			default:
				break;
		}
		return super.onContextItemSelected(item);
	}
	
	/**
	 * Fetches the device's plans off the main thread and replaces the shown list when the fetch
	 * succeeds.
	 */
	class GetSafeModePlanTask extends HikAsyncTask<Void, Void, List<DeviceSafeModePlan>> {
        
        private int mErrorCode = 0;
        
        @Override
        protected List<DeviceSafeModePlan> doInBackground(Void... params) {
            try {
                return mDeviceInfoCtrl.getDeviceSafeModePlans(mDevice.getDeviceID());
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                // the device has no plans yet
                if (mErrorCode == 99998) {
                    return new ArrayList<DeviceSafeModePlan>();
                }
                // Any other failure returns null, which leaves the currently shown plans untouched
                // in onPostExecute.
                return null;
            }
        }
        
        @Override
        protected void onPostExecute(List<DeviceSafeModePlan> result) {
            super.onPostExecute(result);
            // The refresh indicator is stopped on every outcome, including failures.
            mPlansListView.onRefreshComplete();
            if (result != null) {
                mPlans.clear();
                mPlans.addAll(result);
                setupPlans();
                mAdapter.sort();
            }
            
            // The "no plans yet" code has already produced an empty list, so it is not reported as
            // an error.
            if (mErrorCode != 0
                    && mErrorCode != 99998) {
                if (mErrorCode == 99991) {
                    showToast(R.string.load_fail_networkexception);
                } else if (mErrorCode == 99997) {
                    ActivityUtils.handleSessionException(DeviceSafeModePlanActivity.this);
                } else if (mErrorCode == 106002) {
                    ActivityUtils.handleHardwareError(DeviceSafeModePlanActivity.this, null);
                } else {
                    // Other codes show a message looked up from the error code, or the generic
                    // load-failure text when the lookup returns 0.
                    int resID = Utils.getErrorTip(mErrorCode);
                    showToast((resID != 0) ? resID : R.string.load_fail);
                }
            }
        }
    }

    /**
     * Sets the device's defence switch in the background behind a non-cancelable wait dialog;
     * params are the enable value and the type.
     */
    public class SwitchStatusTask extends HikAsyncTask<Integer, Void, Boolean> {
        private int mErrorCode = 0;
        private Dialog mWaitDialog;
        private int mEnable;
        private int mType;
        
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(DeviceSafeModePlanActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

       
        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                // Both parameters are stored so onPostExecute can pick the right messages and
                // decide whether to update local state.
                mEnable = params[0];
                mType = params[1];
				mDeviceInfoCtrl.setDefenceEnable(mDevice.getDeviceID(), params[0], params[1]);
                return true;
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
            }
            return false;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            
            if (result) {
				if (mEnable == 1) {
					showToast(R.string.alarm_setted_success);
				} else {
					showToast(R.string.alarm_setted_close_success);
				}

				// Only type 6, the schedule switch sent by the button, updates the device's cached
				// flag and redraws the button.
				if (mType == 6) {
					mDevice.setDefencePlanEnable(mEnable);
					setupSafeModePlan();
				}
            } else {
                
                if (mErrorCode == 99991) {
					if (mEnable == 1) {
						showToast(R.string.enable_fause_network);
					} else {
						showToast(R.string.disable_fause_network);
					}
                } else if (mErrorCode == 99997) {
                    ActivityUtils.handleSessionException(DeviceSafeModePlanActivity.this);
                } else if (mErrorCode == 106002) {
                    ActivityUtils.handleHardwareError(DeviceSafeModePlanActivity.this, null);
                    // After the hardware-error handler no further message is shown.
                    return;
                } else {
                    // Other failures use the message looked up for the code, falling back to an
                    // enable- or disable-specific exception text when none exists.
                    int code = Utils.getErrorTip(mErrorCode);
					if (mEnable == 1) {
						showToast((code != 0) ? code : R.string.enable_fause_exception);
					} else {
						showToast((code != 0) ? code : R.string.disable_fause_exception);
					}
                }
            }
        }
    }
    
    /**
     * Turns a comma-separated list of day numbers into a label: the full week, Monday to Friday
     * and Saturday plus Sunday get their group names, and any other set lists day names joined by
     * the separator, e.g. "1,3" gives Monday, separator, Wednesday. Returns null for null input.
     */
    public String getDisplayDate(final String weeks) {
        String s = null;
        if (weeks == null){
			return null;
		}
        if(weeks.equalsIgnoreCase("1,2,3,4,5,6,7")) {
            s = getString(R.string.everyday);
        } else if(weeks.equalsIgnoreCase("1,2,3,4,5")) {
            s = getString(R.string.workday);
        } else if(weeks.equalsIgnoreCase("6,7")) {
            s = getString(R.string.weekend);
        } else {
            StringBuffer sb = new StringBuffer();
            String[] w = weeks.split(",");
            if(w.length > 0) {
                String separator = getString(R.string.day_separator);
                int day = 1;
                for(int i=0; i<w.length; i++) {
                	try {
                		// An entry that is not a number counts as 0 and is skipped, so "x,3" shows
                		// only Wednesday.
                		day = Integer.parseInt(w[i]);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						day = 0;
					}
                    if(day > 0) {
                        if(sb.length() > 0) {
                            sb.append(separator);
                        }
                        sb.append(getDateName(day));
                    }
                }
            }
            s = sb.toString();
        }
        return s;
    }
    
    /**
     * Maps 1 to Monday through 7 to Sunday; any other number yields an empty string.
     */
    private String getDateName(final int i) {
        switch (i) {
            case 1:
                return getString(R.string.monday);
            case 2:
                return getString(R.string.tuesday);
            case 3:
                return getString(R.string.wednesday);
            case 4:
                return getString(R.string.thursday);
            case 5:
                return getString(R.string.friday);
            case 6:
                return getString(R.string.saturday);
            case 7:
                return getString(R.string.sunday);
            default:
                break;
        }
        return "";
    }
}
