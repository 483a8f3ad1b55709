/*
 * Shows, for one defence mode, an expandable list of detectors and lets the user switch a detector
 * in or out of that mode. newInstance packs the mode, the device ID, an optional detector
 * belonging to the device itself and the detector list into the arguments. onCreateView reads them
 * back, looks the device up in DeviceManager and builds the adapter. Each row shows either a
 * switch or a read-only status text, chosen from a per-type bit mask that the device reports. A
 * switch tap runs ConfigDetectorModeTask, which calls the SDK off the UI thread and then updates
 * the detector's flag and redraws the list, or reports the error.
 */
package com.oblatix.devicemgt.safemode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.PeripheralInfo;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootFragment;
import com.videogo.util.Utils;
import com.videogo.widget.WaitDialog;

import java.util.ArrayList;
import java.util.List;

public class DeviceDefenceModeListFragment extends RootFragment {

	private ExpandableListView mListView;
	/**
	 * Mode number 1, 2 or 3, read by both the row binding and the click handler; 1 reads the
	 * at-home flag, 2 the outdoor flag and 3 the sleep flag.
	 */
	private int mDefenceMode;
	private DeviceInfoEx mDevice;
	/**
	 * May be null; whether it is set decides between a one-group and a two-group list.
	 */
	private PeripheralInfo mDeviceDetector;
	/**
	 * getChildrenCount and getChild index into this list without a null check, so the arguments
	 * must carry it whenever the adapter is set.
	 */
	private List<PeripheralInfo> mDetectors;

	private DeviceDefenceModeExpandableListAdapter mAdapter;

	/**
	 * Only the device ID is stored, not the device. initData resolves it again through
	 * DeviceManager, so if the device is unknown there, mDevice stays null and no adapter is set.
	 */
	public static DeviceDefenceModeListFragment newInstance(int defenceMode, DeviceInfoEx device, PeripheralInfo detector, ArrayList<PeripheralInfo> detectorList) {
		final DeviceDefenceModeListFragment f = new DeviceDefenceModeListFragment();
		Bundle args = new Bundle();
		args.putInt("com.mculaviewone.EXTRA_FLAG", defenceMode);
		args.putString("com.mculaviewone.EXTRA_DEVICE_ID", device.getDeviceID());
		args.putParcelable("com.mculaviewone.EXTRA_DETECTOR_INFO", detector);
		args.putParcelableArrayList("com.mculaviewone.EXTRA_DETECTOR_LIST", detectorList);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstancesState) {
		View view = inflater.inflate(R.layout.group_defence_mode_list_fragment, container, false);
		// findViews must run before initViews, which uses mListView, and initData must run before
		// it too, because the adapter reads the fields it fills.
		findViews(view);
		initData();
		initViews();
		return view;
	}

	private void findViews(View view) {
        mListView = (ExpandableListView) view.findViewById(R.id.listview);
        mListView.setHorizontalScrollBarEnabled(false);
	}

	private void initData() {
		mDefenceMode = getArguments().getInt("com.mculaviewone.EXTRA_FLAG");
		mDevice = DeviceManager.getInstance().getDeviceInfoExById(getArguments().getString("com.mculaviewone.EXTRA_DEVICE_ID"));
		mDeviceDetector = (PeripheralInfo) getArguments().getParcelable("com.mculaviewone.EXTRA_DETECTOR_INFO");
		mDetectors = getArguments().getParcelableArrayList("com.mculaviewone.EXTRA_DETECTOR_LIST");
	}

	private void initViews() {
		if (mDevice != null) {
			mAdapter = new DeviceDefenceModeExpandableListAdapter(getActivity());
			mListView.setAdapter(mAdapter);
			// Groups start expanded, so every row is visible without a tap.
			for (int i = 0; i < mAdapter.getGroupCount(); i++) {
				mListView.expandGroup(i);
			}
			// With a single group, returning true consumes the group click, so the list can never
			// collapse; with two groups, clicks toggle normally.
			if (mAdapter.getGroupCount() == 1) {
				mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
						return true;
					}
				});
			}
		}
	}

    /**
     * With mDeviceDetector set, group 0 holds that single detector and group 1 holds mDetectors;
     * otherwise the only group holds mDetectors. The adapter is also the one click listener for
     * every row's switch, which finds its detector and state through view tags.
     */
    class DeviceDefenceModeExpandableListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

        private Context mContext;
        private LayoutInflater mInflater;

        public DeviceDefenceModeExpandableListAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getGroupCount() {
            if (mDeviceDetector == null) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Example: with a device detector and 3 detectors in the list, group 0 has 1 child and
            // group 1 has 3; without one, group 0 has 3.
            if (getGroupCount() == 1) {
                return mDetectors.size();
            } else {
                if (groupPosition == 0) {
                    return 1;
                } else {
                    return mDetectors.size();
                }
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public PeripheralInfo getChild(int groupPosition, int childPosition) {
            if (getGroupCount() == 1) {
                return mDetectors.get(childPosition);
            } else {
                if (groupPosition == 0) {
                    return mDeviceDetector;
                } else {
                    return mDetectors.get(childPosition);
                }
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids repeat across groups, which hasStableIds returning false allows.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = mInflater.inflate(R.layout.defence_mode_title, parent, false);
                holder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
                holder.titleIv = (ImageView) convertView.findViewById(R.id.titleIv);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // In the one-group case the expand arrow is hidden because group clicks are consumed;
            // otherwise the arrow follows isExpanded.
            if (getGroupCount() == 1) {
                holder.titleIv.setVisibility(View.GONE);
                holder.titleTv.setText(R.string.detector);
            } else {
                holder.titleIv.setImageResource(isExpanded ? R.drawable.retract_ico : R.drawable.open_ico);
                holder.titleTv.setText(groupPosition == 0 ? R.string.camera : R.string.detector);
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = mInflater.inflate(R.layout.defence_mode_as_item, parent, false);
                holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
                holder.onoffBtn = (Button) convertView.findViewById(R.id.onoffBtn);
                holder.modeTv = (TextView) convertView.findViewById(R.id.modeTv);
                // The listener is attached only when a row is inflated; recycled rows keep it, and
                // the per-row data travels in the tags rebound by setupDetectorInfo.
                holder.onoffBtn.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            setupDetectorInfo(holder, getChild(groupPosition, childPosition));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        /**
         * Decides two things: whether the row gets a switch (isSysAdd) and the detector's current
         * state in this mode (isEnable). A null detector returns early and leaves a recycled row
         * showing its previous content.
         */
        private void setupDetectorInfo(ChildViewHolder holder, PeripheralInfo deviceDetectorInfo) {
            boolean isSysAdd = false;
            boolean isEnable = false;
            if (deviceDetectorInfo == null) {
                return;
            }
            // The device's own detector, matched by comparing the device ID with its channel
            // serial, always gets a switch.
            boolean isDeviceSelf = mDevice.getDeviceID().equals(deviceDetectorInfo.getChannelSerial());
            if (isDeviceSelf) {
                holder.nameTv.setText(R.string.detail_defend_c1_c2_f1);
                isSysAdd = true;
            } else {
                // The location is shown when set; otherwise the channel type is used as the name.
                if (TextUtils.isEmpty(deviceDetectorInfo.getLocation())) {
                    holder.nameTv.setText(deviceDetectorInfo.getChannelType());
                } else {
                    holder.nameTv.setText(deviceDetectorInfo.getLocation());
                }
                DetectorType detectorType = deviceDetectorInfo.getEnumType();
                // The capability string is a comma-separated list of decimal masks, one per
                // detector type, in the order of the switch below. An empty string, an unlisted
                // type, a missing or non-numeric entry all leave value at 0, which hides the
                // switch in every mode.
                if (mDevice != null && !TextUtils.isEmpty(mDevice.getSupportModifyDetectorguard())) {
                    String[] levels = mDevice.getSupportModifyDetectorguard().split(",");
                    int value = 0;
                    int index = 0;
                    switch (detectorType) {
                        case FIRE:
                            index = 0;
                            break;
                        case CALLHELP:
                            index = 1;
                            break;
                        case MAGNETOMETER:
                            index = 2;
                            break;
                        case PIR:
                            index = 3;
                            break;
                        case CURTAIN:
                            index = 4;
                            break;
                        case TELECONTROL:
                            index = 5;
                            break;
                        case MOVE_MAGNETOMETER:
                            index = 6;
                            break;
                        case ALERTOR:
                            index = 7;
                            break;
                        case GAS:
                            index = 8;
                            break;
                        case WATERLOGGING:
                            index = 9;
                            break;
                        default:
                            index = -1;
                            break;
                    }
                    // Example: the string "7,0,5" and a MAGNETOMETER give index 2, so levels[2] is
                    // "5" and value is 5 (binary 101). Bit 2 and bit 0 are set, so the switch
                    // appears in modes 1 and 2. Bit 1 is clear, so mode 3 shows text.
                    if (index != -1 && index < levels.length && !TextUtils.isEmpty(levels[index]) && TextUtils.isDigitsOnly(levels[index])) {
                        value = Integer.parseInt(levels[index]);
                    }
                    // Bit flags per defence mode: bit 2 at home, bit 0 outdoor, bit 1 sleep
                    switch (mDefenceMode) {
                        case 1:
                            isSysAdd = ((value >> 2) & 1) == 1;
                            break;
                        case 2:
                            isSysAdd = ((value) & 1) == 1;
                            break;
                        case 3:
                            isSysAdd = ((value >> 1) & 1) == 1;
                            break;
                    }
                } else {
                    isSysAdd = false;
                }
            }
            // Any mode other than 1 to 3 reads as disabled.
            switch (mDefenceMode) {
                case 1:
                    isEnable = deviceDetectorInfo.isAtHomeEnable();
                    break;
                case 2:
                    isEnable = deviceDetectorInfo.isOutDoorEnable();
                    break;
                case 3:
                    isEnable = deviceDetectorInfo.isSleepEnable();
                    break;
                default:
                    isEnable = false;
                    break;
            }
            // The detector and the state it had when bound are stored on the button, so onClick
            // toggles relative to what the user saw.
            holder.onoffBtn.setTag(R.id.tag_key_device, deviceDetectorInfo);
            holder.onoffBtn.setTag(R.id.tag_key_value, isEnable);
            if (isSysAdd) {
                if (isEnable) {
                    // The device's own detector uses a different "on" drawable from ordinary
                    // detectors.
                    holder.onoffBtn.setBackgroundResource(isDeviceSelf ? R.drawable.switch_open : R.drawable.switch_on);
                } else {
                    holder.onoffBtn.setBackgroundResource(R.drawable.switch_close);
                }
                holder.onoffBtn.setVisibility(View.VISIBLE);
                holder.modeTv.setVisibility(View.GONE);
            } else {
                // Without a switch, the row shows the state as text and cannot be changed from
                // here.
                holder.onoffBtn.setVisibility(View.GONE);
                holder.modeTv.setText(isEnable ? R.string.open_defence : R.string.close_defence);
                holder.modeTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            PeripheralInfo device = (PeripheralInfo) v.getTag(R.id.tag_key_device);
            boolean isEnable = (Boolean) v.getTag(R.id.tag_key_value);
            switch (mDefenceMode) {
                case 1:
                    new ConfigDetectorModeTask(device).execute(0, isEnable ? 0 : 1 );
                    break;
                case 2:
                    new ConfigDetectorModeTask(device).execute(1, isEnable ? 0 : 1);
                    break;
                case 3:
                    new ConfigDetectorModeTask(device).execute(2, isEnable ? 0 : 1);
                    break;
            }
        }

        class GroupViewHolder {
            public TextView titleTv;
            public ImageView titleIv;
        }

        class ChildViewHolder {
            public TextView nameTv;
            public Button onoffBtn;
            public TextView modeTv;
        }
    }

    /**
     * Takes two Integer parameters in order, the SDK safe-mode value and the enable flag, both
     * kept for onPostExecute.
     */
    class ConfigDetectorModeTask extends HikAsyncTask<Integer, Void, Boolean> {

        private int mErrorCode = 0;
        private PeripheralInfo mDetector;
        /**
         * It is non-cancelable, so the UI is blocked until onPostExecute dismisses it.
         */
        private Dialog mWaitDialog;
        private int mSafeMode;
        private int mEnable;
        private String mResultDes;

        public ConfigDetectorModeTask(PeripheralInfo detector) {
            mDetector = detector;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(getActivity());
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                // Both values are stored before the SDK call, so onPostExecute can choose messages
                // and flags even after a failure.
                mSafeMode = params[0];
                mEnable = params[1];
                // The call blocks on the worker thread. A VideoGoNetSDKException turns into a
                // false result carrying its error code; other exceptions are not caught here.
                DeviceInfoCtrl.getInstance().setDetectorSafeMode(mDevice.getDeviceID(), mDetector.getChannelSerial(), params[0], params[1]);
                return true;
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                mResultDes= e.getResultDes();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            // On success, the local detector flag is set to the value sent, with no re-read from
            // the device, and notifyDataSetChanged rebinds the rows so switches and tags reflect
            // it.
            if (result) {
                if (mEnable == 1) {
                    Utils.showToast(getActivity(), R.string.alarm_setted_success);
                } else {
                    Utils.showToast(getActivity(), R.string.alarm_setted_close_success);
                }
                switch (mSafeMode) {
                    case 0:
                        mDetector.setAtHomeEnable(mEnable == 1);
                        break;
                    case 1:
                        mDetector.setOutDoorEnable(mEnable == 1);
                        break;
                    case 2:
                        mDetector.setSleepEnable(mEnable == 1);
                        break;
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // The code 99997 goes to the session handler, 106002 to the hardware-error handler
                // and 99991 to a network toast. Any other code shows an error detail, with the
                // wording chosen by whether an enable or a disable was attempted.
                switch (mErrorCode) {
                    case 99997:
                        ActivityUtils.handleSessionException(getActivity());
                        break;
                    case 99991:
                    	if (mEnable == 1) {
                            Utils.showErrorToast(getActivity(), mErrorCode, R.string.enable_fause_network);
                        } else {
                            Utils.showErrorToast(getActivity(), mErrorCode, R.string.disable_fause_network);
                        }
                        break;
                    case 106002:
                    	ActivityUtils.handleHardwareError(getActivity(), null);
                        break;
                    default:
                        if (mEnable == 1) {
                            Utils.showErrorDetail(getActivity(), mErrorCode, R.string.enable_fause_exception);
                        } else {
                            Utils.showErrorDetail(getActivity(), mErrorCode, R.string.disable_fause_exception);
                        }
                    break;
                }
            }
        }

    }

}
