/*
 * Runs the screen that links a detector peripheral, received through the Intent, to one camera, or
 * unlinks it. onCreate reads the detector and any earlier binding, then picks the first screen: an
 * already-bound camera, a missing bound camera, or an asynchronous search for cameras that can be
 * connected. Every visual change goes through setStatusUI, which records mStatus. onClick reads
 * mStatus to decide what btnOperate does. The selection fields are shared by the search task, the
 * bind task and the swap animations, so each of them must update mSelectedCameraItem,
 * mSelectedDevice and mSelectedDeviceModel together.
 */
package com.oblatix.devicemgt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.device.PeripheralInfo;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.BaseDevInfo;
import com.videogo.restful.bean.req.DetectorBindDevice;
import com.videogo.restful.bean.resp.BindCameraItem;
import com.videogo.restful.bean.resp.ConnectCameraItem;
import com.videogo.restful.model.deviceconnect.DetectorBindDeviceReq;
import com.videogo.restful.model.deviceconnect.DetectorBindDeviceResp;
import com.videogo.restful.model.deviceconnect.GetConnectCameraListReq;
import com.videogo.restful.model.deviceconnect.GetConnectCameraResp;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/device/DetectorBindCameraActivity", extras = 5)
public class DetectorBindCameraActivity extends RootActivity implements View.OnClickListener{

	public static final String TAG = "DetectorBindCameraActivity";

	/**
	 * Length in milliseconds of every TranslateAnimation used when a camera in the list is swapped
	 * into the selected slot.
	 */
	private static final int ANIMATION_DURING_TIME = 500;

	/**
	 * Title栏view
	 */
	private TitleBar mTitleBar;
	/**
	 * 发现设备界面相关View
	 */
	private ImageView imgProbeDevice, imgLink, imgDeviceBg, imgDevice, imgNotOnlineBg;
	private TextView tvProbeName, tvDeviceName, tvInfo;
	private LinearLayout llyDevices;
	private Button btnOperate;
	/**
	 * 发现设备动画界面相关View
	 */
	private View selectedDeviceLly, selectedDeviceAnim, unSelectedDeviceAnim;
	/**
	 * While a swap runs, imgSelectedDevice shows the camera moving away from the selected slot, or
	 * the newly picked one on a first pick. imgUnSelectedDevice shows the camera moving from the
	 * clicked row up into the slot.
	 */
	private ImageView imgSelectedDevice, imgUnSelectedDevice;
	private TextView tvDeviceNameAnim, tvUnSelectedNameAnim;

	/**
	 * 之前绑定的摄像机列表
	 */
	private ArrayList<BindCameraItem> mBindCameraList = null;
	/**
	 * 根据探头信息匹配出的摄像机列表
	 */
	private List<ConnectCameraItem> mConnectCameras = null;
	/**
	 * 当前选中的摄像机
	 */
	private DeviceInfoEx mSelectedDevice = null;
	/**
	 * Kept in step with mSelectedDevice and set from its getEnumModel(). It stays null whenever
	 * DeviceManager has no entry for the camera.
	 */
	private DeviceModel mSelectedDeviceModel = null;
	/**
	 * The entry currently held out of mConnectCameras. While it is selected it is not in that
	 * list, and it goes back in when another camera is picked or after an unbind.
	 */
	private ConnectCameraItem mSelectedCameraItem = null;
	/**
	 * 当前状态
	 */
	private int mStatus = LOADING_CAMERA_START_STATUS;
	/**
	 * Values for mStatus. LOADING_CAMERA_SUCCESS_STATUS never persists, because setStatusUI moves
	 * straight on to the one-camera, many-camera or fail state. GetBindedDeviceTask sets
	 * LOADING_DEVICE_START_STATUS.
	 */
	private static final int LOADING_CAMERA_START_STATUS = 0;
	private static final int LOADING_CAMERA_SUCCESS_STATUS = 1;
	private static final int BIND_ONE_CAMERA_STATUS = 2;
	private static final int BIND_MORE_CAMERA_STATUS = 3;
	private static final int BINDED_CAMERA_STATUS = 4;
	private static final int BINDED_DONE_CAMERA_STATUS = 5;
	private static final int LOADING_CAMERA_FAIL_STATUS = 6;
	private static final int LOADING_DEVICE_START_STATUS = 7;
	private static final int LOADING_DEVICE_FAIL_STATUS = 8;
	/**
	 * Intent中传进来的探头信息
	 */
	private PeripheralInfo mDetector;
	/**
	 * Derived in initData from the detector's channel type. It supplies the probe icon and the
	 * type code used for the probe label.
	 */
	private DetectorType mDetectorType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The views must be looked up and the data read before initView runs, because initView
		// calls setStatusUI, which touches those views and the selection fields.
		setContentView(R.layout.detector_bind_camera_page);
		findViews();
		initTitleBar();
		initData();
		initView();
	}

	private void findViews() {
		imgProbeDevice = (ImageView) findViewById(R.id.imgProbeDevice);
		imgLink = (ImageView) findViewById(R.id.imgLink);
		imgDeviceBg = (ImageView) findViewById(R.id.imgDeviceBg);
		imgDevice = (ImageView) findViewById(R.id.imgDevice);
		imgNotOnlineBg = (ImageView) findViewById(R.id.imgNotOnlineBg);
		tvProbeName = (TextView) findViewById(R.id.tvProbeName);
		tvDeviceName = (TextView) findViewById(R.id.tvDeviceName);
		tvInfo = (TextView) findViewById(R.id.tvInfo);
		llyDevices = (LinearLayout) findViewById(R.id.llyDevices);
		btnOperate = (Button) findViewById(R.id.btnOperate);

		selectedDeviceLly = findViewById(R.id.selectedDeviceLly);
		selectedDeviceAnim = findViewById(R.id.selectedDeviceAnim);
		imgSelectedDevice = (ImageView) findViewById(R.id.imgSelectedDevice);
		tvDeviceNameAnim = (TextView) findViewById(R.id.tvDeviceNameAnim);
		unSelectedDeviceAnim = findViewById(R.id.unSelectedDeviceAnim);
		imgUnSelectedDevice = (ImageView) findViewById(R.id.imgUnSelectedDevice);
		tvUnSelectedNameAnim = (TextView) findViewById(R.id.tvUnSelectedNameAnim);
	}

	/**
	 * 初始化Title栏
	 */
	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.connect_bind_camera);
		mTitleBar.addBackButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initData() {
		Intent intent = getIntent();
		// The detector extra is required, because initData and initView dereference mDetector
		// without a null check.
		mDetector = intent.getParcelableExtra("com.mculaviewone.EXTRA_DETECTOR_INFO");
		mBindCameraList = intent.getParcelableArrayListExtra("bindCameraList");
		if (mBindCameraList != null && mBindCameraList.size() > 0) {
			// Only the first earlier binding is used. If DeviceManager does not know that camera,
			// mSelectedDevice stays null, and initView then shows the deleted-camera state.
			mSelectedDevice = DeviceManager.getInstance().getDeviceInfoExById(mBindCameraList.get(0).getDevSubSerial());
			if (mSelectedDevice != null) {
				mSelectedDeviceModel = mSelectedDevice.getEnumModel();
			}
		}
		mDetectorType = DetectorType.getDetectorType(mDetector.getChannelType());
	}

	private void initView() {
		// Builds the probe label from the first character of the type code, then the rest parsed
		// as an integer, then the channel serial in brackets. For a type "A05" and serial "X1" the
		// label is "A5(X1)". The rest of the code must be numeric, or Integer.valueOf throws.
		String name = mDetectorType.getType().substring(0, 1) + Integer.valueOf(mDetectorType.getType().substring(1)) + "(" + mDetector.getChannelSerial() + ")";
		tvProbeName.setText(name);
		imgProbeDevice.setImageResource(mDetectorType.getDrawableResId());
		// A known bound camera shows the bound state. A binding whose camera is unknown locally
		// shows the deleted state. With no binding, the page starts a search.
		if (mSelectedDevice != null) {
			setStatusUI(BINDED_CAMERA_STATUS);
		} else if (mBindCameraList != null && mBindCameraList.size() > 0) {
			setStatusUI(LOADING_DEVICE_FAIL_STATUS);
		} else {
			new GetConnectCameraTask().execute();
		}
	}

	private void setStatusUI(int status) {
		setStatusUI(status, 0);
	}

	/**
	 * Sets mStatus first and then lays out the views for that state. errorCode matters only for
	 * LOADING_CAMERA_FAIL_STATUS: 0 means the search found nothing, and any other value means it
	 * failed.
	 */
	private void setStatusUI(int status, int errorCode) {
		mStatus = status;
		switch (mStatus) {
			case LOADING_CAMERA_START_STATUS:
			case LOADING_DEVICE_START_STATUS:
				btnOperate.setVisibility(View.GONE);
				tvInfo.setText(mStatus == LOADING_CAMERA_START_STATUS ? R.string.searching_connect_camera : R.string.loading_binded_device);
				tvInfo.setVisibility(View.VISIBLE);
				imgDeviceBg.setVisibility(View.VISIBLE);
				imgDeviceBg.setBackgroundResource(R.drawable.probe_load);
				// The background must be the animation-list drawable for this cast to work. The
				// later branches reset it to probe_load before stopping for the same reason.
				AnimationDrawable animationDrawable = (AnimationDrawable) imgDeviceBg.getBackground();
				animationDrawable.start();
				imgDevice.setImageBitmap(null);
				tvDeviceName.setVisibility(View.GONE);
				break;
			case LOADING_CAMERA_FAIL_STATUS:
				// A real error offers a retry through the refresh button. An empty result shows
				// only the message, because the button stays hidden.
				if (errorCode != 0) {
					tvInfo.setText(R.string.search_connect_camera_fail_retry);
				} else {
					tvInfo.setText(R.string.no_connect_camera);
				}
				// probe_load is set again to get an AnimationDrawable to stop before the static
				// background replaces it.
				imgDeviceBg.setBackgroundResource(R.drawable.probe_load);
				AnimationDrawable animationDrawable2 = (AnimationDrawable) imgDeviceBg.getBackground();
				animationDrawable2.stop();
				imgDeviceBg.setBackgroundResource(R.drawable.link_account_bg);
				imgDeviceBg.postInvalidate();
				imgDeviceBg.setVisibility(View.INVISIBLE);
				imgDevice.setImageResource(R.drawable.no_a1);
				btnOperate.setText(R.string.refresh);
				btnOperate.setVisibility(errorCode != 0 ? View.VISIBLE : View.GONE);
				break;
			case LOADING_CAMERA_SUCCESS_STATUS:
				tvInfo.setVisibility(View.GONE);
				imgDeviceBg.setBackgroundResource(R.drawable.probe_load);
				AnimationDrawable animationDrawable3 = (AnimationDrawable) imgDeviceBg.getBackground();
				animationDrawable3.stop();
				imgDeviceBg.setBackgroundResource(R.drawable.link_account_bg);
				imgDeviceBg.postInvalidate();
				// Exactly one camera is selected automatically, and mSelectedCameraItem stays in
				// mConnectCameras here. Two or more go to the list state. A null or empty list
				// falls back to the fail state with code 0.
				if (mConnectCameras != null && mConnectCameras.size() == 1) {
					mSelectedCameraItem = mConnectCameras.get(0);
					mSelectedDevice = DeviceManager.getInstance().getDeviceInfoExById(mSelectedCameraItem.getDeviceSubSerial());
					if (mSelectedDevice != null) {
						mSelectedDeviceModel = mSelectedDevice.getEnumModel();
					}
					setStatusUI(BIND_ONE_CAMERA_STATUS);
				} else if (mConnectCameras != null && mConnectCameras.size() > 1) {
					setStatusUI(BIND_MORE_CAMERA_STATUS);
				} else {
					setStatusUI(LOADING_CAMERA_FAIL_STATUS);
				}
				break;
			case BIND_ONE_CAMERA_STATUS:
			case BINDED_CAMERA_STATUS:
			case BINDED_DONE_CAMERA_STATUS:
				// If DeviceManager did not resolve the camera, mStatus is still updated but none
				// of these views change.
				if (mSelectedDevice != null && mSelectedDeviceModel != null) {
					imgDevice.setImageResource(mSelectedDeviceModel.getDrawable1ResId());
					imgNotOnlineBg.setVisibility(mSelectedDevice.isOnline() ? View.GONE : View.VISIBLE);
					tvDeviceName.setText(mSelectedDevice.getDeviceName());
					tvDeviceName.setVisibility(View.VISIBLE);
					// The link_account image marks a pending link. A bound or just-bound camera
					// shows the plain link image.
					imgLink.setImageResource(mStatus == BIND_ONE_CAMERA_STATUS ? R.drawable.link_account : R.drawable.link);
					tvInfo.setVisibility(View.GONE);
					switch (mStatus) {
						case BIND_ONE_CAMERA_STATUS:
							btnOperate.setText(R.string.add_device_linktext1);
							break;
						case BINDED_CAMERA_STATUS:
							tvInfo.setVisibility(View.VISIBLE);
							tvInfo.setText(R.string.probe_connected_already);
							btnOperate.setText(R.string.unbind);
							break;
						case BINDED_DONE_CAMERA_STATUS:
							tvInfo.setVisibility(View.VISIBLE);
							tvInfo.setText(R.string.probe_connected_already);
							btnOperate.setText(R.string.complete_txt);
							break;
						default:
							break;
					}
					btnOperate.setVisibility(View.VISIBLE);
					// Unbinding is allowed even for an offline camera. Binding and finishing need
					// the camera to be online.
					if (mStatus == BINDED_CAMERA_STATUS) {
						btnOperate.setEnabled(true);
					} else {
						btnOperate.setEnabled(mSelectedDevice.isOnline());
					}
					llyDevices.setVisibility(View.GONE);
				}
				break;
			case BIND_MORE_CAMERA_STATUS:
				tvInfo.setText(R.string.connect_camera);
				tvInfo.setVisibility(View.VISIBLE);
				imgDevice.setImageResource(R.drawable.no_a1);
				imgDeviceBg.setVisibility(View.INVISIBLE);
				tvDeviceName.setVisibility(View.GONE);
				imgLink.setImageResource(R.drawable.link_account);
				btnOperate.setText(R.string.add_device_linktext1);
				btnOperate.setVisibility(View.VISIBLE);
				// The button stays disabled until the user taps a camera and its animation ends,
				// which enables it.
				btnOperate.setEnabled(false);
				addDevicesToContainer();
				llyDevices.setVisibility(View.VISIBLE);
				break;
			// This is the state for a binding whose camera DeviceManager cannot resolve. Only
			// unbinding is offered.
			case LOADING_DEVICE_FAIL_STATUS:
				imgDevice.setImageResource(R.drawable.results_pic_default);
				imgNotOnlineBg.setVisibility(View.GONE);
				tvDeviceName.setText(R.string.camera_has_been_deleted);
				tvDeviceName.setVisibility(View.VISIBLE);
				imgLink.setImageResource(R.drawable.link);
				btnOperate.setText(R.string.unbind);
				btnOperate.setVisibility(View.VISIBLE);
				btnOperate.setEnabled(true);
				tvInfo.setVisibility(View.GONE);
				llyDevices.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Rebuilds the row of candidate cameras from mConnectCameras. Each row is tagged with its list
	 * index, so a tap can find and swap the matching entry.
	 */
	@SuppressLint("NewApi")
	private void addDevicesToContainer() {
		// An empty list keeps the old rows, because removeAllViews below is skipped.
		if (mConnectCameras == null || mConnectCameras.size() == 0) return;
		llyDevices.removeAllViews();
		for(int i = 0; i < mConnectCameras.size(); i++){
			DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(mConnectCameras.get(i).getDeviceSubSerial());
			// Cameras unknown to DeviceManager get no row. Each row that is added still keeps its
			// real index i, so tags match list positions.
			if (deviceInfo == null) continue;
			final DeviceModel deviceModel = deviceInfo.getEnumModel();
			View view = LayoutInflater.from(DetectorBindCameraActivity.this).inflate(R.layout.connect_camera_item, null);
			view.setTag(i);
			llyDevices.addView(view);
			// A spacer 5 dp wide and 1 px high follows every row except the one for the last
			// index.
			if(i < mConnectCameras.size() - 1) {
				View line = new View(this);
				line.setLayoutParams(new ViewGroup.LayoutParams(Utils.dip2px(this, 5.0f), 1));
				llyDevices.addView(line);
			}
			((ImageView)view.findViewById(R.id.imgDevice)).setImageResource(deviceModel.getDrawable1ResId());
			((TextView)view.findViewById(R.id.tvDeviceName)).setText(deviceInfo.getDeviceName());
			if(deviceInfo.isOnline()){
				view.findViewById(R.id.imgNotOnlineBg).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.imgNotOnlineBg).setVisibility(View.VISIBLE);
			}
			// Offline cameras are shown dimmed and get no click listener, so they cannot be
			// selected.
			if(deviceInfo.isOnline()) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						// The tag gives the row's index in mConnectCameras, as it stood when the
						// rows were built.
						int index = (Integer) v.getTag();
						final ConnectCameraItem connectCamera = mConnectCameras.get(index);
						final DeviceInfoEx clickDeviceInfo = DeviceManager.getInstance().getDeviceInfoExById(connectCamera.getDeviceSubSerial());
						if (clickDeviceInfo == null) return ;
						final DeviceModel clickDeviceModel = clickDeviceInfo.getEnumModel();
						// The clicked camera leaves the list. Any previous selection is put back
						// at the same index, so the list size stays the same across a swap.
						mConnectCameras.remove(index);
						imgLink.setImageResource(R.drawable.link_account);
						if (mSelectedCameraItem != null) {
							mConnectCameras.add(index, mSelectedCameraItem);
							mSelectedCameraItem = connectCamera;
							// These views must be filled from the old selection before the fields
							// are overwritten, so the outgoing camera is the one drawn moving
							// down.
							imgSelectedDevice.setImageResource(mSelectedDeviceModel.getDrawable1ResId());
							tvDeviceNameAnim.setText(mSelectedDevice.getDeviceName());
							mSelectedDevice = clickDeviceInfo;
							mSelectedDeviceModel = clickDeviceModel;

							Rect rect = new Rect();
							getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
							final int statusBarHeight = rect.top;
							int[] location1 = new int[2];
							selectedDeviceLly.getLocationInWindow(location1);
							int[] location2 = new int[2];
							v.getLocationInWindow(location2);
							final float x1 = location1[0];
							// Both positions are taken in window coordinates, minus the status bar
							// height from the visible frame top, so the two animations share one
							// origin.
							final float y1 = location1[1]-statusBarHeight;
							final float x2 = location2[0];
							final float y2 = location2[1]-statusBarHeight;
							//1.we show the select device view under the selected device view then do an anim to let it show at the clicked device view's position
							selectedDeviceAnim.setVisibility(View.VISIBLE);
							// This view now reads the new selection and travels from the clicked
							// row into the selected slot.
							imgUnSelectedDevice.setImageResource(mSelectedDeviceModel.getDrawable1ResId());
							tvUnSelectedNameAnim.setText(mSelectedDevice.getDeviceName());
							unSelectedDeviceAnim.setVisibility(View.VISIBLE);
							// The tapped row is hidden during the flight. It comes back because
							// addDevicesToContainer inflates fresh rows when the animation ends.
							v.setVisibility(View.INVISIBLE);
							// Moves the old selection from the selected slot to the clicked row.
							// The second animation below runs the opposite way at the same time.
							TranslateAnimation animation = new TranslateAnimation(x1, x2, y1, y2);
							animation.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation arg0) {
									btnOperate.setEnabled(false);
									selectedDeviceLly.setVisibility(View.INVISIBLE);
								}
								@Override
								public void onAnimationRepeat(Animation arg0) {
								}
								@Override
								public void onAnimationEnd(Animation arg0) {
									// The activity may be finishing by the time the animation
									// ends, in which case the views are left alone.
									if (!isFinishing()) {
										btnOperate.setEnabled(true);
										imgDevice.setImageResource(mSelectedDeviceModel.getDrawable1ResId());
										imgDeviceBg.setVisibility(View.VISIBLE);
										tvDeviceName.setText(mSelectedDevice.getDeviceName());
										tvDeviceName.setVisibility(View.VISIBLE);
										selectedDeviceLly.setVisibility(View.VISIBLE);
										selectedDeviceAnim.setVisibility(View.GONE);
										unSelectedDeviceAnim.setVisibility(View.GONE);
										// Rebuilds the rows so the camera that was swapped out
										// shows in the list, and tags match the changed list
										// order.
										addDevicesToContainer();
									}
								}
							});
							animation.setDuration(ANIMATION_DURING_TIME);
							selectedDeviceAnim.startAnimation(animation);
							//2.we do an anim to let the clicked device view to show at the select view's position
							TranslateAnimation animation2 = new TranslateAnimation(x2, x1, y2, y1);
							animation2.setDuration(ANIMATION_DURING_TIME);
							unSelectedDeviceAnim.startAnimation(animation2);
						} else {
							// This is the first pick with nothing selected yet, so there is one
							// flight from the clicked row up to the selected slot and nothing
							// moves back.
							mSelectedCameraItem = connectCamera;
							mSelectedDevice = clickDeviceInfo;
							mSelectedDeviceModel = clickDeviceModel;
							imgSelectedDevice.setImageResource(mSelectedDeviceModel.getDrawable1ResId());
							tvDeviceNameAnim.setText(mSelectedDevice.getDeviceName());

							Rect rect = new Rect();
							getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
							final int statusBarHeight = rect.top;
							int[] location1 = new int[2];
							selectedDeviceLly.getLocationInWindow(location1);
							int[] location2 = new int[2];
							v.getLocationInWindow(location2);
							final float x1 = location1[0];
							final float y1 = location1[1] - statusBarHeight;
							final float x2 = location2[0];
							final float y2 = location2[1] - statusBarHeight;
							selectedDeviceAnim.setVisibility(View.VISIBLE);
							v.setVisibility(View.INVISIBLE);
							TranslateAnimation animation = new TranslateAnimation(x2, x1, y2, y1);
							animation.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation arg0) {
									btnOperate.setEnabled(false);
								}
								@Override
								public void onAnimationRepeat(Animation arg0) {
								}
								@Override
								public void onAnimationEnd(Animation arg0) {
									if (!isFinishing()) {
										btnOperate.setEnabled(true);
										imgDevice.setImageResource(mSelectedDeviceModel.getDrawable1ResId());
										imgDeviceBg.setVisibility(View.VISIBLE);
										tvDeviceName.setText(mSelectedDevice.getDeviceName());
										tvDeviceName.setVisibility(View.VISIBLE);
										selectedDeviceLly.setVisibility(View.VISIBLE);
										selectedDeviceAnim.setVisibility(View.GONE);
										addDevicesToContainer();
									}
								}
							});
							animation.setDuration(ANIMATION_DURING_TIME);
							selectedDeviceAnim.startAnimation(animation);
						}
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The button's meaning depends on mStatus. For example, in the fail state it retries the
		// search, and in the just-bound state it closes the page.
		if(v.getId() == R.id.btnOperate){
			switch (mStatus) {
				case LOADING_CAMERA_FAIL_STATUS:
					new GetConnectCameraTask().execute();
					break;
				case BIND_ONE_CAMERA_STATUS:
				case BIND_MORE_CAMERA_STATUS:
					// Binds using the selected camera's device ID. In the many-camera state the
					// button is enabled only after a pick has set mSelectedDevice.
					new DetectorBindDeviceTask(1).execute(mSelectedDevice.getDeviceID());
					break;
				case BINDED_CAMERA_STATUS:
				case LOADING_DEVICE_FAIL_STATUS:
					new AlertDialog.Builder(this)
							.setMessage(R.string.unbind_ask)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The unbind request always names the first earlier binding's
									// camera. Without one, confirming does nothing.
									if (mBindCameraList != null && mBindCameraList.size() > 0) {
										new DetectorBindDeviceTask(2).execute(mBindCameraList.get(0).getDevSubSerial());
									}
								}
							})
							.setNegativeButton(R.string.cancel, null)
							.show();
					break;
				case BINDED_DONE_CAMERA_STATUS:
					finish();
					break;
			}
		}
	}

	/**
	 * GetConnectCameraListAsyncTask
	 */
	class GetConnectCameraTask extends HikAsyncTask<Void, Void, List<ConnectCameraItem>> {
		private int mErrorCode = 0;

		private GetConnectCameraTask() {
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			setStatusUI(LOADING_CAMERA_START_STATUS);
		}

		@Override
		protected List<ConnectCameraItem> doInBackground(Void... params) {
			// With no network, the task reports code 99991 and a null list, which leads to the
			// retry layout and an error toast.
			if (!ConnectionDetector.isNetworkAvailable(DetectorBindCameraActivity.this)) {
				mErrorCode = 99991;
				return null;
			}
			
			List<ConnectCameraItem> retList = null;
			try {
				VideoGoNetSDK.getInstance();
				String deviceSerial = mDetector.getDeviceSerial();
				BaseDevInfo devInfo = new BaseDevInfo();
				devInfo.setDeviceSerial(deviceSerial);
				// Asks the server for cameras that can be connected to the detector's parent
				// device, identified by the detector's device serial.
				retList = (List<ConnectCameraItem>) RestfulUtils.request(new GetConnectCameraListReq().buidParams(devInfo),
						"/api/deviceConnect/ipcList", new GetConnectCameraResp());
			} catch (VideoGoNetSDKException e) {
				// An exception carrying 99998 leaves mErrorCode at 0. A null result then shows the
				// empty-search layout and no toast.
				if (e.getErrorCode() != 99998) {
					mErrorCode = e.getErrorCode();
				}
			}

			return retList;
		}

		@Override
		protected void onPostExecute(List<ConnectCameraItem> result) {
			super.onPostExecute(result);
			// Only a non-empty list is stored in mConnectCameras. Otherwise the old list is kept
			// and the fail state gets the error code.
			if (result != null && result.size() > 0) {
				mConnectCameras = result;
				setStatusUI(LOADING_CAMERA_SUCCESS_STATUS);
			} else {
				setStatusUI(LOADING_CAMERA_FAIL_STATUS, mErrorCode);
			}
			// The layout is chosen first, and then the error is reported. 99997 and 106002 go to
			// the shared handlers, and any other code goes to a toast.
			if (mErrorCode != 0) {
				onError(mErrorCode);
			}
		}
		
		protected void onError(int errorCode){
			switch (errorCode) {
			case 99997:
				ActivityUtils.handleSessionException(DetectorBindCameraActivity.this);
				break;
			case 106002:
				ActivityUtils.handleHardwareError(DetectorBindCameraActivity.this, null);
				break;
			default:
				showToast(R.string.search_connect_camera_fail, errorCode);
				break;
			}
		}
	}

	/**
	 * GetBindedDeviceTask
	 */
	class GetBindedDeviceTask extends HikAsyncTask<Void, Void, DeviceInfoEx> {
		private int mErrorCode = 0;

		private GetBindedDeviceTask() {
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			setStatusUI(LOADING_DEVICE_START_STATUS);
		}

		@Override
		protected DeviceInfoEx doInBackground(Void... params) {
			if (!ConnectionDetector.isNetworkAvailable(DetectorBindCameraActivity.this)) {
				mErrorCode = 99991;
				return null;
			}

			DeviceInfoEx devInfo = null;
			try {
				VideoGoNetSDK.getInstance();
				devInfo = VideoGoNetSDK.getDeviceInfo(mBindCameraList.get(0).getDevSubSerial());
			} catch (VideoGoNetSDKException e) {
				if (e.getErrorCode() != 99998) {
					mErrorCode = e.getErrorCode();
				}
			}

			return devInfo;
		}

		@Override
		protected void onPostExecute(DeviceInfoEx result) {
			super.onPostExecute(result);
			if (result != null) {// status change:4
				mSelectedDevice = result;
				setStatusUI(BINDED_CAMERA_STATUS);
			} else {
				setStatusUI(LOADING_DEVICE_FAIL_STATUS, mErrorCode);
			}
			if (mErrorCode != 0) {
				onError(mErrorCode);
			}
		}
		
		protected void onError(int errorCode){
			switch (errorCode) {
			case 99997:
				ActivityUtils.handleSessionException(DetectorBindCameraActivity.this);
				break;
			case 106002:
				ActivityUtils.handleHardwareError(DetectorBindCameraActivity.this, null);
				break;
			default:
				showToast(R.string.load_binded_device_fail, errorCode);
				break;
			}
		}
	}

	/**
	 * DetectorBindDeviceAsyncTask
	 */
	class DetectorBindDeviceTask extends HikAsyncTask<String, Void, Void> {
		/**
		 * Shown from onPreExecute until onPostExecute. It cannot be cancelled, so the user cannot
		 * act while the request runs.
		 */
		private WaitDialog mWaitDialog;
		private int mErrorCode = 0;
		/**
		 * 1 binds the camera, 2 unbinds it
		 */
		private int mOperation = 1;

		public DetectorBindDeviceTask(int operation) {
			super();
			mOperation = operation;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mWaitDialog = new WaitDialog(DetectorBindCameraActivity.this);
			mWaitDialog.setCancelable(false);
			if (mOperation == 1) {
	    		mWaitDialog.setWaitText(getString(R.string.binding_camera));
			} else {
				mWaitDialog.setWaitText(getString(R.string.unbinding_camera));
			}
			mWaitDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			if (!ConnectionDetector.isNetworkAvailable(DetectorBindCameraActivity.this)) {
				mErrorCode = 99991;
				return null;
			}

			// The request names the detector's parent device serial, the detector's channel
			// serial, the camera serial passed to execute, and the operation code 1 or 2.
			DetectorBindDevice bindDevice = new DetectorBindDevice();
			bindDevice.setDeviceSerial(mDetector.getDeviceSerial());
			bindDevice.setPeripheralSerial(mDetector.getChannelSerial());
			bindDevice.setIpcSerial(params[0]);
			bindDevice.setOperation(mOperation);
			try {
				VideoGoNetSDK.getInstance();
				RestfulUtils.request(new DetectorBindDeviceReq().buidParams(bindDevice), "/api/deviceConnect/ipcBind",
						new DetectorBindDeviceResp());
			} catch (VideoGoNetSDKException e) {
				if (e.getErrorCode() != 99998) {
					mErrorCode = e.getErrorCode();
				}
			}

			// There is never a result value. onPostExecute judges success only by whether
			// mErrorCode is still 0.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is closed before any state change or toast, on both success and failure.
			mWaitDialog.dismiss();
			if (mErrorCode == 0) {
				if (mOperation == 1) {// status change:5
					showToast(R.string.bind_camera_success);
					if (mConnectCameras != null && mConnectCameras.size() > 0) {
						// A newly bound camera is dropped from the candidate list. List.remove
						// leaves the list unchanged if mSelectedCameraItem is absent or null.
						mConnectCameras.remove(mSelectedCameraItem);
					}
					setStatusUI(BINDED_DONE_CAMERA_STATUS);
				} else {
					showToast(R.string.cancel_bind_success);
					// After an unbind nothing is selected until the list below chooses a camera
					// again.
					mSelectedDevice = null;
					mSelectedDeviceModel = null;
					// With no candidate list loaded, a fresh search runs. Otherwise the held-out
					// selection goes back to the front of the list.
					if (mConnectCameras == null) {
						new GetConnectCameraTask().execute();
					} else {
						mConnectCameras.add(0, mSelectedCameraItem);
						mSelectedCameraItem = null;
						// If the list now holds exactly one camera, that camera becomes the
						// selection as in the search result. Two or more need the user to pick.
						if(mConnectCameras.size() == 1){//change to 2
							mSelectedCameraItem = mConnectCameras.get(0);
							mSelectedDevice = DeviceManager.getInstance().getDeviceInfoExById(mSelectedCameraItem.getDeviceSubSerial());
							if (mSelectedDevice != null) {
								mSelectedDeviceModel = mSelectedDevice.getEnumModel();
							}
							setStatusUI(BIND_ONE_CAMERA_STATUS);
						} else {
							setStatusUI(BIND_MORE_CAMERA_STATUS);
						}
					}
				}
			} else {
				onError(mErrorCode);
			}
		}
		
		protected void onError(int errorCode){
			switch (errorCode) {
			case 99997:
				ActivityUtils.handleSessionException(DetectorBindCameraActivity.this);
				break;
			case 106002:
				ActivityUtils.handleHardwareError(DetectorBindCameraActivity.this, null);
				break;
			// 99995 gets its own server-failure message for bind or unbind. Other codes are shown
			// in a toast together with the code.
			case 99995:
				if (mOperation == 1) {
					showToast(R.string.bind_camera_server_fail);
				} else {
					showToast(R.string.unbind_camera_server_fail);
				}
				break;
			default:
				if (mOperation == 1) {
					showToast(R.string.bind_camera_fail, errorCode);
				} else {
					showToast(R.string.cancel_bind_fail, errorCode);
				}
				break;
			}
		}
	}
}
