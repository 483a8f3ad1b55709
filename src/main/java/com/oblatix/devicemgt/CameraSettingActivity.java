/*
 * Shows and edits the settings of one camera channel on a device: name, arming state, cloud
 * storage state, infrared light, battery, wireless signal, visibility, picture flip and linked
 * storage device. onCreate binds the views, then initData resolves the camera and device from the
 * intent's serial and channel number and registers a cloud-state listener; it finishes the page
 * when either one is missing. initViews builds the shared click handler. Each onResume redraws the
 * rows from cached camera and device state through setupCameraInfo and replays or refreshes the
 * cloud state, and onPause detaches the listeners again. Network writes run through RxJava on io
 * threads or through HikAsyncTask tasks, then update the views and cached state.
 */
package com.oblatix.devicemgt;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.devicemgt.area.AlarmDetectAreaSettingActivity;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.oblatix.devicemgt.storage.CloudStateHelperUtls;
import com.oblatix.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.cameralist.CameraCaptureCache;
import com.videogo.cameralist.CaptureManager;
import com.videogo.cameralist.DownloadCoverListener;
import com.videogo.cameralist.MyCameraListCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.devicemgt.storage.CloudStateHelper;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.api.CameraApi;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.DeviceChanelNetInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.bean.resp.DeviceChannelNetInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.BitmapUtils;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.widget.TitleBar;
import com.videogo.widget.dialog.EZDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class CameraSettingActivity extends RootActivity {
  /**
   * Values of the EXTRA_SUPPORT_FLAG intent extra. Only MULTI_SUPPORT_CLOUD_HISTORY is tested
   * here, where it makes the cloud row start out visible in initData.
   */
  public static final int MULTI_NOT_SUPPORT_HISTORY = 0x0001;
  public static final int MULTI_NOT_SUPPORT_CLOUD_HISTORY = 0x0002;
  public static final int MULTI_SUPPORT_CLOUD_HISTORY = 0x0003;

  protected static final String TAG = "CameraSettingActivity";

  /**
   * Row around the battery text. It is shown and hidden together with mBatteryRemain, and its
   * click opens battery settings in onViewClicked.
   */
  @BindView(R.id.battery_remain_lly) ViewGroup batteryRemainLly;
  private CameraInfoEx mCamera;
  private DeviceInfoEx mDevice;
  private DeviceManager mDeviceManager;
  /**
   * Raw EXTRA_SUPPORT_FLAG value, 0 when the extra is absent.
   */
  private int supportType;

  /**
   * Set to this activity in onPictureFlip so that the task's result handler can pass it to the
   * dialog builder and the error helpers.
   */
  private CameraSettingActivity mContext;
  private TitleBar mTitleBar;

  /**
   * Created in initData. Its listeners map is keyed by CloudStateHelper.getKey(serial, channel)
   * and holds the one listener for this camera.
   */
  private CloudStateHelper mCloudStateHelper;

  private ViewGroup mCameraInfoLayout;
  private ImageView mCameraImageView;
  private TextView mCameraNameView;
  private TextView mCameraSnView;
  /**
   * Shared handler for the name, arming, cloud and infrared rows. It stays null when initViews
   * finds no camera, so rows bound with it then have no click action.
   */
  private View.OnClickListener mOnClickListener;
  private CameraManager mCameraManager;
  private LinearLayout mCloudLayout;
  private TextView mCloudStateView;
  private ProgressBar mCloudProgressBar;
  private View mCloudNoticeView;
  private ViewGroup mDefenceLayout;
  private TextView mDefenceState;
  private ViewGroup mInfraredLayout;
  private TextView mInfraredButton;
  private TextView mInfraredTip;
  private TextView mOfflinePromptView;

  @BindView(R.id.singnal_strenth) TextView mSingnalStrenth;
  @BindView(R.id.singnal_strenth_retry) TextView mSingnalStrenthRetry;
  @BindView(R.id.singnal_strenth_progress) ProgressBar mSingnalStrenthProgress;
  @BindView(R.id.singnal_strenth_lly) LinearLayout mSingnalStrenthLly;
  @BindView(R.id.battery_remain) TextView mBatteryRemain;
  @BindView(R.id.camera_hide_button) Button mCameraHideBtn;

  @BindView(R.id.picture_filp_group_ll) LinearLayout mPictureFilpGroupLl;
  @BindView(R.id.picture_flip_ll) LinearLayout mPictureFlipLl;

  @BindView(R.id.associated_layout) LinearLayout mAssociatedLayout;
  @BindView(R.id.associated_state) TextView mAssociatedState;
  @BindView(R.id.associated_progress) ProgressBar mAssociatedProgress;
  @BindView(R.id.associated_iv) ImageView mAssociatedIv;
  @BindView(R.id.associated_retry) TextView mAssociatedRetry;
  /**
   * Device whose serial matches the channel serial in the camera status. It is recomputed on every
   * setupCameraInfo and read by the associated-row click.
   */
  private DeviceInfoEx mRelatedDevice;

  /**
   * Taken from the IS_W2S extra and only forwarded to DetectionAlertActivity as DEVICE_IS_W2S.
   */
  private boolean isW2s;

  /**
   * Order matters: ButterKnife and findViews must fill the view fields before initData touches
   * mCloudLayout and mPictureFilpGroupLl. initData may call finish() and return, but onCreate
   * still runs initTitleBar and initViews, which is why initViews checks mCamera and mDevice for
   * null.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.camera_setting_page);
    ButterKnife.bind(this);

    findViews();

    initData();
    initTitleBar();
    initViews();
  }

  private void findViews() {
    mTitleBar = (TitleBar) findViewById(R.id.title_bar);
    mCameraInfoLayout = (ViewGroup) findViewById(R.id.camera_info_layout);
    mCameraImageView = (ImageView) findViewById(R.id.camera_image);
    mCameraNameView = (TextView) findViewById(R.id.camera_name);
    mCameraSnView = (TextView) findViewById(R.id.camera_sn);
    mDefenceLayout = (ViewGroup) findViewById(R.id.defence_layout);
    mDefenceState = (TextView) findViewById(R.id.defence_state);
    mInfraredLayout = (ViewGroup) findViewById(R.id.infrared_layout);
    mInfraredButton = (TextView) findViewById(R.id.infrared_button);
    mInfraredTip = (TextView) findViewById(R.id.infrared_tip);
    mOfflinePromptView = (TextView) findViewById(R.id.offline_prompt);
    mCloudLayout = (LinearLayout) findViewById(R.id.cloud_layout);
    mCloudStateView = (TextView) findViewById(R.id.cloud_state);
    mCloudNoticeView = findViewById(R.id.cloud_notice);
    mCloudProgressBar = (ProgressBar) findViewById(R.id.cloud_progress);
  }

  private void initData() {
    // The channel defaults to -1 when absent. The serial and channel together also form the key of
    // the cloud listener registered below.
    String deviceSerial = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
    int cameraNo = getIntent().getIntExtra("com.mculaviewone.EXTRA_CHANNEL_NO", -1);
    isW2s = getIntent().getBooleanExtra("IS_W2S", false);

    mCloudStateHelper = new CloudStateHelper(this);
    // The listener is registered before the camera is resolved. It only changes views, and
    // onResume decides which of its callbacks to fire from the shared holder state.
    mCloudStateHelper.listeners.put(CloudStateHelper.getKey(deviceSerial, cameraNo), new CloudStateHelper.CloudStateListener() {

      @Override
      public void onUnsupport() {
        mCloudLayout.setVisibility(View.GONE);
      }

      @Override
      public void onResult(CloudDeviceInfo resultcloudDeviceInfo) {
        // A null info maps to -1, so it shares the case used for a status of -1. For example, a
        // null info skips the free/trial test and shows not_opened.
        int state = resultcloudDeviceInfo == null ? -1 : resultcloudDeviceInfo.getStatus();
        switch (state) {
          case -1:
            // A status of -1 with a free or trial flag of 1 reads as free trial. Any other -1
            // reads as not opened.
            if (resultcloudDeviceInfo != null
                && (resultcloudDeviceInfo.getFreeCloud() == 1 || resultcloudDeviceInfo.getTryCloud() == 1)){
              mCloudStateView.setText(R.string.cloud_storage_free_trial);
              mCloudNoticeView.setVisibility(View.GONE);
            }else {
              mCloudStateView.setText(R.string.not_opened);
              mCloudNoticeView.setVisibility(View.GONE);
            }
            break;
          case 0:
            mCloudStateView.setText(R.string.not_opened);
            mCloudNoticeView.setVisibility(View.GONE);
            break;
          case 1:
            mCloudStateView.setText(R.string.normal_use);
            mCloudNoticeView.setVisibility(View.GONE);
            break;
          // Statuses 2 and 3 also reveal the notice view. A status outside -1..3 leaves the
          // previous text in place but still makes the row visible below.
          case 2:
            mCloudStateView.setText(R.string.cloud_expire);
            mCloudNoticeView.setVisibility(View.VISIBLE);
            break;
          case 3:
            mCloudStateView.setText(R.string.expiring);
            mCloudNoticeView.setVisibility(View.VISIBLE);
            break;
          default:
            break;
        }
        // Every result replaces the spinner with the state text and makes the row clickable and
        // visible, even after onUnsupport hid it earlier.
        mCloudStateView.setVisibility(View.VISIBLE);
        mCloudProgressBar.setVisibility(View.GONE);
        mCloudLayout.setOnClickListener(mOnClickListener);
        mCloudLayout.setVisibility(View.VISIBLE);
      }

      @Override
      public void onLoading() {
        mCloudStateView.setVisibility(View.GONE);
        mCloudNoticeView.setVisibility(View.GONE);
        mCloudProgressBar.setVisibility(View.VISIBLE);
        mCloudLayout.setOnClickListener(mOnClickListener);
        mCloudLayout.setVisibility(View.VISIBLE);
      }
    });

    mDeviceManager = DeviceManager.getInstance();
    mCameraManager = CameraManager.getInstance();
    // The camera manager is tried first; if it has no entry, the device's own related camera for
    // this channel is used.
    mCamera = mCameraManager.getCamera(deviceSerial, cameraNo);
    mDevice = mDeviceManager.getDeviceInfoExById(deviceSerial);
    if (mCamera == null && mDevice != null) {
      mCamera = mDevice.getRelatedCamera(cameraNo);
    }
    // Nothing on the page can be shown without both objects, so the activity closes. finish() then
    // returns a null camera extra.
    if (mCamera == null || mDevice == null) {
      showToast(R.string.device_have_not_added);
      finish();
      return;
    }
    supportType = getIntent().getIntExtra("com.mculaviewone.EXTRA_SUPPORT_FLAG", 0x0000);
    // This visibility is provisional: onResume sets the cloud row again from the device, the
    // camera and the local cloud setting.
    if (supportType == MULTI_SUPPORT_CLOUD_HISTORY) {
      mCloudLayout.setVisibility(View.VISIBLE);
    } else {
      mCloudLayout.setVisibility(View.GONE);
    }
    LogUtil.debugLog(CameraSettingActivity.TAG, "Support flag: " + supportType);

    // mDevice is non-null here, so the flip group is hidden when the device is offline or its
    // center-mirror support flag is not 1.
    if (mDevice != null && !mDevice.isOnline() || mDevice.getSupportPtzCenterMirror() != 1) {
      mPictureFilpGroupLl.setVisibility(View.GONE);
    }
  }

  private void initTitleBar() {
    mTitleBar.setTitle(R.string.action_settings);
    mTitleBar.addBackButton(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  /**
   * The click handler is built only when a camera exists, since each of its branches reads mCamera
   * and mDevice.
   */
  private void initViews() {
    if (mCamera != null) {
      mOnClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
          switch (v.getId()) {
            case R.id.camera_info_layout:
              HikStat.onEvent(HikAction.DD_modifyName);
              // 修改名称
              Intent modifyLocalDeviceName = new Intent(CameraSettingActivity.this, ModifyDeviceNameActivity.class);
              // The rename screen receives the device serial and channel number under the same
              // extra keys that this activity reads.
              modifyLocalDeviceName.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
              modifyLocalDeviceName.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", mCamera.getChannelNo());
              startActivityForResult(modifyLocalDeviceName, 0);
              break;
            case R.id.defence_layout:
              // 编辑布撤防
              Intent intent = new Intent(CameraSettingActivity.this, DetectionAlertActivity.class);
              // The arming screen also receives the caller tag "Camera" and the W2S flag taken
              // from this activity's intent.
              intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
              intent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", mCamera.getChannelNo());
              intent.putExtra("From", "Camera");
              intent.putExtra("DEVICE_IS_W2S", isW2s);
              CameraSettingActivity.this.startActivity(intent);
              break;
            case R.id.cloud_layout:
              HikStat.onEvent(HikAction.ACTION_cloud);
              CloudStateHelperUtls.openCloudPage(mDevice, mCamera, CameraSettingActivity.this, 3);
              break;
            case R.id.infrared_button: {
              // Sends the opposite of the current infrared state. A status of 1 sends 0, while any
              // other status, or no status info at all, sends 1.
              new SwitchStatus()
                  .execute(mCamera.getStatusInfo() != null && mCamera.getStatusInfo().getInfraredLightStatus() == 1 ? 0 : 1);
              break;
            }
            default:
              break;
          }
        }
      };
    }

    //如果W2S，请求多子机模块数据
    if (!(mDevice == null || !mDevice.isOnline() || mCamera == null || !mCamera.isOnline()) &&
        mDevice.getEnumModel() == DeviceModel.W2S) {
      // Signal strength is fetched only when the device and the camera are both online and the
      // model is W2S. The retry view repeats the same call.
      getDevicechannelUpdateInfos();
    }
  }

  /**
   * Runs on every return to the page, so the rows reflect whatever the cached camera and device
   * hold at that point.
   */
  @Override public void onResume() {
    super.onResume();
    try {
      // An exception while filling the rows is only printed, so the cloud-state logic below still
      // runs.
      setupCameraInfo();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Paired with onPause, which removes this activity's listeners from their holders again.
    mCloudStateHelper.registerListeners();
    // The cloud row is hidden, and no listener is called, when either object is missing, the
    // camera is offline or LocalInfo reports cloud storage as disabled.
    if (mDevice == null || mCamera == null || !mCamera.isOnline() || LocalInfo.getInstance().isCloudDisabled()) {
      mCloudLayout.setVisibility(View.GONE);
    } else {
      mCloudLayout.setVisibility(View.VISIBLE);

      String deviceID = mDevice.getDeviceID();
      int channelNo = mCamera.getChannelNo();
      CloudStateHelper.CloudStateListener listener =
          mCloudStateHelper.listeners.get(CloudStateHelper.getKey(deviceID, channelNo));
      // Without a listener there is nothing to update, so no state is read and no refresh is made.
      if (listener == null) {
        return;
      }
      DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(deviceID);
      // A device that lacks cloud support or a cloud version hides the row through onUnsupport and
      // skips any request.
      if (deviceInfo == null || deviceInfo.getSupportCloud() == 0 || deviceInfo.getSupportCloudVersion() == 0) {
        listener.onUnsupport();
        return;
      }
      CloudStateHelper.CloudStateHolder holder = CloudStateHelper.getHolder(deviceID, channelNo);
      // The cached holder state picks what to replay. State 1 shows the spinner and returns
      // without a new request. State 2 replays the stored result and then refreshes. State 0 goes
      // straight to the refresh, and any other value stops here.
      switch (holder.state) {
        case 0:
          break;
        case 1:
          listener.onLoading();
          return;
        case 2:
          listener.onResult(holder.cloudDeviceInfo);
          LogUtil.debugLog("CloudStateHelper", "result info: "
              + (holder.cloudDeviceInfo == null ? null : holder.cloudDeviceInfo.getStatus()));
          break;
        default:
          return;
      }
      // 非加载中时重新请求云存储状态
      CloudStateHelper.CloudStateHolder currentHolder =
          CloudStateHelper.holders.get(CloudStateHelper.getKey(deviceID, channelNo));
      // A fresh request is made only when the holder is not in state 1, time since lastUpdateTime
      // is positive and this activity's listener is still in the map. Support is checked again
      // from a new device lookup.
      if (currentHolder.state != 1 && System.currentTimeMillis() - currentHolder.lastUpdateTime > 0L
          && mCloudStateHelper.listeners.containsKey(CloudStateHelper.getKey(deviceID, channelNo))) {
        DeviceInfoEx currentDeviceInfo = DeviceManager.getInstance().getDeviceInfoExById(deviceID);
        if (currentDeviceInfo == null || currentDeviceInfo.getSupportCloud() == 0
            || currentDeviceInfo.getSupportCloudVersion() == 0) {
          // For an unsupported device, a null result is stored in the holder instead of making a
          // request.
          CloudStateHelper.getHolder(deviceID, channelNo).setResult(null);
          return;
        }
        CloudStateHelper.refreshCloudInfo();
      }
    }
  }

  /**
   * Removes each listener in this activity's helper map from the matching holder's listener set.
   * Holders that are not found are skipped.
   */
  @Override public void onPause() {
    super.onPause();
    for (Map.Entry<String, CloudStateHelper.CloudStateListener> entry : mCloudStateHelper.listeners.entrySet()) {
      CloudStateHelper.CloudStateHolder holder = CloudStateHelper.getHolder(entry.getKey());
      CloudStateHelper.CloudStateListener listener = entry.getValue();
      if (holder != null) {
        holder.listeners.remove(listener);
      }
    }
  }


  /**
   * Recomputes the visibility and content of each row from cached camera and device state. After
   * the first null-checked block, it reads mCamera and mDevice without checks, and onResume
   * catches whatever this throws.
   */
  private void setupCameraInfo() {
    if (mCamera != null) {
      mCameraNameView.setText(mCamera.getCameraName());
      mCameraSnView.setText(mCamera.getCameraSn());
      mCameraInfoLayout.setOnClickListener(mOnClickListener);
    }

    mOfflinePromptView.setVisibility((mCamera != null && mCamera.isOnline()) ? View.GONE : View.VISIBLE);
    // The arming row appears only if the device supports arming and the camera is online. The text
    // reads on only for a global status of 1, and off for any other value or when status info is
    // missing.
    if (mDevice.getSupportDefence() == 0 || !mCamera.isOnline()) {
      mDefenceLayout.setVisibility(View.GONE);
    } else {
      mDefenceState.setText(
          mCamera.getStatusInfo() != null && mCamera.getStatusInfo().getGlobalStatus() == 1 ? R.string.on : R.string.off);
      mDefenceLayout.setVisibility(View.VISIBLE);
      mDefenceLayout.setOnClickListener(mOnClickListener);
    }

    // The infrared row needs a support flag of 1, an online camera and status info. A status of 1
    // shows the on switch and the first tip; anything else shows the off switch and the second
    // tip.
    if (mDevice.getSupportCloseInfraredLight() == 1 && mCamera.isOnline() &&
        mCamera.getStatusInfo() != null) {
      mInfraredLayout.setVisibility(View.VISIBLE);
      mInfraredButton.setOnClickListener(mOnClickListener);
      mInfraredButton.setBackgroundResource(
          mCamera.getStatusInfo().getInfraredLightStatus() == 1 ? R.drawable.autologin_on
              : R.drawable.autologin_off);
      mInfraredTip.setText(
          mCamera.getStatusInfo().getInfraredLightStatus() == 1 ? R.string.infrared_light_tip1
              : R.string.infrared_light_tip2);
    } else {
      mInfraredLayout.setVisibility(View.GONE);
    }

    // The battery and signal rows both need the device and the camera online. The battery row also
    // needs a battery device, and the signal row the W2S model.
    if (mDevice.isOnline() && mCamera.isOnline() && mDevice.isBatteryDevice()) {
      mBatteryRemain.setVisibility(View.VISIBLE);
      batteryRemainLly.setVisibility(View.VISIBLE);
    } else {
      mBatteryRemain.setVisibility(View.GONE);
      batteryRemainLly.setVisibility(View.GONE);
    }

    if (mDevice.isOnline() && mCamera.isOnline() && mDevice.getEnumModel() == DeviceModel.W2S) {
      mSingnalStrenthLly.setVisibility(View.VISIBLE);
    } else {
      mSingnalStrenthLly.setVisibility(View.GONE);
    }

    // The battery text is set even while its row is hidden. For example, a batteryRemain of 80
    // puts "80%" into the string.
    mBatteryRemain.setText(getString(R.string.camera_battery_remain, mCamera.batteryRemain + "%"));
    // A visible camera shows switch_close and a hidden one shows switch_on; the success path of
    // setCameraVisible sets the same pair.
    mCameraHideBtn.setBackgroundResource(mCamera.isVisible() ? R.drawable.switch_close : R.drawable.switch_on);

    // The linked-storage row needs both objects online and related-storage support of 1.
    if (mDevice == null || !mDevice.isOnline() || !mCamera.isOnline() || mDevice.getSupportRelatedStorage() != 1) {
      mAssociatedLayout.setVisibility(View.GONE);
    } else {
      mAssociatedLayout.setVisibility(View.VISIBLE);
      // Reset first, so a link removed since the last resume does not leave an old device for the
      // row's click.
      mRelatedDevice = null;
      if (mCamera.getStatusInfo() != null && !TextUtils.isEmpty(mCamera.getStatusInfo().getChannelSerial()))
        mRelatedDevice = DeviceManager.getInstance().getDeviceInfoExById(mCamera.getStatusInfo().getChannelSerial());

      // Three cases. A known device other than this one shows its name. A channel serial with no
      // known device, or one naming this same device, shows related. No channel serial shows
      // unrelated and hides the arrow.
      if (mRelatedDevice != null && !mRelatedDevice.getDeviceID().equals(mDevice.getDeviceID())) {
        // 已关联到其他设备
        mAssociatedState.setText(mRelatedDevice.getDeviceName());
        mAssociatedIv.setVisibility(View.VISIBLE);
      } else if (mCamera.getStatusInfo() != null && !TextUtils.isEmpty(mCamera.getStatusInfo().getChannelSerial())) {
        // 关联未找到
        mAssociatedState.setText(R.string.related);
        mAssociatedIv.setVisibility(View.VISIBLE);
      } else {
        mAssociatedState.setText(R.string.unrelated);
        mAssociatedIv.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Handles the ButterKnife-bound rows. The associated-row branches mirror the cases in
   * setupCameraInfo, and the unrelated case does nothing.
   */
  @OnClick public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.battery_remain_lly:
        Intent intent = new Intent(this, BatterySettingActivity.class);
        intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
        intent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", mCamera.getChannelNo());
        startActivity(intent);
        break;
      case R.id.singnal_strenth_retry:
        if (mDevice.getEnumModel() == DeviceModel.W2S)
          getDevicechannelUpdateInfos();
        break;
      case R.id.camera_hide_button:
        // Asks for the opposite of the current visibility: a visible camera sends 0 and a hidden
        // one sends 1.
        setCameraVisible(mCamera, mCamera.isVisible() ? 0 : 1);
        break;
      case R.id.associated_layout:
        if (mRelatedDevice != null && !mRelatedDevice.getDeviceID().equals(mDevice.getDeviceID())) {
          // 设备详情
          Intent i = new Intent(CameraSettingActivity.this, DeviceSettingActivity.class);
          i.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mRelatedDevice.getDeviceID());
          startActivity(i);
        } else if (mCamera.getStatusInfo() != null && !TextUtils.isEmpty(mCamera.getStatusInfo().getChannelSerial())) {
          // 关联设备未添加
          showToast(R.string.camera_not_added_to_ys);
        }
        break;
    }
  }

  /**
   * Every close, including the early one from initData, hands back the current camera object with
   * RESULT_OK.
   */
  @Override public void finish() {
    Intent intent = new Intent();
    intent.putExtra("com.mculaviewone.EXTRA_CAMERA_INFO", mCamera);
    setResult(RESULT_OK, intent);
    super.finish();
  }

  /**
   * 获取多子机信号强度
   */
  private void getDevicechannelUpdateInfos() {
    // Shows progress and hides both result views until onNext or onError replaces them.
    mSingnalStrenthProgress.setVisibility(View.VISIBLE);
    mSingnalStrenth.setVisibility(View.GONE);
    mSingnalStrenthRetry.setVisibility(View.GONE);
    RetrofitFactory.create().create(DeviceApi.class)
        .getDeviceChanelNetInfo(mDevice.getDeviceID())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<DeviceChanelNetInfoResp>() {
          @Override public void onSubscribe(Disposable disposable) {

          }

          // Looks for the entry whose channel equals this camera's and shows its rfSign as a
          // percentage; for example, 63 shows "63%". If no entry matches, the progress bar stays
          // visible.
          @Override public void onNext(DeviceChanelNetInfoResp deviceChanelNetInfoResp) {
            if (deviceChanelNetInfoResp != null && deviceChanelNetInfoResp.status != null) {
              for (DeviceChannelNetInfo map : deviceChanelNetInfoResp.status) {
                if (map.getChannel() == mCamera.getChannelNo()) {
                  mSingnalStrenthProgress.setVisibility(View.GONE);
                  mSingnalStrenthRetry.setVisibility(View.GONE);
                  mSingnalStrenth.setVisibility(View.VISIBLE);
                  mSingnalStrenth.setText(map.getRfSign() + "%");
                  break;
                }
              }
            }
          }

          // On failure, the spinner is swapped for the retry view, whose click calls this method
          // again.
          @Override public void onError(Throwable throwable) {
            LogUtil.infoLog("deviceSetting", "getDevicechannelUpdateInfos throwable" + throwable.toString());
            mSingnalStrenthProgress.setVisibility(View.GONE);
            mSingnalStrenth.setVisibility(View.GONE);
            mSingnalStrenthRetry.setVisibility(View.VISIBLE);
          }

          @Override public void onComplete() {
            LogUtil.infoLog("deviceSetting", "getDevicechannelUpdateInfos onCompleted");
          }
        });
  }

  /**
   * Sets the device's center mirror and replaces the cached cover with a vertically flipped copy.
   * It then reads the motion detection area so the result handler can offer the area settings
   * screen.
   */
  @OnClick void onPictureFlip() {
    mContext = this;

    new HikAsyncTask<Void, Void, AlarmMotionDetectAreaInfo>() {

      // Stays 0 unless one of the SDK calls throws. onPostExecute uses 0 to treat a null result as
      // success.
      private int mErrorCode = 0;

      @Override public void onPreExecute() {
        super.onPreExecute();
        showWaitDialog();

      }

      @Override protected AlarmMotionDetectAreaInfo doInBackground(Void... params) {

        try {
          //设置画画上下是反转倒置的
          DeviceInfoCtrl.getInstance().setPtzMirror(mDevice, mCamera, "CENTER");

          // The start time is used only by the listener's onFinish log of elapsed time;
          // replaceOldCapture also runs inside onFinish.
          final long startTime = System.currentTimeMillis();
          CaptureManager.getInstance()
              .startCapture(mCamera, mDevice, null,
                  new DownloadCoverListener() {
                    public void onStart(String cameraId) {
                      LogUtil.debugLog(TAG, "onStart: " + System.currentTimeMillis());
                    }

                    @Override public void onFinish(String cameraId, boolean isPicture, int count) {
                      CaptureManager.getInstance().replaceOldCapture(mCamera);
                      LogUtil.debugLog(TAG, "onFinish() called with: cameraId = ["
                          + cameraId
                          + "], success = ["
                          + isPicture
                          + "], errorCode = ["
                          + count
                          + "]"
                          + "timeSpend = "
                          + (System.currentTimeMillis() - startTime));
                    }
                  });
          // The current cover is read right after startCapture is called. It is the bitmap that
          // gets flipped and stored below.
          Bitmap bmp =
              CaptureManager.getInstance().getCoverBitmap(mCamera);
          if (bmp != null) {
            int w = bmp.getWidth(), h = bmp.getHeight();
            Bitmap newBmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(newBmp);
            Matrix m = new Matrix();
            m.postScale(1, -1);   //镜像垂直翻转
            // The matrix postScale(1, -1) mirrors the rows, and createBitmap keeps the same width
            // and height. For example, a 640x360 cover stays 640x360 with its rows reversed.
            Bitmap flippedBmp = Bitmap.createBitmap(bmp, 0, 0, w, h, m, true);
            Rect drawRect = new Rect(0, 0, w, h);
            Rect srcRect = new Rect(0, 0, flippedBmp.getWidth(), flippedBmp.getHeight());
            canvas.drawBitmap(flippedBmp, srcRect, drawRect, null);
            // The flipped bitmap is written to the camera's capture path and cached under that
            // same path before the original is recycled.
            BitmapUtils.saveBitmap(flippedBmp, CaptureManager.getCapturePath(mCamera));
            CameraCaptureCache.getInstance().putBitmap(CaptureManager.getCapturePath(mCamera), flippedBmp);
            bmp.recycle();
          }
        } catch (CASClientSDKException e) {
          e.printStackTrace();
          mErrorCode = e.getErrorCode();
          LogUtil.errorLog(TAG, mErrorCode + "");
          return null;
        }


        try {
          // Only devices with motion-detection-area support are queried; otherwise the task
          // returns null with mErrorCode still 0.
          if (mDevice.getSupportMotionDetectArea() != 0) {
            // Channel 1 is the fallback when there is no camera object.
            int channelNo = mCamera == null ? 1 : mCamera.getChannelNo();
            return VideoGoNetSDK.getInstance().getMotionDetectArea(mDevice.getDeviceID(), channelNo);
          }
        } catch (VideoGoNetSDKException e) {
          e.printStackTrace();
          mErrorCode = e.getErrorCode();
          LogUtil.errorLog(TAG, mErrorCode + "");
          return null;
        }

        return null;
      }

      // A non-null info means both steps succeeded. After decoding, the dialog offering the area
      // settings screen appears only for a partial area selection, while both objects are online
      // and the page is not finishing.
      @Override protected void onPostExecute(final AlarmMotionDetectAreaInfo info) {
        super.onPostExecute(info);
        dismissWaitDialog();
        if (info != null) {
          showToast(R.string.set_ptz_flip_success);
          info.decodeDataToArea(mDevice.getEnumModel());
          if (info.isPartAreaSelect() && mDevice.isOnline() && mCamera.isOnline() && !isFinishing()) {
            EZDialog.Builder alertDialog = new EZDialog.Builder(mContext)
                .setMessage(R.string.picture_flip_dialog_message)
                .addButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(CameraSettingActivity.this,
                        AlarmDetectAreaSettingActivity.class);
                    intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
                    intent.putExtra("com.mculaviewone.EXTRA_ALARM_INFO", info);
                    CameraSettingActivity.this.startActivity(intent);
                  }
                });
            alertDialog.build().show();
          }
        } else {
          // For example, a device without area support returns null with code 0 and still reports
          // flip success. A non-zero code picks its own toast, the session or hardware handler, or
          // set_ptz_flip_fail for any code not listed.
          if (mErrorCode == 0) {
            showToast(R.string.set_ptz_flip_success);
          } else {
            if (mErrorCode == 99991) {
              showToast(R.string.company_addr_is_empty);
            } else if (mErrorCode == 99997) {
              ActivityUtils.handleSessionException(mContext);
            } else if (mErrorCode == 106002) { // 硬件异常
              ActivityUtils.handleHardwareError(mContext, null);
            } else if (mErrorCode == 380451) {
              showToast(R.string.ptz_control_timeout_sound_lacalization_failed, mErrorCode);//声源定位失败
            } else if (mErrorCode == 380452) {
              showToast(R.string.ptz_control_timeout_cruise_track_failed, mErrorCode);  //巡迹失败
            } else if (mErrorCode == 380453) {
              showToast(R.string.ptz_preset_invalid_position_failed, mErrorCode);    //非法(超出限位)失败
            } else if (mErrorCode == 380454) {
              showToast(R.string.ptz_preset_current_position_failed, mErrorCode); //预置点已经在当前位置
            } else if (mErrorCode == 380455) {
              showToast(R.string.ptz_preset_sound_localization_failed, mErrorCode); //声源定位启用，不能设置
            } else if (mErrorCode == 380461) {
              showToast(R.string.ptz_privacying_failed, mErrorCode);
            } else if (mErrorCode == 380460) {
              showToast(R.string.ptz_preset_exceed_maxnum_failed, mErrorCode);   //预置点超过最大数
            } else if (mErrorCode == 380457
                || mErrorCode == 380458
                || mErrorCode == 380462
                || mErrorCode == 380463) {
              showToast(R.string.ptz_operation_too_frequently, mErrorCode);  //云台操作过于频繁
            } else if (mErrorCode == 380450
                || mErrorCode == 380456) {    //镜头忙，请稍后再试
              showToast(R.string.camera_lens_too_busy, mErrorCode);
            } else if (mErrorCode == 380464) {
              showToast(R.string.ptz_mirroring_failed, mErrorCode);
            } else if (mErrorCode == 380459) {  //操作失败
              showToast(R.string.operational_fail, mErrorCode);
            } else {
              showToast(R.string.set_ptz_flip_fail, mErrorCode);
            }
          }
        }
      }
    }.execute();

  }

  /**
   * Sends the new visibility (1 visible, 0 hidden) for the camera's serial and channel, with a
   * wait dialog shown until a reply or an error arrives.
   */
  public void setCameraVisible(final CameraInfoEx cameraInfo, final int visible) {
    showWaitDialog(getString(R.string.setting_please_wait));
    RetrofitFactory.create().create(CameraApi.class)
        .setCameraVisible(cameraInfo.getDeviceSerial(), cameraInfo.getChannelNo(), visible)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BaseResp>() {
          @Override public void onSubscribe(Disposable disposable) {

          }

          @Override public void onNext(BaseResp baseResp) {
            dismissWaitDialog();
            // On success, the local flag, the camera manager's list (add or remove) and the switch
            // drawable all follow the requested value.
            mCamera.setVisible(visible == 1);
            if (mCamera.isVisible()) {
              mCameraManager.addCamera(mCamera);
            } else {
              mCameraManager.removeCamera(mCamera.getDeviceSerial(), mCamera.getChannelNo());
            }
            // 重新获取设备信息，使之生效
            ThreadManager.getBackgroundPool().execute(new Runnable() {
              // Runs on the background pool. It refetches this device's camera list and stores it
              // on the cached device, and leaves the device unchanged if either lookup returns
              // null. SDK errors are only printed.
              @Override public void run() {
                try {
                  String deviceID = mCamera.getDeviceSerial();
                  List<CameraInfoEx> cameraList = MyCameraListCtrl.getInstance().sdk.getCameraInfos(deviceID);
                  DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(deviceID);
                  if (cameraList != null && deviceInfo != null)
                    deviceInfo.setCameraList(cameraList);
                } catch (VideoGoNetSDKException e) {
                  e.printStackTrace();
                }
              }
            });

            mCameraHideBtn.setBackgroundResource(mCamera.isVisible() ? R.drawable.switch_close : R.drawable.switch_on);
            showToast(R.string.save_encrypt_password_success);
          }

          @Override public void onError(Throwable throwable) {
            dismissWaitDialog();
            showToast(R.string.settings_failure);
            // 100000 is the default for errors that are not VideoGoNetSDKException, so those get
            // only the failure toast.
            int errorCode = 100000;
            if (throwable instanceof VideoGoNetSDKException) {
              VideoGoNetSDKException e = (VideoGoNetSDKException) throwable;
              errorCode = e.getErrorCode();
            }
            if (errorCode == 99997) { // session 过期
              ActivityUtils.handleSessionException(CameraSettingActivity.this);
            } else if (errorCode == 106002) { // 硬件异常
              ActivityUtils.handleHardwareError(CameraSettingActivity.this, null);
            }
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * 开启和关闭红外灯，enable = 1 开启，= 0 关闭
   */
  class SwitchStatus extends HikAsyncTask<Integer, Void, Boolean> {

    /**
     * Set only when the SDK call throws, and read in onPostExecute to choose the failure message.
     */
    private int errorCode;
    /**
     * The requested state, kept from params so onPostExecute can store it and choose its toasts.
     */
    private Integer enable;

    @Override public void onPreExecute() {
      super.onPreExecute();
      showWaitDialog();
    }

    @Override protected Boolean doInBackground(Integer... params) {
      try {
        enable = params[0];

        // The enable value and the camera's channel go to setSwitchStatus along with the fixed
        // value 10. Any SDK exception returns false and keeps its code.
        DeviceInfoCtrl.getInstance()
            .setSwitchStatus(mDevice.getDeviceID(), enable, 10, mCamera.getChannelNo());
        return true;
      } catch (VideoGoNetSDKException e) {
        errorCode = e.getErrorCode();
      }
      return false;
    }

    @Override protected void onPostExecute(final Boolean result) {
      super.onPostExecute(result);
      dismissWaitDialog();
      // On success, the cached status gets the requested value and the switch and tip are redrawn
      // from it, but only when status info exists. The toast depends only on enable.
      if (result) {
        if (mCamera.getStatusInfo() != null) {
          mCamera.getStatusInfo().setInfraredLightStatus(enable);
          mInfraredButton.setBackgroundResource(
              mCamera.getStatusInfo().getInfraredLightStatus() == 1 ? R.drawable.autologin_on
                  : R.drawable.autologin_off);
          mInfraredTip.setText(
              mCamera.getStatusInfo().getInfraredLightStatus() == 1 ? R.string.infrared_light_tip1
                  : R.string.infrared_light_tip2);
        }
        if (enable == 1) {
          showToast(R.string.alarm_setted_success);
        } else {
          showToast(R.string.alarm_setted_close_success);
        }
      } else {
        // Failures with 99991 or an unlisted code show the enable or disable toast for that case,
        // while 99997 and 106002 go to the shared session and hardware handlers.
        if (errorCode == 99991) {
          if (enable == 1) {
            showToast(R.string.enable_fause_network);
          } else {
            showToast(R.string.disable_fause_network);
          }
        } else if (errorCode == 99997) { // session 过期
          ActivityUtils.handleSessionException(CameraSettingActivity.this);
        } else if (errorCode == 106002) { // 硬件异常
          ActivityUtils.handleHardwareError(CameraSettingActivity.this, null);
        } else {
          if (enable == 1) {
            showToast(R.string.enable_fause_exception);
          } else {
            showToast(R.string.disable_fause_exception);
          }
        }
      }
    }
  }

}
