/*
 * Lets the user link one of their camera devices to the device whose id arrives in the
 * "x3_device_serise" intent extra. onCreate builds the candidate list in initData, then initView
 * picks a layout: an empty message, a single preselected camera, or a tappable row of cameras that
 * addDevicesToContainer rebuilds after each selection. A tap moves the tapped camera into
 * mSelectedDevice and swaps any previous selection back into mDevices, so the selected camera is
 * never in the list while it is selected. The connect button starts ConnetIpc, which links
 * mSelectedDevice to mX3Device in the background and then updates the connected flags and buttons.
 */
package com.oblatix.devicemgt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
 * Reads both devices, the candidate list and the selection from fields shared by initView, the row
 * click handlers, the animation callbacks and ConnetIpc, so those fields must be set in initData
 * before any of them run.
 */
public class AddIpcActivity extends RootActivity implements View.OnClickListener {

    public static final String TAG = "AddIpcActivity";
    private Button btnConnect;
    private Button btnFinish;
    private View btnRetrySearch;
    private ImageView imgADevice;
    private ImageView imgLink;
    private ImageView imgProbeDevice;
    private LinearLayout llyA1Devices;
    private ImageView imgADeviceBg;
    private TextView tvDeviceName;
    private TextView tvDeviceNameAnim;
    private TextView tvProbeName;
    private TextView tvInfo;
    private TextView imgA1NotOnlineBg;
    private View selectedDeviceLly;
    private View selectedDeviceAnim;
    private ImageView selectedDeviceAnimImg;
    private TitleBar mTitleBar;
    /**
     * Devices passed in by the caller under the "mAddedDevices" extra; a candidate whose id
     * matches one of these starts out marked as already connected.
     */
    private List<DeviceInfoEx> mAddedDevices;
    /**
     * Candidate cameras shown as rows, excluding whichever one is currently selected;
     * isAllDeviceConnected looks only at this list.
     */
    private List<DeviceInfoEx> mDevices;
    /**
     * Camera chosen for linking; it is taken out of mDevices when chosen and put back in when
     * another row replaces it.
     */
    private DeviceInfoEx mSelectedDevice = null;
    /**
     * Device looked up by the id from the intent; initView and ConnetIpc read it without a null
     * check, so a valid id is needed.
     */
    private DeviceInfoEx mX3Device;
    private String mX3deviceSeries;
    private View unSelectedDeviceAnim;
    private TextView tvUnSelectedNameAnim;
    private ImageView unSelectedDeviceAnimImg;
    /**
     * 选择之后的动画时长
     */
    private static final int ANIMATION_DURING_TIME = 500;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.add_probe_activity);
    	findViews();
    	initTitleBar();
    	initData();
    	initView();
    }

    /**
     * 查找控件
     */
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
        selectedDeviceAnimImg= (ImageView) findViewById(R.id.selectedDeviceImg);
        unSelectedDeviceAnim = findViewById(R.id.unSelectedDeviceAnim);
        tvUnSelectedNameAnim = (TextView) findViewById(R.id.tvUnSelectedNameAnim);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The same id drives both the lookup of mX3Device and the choice of whether to build any
        // candidates at all.
        mX3deviceSeries = getIntent().getStringExtra("x3_device_serise");
        mAddedDevices = (List<DeviceInfoEx>) getIntent().getSerializableExtra("mAddedDevices");
        mX3Device = DeviceManager.getInstance().getDeviceInfoExById(mX3deviceSeries);
        List<DeviceInfoEx> listDevice = DeviceManager.getInstance().getDeviceList();
        mDevices = new ArrayList<DeviceInfoEx>();
        // With an empty id or no device list, mDevices stays empty and initView shows the
        // no-available message.
        if (!TextUtils.isEmpty(mX3deviceSeries) && listDevice != null) {
        	
            for (DeviceInfoEx deviceInfoEx : listDevice) {
                CameraInfo cameraInfo=CameraManager.getInstance().getCameraInfoExByDeviceId(deviceInfoEx.getDeviceID());
                // A device becomes a candidate only if it is an IPC device, has camera info with
                // accessLevel below 2, and is none of the five excluded models; one with no camera
                // info is skipped.
                if (deviceInfoEx.isIpcDevice() && (cameraInfo!=null && cameraInfo.accessLevel < 2) 
                        && deviceInfoEx.getEnumModel() != DeviceModel.DOORBELL
                        && deviceInfoEx.getEnumModel() != DeviceModel.DOORBELL_BATTERY
                        && deviceInfoEx.getEnumModel() != DeviceModel.DOORBELL_HIK
                        && deviceInfoEx.getEnumModel() != DeviceModel.DH1
                        && deviceInfoEx.getEnumModel() != DeviceModel.C3A) {
                    // Reset first so a flag left on the shared DeviceInfoEx object does not
                    // survive; only a matching id in mAddedDevices sets it again.
                    deviceInfoEx.setProbeConnected(false);
                    mDevices.add(deviceInfoEx);
                    for (DeviceInfoEx addedDevice : mAddedDevices) {
                        if (addedDevice.getDeviceID().equals(deviceInfoEx.getDeviceID())) {
                            deviceInfoEx.setProbeConnected(true);
                            break;
                        }
                    }
                }
            }
        }
        if (mDevices != null && mDevices.size() > 0) {
            // Collections.sort is stable, so unconnected devices come first and each group keeps
            // the device list order; for example [A connected, B, C] becomes [B, C, A].
            Collections.sort(mDevices, new Comparator<DeviceInfoEx>() {
                @Override
                public int compare(DeviceInfoEx lhs, DeviceInfoEx rhs) {
                    // Connected maps to 1 and unconnected to 0, so the comparison sorts in
                    // ascending order of that value.
                    int l=lhs.isProbeConnected()?1:0;
                    int r=rhs.isProbeConnected()?1:0;
                    if(l==r){
                        return 0;
                    }else if(l>r){
                        return 1;
                    }
                    return -1;
                }
            });
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {

        String probeName = "" + mX3Device.getDeviceName();
        tvProbeName.setText(probeName);
        imgProbeDevice.setImageResource(mX3Device.getEnumModel().getDrawable1ResId());
        
        // 寻找可以关联的ipc加载动画
        imgADeviceBg.setBackgroundResource(R.drawable.probe_load);
        ((AnimationDrawable) imgADeviceBg.getBackground()).stop();
        imgADeviceBg.setBackgroundResource(R.drawable.link_account_bg);
        imgADeviceBg.postInvalidate();
        
        tvDeviceName.setVisibility(View.VISIBLE);
        btnRetrySearch.setVisibility(View.GONE);
        
		// Empty list: shows the no-device image, hides the background, and leaves both buttons as
		// the layout sets them.
		if (mDevices == null || mDevices.size() == 0) {
			tvInfo.setText(R.string.add_ipc_no_available);
			imgADevice.setImageResource(R.drawable.no_a1);
			imgADeviceBg.setVisibility(View.INVISIBLE);
			return;
		}
        
		//只有一个设备
		if (mDevices.size() == 1) {
			tvInfo.setText("");
			// A single candidate is selected at once and removed from mDevices, leaving the list
			// empty; isAllDeviceConnected on that empty list later returns true, so a successful
			// link shows the finish button.
			mSelectedDevice = mDevices.get(0);
			mDevices.remove(0);
			refreshSelectedA1();
			// 已经关联
			if (mSelectedDevice.isProbeConnected()) {
                // Already linked: only the finish button is offered, and the connect button stays
                // as the layout sets it.
                imgLink.setImageResource(R.drawable.link);
				tvInfo.setText(R.string.probe_connected_already);
				btnFinish.setVisibility(View.VISIBLE);
				return;
			}
			// 尚未关联
			btnConnect.setVisibility(View.VISIBLE);
			// An offline camera is shown with the not-online overlay and the connect button
			// disabled, since linking is only offered for online cameras.
			if (mSelectedDevice.isOnline()) {
			    imgA1NotOnlineBg.setVisibility(View.GONE);
			    btnConnect.setEnabled(true);
			} else {
	            // 设备不在线
			    imgA1NotOnlineBg.setVisibility(View.VISIBLE);
			    btnConnect.setEnabled(false);
			}
			return;
		}


		// Two or more candidates: the row is shown, and the selected slot shows the placeholder
		// image until a tap fills it.
		llyA1Devices.setVisibility(View.VISIBLE);
		imgADevice.setImageResource(R.drawable.no_a1);
		imgADeviceBg.setVisibility(View.INVISIBLE);
		//所有关联完成
		if(isAllDeviceConnected()){
			// Nothing left to link, so the finish button replaces the connect button.
			btnConnect.setVisibility(View.GONE);
			btnFinish.setVisibility(View.VISIBLE);
			tvInfo.setText(R.string.probe_all_device_connected);
		} else {
			//可关联
			tvInfo.setText(R.string.choose_camera_link);
			btnConnect.setVisibility(View.VISIBLE);
			// When this is reached from onCreate nothing has been selected yet, so connect stays
			// disabled until a row tap's animation ends.
			if (mSelectedDevice == null) {
				btnConnect.setEnabled(false);
			} else {
				btnConnect.setEnabled(true);
			}
		}
		addDevicesToContainer();
    }

    /**
     * 刷选中的A1和名字
     */
    private void refreshSelectedA1(){
    	 // Copies the selected device's model image and name into the selected slot;
    	 // mSelectedDevice must be non-null.
    	 imgADevice.setImageResource(mSelectedDevice.getEnumModel().getDrawable1ResId());
         tvDeviceName.setText(mSelectedDevice.getDeviceName());
    }
	
	/**
	 * 设备动态加载进列表容器
	 */
	@SuppressLint("NewApi")
    private void addDevicesToContainer() {
        // Rebuilds every row from mDevices, so it must run again after each change to the list or
        // to a device's connected flag.
        llyA1Devices.removeAllViews();
		for (int i = 0; i < mDevices.size(); i++) {
			final DeviceInfoEx temp = mDevices.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.add_probe_a1_item, null);
            llyA1Devices.addView(view);
            // Dividers go only between rows, so n rows get n - 1 spacers that are 5dp wide and 1px
            // tall.
            if (i < mDevices.size() - 1) {
                View divider = new View(this);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(Utils.dip2px(this, 5.0F), 1);
                divider.setLayoutParams(lp);
                llyA1Devices.addView(divider);
            }

			ImageView imgDevice = (ImageView) view.findViewById(R.id.imgDevice);
			imgDevice.setImageResource(mDevices.get(i).getEnumModel().getDrawable1ResId());

			TextView tvDevice = (TextView) view.findViewById(R.id.tvDeviceName);
			tvDevice.setText(mDevices.get(i).getDeviceName());

			if(mDevices.get(i).isOnline()){
			    view.findViewById(R.id.imgA1NotOnlineBg).setVisibility(View.GONE);
			}else{
	            view.findViewById(R.id.imgA1NotOnlineBg).setVisibility(View.VISIBLE);
			}

			// Connected rows get the link mask and no click listener, and offline rows also get
			// none, so only online unlinked rows can be tapped.
			if (mDevices.get(i).isProbeConnected()) {
				view.findViewById(R.id.linkMarsk).setVisibility(View.VISIBLE);
				continue;
            }else if(mDevices.get(i).isOnline()){
				//只有在线才能点击
            	view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							imgLink.setImageResource(R.drawable.link_account);

                        //已经有选中的设备,所以需要做个动画换掉
							if (mSelectedDevice != null) {
							    
							    // Swap in place: the previous selection takes the tapped row's
							    // index, so with mDevices [B, C, D], A selected, and C tapped, the
							    // list becomes [B, A, D] and C becomes selected.
							    final int originIndex = mDevices.indexOf(temp);
								mDevices.remove(temp);
								mDevices.add(originIndex, mSelectedDevice);
								tvDeviceNameAnim.setText(mSelectedDevice.getDeviceName());
								selectedDeviceAnimImg.setImageResource(mSelectedDevice.getEnumModel().getDrawable1ResId());
								mSelectedDevice = temp;
							
								// 求真实坐标差,有message Bar的情况下，view的坐标有偏差的问题，所以操作应该处于decode下
								Rect frame = new Rect();
								// frame.top is taken as the status bar height and subtracted from
								// both window positions so the overlay offsets match the content
								// area.
								getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
								final int statusBarHeight = frame.top;
								
								int[] selectedDeviceLocations = new int[2];
								selectedDeviceLly.getLocationInWindow(selectedDeviceLocations);
								int[] clickedA1Locations = new int[2];
								view.getLocationInWindow(clickedA1Locations);
								
								final int posLeft0 = selectedDeviceLocations[0];
								final int posTop0 = selectedDeviceLocations[1]-statusBarHeight;
								final int posLeft1 = clickedA1Locations[0];
								final int posTop1 = clickedA1Locations[1]-statusBarHeight;
								
                                selectedDeviceAnim.setVisibility(View.VISIBLE);
                                unSelectedDeviceAnim.setVisibility(View.VISIBLE);
                                tvUnSelectedNameAnim.setText(temp.getDeviceName());
                                unSelectedDeviceAnimImg.setImageResource(temp
                                        .getEnumModel().getDrawable1ResId());
                                view.setVisibility(View.INVISIBLE);
                                
                                // The overlay showing the previous selection slides from the
                                // selected slot to the tapped row while the overlay for the tapped
                                // camera slides the other way; the tapped row is hidden so it does
                                // not show twice.
                                TranslateAnimation anim1 = new TranslateAnimation(
                                        posLeft0, posLeft1, posTop0, posTop1);
                                anim1.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        // Disabled during the 500 ms slide so ConnetIpc cannot
                                        // start while mSelectedDevice and the views disagree.
                                        btnConnect.setEnabled(false);
                                        selectedDeviceLly.setVisibility(View.INVISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // After finish() the views are no longer refreshed, so a
                                        // slide that ends while the activity is closing changes
                                        // nothing.
                                        if (isFinishing()) {
                                            return;
                                        }
                                        btnConnect.setEnabled(true);
                                        refreshSelectedA1();
                                        selectedDeviceLly.setVisibility(View.VISIBLE);
                                        selectedDeviceAnim.setVisibility(View.GONE);
                                        unSelectedDeviceAnim.setVisibility(View.GONE);
                                        // The row is rebuilt only after the slide, so the hidden
                                        // tapped row is replaced by a row for the device swapped
                                        // back into the list.
                                        addDevicesToContainer();

                                        
                                    }
                                });
                                anim1.setDuration(ANIMATION_DURING_TIME);
                                selectedDeviceAnim.startAnimation(anim1);

                                TranslateAnimation anim2 = new TranslateAnimation(
                                        posLeft1, posLeft0, posTop1, posTop0);
                                anim2.setDuration(ANIMATION_DURING_TIME);
                                unSelectedDeviceAnim.startAnimation(anim2);
							} else {
							    // First selection: the tapped device leaves the list and nothing
							    // goes back, so the row gets one shorter.
							    mSelectedDevice = temp;
							    mDevices.remove(temp);

	                            tvDeviceNameAnim.setText(mSelectedDevice.getDeviceName());
	                            selectedDeviceAnimImg.setImageResource(mSelectedDevice.getEnumModel()
	                                    .getDrawable1ResId());
	                            // 求真实坐标差,有message Bar的情况下，view的坐标有偏差的问题，所以操作应该处于decode下
	                            Rect frame = new Rect();
	                            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
	                            final int statusBarHeight = frame.top;

	                            int[] selectedDeviceLocations = new int[2];
	                            selectedDeviceLly.getLocationInWindow(selectedDeviceLocations);
	                            int[] clickedA1Locations = new int[2];
	                            view.getLocationInWindow(clickedA1Locations);

	                            final int posLeft0 = selectedDeviceLocations[0];
	                            final int posTop0 = selectedDeviceLocations[1] - statusBarHeight;
	                            final int posLeft1 = clickedA1Locations[0];
	                            final int posTop1 = clickedA1Locations[1] - statusBarHeight;

	                            selectedDeviceAnim.setVisibility(View.VISIBLE);
	                            view.setVisibility(View.INVISIBLE);

	                            // Only the tapped camera's overlay moves here, sliding from the
	                            // row into the empty selected slot.
	                            TranslateAnimation anim1 = new TranslateAnimation(
	                                    posLeft1, posLeft0, posTop1,
	                                    posTop0);
	                            anim1.setAnimationListener(new Animation.AnimationListener() {

	                                @Override
	                                public void onAnimationStart(Animation animation) {
	                                    btnConnect.setEnabled(false);
	                                }

	                                @Override
	                                public void onAnimationRepeat(Animation animation) {

	                                }

	                                @Override
	                                public void onAnimationEnd(Animation animation) {
	                                    if (isFinishing()) {
	                                        return;
	                                    }
	                                    btnConnect.setEnabled(true);
	                                    // Fills in the selected slot and shows the background that
	                                    // initView hid in the multi-device case.
	                                    imgADevice.setImageResource(mSelectedDevice
	                                            .getEnumModel().getDrawable1ResId());
	                                    imgADeviceBg.setVisibility(View.VISIBLE);
	                                    tvDeviceName.setVisibility(View.VISIBLE);
	                                    selectedDeviceLly.setVisibility(View.VISIBLE);
	                                    tvDeviceName.setText(mSelectedDevice.getDeviceName());
	                                    selectedDeviceAnim.setVisibility(View.GONE);
	                                    addDevicesToContainer();
	                                }
	                            });
	                            anim1.setDuration(ANIMATION_DURING_TIME);
	                            selectedDeviceAnim.startAnimation(anim1);
							}
                        }
            	});
            }
		}
	}

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.associated_device);
        mTitleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The back button in the title bar acts like the system back key, so no result is
                // set.
                onBackPressed();
            }
        });
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Logs a statistics event first, then starts a new background link attempt for the current
		// selection.
		case R.id.btnConnect:// (关联)
		    HikStat.onEvent(HikAction.ACTION_DETECTOR_relate);
			new ConnetIpc().execute();
			break;
		case R.id.btnFinish:// (完成)
		    HikStat.onEvent(HikAction.ACTION_DETECTOR_relate_complete);
		    clickOnFinish();
			break;
		}
	}

	private void clickOnFinish() {
		// RESULT_OK with an empty intent tells the caller that linking is done; no device data is
		// returned.
		setResult(RESULT_OK, new Intent());
		finish();
	}

    /**
     * Loops over the whole list without stopping early; an empty list gives true, and the selected
     * device is not counted because it is outside mDevices.
     */
    private boolean isAllDeviceConnected() {
		boolean isAllDeviceConnected=true;
		for(DeviceInfoEx device:mDevices){
			if(!device.isProbeConnected()){
				isAllDeviceConnected=false;
			}
        }
		return isAllDeviceConnected;
	}

    /**
     * A fresh instance is created for each connect tap; it reads mSelectedDevice and mX3Device
     * from the activity when it runs.
     */
    class ConnetIpc extends HikAsyncTask<Void, Void, Boolean> {
        /**
         * Set only when the SDK throws; it stays 0 when camera info is missing, so that case gets
         * the generic failure text unless getErrorStringId(0) returns an id.
         */
        private int errorCode;

        @Override
        public void onPreExecute() {
            showWaitDialog(R.string.probe_connecting);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The channel number for the request comes from the camera info, so a device without
            // camera info fails before any network call.
            CameraInfoEx cameraInfoEx = CameraManager.getInstance().getCameraInfoExByDeviceId(
                    mSelectedDevice.getDeviceID());
            if (cameraInfoEx == null) {
                LogUtil.d(TAG, "DeviceAddIpc camera 为空");
                return false;
            }

            AddIpc addIpc = new AddIpc(mX3Device.getDeviceID(), mSelectedDevice.getDeviceID(),
                    cameraInfoEx.getChannelNo(), mSelectedDevice.getPassword());
            try {
                VideoGoNetSDK.getInstance();
                // Success means the call returned without throwing a VideoGoNetSDKException; any
                // such exception turns into false with its error code saved.
                VideoGoNetSDK.addIpc(addIpc);
                return true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                LogUtil.d(TAG, "DeviceAddIpc " + e.toString() + "," + e.getErrorCode());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dismissWaitDialog();
            // A null result is treated like a failure.
            if (result != null && result) {
                // Marks the device connected on the shared object and sets the LocalInfo
                // deviceLinkChanged flag.
                mSelectedDevice.setProbeConnected(true);
                imgLink.setImageResource(R.drawable.link);
                LocalInfo.getInstance().deviceLinkChanged = true;
                // In the multi-device case the linked device is the selection, outside mDevices,
                // so this checks only the cameras still in the row.
                if (isAllDeviceConnected()) {
                    btnFinish.setVisibility(View.VISIBLE);
                    btnConnect.setVisibility(View.GONE);
                    tvInfo.setText(R.string.probe_all_device_connected);
                }else{
                	// Linked but others remain: connect stays disabled until a new row is tapped
                	// and its slide ends.
                	btnConnect.setEnabled(false);
                }
                showToast(R.string.bind_camera_success);
            } else {
                String failedStr = getString(R.string.probe_connect_failed);
                // Five specific error codes each pick their own message; any other code keeps the
                // generic failure text.
                if (errorCode == 150000) {
                    failedStr = AddIpcActivity.this.getString(R.string.camera_device_diff_network);
                } else if (errorCode == 150001) {
                    failedStr = AddIpcActivity.this
                            .getString(R.string.add_camera_link_conflict_overtime);
                } else if (errorCode == 150002) {
                    failedStr = AddIpcActivity.this.getString(R.string.add_camera_passwd_error);
                } else if (errorCode == 150003) {
                    failedStr = AddIpcActivity.this.getString(R.string.device_add_camera_error);
                } else if (errorCode == 150004) {
                    failedStr = AddIpcActivity.this.getString(R.string.device_link_full);
                }
                LogUtil.d(TAG, "关联失败原因  errorCode = " + errorCode);
                int stringId = Utils.getErrorStringId(errorCode);
                // A message id from Utils.getErrorStringId, if nonzero, takes precedence over the
                // message chosen above.
                showToast(stringId != 0 ? getString(stringId) : failedStr);
            }
        }
	}

    @Override
    public void onDestroy() {
        // Stops any slide still running, which also keeps its end callback from rebuilding views
        // during teardown.
        selectedDeviceAnim.clearAnimation();
        unSelectedDeviceAnim.clearAnimation();
        selectedDeviceLly.clearAnimation();
        super.onDestroy();
    }
}
