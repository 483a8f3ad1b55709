/*
 * Shows and edits one device's scheduled safe-mode plans. The device is looked up from the
 * fragment arguments, and its plan list is shown in a list sorted by time and reloaded from the
 * server on open and on retry. GetSafeModePlanTask moves mStatus through loading, success or
 * failure, and updateUI maps that status plus the device's defence-plan flag to which panels are
 * visible. Adding or tapping a plan opens DeviceSafeModePlanSetActivity, whose result is merged in
 * onActivityResult. Deleting goes through a confirm dialog and a task that sends the remaining
 * plans, and the defence-plan button toggles the flag through SwitchDeviceStatusTask.
 */
package com.oblatix.devicemgt.safemode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceSafeModePlan;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.devicemgt.task.SwitchDeviceStatusTask;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootFragment;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.common.ExceptionView;
import com.videogo.widget.loading.LoadingTextView;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.LoadingLayout;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public class DeviceSafeModePlanFragment extends RootFragment implements View.OnClickListener {

	/**
	 * Item id of the delete entry added in onCreateContextMenu and matched in
	 * onContextItemSelected.
	 */
	public static final int MENU_DEL_ID = 2;
	/**
	 * Load states kept in mStatus; updateUI reads them only while the defence plan is enabled.
	 */
	private static final int STATUS_LOADING = 1;
	private static final int STATUS_LOAD_FAIL = 2;
	private static final int STATUS_LOAD_SUCCESS = 3;
	private int mStatus = STATUS_LOADING;

	private PullToRefreshListView mPlansListView;
	private ViewGroup mAddLayout; // add btn
	private View mNoPlanView; // no plan
	private Button mDefencePlanButton;
	private ExceptionView mRetryView; // fail
	private LoadingTextView mLoadingView; // loading

	private DeviceInfoEx mDevice;

	/**
	 * Same list object as the device's plans and the adapter's backing list, so it is changed in
	 * place, never reassigned.
	 */
	private ArrayList<DeviceSafeModePlan> mPlans;
	private PlansListAdapter mAdapter;

	private DeviceInfoCtrl mDeviceInfoCtrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.device_safemode_plan_page,
				container, false);
		// Order matters: views must exist before initViews uses them, and initViews needs the
		// device found by initData.
		findViews(view);
		initData();
		initViews();
		return view;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, DeviceSafeModePlanFragment.MENU_DEL_ID, 0,
				getStringEx(R.string.delete));
		// Position comes from the row tag set in getView; the delete dialog reads it later.
		mMenuPosition = (Integer) v.getTag(R.id.tag_key_position);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Drops a stale position, e.g. when a reload shrank the list after the menu opened.
		if (mMenuPosition < 0 || mMenuPosition >= mPlans.size()) {
			return true;
		}
		switch (item.getItemId()) {
		case MENU_DEL_ID:
			new AlertDialog.Builder(this.getActivity()).setMessage(R.string.delete_confirm)
					.setPositiveButton(R.string.cancel, null)
					.setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
								@Override
                public void onClick(DialogInterface dialog, int which) {
									// Works on a copy so mPlans stays unchanged until the server
									// accepts; deleting position 1 of four plans sends plans 0, 2
									// and 3.
									List<DeviceSafeModePlan> plans = new ArrayList<DeviceSafeModePlan>(
											mPlans);
									final DeviceSafeModePlan removedPlan = plans.remove(mMenuPosition);
									// 3: delete action
									new SetSafeModePlanTask(getActivity(),
											mDevice.getDeviceID(),
											3) {

										@Override
                                        protected void onPostExecute(
                                                Boolean result) {
											// The local list changes only on success; a failed
											// delete leaves the rows as they were.
											super.onPostExecute(result);
											if (result) {
												// This removes the same plan object that was left
												// out of the copy sent to the server.
												mPlans.remove(removedPlan);
												updateUI();
												// ArrayAdapter.sort also notifies the adapter, which
												// redraws the rows.
												mAdapter.sort();
											}
										}
									}.execute(plans);
								}
							}).show();
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	private void findViews(View view) {
		mPlansListView = (PullToRefreshListView) view.findViewById(R.id.plans_list);
		mAddLayout = (ViewGroup) view.findViewById(R.id.add);
		mNoPlanView = view.findViewById(R.id.no_plan_view);
		mDefencePlanButton = (Button) view.findViewById(R.id.defence_plan_button);
		mDefencePlanButton.setOnClickListener(this);
		mRetryView = (ExceptionView) view.findViewById(R.id.retry_view);
		mRetryView.setOnRetryClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				// Starts a fresh load, which moves the view back to the loading state.
				new GetSafeModePlanTask().execute();
			}
		});
		mRetryView.hintTextView.setText(R.string.loading_fail_hint);
		mLoadingView = (LoadingTextView) view.findViewById(R.id.loading);
		mLoadingView.setLoadingText(R.string.xlistview_header_hint_loading);

	}

	private void initData() {
		mDeviceInfoCtrl = DeviceInfoCtrl.getInstance();
		// Needs fragment arguments carrying the device ID.
		String devID = getArguments().getString("com.mculaviewone.EXTRA_DEVICE_ID");
		mDevice = DeviceManager.getInstance().getDeviceInfoExById(devID);
		if (mDevice == null) {
			// finish does not stop this method's caller, so initViews checks mDevice again.
			getActivity().finish();
		}
	}

	private void initViews() {
		if (null != mDevice) {
			mPlans = mDevice.getSafeModePlans();
			// Stores a new empty list on the device so the device and this fragment share it.
			if (mPlans == null) {
				mPlans = new ArrayList<DeviceSafeModePlan>();
				mDevice.setSafeModePlans(mPlans);
			}

			mPlansListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
				@Override
				public LoadingLayout create(Context context,
						boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
					if (headerOrFooter) {
						return new PullToRefreshHeader(context,
								PullToRefreshHeader.Style.NO_TIME);
					}
					return null;
				}
			});
			// Pulling is disabled; only GetSafeModePlanTask reloads the list.
			mPlansListView.setMode(IPullToRefresh.Mode.DISABLED);
			mAdapter = new PlansListAdapter(getActivity(), mPlans);
			// Sorts the cached plans so they show in time order before the server answers.
			mAdapter.sort();
			mPlansListView.setAdapter(mAdapter);
			mAddLayout.setOnClickListener(this);
			new GetSafeModePlanTask().execute();
		}
	}

	@Override
	public void onClick(View v) {
		Activity activity = getActivity();
		switch (v.getId()) {
		case R.id.add:
			// A new plan defaults to the current time, all seven weekdays, AT_HOME, and an index
			// one above the largest; indices 0, 1, 3 give 4, and no plans give 0.
			DeviceSafeModePlan plan = new DeviceSafeModePlan(android.text.format.DateFormat
					.format("kk:mm", Calendar.getInstance()).toString(), "1,2,3,4,5,6,7",
					"AT_HOME", getMaxPlanIndex() + 1);

			// No EXTRA_INDEX is sent, so onActivityResult appends the returned plan.
			Intent intent = new Intent(activity, DeviceSafeModePlanSetActivity.class);
			intent.putExtra("com.mculaviewone.EXTRA_DEVICE_SAFEMODE_PLAN", plan);
			intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
			startActivityForResult(intent, 0);
			break;
		case R.id.defence_plan_button:
			getActivity();
			HikStat.onEvent(HikAction.ACTION_A1_defence_open);
			// 6: defence plan switch
			new SwitchDeviceStatusTask(activity, mDevice, mOnSwitchDeviceStatusListener).execute(
					mDevice.getDefencePlanEnable() == 1 ? 0 : 1,
					6);
			break;
		default:
			// plan list item
			int position = (Integer) v.getTag(R.id.tag_key_position);
			Intent intentPlanSet = new Intent(activity, DeviceSafeModePlanSetActivity.class);
			intentPlanSet.putExtra("com.mculaviewone.EXTRA_INDEX", position);
			intentPlanSet.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
			startActivityForResult(intentPlanSet, 0);
			break;
		}

	}

	private SwitchDeviceStatusTask.OnSwitchDeviceStatusListener mOnSwitchDeviceStatusListener = new SwitchDeviceStatusTask.OnSwitchDeviceStatusListener() {
																				@Override
																				public void onSwitchResult(
																						int type,
																						int resultCode,
																						int errorCode) {
																					// Failed switches change nothing here; only a
																					// successful type 6 switch redraws the button and
																					// panels.
																					if (errorCode != 0) {
																						return;
																					}

																					if (type == 6) {
																						updateUI();
																					}
																				}
																			};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the returned intent must carry the plan.
		if (resultCode == Activity.RESULT_OK) {
			DeviceSafeModePlan plan = data
					.getParcelableExtra("com.mculaviewone.EXTRA_DEVICE_SAFEMODE_PLAN");
			// With EXTRA_INDEX the edited plan replaces that slot; without it the plan is
			// appended.
			if (data.hasExtra("com.mculaviewone.EXTRA_INDEX")) {
				int index = data.getIntExtra("com.mculaviewone.EXTRA_INDEX", 0);
				mPlans.set(index, plan);
			} else {
				mPlans.add(plan);
				// Only appending can turn an empty list into a non-empty one, so only this path
				// redraws the empty view.
				updateUI();
			}
			mAdapter.sort();
		}
	}

	/**
	 * Builds every panel's visibility from the defence flag and mStatus; with the flag off, only
	 * the button shows, set to its off image.
	 */
	private void updateUI() {
		if (null != mDevice) {
			if (mDevice.getDefencePlanEnable() == 1) {
				mDefencePlanButton.setBackgroundResource(R.drawable.autologin_on);
				switch (mStatus) {
				case STATUS_LOAD_SUCCESS:
					mAddLayout.setVisibility(View.VISIBLE);
					mRetryView.setVisibility(View.GONE);
					mLoadingView.setVisibility(View.GONE);
					// After a successful load an empty list shows the no-plan view instead of the
					// list.
					if (mPlans.size() == 0) {
						mPlansListView.setVisibility(View.GONE);
						mNoPlanView.setVisibility(View.VISIBLE);
					} else {
						mPlansListView.setVisibility(View.VISIBLE);
						mNoPlanView.setVisibility(View.GONE);
					}

					break;
				case STATUS_LOAD_FAIL:
					mAddLayout.setVisibility(View.GONE);
					mRetryView.setVisibility(View.VISIBLE);
					mLoadingView.setVisibility(View.GONE);
					mPlansListView.setVisibility(View.GONE);
					mNoPlanView.setVisibility(View.GONE);
					break;
				case STATUS_LOADING:
					mAddLayout.setVisibility(View.GONE);
					mRetryView.setVisibility(View.GONE);
					mLoadingView.setVisibility(View.VISIBLE);
					mPlansListView.setVisibility(View.GONE);
					mNoPlanView.setVisibility(View.GONE);
					break;
				}
			} else {
				mDefencePlanButton.setBackgroundResource(R.drawable.autologin_off);
				mAddLayout.setVisibility(View.GONE);
				mRetryView.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.GONE);
				mPlansListView.setVisibility(View.GONE);
				mNoPlanView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Loads plans off the main thread; null means failure and an empty list means success with no
	 * plans.
	 */
	class GetSafeModePlanTask extends HikAsyncTask<Void, Void, List<DeviceSafeModePlan>> {
		private int mErrorCode = 0;
		private String mResultDes;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mStatus = STATUS_LOADING;
			updateUI();
		}

		@Override
		protected List<DeviceSafeModePlan> doInBackground(Void... params) {
			// No network is marked with 99991 and skips the request.
			if (!ConnectionDetector.isNetworkConnected(getActivity())) {
				// no network
				mErrorCode = 99991;
				return null;
			}
			try {
				return mDeviceInfoCtrl.getSafeModePlans(mDevice.getDeviceID());
			} catch (VideoGoNetSDKException e) {
				mErrorCode = e.getErrorCode();
				// Any other SDK error keeps its code and falls through to return null.
				mResultDes = e.getResultDes();
				// 99998: no plan on the device, treated as an empty list
				if (mErrorCode == 99998) {
					return new ArrayList<DeviceSafeModePlan>();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<DeviceSafeModePlan> result) {
			super.onPostExecute(result);
			if (null != result) {
				mStatus = STATUS_LOAD_SUCCESS;
				// Clearing and refilling keeps the shared list object that the device and adapter
				// hold.
				mPlans.clear();
				mPlans.addAll(result);
				updateUI();
				mAdapter.sort();
			} else {
				mStatus = STATUS_LOAD_FAIL;
				updateUI();
			}

			// Success and the no-plan code need no message.
			if (mErrorCode == 0 || mErrorCode == 99998) {
				return;
			}

			// Each known error code goes to its own handler; other codes show a generic error
			// toast with the code.
			if (mErrorCode == 99991) {
				Utils.showToast(getActivity(),
						R.string.load_fail_networkexception);

			} else if (mErrorCode == 99997) {
				ActivityUtils.handleSessionException(getActivity());

			} else if (mErrorCode == 106002) {
				ActivityUtils.handleHardwareError(getActivity(), null);
			} else {
				Utils.showErrorToast(getActivity(), mErrorCode,
						R.string.load_fail);
			}
		}
	}

	/**
	 * Binds plans to rows and reports the count, which also drives the add button.
	 */
	class PlansListAdapter extends ArrayAdapter<DeviceSafeModePlan> {
		class ViewHolder {
			TextView time;
			TextView safemode;
			TextView weekday;
		}

		public PlansListAdapter(Context context, List<DeviceSafeModePlan> objects) {
			super(context, 0, objects);
		}

		@Override
		public int getCount() {
			int count = super.getCount();
			// getCount runs on each list layout, so the add button turns off once 64 plans exist
			// and back on below that.
			mAddLayout.setEnabled(count < 64);
			return count;
		}

		@Override
		public long getItemId(int position) {
			// Row id is the plan's own index field, not its position.
			return getItem(position).getIndex();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.device_safemode_plan_item, parent, false);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.safemode = (TextView) convertView.findViewById(R.id.safemode);
				holder.weekday = (TextView) convertView.findViewById(R.id.weekday);
				convertView.setOnCreateContextMenuListener(DeviceSafeModePlanFragment.this);
				convertView.setOnClickListener(DeviceSafeModePlanFragment.this);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows are recycled, so the position tag is reset on every bind for the click and
			// context menu handlers.
			convertView.setTag(R.id.tag_key_position, position);

			// Reads mPlans, the same list the adapter holds, so position matches getItem.
			DeviceSafeModePlan plan = mPlans.get(position);
			holder.time.setText(plan.getTime());
			holder.safemode.setText(getDisplayMode(plan.getMode()));
			holder.weekday.setText(getDisplayDate(plan.getWeekdays()));
			return convertView;
		}

		public void sort() {
			// Sorts the backing list in place with the time comparator and notifies the list.
			super.sort(mComparator);
		}

		private Comparator<DeviceSafeModePlan> mComparator = new Comparator<DeviceSafeModePlan>() {
			@Override
			public int compare(DeviceSafeModePlan lhs, DeviceSafeModePlan rhs) {
				// Compares times as strings, which matches clock order for zero-padded HH:mm
				// values: "08:00" < "18:00" < "23:00".
				return lhs.getTime().compareTo(rhs.getTime());
			}
		};
	}

	private int mMenuPosition;

	/**
	 * Gives -1 for a null or empty list, so the first new plan gets index 0.
	 */
	private int getMaxPlanIndex() {
		if (mPlans == null) {
			return -1;
		}

		int index = -1;
		for (DeviceSafeModePlan plan : mPlans) {
			index = Math.max(index, plan.getIndex());
		}
		return index;
	}

	/**
	 * Builds four preset plans with indices 0 to 3, two for weekdays, one for the weekend and one
	 * for every day.
	 */
	private List<DeviceSafeModePlan> getDefaultPlans() {
		List<DeviceSafeModePlan> plans = new ArrayList<DeviceSafeModePlan>();
		plans.add(new DeviceSafeModePlan("08:00", "1,2,3,4,5", "OUT_DOOR", 0));
		plans.add(new DeviceSafeModePlan("18:00", "1,2,3,4,5", "AT_HOME", 1));
		plans.add(new DeviceSafeModePlan("09:00", "6,7", "AT_HOME", 2));
		plans.add(new DeviceSafeModePlan("23:00", "1,2,3,4,5,6,7", "AT_SLEEP", 3));
		return plans;
	}

	/**
	 * Maps the three known mode strings to a label plus the on text; any other mode gives null.
	 */
	private String getDisplayMode(String mode) {
		if ("AT_HOME".equals(mode)) {
        return getStringEx(R.string.defend_mode_inhome)
          + getStringEx(R.string.on);
		} else if ("OUT_DOOR".equals(mode)) {
			return getStringEx(R.string.defend_mode_outhome)
					+ getStringEx(R.string.on);
		} else if ("AT_SLEEP".equals(mode)) {
			return getStringEx(R.string.defence_mode_sleep)
					+ getStringEx(R.string.on);
		}
		return null;
	}

	public String getDisplayDate(String dateStr) {

		if (dateStr == null) {
			return null;
		}

		// Exact matches for every day, weekdays and weekend get one word; other lists are spelled
		// out day by day.
		if (dateStr.equalsIgnoreCase("1,2,3,4,5,6,7")) {
			return getStringEx(R.string.everyday);
		} else if (dateStr.equalsIgnoreCase("1,2,3,4,5")) {
			return getStringEx(R.string.workday);
		} else if (dateStr.equalsIgnoreCase("6,7")) {
			return getStringEx(R.string.weekend);
		} else {
			StringBuffer stringBuffer = new StringBuffer();
			// E.g. "1,3,6" becomes Monday, Wednesday and Saturday joined by the day separator.
			String[] dateOrders = dateStr.split(",");
			if (dateOrders.length > 0) {
				String strSeparator = getStringEx(R.string.day_separator);
				for (int i = 0; i < dateOrders.length; i++) {
					// An entry that fails to parse keeps the value 0 and, like any value of zero
					// or below, is skipped.
					int order = 0;
					try {
						order = Integer.parseInt(dateOrders[i]);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					if (order > 0) {
						// The separator goes only between names, never before the first.
						if (stringBuffer.length() > 0) {
							stringBuffer.append(strSeparator);
						}
						stringBuffer.append(getDateName(order));
					}
				}
			}
			return stringBuffer.toString();
		}
	}

	/**
	 * Maps 1 to 7 onto Monday to Sunday; any other value gives an empty string.
	 */
	private String getDateName(int order) {
		switch (order) {
		case 1:
			return getStringEx(R.string.monday);
		case 2:
			return getStringEx(R.string.tuesday);
		case 3:
			return getStringEx(R.string.wednesday);
		case 4:
			return getStringEx(R.string.thursday);
		case 5:
			return getStringEx(R.string.friday);
		case 6:
			return getStringEx(R.string.saturday);
		case 7:
			return getStringEx(R.string.sunday);
		default:
			return "";
		}
	}

}
