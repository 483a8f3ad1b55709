/*
 * Lets the user link camera devices to one device whose ID arrives in the intent extra
 * "x3_device_serise". The screen is shown as a selected slot plus a row of other candidates.
 * initData builds the candidate list from DeviceManager and marks cameras already in the
 * "mAddedDevices" extra as linked. initView lays out the screen according to how many candidates
 * there are. Tapping a row animates it into the selected slot. The connect button runs ConnetIpc,
 * which calls VideoGoNetSDK.addIpc off the UI thread and then updates the link flags and buttons.
 * mDevices never holds mSelectedDevice; the two are swapped on each pick.
 */
package com.oblatix.devicemgt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.camera.CameraInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 添加IPC
 */
public class AddW2DActivity extends RootActivity implements OnClickListener {
	public static final String TAG = "AddIpcActivity";
	private TitleBar mTitleBar;

	private ImageView imgProbeDevice;
	private ImageView imgLink;
	private ImageView imgADeviceBg;
	private ImageView imgADevice;
	private TextView tvProbeName;
	private TextView tvDeviceName;
	private TextView tvInfo;
	private LinearLayout llyA1Devices;
	private Button btnConnect;
	private Button btnFinish;
	private TextView imgA1NotOnlineBg;

	private View selectedDeviceAnim;
	private View selectedDeviceLly;
	private View btnRetrySearch;
	private TextView tvDeviceNameAnim;
	private ImageView unSelectedDeviceAnimImg;
	private ImageView selectedDeviceAnimImg;
	private TextView tvUnSelectedNameAnim;
	private View unSelectedDeviceAnim;

	/**
	 * The device being linked to. It is looked up by mX3deviceSeries, and its name, image and ID
	 * are read without a null check.
	 */
	private DeviceInfoEx mX3Device;
	private String mX3deviceSeries;
	/**
	 * Current pick. It is kept outside mDevices, so isAllDeviceConnected ignores it.
	 */
	private DeviceInfoEx mSelectedDevice = null;
	// 可以添加的摄像头
	private List<DeviceInfoEx> mDevices;
	/**
	 * Cameras already linked. This list comes from the intent and is walked for every eligible
	 * camera, so the extra must be present whenever the series ID is non-empty and the device list
	 * is non-null.
	 */
	private List<DeviceInfoEx> mAddedDevices;
	private static final int ANIMATION_DURING_TIME = 500;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// findViews must run before the other init steps because they all write to the view fields
		// it fills.
		setContentView(R.layout.add_w2d_activity);
		findViews();
		initTitleBar();
		initData();
		initView();
	}

	private void findViews() {
		imgProbeDevice = (ImageView) findViewById(R.id.imgProbeDevice);
		imgLink = (ImageView) findViewById(R.id.imgLink);
		imgADeviceBg = (ImageView) findViewById(R.id.imgADeviceBg);
		imgADevice = (ImageView) findViewById(R.id.imgADevice);
		tvProbeName = (TextView) findViewById(R.id.tvProbeName);
		tvDeviceName = (TextView) findViewById(R.id.tvDeviceName);
		tvInfo = (TextView) findViewById(R.id.tvInfo);
		llyA1Devices = (LinearLayout) findViewById(R.id.llyA1Devices);
		btnConnect = (Button) findViewById(R.id.btnConnect);
		btnFinish = (Button) findViewById(R.id.btnFinish);
		imgA1NotOnlineBg = (TextView) findViewById(R.id.imgA1NotOnlineBg);

		selectedDeviceLly = findViewById(R.id.selectedDeviceLly);
		btnRetrySearch = findViewById(R.id.btnRetrySearch);

		selectedDeviceAnim = findViewById(R.id.selectedDeviceAnim);
		tvDeviceNameAnim = (TextView) findViewById(R.id.tvDeviceNameAnim);
		unSelectedDeviceAnimImg = (ImageView) findViewById(R.id.unSelectedDeviceImg);
		selectedDeviceAnimImg = (ImageView) findViewById(R.id.selectedDeviceImg);
		unSelectedDeviceAnim = findViewById(R.id.unSelectedDeviceAnim);
		tvUnSelectedNameAnim = (TextView) findViewById(R.id.tvUnSelectedNameAnim);
	}

	private void initData() {
		mX3deviceSeries = getIntent().getStringExtra("x3_device_serise");
		mAddedDevices = (List<DeviceInfoEx>) getIntent().getSerializableExtra("mAddedDevices");
		mX3Device = DeviceManager.getInstance().getDeviceInfoExById(mX3deviceSeries);
		List<DeviceInfoEx> devices = DeviceManager.getInstance().getDeviceList();

		mDevices = new ArrayList<DeviceInfoEx>();
		// If the series ID is empty or no device list exists, mDevices stays empty and initView
		// shows the "no available" text.
		if (!TextUtils.isEmpty(mX3deviceSeries) && devices != null) {
			for (DeviceInfoEx x3device : devices) {
				CameraInfo cameraInfo = CameraManager.getInstance().getCameraInfoExById(x3device.getDeviceID());
				// A device is skipped if it is not an IPC, has no camera info, has shareStatus of
				// 2 or more, or is one of the three doorbell models. The empty branch is where
				// that skipping happens.
				if (!x3device.isIpcDevice() || cameraInfo == null || cameraInfo.shareStatus >= 2
						|| x3device.getEnumModel() == DeviceModel.DOORBELL
						|| x3device.getEnumModel() == DeviceModel.DOORBELL_BATTERY
						|| x3device.getEnumModel() == DeviceModel.DOORBELL_HIK) {
				} else {
					// The linked flag is reset first, so only membership in mAddedDevices (matched
					// by device ID) marks a camera as linked.
					x3device.setProbeConnected(false);
					mDevices.add(x3device);
					for (final DeviceInfoEx temp : mAddedDevices) {
						if (temp.getDeviceID().equals(x3device.getDeviceID())){
							x3device.setProbeConnected(true);
							break;
						}
					}
				}
			}
		}

		if (mDevices != null && mDevices.size() > 0){
			// Puts unlinked cameras first: when lhs is unlinked and rhs is linked, l=0 and r=1, so
			// it returns -1. Collections.sort is stable, so each group keeps the DeviceManager
			// order.
			Collections.sort(mDevices, new Comparator<DeviceInfoEx>() {
				@Override
				public int compare(DeviceInfoEx lhs, DeviceInfoEx rhs) {
					int l = lhs.isProbeConnected()?1:0;
					int r = rhs.isProbeConnected()?1:0;
					if (l == r)
						return 0;
					else if (l > r)
						return 1;
					else
						return -1;
				}
			});
		}
	}

	private void initView() {
		String probeName = "" + mX3Device.getDeviceName();
		tvProbeName.setText(probeName);
		imgProbeDevice.setImageResource(mX3Device.getEnumModel().getDrawable1ResId());

		// The probe_load drawable is set so its AnimationDrawable can be stopped. It is then
		// replaced by link_account_bg.
		imgADeviceBg.setBackgroundResource(R.drawable.probe_load);
		AnimationDrawable frameAnim = (AnimationDrawable) imgADeviceBg.getBackground();
		frameAnim.stop();
		imgADeviceBg.setBackgroundResource(R.drawable.link_account_bg);
		imgADeviceBg.postInvalidate();

		tvDeviceName.setVisibility(View.VISIBLE);
		btnRetrySearch.setVisibility(View.GONE);

		if (mDevices == null || mDevices.size() == 0) {
			tvInfo.setText(R.string.add_ipc_no_available);
			imgADevice.setImageResource(R.drawable.no_a1);
			imgADeviceBg.setVisibility(View.INVISIBLE);
		} else if (mDevices.size() == 1) {
			tvInfo.setText("");
			mSelectedDevice = mDevices.get(0);
			mDevices.remove(0);
			refreshSelectedA1();

			// An already-linked camera shows the linked icon and the finish button. Otherwise
			// connect is enabled only while the camera is online, and the not-online overlay is
			// shown when it is offline.
			if (mSelectedDevice.isProbeConnected()){
				imgLink.setImageResource(R.drawable.link);
				tvInfo.setText(R.string.probe_connected_already);
				btnFinish.setVisibility(View.VISIBLE);
			} else {
				btnConnect.setVisibility(View.VISIBLE);
				if (mSelectedDevice.isOnline()) {
					imgA1NotOnlineBg.setVisibility(View.GONE);
					btnConnect.setEnabled(true);
				} else {
					imgA1NotOnlineBg.setVisibility(View.VISIBLE);
					btnConnect.setEnabled(false);
				}
			}
		} else {
			llyA1Devices.setVisibility(View.VISIBLE);
			imgADevice.setImageResource(R.drawable.no_a1);
			imgADeviceBg.setVisibility(View.INVISIBLE);
			// If every candidate is already linked, the connect button is hidden and finish is
			// offered instead.
			if (isAllDeviceConnected()){
				btnConnect.setVisibility(View.GONE);
				btnFinish.setVisibility(View.VISIBLE);
				tvInfo.setText(R.string.probe_all_device_connected);
			} else {
				tvInfo.setText(R.string.choose_camera_link);
				btnConnect.setVisibility(View.VISIBLE);
				if (mSelectedDevice == null) {
					btnConnect.setEnabled(false);
				} else {
					btnConnect.setEnabled(true);
				}
			}
			addDevicesToContainer();
		}
	}

	private void refreshSelectedA1() {
		imgADevice.setImageResource(mSelectedDevice.getEnumModel().getDrawable1ResId());
		tvDeviceName.setText(mSelectedDevice.getDeviceName());

	}

	@SuppressLint("NewApi")
	private void addDevicesToContainer() {
		// 移除容器里所有的view
		llyA1Devices.removeAllViews();
		// 动态添加摄像头列表
		for (int i = 0; i < mDevices.size(); i++) {
			final DeviceInfoEx temp = mDevices.get(i);
			View view = LayoutInflater.from(this).inflate(R.layout.add_probe_a1_item, null);
			llyA1Devices.addView(view);
			// Adds a spacer 5dp wide and 1px high between items, but not after the last one. For
			// three devices the row is item, spacer, item, spacer, item.
			if (i < mDevices.size() - 1) {
				View spaceView = new View(this);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(Utils.dip2px(this, 5.0F), 1);
				spaceView.setLayoutParams(lp);
				llyA1Devices.addView(spaceView);
			}
			ImageView imgDevice = (ImageView) view.findViewById(R.id.imgDevice);
			imgDevice.setImageResource(mDevices.get(i).getEnumModel().getDrawable1ResId());
			TextView tvDeviceName = (TextView) view.findViewById(R.id.tvDeviceName);
			tvDeviceName.setText(mDevices.get(i).getDeviceName());
			if (mDevices.get(i).isOnline()) {
				view.findViewById(R.id.imgA1NotOnlineBg).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.imgA1NotOnlineBg).setVisibility(View.VISIBLE);
			}
			// Linked rows show the linkMarsk overlay. Offline unlinked rows get no click listener,
			// so only online, unlinked rows can be picked.
			if (mDevices.get(i).isProbeConnected()){
				view.findViewById(R.id.linkMarsk).setVisibility(View.VISIBLE);
			} else {
				if (!mDevices.get(i).isOnline()) {
				} else {
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Any new pick resets the link icon to the unlinked state, because the
							// newly selected camera has not been connected.
							imgLink.setImageResource(R.drawable.link_account);
							if (mSelectedDevice != null) {
								// Swaps the tapped camera with the current pick in place. Example:
								// mDevices [A,B,C] with S selected, tap B: index 1, remove B gives
								// [A,C], insert S gives [A,S,C], and B becomes selected.
								int index = mDevices.indexOf(temp);
								mDevices.remove(temp);
								mDevices.add(index, mSelectedDevice);

								// The overlay in the selected slot is loaded with the old pick
								// before mSelectedDevice is reassigned.
								tvDeviceNameAnim.setText(mSelectedDevice.getDeviceName());
								selectedDeviceAnimImg.setImageResource(mSelectedDevice.getEnumModel()
										.getDrawable1ResId());
								mSelectedDevice = temp;

								Rect frame = new Rect();
								AddW2DActivity.this.getWindow().getDecorView()
										.getWindowVisibleDisplayFrame(frame);
								// frame.top is the status bar height. It is subtracted from window
								// coordinates so both points are measured from below the status
								// bar; a window y of 300 with a 50px bar gives 250.
								int statusBarHeight = frame.top;

								// 获取选中设备的起始X,Y坐标
								int[] selectedXY = new int[2];
								selectedDeviceLly.getLocationInWindow(selectedXY);

								// 获取未选中设备的起始X,Y坐标
								int[] unselectedXY = new int[2];
								view.getLocationInWindow(unselectedXY);

								int selectedX = selectedXY[0];
								int selectedY = selectedXY[1] - statusBarHeight;
								int unselectedX = unselectedXY[0];
								int unselectedY = unselectedXY[1] - statusBarHeight;

								selectedDeviceAnim.setVisibility(View.VISIBLE);
								unSelectedDeviceAnim.setVisibility(View.VISIBLE);

								tvUnSelectedNameAnim.setText(temp.getDeviceName());
								unSelectedDeviceAnimImg.setImageResource(temp.getEnumModel()
										.getDrawable1ResId());

								view.setVisibility(View.INVISIBLE);

								// Two overlays cross over: the old pick moves from the slot to the
								// tapped row, while anim2 moves the new pick from the row to the
								// slot. TranslateAnimation treats these values as offsets from
								// each overlay's own layout position.
								TranslateAnimation anim = new TranslateAnimation(selectedX,
										unselectedX, selectedY, unselectedY);

								anim.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation animation) {
										// Connect is disabled while the animation runs, so
										// ConnetIpc cannot fire mid-swap.
										btnConnect.setEnabled(false);
										selectedDeviceLly.setVisibility(View.INVISIBLE);
									}

									@Override
									public void onAnimationRepeat(Animation animation) {

									}

									@Override
									public void onAnimationEnd(Animation animation) {
										// The UI is only restored if the activity is not
										// finishing. The restore reloads the slot, hides both
										// overlays, and rebuilds the row from the swapped list.
										if (!isFinishing()) {
											btnConnect.setEnabled(true);
											refreshSelectedA1();
											selectedDeviceLly.setVisibility(View.VISIBLE);
											selectedDeviceAnim.setVisibility(View.GONE);
											unSelectedDeviceAnim.setVisibility(View.GONE);
											addDevicesToContainer();
										}
									}
								});

								anim.setDuration(ANIMATION_DURING_TIME);
								selectedDeviceAnim.startAnimation(anim);

								TranslateAnimation anim2 = new TranslateAnimation(unselectedX,
										selectedX, unselectedY, selectedY);
								anim2.setDuration(ANIMATION_DURING_TIME);
								unSelectedDeviceAnim.startAnimation(anim2);
							} else {
								mSelectedDevice = temp;
								mDevices.remove(temp);
								tvDeviceNameAnim.setText(mSelectedDevice.getDeviceName());
								selectedDeviceAnimImg.setImageResource(mSelectedDevice.getEnumModel()
										.getDrawable1ResId());

								Rect frame = new Rect();
								AddW2DActivity.this.getWindow().getDecorView()
										.getWindowVisibleDisplayFrame(frame);
								int statusBarHeight = frame.top;

								// 获取选中设备的起始X,Y坐标
								int[] selectedXY = new int[2];
								selectedDeviceLly.getLocationInWindow(selectedXY);

								// 获取未选中设备的起始X,Y坐标
								int[] unselectedXY = new int[2];
								view.getLocationInWindow(unselectedXY);

								int selectedX = selectedXY[0];
								int selectedY = selectedXY[1] - statusBarHeight;
								int unselectedX = unselectedXY[0];
								int unselectedY = unselectedXY[1] - statusBarHeight;

								selectedDeviceAnim.setVisibility(View.VISIBLE);
								view.setVisibility(View.INVISIBLE);

								TranslateAnimation anim2 = new TranslateAnimation(unselectedX,
										selectedX, unselectedY, selectedY);

								anim2.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation animation) {
										btnConnect.setEnabled(false);
									}

									@Override
									public void onAnimationRepeat(Animation animation) {

									}

									@Override
									public void onAnimationEnd(Animation animation) {
										if (!isFinishing()) {
											btnConnect.setEnabled(true);
											// The slot's image, background and name are shown here
											// because in this path initView left them as the
											// placeholder with the background invisible.
											imgADevice.setImageResource(mSelectedDevice.getEnumModel()
													.getDrawable1ResId());
											imgADeviceBg.setVisibility(View.VISIBLE);
											AddW2DActivity.this.tvDeviceName.setVisibility(View.VISIBLE);
											selectedDeviceLly.setVisibility(View.VISIBLE);
											AddW2DActivity.this.tvDeviceName.setText(mSelectedDevice.getDeviceName());
											selectedDeviceAnim.setVisibility(View.GONE);
											addDevicesToContainer();
										}
									}
								});

								anim2.setDuration(ANIMATION_DURING_TIME);
								selectedDeviceAnim.startAnimation(anim2);
							}
						}
					});
				}
			}
		}
	}


	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.associated_device);
		mTitleBar.addBackButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConnect:
			/** 添加IPC到X3 */
			HikStat.onEvent(HikAction.ACTION_DETECTOR_relate);
			// Starts the link request for whatever mSelectedDevice is at the moment the background
			// task runs.
			new ConnetIpc().execute();
			break;
		case R.id.btnFinish:
			HikStat.onEvent(HikAction.ACTION_DETECTOR_relate_complete);
			clickOnFinish();
			break;
		default:
			break;
		}
	}

	private void clickOnFinish() {
		// Returns RESULT_OK with an empty intent. The caller is told only that the user finished.
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}

	/** 添加IPC到X3 */
	class ConnetIpc extends HikAsyncTask<Void, Void, Boolean> {
		/**
		 * Keeps its default of 0 unless addIpc throws, so a missing camera record leaves it at 0.
		 */
		private int errorCode;

		@Override
		public void onPreExecute() {
			showWaitDialog(R.string.probe_connecting);
		}

		@Override
		protected Boolean doInBackground(Void... args) {
			// The channel number comes from the camera record. Without that record the link is not
			// attempted and the task reports failure.
			CameraInfoEx camera = CameraManager.getInstance().getCameraInfoExById(mSelectedDevice.getDeviceID());
			if (camera == null) {
				LogUtil.d(TAG, "DeviceAddIpc camera 为空");
				return false;
			}
			AddIpc addIpc = new AddIpc(mX3Device.getDeviceID(), mSelectedDevice.getDeviceID(),
					camera.getChannelNo(), mSelectedDevice.getPassword());
			try {
				VideoGoNetSDK.getInstance().addIpc(addIpc);
				return true;
			} catch (VideoGoNetSDKException e) {
				errorCode = e.getErrorCode();
				LogUtil.d(TAG, "DeviceAddIpc " + e.toString()+","+e.getErrorCode());
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dismissWaitDialog();
			// A null or false result counts as failure. Codes 150000 to 150004 each pick their own
			// message, but any non-zero string ID from Utils.getErrorStringId takes precedence
			// over that choice.
			if (null == result || !result) {
				String errorTxt = getString(R.string.probe_connect_failed);
				if (errorCode == 150000) {
					errorTxt = getString(R.string.camera_device_diff_network);
				} else if (errorCode == 150001) {
					errorTxt = getString(R.string.add_camera_link_conflict_overtime);
				} else if (errorCode == 150002) {
					errorTxt = getString(R.string.add_camera_passwd_error);
				} else if (errorCode == 150003) {
					errorTxt = getString(R.string.device_add_camera_error);
				} else if (errorCode == 150004) {
					errorTxt = getString(R.string.device_link_full);
				}
				LogUtil.d(TAG, "关联失败原因  errorCode = " + errorCode);
				int strId = Utils.getErrorStringId(errorCode);
				showToast(strId != 0 ? getString(strId) : errorTxt);
				return;
			}
			// The selected camera stays selected after linking. LocalInfo.probeLinkChanged is set
			// so other screens can see that the links changed.
			mSelectedDevice.setProbeConnected(true);
			imgLink.setImageResource(R.drawable.link);
			LocalInfo.getInstance().probeLinkChanged = true;

			// This checks only the cameras still in the row. If none remain unlinked, finish
			// replaces connect; otherwise connect stays disabled until another row is picked.
			if (isAllDeviceConnected()){
				btnFinish.setVisibility(View.VISIBLE);
				btnConnect.setVisibility(View.GONE);
				tvInfo.setText(R.string.probe_all_device_connected);
			} else {
				btnConnect.setEnabled(false);
			}
			showToast(R.string.bind_camera_success);
		}
	}

	/**
	 * An empty mDevices returns true. That happens in the single-candidate case, so linking the
	 * only camera immediately shows finish.
	 */
	private boolean isAllDeviceConnected(){
		boolean allDevicesAreConnected = true;
		for (DeviceInfoEx cameraInfo : mDevices){
			if (!cameraInfo.isProbeConnected()){
				allDevicesAreConnected = false;
			}
		}
		return allDevicesAreConnected;
	}

	@Override
	public void onDestroy() {
		// Cancels any running swap animations before the activity is torn down.
		selectedDeviceAnim.clearAnimation();
		unSelectedDeviceAnim.clearAnimation();
		selectedDeviceLly.clearAnimation();
		super.onDestroy();
	}
}
