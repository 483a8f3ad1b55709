/*
 * Shows one alarm message's picture full screen with its alarm type, time and source device, and
 * offers live view, recorded-video playback, saving and sharing. The alarm arrives as an intent
 * extra. Its picture is loaded through Glide with decryption info, and when decryption fails a
 * password dialog appears whose confirm button starts the load again. A loaded picture is kept in
 * mBitmap and as the image view's tag, and save and share check that tag before they act. In
 * landscape the title and bottom bars slide away two seconds after the last touch, driven by a
 * handler that holds the activity weakly.
 */
package com.oblatix.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.oblatix.R;
import com.oblatix.login.DeviceVerifyCodeActivity;
import com.oblatix.open.ShareDialog;
import com.oblatix.open.common.IOpenShare;
import com.oblatix.open.common.OpenService;
import com.oblatix.realplay.MultiRealPlayActivity;
import com.oblatix.remoteplayback.RemotePlayBackUtils;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmType;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.device.DeviceModel;
import com.videogo.devicemgt.GetDeviceOpSmsCodeTask;
import com.videogo.devicemgt.storage.CloudStateHelper;
import com.videogo.exception.GlideExtraException;
import com.videogo.filesmgt.Image;
import com.videogo.glide.OblatixFileLoader;
import com.videogo.glide.decrypt.DecryptFileInfo;
import com.videogo.glide.progress.ProgressTarget;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.util.BitmapUtils;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LocalInfo;
import com.videogo.util.MD5Util;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.MatrixImageView;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.SingleEditText;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;

public class MessageImageActivity extends RootActivity {
    /**
     * Delay in milliseconds between the last touch and the start of the bar hide animation, used
     * only in landscape.
     */
    private static final long HIDE_BAR_DELAY = 2000;
    private static final int MSG_HIDE_BAR = 1;
    private LocalInfo mLocalInfo;
    private TitleBar mTitleBar;
    private CompoundButton mTitleMenuButton;
    private Handler mHandler;
    private ViewGroup mMenuLayout;
    private TextView mMenuPlayView;
    private TextView mMenuDownloadView;
    private TextView mMenuShareView;
    private ViewGroup mBottomBar;
    private TextView mMessageTypeView;
    private TextView mMessageTimeView;
    private TextView mMessageFromView;
    private Button mVideoButton;
    private MatrixImageView mImageView;
    /**
     * Starts as the default cover decoded in initViews and is replaced by the decoded picture in
     * onResourceReady; save writes whatever this holds.
     */
    private Bitmap mBitmap;
    private AlarmLogInfoEx mAlarm;
    private ProgressBar mProgressBar;
    /**
     * Becomes true the first time the password dialog is built, so later decryption failures show
     * a "wrong password" alert before the dialog is offered again.
     */
    private boolean mHasShowInputDialog;
    private ShareDialog mShareDialog;
    private OpenService mOpenService;
    /**
     * Shared by every picture load so each one gets the same cover drawable as placeholder and
     * error image.
     */
    private RequestBuilder<Bitmap> mRequestBuilder;
    /**
     * Set once the verify-code screen has returned a device key; from then on the password dialog
     * shows the parse-failure text, has no title and hides the forgotten-password link.
     */
    private boolean isGetDevicePwd=false;
    /**
     * Input field of the most recently built password dialog; onActivityResult writes the returned
     * key into it.
     */
    private SingleEditText passwordInput;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.setPageKey(3303);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_image_page);
        findViews();
        // initData calls finish when the alarm extra is missing, but finish does not stop this
        // method, so the return below keeps the remaining setup from using a null mAlarm.
        initData();
        if (mAlarm == null) {
            return;
        }
        initTitleBar();
        initViews();
        setListner();
        AlarmType alarmType = mAlarm.getAlarmType();
        /* 判断有没有图片需要解密*/
        AlarmLogInfo mLinkedAlarmInfo = mAlarm.linkedAlarmInfo;
        // Picks the picture source in priority order: the linked alarm when it is a detector-IPC
        // link, then this alarm's own picUrl, otherwise the type's static detail drawable with no
        // network load.
        if (mLinkedAlarmInfo != null && mLinkedAlarmInfo.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
            displayMessageImage(mLinkedAlarmInfo);
        } else if (!TextUtils.isEmpty(mAlarm.picUrl)) {
            displayMessageImage(mAlarm);
        } else {
            // Cancels any Glide request bound to the view so a late result cannot replace the
            // static drawable set next.
            Glide.with(this).clear(mImageView);
            mImageView.setImageResource(alarmType.getDetailDrawableResId());
            mProgressBar.setVisibility(View.GONE);
        }

    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mMenuLayout = (ViewGroup) findViewById(R.id.menu_layout);
        mMenuPlayView = (TextView) findViewById(R.id.menu_play);
        mMenuDownloadView = (TextView) findViewById(R.id.menu_download);
        mMenuShareView = (TextView) findViewById(R.id.menu_share);
        mBottomBar = (ViewGroup) findViewById(R.id.bottom_bar);
        mMessageTypeView = (TextView) findViewById(R.id.message_type);
        mMessageTimeView = (TextView) findViewById(R.id.message_time);
        mMessageFromView = (TextView) findViewById(R.id.message_from);
        mVideoButton = (Button) findViewById(R.id.video_button);
        mImageView = (MatrixImageView) findViewById(R.id.image);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
    }

    private void initData() {
        // The extra key must match the one used by whichever screen starts this activity; a
        // missing or different key leaves mAlarm null.
        mAlarm = getIntent().getParcelableExtra("com.mculaviewone.EXTRA_ALARM_INFO");
        if (mAlarm == null) {
            finish();
        }
        // The handler only keeps a weak reference, so a pending hide message does not keep a
        // finished activity in memory.
        mHandler = new MyHandler(this);
        mLocalInfo = LocalInfo.getInstance();
        mRequestBuilder = Glide.with(this).asBitmap().apply(new RequestOptions().error(com.oblatix.R.drawable.my_cover620).placeholder(com.oblatix.R.drawable.my_cover620));

    }

    private void initTitleBar() {
        mTitleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleMenuButton = new CheckTextButton(this);
        mTitleMenuButton.setClickable(true);
        mTitleMenuButton.setBackgroundResource(R.drawable.common_title_vertical_more_dark_selector);
        // The checked state alone drives the dropdown menu's visibility; setBarVisibility also
        // reads it so the menu only comes back with the bars if it was open.
        mTitleMenuButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mMenuLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mTitleBar.addRightView(mTitleMenuButton);
    }

    private void initViews() {
        // The cover stays on screen until a load finishes, and it is also what mBitmap holds if no
        // picture ever loads.
        mBitmap = BitmapFactory.decodeResource(getResources(), com.oblatix.R.drawable.my_cover620);
        mImageView.setImageBitmap(mBitmap);
        mProgressBar.setVisibility(View.GONE);

        if (mAlarm != null) {
            // Doorbell alarms show their free text, flow-exceed alarms put the IMEI into the
            // type's format string, keyboard-lock alarms put the password number (parsed to an
            // int) into it, and every other type shows its plain type text.
            AlarmType mAlarmType = AlarmType.getAlarmTypeById(mAlarm.alarmTypeId);
            switch (mAlarmType) {
                case DOORBELL_ALARM:
                    mMessageTypeView.setText(mAlarm.alarmText);
                    break;
                case FLOW_EXCEED_ALARM:
                    String imei = mAlarm.getImei();
                    mMessageTypeView.setText(String.format(getString(mAlarmType.getTextResId()), imei));
                    break;
                case KEYBOARD_LOCK_ALARM:
                    String pwdNum = mAlarm.getPwdNum();
                    int pwdNumInt = Integer.parseInt(pwdNum);
                    mMessageTypeView.setText(String.format(getString(mAlarmType.getTextResId()), pwdNumInt));
                    break;
                default:
                    mMessageTypeView.setText(getString(mAlarmType.getTextResId()));
                    break;
            }
            mMessageFromView.setText(getText(R.string.from) + " " + mAlarm.deviceName);
            mMessageTimeView.setText(mAlarm.alarmTime);
        }
        // Runs after the texts are set; it needs mTitleMenuButton, so initTitleBar has to run
        // first.
        setButtonEnable(mAlarm);
    }

    private void setButtonEnable(AlarmLogInfoEx alarmInfo) {
        // Uses the same source priority as onCreate, so the buttons reflect the device that took
        // the shown picture.
        AlarmLogInfo mLinkedAlarmInfo = alarmInfo.linkedAlarmInfo;
        if (mLinkedAlarmInfo != null && mLinkedAlarmInfo.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
            mTitleMenuButton.setEnabled(true);
            setVideoButtonEnable(mLinkedAlarmInfo);
        } else if (!TextUtils.isEmpty(alarmInfo.picUrl)) {
            mTitleMenuButton.setEnabled(true);
            setVideoButtonEnable(alarmInfo);
        } else {
            // Unchecking first fires the checked-change listener, which hides the menu layout
            // before the menu button is disabled.
            mTitleMenuButton.setChecked(false);
            mTitleMenuButton.setEnabled(false);
            setVideoButtonEnable(alarmInfo);
        }
        // Applied last, so these types disable the video button whatever setVideoButtonEnable
        // decided.
        if(isNoVideoplayBackAlarm(alarmInfo)){
        	mVideoButton.setEnabled(false);
        }
    }
    
    private boolean isNoVideoplayBackAlarm(AlarmLogInfoEx alarmInfo){
    	AlarmType mAlarmType = alarmInfo.getAlarmType();
	    // A null type also counts, so an alarm whose type can't be resolved never offers playback.
	    if (mAlarmType == null
	    		|| (mAlarmType == AlarmType.IPC_UNLINKED)
	    		|| (mAlarmType == AlarmType.UNDER_VOLTAGE_ALARM)) {
	    	return true;
        }
	    return false;
    }

    /**
     * Live view is enabled only while the device is online. Playback is enabled when the device is
     * online, or offline but either cloud-capable or under an online R1 or N1 parent. Two later
     * checks can then only switch playback off, never back on.
     */
    private void setVideoButtonEnable(AlarmLogInfo alarmInfo) {
        String deviceSerial = alarmInfo.deviceSerial;
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(deviceSerial);
        CameraInfoEx cameraInfo = CameraManager.getInstance().getCameraInfoEx(deviceSerial, alarmInfo.channelNo);
        // Without both a device and a camera entry neither live view nor playback can start, so
        // both are disabled and the storage checks are skipped.
        if (deviceInfo == null || cameraInfo == null) {
            mMenuPlayView.setEnabled(false);
            mVideoButton.setEnabled(false);
            return;
        }
        if (deviceInfo.isOnline()) {
            mMenuPlayView.setEnabled(true);
            mVideoButton.setEnabled(true);
        } else {
            DeviceInfoEx belongDeviceInfo = DeviceManager.getInstance().getDeviceInfoExById(deviceInfo.getBelongSerial());
            if ((deviceInfo.getSupportCloud() == 1)
                    || (belongDeviceInfo != null && belongDeviceInfo.isOnline() && ((belongDeviceInfo.getEnumModel() == DeviceModel.R1) || (belongDeviceInfo.getEnumModel() == DeviceModel.N1)))) {
                mVideoButton.setEnabled(true);
                mMenuPlayView.setEnabled(false);
            } else {
                mVideoButton.setEnabled(false);
                mMenuPlayView.setEnabled(false);
            }
        }
        boolean isSupportCloud = deviceInfo.getSupportCloud() == 1;
        boolean isCloudOpen = false;

        CloudDeviceInfo cloudDeviceInfo = CloudStateHelper.getCloudDeviceInfo(deviceSerial, alarmInfo.channelNo);
        if (isSupportCloud && cloudDeviceInfo != null && cloudDeviceInfo.getStatus() == 1) {
            isCloudOpen = true;
        }

        // Example: a device with alarmSource 0, no open cloud service, no N1 or R1 parent and a
        // disk status lacking "0" ends with playback disabled even if it is online.
        if (alarmInfo.alarmSource == 0 && !isCloudOpen && DeviceManager.getInstance().getN1orR1(deviceInfo.getBelongSerial()) == null
                && !isSdcardOk(deviceInfo)) {
            mVideoButton.setEnabled(false);
        }

        DeviceInfoEx deviceInfo2 = DeviceManager.getInstance().getDeviceInfoExById(deviceInfo.getBelongSerial());
        // A parent device whose disk status is anything other than exactly "0" disables playback.
        if (deviceInfo2 != null && !deviceInfo2.getDiskStatus().equalsIgnoreCase("0")) {
            mVideoButton.setEnabled(false);
        }
    }

    /**
     * Returns true when the status string contains "0" anywhere, e.g. "1,0" gives true and "1"
     * gives false; a null device or status gives false.
     */
    public static boolean isSdcardOk(DeviceInfoEx deviceInfo) {
        if (deviceInfo == null || deviceInfo.getDiskStatus() == null) {
            return false;
        }

        if (deviceInfo.getDiskStatus().indexOf("0") >= 0) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListner() {
        // One listener serves all five clickable views and dispatches on view id.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.image:
                        toggleBarVisibility();
                        break;
                    case R.id.menu_play:
                        play(mAlarm);
                        break;
                    case R.id.menu_download:
                        save();
                        break;
                    case R.id.menu_share:
                        share();
                        break;
                    case R.id.video_button:
                        // Opens recorded video for the whole alarm; play() below is the one that
                        // switches to the linked alarm's camera.
                        RemotePlayBackUtils.goToMessageVideoActivity(MessageImageActivity.this, mAlarm, false);
                        overridePendingTransition(com.oblatix.R.anim.window_anim_slide_in_right, com.oblatix.R.anim.window_anim_fade_out);
                        break;
					default:
						break;
                }
            }
        };
        mVideoButton.setOnClickListener(listener);
        mMenuPlayView.setOnClickListener(listener);
        mMenuDownloadView.setOnClickListener(listener);
        mMenuShareView.setOnClickListener(listener);
        mImageView.setOnClickListener(listener);
        // Double-tap and zoom hide the bars so the enlarged picture is not covered; dragging
        // leaves them as they are.
        mImageView.onActionListener = new MatrixImageView.OnActionListener() {

            @Override
            public void onDrag(View view) {
            }

            @Override
            public void onDoubleClick(View view) {
                setBarVisibility(false);
            }

            @Override
            public void onZoom(View view) {
                setBarVisibility(false);
            }
        };

        // 拦截标题栏和底栏上的触摸事件
        mTitleBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the bar, so taps there never reach the
                // image underneath and toggle the bars.
                return true;
            }
        });
        mBottomBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Live view opens on the linked detector-IPC alarm's device and channel when there is one,
     * otherwise on the given alarm's.
     */
    private void play(AlarmLogInfo alarmInfo) {
        AlarmLogInfo tempAlarmInfo = alarmInfo;
        AlarmLogInfo mLinkedAlarmInfo = mAlarm.linkedAlarmInfo;
        if (mLinkedAlarmInfo != null && mLinkedAlarmInfo.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
            tempAlarmInfo = mLinkedAlarmInfo;
        }
        Intent intent = new Intent(MessageImageActivity.this, MultiRealPlayActivity.class);
        intent.putExtra("deviceSerial", tempAlarmInfo.deviceSerial);
        intent.putExtra("channelNo", tempAlarmInfo.channelNo);
        intent.putExtra("from_alarmInfo", true);
        intent.putExtra("com.mculaviewone.EXTRA_ACTIVITY_NAME", getClass().getName());
        startActivity(intent);
        overridePendingTransition(com.oblatix.R.anim.window_anim_slide_in_right, com.oblatix.R.anim.window_anim_fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown each time the screen returns; hideBarDelay itself does nothing in
        // portrait.
        hideBarDelay();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending hide so the animation does not run while the screen is not in the
        // foreground.
        mHandler.removeMessages(MSG_HIDE_BAR);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Called before the touch is dispatched, so touches consumed by the bars' own listeners
        // still reset the two-second countdown.
        hideBarDelay();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape goes full screen and puts type, time and source on one row: addRule with 0
        // removes the BELOW anchor and RIGHT_OF chains each label after the previous one. Portrait
        // reverses this and stacks them.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            mMessageTypeView.getLayoutParams();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMessageTimeView.getLayoutParams();
            params.topMargin = 0;
            params.leftMargin = Utils.dip2px(this, 15.0f);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.addRule(RelativeLayout.BELOW, 0);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.message_type);

            params = (RelativeLayout.LayoutParams) mMessageFromView.getLayoutParams();
            params.topMargin = 0;
            params.leftMargin = Utils.dip2px(this, 15.0f);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.addRule(RelativeLayout.BELOW, 0);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.message_time);

            mMessageFromView.setSingleLine(true);
            mMessageFromView.setEllipsize(TextUtils.TruncateAt.END);

            mVideoButton.setBackgroundResource(R.drawable.login_btn_selector);
            mVideoButton.setTextColor(getResources().getColorStateList(R.color.message_video_button_selector));

            params = (RelativeLayout.LayoutParams) mVideoButton.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            mBottomBar.setPadding(mBottomBar.getPaddingLeft(), mBottomBar.getPaddingTop(), mBottomBar.getPaddingRight(), Utils.dip2px(this, 10.0f));
            // Landscape starts the auto-hide countdown; the portrait branch below cancels it so
            // the bars stay.
            hideBarDelay();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            mMessageTypeView.getLayoutParams();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMessageTimeView.getLayoutParams();
            params.topMargin = Utils.dip2px(this, 3.0f);
            params.leftMargin = 0;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.addRule(RelativeLayout.BELOW, R.id.message_type);
            params.addRule(RelativeLayout.RIGHT_OF, 0);

            params = (RelativeLayout.LayoutParams) mMessageFromView.getLayoutParams();
            params.topMargin = Utils.dip2px(this, 3.0f);
            params.leftMargin = 0;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.addRule(RelativeLayout.BELOW, R.id.message_time);
            params.addRule(RelativeLayout.RIGHT_OF, 0);

            mMessageFromView.setSingleLine(false);
            mMessageFromView.setEllipsize(null);

            mVideoButton.setBackgroundResource(R.drawable.login_btn_selector);
            mVideoButton.setTextColor(getResources().getColorStateList(R.color.message_video_button_selector));

            params = (RelativeLayout.LayoutParams) mVideoButton.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = Utils.dip2px(this, 39.0f);

            mBottomBar.setPadding(mBottomBar.getPaddingLeft(), mBottomBar.getPaddingTop(), mBottomBar.getPaddingRight(), Utils.dip2px(this, 30.0f));

            mHandler.removeMessages(MSG_HIDE_BAR);
        }
        // An open share dialog is told to re-lay itself out for the new orientation.
        if (mShareDialog != null) {
            mShareDialog.onOrientationChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful key lookup from the verify-code screen is handled, and only if a
        // password dialog has already created the input field.
        if (requestCode == DeviceVerifyCodeActivity.GET_DEVICE_PASSWORD && resultCode == Activity.RESULT_OK) {
            if (passwordInput != null) {
                String psw = data.getStringExtra("encryptKey");
                passwordInput.setText(psw);
                // Shows the returned key as readable text and locks the field, so the user only
                // has to press confirm.
                passwordInput.setTransformationMethod(SingleLineTransformationMethod
						.getInstance());
                passwordInput.setEnabled(false);
                passwordInput.setSelection(psw.length()); 
                // Makes the next password dialog show the parse-failure wording and hide the
                // forgotten-password link.
                isGetDevicePwd=true;
			}
        }
        if (mOpenService != null) {
            mOpenService.loadOnActivityResult(requestCode, resultCode, data);
        }
    }

    private void toggleBarVisibility() {
        // The title bar stands in for all bars because setBarVisibility always changes them
        // together.
        boolean isTitleBarVisible = (mTitleBar.getVisibility() == View.VISIBLE);
        setBarVisibility(!isTitleBarVisible);
    }

    private void setBarVisibility(boolean isVisible) {
        mTitleBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mBottomBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // Example: bars shown again with the menu button still checked brings back the menu; with
        // it unchecked the menu stays hidden.
        mMenuLayout.setVisibility(isVisible && mTitleMenuButton.isChecked() ? View.VISIBLE : View.GONE);
        if (isVisible) {
            hideBarDelay();
        } else {
            mHandler.removeMessages(MSG_HIDE_BAR);
        }
    }

    private void hideBarDelay() {
        // Removing first keeps at most one hide message pending, so each call restarts the
        // two-second countdown.
        mHandler.removeMessages(MSG_HIDE_BAR);
        if (mTitleBar.getVisibility() == View.VISIBLE && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_BAR, HIDE_BAR_DELAY);
        }
    }

    private void save() {
        // The tag is set only in onResourceReady, so a null tag means no decrypted picture has
        // loaded and there is nothing to save.
        if (mImageView.getTag() == null) {
            showToast(R.string.failload_encrypted_unable_to_save);
            return;
        }
        if (!SDCardUtil.isSDCardUseable()) {
            showToast(R.string.remoteplayback_SDCard_disable_use);
            return;
        }
        // 10485760 bytes is 10 × 1024 × 1024, the minimum free space required before writing.
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            showToast(R.string.remoteplayback_capture_fail_for_memory);
            return;
        }
        String filePath;
        String thumbPath;
        // The picture and thumbnail paths come from the same generated base name, so both files
        // pair up; a null thumbnail base aborts the save with no message.
        String stampFileName = GenerateFilePath.createFilePath(LocalInfo.getFilePath(), "", mAlarm.deviceSerial);
        String stampFileNameTmp = GenerateFilePath.createThumbPath(stampFileName);
        if (stampFileNameTmp == null) {
            return;
        }
        filePath = stampFileName + ".jpeg";
        thumbPath = stampFileNameTmp + ".jpg";

        if (!GenerateFilePath.saveImage(mBitmap, filePath, thumbPath)) {
            return;
        }
        // Type 0 registers the file as a still image in the local gallery provider; the returned
        // Uri is not used.
        insertImageDatabase(filePath, thumbPath, 0);
        showToast(R.string.alarm_message_save_success);
    }

    private Uri insertImageDatabase(String filePath, String thumbPath, int type) {
        // Capacity 7 matches the seven values put below.
        ContentValues values = new ContentValues(7);
        values.put("cameraID", mAlarm.deviceSerial);
        values.put("deviceID", mAlarm.deviceSerial);

        Calendar calendar = Calendar.getInstance();
        // osdTime is the start of the current day in local time, e.g. a save at 15:42 records
        // 00:00:00 of that day rather than the alarm time.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        values.put("osdTime", calendar.getTimeInMillis());

        values.put("type", type);
        values.put("filePath", filePath);
        values.put("thumbPath", thumbPath);
        values.put("user", (mLocalInfo == null) ? "" : mLocalInfo.getUserName());

        try {
            return getContentResolver().insert(Image.ImageColumns.CONTENT_URI, values);
        } catch (Exception e) {
            // Any provider failure yields null, so a picture that was written but not registered
            // is still reported as saved.
            return null;
        }
    }

    private void displayMessageImage(final AlarmLogInfo alarm) {
        // The device serial and checksum are attached as a request option that the custom file
        // loader reads to decrypt the downloaded picture.
        DecryptFileInfo info = new DecryptFileInfo(alarm.deviceSerial, alarm.checkSum);
        mRequestBuilder.apply(new RequestOptions().set(OblatixFileLoader.EXTRA_OPTION, info)).load(alarm.picUrl).listener(new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                    boolean isFirstResource) {
                // Only an extra error, which marks a decryption failure, opens the password flow;
                // plain network failures just hide the progress bar and leave the error drawable.
                boolean hasExtraError = GlideExtraException.hasExtraError(e);
                if (!MessageImageActivity.this.isFinishing() && hasExtraError) {
                    // The first failure goes straight to the password dialog; a failure after a
                    // password was entered means it was wrong, so an alert offers cancel (close
                    // the screen) or refresh (enter it again).
                    if (mHasShowInputDialog) {
                        new AlertDialog.Builder(MessageImageActivity.this)
                                .setMessage(R.string.common_passwd_error)
                                .setPositiveButton(com.oblatix.R.string.cancel, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setNegativeButton(com.oblatix.R.string.refresh, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showInputSafePassword(alarm);
                                    }
                                }).show();
                    } else {
                        showInputSafePassword(alarm);
                    }
                }
                mProgressBar.setVisibility(View.GONE);
                // Returning true for decryption failures tells Glide the failure is handled, so
                // the error drawable is not set over the picture.
                return hasExtraError;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                    DataSource dataSource, boolean isFirstResource) {
                mBitmap = resource;
                // A successful decrypt for an alarm flagged for a password update broadcasts that
                // action so other components can react.
                if (alarm.needPasswordUpdate) {
                    Intent intent = new Intent();
                    intent.setAction("com.vedeogo.action.ALARM_MESSAGE_DISPLAY_PASSWORD_UPDATE");
                    MessageImageActivity.this.sendBroadcast(intent);
                }
                mProgressBar.setVisibility(View.GONE);
                if (target != null && (target instanceof ImageViewTarget)) {
                    ImageView imageView = ((ImageViewTarget<?>) target).getView();
                    // Tagging the view with the bitmap is what makes save and share possible.
                    imageView.setTag(resource);
                }
                // Returning false lets Glide set the bitmap on the target.
                return false;
            }
        }).into((new ProgressTarget<Bitmap>(alarm.picUrl, mImageView) {

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // Resets to 0 because the same bar is reused when a password retry starts a new
                // load.
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(String url, long bytesRead, long totalBytes, boolean isDone, @Nullable View view) {
                // The guard skips unknown or zero totals, which would divide by zero; e.g. 3000 of
                // 12000 bytes read shows 25.
                if (totalBytes > 0) {
                    mProgressBar.setProgress((int) (bytesRead * 100 / totalBytes));
                }
            }
        }));
    }

    /**
     * Runs on the thread whose looper it was created on, which is the one that created the
     * activity.
     */
    static class MyHandler extends Handler {
        WeakReference<MessageImageActivity> mActivity;

        private MyHandler(MessageImageActivity activity) {
            mActivity = new WeakReference<MessageImageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MessageImageActivity activity = mActivity.get();
            switch (msg.what) {
                case MSG_HIDE_BAR:
                    // Both bars slide out over 800 ms at constant speed; the menu layout reuses
                    // the top animation and moves with the title bar.
                    Animation animationTop = AnimationUtils.loadAnimation(activity, R.anim.slide_out_top);
                    animationTop.setDuration(800);
                    animationTop.setInterpolator(new LinearInterpolator());
                    Animation animationBottom = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
                    animationBottom.setDuration(800);
                    animationBottom.setInterpolator(new LinearInterpolator());
                    animationTop.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The bars are set to GONE only after the slide finishes, otherwise
                            // they would vanish before the animation could be seen.
                            activity.setBarVisibility(false);
                        }
                    });
                    activity.mTitleBar.startAnimation(animationTop);
                    activity.mMenuLayout.startAnimation(animationTop);
                    activity.mBottomBar.startAnimation(animationBottom);
                    break;
            }
        }
    }

    private void share() {
        // Same tag check as save: sharing needs a decrypted picture.
        if (mImageView.getTag() == null) {
            showToast(R.string.failload_encrypted_unable_to_share);
            return;
        }
        mShareDialog = new ShareDialog(this, new ShareDialog.ShareItem[] { ShareDialog.ShareItem.WECHAT_FRIEND,
                ShareDialog.ShareItem.WECHAT_TIMELINE, ShareDialog.ShareItem.SINA_WEIBO, ShareDialog.ShareItem.TENCENT_WEIBO });
        mShareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(DialogInterface dialog, ShareDialog.ShareItem item) {
                // The tagged bitmap is written to one fixed temporary file, which each share
                // overwrites.
                Bitmap bitmap = (Bitmap) mImageView.getTag();
                LocalInfo localInfo = LocalInfo.getInstance();
                File file = new File(localInfo.getFilePath(), "/CaptureImage/share_temp.jpg");
                BitmapUtils.saveBitmap(file, bitmap);
                // Every case falls through to default, so all four items take the same sendImage
                // path.
                switch (item) {
                    case SINA_WEIBO:
                       
                    case TENCENT_WEIBO:
                       
                    case WECHAT_FRIEND:
                       
                    case WECHAT_TIMELINE:
                       
                    default:
                        if (mOpenService instanceof IOpenShare) {
                            ((IOpenShare) mOpenService).sendImage(file.getPath(), getShareText(mAlarm), null);
                        }
                        break;
                }
            }
        });
        mShareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cleared on dismiss so onConfigurationChanged does not notify a closed dialog.
                mShareDialog = null;
            }
        });
        mShareDialog.show();
    }

    private void showInputSafePassword(final AlarmLogInfo alarm) {
        // The device may be null when it is not in the local device list; confirm then stores the
        // password under the alarm's serial instead.
        final DeviceInfoEx device = DeviceManager.getInstance().getDeviceInfoExById(alarm.deviceSerial);
        mHasShowInputDialog = true;
        View certificationInput = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null);
        passwordInput = (SingleEditText) certificationInput.findViewById(R.id.new_password);
        // Caps typed passwords at 16 characters.
        passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        TextView textLabel1 = (TextView) certificationInput.findViewById(R.id.message1);
        TextView textLabel2 = (TextView) certificationInput.findViewById(R.id.message2);
        TextView mForgetPwdView = (TextView) certificationInput.findViewById(R.id.forget_pwd);
		// The forgotten-password link shows only for devices that support remote auth codes and
		// are not shared with this account, and only until a key has been retrieved.
		if (device != null
				&& device.getSupportRemoteAuthRandcode() == 1
				&& !device.isShared()) {
			if(isGetDevicePwd){
				mForgetPwdView.setVisibility(View.GONE);
			}else{
				mForgetPwdView.setVisibility(View.VISIBLE);
			}
		} else {
			mForgetPwdView.setVisibility(View.GONE);
		}
		mForgetPwdView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDeviceOpsmsCode(alarm);
			}
		});
		if (!isGetDevicePwd) {
			textLabel1.setText(R.string.message_encrypt_inputpsw_tip_title);
		} else {
			textLabel1.setText(R.string.parse_pwd_failure);
		}

        textLabel2.setVisibility(View.GONE);
        // The positive button is labelled cancel and closes the screen; the negative button is
        // labelled confirm and applies the password.
        Dialog inputSafePwd = new AlertDialog.Builder(this).setView(certificationInput).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String psw = passwordInput.editText.getText().toString();
                if (device != null) {
					// The typed password is run through MD5 twice and compared with the stored
					// encrypted password; only a match is persisted, while the cloud safe-mode
					// password is set in every case where the device is known.
					if (device.getEncryptPwd() != null
							&& device.getEncryptPwd().equals(
									MD5Util.md5(MD5Util
											.md5(psw)))) {
						device.setPassword(psw);
						DevPwdUtil.savePassword(
								MessageImageActivity.this,
								device.getDeviceID(),
								psw,
								mLocalInfo.getUserName(),
								device.getSupportChangeSafePasswd());
					}
					device.setCloudSafeModePasswd(psw);
                } else {
                    DevPwdUtil.savePassword(MessageImageActivity.this, mAlarm.deviceSerial, psw, mLocalInfo.getUserName(), 0);
                }

                // Reloads with the same source priority as onCreate; if the password is still
                // wrong, onLoadFailed runs again with mHasShowInputDialog already true and shows
                // the error alert.
                AlarmLogInfo tempAlarmInfo;
                AlarmLogInfo mLinkedAlarmInfo = mAlarm.linkedAlarmInfo;
                if (mLinkedAlarmInfo != null && mLinkedAlarmInfo.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
                    tempAlarmInfo = mLinkedAlarmInfo;
                } else {
                    tempAlarmInfo = mAlarm;
                }
                displayMessageImage(tempAlarmInfo);
            }

        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        }).create();
        // The error title appears only before a key has been retrieved; afterwards textLabel1
        // carries the parse-failure text instead.
        if(!isGetDevicePwd){
        	inputSafePwd.setTitle(R.string.realplay_encrypt_password_error_title);
        }
        // Requests the keyboard both through the window mode and directly, so the password can be
        // typed without first tapping the field.
        inputSafePwd.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputSafePwd.show();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(passwordInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Builds "<prefix> <device name> <type text>(<start time>)", using the free alarm text for
     * doorbell alarms; returns null for a null alarm.
     */
    private String getShareText(AlarmLogInfo alarm) {
        String shareText = null;
        if (alarm != null) {
            StringBuilder builder = new StringBuilder(getText(R.string.weibo_shipin7_text)).append(' ').append(alarm.deviceName).append(' ');
            AlarmType type = AlarmType.getAlarmTypeById(alarm.alarmTypeId);
            CharSequence typeText = (type == AlarmType.DOORBELL_ALARM) ? alarm.alarmText : getText(type.getTextResId());
            builder.append(typeText).append('(').append(alarm.alarmStartTime).append(')');
            shareText = builder.toString();
        }
        return shareText;
    }

    /**
     * 获取设备独立短信验证码
     */
    private void getDeviceOpsmsCode(final AlarmLogInfo alarm) {
        // On success the verify-code screen is opened for a result, and the returned key arrives
        // in onActivityResult under GET_DEVICE_PASSWORD.
        new GetDeviceOpSmsCodeTask(this, new GetDeviceOpSmsCodeTask.GetDeviceOpSmsCodeListener() {

            @Override
            public void onGetDeviceOpSmsCodeSuccess(SmsRespInfo info) {
                startActivityForResult(new Intent(MessageImageActivity.this, DeviceVerifyCodeActivity.class).putExtra("com.mculaviewone.EXTRA_DEVICE_ID", alarm.deviceSerial)
						.putExtra("smsinfo", info), DeviceVerifyCodeActivity.GET_DEVICE_PASSWORD);
                overridePendingTransition(com.oblatix.R.anim.fade_up,
						com.oblatix.R.anim.alpha_fake_fade);
            }

            @Override
            public void onGetDeviceOpSmsCodeFail(int errorCode, String description) {
                // Three known error codes map to specific messages; any other code is shown inside
                // a generic failure message.
                switch (errorCode) {
                    case 101013:
                        showToast(R.string.login_user_name_error);
                        break;
                    case 101014:
                        showToast(R.string.password_error);
                        break;
                    case 101010:
                        showToast(R.string.obtain_verify_code_fail);
                        break;
                    default:
                        showToast(R.string.register_get_verify_code_fail, errorCode);
                        break;
                }
            }

        }).execute();
    }
    
    /**
     * Only defers to the superclass; the pending hide message is already removed in onPause.
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
}
