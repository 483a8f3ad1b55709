/*
 * Settings screen for one device, looked up by the id in the launch intent. Rows are shown or
 * hidden from the device's capability flags and online state in setupDeviceInfo. That method runs
 * on every resume and again whenever a background status query stores fresh data on the device.
 * Switch rows go through SwitchStatus, which posts a switch type and value, then writes the value
 * back into the device model and redraws the button. Other rows open sub-screens, whose answers
 * return through onActivityResult, or call the presenter, whose answers arrive through the View
 * callbacks. Every finish hands the current device back to the caller.
 */
package com.oblatix.devicemgt.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.oblatix.devicelist.w2s.RouterConfigWifiActivity;
import com.oblatix.devicemgt.AssociationDescribeActivity;
import com.oblatix.devicemgt.DetectionAlertActivity;
import com.oblatix.devicemgt.DeviceDefenceWarningToneActivity;
import com.oblatix.devicemgt.DeviceEncryptCloseActivity;
import com.oblatix.devicemgt.DeviceEncryptPasswordActivity;
import com.oblatix.devicemgt.LightSettingActivity;
import com.oblatix.devicemgt.ModifyDeviceNameActivity;
import com.oblatix.devicemgt.NonVideoDeviceInfoActivity;
import com.oblatix.devicemgt.PlaybackChannelActivity;
import com.oblatix.devicemgt.VideoModeSettingActivity;
import com.oblatix.devicemgt.W3WebActivity;
import com.oblatix.devicemgt.WhistleSettingActivity;
import com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo;
import com.oblatix.devicemgt.aboutdevice.AboutDeviceInfoActivity;
import com.oblatix.devicemgt.area.AlarmDetectAreaSettingActivity;
import com.oblatix.devicemgt.body.DetectionPeopleSettingActivity;
import com.oblatix.devicemgt.cateye.CateBatteryManagerActivity;
import com.oblatix.devicemgt.doorbell.MicphoneVoiceActivity;
import com.oblatix.devicemgt.nightvision.NightVisionModeActivity;
import com.oblatix.devicemgt.operatorsetting.InputPINActivity;
import com.oblatix.devicemgt.operatorsetting.OperatorSettingActivity;
import com.oblatix.devicemgt.safemode.CheckOldSafeModeActivity;
import com.oblatix.devicemgt.safemode.DeviceSafeModePlanActivity;
import com.oblatix.devicemgt.socket.IndicatorLightActivity;
import com.oblatix.devicemgt.socket.SocketLogActivity;
import com.oblatix.devicemgt.storage.CloudStateHelperUtls;
import com.oblatix.devicemgt.storage.StorageStateActivity;
import com.oblatix.devicemgt.wificonfig.DeviceWifiListActivity;
import com.oblatix.deviceupgrade.UpgradeOneDeviceActivity;
import com.oblatix.main.MainTabActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.xrouter.XRouter;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.device.doorbell.ChimeTypeSelectActivity;
import com.videogo.add.device.setting.TimeZoneData;
import com.videogo.add.device.setting.TimeZoneManage;
import com.videogo.add.device.step.GetDeviceConfigrationTask;
import com.videogo.add.widget.timepiker.TimeFormatPicker;
import com.videogo.add.widget.timepiker.TimePaternData;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.cameralist.CameraCaptureCache;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.cameralist.CameraUtil;
import com.videogo.cameralist.CaptureManager;
import com.videogo.cameralist.DownloadCoverListener;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceCategory;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.device.DeviceWifiInfo;
import com.videogo.devicemgt.CalculateDefencePlan;
import com.videogo.devicemgt.DeviceInfoCtrl;
import com.videogo.devicemgt.GetDeviceOpSmsCodeTask;
import com.videogo.devicemgt.storage.CloudStateHelper;
import com.videogo.eventbus.DevicePicEvent;
import com.videogo.eventbus.RefreshDeviceListEvent;
import com.videogo.eventbus.UpdateSelectLanguageWithDeviceEvent;
import com.videogo.eventbus.reactnative.UpdateDeviceInfoV3Event;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.ExtraException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.ChimeInfo;
import com.videogo.pre.http.bean.device.DeviceChanelUpdateInfoResp;
import com.videogo.pre.http.bean.device.ManagedDeviceInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.pre.model.v3.device.DeviceNoremindInfo;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.BaseDevInfo;
import com.videogo.restful.bean.req.NotifySwitch;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.restful.bean.resp.ChanelUpdateInfo;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.model.cameramgr.NotifySwitchReq;
import com.videogo.restful.model.cameramgr.NotifySwitchResp;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.restful.model.devicemgr.DeviceStatus4GInfo;
import com.videogo.restful.model.devicemgr.QuerySwitchStatusReq;
import com.videogo.restful.model.devicemgr.QuerySwitchStatusResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.AddPramasManage;
import com.videogo.util.BitmapUtils;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.common.SingleEditText;
import com.videogo.widget.dialog.EZDialog;
import com.videogo.xrouter.navigator.AddDeviceNavigator;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 
 * 设备设置主界面
 */
@Route(path = "/device/DeviceSettingActivity", extras = 5)
public class DeviceSettingActivity extends BaseActivity implements View.OnClickListener, DeviceSettingContract.View {

	@SuppressWarnings("unused")
	private static final String TAG = DeviceSettingActivity.class.getCanonicalName();
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog. The close safe mode, safe mode
	 * and offline notify ids each build a dialog there, and any other id makes onCreateDialog
	 * return null.
	 */
	private final static int SHOW_DIALOG_SAFE_MODE = 0;
	private final static int SHOW_DIALOG_CLOSE_SAFE_MODE = 1;
	private final static int SHOW_DIALOG_DEL_DEVICE = 3;
	private final static int SHOW_DIALOG_OFFLINE_NOTIFY = 4;
	private final static int SHOW_DIALOG_SHARE_NOTIFY = 5;
	/**
	 * Request codes matched in onActivityResult. The whistle code brings back the device and
	 * channel whistle data, the operator code a SIM status, and the cloud code triggers a redraw
	 * and refetch of the cloud row.
	 */
	public final static int REQUEST_CODE_WHISTLE = 8;
	public final static int REQUEST_CODE_OPERATOR_SETTING = 9;
	public final static int REQUEST_CODE_CLOUD = 999;
	/**
	 * A result under this code carries the chosen video mode, which goes straight to refreshMode.
	 */
	private static final int REQUEST_CODE_VIDEO_MODE = 1004;

	private LocalInfo mLocalInfo;
	private VideoGoNetSDK mVideoGoNetSDK;
	private DeviceManager mDeviceManager;
	private DeviceInfoCtrl mDeviceInfoCtrl;

	/**
	 * Last cloud state delivered by the CloudStateHelper listener. It stays null until the first
	 * result, and setupCloudLayoutDisplay treats null as status -1 and shows empty text.
	 */
	private CloudDeviceInfo mCloudDeviceInfo;

	/**
	 * Device record the whole screen reads and writes. Background tasks change it in place after a
	 * successful server call, so the next setupDeviceInfo run shows the new value. It is null only
	 * when initData could not find the id, and then the activity finishes.
	 */
	private DeviceInfoEx mDevice;
	/**
	 * Loaded only for camera models. Most toggles fall back to channel 1 when it is null, but the
	 * light row and the detection click read its channel number directly.
	 */
	private CameraInfoEx mCamera;
	private DeviceModel mDeviceModel;
	private Context mContext;

	private TitleBar mTitleBar;
	/**
	 * Filled by getWhistleStatusSuccess or by the whistle settings result. While it is null,
	 * onWhistleClicked reloads the status instead of opening the settings page.
	 */
	private DeviceWhistle mDeviceWhistle;
	private ArrayList<ChannelWhistle> mChannelWhistles;
	/**
	 * Cleared in onResume before each fetch, so OnClickDoorbellPowerMode does nothing until
	 * onGetDeviceChimeSuccess stores a fresh value.
	 */
	private ChimeInfo mChimeInfo; //门铃铃声相关

	private ViewGroup mDeviceInfoLayout;
	private ImageView mDeviceImageView;
	private TextView mDeviceNameView;
	private TextView mDeviceTypeSnView;

	private ViewGroup mDefenceLayout;
	private TextView mDefenceView;
	private TextView mDefenceStateView;

	private ViewGroup mDefenceModeLayout;
	private TextView mDefenceModeStateView;

	private ViewGroup mDefencePlanParentLayout;
	private ViewGroup mSetDefencePlanLayout;
	private TextView mDefencePlanStateView;
	private ProgressBar mDefencePlanProgressBar;
	private TextView mDefencePlanRetryView;
	private View mDefencePlanArrowView;
	private ImageView mDefencePlanNewView;

	private ViewGroup mNightVisionModeGroupLayout;
	private ViewGroup mNightVisionModeLayout;
	private TextView mNightVisionModeState;

	// 警笛音
	private ViewGroup mAlertModeParentLayout;
	private ViewGroup mAlertModeLayout;
	private TextView mAlertModeStateView;

	private ViewGroup mWifiLayout;
	private TextView mWifiTitleView;
	private TextView mWifiStateView;
	private ImageView mWifiStateSingnal;
	private ImageView mWifiConfigArrow; // 右侧箭头
	private ViewGroup mCloudLayout;
	private TextView mCloudStateView;

	private TextView mTimeZone;

	private ViewGroup mPlaybackLayout;
	private ViewGroup mStorageLayout;
	private View mStorageNoticeView;

	/**
	 * Per-channel upgrade results from getDevicechannelUpdateInfos. They are forwarded to the
	 * upgrade screen on the next version row click and then dropped, so a second click sends none.
	 */
	private List<ChanelUpdateInfo> mUpdataErrorStatusInfos;
	private ViewGroup mVersionLayout;
	private TextView mVersionView;
	private View mVersionNewestView;
	private View mVersionNoticeView;
	private View mVersionArrowView;
	private View mVersionProgress;
	private View mVersionTxtLly;
	private View mVersionUpdateFailed;
	/**
	 * Version row flags read by updateVersionUi, where loading takes precedence over failed.
	 * Failed is set when any channel reports a code other than 0 or 128, and cleared when the user
	 * opens the upgrade screen.
	 */
	private boolean isUpdateFailed = false;
	private boolean isLoadingUpdateInfo = false;

	private ViewGroup mEncryptParentLayout;
	private ViewGroup mEncryptLayout;
	private Button mEncryptButton;
	private ViewGroup mModifyPasswordLayout;

	private ViewGroup mOnlineParentLayout;
	private ViewGroup mOnlineTimeLayout;
	private TextView mOnlineTimeStateView;
	private ViewGroup mOfflineNotifyLayout;
	private Button mOfflineNotifyButton;
	private TextView mOnlineTimeTipView;
	private ViewGroup mInfraredLayout;
	private Button mInfraredButton;
	private TextView mInfraredTip;
	private TextView mOfflinePromptView;

	private ImageView mProgressView;
	private View mTimeZoneMainLly;
	private View mTimeZoneLly;
	private View mDaylightSavingLly;
	private View mDaylightSavingBtn;
	private View mDeviceTimePatternLly;
	private TextView mDeviceTime;

	/**
	 * Null until a time pattern result arrives. Until then both time tasks send the device's
	 * current time format instead.
	 */
	private TimePaternData mPatternData;
	/**
	 * Resolved from the device tz code on every setupDeviceInfo run and replaced after a
	 * successful zone change. The time zone click and the pattern task read its code and value.
	 */
	private TimeZoneData mTimeZoneData;

	private View mDeviceSleepBtn;
	private View mDeviceSleepLayout;
	private View mMicroSetLayout;
	private View mMicroSetBtn;
	private ViewGroup mStatusLampLayout;
	private Button mStatusLampButton;

	private View mVideoModeLly;
	private TextView mVideoMode;

	@BindView(R.id.doorbell_progress)
	View doorbellProgress;
	@BindView(R.id.doorbell_power_mode_state)
	TextView doorbellPowerModeState;
	@BindView(R.id.doorbell_power_mode_retry)
	View doorbellPowerModeRetry;
	@BindView(R.id.doorbell_power_mode_arrow)
	View doorbellPowerModeArrow;
	@BindView(R.id.video_mode_progress)
	ProgressBar videoModeProgress;
	@BindView(R.id.video_mode_retry)
	TextView mVideoModeRetry;

	private View mDeviceLanguageLly;
	private TextView mDeviceLanguage;
	@BindView(R.id.deviceLanguageNext)
	ImageView mDeviceLanguageNext;

	private LinearLayout lightSetting;
	private LinearLayout advancedSetting;

	@BindView(R.id.route_status_light_layout)
	ViewGroup mRouteStatusLightLayout;
	@BindView(R.id.facemark_layout)
	LinearLayout facemarkParentLayout;
	@BindView(R.id.route_status_light_button)
	Button mRouteStatusLightButton;//路由器状态灯
	@BindView(R.id.delete_button)
	Button mDeleteDevice;//删除按钮

	@BindView(R.id.broadband_sharing)
	LinearLayout broadbandSharingLayout;
	@BindView(R.id.broadband_sharingswitch)
	Button broadbandSharingSwitch;
	@BindView(R.id.broadband_sharinggroup)
	GroupLayout broadbandSharingGroup;
	@BindView(R.id.broadband_sharingdetails)
	LinearLayout broadbandSharingDetailLayout;
	@BindView(R.id.broadband_sharingtxt)
	TextView broadbandSharingIntroduction;
	@BindView(R.id.image_mark_btn)
	Button facemarkBt;
	@BindView(R.id.image_mark_txt)
	TextView mFaceMarkTv;

	@BindView(R.id.current_network_layout)
	LinearLayout mCurrentNetWorkLayout;
	@BindView(R.id.current_network_state_image)
	ImageView mCurrentNetWorkImg;
	@BindView(R.id.current_network_state)
	TextView mCurrentNetWorkStateTv;
	@BindView(R.id.carrier_network_layout)
	LinearLayout mCarrierNetWorkLayout;
	@BindView(R.id.carrier_network_state)
	TextView mCarrierNetWorkStateTv;
	@BindView(R.id.detection_layout)
	ViewGroup mHumanDetectionLayout;
	@BindView(R.id.detectionTv)
	TextView mDetectionTv;
	@BindView(R.id.image_filp_group_ll)
	LinearLayout mPictureFilpGroupLl;
	@BindView(R.id.image_flip_ll)
	LinearLayout mPictureFlipLl;

	@BindView(R.id.about_device_ll)
	LinearLayout mAboutDeviceLl;

	private LinearLayout mLoudspeakLayout;
	private LinearLayout mMicroLayout;

	@BindView(R.id.socket_light_layout)
	View mSocketLightLayout;
	@BindView(R.id.socket_light_status_text)
	TextView mSocketLightState;
	@BindView(R.id.cloud_recover_view)
	View mSocketRecoverLayout;
	@BindView(R.id.pub_time_task_layout)
	View mTImeSchedulePlanLayout;
	@BindView(R.id.cloud_recover_switch)
	Button mSocketRecoverBtn;
	@BindView(R.id.pub_socket_log_layout)
	View mSocketLogLayout;

	@BindView(R.id.rl_nobody_remind)
	LinearLayout mNoBodyRemindLayout;
	@BindView(R.id.nobody_remind_status_text)
	TextView mNoBodyRemindStateTv;
	@BindView(R.id.bell_call_btn)
	Button mBellCallBtn;
	@BindView(R.id.power_mode_chime_ll)
	LinearLayout mDoorbellPowerModeLly;
	@BindView(R.id.receive_doorbell_layout)
	ViewGroup mReciveDoorBellLayout;//门铃呼叫手机

	@BindView(R.id.lan_config_lly)
	LinearLayout mLanConfigLly;//局域网配置
	@BindView(R.id.device_log_layout)
	ViewGroup mDeviceLogLayout;//设备日志

	@BindView(R.id.ll_camera_battery)
	LinearLayout mBatteryLly;
	@BindView(R.id.battery_status)
	TextView mBatteryState;
	@BindView(R.id.ll_auto_sleep)
	LinearLayout mAutoSleepLly;
	@BindView(R.id.btn_auto_sleep)
	Button mAutoSleepBtn;
	@BindView(R.id.doorbell_chime_ll)
	LinearLayout mDoorbellChimeLly;//铃声样式
	@BindView(R.id.doorbell_chime_state)
	TextView mDoorbellChimeState;
	@BindView(R.id.whistle_detection)
	LinearLayout mWhistleLayout;
	@BindView(R.id.socket_whistle_switch_status_retry)
	ImageView mWhistleRetryImg;
	@BindView(R.id.whistle_progress)
	ProgressBar mWhistleProgressBar;
	@BindView(R.id.socket_whistle_switch_status_text)
	TextView mWhistleTV;
	@BindView(R.id.offline_camera_notify_ll)
	LinearLayout mOfflineCameraNotifyLly;
	@BindView(R.id.offline_device_notify_button)
	Button mOfflineDeviceNotifyButton;

	/**
	 * Created on the first refreshCloudState call for cloud version 1 devices and reused after
	 * that.
	 */
	private CloudStateHelper mCloudStateHelper;
	/**
	 * Set only through the presenter, and fetched only for C3A devices. While it has a name, the
	 * wifi row shows it as the base station, and a wifi row click opens the managed device page or
	 * the association page instead of the wifi config flow.
	 */
	private ManagedDeviceInfoResp.ManagedDeviceInfo managedDeviceInfo;

	/**
	 * Stores a language chosen elsewhere on the shared DeviceInfoEx for that id. Events without an
	 * id are ignored. The language text on screen changes only on the next setupDeviceInfo run.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UpdateSelectLanguageWithDeviceEvent event) {
		LogUtil.debugLog(TAG, "UpdateSelectLanguageWithDeviceEvent:");
		if (event == null || TextUtils.isEmpty(event.deviceId)) {
			return;
		}
		DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(event.deviceId);
		if (deviceInfoEx != null) {
			deviceInfoEx.setLanguage(event.language);
		}
	}

	/**
	 * Resolves the views that ButterKnife does not bind. It must run after setContentView and
	 * before initViews and setupDeviceInfo, which use these fields. Only the playback, time zone,
	 * daylight, time pattern and infrared views get listeners here; the rest are attached in
	 * setupDeviceInfo once mOnClickListener exists.
	 */
	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mDeviceInfoLayout = (ViewGroup) findViewById(R.id.device_info_layout);
		mDeviceImageView = (ImageView) findViewById(R.id.device_image);
		mDeviceNameView = (TextView) findViewById(R.id.device_name);
		mDeviceTypeSnView = (TextView) findViewById(R.id.device_type_sn);

		mDefenceLayout = (ViewGroup) findViewById(R.id.defence_layout);
		mDefenceView = (TextView) findViewById(R.id.defence);
		mDefenceStateView = (TextView) findViewById(R.id.defence_state);

		mDefenceModeLayout = (ViewGroup) findViewById(R.id.defence_mode_layout);
		mDefenceModeStateView = (TextView) findViewById(R.id.defence_mode_state);

		mDefencePlanParentLayout = (ViewGroup) findViewById(R.id.defence_plan_parent_layout);
		mSetDefencePlanLayout = (ViewGroup) findViewById(R.id.defence_plan_set_layout);
		mDefencePlanStateView = (TextView) findViewById(R.id.defence_plan_state);
		mDefencePlanProgressBar = (ProgressBar) findViewById(R.id.defence_plan_progress);
		mDefencePlanRetryView = (TextView) findViewById(R.id.defence_plan_retry);
		mDefencePlanArrowView = findViewById(R.id.defence_plan_arrow);
		mDefencePlanNewView = (ImageView) findViewById(R.id.defence_plan_new);

		mNightVisionModeGroupLayout = (ViewGroup) findViewById(R.id.night_vision_mode_group_layout);
		mNightVisionModeLayout = (ViewGroup) findViewById(R.id.night_vision_mode_layout);
		mNightVisionModeState = (TextView) findViewById(R.id.night_vision_mode_state);

		mAlertModeParentLayout = (ViewGroup) findViewById(R.id.alert_mode_parent_layout);
		mAlertModeLayout = (ViewGroup) findViewById(R.id.alert_mode_layout);
		mAlertModeStateView = (TextView) findViewById(R.id.alert_mode_state);

		mWifiLayout = (ViewGroup) findViewById(R.id.wifi_layout);
		mWifiTitleView = (TextView) findViewById(R.id.wifi_title_text);
		mWifiStateView = (TextView) findViewById(R.id.wifi_state);
		mWifiStateSingnal = (ImageView) findViewById(R.id.wifi_state_singnal);
		mWifiConfigArrow = (ImageView) findViewById(R.id.wifi_config_arrow);

		mCloudLayout = (ViewGroup) findViewById(R.id.cloud_layout);
		mCloudStateView = (TextView) findViewById(R.id.cloud_state);

		mPlaybackLayout = (ViewGroup) findViewById(R.id.playback_layout);
		mPlaybackLayout.setOnClickListener(this);

		mStorageLayout = (ViewGroup) findViewById(R.id.storage_layout);
		mStorageNoticeView = findViewById(R.id.storage_notice);

		mVersionLayout = (ViewGroup) findViewById(R.id.version_layout);
		mVersionView = (TextView) findViewById(R.id.version);
		mVersionNewestView = findViewById(R.id.version_newest);
		mVersionNoticeView = findViewById(R.id.version_notice);
		mVersionArrowView = findViewById(R.id.version_arrow);
		mVersionProgress = findViewById(R.id.version_progress);
		mVersionTxtLly = findViewById(R.id.version_txt_lly);
		mVersionUpdateFailed = findViewById(R.id.version_update_failed);

		mEncryptParentLayout = (ViewGroup) findViewById(R.id.encrypt_parent_layout);
		mEncryptLayout = (ViewGroup) findViewById(R.id.encrypt_layout);
		mEncryptButton = (Button) findViewById(R.id.encrypt_button);
		mModifyPasswordLayout = (ViewGroup) findViewById(R.id.modify_password_layout);

		mOnlineParentLayout = (ViewGroup) findViewById(R.id.online_parent_layout);
		mOnlineTimeLayout = (ViewGroup) findViewById(R.id.online_time_layout);
		mOnlineTimeStateView = (TextView) findViewById(R.id.online_time_state);
		mOfflineNotifyLayout = (ViewGroup) findViewById(R.id.offline_notify_layout);
		mOfflineNotifyButton = (Button) findViewById(R.id.offline_notify_button);
		mOnlineTimeTipView = (TextView) findViewById(R.id.online_time_tip);
		mInfraredLayout = (ViewGroup) findViewById(R.id.infrared_layout);
		mInfraredButton = (Button) findViewById(R.id.infrared_button);
		mInfraredTip = (TextView) findViewById(R.id.infrared_tip);

		mOfflinePromptView = (TextView) findViewById(R.id.offline_prompt);

		mTimeZoneMainLly = findViewById(R.id.timeZoneMainLly);
		mTimeZoneLly = findViewById(R.id.timeZoneLly);
		mTimeZone = (TextView) findViewById(R.id.timeZone);
		mDaylightSavingLly = findViewById(R.id.daylightSavingLly);
		mDaylightSavingBtn = findViewById(R.id.daylightSavingBtn);

		mDeviceTimePatternLly = findViewById(R.id.deviceTimePatternLly);
		mDeviceTime = (TextView) findViewById(R.id.deviceTimePattern);

		mDeviceLanguageLly = findViewById(R.id.deviceLanguageLly);
		mDeviceLanguage = (TextView) findViewById(R.id.deviceLanguage);

		mTimeZoneLly.setOnClickListener(this);
		mDaylightSavingBtn.setOnClickListener(this);
		mDeviceTimePatternLly.setOnClickListener(this);

		mInfraredButton.setOnClickListener(this);

		// Sends the opposite of the current infrared status: 1 becomes 0, any other value becomes
		// 1. Switch type 10 is the one SwitchStatus.onPostExecute maps back to the infrared button
		// and tip. The channel falls back to 1 when there is no camera.
		mInfraredButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int status = mDevice.getInfraredLightStatus() == 1 ? 0 : 1;
				SwitchStatus switchStatus = new SwitchStatus(mDevice.getDeviceID(), status, 10,
						mCamera != null ? mCamera.getChannelNo() : 1);
				switchStatus.execute();
			}
		});

		mDeviceSleepLayout = findViewById(R.id.device_sleep_layout);
		mDeviceSleepBtn = findViewById(R.id.device_sleep_button);
		mMicroSetLayout = findViewById(R.id.micro_set_layout);
		mMicroSetBtn = findViewById(R.id.micro_set_button);
		mStatusLampLayout = (ViewGroup) findViewById(R.id.status_lamp_layout);
		mStatusLampButton = (Button) findViewById(R.id.status_lamp_button);

		mVideoModeLly = findViewById(R.id.video_mode_lly);
		mVideoMode = (TextView) findViewById(R.id.video_mode);
		lightSetting = (LinearLayout) findViewById(R.id.light_layout);
		advancedSetting = (LinearLayout) findViewById(R.id.advanced_setting_layout);

		mLoudspeakLayout = (LinearLayout) findViewById(R.id.loudspeak_layout);
		mMicroLayout = (LinearLayout) findViewById(R.id.micro_layout);
	}

	/**
	 * Finds the device by the id in the launch intent. On a miss it shows a toast and calls
	 * finish, but onCreate still runs the later steps, which is why they check mDevice for null.
	 * The camera record is loaded only for camera models.
	 */
	private void initData() {
		mDeviceManager = DeviceManager.getInstance();
		mVideoGoNetSDK = VideoGoNetSDK.getInstance();
		mDeviceInfoCtrl = DeviceInfoCtrl.getInstance();
		mLocalInfo = LocalInfo.getInstance();
		String deviceId = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
		mDevice = mDeviceManager.getDeviceInfoExById(deviceId);
		if (mDevice == null) {
			showToast(R.string.device_have_not_added);
			finish();
			return;
		}
		mDeviceModel = mDevice.getEnumModel();
		if (mDeviceModel.isCamera()) {
			mCamera = CameraManager.getInstance().getCameraInfoExByDeviceId(mDevice.getDeviceID());
		}
		mCalculateOnlinePlan = new CalculateDefencePlan(this);
	}

	private void initTitleBar() {
		mTitleBar.setTitle(R.string.action_settings);
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView mDeleteTV = new TextView(this);
		mDeleteTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mDeleteTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		mDeleteTV.setTextColor(getResources().getColorStateList(R.color.next_step_selector));
		String deleteStr = getString(R.string.localmgt_management_txt);
		//根据读取的资源的返回语言不同，设置不同语言的文字
		if (deleteStr.equals("Altro")) {
			deleteStr = "Elimina";
		}
		mDeleteTV.setText(deleteStr);
		mDeleteTV.setPadding(0, 0, Utils.dip2px(this, 15), 0);
		// Progress spinner slot on the title bar. It stays hidden until GetDeviceInfoTask starts
		// its rotate animation, and that task hides it again.
		mProgressView = mTitleBar.addProgressView();
		mProgressView.setVisibility(View.GONE);
	}

	/**
	 * Order matters here. ButterKnife binds first, and the presenter is set before any presenter
	 * call such as getWhistleStatus. findViews fills the manual fields, initData loads mDevice,
	 * and initViews builds mOnClickListener. onResume then runs setupDeviceInfo, which attaches
	 * that listener to the rows.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_setting_page);
		ButterKnife.bind(this);

		setPresenter(new DeviceSettingPresenter(this, this));

		findViews();
		initData();
		initTitleBar();
		initViews();

		// Only W2S devices fetch per-channel upgrade results. For other models the version row
		// relies on hasUpgrade alone.
		if (mDevice != null && mDevice.getEnumModel() == DeviceModel.W2S) {
			getDevicechannelUpdateInfos();
		}

		// The whistle row exists only for online W2D and WLB devices. It starts in the loading
		// state, and the presenter fills it through getWhistleStatusSuccess or
		// getWhistleStatusFail.
		if (mDevice != null && mDevice.isOnline() && (mDevice.getEnumModel() == DeviceModel.W2D
				|| mDevice.getEnumModel() == DeviceModel.WLB)) {
			mWhistleLayout.setVisibility(View.VISIBLE);
			getWhistleStatus();
		} else {
			mWhistleLayout.setVisibility(View.GONE);
		}

		// Registering a subscriber twice makes EventBus throw, hence the check. onDestroy
		// unregisters with the same guard.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The absence reminder is fetched only for online devices whose support flag is 1. The
		// answer comes back in getAbsenceReminderSuccess.
		if (mDevice != null && mDevice.isOnline() && mDevice.getSupportAbsenceReminder() == 1) {
			getAbsenceReminder();
		}
	}

	/**
	 * Fills the carrier row from the 4G status. A null status hides both network rows. When the
	 * device 4G switch is not 1, the text reads closed whatever the SIM state. Otherwise the SIM
	 * status picks the text, and a value outside 0 to 4 leaves the previous text.
	 */
	private void displaySIMInfo(DeviceStatus4GInfo deviceStatus4GInfo) {
		if (deviceStatus4GInfo == null) {
			mCarrierNetWorkLayout.setVisibility(View.GONE);
			mCurrentNetWorkLayout.setVisibility(View.GONE);
			return;
		}
		mCarrierNetWorkLayout.setVisibility(View.VISIBLE);
		mCurrentNetWorkLayout.setVisibility(View.VISIBLE);
		if (mDevice.getDevice4GStatus() == 1) {
			switch (deviceStatus4GInfo.getStatus()) {
				case 0:
					mCarrierNetWorkStateTv.setText(R.string.closed);
					break;
				case 1:
					// Example: status 1 with signal 0 shows the no telecommunications service
					// text, and signal 40 shows normal service.
					int signal = deviceStatus4GInfo.getSigal();
					//若信号强度为0 ,显示无电信服务，大于0显示正常服务
					mCarrierNetWorkStateTv.setText((signal > 0) ? R.string.normal_service : R.string.no_telecommunications_services);
					break;
				case 2:
					mCarrierNetWorkStateTv.setText(R.string.sim_card_not_inserted);
					break;
				case 3:
					// Shows locked when a PIN record exists and no unlock attempts are left (0 or
					// less). A missing PIN record falls through to the PIN prompt text.
					DeviceStatus deviceStatus = mDevice.getDeviceExtStatus();
					if (deviceStatus != null && deviceStatus.getDeviceStatusPINInfo() != null
							&& deviceStatus.getDeviceStatusPINInfo().getLeftunlock() <= 0) {
						mCarrierNetWorkStateTv.setText(R.string.sim_locked);
					} else {
						mCarrierNetWorkStateTv.setText(R.string.pin_code_not_input);
					}
					break;
				case 4:
					mCarrierNetWorkStateTv.setText(R.string.info_4g_connect_fail);
					break;
			}
		} else {
			mCarrierNetWorkStateTv.setText(R.string.closed);
		}
	}

	/**
	 * Builds the single click listener that most rows share, then starts the ext status query and
	 * the switch status query. Both results call setupDeviceInfo again. The body runs only when
	 * initData found the device.
	 */
	private void initViews() {
		if (mDevice != null) {
			mOnClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each branch opens a screen or starts a toggle for the clicked row, and ids
					// without a branch do nothing. A row reaches this listener only after
					// setupDeviceInfo, initViews or getVideoMode attached it.
					switch (v.getId()) {
						case R.id.device_info_layout: {
							HikStat.onEvent(HikAction.DD_modifyName);
							Intent intent = new Intent(DeviceSettingActivity.this, ModifyDeviceNameActivity.class);
							intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
							// onActivityResult has no branch for request code 0. The new name
							// still shows because onResume reruns setupDeviceInfo when this screen
							// returns.
							startActivityForResult(intent, 0);
							break;
						}
						case R.id.defence_layout: {
							HikStat.onEventCode(1400001);
							Intent detectionIntent = new Intent(DeviceSettingActivity.this, DetectionAlertActivity.class);
							detectionIntent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
							startActivity(detectionIntent);
							break;
						}
						case R.id.defence_mode_layout:
							HikStat.onEventCode(1400017);
							// On a camera, protection mode 2 opens the device info screen and any
							// other value opens the safe mode plan screen. Non-camera models do
							// nothing here.
							if (mDeviceModel != null && mDeviceModel.isCamera()) {
								if (mDevice != null && mDevice.getSupportProtectionMode() == 2) {

									HikStat.onEvent(HikAction.ACTION_c2plus_detector_status);

									Intent i = new Intent(DeviceSettingActivity.this, NonVideoDeviceInfoActivity.class);
									i.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
									startActivity(i);
								} else {
									Intent i = new Intent(DeviceSettingActivity.this, DeviceSafeModePlanActivity.class);
									i.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
									startActivity(i);
								}
							}
							break;
						case R.id.alert_mode_layout: {
							Intent i = new Intent(DeviceSettingActivity.this, DeviceDefenceWarningToneActivity.class);
							i.putExtra("serialno", mDevice.getDeviceID());
							startActivity(i);
							overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
							break;
						}
						case R.id.cloud_layout:
							// Cloud version 0 only shows an upgrade hint. Any other version opens
							// the cloud page for this device.
							if (mDevice.getSupportCloudVersion() == 0) {
								showToast(R.string.need_update_to_open_cloud);
							} else {
								HikStat.onEvent(HikAction.ACTION_SETTING_webcloud);
								CloudStateHelperUtls.openCloudPage(DeviceSettingActivity.this, mDevice);
							}
							break;
						case R.id.wifi_layout:
							HikStat.onEvent(HikAction.DD_wifiConfig);
							// Marks the add-device flow as started from settings before either
							// branch below runs.
							AddPramasManage.getInstance().configFrom = AddPramasManage.FROM_DEVICE_SETTING;
							// C3A with managed info: when online, this opens the managed device's
							// info page by its serial. When offline, it opens the association page
							// with both serials. The return skips the configuration fetch below.
							if (mDevice.getEnumModel() == DeviceModel.C3A && managedDeviceInfo != null) {
								if (mDevice.isOnline()) {
									NonVideoDeviceInfoActivity.lunch(DeviceSettingActivity.this,
											managedDeviceInfo.deviceSerial);
								} else {
									Intent intent = new Intent(DeviceSettingActivity.this, AssociationDescribeActivity.class);
									intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", managedDeviceInfo.deviceSerial);
									intent.putExtra("com.mculaviewoneEXTRA_FROM_DEVICE_SETTING_WIFI", true);
									intent.putExtra("com.mculaviewoneEXTRA_FROM_DEVICE_SETTING_DEVICE_ID", mDevice.getDeviceID());
									startActivity(intent);
								}
								return;
							}
							// Other models first fetch the configuration for this model and
							// version. The wait dialog shown in onPreExecute is dismissed in both
							// callbacks, and only success continues into the wifi config flow.
							new GetDeviceConfigrationTask(mDevice.getModel(), mDevice.getVersion(),
									new GetDeviceConfigrationTask.OnConfigrationCallBack() {
										@Override
										public void onSuccess(DeviceConfigInfo info) {
											dismissWaitDialog();
											WifiConfigUtil.startAddFromDeviceSetting(DeviceSettingActivity.this, mDevice,
													info);
										}

										@Override
										public void onGetFailed(int what, String msg) {
											dismissWaitDialog();
										}
									}) {
								@Override
								public void onPreExecute() {
									super.onPreExecute();
									showWaitDialog();
								}
							}.execute();
							break;
						case R.id.lan_config_lly:
							RouterConfigWifiActivity.lunch(DeviceSettingActivity.this, mDevice.getDeviceID(),
									RouterConfigWifiActivity.TAGET_PAGE_LAN_SUPER_CONFIG);
							break;
						case R.id.status_lamp_button: {
							HikStat.onEvent(HikAction.ACTION_device_light_status);
							// Status lamp toggle: 1 becomes 0, anything else becomes 1, sent as
							// switch type 3. SwitchStatus maps type 3 back to the lamp button.
							int status = mDevice.getLightStatus() == 1 ? 0 : 1;
							SwitchStatus switchStatus = new SwitchStatus(mDevice.getDeviceID(), status, 3,
									mCamera != null ? mCamera.getChannelNo() : 1);
							switchStatus.execute();
							break;
						}
						case R.id.defence_plan_set_layout:
							// The plan screen opens only while the arrow is visible. The new badge
							// is cleared on every click either way.
							if (mDefencePlanArrowView.getVisibility() == View.VISIBLE) {
								Intent i = new Intent(DeviceSettingActivity.this, DeviceSafeModePlanActivity.class);
								i.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
								startActivity(i);
							}
							setDefencePlanNew(false);
							break;
						case R.id.night_vision_mode_layout: {
							Intent nightVisionIntent = new Intent(DeviceSettingActivity.this, NightVisionModeActivity.class);
							nightVisionIntent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
							startActivity(nightVisionIntent);
							break;
						}
						case R.id.defence_plan_retry:
							// Retry reruns the switch status query, which redraws through
							// setupDeviceInfo on success. It also clears the badge.
							new QuerySwitchStatusTask().execute();
							setDefencePlanNew(false);
							break;
						case R.id.micro_set_button:
							setMicro();
							break;
						case R.id.loudspeak_layout: {
							Intent loudspeakIntent = new Intent(DeviceSettingActivity.this, MicphoneVoiceActivity.class);
							// Loudspeaker and microphone share one screen; the voice type extra
							// tells it which one, 1 here and 0 in the next branch.
							loudspeakIntent.putExtra("com.mculaviewone.EXTRA_BEEL_VOICE_TYPE", 1);
							loudspeakIntent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
							startActivity(loudspeakIntent);
							break;
						}
						case R.id.micro_layout: {
							Intent microIntent = new Intent(DeviceSettingActivity.this, MicphoneVoiceActivity.class);
							microIntent.putExtra("com.mculaviewone.EXTRA_BEEL_VOICE_TYPE", 0);
							microIntent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
							startActivity(microIntent);
							break;
						}
						case R.id.version_layout: {
							// Clears the failed flag so the next updateVersionUi draws the normal
							// row. Any stored per-channel errors are then forwarded, cast to the
							// Parcelable list type the extra needs, and dropped after the launch.
							isUpdateFailed = false;
							HikStat.onEvent(HikAction.DD_deviceUpdate);
							Intent intent1 = new Intent(DeviceSettingActivity.this, UpgradeOneDeviceActivity.class);
							intent1.putExtra("deviceID", mDevice.getDeviceID());
							intent1.putExtra("deviceInfo", true);
							if (mUpdataErrorStatusInfos != null && mUpdataErrorStatusInfos.size() > 0) {
								intent1.putParcelableArrayListExtra("com.mculaviewone.EXTRA_UPDATE_ERROR_INFOS",
										(ArrayList<? extends Parcelable>) mUpdataErrorStatusInfos);
							}
							startActivity(intent1);
							mUpdataErrorStatusInfos = null;
							break;
						}
						case R.id.storage_layout: {
							Intent intent2 = new Intent(DeviceSettingActivity.this, StorageStateActivity.class);
							intent2.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
							startActivity(intent2);
							break;
						}
						case R.id.encrypt_button:
							gotoSetSafeMode();
							break;
						case R.id.modify_password_layout:
							gotoModifyPassword();
							break;
						case R.id.video_mode_lly: {
							Intent videoModeIntent = new Intent(DeviceSettingActivity.this, VideoModeSettingActivity.class);
							videoModeIntent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
							// Passes the last loaded mode so the screen can preselect it. The
							// chosen mode returns under REQUEST_CODE_VIDEO_MODE.
							videoModeIntent.putExtra("com.mculaviewone.EXTRA_VIDEO_MODE", mVideoModeValue);
							startActivityForResult(videoModeIntent, REQUEST_CODE_VIDEO_MODE);
							break;
						}
						case R.id.video_mode_retry:
							getVideoMode();
							break;
						case R.id.route_status_light_button: {
							// Router status light toggle, sent as switch type 13 and mapped back
							// to the router light button in SwitchStatus.
							SwitchStatus switchStatus1 = new SwitchStatus(mDevice.getDeviceID(),
									mDevice.getWifiLightStatus() == 1 ? 0 : 1, 13, mCamera != null ? mCamera.getChannelNo() : 1);
							switchStatus1.execute();
							break;
						}
						case R.id.offline_notify_button:
							gotoOfflineNotify();
							break;
						case R.id.offline_device_notify_button:
							setDeviceOffLineNotify();
							break;
						case R.id.light_layout: {
							Intent lightIntent = new Intent(DeviceSettingActivity.this, LightSettingActivity.class);
							lightIntent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
							// Reads mCamera directly, so this row relies on a camera record being
							// present. setupDeviceInfo shows it only for online devices with alarm
							// light support.
							lightIntent.putExtra("com.mculaviewone.EXTRA_CHANNEL_NO", mCamera.getChannelNo());
							startActivity(lightIntent);
							break;
						}
						// W3 opens its address (setting w3_url). W2D and WLB open the vendor page
						// (setting router_web_url) with the device serial in the query. Other models do nothing.
						case R.id.advanced_setting_layout:
							HikStat.onEventCode(1400031);
							if (mDevice.getEnumModel() == DeviceModel.W3) {
								//调用H5页面
								Intent webIntent = new Intent(DeviceSettingActivity.this, W3WebActivity.class);
								webIntent.putExtra("com.mculaviewone.EXTRA_URL", LocalInfo.getInstance().getString("w3_url", "http://wifi.router.example"));
								startActivity(webIntent);
							} else if (mDevice.getEnumModel() == DeviceModel.W2D || mDevice.getEnumModel() == DeviceModel.WLB) {
								Intent webIntent = new Intent(DeviceSettingActivity.this, W3WebActivity.class);
								String m_HTTP_PRE = LocalInfo.getInstance().getString("router_web_url", "http://wifi.vendor.example");
								// The serial goes in the sn query parameter. Example: serial
								// ABC123 gives the configured prefix followed by
								// /mobile/app-setting.html?sn=ABC123.
								webIntent.putExtra("com.mculaviewone.EXTRA_URL",
										m_HTTP_PRE + "/mobile/app-setting.html?sn=" + mDevice.getDeviceID());
								startActivity(webIntent);
							}
							break;
						case R.id.device_sleep_button:
							setDeviceSleep();
							break;
						default:
							break;
					}
				}
			};
			// Both queries start at once. Each success stores its result on mDevice and reruns
			// setupDeviceInfo, so some rows can appear after the first draw in onResume.
			new DeviceStatusTask(mDevice.getDeviceID()).execute();
			new QuerySwitchStatusTask().execute();
			// Online battery devices load their video mode. Until that load succeeds the video
			// mode row has no click listener.
			if (mDevice.isOnline() && mDevice.isBatteryDevice()) {
				getVideoMode();
			}
			// Only these two rows get the listener here; setupDeviceInfo attaches it to the others
			// on each run.
			mLanConfigLly.setOnClickListener(mOnClickListener);

			mDefenceModeLayout.setOnClickListener(mOnClickListener);
		}
	}

	private boolean isSupporLine(DeviceConfigInfo gig, String devSeq) {
		if (gig != null && gig.isDepandable()) {
			return gig.isSupportLANLine();
		} else {
			return CameraUtil.isCameraSerial(devSeq);
		}
	}

	private CalculateDefencePlan mCalculateOnlinePlan;

	/**
	 * 设备设置睡眠开关
	 */
	private void setDeviceSleep() {
		// Sleep toggle sent as switch type 21. On success SwitchStatus updates the button and then
		// finishes this screen.
		int status = mDevice.getDeviceSleepStatus() == 1 ? 0 : 1;
		SwitchStatus switchStatus = new SwitchStatus(mDevice.getDeviceID(), status, 21,
				mCamera != null ? mCamera.getChannelNo() : 1);
		switchStatus.execute();
	}

	/**
	 * 设置麦克风隐私
	 */
	private void setMicro() {
		// Sound switch toggle sent as switch type 22, mapped back to the micro button on success.
		int status = mDevice.getDeviceSoundStatus() == 1 ? 0 : 1;
		SwitchStatus switchStatus = new SwitchStatus(mDevice.getDeviceID(), status, 22,
				mCamera != null ? mCamera.getChannelNo() : 1);
		switchStatus.execute();
	}

	private View.OnClickListener mOnClickListener;

	/**
	 * Wired connection: shows a fixed ethernet text and icon. The row is disabled and its listener
	 * removed, so taps do nothing.
	 */
	private void displayEthernet() {
		mCurrentNetWorkLayout.setOnClickListener(null);
		mCurrentNetWorkStateTv.setText(R.string.ethernet);
		mCurrentNetWorkImg.setVisibility(View.VISIBLE);
		mCurrentNetWorkImg.setImageResource(R.drawable.configure_img_ethernet);
		mCurrentNetWorkLayout.setEnabled(false);
	}

	/**
	 * Shows the operator name plus a generation suffix, and a signal icon in quarters. Example: an
	 * empty network with type 3 gives " 4G", trimmed to "4G". Signal 30 falls in 25 to 49 and
	 * picks signal_2, while 0 or less hides the icon. Type values other than 1, 2 and 3 add no
	 * suffix. update4Gmode calls this only after checking that the ext status and 4G info exist.
	 */
	private void displaySimNetWork() {
		mCurrentNetWorkLayout.setOnClickListener(null);
		StringBuffer rsp = new StringBuffer();
		String network = mDevice.getDeviceExtStatus().getDeviceStatus4GInfo().getNetwork();
		if (TextUtils.isEmpty(network)) {
			network = "";
		}
		rsp.append(network);
		int type = mDevice.getDeviceExtStatus().getDeviceStatus4GInfo().getType();
		if (type == 1) {
			rsp.append(" 2G");
		} else if (type == 2) {
			rsp.append(" 3G");
		} else if (type == 3) {
			rsp.append(" 4G");
		}
		mCurrentNetWorkStateTv.setText(rsp.toString().trim());
		mCurrentNetWorkImg.setVisibility(View.VISIBLE);
		int signal = mDevice.getDeviceExtStatus().getDeviceStatus4GInfo().getSigal();
		if (signal <= 0) {
			mCurrentNetWorkImg.setVisibility(View.GONE);
		} else if (signal > 0 && signal < 25) {
			mCurrentNetWorkImg.setImageResource(R.drawable.signal_1);
		} else if (signal >= 25 && signal < 50) {
			mCurrentNetWorkImg.setImageResource(R.drawable.signal_2);
		} else if (signal >= 50 && signal < 75) {
			mCurrentNetWorkImg.setImageResource(R.drawable.signal_3);
		} else if (signal >= 75) {
			mCurrentNetWorkImg.setImageResource(R.drawable.signal_4);
		}
	}

	/**
	 * The icon uses a threshold read from the SDK config key wifi_threshold. Signal 90 or more
	 * picks device_wifi, a signal below the threshold picks device_wifi2, and anything else picks
	 * device_wifi3. Example with threshold 70: 95 gives device_wifi, 60 gives device_wifi2, 80
	 * gives device_wifi3.
	 */
	private void displayWifi() {
		// wifi 设备，能走到这里说明在线
		DeviceWifiInfo wifiInfo = mDevice.getWifiInfo();
		mCurrentNetWorkStateTv.setText(wifiInfo.getSsid());
		int wifiThreshold = 70;
		try {
			String wifi_threshold = VideoGoNetSDK.getInstance().getConfigValue("wifi_threshold");
			// Integer.parseInt throws NumberFormatException for null as well as for non-numeric
			// text, so a missing key also keeps the default of 70.
			wifiThreshold = Integer.parseInt(wifi_threshold);

		} catch (NumberFormatException e) {
			wifiThreshold = 70;
		}
		mCurrentNetWorkImg.setVisibility(View.VISIBLE);
		if (wifiInfo.getSignal() >= 90) {
			mCurrentNetWorkImg.setImageResource(R.drawable.device_wifi);
		} else if (wifiInfo.getSignal() < wifiThreshold) {
			mCurrentNetWorkImg.setImageResource(R.drawable.device_wifi2);
		} else {
			mCurrentNetWorkImg.setImageResource(R.drawable.device_wifi3);
		}
	}

	/**
	 * Runs only for online SIM devices that have a 4G status. It fills the carrier row, then
	 * chooses the current network display from the net type, compared ignoring case. Any other net
	 * type leaves the current network row as it was last drawn.
	 */
	private void update4Gmode() {
		if (mDevice.isOnline() && mDevice.getSupportSimCard() == 1 && mDevice.getDeviceExtStatus() != null
				&& mDevice.getDeviceExtStatus().getDeviceStatus4GInfo() != null) {
			displaySIMInfo(mDevice.getDeviceExtStatus().getDeviceStatus4GInfo());
			if (mDevice.getWifiInfo() != null && mDevice.getWifiInfo().getNetType().equalsIgnoreCase("wire")) {
				displayEthernet();
			} else if (mDevice.getWifiInfo() != null && mDevice.getWifiInfo().getNetType().equalsIgnoreCase("4G")) {
				displaySimNetWork();
			} else if (mDevice.getWifiInfo() != null && mDevice.getWifiInfo().getNetType().equalsIgnoreCase("wireless")) {
				displayWifi();
			}
		}
	}

	/**
	 * Redraws the whole screen each time it comes to the front, since sub-screens change the
	 * device in place. For online chime devices the chime info is cleared and fetched again, and
	 * C3A devices fetch their managed device info again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setupDeviceInfo();
		setupParentLayout();
		if (mDevice != null && mDevice.getSupportChime() == 1 && mDevice.isOnline()) {
			mChimeInfo = null;
			((DeviceSettingPresenter) getPresenter()).getDeviceChimeInfo(mDevice.getDeviceID(), 1);
		}
		if (mDevice != null && mDevice.getEnumModel() == DeviceModel.C3A) {
			((DeviceSettingPresenter) getPresenter()).getManagerDeviceInfo(mDevice.getDeviceID());
		}
	}

	/**
	 * Rebuilds the visibility and state of every row from mDevice. It is called from onResume and
	 * after each successful status query, so most branches that can show a row also hide it
	 * otherwise. The picture flip group, broadband sharing group and time format row are only ever
	 * hidden here, and the device log row is only ever shown, so these do not switch back within
	 * one screen instance.
	 */
	private void setupDeviceInfo() {
		if (mDevice != null) {
			mTimeZoneData = TimeZoneManage.getInstance().getTimeZone(mDevice.getTzCode());
			mDeviceImageView.setImageDrawable(mDevice.getDrawable1());
			mDeviceNameView.setText(mDevice.getDeviceName());

			// 判断设备id与设备名称是否一致
			if (mDevice.getDeviceID().equals(mDevice.getDeviceName())) {
				mDeviceTypeSnView.setVisibility(View.GONE);
			} else {
				// The serial line appears only when the device name differs from its id.
				mDeviceTypeSnView.setText(mDevice.getDeviceID());
				mDeviceTypeSnView.setVisibility(View.VISIBLE);
			}
			mDeviceInfoLayout.setOnClickListener(mOnClickListener);
			if (mDevice.getSupportPirDetect() == 1 && mDevice.isOnline()) {
				mDetectionTv.setText(mDevice.getHumanIntelligentDetection() == 1 ? R.string.on : R.string.off);
				mHumanDetectionLayout.setVisibility(View.VISIBLE);
			} else {
				mHumanDetectionLayout.setVisibility(View.GONE);
			}
			if (mDevice.getSupportDoorbellTalk() == 1 && mDevice.isOnline()) {//是否支持门铃呼入信息
				mReciveDoorBellLayout.setVisibility(View.VISIBLE);
				// Calling enable 1 maps to the off drawable and any other value to the on
				// drawable. callingNoDisturbSuccess uses the same mapping, so keep the two in
				// step.
				mBellCallBtn.setBackgroundResource(
						mDevice.getCallingEnable() == 1 ? R.drawable.autologin_off : R.drawable.autologin_on);
			} else {
				mReciveDoorBellLayout.setVisibility(View.GONE);
			}
			if (mDevice.isOnline() && mDevice.getSupportSwitchLog() == 1) {
				mSocketLogLayout.setVisibility(View.VISIBLE);
			} else {
				mSocketLogLayout.setVisibility(View.GONE);
			}

			if (mDevice.isOnline() && mDevice.getSupportIndicatorBrightness() == 1) {
				mSocketLightLayout.setVisibility(View.VISIBLE);
			} else {
				mSocketLightLayout.setVisibility(View.GONE);
			}

			if (mDevice.isOnline() && mDevice.getSupportTimeSchedulePlan() == 1) {
				mTImeSchedulePlanLayout.setVisibility(View.VISIBLE);
			} else {
				mTImeSchedulePlanLayout.setVisibility(View.GONE);
			}

			if (mDevice.isOnline() && mDevice.getSupportPoweroffRecovery() == 1) {
				mSocketRecoverLayout.setVisibility(View.VISIBLE);
				mSocketRecoverBtn.setBackgroundResource(
						mDevice.getSocketRecoverStatus() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
			} else {
				mSocketRecoverLayout.setVisibility(View.GONE);
			}
			// Both chime rows are hidden first, so at most one can show. The battery doorbell gets
			// the power mode row; other chime devices get the chime style row.
			mDoorbellChimeLly.setVisibility(View.GONE);
			mDoorbellPowerModeLly.setVisibility(View.GONE);
			if (mDevice.getSupportChime() == 1 && mDevice.isOnline()) {//铃声模式
				if (mDevice.getEnumModel() == DeviceModel.DOORBELL_BATTERY) {
					mDoorbellPowerModeLly.setVisibility(View.VISIBLE);
				} else {
					mDoorbellChimeLly.setVisibility(View.VISIBLE);
				}

			}
			if (mDevice.getSupportAlarmLight() == 1 && mDevice.isOnline()) {
				lightSetting.setVisibility(View.VISIBLE);
			} else {
				lightSetting.setVisibility(View.GONE);
			}
			lightSetting.setOnClickListener(mOnClickListener);

			// Shown for online W2D or W3 devices, or for any SIM device except A1S even while
			// offline. The click branch acts only for W3, W2D and WLB.
			if ((mDevice.getEnumModel() == DeviceModel.W2D || mDevice.getEnumModel() == DeviceModel.W3)
					&& mDevice.isOnline()) {
				advancedSetting.setVisibility(View.VISIBLE);
			} else if (mDevice.getSupportSimCard() == 1 && mDevice.getEnumModel() != DeviceModel.A1S) {
				advancedSetting.setVisibility(View.VISIBLE);
			} else {
				advancedSetting.setVisibility(View.GONE);
			}
			advancedSetting.setOnClickListener(mOnClickListener);

			// Any nonzero protection mode support counts. When it is true, the defence row's state
			// text is left blank and the defence mode row carries the state.
			boolean defenceSupport = mDevice.getSupportProtectionMode() != 0;
			if (mDevice.getSupportDefence() == 1 && mDevice.isOnline() && mDevice.isIpcDevice()) {//布防状态
				mDefenceView.setText(R.string.detail_defend_c1_c2_f1);
				if (defenceSupport) {
					mDefenceStateView.setText("");
				} else {
					mDefenceStateView.setTextColor(getResources().getColorStateList(R.color.on_off_text_selector));
					mDefenceStateView.setText(mDevice.isDefenceOn() ? R.string.on : R.string.off);
					mDefenceStateView.setEnabled(mDevice.isDefenceOn());
				}
				mDefenceLayout.setVisibility(View.VISIBLE);
				mDefenceLayout.setTag(Boolean.valueOf(defenceSupport));
				mDefenceLayout.setOnClickListener(mOnClickListener);
			} else {
				mDefenceLayout.setVisibility(View.GONE);
			}

			if (defenceSupport && mDevice.isOnline() && mDeviceModel.getCategory() != DeviceCategory.ALARM_BOX //防护模式
					&& mDeviceModel != DeviceModel.R1 && mDeviceModel != DeviceModel.R2 && mDeviceModel != DeviceModel.W3) {

				// Defence value 8 reads in-home and 16 reads outside. Every other value, 0
				// included, reads as sleep.
				if (mDevice.getDefence() == 8) {

					mDefenceModeStateView.setText(R.string.defence_mode_inhome);
				} else if (mDevice.getDefence() == 16) {
					mDefenceModeStateView.setText(R.string.defence_mode_outside);
				} else {
					mDefenceModeStateView.setText(R.string.defence_mode_sleep);
				}
				mDefenceModeLayout.setOnClickListener(mOnClickListener);
				mDefenceModeLayout.setVisibility(View.VISIBLE);
			} else {
				mDefenceModeLayout.setVisibility(View.GONE);
			}

			// Power type 0 with power status 3 or 4 shows no battery or battery fault. Any other
			// combination shows the remaining charge. Without an ext status the text reads 0, and
			// the row's visibility is left as it was.
			if (mDevice.isOnline() && mDevice.getSupportBatteryManage() == 1) {//电量状态
				if (mDevice.getDeviceExtStatus() != null) {
					int powerStatus = mDevice.getDeviceExtStatus().getPowerStatus();
					int power = mDevice.getDeviceExtStatus().getPowerType();
					if (power == 0) {
						if (powerStatus == 3) {
							mBatteryState.setText(R.string.no_battery);
						} else if (powerStatus == 4) {
							mBatteryState.setText(R.string.battery_fault);
						} else {
							mBatteryState.setText(getString(R.string.camera_battery_remain,
									mDevice.getDeviceExtStatus().getPowerRemaining()));
						}
					} else {
						mBatteryState.setText(getString(R.string.camera_battery_remain,
								mDevice.getDeviceExtStatus().getPowerRemaining()));
					}

					mBatteryLly.setVisibility(View.VISIBLE);
				} else {
					mBatteryState.setText(getString(R.string.camera_battery_remain, "0"));
				}
			} else {
				mBatteryLly.setVisibility(View.GONE);
			}

			if (mDevice.isOnline() && mDevice.getSupportAutoSleep() == 1) {//自动休眠状态
				mAutoSleepLly.setVisibility(View.VISIBLE);
				mAutoSleepBtn.setBackgroundResource(
						mDevice.getAutoSleepStatus() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
			} else {
				mAutoSleepLly.setVisibility(View.GONE);
			}

			// Needs protection mode support, plan support and an online device. The badge image
			// follows the shared flag that setDefencePlanNew writes.
			if (defenceSupport && mDevice.getSupportSafeModePlan() == 1 && mDevice.isOnline()) {
				// 安全模式计划
				if (mDevice.getDefencePlanEnable() == 1) {
					mDefencePlanStateView.setText(R.string.on);
				} else {
					mDefencePlanStateView.setText(R.string.off);
				}
				mDefencePlanRetryView.setOnClickListener(mOnClickListener);
				mSetDefencePlanLayout.setOnClickListener(mOnClickListener);

				mDefencePlanNewView.setImageResource(mLocalInfo.isDefencePlanNew ? R.drawable.more_new : 0);
				mDefencePlanParentLayout.setVisibility(View.VISIBLE);
			} else {
				mDefencePlanParentLayout.setVisibility(View.GONE);
			}

			//警笛音模式
			if (defenceSupport && mDevice.getSupportAlarmVoice() == 1 && mDevice.isOnline()
					&& (mDeviceModel.getCategory() == DeviceCategory.ALARM_BOX || mDeviceModel == DeviceModel.R1
					|| mDeviceModel == DeviceModel.R2)) {

				// The siren tone row shows only for alarm box, R1 and R2, the same models excluded
				// from the defence mode row, which also excludes W3. Sound mode 0 reads short, 1
				// reads long, and any other value reads silent.
				if (mDevice.getAlarmSoundMode() == 0) {
					mAlertModeStateView.setText(R.string.short_warningtone);
				} else if (mDevice.getAlarmSoundMode() == 1) {
					mAlertModeStateView.setText(R.string.long_warningtone);
				} else {
					mAlertModeStateView.setText(R.string.silent_warningtone);
				}

				mAlertModeLayout.setOnClickListener(mOnClickListener);
				mAlertModeParentLayout.setVisibility(View.VISIBLE);
			} else {
				mAlertModeParentLayout.setVisibility(View.GONE);
			}

			// Wifi support value 0 hides the row. Any other value shows it and makes it clickable.
			if (mDevice.getSupportWifi() == 0) {// wifi状态
				mWifiLayout.setVisibility(View.GONE);
			} else {
				mWifiLayout.setVisibility(View.VISIBLE);
				mWifiLayout.setOnClickListener(mOnClickListener);
				mWifiConfigArrow.setVisibility(View.VISIBLE);
				mWifiLayout.setOnClickListener(mOnClickListener);
				DeviceWifiInfo wifiInfo = mDevice.getWifiInfo();
				// C3A with a named managed device shows that name only while online, and never
				// shows a signal icon.
				if (mDevice.getEnumModel() == DeviceModel.C3A && managedDeviceInfo != null
						&& !TextUtils.isEmpty(managedDeviceInfo.deviceName)) {
					mWifiTitleView.setText(R.string.wireless_connection_base_station);
					if (mDevice.isOnline()) {
						mWifiStateView.setText(managedDeviceInfo.deviceName);
					} else {
						mWifiStateView.setText("");
					}
					mWifiStateSingnal.setVisibility(View.GONE);
				} else {
					mWifiTitleView.setText(R.string.wifi_set);
					// The plain title with empty state is shown when offline, without wifi info,
					// or when the net type is not exactly "wireless". This comparison is
					// case-sensitive, unlike the one in update4Gmode.
					if (!mDevice.isOnline() || wifiInfo == null || !"wireless".equals(wifiInfo.getNetType())) {
						mWifiTitleView.setText(R.string.wifi_set);
						mWifiStateSingnal.setVisibility(View.GONE);
						mWifiStateView.setText(null);
					} else {
						mWifiStateView.setText(wifiInfo.getSsid());
						int wifiThreshold = 70;
						try {
							// Uses the same threshold lookup and icon rule as displayWifi, applied
							// to the wifi row's own signal image.
							String wifi_threshold = VideoGoNetSDK.getInstance().getConfigValue("wifi_threshold");
							wifiThreshold = Integer.parseInt(wifi_threshold);

						} catch (NumberFormatException e) {
							wifiThreshold = 70;
						}
						mWifiStateSingnal.setVisibility(View.VISIBLE);
						if (wifiInfo.getSignal() >= 90) {
							mWifiStateSingnal.setImageResource(R.drawable.device_wifi);
						} else if (wifiInfo.getSignal() < wifiThreshold) {
							mWifiStateSingnal.setImageResource(R.drawable.device_wifi2);
						} else {
							mWifiStateSingnal.setImageResource(R.drawable.device_wifi3);
						}
					}
				}

				// The arrow shows for support value 3 or while offline. Otherwise it is hidden and
				// not clickable, though the row itself keeps its click listener.
				if (mDevice.getSupportWifi() == 3 || !mDevice.isOnline()) {
					mWifiConfigArrow.setClickable(true);
					mWifiConfigArrow.setVisibility(View.VISIBLE);
				} else {
					mWifiConfigArrow.setClickable(false);
					mWifiConfigArrow.setVisibility(View.GONE);
				}

			}
			// Draws the cloud row from the cached cloud info first, then asks the helper for fresh
			// state, which redraws through the listener's onResult.
			setupCloudLayoutDisplay();
			refreshCloudState();

			// The playback row appears only for online devices with no camera list and at least
			// one replay channel.
			if (mDevice.isOnline() && (mDevice.getCameraList() == null || mDevice.getCameraList().isEmpty())
					&& mDevice.getSupportReplayChanNums() > 0) {// 录像回放
				mPlaybackLayout.setVisibility(View.VISIBLE);
			} else {
				mPlaybackLayout.setVisibility(View.GONE);
			}

			// Storage shows for disk or cloud support, or when the device has a belong serial, and
			// is hidden while offline. The notice dot is reset first, then turned on by either
			// rule below.
			if (mDevice.getSupportDisk() != 0 || mDevice.getSupportCloud() != 0
					|| !TextUtils.isEmpty(mDevice.getBelongSerial())) {//是否支持存储
				if (!mDevice.isOnline()) {//存储空间的UI显示逻辑
					mStorageLayout.setVisibility(View.GONE);
				} else {//存储空间的UI显示逻辑
					mStorageNoticeView.setVisibility(View.GONE);
					String status = mDevice.getDiskStatus();
					// Any disk status other than "0" and "9" shows the notice. For example, "2"
					// shows it and a null status shows it too.
					if (!"0".equals(status) && !"9".equals(status)) {
						mStorageNoticeView.setVisibility(View.VISIBLE);
					}
					// Cloud supported but not in service also shows the notice, unless the
					// preference cloud_<id> has been set to false; a missing preference counts as
					// true.
					if (mDevice.getSupportCloud() == 1 && mDevice.getCloudServiceStatus() == 0) {
						LocalInfo localInfo = LocalInfo.getInstance();
						boolean show = localInfo.sharedPreferences.getBoolean("cloud_" + mDevice.getDeviceID(), true);
						if (show) {
							mStorageNoticeView.setVisibility(View.VISIBLE);
						}
					}
					mStorageLayout.setVisibility(View.VISIBLE);
					mStorageLayout.setOnClickListener(mOnClickListener);
				}
			} else {
				mStorageLayout.setVisibility(View.GONE);
			}

			updateVersionUi();

			// Encryption needs support and an online device. The modify password row shows only
			// while encryption is on and password change is supported.
			if (mDevice.getSupportEncrypt() != 0 && mDevice.isOnline()) {//是否支持设备加密
				mEncryptButton.setBackgroundResource(
						mDevice.getIsEncrypt() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);

				mEncryptButton.setOnClickListener(mOnClickListener);
				mModifyPasswordLayout.setOnClickListener(mOnClickListener);
				if (mDevice.getIsEncrypt() != 0 && mDevice.getSupportChangeSafePasswd() != 0) {
					mModifyPasswordLayout.setVisibility(View.VISIBLE);
				} else {
					mModifyPasswordLayout.setVisibility(View.GONE);
				}
				mEncryptParentLayout.setVisibility(View.VISIBLE);
			} else {
				mEncryptParentLayout.setVisibility(View.GONE);
			}

			// Hidden unless the device is online, centre mirror support is 1 and exactly one
			// channel is reported; 0 channels or several hide it.
			if (!mDevice.isOnline() || mDevice.getSupportPtzCenterMirror() != 1 || mDevice.getSupportChannelNum() > 1
					|| mDevice.getSupportChannelNum() == 0) {
				mPictureFilpGroupLl.setVisibility(View.GONE);
			}

			if (mDevice.getSupportFaceFrameMark() == 1 && mDevice.isOnline()) {
				facemarkParentLayout.setVisibility(View.VISIBLE);
				// The button and hint follow the face mark flag in the ext status. A missing ext
				// status reads as off.
				boolean showFaceFrame =
						mDevice != null && mDevice.getSupportFaceFrameMark() == 1 && mDevice.getDeviceExtStatus() != null
								&& mDevice.getDeviceExtStatus().isFaceMarkerEnable();
				facemarkBt.setBackgroundResource(showFaceFrame ? R.drawable.autologin_on : R.drawable.autologin_off);
				mFaceMarkTv.setText(showFaceFrame ? R.string.detail_face_mark_hint : R.string.detail_face_mark_hint_off);
			} else {
				facemarkParentLayout.setVisibility(View.GONE);
			}

			if (!mDevice.isOnline()) {
				broadbandSharingGroup.setVisibility(View.GONE);
			}

			mOnlineTimeLayout.setVisibility(View.GONE);
			mOnlineTimeTipView.setVisibility(View.GONE);
			mOfflineNotifyLayout.setVisibility(View.GONE);

			// The tz code is resolved again here. refreshDaylightView shows the daylight switch
			// only for zones with summer time, and alarm boxes and plugs hide the time format row.
			if (mDevice.getSupportTimezone() == 1 && mDevice.isOnline()) {
				mTimeZoneMainLly.setVisibility(View.VISIBLE);
				TimeZoneData timeZoneData = TimeZoneManage.getInstance().getTimeZone(mDevice.getTzCode());
				mTimeZone.setText(timeZoneData.getTzValue());
				mDeviceTime.setText(TimeFormatPicker.getPatternStr(mDevice.getTimeFormat()));
				refreshDaylightView(timeZoneData);
				if (mDeviceModel.getCategory() == DeviceCategory.ALARM_BOX
						|| mDeviceModel.getCategory() == DeviceCategory.PLUG) {
					mDeviceTimePatternLly.setVisibility(View.GONE);
				}
			} else {
				mTimeZoneMainLly.setVisibility(View.GONE);
			}

			String language = mDevice.getSupportLanguage();
			if (TextUtils.isEmpty(mDevice.getSupportLanguage()) || !mDevice.isOnline()) {
				mDeviceLanguageLly.setVisibility(View.GONE);
			} else {
				mDeviceLanguage.setText(mDevice.getLanguage());
				mDeviceLanguageLly.setOnClickListener(this);
				mDeviceLanguageLly.setVisibility(View.VISIBLE);
				// The support string is a comma-separated list. With two or more entries the row
				// gets an arrow and stays enabled; with one it shows but is disabled. Example:
				// "en,fr" enables it, "en" does not.
				String[] languages = language.split(",");
				if (languages != null && languages.length > 1) {
					mDeviceLanguageNext.setVisibility(View.VISIBLE);
					mDeviceLanguageLly.setEnabled(true);
				} else {
					mDeviceLanguageNext.setVisibility(View.GONE);
					mDeviceLanguageLly.setEnabled(false);
				}
			}

			if (TextUtils.isEmpty(mDevice.getSupportLanguage()) || !mDevice.isOnline()) {
				mDeviceLanguageLly.setVisibility(View.GONE);
			} else {
				mDeviceLanguage.setText(mDevice.getLanguage());
			}

			if (mDevice.getSupportCloseInfraredLight() == 1 && mDevice.isOnline() && mDevice.isIpcDevice()) {
				mInfraredLayout.setVisibility(View.VISIBLE);
				mInfraredButton.setBackgroundResource(mDevice.getInfraredLightStatus() == 1 ? R.drawable.autologin_on
						: R.drawable.autologin_off);
				mInfraredTip.setText(mDevice.getInfraredLightStatus() == 1 ? R.string.infrared_light_tip1
						: R.string.infrared_light_tip2);
			} else {
				mInfraredLayout.setVisibility(View.GONE);
			}

			if (mDevice.isOnline() && mDevice.getSupportSleep() == 1) {
				mDeviceSleepBtn.setOnClickListener(mOnClickListener);
				mDeviceSleepLayout.setVisibility(View.VISIBLE);
				mDeviceSleepBtn.setBackgroundResource(
						mDevice.getDeviceSleepStatus() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
			} else {
				mDeviceSleepLayout.setVisibility(View.GONE);
			}

			if (mDevice.isOnline() && mDevice.getSupportAudioOnoff() == 1) {
				mMicroSetBtn.setOnClickListener(mOnClickListener);
				mMicroSetLayout.setVisibility(View.VISIBLE);
				mMicroSetBtn.setBackgroundResource(
						mDevice.getDeviceSoundStatus() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
			} else {
				mMicroSetLayout.setVisibility(View.GONE);
			}

			if (mDevice.isOnline() && (mDeviceModel == DeviceModel.W1 || mDeviceModel == DeviceModel.W3)) {
				mRouteStatusLightButton.setBackgroundResource(mDevice.getWifiLightStatus() == 1 ? R.drawable.autologin_on
						: R.drawable.autologin_off);
				mRouteStatusLightButton.setOnClickListener(mOnClickListener);
				mRouteStatusLightLayout.setVisibility(View.VISIBLE);
			} else {
				mRouteStatusLightLayout.setVisibility(View.GONE);
			}

			// Light status -1 hides the row. Any other value shows it, with 1 drawn as on and the
			// rest as off.
			if (mDevice.isOnline() && mDevice.getLightStatus() != -1) {
				mStatusLampButton.setOnClickListener(mOnClickListener);
				mStatusLampButton.setBackgroundResource(
						mDevice.getLightStatus() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
				mStatusLampLayout.setVisibility(View.VISIBLE);
			} else {
				mStatusLampLayout.setVisibility(View.GONE);
			}

			mOfflinePromptView.setVisibility(mDevice.isOnline() ? View.GONE : View.VISIBLE);

			// Online battery devices show the video mode row; its click only works once
			// getVideoMode has succeeded.
			if (mDevice.isOnline() && mDevice.isBatteryDevice()) {
				mVideoModeLly.setVisibility(View.VISIBLE);

				mOfflineCameraNotifyLly.setVisibility(View.VISIBLE);
			} else {
				mVideoModeLly.setVisibility(View.GONE);
				mOfflineCameraNotifyLly.setVisibility(View.GONE);

			}
			// Channel offline notify: the button state follows the device flag, and a click
			// toggles it as switch type 26.
			mOfflineDeviceNotifyButton.setBackgroundResource(
					mDevice.getChannelOfflineNotity() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);

			mOfflineDeviceNotifyButton.setOnClickListener(mOnClickListener);
			mVideoModeRetry.setOnClickListener(mOnClickListener);

			mOfflineCameraNotifyLly.setVisibility(View.GONE);
			if (mDevice.isOnline() && mDevice.isBatteryDevice()) {
				mLanConfigLly.setVisibility(View.VISIBLE);
			} else {
				mLanConfigLly.setVisibility(View.GONE);
			}

			if (mDevice.getSupportMicroVoice() == 1 && mDevice.isOnline()) {
				mMicroLayout.setVisibility(View.VISIBLE);
				mMicroLayout.setOnClickListener(mOnClickListener);
			} else {
				mMicroLayout.setVisibility(View.GONE);
			}

			if (mDevice.getSupportLoudSpeak() == 1 && mDevice.isOnline()) {
				mLoudspeakLayout.setVisibility(View.VISIBLE);
				mLoudspeakLayout.setOnClickListener(mOnClickListener);
			} else {
				mLoudspeakLayout.setVisibility(View.GONE);
			}

			// Redraws the SIM and current network rows from the ext status that DeviceStatusTask
			// refreshes.
			update4Gmode();
			if (mDevice.getSupportDeviceLog() == 1 && mDevice.isOnline()) {
				mDeviceLogLayout.setVisibility(View.VISIBLE);
			}

			// The ext status reports indicator brightness as a string. "70", "35", "5" and "0" map
			// to the high, middle, low and off texts. Any other value, or a null, leaves the
			// previous text.
			String signalLight = mDevice.getDeviceExtStatus() == null ? null : mDevice.getDeviceExtStatus()
					.getSignalLight();

			if (signalLight != null) {
				switch (signalLight) {
					case "70":
						mSocketLightState.setText(R.string.socket_light_state_high);
						break;
					case "35":
						mSocketLightState.setText(R.string.socket_light_state_middle);
						break;
					case "5":
						mSocketLightState.setText(R.string.socket_light_state_low);
						break;
					case "0":
						mSocketLightState.setText(R.string.socket_light_state_off);
						break;
				}
			}
			updateNightVisionMode();
		}
	}

	/**
	 * The row is shown only for online devices with night vision support, and it is never hidden
	 * here. An unknown graphic type blanks the text, while a missing ext status leaves the text
	 * unchanged.
	 */
	private void updateNightVisionMode() {
		if (mDevice.isSupportNightVision() && mDevice.isOnline()) {
			mNightVisionModeGroupLayout.setVisibility(View.VISIBLE);
			mNightVisionModeLayout.setOnClickListener(mOnClickListener);
			DeviceStatus deviceStatus = mDevice.getDeviceExtStatus();
			if (deviceStatus != null) {
				switch (deviceStatus.getGraphicType()) {
					case DeviceStatus.GRAPHIC_TYPE_BLACK_WHITE:
						mNightVisionModeState.setText(R.string.night_vision_mode_black_white);
						break;
					case DeviceStatus.GRAPHIC_TYPE_COLOR:
						mNightVisionModeState.setText(R.string.night_vision_mode_color);
						break;
					case DeviceStatus.GRAPHIC_TYPE_SMART:
						mNightVisionModeState.setText(R.string.night_vision_mode_smart);

						break;
					default:
						mNightVisionModeState.setText("");
						break;
				}
			}
		}
	}

	/**
	 * Puts the row into the loading state and asks the presenter. The answer arrives in
	 * getWhistleStatusSuccess or getWhistleStatusFail, and nothing happens for other models or
	 * offline devices.
	 */
	private void getWhistleStatus() {
		if (mDevice != null && mDevice.isOnline() && (mDevice.getEnumModel() == DeviceModel.W2D
				|| mDevice.getEnumModel() == DeviceModel.WLB)) {
			mWhistleRetryImg.setVisibility(View.GONE);
			mWhistleTV.setText("");
			mWhistleProgressBar.setVisibility(View.VISIBLE);
			((DeviceSettingPresenter) getPresenter()).getWhistleStatus(mDevice.getDeviceID());
		}
	}

	/**
	 * The presenter answers through getAbsenceReminderSuccess, which decides whether the reminder
	 * row shows.
	 */
	private void getAbsenceReminder() {
		((DeviceSettingPresenter) getPresenter()).getAbsenceReminder(mDevice.getDeviceID(), 0, 5);
	}

	/**
	 * Only cloud version 1 uses the helper. The listener hides the row when the cloud is
	 * unsupported; otherwise it stores the info and redraws. The loading callback changes nothing.
	 */
	private void refreshCloudState() {//设备详情页云存储状态
		if (mDevice.getSupportCloudVersion() == 1) {
			if (mCloudStateHelper == null) {
				mCloudStateHelper = new CloudStateHelper(this);
			}
			mCloudStateHelper.addListener(mDevice.getDeviceID(), new CloudStateHelper.CloudStateListener() {

				@Override
				public void onUnsupport() {
					mCloudLayout.setVisibility(View.GONE);
				}

				@Override
				public void onResult(CloudDeviceInfo cloudDeviceInfo) {
					mCloudDeviceInfo = cloudDeviceInfo;
					setupCloudLayoutDisplay();
				}

				@Override
				public void onLoading() {
				}
			});
			mCloudStateHelper.registerListeners();
			mCloudStateHelper.refreshCloudState(mDevice.getDeviceID());
		}
	}

	/**
	 * The row is hidden when the cloud is unsupported, disabled in local settings, or the device
	 * has more than one channel. For cloud version 1 the status picks the text; other versions
	 * show no text.
	 */
	private void setupCloudLayoutDisplay() {
		if (mDevice == null) {
			return;
		}
		if (mDevice.getSupportCloud() == 0 || LocalInfo.getInstance().isCloudDisabled() || mDevice.getSupportChannelNum() > 1) {
			mCloudLayout.setVisibility(View.GONE);
			return;
		}
		mCloudLayout.setOnClickListener(mOnClickListener);
		mCloudLayout.setVisibility(View.VISIBLE);
		if (mDevice.getSupportCloudVersion() == 1) {
			switch (mCloudDeviceInfo == null ? -1 : mCloudDeviceInfo.getStatus()) {
				// -1 covers both "no info yet" and a server status of -1. Free or trial cloud
				// shows the trial text, any other info shows not opened, and no info shows blank.
				case -1: {
					if (mCloudDeviceInfo != null
							&& (mCloudDeviceInfo.getFreeCloud() == 1 || mCloudDeviceInfo.getTryCloud() == 1)) {
						mCloudStateView.setText(R.string.cloud_storage_can_free_trial);
					} else if (mCloudDeviceInfo == null) {
						mCloudStateView.setText("");
					} else {
						mCloudStateView.setText(R.string.not_opened);
					}
					break;
				}
				case 0:
					mCloudStateView.setText(R.string.inactive);
					break;
				case 1:

					// Status 1 reads normal use only when cloud type and service status are both
					// 1. Otherwise it reads inactive, the same as status 0.
					if (mDevice.getCloudType() == 1 && mDevice.getCloudServiceStatus() == 1) {
						mCloudStateView.setText(R.string.normal_use);
					} else {
						mCloudStateView.setText(R.string.inactive);
					}
					break;
				case 2:
					mCloudStateView.setText(R.string.cloud_expire);
					break;
				default:
					break;
			}
		} else {
			mCloudStateView.setText(null);
		}
	}

	/**
	 * Offline hides the row. Online first draws the plain state: the newest marker when there is
	 * no upgrade, or the notice, arrow and click when there is one. The flags below then override
	 * that drawing.
	 */
	private void updateVersionUi() {
		if (mDevice.isOnline()) {
			mVersionUpdateFailed.setVisibility(View.GONE);
			mVersionProgress.setVisibility(View.GONE);
			mVersionTxtLly.setVisibility(View.VISIBLE);
			mVersionView.setText(mDevice.getVersion());
			if (!mDevice.hasUpgrade()) {
				mVersionNewestView.setVisibility(View.VISIBLE);
			} else {
				mVersionNewestView.setVisibility(View.GONE);
			}
			if (mDevice.hasUpgrade()) {
				mVersionNoticeView.setVisibility(View.VISIBLE);
				mVersionArrowView.setVisibility(View.VISIBLE);
				mVersionLayout.setOnClickListener(mOnClickListener);
			} else {
				mVersionNoticeView.setVisibility(View.GONE);
				mVersionArrowView.setVisibility(View.GONE);
				mVersionLayout.setOnClickListener(null);
			}
			// Loading shows only the progress and turns clicks off. Failed shows the failure text
			// with the arrow and click, so the user can open the upgrade screen from it.
			if (isLoadingUpdateInfo) {
				//正在获取升级状态
				mVersionTxtLly.setVisibility(View.GONE);
				mVersionNoticeView.setVisibility(View.GONE);
				mVersionArrowView.setVisibility(View.GONE);
				mVersionLayout.setOnClickListener(null);

				mVersionUpdateFailed.setVisibility(View.GONE);
				mVersionProgress.setVisibility(View.VISIBLE);
			} else if (isUpdateFailed) {
				//上次更新未成功
				mVersionTxtLly.setVisibility(View.GONE);
				mVersionNoticeView.setVisibility(View.GONE);
				mVersionArrowView.setVisibility(View.VISIBLE);
				mVersionLayout.setOnClickListener(mOnClickListener);
				mVersionUpdateFailed.setVisibility(View.VISIBLE);
				mVersionProgress.setVisibility(View.GONE);
			} else {
				mVersionLayout.setVisibility(View.VISIBLE);
			}
		} else {
			mVersionLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the daylight switch only when the zone has summer time, drawn from the device's
	 * daylight flag (1 is on).
	 */
	private void refreshDaylightView(final TimeZoneData timeZoneData) {
		if (timeZoneData.isEnableSum()) {
			mDaylightSavingLly.setVisibility(View.VISIBLE);
			if (mDevice.getDaylightSaving() == 1) {
				mDaylightSavingBtn.setBackgroundResource(R.drawable.autologin_on);
			} else {
				mDaylightSavingBtn.setBackgroundResource(R.drawable.autologin_off);
			}
		} else {
			mDaylightSavingLly.setVisibility(View.GONE);
		}
	}

	/**
	 * The online group shows if any of its three child rows is visible. It must therefore run
	 * after setupDeviceInfo sets those rows, as onResume and the switch query both do.
	 */
	private void setupParentLayout() {
		boolean displayOnlineInfo =
				mOnlineTimeLayout.getVisibility() == View.VISIBLE || mOfflineNotifyLayout.getVisibility() == View.VISIBLE
						|| mOfflineCameraNotifyLly.getVisibility() == View.VISIBLE;
		mOnlineParentLayout.setVisibility(displayOnlineInfo ? View.VISIBLE : View.GONE);
	}

	/**
	 * Writes the badge flag to the shared LocalInfo field and, when an editor exists, to the
	 * is_defence_plan_new preference with a synchronous commit. Then it redraws the badge.
	 */
	private void setDefencePlanNew(boolean isNew) {
		mLocalInfo.isDefencePlanNew = isNew;
		if (mLocalInfo.editor != null) {
			mLocalInfo.editor.putBoolean("is_defence_plan_new", isNew);
			mLocalInfo.editor.commit();
		}
		mDefencePlanNewView.setImageResource(isNew ? R.drawable.more_new : 0);
	}

	/**
	 * Reloads the cameras for this device, then swaps mDevice for the manager's record if there is
	 * one. Failures are only printed. DeviceLoginTask calls this from its background thread.
	 */
	private void refreshDeviceInfo() {
		try {
			CameraMgtCtrl.loadCamerasByGroup(mDevice.getDeviceID());
			DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(mDevice.getDeviceID());
			if (deviceInfoEx != null) {
				mDevice = deviceInfoEx;
			}
		} catch (BaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turning notification off asks for confirmation through the offline notify dialog. Turning it
	 * on sends status 1 right away.
	 */
	private void gotoOfflineNotify() {
		if (mDevice.getOfflineNotify() == 1) {
			if (!isFinishing()) {
				HikStat.onEvent(HikAction.DD_closeOfflineNotice);
				showDialog(SHOW_DIALOG_OFFLINE_NOTIFY);
			}
		} else {
			HikStat.onEvent(HikAction.DD_openOfflineNotice);
			new SetOfflineNotifyTask().execute(1);
		}
	}

	/**
	 * Confirming opens the old password check with this device id. Cancel only closes the dialog.
	 */
	private void gotoModifyPassword() {
		new AlertDialog.Builder(this).setTitle(R.string.password_security_txt)
				.setMessage(R.string.modify_safemode_dialog_tip_tx)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.modify_safemode_modify_tx, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(DeviceSettingActivity.this, CheckOldSafeModeActivity.class);
						intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
						startActivity(intent);
						overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
					}
				})
				.show();
	}

	/**
	 * Encrypted devices get the close confirmation and the rest get the open confirmation. Both
	 * dialogs are built in onCreateDialog.
	 */
	private void gotoSetSafeMode() {
		if (mDevice.getIsEncrypt() == 1) {
			if (!isFinishing()) {
				HikStat.onEvent(HikAction.DD_closeEncode);
				showDialog(SHOW_DIALOG_CLOSE_SAFE_MODE);
			}
		} else {
			HikStat.onEvent(HikAction.DD_openEncode);
			showDialog(SHOW_DIALOG_SAFE_MODE);
		}
	}

	/**
	 * Without a stored encrypt password (empty, or the literal text "null"), the user sets one
	 * first. Otherwise OpenEncryptTask switches encryption on directly.
	 */
	private void openSafeMode() {
		if (TextUtils.isEmpty(mDevice.getEncryptPwd()) || mDevice.getEncryptPwd().equals("null")) {
			Intent intent = new Intent(this, DeviceEncryptPasswordActivity.class);
			intent.putExtra("deviceID", mDevice.getDeviceID());
			startActivity(intent);
		} else {
			new OpenEncryptTask().execute();
		}
	}

	/**
	 * Closing requires an SMS code. On success the code info goes to the close screen. On failure
	 * three error codes get their own toast, and any other code is shown in a generic toast.
	 */
	private void closeSafeMode() {
		new GetDeviceOpSmsCodeTask(this, new GetDeviceOpSmsCodeTask.GetDeviceOpSmsCodeListener() {

			@Override
			public void onGetDeviceOpSmsCodeFail(int ErrorCode, String ErrorMsg) {
				switch (ErrorCode) {
					case 101010:
						showToast(R.string.obtain_verify_code_fail);
						break;
					case 101013:
						showToast(R.string.login_user_name_error);
						break;
					case 101014:
						showToast(R.string.password_error);
						break;
					default:
						showToast(R.string.register_get_verify_code_fail, ErrorCode);
						break;
				}
			}

			@Override
			public void onGetDeviceOpSmsCodeSuccess(SmsRespInfo smsRespInfo) {
				Intent i = new Intent(DeviceSettingActivity.this, DeviceEncryptCloseActivity.class);
				i.putExtra("device_id", mDevice.getDeviceID());
				i.putExtra("com.mculaviewone.EXTRA_SMSINFO", smsRespInfo);
				startActivity(i);
			}
		}).execute();
	}

	/**
	 * Builds the dialog for an id passed to showDialog. onPrepareDialog removes it again after
	 * each show, so this runs on every request and reads device state afresh.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
			case SHOW_DIALOG_CLOSE_SAFE_MODE:
				dialog = new AlertDialog.Builder(this).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						closeSafeMode();
					}
				}).create();
				dialog.setMessage(getString(R.string.detail_safe_close_btn_tip));
				break;
			case SHOW_DIALOG_SAFE_MODE:
				// In this dialog the confirm label sits on the negative slot, and that slot runs
				// openSafeMode; the cancel label is on the positive slot.
				dialog = new AlertDialog.Builder(this).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openSafeMode();
					}
				}).create();

				AccountMgtCtrl.getInstance().getCachedUserInfo();
				// Cloud type 2 with an active service gets a different warning text from the
				// default.
				if (mDevice.getCloudType() == 2 && mDevice.getCloudServiceStatus() == 1) {
					dialog.setMessage(getString(R.string.detail_safe_btn_baidu_tip));
				} else {
					dialog.setMessage(getString(R.string.detail_safe_btn_tip));
				}
				break;
			// The confirm label is on the negative slot here too, and that slot sends status 0 to
			// turn notification off.
			case SHOW_DIALOG_OFFLINE_NOTIFY:
				dialog = new AlertDialog.Builder(this).setMessage(R.string.detail_notify_online_close_btn_tip)
						.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								new SetOfflineNotifyTask().execute(0);
							}
						})
						.create();
				break;
			default:
				break;
		}
		return dialog;
	}

	/**
	 * removeDialog drops the managed instance, so the next showDialog with the same id rebuilds it
	 * in onCreateDialog. The message view is centered.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (dialog != null) {
			removeDialog(id);
			TextView tipview = (TextView) dialog.findViewById(android.R.id.message);
			tipview.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Asks for the device password after a login failure. The input is saved on mDevice and
	 * locally, then DeviceLoginTask retries. V17 devices get a different title and hint.
	 */
	private void showInputDevicePswDlg() {
		View view = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null);
		final SingleEditText newPassword = (SingleEditText) view.findViewById(R.id.new_password);
		// Input is capped at 16 characters.
		newPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		TextView tipView = (TextView) view.findViewById(R.id.message1);
		tipView.setText(getString(R.string.realplay_password_error_message1));
		if (mDevice.isSupportV17()) {
			tipView.setText(getString(R.string.realplay_verifycode_error_message0));
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (mDevice.isSupportV17()) {
			builder.setTitle(R.string.new_safe_password_hint_txt);
		} else {
			builder.setTitle(R.string.serial_add_password_error_title);
		}
		builder.setView(view);
		builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});
		builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String pwd = newPassword.editText.getText().toString();
				savePswToLocal(pwd);
				new DeviceLoginTask().execute();
			}
		});
		if (!isFinishing()) {
			Dialog dialog = builder.create();
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			dialog.show();
		}
	}

	/**
	 * Sets the password on the device model, then stores it per device and user, along with the
	 * password change support flag.
	 */
	private void savePswToLocal(String pwd) {
		mDevice.setPassword(pwd);
		LocalInfo localInfo = LocalInfo.getInstance();
		if (localInfo != null) {
			DevPwdUtil.savePassword(this, mDevice.getDeviceID(), pwd, localInfo.getUserName(),
					mDevice.getSupportChangeSafePasswd());
		}
	}

	/**
	 * Every finish returns the current device as RESULT_OK. That includes the early exit in
	 * initData, where the device extra is null.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("com.mculaviewone.EXTRA_DEVICE_INFO", (Parcelable) mDevice);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	/**
	 * Logs in to the device on a background thread, and success opens its wifi list. Error 330001
	 * reopens the password dialog; any other error reloads the device info and shows the subnet
	 * toast.
	 */
	class DeviceLoginTask extends HikAsyncTask<Void, Void, Boolean> {
		private Dialog mWaitDialog;
		private int mErrorCode = 0;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mWaitDialog = new WaitDialog(DeviceSettingActivity.this);
			mWaitDialog.setCancelable(false);
			mWaitDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				mDevice.loginDevice();
				return true;
			} catch (HCNetSDKException e) {
				mErrorCode = e.getErrorCode();
				// Any error other than 330001 reloads the device record before returning, so
				// mDevice may be a new object afterwards.
				if (e.getErrorCode() != 330001) {
					refreshDeviceInfo();
				}
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			mWaitDialog.dismiss();
			if (success) {
				Intent intent = new Intent(DeviceSettingActivity.this, DeviceWifiListActivity.class);
				intent.putExtra("deviceId", mDevice.getDeviceID());
				startActivity(intent);
			} else {
				if (mErrorCode == 330001) {// 密码错误
					showInputDevicePswDlg();
				} else {
					showToast(R.string.device_wifi_set_no_in_subnet);
				}
			}
		}
	}

	/**
	 * Posts the offline notify switch with the status passed to execute, 1 for on and 0 for off.
	 * On success the model and button follow the value sent.
	 */
	class SetOfflineNotifyTask extends HikAsyncTask<Integer, Void, Boolean> {
		private Dialog mWaitDialog;
		private int mParam;
		private int mErrorCode = 0;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mWaitDialog = new WaitDialog(DeviceSettingActivity.this);
			mWaitDialog.setCancelable(false);
			mWaitDialog.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			mParam = params[0];

			// check network
			if (!ConnectionDetector.isNetworkAvailable(DeviceSettingActivity.this)) {
				// Without a network the request is skipped and code 99991 picks the network toast
				// in onPostExecute.
				mErrorCode = 99991;
				return false;
			}

			try {
				NotifySwitch ns = new NotifySwitch();
				ns.setReqType(1);
				ns.setSerial(mDevice.getDeviceID());
				ns.setStatus(mParam);
				RestfulUtils.postForm(new NotifySwitchReq().buidParams(ns), "/api/device/notify/switch",
						new NotifySwitchResp());
				return true;
			} catch (VideoGoNetSDKException e) {
				mErrorCode = e.getErrorCode();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			mWaitDialog.dismiss();
			if (success) {
				showToast(mParam == 1 ? R.string.alarm_setted_success : R.string.alarm_setted_close_success);
				mDevice.setOfflineNotify(mParam);
				mOfflineNotifyButton.setBackgroundResource(
						mParam == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
			} else {
				if (mErrorCode == 99991) {
					showToast(mParam == 1 ? R.string.enable_fause_network : R.string.disable_fause_network);
				} else if (mErrorCode == 99997) {
					ActivityUtils.handleSessionException(DeviceSettingActivity.this);
				} else if (mErrorCode == 106002) {
					ActivityUtils.handleHardwareError(DeviceSettingActivity.this, null);
				} else if (mErrorCode == 102003) {
					// Code 102003 also marks the device as offline in the model, besides showing
					// the toast.
					mDevice.setDeviceStatus(0);
					showToast(R.string.cameradetail_open_fail_not_online);
				} else {
					showToast(mParam == 1 ? R.string.enable_fause_exception : R.string.disable_fause_exception,
							mErrorCode);
				}
			}
		}
	}

	/**
	 * Turns encryption on without a new password. On success the model, button and modify password
	 * row are updated. Codes 99997 and 106002 go to the shared session and hardware handlers.
	 */
	class OpenEncryptTask extends HikAsyncTask<Void, Void, Boolean> {
		private Dialog mWaitDialog;
		private int mErrorCode = 0;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mWaitDialog = new WaitDialog(DeviceSettingActivity.this);
			mWaitDialog.setCancelable(false);
			mWaitDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				mDeviceInfoCtrl.setDeviceEncrypt(mDevice.getDeviceID(), 1, "", null);
				return true;
			} catch (VideoGoNetSDKException e) {
				mErrorCode = e.getErrorCode();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			mWaitDialog.dismiss();
			if (success) {
				showToast(R.string.alarm_setted_success);
				mDevice.setIsEncrypt(1);
				mEncryptButton.setBackgroundResource(R.drawable.autologin_on);
				if (mDevice.getSupportChangeSafePasswd() != 0) {
					mModifyPasswordLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (mErrorCode == 99991) {
					showToast(R.string.company_addr_is_empty);
				} else if (mErrorCode == 99997) {
					ActivityUtils.handleSessionException(DeviceSettingActivity.this);
				} else if (mErrorCode == 106002) {
					ActivityUtils.handleHardwareError(DeviceSettingActivity.this, null);
				} else {
					showToast(R.string.detail_open_alarm_fail, mErrorCode);
				}
			}
		}
	}

	/**
	 * General toggle: it posts type, enable and channel in the background. On success it writes
	 * enable into the device field for that type and redraws its button. Handled types are 10
	 * infrared, 21 sleep, 22 sound, 32 auto sleep, 3 status lamp, 13 router light, 26 channel
	 * offline notify and 600 power-off recovery. Any other type only hides the wait dialog.
	 */
	class SwitchStatus extends HikAsyncTask<Integer, Void, Boolean> {
		private String serial;
		private Integer enable;
		private int errorCode;
		private int type;
		private int channel;

		public SwitchStatus(String serial, int enable, int type, int channel) {
			this.serial = serial;
			this.enable = enable;
			this.type = type;
			this.channel = channel;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showWaitDialog();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				DeviceInfoCtrl.getInstance();
				DeviceInfoCtrl.setSwitchStatus(serial, enable, type, channel);
			} catch (VideoGoNetSDKException e) {
				errorCode = e.getErrorCode();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			dismissWaitDialog();
			if (success) {
				// The type chooses which device field and button to update. Keep this switch in
				// step with the types the callers send.
				switch (type) {
					case 10: // 红外
						mDevice.setInfraredLightStatus(enable);
						mInfraredButton.setBackgroundResource(mDevice.getInfraredLightStatus() == 1 ? R.drawable.autologin_on
								: R.drawable.autologin_off);
						mInfraredTip.setText(mDevice.getInfraredLightStatus() == 1 ? R.string.infrared_light_tip1
								: R.string.infrared_light_tip2);
						if (enable == 1) {
							showToast(R.string.alarm_setted_success);
						} else {
							showToast(R.string.alarm_setted_close_success);
						}
						break;
					case 21:
						mDevice.setDeviceSleepStatus(enable);
						mDeviceSleepBtn.setBackgroundResource(mDevice.getDeviceSleepStatus() == 1 ? R.drawable.autologin_on
								: R.drawable.autologin_off);
						// Sleep is the only type that closes the screen after success.
						finish();
						break;
					case 22:
						mDevice.setDeviceSoundStatus(enable);
						mMicroSetBtn.setBackgroundResource(mDevice.getDeviceSoundStatus() == 1 ? R.drawable.autologin_on
								: R.drawable.autologin_off);
						break;
					case 32:
						mDevice.setAutoSleepStatus(enable);
						mAutoSleepBtn.setBackgroundResource(mDevice.getAutoSleepStatus() == 1 ? R.drawable.autologin_on
								: R.drawable.autologin_off);
						break;// 自动休眠
					case 3:
						mDevice.setLightStatus(enable);
						mStatusLampButton.setBackgroundResource(mDevice.getLightStatus() == 1 ? R.drawable.autologin_on
								: R.drawable.autologin_off);
						break; // 状态指示灯
					case 13:
						mDevice.setWifiLightStatus(enable);
						mRouteStatusLightButton.setBackgroundResource(mDevice.getWifiLightStatus() == 1 ? R.drawable.autologin_on
								: R.drawable.autologin_off);
						break; // 设置路由器状态指示灯
					case 26:
						mDevice.setChannelOfflineNotity(enable);
						mOfflineDeviceNotifyButton.setBackgroundResource(
								mDevice.getChannelOfflineNotity() == 1 ? R.drawable.autologin_on
										: R.drawable.autologin_off);
						break;
					case 600:
						mDevice.setSocketRecoverStatus(enable);
						mSocketRecoverBtn.setBackgroundResource(
								mDevice.getSocketRecoverStatus() == 1 ? R.drawable.autologin_on
										: R.drawable.autologin_off);
						break;
					default:
						break;
				}
			} else {
				// Sleep (type 21) always shows the sleep failure text, for network and other
				// errors alike. For other types, enable picks the on or off failure text.
				switch (errorCode) {
					case 99991:
						if (type == 21) {
							showToast(R.string.device_sleep_network_open_fail);
						} else if (enable == 1) {
							showToast(R.string.enable_fause_network);
						} else {
							showToast(R.string.disable_fause_network);
						}
						break;
					case 99997:
						ActivityUtils.handleSessionException(DeviceSettingActivity.this);
						break;
					case 106002:
						ActivityUtils.handleHardwareError(DeviceSettingActivity.this, null);
						break;
					default:
						if (type == 21) {
							showToast(R.string.device_sleep_network_open_fail);
						} else if (enable == 1) {
							showToast(R.string.enable_fause_exception);
						} else {
							showToast(R.string.disable_fause_exception);
						}
						break;
				}
			}
		}
	}

	/**
	 * Reloads the camera group and device record off the main thread while the title bar spinner
	 * turns. Success also refreshes the camera record for camera models and reruns the switch
	 * query. On failure, 99997 and 106002 go to the shared handlers and 99991 is silent.
	 */
	class GetDeviceInfoTask extends HikAsyncTask<Void, Void, Boolean> {
		private int mErrorCode = 0;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mProgressView.startAnimation(AnimationUtils.loadAnimation(DeviceSettingActivity.this, R.anim.rotate_clockwise));
			mProgressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				CameraMgtCtrl.loadCamerasByGroup(mDevice.getDeviceID());
				DeviceInfoEx deviceInfoEx = DeviceManager.getInstance()
						.getDeviceInfoExById(mDevice.getDeviceID());
				if (deviceInfoEx != null) {
					mDevice = deviceInfoEx;
					if (mDeviceModel.isCamera()) {
						mCamera = CameraManager.getInstance().getCameraInfoExByDeviceId(mDevice.getDeviceID());
					}
					return true;
				}
			} catch (VideoGoNetSDKException e) {
				mErrorCode = e.getErrorCode();
			} catch (ExtraException e) {
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			// C3A devices fetch their managed info whatever the reload outcome.
			if (mDevice != null && mDevice.getEnumModel() == DeviceModel.C3A) {
				((DeviceSettingPresenter) getPresenter()).getManagerDeviceInfo(mDevice.getDeviceID());
			}
			mProgressView.clearAnimation();
			mProgressView.setVisibility(View.GONE);
			if (success) {

				new QuerySwitchStatusTask().execute();
			} else {
				if (mErrorCode == 99991) {
				} else if (mErrorCode == 99997) {
					ActivityUtils.handleSessionException(DeviceSettingActivity.this);
				} else if (mErrorCode == 106002) {
					ActivityUtils.handleHardwareError(DeviceSettingActivity.this, null);
				}
			}
		}
	}

	/**
	 * Fetches the extended status for the device. A failure returns null and leaves the screen as
	 * drawn; a result is stored and triggers a full redraw.
	 */
	class DeviceStatusTask extends HikAsyncTask<Void, Void, DeviceStatus> {
		private String deviceId;

		public DeviceStatusTask(String deviceId) {
			this.deviceId = deviceId;
		}

		@Override
		protected DeviceStatus doInBackground(Void... params) {
			try {
				return VideoGoNetSDK.getInstance().getDeviceExtStatus(deviceId);
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(DeviceStatus deviceStatus) {
			super.onPostExecute(deviceStatus);
			if (deviceStatus != null) {
				mDevice.setDeviceExtStatus(deviceStatus);
				setupDeviceInfo();
			}
		}
	}

	/**
	 * Loads every switch state in one request and stores the list on mDevice, then redraws the
	 * rows and the online group. Failures are only logged with their code.
	 */
	class QuerySwitchStatusTask extends HikAsyncTask<Void, Void, List<DeviceSwitchStatus>> {
		private int mErrorCode = 0;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<DeviceSwitchStatus> doInBackground(Void... params) {
			try {
				BaseDevInfo baseDevInfo = new BaseDevInfo();
				baseDevInfo.setDeviceSerial(mDevice.getDeviceID());
				return (List<DeviceSwitchStatus>) RestfulUtils.postForm(new QuerySwitchStatusReq().buidParams(baseDevInfo),
						"/api/device/querySwitchStatus", new QuerySwitchStatusResp());
			} catch (VideoGoNetSDKException e) {
				mErrorCode = e.getErrorCode();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<DeviceSwitchStatus> deviceSwitchStatuses) {
			super.onPostExecute(deviceSwitchStatuses);
			if (deviceSwitchStatuses != null) {
				mDevice.setDeviceSwitchStatusList(deviceSwitchStatuses);
				setupDeviceInfo();
				setupParentLayout();
			} else {
				LogUtil.errorLog("devicesetting", "mErrorCode:" + mErrorCode);
			}
		}
	}

	/**
	 * Execute with two booleans (cancel subscription, then delete records), or with none to delete
	 * the device alone.
	 */
	class DeleteDeviceTask extends HikAsyncTask<Boolean, Void, Boolean> {
		private int mErrorCode = 0;
		private Boolean delCloudSubFlag = false;
		private Boolean delCloudFlag = false;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showWaitDialog();
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {

			if (!ConnectionDetector.isNetworkAvailable(DeviceSettingActivity.this)) {
				mErrorCode = 99991;
				return false;
			}
			// Fewer than two flags leaves both false, which is the same as deleting without
			// touching the cloud.
			if (params != null && params.length >= 2) {
				delCloudSubFlag = params[0];
				delCloudFlag = params[1];
			}
			try {
				if (params != null && params.length >= 2) {
					mDeviceInfoCtrl.deleteDevice(mDevice.getDeviceID(), delCloudSubFlag, delCloudFlag);
				} else {
					mDeviceInfoCtrl.deleteDevice(mDevice.getDeviceID(), false, false);
				}
			} catch (VideoGoNetSDKException e) {
				mErrorCode = e.getErrorCode();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			dismissWaitDialog();
			if (success) {
				// Example: both flags true shows the combined text, only the records flag shows
				// records deleted, only the subscription flag shows cancelled, and neither shows
				// plain success.
				if (delCloudFlag && delCloudSubFlag) {
					showToast(R.string.cloud_storage_dele_and_cancel);
				} else {
					if (delCloudFlag) {
						showToast(R.string.cloud_storage_already_dele_cloud_record);
					} else if (delCloudSubFlag) {
						showToast(R.string.cloud_storage_cancel_subscription_success);
					} else {
						showToast(R.string.iamges_detail_delete_file_seccess);
					}
				}
				if (mDevice.getEnumModel() == DeviceModel.W2D || mDevice.getEnumModel() == DeviceModel.WLB) {
					EventBus.getDefault().post(new RefreshDeviceListEvent());
				}

				// Clears the stack above the main tab and finishes, so the deleted device's
				// screens are not returned to.
				Intent mainIntent = new Intent(DeviceSettingActivity.this, MainTabActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
				finish();
			} else {
				if (mErrorCode == 99991) {
					showToast(R.string.cloud_storage_network_retry);
				} else if (mErrorCode == 99997) {
					ActivityUtils.handleSessionException(DeviceSettingActivity.this);
				} else if (mErrorCode == 106002) {
					ActivityUtils.handleHardwareError(DeviceSettingActivity.this, null);
				} else if (mErrorCode == 102014) {
					showToast(R.string.sleep_cannot_del_device);
				} else {
					showToast(R.string.cloud_storage_network_retry);
				}
			}
		}
	}

	/**
	 * Opens the device log page for this device.
	 */
	@OnClick
	void OnClickDeviceLogLayout() {
		RNActivityUtils.startDeviceLogs(DeviceSettingActivity.this, mDevice.getDeviceID());
	}

	/**
	 * Reads mCamera's channel directly. The detection row appears only for online devices with PIR
	 * support.
	 */
	@OnClick
	void OnClickDetection() {
		HikStat.onEventCode(15094);
		DetectionPeopleSettingActivity.launch(this, mDevice.getDeviceID(), mCamera.getChannelNo());
	}

	/**
	 * Sends the opposite calling value (1 becomes 0, anything else 1). The button redraws only
	 * when the presenter reports success through callingNoDisturbSuccess.
	 */
	@OnClick
	void OnClickBellCall() {
		HikStat.onEventCode(15095);
		((DeviceSettingPresenter) getPresenter()).callingNoDisturb(mDevice.getDeviceID(), mDevice.getCallingEnable() == 1 ? 0 : 1);
	}

	@OnClick
	void OnClickDoorBellChime() {
		HikStat.onEventCode(1400000);
		ChimeTypeSelectActivity.startFromDeviceSetting(DeviceSettingActivity.this, mDevice.getDeviceID());
	}

	@OnClick
	void OnClickSocketLog() {
		SocketLogActivity.launchFromSetting(this, mDevice.getDeviceID());
	}

	@OnClick
	void OnClickSocketLight() {
		// Passes the camera channel, or 1 without a camera, to the indicator light page.
		IndicatorLightActivity.launchFromSetting(this, mDevice.getDeviceID(), mCamera != null ? mCamera.getChannelNo() : 1);
	}

	@OnClick
	void onClickTimeSchedulePlan() {

		RNActivityUtils.startDeviceSocketTimeTask(this, mDevice.getDeviceID(), mDevice.getDeviceName(),
				mDevice.getVersion(), mDevice.getDeviceStatus(), mDevice.getSupportPowerMessage());
	}

	/**
	 * Turning on from 0 asks for confirmation first; turning off goes straight through. Both send
	 * type 600, and the toggled value is computed when the request is sent.
	 */
	@OnClick
	public void onSocketRecoverBtnClicked() {
		if (mDevice.getSocketRecoverStatus() == 0) {
			new EZDialog.Builder(this).setMessage(R.string.socket_power_off_recover_close_reminding)
					.setNegativeButton(R.string.cancel, null)
					.setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SwitchStatus switchStatus = new SwitchStatus(mDevice.getDeviceID(),
									mDevice.getSocketRecoverStatus() == 1 ? 0 : 1, 600, mCamera != null ? mCamera.getChannelNo() : 1);
							switchStatus.execute();
						}
					})
					.showDialog();
		} else {
			SwitchStatus switchStatus = new SwitchStatus(mDevice.getDeviceID(),
					mDevice.getSocketRecoverStatus() == 1 ? 0 : 1, 600, mCamera != null ? mCamera.getChannelNo() : 1);
			switchStatus.execute();
		}
	}

	@OnClick
	void onClickAboutDevice() {
		// Opens the about page with device info built from the current device record.
		AboutDeviceInfoActivity.launch(this, AboutDeviceInfo.getInstance(mDevice));
	}

	@OnClick
	void onClickPowerModeChimeRetry() {
		((DeviceSettingPresenter) getPresenter()).getDeviceChimeInfo(mDevice.getDeviceID(), 1);
	}

	/**
	 * Cloud devices get a dialog with two checkboxes, and the subscription box starts checked when
	 * the cloud service is active. Both boxes are read when confirm is pressed and passed to
	 * DeleteDeviceTask. Other devices get a plain confirmation.
	 */
	@OnClick
	void onDeleteDevice() {
		if (mDevice.getSupportCloud() != 0 && !LocalInfo.getInstance().isCloudDisabled()) {
			final View view = LayoutInflater.from(this).inflate(R.layout.delete_device_dialog, null);
			final CheckBox deleteSubscription = (CheckBox) view.findViewById(R.id.cancel_subscription);
			deleteSubscription.setChecked(mDevice.getCloudServiceStatus() == 1);
			new EZDialog.Builder(this).setView(view)
					.setTitle(R.string.detail_delete_device_btn_tip)
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					})
					.setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							HikStat.onEvent(HikAction.DD_delete);
							CheckBox delCloudCheckBox = (CheckBox) view.findViewById(R.id.delete_record);
							boolean delCloudSubFlag = deleteSubscription.isChecked();
							boolean delCloudFlag = delCloudCheckBox.isChecked();
							new DeleteDeviceTask().execute(delCloudSubFlag, delCloudFlag);
						}
					})
					.build()
					.show();
		} else {
			new EZDialog.Builder(this).setMessage(R.string.detail_delete_device_btn_tip)
					.setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new DeleteDeviceTask().execute();
						}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.build()
					.show();
		}
	}

	/**
	 * Toggles the face mark flag on the cached ext status and redraws the switch and hint. No
	 * request is sent here, and nothing happens without an ext status.
	 */
	@OnClick
	void onFacemarkEnable() {
		if (mDevice.getDeviceExtStatus() == null) {
			return;
		}
		boolean showFaceFrame = !mDevice.getDeviceExtStatus().isFaceMarkerEnable();
		mDevice.getDeviceExtStatus().setFaceMarkerEnable(showFaceFrame);
		facemarkBt.setBackgroundResource(showFaceFrame ? R.drawable.autologin_on : R.drawable.autologin_off);
		mFaceMarkTv.setText(showFaceFrame ? R.string.detail_face_mark_hint : R.string.detail_face_mark_hint_off);
	}

	/**
	 * Passes the last loaded reminder info, which is still null if getAbsenceReminderSuccess has
	 * not run.
	 */
	@OnClick
	void onNoBodyRemindClick() {
		RNActivityUtils.startNobodyRemindSetting(this, mDevice.getDeviceID(), mDeviceNoremindInfo);
	}

	private void showBroadsharingTryDialog() {
		EZDialog.Builder builder = new EZDialog.Builder(this).setMessage(R.string.broadband_sharing_dialog_hint)
				.setButton(DialogInterface.BUTTON_POSITIVE, R.string.ok_try, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		EZDialog dialog = builder.build();
		dialog.show();
	}

	/**
	 * Sends a centre mirror command, then refreshes the cached cover and flips it vertically. For
	 * devices with motion area support it then fetches the detect area, so the user can be
	 * prompted to redraw it after the flip.
	 */
	@OnClick
	void onPictureFlip() {
		// The async callbacks below use this stored context for dialogs and error handlers.
		mContext = this;
		new HikAsyncTask<Void, Void, AlarmMotionDetectAreaInfo>() {
			private int mErrorCode = 0;

			@Override
			public void onPreExecute() {
				super.onPreExecute();
				showWaitDialog();
			}

			@Override
			protected AlarmMotionDetectAreaInfo doInBackground(Void... params) {
				try {
					DeviceInfoCtrl.getInstance().setPtzMirror(mDevice, mCamera, "CENTER");
					// Starts a new capture, whose finish callback swaps it in as the cover.
					// getCoverBitmap below reads whatever cover is cached at that moment.
					final long captureStartTime = System.currentTimeMillis();
					CaptureManager.getInstance().startCapture(mCamera, mDevice, null, new DownloadCoverListener() {

						public void onStart(String cameraId) {
							LogUtil.verboseLog(TAG, "onStart: " + System.currentTimeMillis());
						}

						@Override
						public void onFinish(String cameraId, boolean success, int errorCode) {
							CaptureManager.getInstance().replaceOldCapture(mCamera);
							LogUtil.verboseLog(TAG, "onFinish() called with: cameraId = [" + cameraId + "], success = ["
									+ success + "], errorCode = [" + errorCode + "]" + "timeSpend = "
									+ (System.currentTimeMillis() - captureStartTime));
						}
					});
					Bitmap bitmap = CaptureManager.getInstance().getCoverBitmap(mCamera);
					if (bitmap != null) {
						int width = bitmap.getWidth();
						int height = bitmap.getHeight();

						Bitmap returnBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
						Canvas canvas = new Canvas(returnBitmap);

						// 垂直翻转截图
						Matrix matrix = new Matrix();
						// Scale (1, -1) mirrors the rows. With height 100, row 0 of the cover
						// becomes row 99 of bmp. The flipped bitmap is saved to the capture path
						// and put into the cache, and the source bitmap is recycled.
						matrix.postScale(1f, -1f);

						Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
						Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
						Rect dst = new Rect(0, 0, width, height);

						canvas.drawBitmap(bmp, src, dst, null);
						BitmapUtils.saveBitmap(bmp, CaptureManager.getCapturePath(mCamera));
						CameraCaptureCache.getInstance()
								.putBitmap(CaptureManager.getCapturePath(mCamera), bmp);
						bitmap.recycle();
					}
				} catch (CASClientSDKException e) {
					e.printStackTrace();
					mErrorCode = e.getErrorCode();
					LogUtil.errorLog(TAG, "" + mErrorCode);
					return null;
				}
				// Without area support the task returns null with code 0, which onPostExecute
				// reports as a successful flip.
				if (mDevice.getSupportMotionDetectArea() != 0) {
					try {
						return VideoGoNetSDK.getInstance().getMotionDetectArea(mDevice.getDeviceID(),
								mCamera == null ? 1 : mCamera.getChannelNo());
					} catch (VideoGoNetSDKException e) {
						e.printStackTrace();
						mErrorCode = e.getErrorCode();
						LogUtil.errorLog(TAG, "" + mErrorCode);
						return null;
					}
				} else {
					return null;
				}
			}

			@Override
			protected void onPostExecute(final AlarmMotionDetectAreaInfo alarmMotionDetectAreaInfo) {
				super.onPostExecute(alarmMotionDetectAreaInfo);
				dismissWaitDialog();
				// With area info the flip is reported as done. If only part of the area is
				// selected and the camera can set areas, a non-cancelable dialog leads to the area
				// screen with this info.
				if (alarmMotionDetectAreaInfo != null) {
					showToast(R.string.set_ptz_flip_success);
					alarmMotionDetectAreaInfo.decodeDataToArea(mDevice.getEnumModel());
					if (alarmMotionDetectAreaInfo.isPartAreaSelect() && mDevice.isOnline() && mCamera.canSetDetectArea()) {
						if (!isFinishing()) {
							EZDialog.Builder builder = new EZDialog.Builder(mContext).setMessage(R.string.picture_flip_dialog_message);
							builder.cancelable = false;
							builder.setButton(DialogInterface.BUTTON_POSITIVE,
									R.string.confirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

											if (dialog != null) {
												dialog.dismiss();
											}
											Intent intent = new Intent(DeviceSettingActivity.this,
													AlarmDetectAreaSettingActivity.class);
											intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
											intent.putExtra("com.mculaviewone.EXTRA_ALARM_INFO",
													alarmMotionDetectAreaInfo);
											startActivity(intent);
										}
									})
									.build()
									.show();
						}
					}
				} else {
					// Null result: code 0 means the flip worked but no area data came back. Known
					// codes pick a specific toast, and unknown codes fall back to the flip failure
					// text with the code.
					if (mErrorCode == 99991) {
						showToast(R.string.company_addr_is_empty);
					} else if (mErrorCode == 99997) {
						ActivityUtils.handleSessionException((Activity) mContext);
					} else if (mErrorCode == 0) {
						showToast(R.string.set_ptz_flip_success);
					} else if (mErrorCode == 106002) {
						ActivityUtils.handleHardwareError(mContext, null);
					} else if (mErrorCode == 380451) {
						showToast(R.string.ptz_control_timeout_sound_lacalization_failed, mErrorCode);
					} else if (mErrorCode == 380452) {
						showToast(R.string.ptz_control_timeout_cruise_track_failed, mErrorCode);
					} else if (mErrorCode == 380453) {
						showToast(R.string.ptz_preset_invalid_position_failed, mErrorCode);
					} else if (mErrorCode == 380454) {
						showToast(R.string.ptz_preset_current_position_failed, mErrorCode);
					} else if (mErrorCode == 380455) {
						showToast(R.string.ptz_preset_sound_localization_failed, mErrorCode);
					} else if (mErrorCode == 380450
							|| mErrorCode == 380456) {
						showToast(R.string.camera_lens_too_busy, mErrorCode);
					} else if (mErrorCode == 380457
							|| mErrorCode == 380458
							|| mErrorCode == 380462
							|| mErrorCode == 380463) {
						showToast(R.string.ptz_operation_too_frequently, mErrorCode);
					} else if (mErrorCode == 380459) {
						showToast(R.string.operational_fail, mErrorCode);
					} else if (mErrorCode == 380460) {
						showToast(R.string.ptz_preset_exceed_maxnum_failed, mErrorCode);
					} else if (mErrorCode == 380461) {
						showToast(R.string.ptz_privacying_failed, mErrorCode);
					} else if (mErrorCode == 380464) {
						showToast(R.string.ptz_mirroring_failed, mErrorCode);
					} else {
						showToast(R.string.set_ptz_flip_fail, mErrorCode);
					}
				}
			}
		}.execute();
	}

	/**
	 * Handles the rows that findViews and setupDeviceInfo register with this activity itself,
	 * rather than with mOnClickListener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.timeZoneLly:
				timeZoneLlyOnclick();
				break;
			case R.id.daylightSavingBtn:
				daylightSavingLlyOnclick();
				break;
			case R.id.deviceTimePatternLly:
				deviceTimePatternOnclick();
				break;
			case R.id.deviceLanguageLly:
				deviceLanguageLlyOnclick();
				break;
			case R.id.playback_layout:
				Intent intent = new Intent(this, PlaybackChannelActivity.class);
				intent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Turning off from 1 needs confirmation; turning on goes straight through. Both send type 32,
	 * and SwitchStatus maps it back to the auto sleep button.
	 */
	@OnClick
	public void onAutoSleepBtnClicked() {
		if (mDevice.getAutoSleepStatus() == 1) {
			new EZDialog.Builder(this).setMessage(R.string.auto_sleep_dialog_tip)
					.setNegativeButton(R.string.cancel, null)
					.setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SwitchStatus switchStatus = new SwitchStatus(mDevice.getDeviceID(),
									mDevice.getAutoSleepStatus() == 1 ? 0 : 1,
									32, mCamera != null ? mCamera.getChannelNo() : 1);
							switchStatus.execute();
						}
					})
					.showDialog();
		} else {
			SwitchStatus switchStatus = new SwitchStatus(mDevice.getDeviceID(),
					mDevice.getAutoSleepStatus() == 1 ? 0 : 1, 32,
					mCamera != null ? mCamera.getChannelNo() : 1);
			switchStatus.execute();
		}
	}

	/**
	 * With loaded whistle data this opens the settings page and waits for its result. Without it,
	 * the status is fetched again instead.
	 */
	@OnClick
	void onWhistleClicked() {
		if (mDeviceWhistle != null) {
			Intent whistleIntent = new Intent(this, WhistleSettingActivity.class);
			whistleIntent.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
			whistleIntent.putExtra("com.mculaviewoneEXTRA_DEVICE_WHISTLE", mDeviceWhistle);
			whistleIntent.putParcelableArrayListExtra("com.mculaviewoneEXTRA_CAMERA_WHISTLE", mChannelWhistles);
			startActivityForResult(whistleIntent, REQUEST_CODE_WHISTLE);
		} else {
			getWhistleStatus();
		}
	}

	/**
	 * SIM status 1 opens operator settings for a result, and 2 asks for a card. Status 3 shows a
	 * locked notice when no unlocks are left, or the PIN screen otherwise. Status 4 opens operator
	 * settings without a result. Without 4G info the row is hidden.
	 */
	@OnClick
	void onCarrierNetWordClicked() {
		if (mDevice.getDeviceExtStatus() != null && mDevice.getDeviceExtStatus().getDeviceStatus4GInfo() != null) {
			mCarrierNetWorkLayout.setVisibility(View.VISIBLE);
			int simStatus = mDevice.getDeviceExtStatus().getDeviceStatus4GInfo().getStatus();
			if (simStatus == 1) {
				//跳转设置网络类型页面
				Intent simNearby = new Intent(this, OperatorSettingActivity.class);
				simNearby.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
				startActivityForResult(simNearby, REQUEST_CODE_OPERATOR_SETTING);
			} else if (simStatus == 2) {
				//请插入SIM卡
				showToast(R.string.insert_sim_card);
			} else if (simStatus == 3) {
				//输入pin 或者 PUK
				if (mDevice.getDeviceExtStatus().getDeviceStatusPINInfo() != null
						&& mDevice.getDeviceExtStatus().getDeviceStatusPINInfo().getLeftunlock() <= 0) {
					new EZDialog.Builder(this).setMessage(R.string.sim_card_locked_tip)
							.setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.showDialog();
				} else {
					InputPINActivity.LauncherActivity(this, mDevice.getDeviceID());
				}
			} else if (simStatus == 4) {
				Intent simNearby = new Intent(this, OperatorSettingActivity.class);
				simNearby.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDevice.getDeviceID());
				startActivity(simNearby);
			}
		} else {
			mCarrierNetWorkLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the time zone chooser with the current zone code preselected.
	 */
	private void timeZoneLlyOnclick() {

		XRouter.getRouter().create(AddDeviceNavigator.class).toChooseTimeZoneActivity(mTimeZoneData.getTzCode());
	}

	/**
	 * Keeps the current zone text as a tag, then sends the same zone with daylight saving flipped
	 * (1 becomes 0, anything else 1) along with the current pattern.
	 */
	private void daylightSavingLlyOnclick() {
		mTimeZone.setTag(mTimeZone.getText().toString());
		SetTimeZoneTask setTimeZoneTask = new SetTimeZoneTask(mTimeZoneData, mDevice.getDeviceID(), mPatternData,
				mDevice.getDaylightSaving() == 1 ? 0 : 1);
		setTimeZoneTask.execute();
	}

	private void deviceTimePatternOnclick() {
		XRouter.getRouter().create(AddDeviceNavigator.class).toChooseTimeActivity(mDevice.getTimeFormat());
	}

	/**
	 * A1S uses a separate language page with the support list and the current language, or an
	 * empty string when there is none. Other models use the shared chooser. Nothing happens when
	 * no languages are listed.
	 */
	private void deviceLanguageLlyOnclick() {
		if (!TextUtils.isEmpty(mDevice.getSupportLanguage())) {
			if (mDevice != null && mDevice.getEnumModel() == DeviceModel.A1S) {
				RNActivityUtils.startLanguageSetting(DeviceSettingActivity.this, mDevice.getDeviceID(),
						mDevice.getSupportLanguage(), TextUtils.isEmpty(mDevice.getLanguage()) ? "" : mDevice.getLanguage());
			} else {
				XRouter.getRouter().create(AddDeviceNavigator.class)
						.toChooseLanguageActivity(mDevice.getSupportLanguage());
			}
		}
	}

	/**
	 * Every branch needs result data. 1001 brings a zone and sends it with daylight saving on
	 * exactly when that zone has summer time. 1002 stores the pattern and sends it, and 1003 sends
	 * a language. Cloud results redraw and refetch the cloud row.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && requestCode == 1001) {
			TimeZoneData timeZoneData = (TimeZoneData) data.getSerializableExtra("com.mculaviewone.EXTRA_TIME_ZONE");
			SetTimeZoneTask setTimeZoneTask = new SetTimeZoneTask(timeZoneData, mDevice.getDeviceID(), mPatternData,
					timeZoneData.isEnableSum() ? 1 : 0);
			setTimeZoneTask.execute();
		} else if (data != null && requestCode == 1002) {
			mPatternData = (TimePaternData) data.getSerializableExtra("pattern_data");
			new SetTimeFormatPatternZoneTask().execute();
		} else if (data != null && requestCode == 1003) {
			new SetLanguageTask().execute(data.getStringExtra("com.mculaviewone.EXTRA_LANGUAGE"));
		} else if (data != null && requestCode == REQUEST_CODE_VIDEO_MODE) {
			refreshMode(data.getIntExtra("com.mculaviewone.EXTRA_VIDEO_MODE", 0));
		} else if (data != null && requestCode == REQUEST_CODE_CLOUD) {
			data.getIntExtra("com.mculaviewone.EXTRA_CLOUD_TYPE", 1);
			setupCloudLayoutDisplay();
			refreshCloudState();
		} else if (data != null && requestCode == REQUEST_CODE_WHISTLE) {
			mDeviceWhistle = (DeviceWhistle) data.getParcelableExtra("com.mculaviewoneEXTRA_DEVICE_WHISTLE");
			mChannelWhistles = data.getParcelableArrayListExtra("com.mculaviewoneEXTRA_CAMERA_WHISTLE");
			if (mDevice.isOnline() && (mDevice.getEnumModel() == DeviceModel.W2D
					|| mDevice.getEnumModel() == DeviceModel.WLB)
					&& mDeviceWhistle != null) {
				mWhistleLayout.setVisibility(View.VISIBLE);
			} else {
				mWhistleLayout.setVisibility(View.GONE);
			}
			mWhistleTV.setText(mDeviceWhistle.getStatus() == 0 ? R.string.off : R.string.on);
		} else if (data != null && requestCode == REQUEST_CODE_OPERATOR_SETTING) {
			// The returned SIM status becomes the device 4G switch. displaySIMInfo uses it to
			// decide between showing the real SIM state and showing closed.
			int simStatus = data.getIntExtra("com.mculaviewone.EXTRA_DEVICE_INFO", 0);
			mDevice.setDevice4GStatus(simStatus);
			if (mDevice.getDeviceExtStatus() != null && mDevice.getDeviceExtStatus().getDeviceStatus4GInfo() != null) {
				displaySIMInfo(mDevice.getDeviceExtStatus().getDeviceStatus4GInfo());
			}
		}
	}

	/**
	 * Redraws the device picture from mDevice for any event, without comparing the event's device
	 * id.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DevicePicEvent event) {
		LogUtil.debugLog(TAG, "DevicePicEvent:" + event.deviceId);
		// 刷新图片
		if (mDeviceImageView != null) {
			mDeviceImageView.setImageDrawable(mDevice.getDrawable1());
		}
	}

	/**
	 * Unregisters with the same guard used when registering in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Sends the full time config with the current zone and daylight setting plus the chosen
	 * pattern. The success path reads mPatternData directly, which onActivityResult sets just
	 * before execute.
	 */
	class SetTimeFormatPatternZoneTask extends HikAsyncTask<String, Void, Boolean> {
		private int errorCode;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showWaitDialog();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				VideoGoNetSDK.getInstance().configTimeZone(mDevice.getDeviceID(), mTimeZoneData.getTzCode(),
						mTimeZoneData.getTzValue(), mDevice.getDaylightSaving(),
						mPatternData == null ? mDevice.getTimeFormat() : mPatternData.getPatternInt());
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				errorCode = e.getErrorCode();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			dismissWaitDialog();
			if (success) {
				mDeviceTime.setText(mPatternData.getPatternStr());
				mDevice.setTimeFormat(mPatternData.getPatternInt());
			} else {
				showToast(R.string.settings_failure, errorCode);
			}
		}
	}

	@Override
	public void onGetDeviceChimeFaied(int ErrorCode, String ErrorMsg) {

	}

	/**
	 * Sends zone, daylight flag and time pattern. On success it stores the zone code and daylight
	 * on mDevice, adopts the zone as mTimeZoneData, and redraws the daylight row, which hides if
	 * the new zone has no summer time.
	 */
	class SetTimeZoneTask extends HikAsyncTask<Integer, Void, Boolean> {
		private TimeZoneData timeZoneData;
		private String deviceId;
		private int dayLightSaving;
		private TimePaternData patternData;
		private int errorCode;

		public SetTimeZoneTask(TimeZoneData timeZoneData, String deviceId, TimePaternData patternData, int daylight) {
			this.timeZoneData = timeZoneData;
			this.deviceId = deviceId;
			this.patternData = patternData;
			this.dayLightSaving = daylight;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showWaitDialog();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				VideoGoNetSDK.getInstance()
						.configTimeZone(deviceId, timeZoneData.getTzCode(), timeZoneData.getTzValue(), dayLightSaving,
								patternData == null ? mDevice.getTimeFormat() : patternData.getPatternInt());
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				errorCode = e.getErrorCode();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			dismissWaitDialog();
			if (success) {
				mDevice.setTzCode(timeZoneData.getTzCode());
				mDevice.setDaylightSaving(dayLightSaving);
				if (mDevice.getDaylightSaving() == 1) {
					mDaylightSavingBtn.setBackgroundResource(R.drawable.autologin_on);
				} else {
					mDaylightSavingBtn.setBackgroundResource(R.drawable.autologin_off);
				}

				mTimeZone.setText(timeZoneData.getTzValue());
				mTimeZoneData = timeZoneData;
				refreshDaylightView(timeZoneData);
			} else {
				showToast(R.string.settings_failure, errorCode);
			}
		}
	}

	/**
	 * Sends the chosen language and, on success, stores it on the device and shows it as returned.
	 * Failures show the error code.
	 */
	class SetLanguageTask extends HikAsyncTask<String, Void, Boolean> {
		private String language;
		private int errorCode;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showWaitDialog();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			language = params[0];
			try {
				VideoGoNetSDK.getInstance().configLanguage(mDevice.getDeviceID(), language);
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				errorCode = e.getErrorCode();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			dismissWaitDialog();
			if (success) {
				mDevice.setLanguage(language);
				mDeviceLanguage.setText(language);
			} else {
				showToast(R.string.settings_failure, errorCode);
			}
		}
	}

	@BindView(R.id.bind_camera_layout)
	ViewGroup mBindCameraLayout;
	@BindView(R.id.bind_camera_name)
	TextView mBindCameraName;

	/**
	 * Last video mode loaded or returned by the mode screen; passed back to that screen on the
	 * next launch.
	 */
	private int mVideoModeValue = 0;

	/**
	 * Loads the mode on an io thread and delivers the result on the main thread. An error swaps
	 * the progress for a retry. A value attaches the row's click listener, so the row cannot open
	 * before the first load succeeds, and then redraws through refreshMode.
	 */
	private void getVideoMode() {
		Observable<Integer> observable = BizFactory.create(IDeviceBiz.class)
				.getDeviceVideoMode(mDevice.getDeviceID());
		videoModeProgress.setVisibility(View.VISIBLE);
		mVideoModeRetry.setVisibility(View.GONE);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {

			@Override
			public void onError(Throwable e) {
				videoModeProgress.setVisibility(View.GONE);
				mVideoModeRetry.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNext(Integer integer) {
				mVideoModeLly.setOnClickListener(mOnClickListener);

				videoModeProgress.setVisibility(View.GONE);
				LogUtil.debugLog("VideoModeSettingActivity", "mode:" + integer);
				refreshMode(integer);
			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onSubscribe(Disposable d) {

			}
		});
	}

	/**
	 * Channel offline notify toggle sent as type 26, mapped back to its button in SwitchStatus.
	 */
	private void setDeviceOffLineNotify() {
		int status = mDevice.getChannelOfflineNotity() == 1 ? 0 : 1;
		SwitchStatus switchStatus = new SwitchStatus(mDevice.getDeviceID(), status,
				26, mCamera != null ? mCamera.getChannelNo() : 1);
		switchStatus.execute();
	}

	/**
	 * 1 shows PAL, 2 shows NTSC, and anything else shows blank. The raw value is kept for the next
	 * settings launch.
	 */
	private void refreshMode(Integer integer) {
		mVideoModeValue = integer;
		if (integer == 1) {
			mVideoMode.setText(getString(R.string.video_mode_pal));
		} else if (integer == 2) {
			mVideoMode.setText(getString(R.string.video_mode_ntsc));
		} else {
			mVideoMode.setText("");
		}
	}

	/**
	 * Shows the loading state, then fetches per-channel upgrade results. An error only ends the
	 * loading state. A response stores the list for the version click and marks failure when any
	 * channel code is not 0 or 128: codes [0, 128] keep the normal row, while [0, 5] show the
	 * failed state.
	 */
	private void getDevicechannelUpdateInfos() {
		isLoadingUpdateInfo = true;
		updateVersionUi();
		RetrofitFactory.create()
				.create(DeviceApi.class)
				.getDeviceUpdateInfo(mDevice.getDeviceID())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<DeviceChanelUpdateInfoResp>() {
					@Override
					public void onComplete() {
						LogUtil.debugLog("deviceSetting", "getDevicechannelUpdateInfos onCompleted");
					}

					@Override
					public void onError(Throwable throwable) {
						LogUtil.debugLog("deviceSetting", "getDevicechannelUpdateInfos throwable" + throwable.toString());
						isLoadingUpdateInfo = false;
						updateVersionUi();
					}

					@Override
					public void onNext(DeviceChanelUpdateInfoResp deviceChanelUpdateInfoResp) {
						isLoadingUpdateInfo = false;
						if (deviceChanelUpdateInfoResp != null && deviceChanelUpdateInfoResp.status != null) {

							mUpdataErrorStatusInfos = deviceChanelUpdateInfoResp.status;

							for (ChanelUpdateInfo chanelUpdateInfo : deviceChanelUpdateInfoResp.status) {
								// Stops at the first failing channel; one failure is enough to
								// switch the row into the failed state.
								if (chanelUpdateInfo.getCode() != 0 && chanelUpdateInfo.getCode() != 128) {
									isUpdateFailed = true;
									break;
								}
							}
						}
						updateVersionUi();
					}

					@Override
					public void onSubscribe(Disposable d) {

					}
				});
	}

	/**
	 * Redraws the calling button with the same inverted mapping setupDeviceInfo uses: 1 shows the
	 * off drawable.
	 */
	@Override
	public void callingNoDisturbSuccess(int enable) {
		mBellCallBtn.setBackgroundResource(enable == 1 ? R.drawable.autologin_off : R.drawable.autologin_on);
	}

	/**
	 * Stores the info for the power mode click, swaps the loading or retry state for the text, and
	 * redraws it.
	 */
	@Override
	public void onGetDeviceChimeSuccess(ChimeInfo chimeInfo) {
		mChimeInfo = chimeInfo;
		doorbellPowerModeRetry.setVisibility(View.GONE);
		doorbellProgress.setVisibility(View.GONE);
		doorbellPowerModeState.setVisibility(View.VISIBLE);
		refreshDoorChime(chimeInfo);
	}

	/**
	 * Null clears both texts. The battery doorbell only has the power mode row: chime type 4 or 0
	 * reads battery, and anything else reads external. Other models map 1, 2 and 3 to the
	 * chime_machine, chime_electronic and chime_noinstall texts, and any other value to blank.
	 */
	private void refreshDoorChime(ChimeInfo chimeInfo) {
		if (chimeInfo == null) {
			mDoorbellChimeState.setText("");
			doorbellPowerModeState.setText("");
			return;
		}

		if (mDevice.getEnumModel() == DeviceModel.DOORBELL_BATTERY) {
			if (chimeInfo.getType() == 4 || chimeInfo.getType() == 0) {
				doorbellPowerModeState.setText(getString(R.string.doorbell_powermode_batterry));
			} else {
				doorbellPowerModeState.setText(getString(R.string.doorbell_powermode_external));
			}
			return;
		}
		String state = "";
		if (chimeInfo.getType() == 1) {
			state = getString(R.string.chime_machine);
		} else if (chimeInfo.getType() == 2) {
			state = getString(R.string.chime_electronic);
		} else if (chimeInfo.getType() == 3) {
			state = getString(R.string.chime_noinstall);
		}
		mDoorbellChimeState.setText(state);
	}

	/**
	 * The row is visible only for online W2D or WLB devices. Status 0 reads off and any other
	 * value reads on, and the data is kept for the settings page.
	 */
	@Override
	public void getWhistleStatusSuccess(DeviceWhistle deviceWhistle, ArrayList<ChannelWhistle> channelWhistles) {
		if (mDevice.getEnumModel() != DeviceModel.WLB &&
				mDevice.getEnumModel() != DeviceModel.W2D) {
			mWhistleLayout.setVisibility(View.GONE);
		} else {
			mWhistleLayout.setVisibility(mDevice.isOnline() ? View.VISIBLE : View.GONE);
		}
		mWhistleProgressBar.setVisibility(View.GONE);
		mDeviceWhistle = deviceWhistle;
		mChannelWhistles = channelWhistles;
		mWhistleTV.setText(deviceWhistle.getStatus() == 0 ? R.string.off : R.string.on);
	}

	/**
	 * Shows the server message and code, the failure text and the retry icon, and stops the
	 * progress.
	 */
	@Override
	public void getWhistleStatusFail(int ErrorCode, String ErrorMsg) {
		showToast(ErrorMsg, ErrorCode);
		mWhistleProgressBar.setVisibility(View.GONE);
		mWhistleTV.setText(R.string.alarm_area_fail_hint);
		mWhistleRetryImg.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores the info for the wifi row and for click routing. For C3A with a name it updates the
	 * title and, when online, shows the name and hides the signal.
	 */
	@Override
	public void getManagerDeviceInfoSuccess(ManagedDeviceInfoResp.ManagedDeviceInfo managedDeviceInfo) {
		this.managedDeviceInfo = managedDeviceInfo;
		if (mDevice.getEnumModel() == DeviceModel.C3A && managedDeviceInfo != null && !TextUtils.isEmpty(
				managedDeviceInfo.deviceName)) {
			mWifiTitleView.setText(R.string.wireless_connection_base_station);
			if (mDevice.isOnline()) {
				mWifiStateView.setText(managedDeviceInfo.deviceName);
				mWifiStateSingnal.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Failure state for the power mode row: retry visible, progress and text hidden.
	 */
	@Override
	public void showDoorBellChimeInfoRetry() {
		doorbellPowerModeRetry.setVisibility(View.VISIBLE);
		doorbellProgress.setVisibility(View.GONE);
		doorbellPowerModeState.setVisibility(View.GONE);
	}

	/**
	 * Loading state for the power mode row: progress visible, retry and text hidden.
	 */
	@Override
	public void showDoorBellChimeInfoLoading() {
		doorbellPowerModeRetry.setVisibility(View.GONE);
		doorbellProgress.setVisibility(View.VISIBLE);
		doorbellPowerModeState.setVisibility(View.GONE);
	}

	private DeviceNoremindInfo mDeviceNoremindInfo;

	/**
	 * A null result changes nothing. With support, the reminder row shows its on or off state, and
	 * the defence state text colour follows it.
	 */
	@Override
	public void getAbsenceReminderSuccess(DeviceNoremindInfo deviceNoremindInfo) {
		mDeviceNoremindInfo = deviceNoremindInfo;
		if (mDeviceNoremindInfo != null) {
			if (mDevice.getSupportAbsenceReminder() == 1) {
				mNoBodyRemindLayout.setVisibility(View.VISIBLE);
				mDefenceStateView.setTextColor(getResources().getColorStateList(mDeviceNoremindInfo.getEnable() == 1 ?
						R.color.state_off_text : R.color.state_normal_text));
				mNoBodyRemindStateTv.setText(mDeviceNoremindInfo.getEnable() == 1 ?
						R.string.on : R.string.off);
			} else {
				mNoBodyRemindLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Takes the reminder info from an updated device record and redraws through the same path as a
	 * presenter result.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UpdateDeviceInfoV3Event event) {
		if (event != null && event.deviceInfo != null) {
			mDeviceNoremindInfo = event.deviceInfo.getUnRemindInfos();
			getAbsenceReminderSuccess(mDeviceNoremindInfo);
		}
	}

	/**
	 * Opens the battery manager page for this device.
	 */
	@OnClick
	public void onViewClicked() {

		CateBatteryManagerActivity.launch(this, mDevice.getDeviceID());
	}

	/**
	 * Does nothing until chime info is loaded. Then it opens the power mode page with the current
	 * chime type.
	 */
	@OnClick
	public void OnClickDoorbellPowerMode() {
		if (mChimeInfo != null) {
			RNActivityUtils.startDoorbellPowerMode(this, mDevice.getDeviceID(), mChimeInfo != null ? mChimeInfo.getType() : 0);
		}
	}
}
