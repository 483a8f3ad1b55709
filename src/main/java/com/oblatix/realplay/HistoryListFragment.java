/*
 * Shows one device channel's cloud recording history as a pull-to-refresh list grouped by day, and
 * plays those recordings on the host screen's surface. Pages of HistoryCloudFile rows arrive
 * through setCloudList and are kept in list. Expand, collapse, delete and regroup operations
 * rebuild that list in place and then notify historyListAdapter. Tapping a file builds a fresh
 * RemotePlayBackManager through initRemoteListPlayer; its events come back to playBackHandler and
 * move the shared status field between stopped, playing, paused and verify states, while a 500 ms
 * timer feeds play progress so the next file starts when one ends. A whole day can instead be
 * played as a time album through TimeAlbumManager, and starting either kind of playback stops the
 * other. setDeviceInfoEx must run after onCreateView, because it uses the list, adapter and
 * container views created there.
 */
package com.oblatix.realplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.storage.CloudStateHelperUtls;
import com.oblatix.login.DeviceVerifyCodeActivity;
import com.oblatix.remoteplayback.list.querylist.QueryHistroyCloudDetailAsynTaskV3;
import com.oblatix.util.ActivityUtils;
import com.oblatix.widget.HistoryListAdapter;
import com.oblatix.widget.SpeedControlView;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.HikHandler;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.GetDeviceOpSmsCodeTask;
import com.videogo.devicemgt.storage.CloudStateHelper;
import com.videogo.eventbus.DeviceCloudInfoChangedEvent;
import com.videogo.exception.BaseException;
import com.videogo.exception.ExtraException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootFragment;
import com.videogo.remoteplayback.RemotePlayBackHelper;
import com.videogo.remoteplayback.RemotePlayBackManager;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.HistoryCloudFile;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.thread.DeleteCloudFileThead;
import com.videogo.timealbum.TimeAlbumManager;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.SDCardUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.HistoryPullToRefreshFooter;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.LoadingLayout;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the list and playback controller for one channel's cloud history; it is its own
 * item-click, speed, SMS-code and time-album listener, so those callbacks all land on the methods
 * below and share the same status and currentCloudFile.
 */
public class HistoryListFragment extends RootFragment implements View.OnClickListener,HistoryFragmentPlayer,HistoryListAdapter.OnHistoryItemClickListener
, SpeedControlView.OnSpeedChangListener, GetDeviceOpSmsCodeTask.GetDeviceOpSmsCodeListener,
TimeAlbumManager.OnTimeAlbumListener{
	private LayoutInflater inflater;

    /**
     * 远程回放
     */
    private RemotePlayBackHelper mRemotePlayBackHelper = null;
    
    /**
     * Host callback for status changes, progress, time-axis refresh, list reload and zoom
     * animation; every call through it is null-checked, so the fragment works without one.
     */
    private OnHistoryRefreshListener onHistoryRefreshListener;
    
    /**
     * Public so the host can reach the pull-to-refresh view directly; its refreshableView is the
     * inner ListView that gets the overdue header.
     */
    public PullToRefreshListView mHistoryList;
    
    /**
     * Container shown instead of mHistoryList for the loading, no-data, load-fail, cloud-ad and
     * overdue views; callers clear it with removeAllViews before adding a new child.
     */
    private LinearLayout listContainerLayout;
    
    /**
     * Delete button shown only in edit mode; its text carries the selected count from
     * onSelectedChangeListener.
     */
    private TextView deleteVideoText;

    /**
     * 录像回放SDK实例
     */
    private RemotePlayBackManager mRemotePlayBackMgr = null;
    
    /**
     * 时间相册回放SDK实例
     */
    private TimeAlbumManager mTimeAlbumManager = null;

    /**
     *  播放的状态   0：未播放   1: 停止或播放失败  2、5：正在播放  3：播放暂停   6: 播放需要验证码
     */
    private int status = 0;
    
    /**
     * File being played or last chosen for playback; getNextCloudFile, reConnectPlay and the
     * password dialog all read it, so it must be set before those run.
     */
    private CloudFile currentCloudFile = null;
    
    private CameraInfoEx mCameraInfoEx;
    
    private DeviceInfoEx mDeviceInfoEx;

    /**
     * Host-side player UI (surface view, loading progress, record and capture results); most
     * playback paths dereference it without a null check, so setDeviceInfoEx must have supplied it
     * first.
     */
    private RealPlayerControl mRealplayerControl;
    
    /**
     * Fetched in onCreate and used to force the keyboard open and closed around the password
     * dialog.
     */
    private InputMethodManager imm;

    /**
     * Timer and task that poll play time every 500 ms; startUpdateTimer and stopUpdateTimer always
     * replace or clear both together.
     */
    private Timer mUpdateTimer = null;
    private TimerTask mUpdateTimerTask = null;
    /**
     * Private message codes for the timer ticks, chosen apart from the numeric SDK codes handled
     * in playBackHandler.
     */
    private static final int MSG_REMOTELIST_UI_UPDATE = 5000;
    private static final int MSG_REMOTELIST_PLAY_PROGRESS = 5001;
    /**
     * Backing rows of the adapter: a head row carries headDate and later rows without one belong
     * to that date; when a day is expanded its rows also carry headHour.
     */
    private List<HistoryCloudFile> list;
    public HistoryListAdapter historyListAdapter;
    /**
     * 是否打开声音
     */
    private boolean isOpen = true;

    /**
     * 提示对话框
     */
    private Dialog safeDialog;

    /**
     * 存储录像文件路径 用于停止录像
     */
    private String mRecordFilePath = null;
    
    /**
     * Overdue banner added as a ListView header once the list has rows; kept so it is added once
     * and can be removed again in setDeviceInfoEx and onEventMainThread.
     */
    private View headView = null;
    
    private OnTimePhotoChangListener onTimePhotoChangListener;
    
    /**
     * Play and stop icons of the row whose day is playing as a time album; set on each album click
     * and required non-null by startPlayTimeAlbum and stopPlayTimeAlbum.
     */
    private ImageView timePlayIv;
    
    private ImageView timeStopIv;
    
    /**
     * Date whose time album is active; an empty string means none, which is how
     * onHistoryPlayItemClickListener tells a toggle of the same day from a switch to another day.
     */
    private String timePlayDate="";
    
    private CustomTouchListener mRemotePlayBackTouchListener = null;
    
    /**
     * Surface size used as the zoom rectangle; the height is derived from the width in
     * initCustomListener.
     */
    private int itemWidth;
    
    private int itemHeight;
    
    /**
     * Current local zoom factor; 1.0 means unzoomed, and dragging is allowed only when it differs
     * from 1.0.
     */
    private float mPlayScale = 1.0F;
    
    //历史云视频详情
    private QueryHistroyCloudDetailAsynTaskV3 mQueryHistroyCloudDetailAsynTask=null;
    
    /**
     * True when cloud service has expired; setCloudList and onHistoryRefreshListener then keep the
     * overdue banner above the rows.
     */
    private boolean isOverDue=false;
    
    private SpeedControlView speedControlView;
    
    /**
     * Password field of the safe-box dialog; kept so onActivityResult can fill in the key returned
     * by SMS verification.
     */
    private EditText etEditText = null;

    private HistoryManagerCallback historyManagerCallback;
	
    /**
     * Resets the player's display region to the full picture and stores scale 1.0; called after
     * every successful play start so a new stream never begins zoomed.
     */
    public void recoverRegion() {
        if(mRemotePlayBackMgr == null ){
            return;
        }
        try {
            mRemotePlayBackMgr.setDisplayRegion(false,null,null);//回放时，本地缩放
        } catch (BaseException e) {
            e.printStackTrace();
        }
        mPlayScale = 1.0F;
    }
    
    /**
     * Playing means a file is selected and status is 2 or 5; the paused state 3 counts as not
     * playing.
     */
    public boolean isPlaying(){
    	return currentCloudFile != null && (status == 5 || status == 2);
    }
    
    public void dismissDialog() {
        if (null != safeDialog && safeDialog.isShowing() &&!getActivity().isFinishing()) {
            safeDialog.dismiss();
        }
    }

   /**
    * Shows the encryption-password dialog. A null cloudFile means the file in currentCloudFile
    * failed during remote playback; a non-null one comes from the time album or an animation
    * request and is replayed through that path instead.
    */
   public void handleCloudShowSafeBox(final CloudFile cloudFile)
   {
        // Closes any earlier safe or tip dialog first, so only one is ever tracked by safeDialog.
        dismissDialog();
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.safepwd_dialog, null);
        etEditText = (EditText) contentView.findViewById(R.id.safepwd_et);
        
        // Status 6 with the decrypt flag set means an SMS-verified key was already tried, so the
        // tip reports a failed key fetch instead of offering the SMS link again.
        if(status==6 && mDeviceInfoEx.isDecryptPassword()){
        	((TextView) contentView.findViewById(R.id.safe_box_tip)).setText(R.string.get_encrypt_key_fail);
        }else{
            // The SMS recovery link is offered only when the device supports remote auth codes and
            // is owned rather than shared.
            if(mDeviceInfoEx.getSupportRemoteAuthRandcode()==1 && !mDeviceInfoEx.isShared()){
            	TextView forgetPwdTV=(TextView) contentView.findViewById(R.id.forget_pwd);
            	forgetPwdTV.setText(R.string.forget_password);
                forgetPwdTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity();
						HikStat.onEvent(HikAction.ACTION_decrypt_via_sms_verification_code);
                        // Success arrives at onGetDeviceOpSmsCodeSuccess, which opens the verify
                        // screen; failure at onGetDeviceOpSmsCodeFail.
                        new GetDeviceOpSmsCodeTask(getActivity(),HistoryListFragment.this).execute();
                    }
                });   	
            	forgetPwdTV.setVisibility(View.VISIBLE);  
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.realplay_encrypt_password_error_title)
                .setView(contentView)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel ends whichever playback is waiting for the password: the time
                        // album if one exists, otherwise remote file playback.
                        imm.hideSoftInputFromWindow(etEditText.getWindowToken(), 0);
                        if(mTimeAlbumManager != null){
                            stopPlayTimeAlbum();
                        } else {
                            cancelPwdCheckUI();
                        }
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imm.hideSoftInputFromWindow(etEditText.getWindowToken(), 0);
                        String text = etEditText.getText().toString();
                        // The typed password is hashed twice with MD5 and compared
                        // case-insensitively with the file's key checksum; an empty input or empty
                        // checksum always fails.
                        String pwd = MD5Util.getMD5(MD5Util.getMD5(text));
                        CloudFile cf=cloudFile!=null?cloudFile:currentCloudFile;
                        String keyCheckSum = cf.getKeyChecksum();
                        if(!TextUtils.isEmpty(text) && !TextUtils.isEmpty(keyCheckSum)&& pwd.equalsIgnoreCase(keyCheckSum)){
                            // A match with the device's encrypt password updates the device
                            // password itself; any other match is kept as the cloud safe-mode
                            // password.
                            if(pwd.equalsIgnoreCase(mDeviceInfoEx.getEncryptPwd())){
                                mDeviceInfoEx.setPassword(text);
                            }else{
                                mDeviceInfoEx.setCloudSafeModePasswd(text);
                            }
                            // 保存安全密码
                            DevPwdUtil.saveDevicePassword(getActivity().getApplication(), mDeviceInfoEx.getDeviceID(), text, LocalInfo.getInstance().getUserName(), mDeviceInfoEx.getSupportChangeSafePasswd());
                            
                            // After a correct password the same path that asked is retried: remote
                            // playback of currentCloudFile, the time album for this file, or the
                            // host animation.
                            if(cloudFile==null){
                            	 mRemotePlayBackHelper.startPlayBack(mRemotePlayBackMgr,
                                         currentCloudFile);
                            }else{
                            	if(mTimeAlbumManager!=null){
                            		mRemotePlayBackHelper.startTimeAlbum(mTimeAlbumManager,
                            				cloudFile);
                            	}else if(onHistoryRefreshListener!=null){
                            		onHistoryRefreshListener.startAnimation(cloudFile);
                            	}
                            }
                        } else {
                            // A wrong password shows the retry dialog, which reopens this dialog
                            // for the same cloudFile.
                            handleCloudSafePwdError(cloudFile);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }).setCancelable(false);
        if(status!=6 || !mDeviceInfoEx.isDecryptPassword()){
        	builder.setTitle(R.string.realplay_encrypt_password_error_title);
        }
        safeDialog = builder.create();
        safeDialog.show();
        // Forces the keyboard open so the password can be typed at once.
        imm.showSoftInput(etEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Error dialog for a wrong password; the refresh button loops back into handleCloudShowSafeBox
     * with the same file, and cancel stops playback the same way as the password dialog's cancel.
     */
    private void handleCloudSafePwdError(final CloudFile cloudFile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(R.string.common_passwd_error)
            .setNegativeButton(R.string.refresh, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleCloudShowSafeBox(cloudFile);
                }
            }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(mTimeAlbumManager != null){
                        stopPlayTimeAlbum();
                    } else {
                        cancelPwdCheckUI();
                    }
                }
            });
        builder.create().show();
    }

    /**
     * Stops remote playback, which sets status to 1, and reports that status so the host leaves
     * its waiting state.
     */
    private void cancelPwdCheckUI(){
    	stopRemoteListPlayer();
        if(onHistoryRefreshListener!=null){
        	onHistoryRefreshListener.onHistoryPlayStatusChangeListener(status);
        }
    }
    
    /**
     * Handles message 209; the stored path is what later marks recording as active for
     * onRecordBtnClick and stopRemotePlayBackRecord.
     */
    private void handleStartRecordSuccess(String recFileName) {
        this.mRecordFilePath = recFileName;
        mRealplayerControl.handleRecordSuccess();
    }

    /**
     * Handles message 210; restores the video size and, if a path was already stored, stops and
     * resets the recording state.
     */
    private void handleStartRecordFail(int error) {
        Utils.showToastWithCode(getActivity(), R.string.remoteplayback_record_fail, error);
        animationSimplifyVideo(false);
        if (this.mRecordFilePath != null) {
            stopRemotePlayBackRecord();
        }
    }
    
    /**
     * Runs on each timer tick: forwards the play time to the host and starts the next file when
     * the whole-second gap to the file's stop time truncates to 0.
     */
    private void handlePlayProgress(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        long tm = currentCloudFile.getStopMillis();
        if(onHistoryRefreshListener!=null){
        	onHistoryRefreshListener.onHistoryPlayUpdateListener(calendar);
        }
        // Integer division truncates toward zero: with stop at 10:00:00.000, a play time of
        // 09:59:59.400 gives 600 / 1000 = 0 and triggers; 09:59:58.900 gives 1 and does not.
        int second2 = (int) ((tm - calendar.getTimeInMillis()) / 1000);
        if (second2 == 0) {// 播放中下一段录像自动播放
            handlePlaySegmentOver();
        }
    }
    
    /**
     *  播放结束
     */
    @Override
    public void onPlayEndListener(int flag){
    }
    
    /**
     * Advances to the next file after the current one ends; the player is rebuilt first so the
     * next file starts on a fresh manager, and a toast is shown when there is no next file.
     */
    private void handlePlaySegmentOver() {
        initRemoteListPlayer();
        CloudFile file = getNextCloudFile();
        if (file == null) {
            Utils.showToast(getActivity(), R.string.last_record_yet);
        }else{
            currentCloudFile=file;
            // Moves the adapter's selection and the host time axis to the new file before playback
            // starts.
            historyListAdapter.setSelPosition(currentCloudFile.getPositionFlag());
            historyListAdapter.notifyDataSetChanged();
            if(onHistoryRefreshListener!=null){
            	onHistoryRefreshListener.refreshTimeShaftFile(currentCloudFile.getStartMillis(),currentCloudFile.getStopMillis());
            }
            mRemotePlayBackHelper.startPlayBack(mRemotePlayBackMgr,currentCloudFile);
        }
    }
    
    /**
     * Handles message 205. The failed state is reported first and the player is stopped with the
     * codes, then the error code picks a message shown by the host.
     */
    private void handlePlayFail(int errorCode, int messageCode) {
        status = 1;
        if(onHistoryRefreshListener!=null){
        	onHistoryRefreshListener.onHistoryPlayStatusChangeListener(status);
        }
        String descStr = null;
        stopRemoteListPlayer(errorCode, messageCode);
        // These codes go to the shared session handler and return early, so no failure text is
        // shown here.
        if (errorCode == 99997
                || errorCode == 380146) {
        	ActivityUtils.handleSessionException(getActivity());
            return;
        } else if (errorCode == 106002
                || errorCode == 380128){
        	ActivityUtils.handleHardwareError(getActivity(),null);
        	return;
        } else if (errorCode == 330416 || errorCode == 330426
        		|| errorCode == 330005 || errorCode == 380045){
        	descStr=getString(R.string.remoteplayback_over_link);
        } else if(errorCode == 330007) {
        	descStr = getString(R.string.remoteplayback_connect_device_error);
        }else if (errorCode == 380209){
        	descStr=getString(R.string.remoteplayback_connect_server_error);
        }else if (errorCode == 102004) {
            descStr = getString(R.string.realplay_fail_connect_device);
        } else if (errorCode == 102003 
        			|| errorCode == 380121) {
            descStr = getString(R.string.realplay_fail_device_not_exist);
        } else if (errorCode == 400003) {
            descStr = getString(R.string.realplay_fail_device_not_exist);
        }else if(errorCode == 245411){
        	descStr=getString(R.string.device_has_been_unshared);
        } else {
            descStr = getErrorTip(R.string.realplay_play_fail, errorCode);
        }
        
        // A string mapped for the code by Utils.getErrorStringId replaces whatever the branches
        // above chose.
        int errorStringId= Utils.getErrorStringId(errorCode);
        if(errorStringId!=0){
        	descStr=getString(errorStringId);
        }
        
        mRealplayerControl.realPlayBackFail(descStr);
        
        
        // For these codes the channel list is reloaded in the background so cached camera details
        // catch up.
        if(errorCode == 380356 || errorCode == 102003 
        		|| errorCode == 380121 || errorCode == 380045) {
        	updateCameraInfo();
        }
    }
    
    /**
     * Reloads the device's cameras on a ThreadManager worker thread; network and extra exceptions
     * are only printed, and a missing device skips the reload.
     */
    private void updateCameraInfo() {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (mDeviceInfoEx == null) {
                    return;
                }
                try {
                	//更新通道详情
                    CameraMgtCtrl.loadCamerasByGroup(mDeviceInfoEx.getDeviceID());
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                } catch (ExtraException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * 根据errorCode获取错误信息
     * @param errorResult 默认提示文字
     * @param errorCode error code
     * @return 从sdk返回的错误信息，或者默认提示文字
     */
    protected String getErrorTip(int errorResult, int errorCode) {
        // Builds the tip: a code with a mapped string uses that string alone; an unmapped code
        // becomes the default text plus the code, such as "text (12345)"; code 0 gives the default
        // text.
        StringBuffer tip = new StringBuffer();
        if (errorCode != 0) {
            int stringId = Utils.getErrorStringId(errorCode);
            if (stringId != 0)
                tip.append(getString(stringId));
            else{
                tip.append(getString(errorResult));
                tip.append(" (");
                tip.append(errorCode);
                tip.append(")");
            }
        } else {
            tip.append(getString(errorResult));
        }
        return tip.toString();
    }
    
    /**
     * Registers for DeviceCloudInfoChangedEvent once, matched by the unregister in onDestroy, and
     * caches the inflater, playback helper and input manager that later methods use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if (getActivity() == null) {
            throw new NullPointerException("HistoryListFragment getActivity() == null");
        }
        inflater = LayoutInflater.from(getActivity());
        this.mRemotePlayBackHelper = RemotePlayBackHelper.getInstance(getActivity().getApplication());
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Wires the speed bar and the slow and fast buttons; if an album is already running, its
     * images are reloaded at the bar's current speed.
     */
    public void initTimePhotoLayout(View view){
    	speedControlView=(SpeedControlView) view.findViewById(R.id.speed_control_view);
    	speedControlView.setOnSpeedChangListener(this);
    	view.findViewById(R.id.slow_speed_iv).setOnClickListener(this);
    	view.findViewById(R.id.fast_speed_iv).setOnClickListener(this);
    	if(mTimeAlbumManager!=null){
    		mTimeAlbumManager.loadImages(speedControlView.getSpeed());
    	}
    }

    /**
     * Builds the list and container views and the touch listener; all later calls such as
     * setDeviceInfoEx rely on the views created here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	View parentView = inflater.inflate(R.layout.history_list_fragment, container,false);
    	listContainerLayout=(LinearLayout)parentView.findViewById(R.id.history_list_container);
    	listContainerLayout.setOnClickListener(this);
        deleteVideoText=(TextView) parentView.findViewById(R.id.delete_playback);
        deleteVideoText.setOnClickListener(this);
    	init(parentView);
    	initCustomListener();
    	return parentView;
    }
    
    /**
     * Builds the touch listener that is installed on the surface only after a successful play
     * start and removed in stopRemoteListPlayer.
     */
    private void initCustomListener(){
    	mRemotePlayBackTouchListener = new CustomTouchListener() {
    		
	    		@Override
	    		public boolean canZoom(float scale) {
	    			// Zoom is allowed only while status is 5, so paused or loading playback cannot
	    			// be zoomed.
	    			return status == 5;
	    		}
	    		
	    		@Override
	    		public boolean canDrag(int direction) {
	    			// Dragging pans a zoomed picture, so it is allowed only away from scale 1.0.
	    			return mPlayScale != 1.0F;
	    		}
	
	    		@Override
	    		public void onSingleClick() {
	                if (getActivity() instanceof MultiRealPlayActivity) {
	                    ((MultiRealPlayActivity) getActivity()).getOpControl().showScreenFullPopup();
	                }
	    		}
	    		
	    		@Override
	    		public void onEnd(int pointerCount) {
	    			//发送统计
	                if (pointerCount == 2) { //一次双指操作
	                	LogUtil.debug("testZoom", "一次双指放大");
	                	getActivity();
						HikStat.onEvent(HikAction.ACTION_Kneading);
	                }
	    		}
	    		
	    		
				@Override
				public void onDown(View view,MotionEvent event) {
					if(mRemotePlayBackMgr == null || mRealplayerControl == null )
						return;
					// Touch-down and touch-move go to the fisheye player only for fisheye or
					// horizontal panoramic devices with a correction mode other than -1; the
					// surface index comes from the view's position tag and defaults to 0.
					if ( (mRealplayerControl.supportFishEye() || mRealplayerControl.supportHorizontalPanoramic()) && mRealplayerControl.getFecCorrectMode() != -1){
						int surfaceInex=0;
						if(view!=null && view.getTag(R.id.tag_key_position)!=null){
							 surfaceInex=(Integer) view.getTag(R.id.tag_key_position);
						}
						if( mRemotePlayBackMgr.fecPlayer != null )
							mRemotePlayBackMgr.fecPlayer.onFECTouchDown(surfaceInex, event.getX(), event.getY());
					}
						
				}
				
				@Override
				public void onMove(View view,MotionEvent event) {
					if(mRemotePlayBackMgr == null || mRealplayerControl == null )
						return;
					if ( (mRealplayerControl.supportFishEye() || mRealplayerControl.supportHorizontalPanoramic()) && mRealplayerControl.getFecCorrectMode() != -1){
						int surfaceInex=0;
						if(view!=null && view.getTag(R.id.tag_key_position)!=null){
							 surfaceInex=(Integer) view.getTag(R.id.tag_key_position);
						}
						if( mRemotePlayBackMgr.fecPlayer != null )
							mRemotePlayBackMgr.fecPlayer.onFECTouchMove(surfaceInex, event.getX(), event.getY());
					}
						
				}
	    		
	    		@Override
	    		public void onDoubleClick(MotionEvent e) {}
	    		
	    		@Override
	    		public void onDrag(int direction, float distanceX, float distanceY) {}
	    		
	    		@Override
	    		public void onZoomChange(float nowScale, RectF max,RectF min) {
	    			if(status == 5){
	    				// Scales between 1.0 and 1.1 are raised to 1.1, so a slight pinch still
	    				// gives a visible zoom rather than a region barely different from the full
	    				// frame.
	    				if(nowScale > 1.0f && nowScale < 1.1f){
	    					nowScale = 1.1f;
	    				}
	    				setPlayScaleUI(nowScale,max,min);
	    			}
	    		}
	    		
	    		@Override
	    		public void onZoom(float scale) {
	    		}
    		};
    		
    		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
			itemWidth = dm.widthPixels;
			// A 16:9 rectangle from the screen width: 1080 px gives 1080 × 0.5625 = 607.5, stored
			// as 607.
			itemHeight = (int) (itemWidth * 0.5625);

			// Allows zoom up to 4.0 inside the full-width rectangle.
			mRemotePlayBackTouchListener.setSacaleRect(4.0F, 0, 0, itemWidth, itemHeight);
    }
    
    /**
     * Applies a zoom step. Returning to 1.0 clears the display region once, and a repeat at 1.0
     * does nothing. A new non-1.0 scale sets the region and is stored. The same non-1.0 scale only
     * updates the region for panning and returns before the host is notified again.
     */
    private void setPlayScaleUI(final float nowScale,RectF max,RectF min){
		if(nowScale == 1.0f) {//100%
			if(mPlayScale != nowScale){
		        try {
		            mRemotePlayBackMgr.setDisplayRegion(false,null,null);//回放时，本地缩放
		        } catch (BaseException e) {
		            e.printStackTrace();
		        }
			}else{
				return;
			}
		}else {
			if(mPlayScale != nowScale){
		        try {
		            mRemotePlayBackMgr.setDisplayRegion(true,max,min);//回放时，本地缩放
		        } catch (BaseException e) {
		            e.printStackTrace();
		        }
			}else{
				try {
		            mRemotePlayBackMgr.setDisplayRegion(true,max,min);//回放时，本地缩放
		        } catch (BaseException e) {
		            e.printStackTrace();
		            return;
		        }
				return;
			}
		}
		mPlayScale = nowScale;
		mRealplayerControl.onHistoryZoomChange(nowScale);
    }
    
    /**
     * Sets the container height and gives the inner list the same height, or 0 when there are no
     * rows so only the placeholder takes the space.
     */
    public void setListViewHeight(int height){

    	ViewGroup.LayoutParams layoutParams=listContainerLayout.getLayoutParams();
    	layoutParams.height=height;
    	listContainerLayout.setLayoutParams(layoutParams);
    	if(list.size()==0){
    		height=0;
    	}
    	setHistoryListHeight(height);
    }
    
    private void setHistoryListHeight(int height){
    	ViewGroup.LayoutParams mParams=mHistoryList.getLayoutParams();
    	mParams.height=height;
    	mHistoryList.setLayoutParams(mParams);
    }
    /**
     * Sets up the list to pull only from its end for more pages and to forward refreshes to the
     * host; the adapter and the list it wraps are created once here.
     */
    private void init(View view){
    	mHistoryList=(PullToRefreshListView)view.findViewById(R.id.history_list);
    	mHistoryList.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
			@Override
			public LoadingLayout create(Context context, boolean isHeader, PullToRefreshBase.Orientation orientation) {
				if(isHeader)
					return new PullToRefreshHeader(context);
				else
					return new HistoryPullToRefreshFooter(context);
			}
		});
    	mHistoryList.setMode(IPullToRefresh.Mode.PULL_FROM_END);
    	mHistoryList.onRefreshListener = new IPullToRefresh.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView,boolean isHeader) {
                if(onHistoryRefreshListener!=null){
                	onHistoryRefreshListener.onHistoryRefreshListener(isHeader);
                }
            }
        };
    	list=new ArrayList<HistoryCloudFile>();
        
        historyListAdapter=new HistoryListAdapter(getActivity(),list,true);
        historyListAdapter.setOnHistoryItemClickListener(this);
        mHistoryList.setAdapter(historyListAdapter);	
    }
    
    /**
     * Switches to a new device and channel. It clears the rows and the overdue header, then picks
     * what the container shows from the cloud state: an ad with an open button when there is no
     * cloud info or service is not opened, the overdue banner plus a loading view when expired,
     * otherwise a loading view. Rows then arrive later through setCloudList.
     */
    public void setDeviceInfoEx(CameraInfoEx mCameraInfoEx,DeviceInfoEx mDeviceInfoEx,RealPlayerControl mRealplayerControl) {
    	this.mRealplayerControl=mRealplayerControl;
        this.mDeviceInfoEx=mDeviceInfoEx;
        this.mCameraInfoEx=mCameraInfoEx;
        list.clear();
        historyListAdapter.setDeviceInfoEx(mDeviceInfoEx);
    	historyListAdapter.setChanelNo(mCameraInfoEx.getChannelNo());
        historyListAdapter.notifyDataSetChanged();
        
    	if(headView!=null){
            ListView listView=mHistoryList.refreshableView;
            listView.removeHeaderView(headView);
    		headView=null;
    	}
        // Multi-channel owned devices are judged by this channel's own cloud info; single-channel
        // or shared ones fall through to the device-wide service status further down.
        if ( mDeviceInfoEx.getSupportChannelNum() > 1 && !mCameraInfoEx.isShared()){
        	CloudDeviceInfo cloudDeviceInfo=CloudStateHelper.getCloudDeviceInfo(mDeviceInfoEx.getDeviceID(), mCameraInfoEx.getChannelNo());
        	//云帐号还没下载下来
            if ( cloudDeviceInfo == null ){
                View dialogView = inflater.inflate(R.layout.history_list_head_layout, null);
                ImageView cloudAdImage= (ImageView) dialogView.findViewById(R.id.cloud_ad_image);
                // Picks one of the two ad images with equal odds on each call.
                int cloudAdImgResId = new Random().nextInt(2) == 1 ? R.drawable.cloud_storage_family
                        : R.drawable.cloud_storage_shop;
                cloudAdImage.setImageResource(cloudAdImgResId);
                cloudAdImage.setOnClickListener(new OpenCloudClickListener());
				TextView openBtn = (TextView) dialogView.findViewById(R.id.open_btn);
				openBtn.setText(R.string.playback_trial_cloud);
                openBtn.setOnClickListener(new OpenCloudClickListener());
            	mHistoryList.setVisibility(View.GONE);
            	listContainerLayout.setVisibility(View.VISIBLE);
            	listContainerLayout.removeAllViews();
            	listContainerLayout.addView(dialogView);
                return;
            }
            //云帐号没有开通
            else if ( cloudDeviceInfo.getStatus() == -1 ) {
                View dialogView = inflater.inflate(R.layout.history_list_head_layout, null);
                ImageView cloudAdImage= (ImageView) dialogView.findViewById(R.id.cloud_ad_image);
                int cloudAdImgResId = new Random().nextInt(2) == 1 ? R.drawable.cloud_storage_family
                        : R.drawable.cloud_storage_shop;
                // Only this branch guards the image load against OutOfMemoryError; on failure the
                // ad shows without its picture.
                try {
                	cloudAdImage.setImageResource(cloudAdImgResId);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} 
                cloudAdImage.setOnClickListener(new OpenCloudClickListener());
                
                TextView openBtn = (TextView) dialogView.findViewById(R.id.open_btn);
                CloudDeviceInfo cloudDeviceInfo2=CloudStateHelper.getMainCloudDeviceInfo(mDeviceInfoEx.getDeviceID());
                // The button offers a free trial when the main cloud info reports a trial or free
                // plan; otherwise it shows the plain open text.
                if(cloudDeviceInfo2!=null&&(cloudDeviceInfo2.getTryCloud() == 1
						|| cloudDeviceInfo2.getFreeCloud() == 1)){
                	openBtn.setText(R.string.cloud_storage_free_trial);
                }else{
                	openBtn.setText(R.string.playback_trial_cloud);
                }
                openBtn.setOnClickListener(new OpenCloudClickListener());
                mHistoryList.setVisibility(View.GONE);
                listContainerLayout.setVisibility(View.VISIBLE);
                listContainerLayout.removeAllViews();
                listContainerLayout.addView(dialogView);
                return;
            }
            //云帐号已经过了有效期
            else if ( cloudDeviceInfo.getStatus() == 2 ) {
            	// For expired service the list view is left as it is and the overdue banner sits
            	// in the container above a loading view; setCloudList later moves the banner into
            	// the list header.
            	isOverDue=true;
            	listContainerLayout.setVisibility(View.VISIBLE);
                listContainerLayout.removeAllViews();
                listContainerLayout.addView(getOverDueView());
                View loadView= inflater.inflate(R.layout.history_list_loading_fragment, null);
                listContainerLayout.addView(loadView);
                return;
            }
            else{
            	isOverDue=false;
            	mHistoryList.setVisibility(View.GONE);
            	listContainerLayout.setVisibility(View.VISIBLE);
            	listContainerLayout.removeAllViews();
            	View loadView= inflater.inflate(R.layout.history_list_loading_fragment, null);
            	listContainerLayout.addView(loadView);
            	return;
            }
        }
        // Device-wide check for single-channel or shared devices, with the same outcomes as the
        // per-channel branches above.
        if(mDeviceInfoEx.getCloudServiceStatus()==-1 && !mCameraInfoEx.isShared()){
            View loadView= inflater.inflate(R.layout.history_list_head_layout, null);
            ImageView cloudAdImage= (ImageView) loadView.findViewById(R.id.cloud_ad_image);
            int cloudAdImgResId = new Random().nextInt(2) == 1 ? R.drawable.cloud_storage_family
                    : R.drawable.cloud_storage_shop;
            cloudAdImage.setImageResource(cloudAdImgResId);
            cloudAdImage.setOnClickListener(new OpenCloudClickListener());
            TextView openBtn = (TextView) loadView.findViewById(R.id.open_btn);
			CloudDeviceInfo cloudDeviceInfo2=CloudStateHelper.getMainCloudDeviceInfo(mDeviceInfoEx.getDeviceID());
			if(cloudDeviceInfo2!=null&&(cloudDeviceInfo2.getTryCloud() == 1
					|| cloudDeviceInfo2.getFreeCloud() == 1)){
				openBtn.setText(R.string.cloud_storage_free_trial);
			}else{
				openBtn.setText(R.string.playback_trial_cloud);
			}
            openBtn.setOnClickListener(new OpenCloudClickListener());
            mHistoryList.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.VISIBLE);
            listContainerLayout.removeAllViews();
            listContainerLayout.addView(loadView);
            return;
        }else if(mDeviceInfoEx.getCloudServiceStatus()==2 && !mCameraInfoEx.isShared()){
        	isOverDue=true;
        	listContainerLayout.setVisibility(View.VISIBLE);
            listContainerLayout.removeAllViews();
            listContainerLayout.addView(getOverDueView());
            View loadView= inflater.inflate(R.layout.history_list_loading_fragment, null);
            listContainerLayout.addView(loadView);
            return;
        }
        isOverDue=false;
        mHistoryList.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.VISIBLE);
        listContainerLayout.removeAllViews();
        View loadView= inflater.inflate(R.layout.history_list_loading_fragment, null);
        listContainerLayout.addView(loadView);
    }
    
    /**
     * Runs on the main thread when cloud info changes; unless service is expired or not opened,
     * the ad or overdue views are cleared and a no-data view is shown while no rows are loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceCloudInfoChangedEvent event) {
    	//云已过期或未开通
    	if(mDeviceInfoEx.getCloudServiceStatus()==2 || mDeviceInfoEx.getCloudServiceStatus() == -1){
    		return;
    	}
    	if(headView!=null){
            ListView listView=mHistoryList.refreshableView;
            listView.removeHeaderView(headView);
    		headView=null;
    	}
    	listContainerLayout.removeAllViews();
    	if(list==null || list.size()==0){
    		View loadView= inflater.inflate(R.layout.history_list_nodata_fragment, null);
    		listContainerLayout.addView(loadView);
    	}
    	
    }
    
    /**
     * Inflates a new overdue banner each call, with both the image and the continue button opening
     * the renewal page.
     */
    private View getOverDueView(){
    	View loadView= inflater.inflate(R.layout.history_list_overdue_head_layout, null);
		loadView.findViewById(R.id.overdue_cloud_ad_image).setOnClickListener(new OverDueClickListener());
		loadView.findViewById(R.id.conntine_using_btn).setOnClickListener(new OverDueClickListener());
		return loadView;
    }
    
    /**
     * Takes one page of rows from the host. Devices without cloud service keep their ad view and
     * ignore the page; an empty page either keeps the existing rows or shows the no-data or
     * overdue view; a non-empty page is appended and the list is shown.
     */
    public void setCloudList(List<HistoryCloudFile> list){
		mHistoryList.onRefreshComplete();
		if ( mDeviceInfoEx.getSupportChannelNum() > 1 && !mCameraInfoEx.isShared()){
        	CloudDeviceInfo cloudDeviceInfo=CloudStateHelper.getCloudDeviceInfo(mDeviceInfoEx.getDeviceID(), mCameraInfoEx.getChannelNo());
        	if(cloudDeviceInfo==null){
        		return;
        	}else if ( cloudDeviceInfo != null  && cloudDeviceInfo.getStatus() == -1){
        		return;
        	}
        }else  if(mDeviceInfoEx.getCloudServiceStatus()==-1  && mDeviceInfoEx.getSupportChannelNum() < 2 && !mCameraInfoEx.isShared()){
        	mHistoryList.setVisibility(View.GONE);
        	listContainerLayout.setVisibility(View.VISIBLE);
        	return;
        }
    	if(list==null || list.size()==0){
    		// An empty page after earlier pages just means there is no more to load, so the rows
    		// stay and the footer stays enabled.
    		if(this.list.size()>0){
    			mHistoryList.setVisibility(View.VISIBLE);
    			mHistoryList.onRefreshComplete();
    			mHistoryList.setFooterRefreshEnabled(true);
    			return;
    		}
    		mHistoryList.setFooterRefreshEnabled(false);
    		mHistoryList.setVisibility(View.VISIBLE);
    		
    		mHistoryList.setVisibility(View.GONE);
            listContainerLayout.setVisibility(View.VISIBLE);
            // When expired, the loading view added in setDeviceInfoEx sits at index 1 and is
            // dropped. If the container still holds a view with the loading id, it is rebuilt to
            // hold only the overdue banner; otherwise it is left as is.
            if(isOverDue){
        		if(listContainerLayout.getChildCount()>1){
                	listContainerLayout.removeViewAt(1);
                }
        		if(listContainerLayout.findViewById(R.id.loading_layout)==null){
        			return;
        		}
        		listContainerLayout.removeAllViews();
        		if(headView==null){
        			headView=getOverDueView();
        		}
        		listContainerLayout.addView(headView);
            }else{
            	listContainerLayout.removeAllViews();
            	View nodataView= inflater.inflate(R.layout.history_list_nodata_fragment, null);
            	listContainerLayout.addView(nodataView);
            }
    		return;
    	}
    	// Pages are appended, never replaced; setDeviceInfoEx is what clears the rows for a new
    	// channel.
    	this.list.addAll(list);
    	historyListAdapter.notifyDataSetChanged();
    	mHistoryList.setVisibility(View.VISIBLE);
    	
    	listContainerLayout.setVisibility(View.GONE);
    	// When expired, the banner moves from the container into the list header, added only once
    	// while headView is null.
    	if(isOverDue){
    		listContainerLayout.removeAllViews();
    		if(headView==null){
				headView=getOverDueView();
				ListView listView=mHistoryList.refreshableView;
				listView.addHeaderView(headView);
			}
    	}
    	mHistoryList.setFooterRefreshEnabled(true);
    }
    
    /**
     * Cancels any running detail query and starts a new one over the current rows and the given
     * rows; only success refreshes the adapter, and failures are ignored.
     */
    private void initDetail(List<HistoryCloudFile> historyList){
    	if(mQueryHistroyCloudDetailAsynTask!=null){
    		mQueryHistroyCloudDetailAsynTask.cancel(true);
    		mQueryHistroyCloudDetailAsynTask=null;
    	}
    	mQueryHistroyCloudDetailAsynTask=new QueryHistroyCloudDetailAsynTaskV3(mDeviceInfoEx.getDeviceID(),mCameraInfoEx.getChannelNo(),new QueryHistroyCloudDetailAsynTaskV3.OnQueryHistoryCloudDetailListener() {
			@Override
			public void onQueryHistoryCloudDetailSuccessListener() {
				historyListAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onQueryHistoryCloudDetailFailListener(int errorCode) {
			}
		});
    	mQueryHistroyCloudDetailAsynTask.execute(list,historyList);
    }
    
    /**
     * Handles a failed query. With rows already shown they stay and a network toast appears; with
     * none the load-fail view is shown, whose refresh image is handled in onClick.
     */
    public void queryException(){
    	if(mHistoryList!=null){
    		mHistoryList.onRefreshComplete();
    	}
    	if(list.size()>0){
    		mHistoryList.setVisibility(View.VISIBLE);
    		Utils.showToast(getActivity(), R.string.query_camera_fail_network_exception);
    		return;
    	}
    	mHistoryList.setVisibility(View.GONE);
        listContainerLayout.setVisibility(View.VISIBLE);
        listContainerLayout.removeAllViews();
        View loadFailView=inflater.inflate(R.layout.history_list_loadfail_fragment, null);
        listContainerLayout.addView(loadFailView);
        loadFailView.findViewById(R.id.refeash_image).setOnClickListener(this);
    }
    
    /**
     * Turning edit mode off also resets the delete button text, so a stale count such as
     * "Delete(3)" is not shown next time.
     */
    public void setListEdit(boolean isEdit){
      	if(isEdit){
      		deleteVideoText.setVisibility(View.VISIBLE);
      	}else{
      		deleteVideoText.setText(R.string.delete);
      		deleteVideoText.setVisibility(View.GONE);
      	}
    	historyListAdapter.setEdit(isEdit);
    	historyListAdapter.notifyDataSetChanged();
    }
    
    public boolean getEdit(){
    	return historyListAdapter.getEdit();
    }
    
    public void setExpandStatus(int selectCount){
    	if(historyListAdapter!=null){
    		historyListAdapter.setExpandStatus(selectCount);
    		historyListAdapter.notifyDataSetChanged();
    	}
    }
   
    /**
     * The listener is kept as given and replaces any earlier one.
     */
    public void setOnHistoryRefreshListener(OnHistoryRefreshListener onHistoryRefreshListener){
    	this.onHistoryRefreshListener=onHistoryRefreshListener;
    }
    
    /**
     * Handles the play icon of a day's time album. Clicking the active day, or any day when none
     * is active, starts the album or toggles pause and resume; clicking another day stops the
     * running album and starts the new one.
     */
    @Override
    public void onHistoryPlayItemClickListener(String date,List<CloudFile> cloudFiles,ImageView playImageView,ImageView stopImageView){
    	if(timePlayDate.equals("") || timePlayDate.equals(date)){
    		getActivity();
			HikStat.onEvent(HikAction.ACTION_REAL_fast_play);
    		this.timePlayIv=playImageView;
    		this.timeStopIv=stopImageView;
    		if (mTimeAlbumManager == null) {
    			// When any day is expanded, that date's files are spread over several hour rows,
    			// so they are gathered from all of them; the list is then collapsed back to one
    			// row per day.
    			if(historyListAdapter.getExpandDate().size()>0){
    				List<CloudFile> headDateFiles=null;
					if(historyListAdapter.getExpandDate().containsKey(date)){
    					headDateFiles=getHeadDateCloudFile(date);
    					startPlayTimeAlbum(headDateFiles, date);
    				}else{
    					startPlayTimeAlbum(cloudFiles, date);
    				}
        			recoverListData();
    			}else{
    				startPlayTimeAlbum(cloudFiles, date);
    			}
    		}else if (mTimeAlbumManager.paused) {
    			timePlayIv.setImageResource(R.drawable.time_pause_selector);
    			mTimeAlbumManager.setPaused(false);
    		}else{
    			getActivity();
				HikStat.onEvent(HikAction.ACTION_REAL_fast_play_pause);
    			timePlayIv.setImageResource(R.drawable.time_play_selector);
    			mTimeAlbumManager.setPaused(true);
    		}
    	}else{
    		getActivity();
			HikStat.onEvent(HikAction.ACTION_REAL_fast_play);
    		// The old album's icons are reset before the fields are pointed at the new row's
    		// icons.
    		if(mTimeAlbumManager!=null){
        		this.timePlayDate="";
        		timePlayIv.setImageResource(R.drawable.time_play_selector);
        		timeStopIv.setVisibility(View.GONE);
        		mRemotePlayBackHelper.stopTimeAlbum(mTimeAlbumManager);
        		mTimeAlbumManager=null;
        	}
    		this.timePlayIv=playImageView;
    		this.timeStopIv=stopImageView;
    		if(historyListAdapter.getExpandDate().size()>0){
				List<CloudFile> headDateFiles=null;
				if(historyListAdapter.getExpandDate().containsKey(date)){
					headDateFiles=getHeadDateCloudFile(date);
					startPlayTimeAlbum(headDateFiles, date);
				}else{
					startPlayTimeAlbum(cloudFiles, date);
				}
    			recoverListData();
			}else{
				startPlayTimeAlbum(cloudFiles, date);
			}
    	}
    }
    
    @Override
    public void onHistoryStopItemClickListener(String date){
    	stopPlayTimeAlbum();
    }
    
    /**
     * Collects every file of one date: a row without a head date belongs to the last head date
     * seen above it. For rows [A(head 05-01), B, C(head 05-02)], date 05-01 yields A's and B's
     * files.
     */
    private List<CloudFile> getHeadDateCloudFile(String date){
    	String headDate="";
    	List<CloudFile> cloudFiles=new ArrayList<>();
        int size = list.size();
  
        //取出列表中的父类
        for (int i = 0; i < size;i++) {
        	HistoryCloudFile historyCloudFile=list.get(i);
        	if(historyCloudFile.getHeadDate()==null || historyCloudFile.getHeadDate().equals("")){
        		if(headDate.equals(date)){
        			cloudFiles.addAll(historyCloudFile.getCloudFileList());
            	}
        	}else{
        		headDate=historyCloudFile.getHeadDate();
            	if(headDate.equals(date)){
            		cloudFiles.addAll(historyCloudFile.getCloudFileList());
            	}
        	}
        }
    	return cloudFiles;
    }
    
    /**
     * Starts a time album for one day. Remote playback and live preview are stopped first, then
     * the manager is fully configured before startTimeAlbum runs, then the adapter and listeners
     * are told. It requires timePlayIv and timeStopIv to be set and the activity to be a
     * MultiRealPlayActivity.
     */
    private void startPlayTimeAlbum(List<CloudFile> cloudFiles,String date){
    	stopRemoteListPlayer();
    	timePlayDate=date;
    	timePlayIv.setImageResource(R.drawable.time_pause_selector);
		timeStopIv.setVisibility(View.VISIBLE);
		if(historyManagerCallback!=null){
			historyManagerCallback.onPlayTimeAlbumStart();
		}
		((MultiRealPlayActivity)getActivity()).stopAllRealplay();
		mRealplayerControl.setStartPlayTimeAlbumUI();
    	mTimeAlbumManager = new TimeAlbumManager(getActivity());
        mTimeAlbumManager.cloudFiles = cloudFiles;
        mTimeAlbumManager.deviceInfo = mDeviceInfoEx;
        // This fragment receives image-change and decrypt callbacks, which move the list selection
        // or open the password dialog.
        mTimeAlbumManager.listener = this;
        mTimeAlbumManager.initialized = true;
        mTimeAlbumManager.surfaceHolder = mRealplayerControl.getmSurfaceView().getHolder();
        mRemotePlayBackHelper.startTimeAlbum(mTimeAlbumManager,null);
        historyListAdapter.setTimePhoto(true);
        if(onTimePhotoChangListener!=null){
        	onTimePhotoChangListener.onStartTimePhotoListener();
        }
        ((MultiRealPlayActivity)getActivity()).disableSensorOrientation();
    }
    
    /**
     * Returns true only if an album was running. It undoes startPlayTimeAlbum: orientation sensing
     * back on, icons reset, album stopped, and the manager nulled so later clicks start afresh.
     */
    public boolean stopPlayTimeAlbum(){
    	if(mTimeAlbumManager!=null){
    		((MultiRealPlayActivity)getActivity()).enableSensorOrientation();
    		timePlayDate="";
    		timePlayIv.setImageResource(R.drawable.time_play_selector);
    		timeStopIv.setVisibility(View.GONE);
    		mRemotePlayBackHelper.stopTimeAlbum(mTimeAlbumManager);
    		historyListAdapter.setTimePhoto(false);
    		mTimeAlbumManager=null;
    		mRealplayerControl.setStopPlayTimeAlbumUI();
    		if(onTimePhotoChangListener!=null){
            	onTimePhotoChangListener.onStopTimePhotoListener();
            }
    		return true;
    	}
    	return false;
    }
    
    /**
     * Rebuilds the rows after a deletion in three passes: collect the head dates, merge each
     * date's rows into one, and re-split the dates the adapter marks as expanded into hour rows.
     * Rows left with no files are then dropped and the result replaces list.
     */
    private void sortHistoryCloudFile(List<HistoryCloudFile> cloudFiles){
    	List<String> headDateCloudFiles=new ArrayList<String>();
    	String headDate="";
        int size = cloudFiles.size();
  
        //取出列表中的父类
        for (int i = 0; i < size;i++) {
        	HistoryCloudFile historyCloudFile=cloudFiles.get(i);
        	if(historyCloudFile.getHeadDate()!=null && !historyCloudFile.getHeadDate().equals("")){
            	headDate=historyCloudFile.getHeadDate();
            	headDateCloudFiles.add(headDate);
            }
        }
    	
    	List<HistoryCloudFile> tempCloudFiles=new ArrayList<HistoryCloudFile>();
        
    	// Dateless rows attach to the last head date seen while scanning; statu is taken from the
    	// last row merged for that date.
    	headDate="";
        //按日期合并
        for (int i = 0; i < headDateCloudFiles.size();i++) {
        	List<CloudFile> tempFiles=new ArrayList<CloudFile>();
        	int dateSize = cloudFiles.size();
        	HistoryCloudFile historyStatusFile=new HistoryCloudFile();
        	for(int j = 0; j < dateSize;j++){
        		HistoryCloudFile historyCloudFile=cloudFiles.get(j);
        		if(historyCloudFile.getHeadDate()==null || historyCloudFile.getHeadDate().equals("")){
                	if(headDate.equals(headDateCloudFiles.get(i))){
                		tempFiles.addAll(historyCloudFile.getCloudFileList());
                		historyStatusFile.statu=historyCloudFile.statu;
                	}
                }else{
                	headDate=historyCloudFile.getHeadDate();
                	if(headDate.equals(headDateCloudFiles.get(i))){
                		tempFiles.addAll(historyCloudFile.getCloudFileList());
                		historyStatusFile.statu=historyCloudFile.statu;
                	}
                }
        	}
        	historyStatusFile.setCloudFileList(tempFiles);
        	historyStatusFile.setHeadDate(headDateCloudFiles.get(i));
        	tempCloudFiles.add(historyStatusFile);
        }
        
        List<HistoryCloudFile> allCloudFiles = new ArrayList<HistoryCloudFile>();
    	ArrayMap<String, String> expandData=historyListAdapter.getExpandDate();

    	size = tempCloudFiles.size();
        //展开的日期按小时分组
        for (int i = 0; i < size;i++) {
        	
        	HistoryCloudFile historyStatusFile=tempCloudFiles.get(i);
        	if(expandData.containsKey(historyStatusFile.getHeadDate())){
    	    	List<CloudFile> childCloudFiles=historyStatusFile.getCloudFileList();
        		int childSize=childCloudFiles.size();
    	        //取出同一天二级列表
        		List<HistoryCloudFile> historyCloudFile_L=new ArrayList<HistoryCloudFile>();
        		int hour= -1;
    	        for (int j = 0; j < childSize;) {
    	        	HistoryCloudFile historyCloudFile=new HistoryCloudFile();
    	        	historyCloudFile.statu=historyStatusFile.statu;
    	        	List<CloudFile> childData=new ArrayList<CloudFile>();
    	        	CloudFile cloudFile=childCloudFiles.get(j);
    		        // The header is set only when the hour differs from the previous row's, which
    		        // is how a fourth file of the same hour gets a row without a header.
    		        if(DateTimeUtil.parseToCalendar(cloudFile.getStartTime()).get(Calendar.HOUR_OF_DAY)!=hour){
    		        	hour=DateTimeUtil.parseToCalendar(cloudFile.getStartTime()).get(Calendar.HOUR_OF_DAY);
    		        	historyCloudFile.setHeadHour(hour+":00");
    		        }
    	        	childData.add(cloudFile);
    	        	j++;
    	        	if(j>childSize-1){
    	        		historyCloudFile.setCloudFileList(childData);
    	        		historyCloudFile_L.add(historyCloudFile);
    	        	}else{
    	        		cloudFile=childCloudFiles.get(j);
        		        if(hour!=DateTimeUtil.parseToCalendar(cloudFile.getStartTime()).get(Calendar.HOUR_OF_DAY)){
        		        	historyCloudFile.setCloudFileList(childData);
        		        	historyCloudFile_L.add(historyCloudFile);
        		        	continue;
        		        }
        		        childData.add(cloudFile);
        		        j++;
    			        if(j>childSize-1){
    			        	historyCloudFile.setCloudFileList(childData);
    			        	historyCloudFile_L.add(historyCloudFile);
    			        	continue;
    			        }
    			        cloudFile=childCloudFiles.get(j);
        		        if(hour!=DateTimeUtil.parseToCalendar(cloudFile.getStartTime()).get(Calendar.HOUR_OF_DAY)){
        		        	historyCloudFile.setCloudFileList(childData);
        		        	historyCloudFile_L.add(historyCloudFile);
        		        }else{
        		        	childData.add(cloudFile);
            		        j++;
        		        	historyCloudFile.setCloudFileList(childData);
        		        	historyCloudFile_L.add(historyCloudFile);
        		        }
    	        	}
    	        }
    	        //将有数据的父类当做第一个摆在列表中
    	        if(historyCloudFile_L.size()>0){
    	        	// The first hour row takes the day's head date, so the dateless rows after it
    	        	// still resolve to this day.
    	        	historyCloudFile_L.get(0).setHeadDate(historyStatusFile.getHeadDate());
    	        	allCloudFiles.addAll(historyCloudFile_L);
    	        }
        	}else{
	        	allCloudFiles.add(historyStatusFile);
	        }
        }
        
        // Days or hours emptied by the deletion are removed so the adapter shows no blank groups.
        Iterator<HistoryCloudFile> it = allCloudFiles.iterator();
    	while(it.hasNext()){
    		HistoryCloudFile historyCloudFile = it.next();
            if(historyCloudFile.getCloudFileList().size()==0){
                it.remove();
            }
        }
        this.list.clear();
    	this.list.addAll(allCloudFiles);
    	historyListAdapter.notifyDataSetChanged();
    }
    
    /**
     * Collapses every expanded day back to one row per head date, using the same merge as
     * sortHistoryCloudFile; the adapter's expand map is cleared first so it matches the collapsed
     * rows.
     */
    public void recoverListData(){
        historyListAdapter.clearExpandData();
    	int size = this.list.size();
    	
    	List<HistoryCloudFile> allCloudFiles = new ArrayList<HistoryCloudFile>();
        List<String> headDateCloudFiles=new ArrayList<String>();
    	String headDate="";
        
        //取出列表中的父类
        for (int i = 0; i < size;i++) {
        	HistoryCloudFile historyCloudFile=this.list.get(i);
        	if(historyCloudFile.getHeadDate()!=null && !historyCloudFile.getHeadDate().equals("")){
            	headDate=historyCloudFile.getHeadDate();
            	headDateCloudFiles.add(headDate);
            }
        }
    	
        headDate="";
        //按日期合并
        for (int i = 0; i < headDateCloudFiles.size();i++) {
        	HistoryCloudFile historyStatusFile=new HistoryCloudFile();
        	List<CloudFile> tempFiles=new ArrayList<CloudFile>();
        	int dateSize = this.list.size();
        	for(int j = 0; j < dateSize;j++){
        		HistoryCloudFile historyCloudFile=this.list.get(j);
        		if(historyCloudFile.getHeadDate()==null || historyCloudFile.getHeadDate().equals("")){
                	if(headDate.equals(headDateCloudFiles.get(i))){
                		tempFiles.addAll(historyCloudFile.getCloudFileList());
                		historyStatusFile.statu=historyCloudFile.statu;
                	}
                }else{
                	headDate=historyCloudFile.getHeadDate();
                	if(headDate.equals(headDateCloudFiles.get(i))){
                		tempFiles.addAll(historyCloudFile.getCloudFileList());
                		historyStatusFile.statu=historyCloudFile.statu;
                	}
                }
        	}
        	historyStatusFile.setCloudFileList(tempFiles);
        	historyStatusFile.setHeadDate(headDateCloudFiles.get(i));
        	allCloudFiles.add(historyStatusFile);
        }
        this.list.clear();
    	this.list.addAll(allCloudFiles);
    	historyListAdapter.notifyDataSetChanged();
    }
    
    /**
     * Expands or collapses one day in place. Expanding replaces the day's head row with hour rows
     * at the same index; collapsing merges the day's head row and following dateless rows back
     * into one row, keeping the rows before and after in order.
     */
    @Override
    public void onHistoryExpandItemClickListener(boolean isExpand,String headDate){
    	
    	HistoryCloudFile historyCloudFile = null;
    	if(isExpand){
    		int size = this.list.size();
            int headIndex = -1;
            //找到该日期的父类
            for (int i = 0; i < size;i++) {
            	HistoryCloudFile tempCloudFile=this.list.get(i);
            	if(tempCloudFile.getHeadDate()!=null && tempCloudFile.getHeadDate().equals(headDate)){
            		headIndex=i;
            		historyCloudFile=tempCloudFile;
                	break;
                }
            }
            // The head row is removed here, and the hour rows built from its files are inserted at
            // the same index below.
            if(headIndex!=-1){
            	this.list.remove(headIndex);
            }
            
            if(historyCloudFile!=null){
            	//展开
            	List<HistoryCloudFile> historyCloudFile_L=new ArrayList<HistoryCloudFile>();
            	List<CloudFile> childCloudFiles=historyCloudFile.getCloudFileList();
                int childSize=childCloudFiles.size();
                int hour= -1;
    	        //取出同一天二级列表
    	        for (int j = 0; j < childSize;) {
    	        	HistoryCloudFile historyLargeFile=new HistoryCloudFile();
    	        	historyLargeFile.statu=historyCloudFile.statu;
    	        	List<CloudFile> childData=new ArrayList<CloudFile>();
    	        	CloudFile cloudFile=childCloudFiles.get(j);
    		        if(DateTimeUtil.parseToCalendar(cloudFile.getStartTime()).get(Calendar.HOUR_OF_DAY)!=hour){
    		        	hour=DateTimeUtil.parseToCalendar(cloudFile.getStartTime()).get(Calendar.HOUR_OF_DAY);
    		        	historyLargeFile.setHeadHour(hour+":00");
    		        }
    	        	childData.add(cloudFile);
    	        	j++;
    	        	if(j>childSize-1){
    	        		historyLargeFile.setCloudFileList(childData);
    	        		historyCloudFile_L.add(historyLargeFile);
    	        	}else{
    	        		cloudFile=childCloudFiles.get(j);
        		        if(hour!=DateTimeUtil.parseToCalendar(cloudFile.getStartTime()).get(Calendar.HOUR_OF_DAY)){
        		        	historyLargeFile.setCloudFileList(childData);
        		        	historyCloudFile_L.add(historyLargeFile);
        		        	continue;
        		        }else{
        		        	childData.add(cloudFile);
            		        j++;
        			        if(j>childSize-1){
        			        	historyLargeFile.setCloudFileList(childData);
        			        	historyCloudFile_L.add(historyLargeFile);
	        		        	continue;
        			        }else{
    	        		        cloudFile=childCloudFiles.get(j);
        		        		if(hour!=DateTimeUtil.parseToCalendar(cloudFile.getStartTime()).get(Calendar.HOUR_OF_DAY)){
        		        			historyLargeFile.setCloudFileList(childData);
            		        		historyCloudFile_L.add(historyLargeFile);
            		        	}else{
            		        		childData.add(cloudFile);
                		        	j++;
                		        	historyLargeFile.setCloudFileList(childData);
                		        	historyCloudFile_L.add(historyLargeFile);
            		        	}
        			        }
        		        }	
    	        	}
    	        }
    	        //将有数据的父类当做第一个摆在列表中
    	        if(historyCloudFile_L.size()>0){
    	        	historyCloudFile_L.get(0).setHeadDate(headDate);
    	        	this.list.addAll(headIndex, historyCloudFile_L);
        	    	historyListAdapter.notifyDataSetChanged();
    	        }
            }
    	}else{
    		int size = this.list.size();
            List<CloudFile> allHistoryCloudFiles = new ArrayList<CloudFile>();
            historyCloudFile=new HistoryCloudFile();
            historyCloudFile.setHeadDate(headDate);
            
            List<HistoryCloudFile> oldCloudFiles = new ArrayList<HistoryCloudFile>();
            List<HistoryCloudFile> newCloudFiles = new ArrayList<HistoryCloudFile>();
            String tempHeadDate=null;
            // Rows are sorted into those before the collapsed day and those after it; the flag
            // flips once the first row of the day is met.
            boolean isOLDLIST=true;
            //收起：合并该日期下的所有文件
            for (int i = 0; i < size;i++) {

            	HistoryCloudFile oldCloudFile=this.list.get(i);
            	if(oldCloudFile.getHeadDate()==null || oldCloudFile.getHeadDate().equals("")){
                	if(tempHeadDate.equals(headDate)){
                		allHistoryCloudFiles.addAll(oldCloudFile.getCloudFileList());
                		historyCloudFile.statu=oldCloudFile.statu;
                		isOLDLIST=false;
                	}else{
                		if(isOLDLIST){
                			oldCloudFiles.add(oldCloudFile);
                		}else{
                			newCloudFiles.add(oldCloudFile);
                		}
                	}
                }else{
                	tempHeadDate=oldCloudFile.getHeadDate();
                	if(tempHeadDate.equals(headDate)){
                		allHistoryCloudFiles.addAll(oldCloudFile.getCloudFileList());
                		historyCloudFile.statu=oldCloudFile.statu;
                		isOLDLIST=false;
                	}else{
                		if(isOLDLIST){
                			oldCloudFiles.add(oldCloudFile);
                		}else{
                			newCloudFiles.add(oldCloudFile);
                		}
                	}
                	
                }
            }
            
            historyCloudFile.setCloudFileList(allHistoryCloudFiles);
            this.list.clear();
        	this.list.addAll(oldCloudFiles);
        	this.list.add(historyCloudFile);
        	this.list.addAll(newCloudFiles);
        	historyListAdapter.notifyDataSetChanged();
    	}
    }
    
    /**
     * Plays one file. While a time album is running unpaused, the first tap only pauses the album;
     * a later tap stops it and starts remote playback of this file on a newly built player.
     */
    @Override
    public void onHistoryBackItemClickListener(RecyclerView parent, CloudFile cloudFile,ImageView imageView){
    	// Expanded days are collapsed first, so the selection and getNextCloudFile work on one row
    	// per day.
    	if(historyListAdapter.getExpandDate().size()>0){
    		recoverListData();
    	}
    	if(mTimeAlbumManager!=null && !mTimeAlbumManager.paused){
    		mTimeAlbumManager.setPaused(true);
    		timePlayIv.setImageResource(R.drawable.time_play_selector);
    		return;
    	}
    	stopPlayTimeAlbum();	
		this.currentCloudFile=cloudFile;
		((MultiRealPlayActivity)getActivity()).stopAllRealplay();
		mRealplayerControl.setPlayStart();
		historyListAdapter.setSelPosition(cloudFile.getPositionFlag());
		historyListAdapter.notifyDataSetChanged();
		initRemoteListPlayer();
		if(onHistoryRefreshListener!=null){
        	onHistoryRefreshListener.refreshTimeShaftFile(currentCloudFile.getStartMillis(),currentCloudFile.getStopMillis());
        }
		// Results arrive as messages in playBackHandler: 204 or 206 on success, 205 on failure,
		// 207 when a password is needed.
		mRemotePlayBackHelper.startPlayBack(mRemotePlayBackMgr,cloudFile);
    }
    
    /**
     * Returns null after a stop or failure, which is status 1, even though currentCloudFile still
     * holds the last file.
     */
    public CloudFile getCurrentCloudFile(){
    	if(status==1){
    		return null;
    	}
    	return currentCloudFile;
    }
    
    /**
     * Stops any playback and builds a new manager on the host surface, using the fisheye player
     * for fisheye or horizontal panoramic devices. It must run before each start, because the
     * start calls use the manager it creates.
     */
    private void initRemoteListPlayer(){
    	stopRemoteListPlayer();	
		if(mRemotePlayBackMgr!=null){
            mRemotePlayBackMgr=null;
        }			
        mRemotePlayBackMgr = new RemotePlayBackManager(getActivity(), 1,mRealplayerControl!=null && (mRealplayerControl.supportFishEye() || mRealplayerControl.supportHorizontalPanoramic()));
        mRemotePlayBackMgr.setCameraInfo(mCameraInfoEx, mDeviceInfoEx);
        mRemotePlayBackMgr.setHandler(playBackHandler);
		mRemotePlayBackMgr.setSurfaceHolder(mRealplayerControl.getmSurfaceView().getHolder());
		// Status 6 is kept so the password dialog still knows an SMS-verified key is in use; any
		// other status restarts at 0.
		if(status!=6){
			status = 0;
		}
		if(onHistoryRefreshListener!=null){
        	onHistoryRefreshListener.onHistoryPlayStatusChangeListener(status);
        }
		// The fisheye player is bound to surface 0 with the surface's current size; a zero size is
		// passed as is if the view has not been laid out yet.
		if((mRealplayerControl.supportFishEye() ||
            mRealplayerControl.supportHorizontalPanoramic() ||
            mRealplayerControl.supportVerticalPanoramic()) && mRemotePlayBackMgr.fecPlayer != null){
            mRemotePlayBackMgr.fecPlayer.setFECPlayerView(0, mRealplayerControl.getmSurfaceView().getHolder());
            mRemotePlayBackMgr.fecPlayer.setFECSurfaceSize(0, mRealplayerControl.getmSurfaceView().getWidth(), mRealplayerControl.getmSurfaceView().getHeight());
        }	
    }
    
    public void clearAdapterCoverImage(){
    	historyListAdapter.setSelPosition("");
    	historyListAdapter.notifyDataSetChanged();
    }
    
    public void stopRemoteListPlayer(){
    	stopRemoteListPlayer(0,0);
    }
    
	/**
	 * Stops playback and records the codes on the manager. The touch listener is removed so zoom
	 * ends, status becomes 1, and any recording is stopped before playback is stopped; exceptions
	 * are printed and not rethrown.
	 */
	private void stopRemoteListPlayer(int errorCode, int messageCode) {
		showPlayInfo();
		setPlayReportErrorCode(errorCode, messageCode);
		try {
			if (mRealplayerControl != null && mRealplayerControl.getmSurfaceView() != null) {
				mRealplayerControl.getmSurfaceView().setOnTouchListener(null);
			}
			status = 1;
			stopUpdateTimer();
			if (mRemotePlayBackMgr != null) {
				stopRemotePlayBackRecord();
				mRealplayerControl.stopWorkTimer();
				mRemotePlayBackHelper.stopPlayBack(mRemotePlayBackMgr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Stores the codes on the current manager only; messageCode is not used here.
	 */
	private void setPlayReportErrorCode(final int errorCode,
			final int messageCode) {
		if (mRemotePlayBackMgr != null) {
			mRemotePlayBackMgr.setErrorCode(errorCode);
		}
	}
   
    @Override
    public void onSelectedChangeListener(int count){
    	if(count>0){
    		deleteVideoText.setText(getString(R.string.delete)+"("+count+")");
    	}else{
    		deleteVideoText.setText(R.string.delete);
    	}
    }
    
    /**
     * Walks the rows in display order and returns the file after the one whose position flag
     * matches currentCloudFile. For [[a, b], [c]] with b current it returns c; it returns null for
     * the last file or when no flag matches.
     */
    private CloudFile getNextCloudFile() {
        int size = list.size();
        boolean flag = false;
        for(int i = 0; i < size; i++) {
            List<CloudFile> tempFiles = list.get(i).getCloudFileList();
            int dateSize=tempFiles.size();
            for(int j = 0; j < dateSize; j++) {
            	CloudFile cFile=tempFiles.get(j);
                if(flag) {
                    return cFile;
                }
                if(cFile.getPositionFlag().equals(currentCloudFile.getPositionFlag())) {
                    flag = true;
                }
            }
        }
        return null;
    }
    
    private void stopUpdateTimer() {
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
        if (mUpdateTimerTask != null) {
            mUpdateTimerTask.cancel();
            mUpdateTimerTask = null;
        }
    }
    
    /**
     * Polls every 500 ms from the first run on the Timer thread; the work is handed to
     * playBackHandler so UI changes run on the main thread.
     */
    private void startUpdateTimer() {
        stopUpdateTimer();
        mUpdateTimer = new Timer();
        mUpdateTimerTask = new TimerTask() {
            @Override
            public void run() {
                Calendar mPlayTime = mRemotePlayBackMgr.getPlayTime();
                if (mPlayTime != null) {
                    sendMessage(MSG_REMOTELIST_PLAY_PROGRESS, mPlayTime);
                }
                sendMessage(MSG_REMOTELIST_UI_UPDATE, 0, 0); //更新界面状态
            }
        };
        mUpdateTimer.schedule(mUpdateTimerTask, 0, 500);
    }
    
    /**
     * Does nothing once playBackHandler is nulled in onDestroyView, so a late timer tick cannot
     * touch destroyed views.
     */
    private void sendMessage(int tag, Object obj) {
        if (playBackHandler != null) {
            Message msg = playBackHandler.obtainMessage();
            msg.what = tag;
            msg.obj = obj;
            playBackHandler.sendMessage(msg);
        }
    }

    private void sendMessage(int tag, int param1, int param2) {
        if (playBackHandler != null) {
            Message msg = playBackHandler.obtainMessage();
            msg.what = tag;
            msg.arg1 = param1;
            msg.arg2 = param2;
            playBackHandler.sendMessage(msg);
        }
    }
    
    /**
     * Receives SDK playback events by numeric code and the timer's progress messages; after the
     * activity starts finishing, all messages are ignored.
     */
    private HikHandler playBackHandler = new HikHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                // UI-update ticks are received but need no work here.
                case MSG_REMOTELIST_UI_UPDATE:
                    break;
                case MSG_REMOTELIST_PLAY_PROGRESS:
                    Calendar mLoadedTime = (Calendar) msg.obj;
                    handlePlayProgress(mLoadedTime);
                    break;
                case 209: // 开始录像成功
                    handleStartRecordSuccess((String) msg.obj);
                    break;
                case 201: // 当前录像段播放结束
                    handlePlaySegmentOver();
                    break;
                case 210: // 开始录像失败
                    handleStartRecordFail(msg.arg1);
                    break;
                case 202: // 抓图成功
                    if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                            && getActivity() instanceof MultiRealPlayActivity) {
                        ((MultiRealPlayActivity) getActivity()).screenFullDismiss();
                    }
                    if(mRealplayerControl!=null)
                    	mRealplayerControl.handleCapturePictureSuccess((String) msg.obj);
                    break;
                case 203: // 抓图失败
                    Utils.showToast(getActivity(), R.string.remoteplayback_capture_fail);
                    break;
                case 205: // 播放失败
                	handlePlayFail(msg.arg1, msg.arg2);
                    break;
                case 204: // 播放成功
                // The callback is told whether status was already 5 before this success, because
                // status is set just after it.
                case 206:
                	getActivity();
                    HikStat.onEvent(HikAction.RRP_play1);
                    if(historyManagerCallback!=null){
                    	historyManagerCallback.onPlayBackSuccess(HistoryListFragment.this,status == 5);
                    }
                    status = 5;
                    showPlayInfo();
                    setPlayReportErrorCode(0, 0);
                    if(onHistoryRefreshListener!=null){
                    	onHistoryRefreshListener.onHistoryPlayStatusChangeListener(status);
                    }
                    if(mRealplayerControl!=null){
                    	mRealplayerControl.handlePlayBackSuccess(msg,mRemotePlayBackMgr.getPlayType());
                    }

                    // The sound choice from setSoundStatus is reapplied on every new manager.
                    if(isOpen){
                    	mRemotePlayBackMgr.openSound();
                    }else{
                    	mRemotePlayBackMgr.closeSound();
                    }
                    // Progress polling, a full-frame display region and the zoom touch listener
                    // are all set up only once playback has started.
                    startUpdateTimer();
                    recoverRegion();
                    
                    mRemotePlayBackTouchListener.setSacaleRect(4.0F, 0, 0, itemWidth, itemHeight);
            		mRealplayerControl.getmSurfaceView().setOnTouchListener(mRemotePlayBackTouchListener);
                    
					break;
                case 214: // 加载进度25%
                	if(mRealplayerControl!=null){
						mRealplayerControl.updateLoadingProgress(25);
						mRealplayerControl.getmSurfaceView().setBackgroundColor(Color.BLACK);
                	}
                	break;
                case 215: // 加载进度50%
                	if(mRealplayerControl!=null){
						mRealplayerControl.updateLoadingProgress(50);
                	}
                	break;
                case 216: // 加载进度75%
                	if(mRealplayerControl!=null){
						mRealplayerControl.updateLoadingProgress(75);
                	}
                	break;
                // The SDK attaches the encrypted file; it becomes currentCloudFile, and the dialog
                // is opened with null so a correct password restarts remote playback of it.
                case 207: // 密码错误
                	mRealplayerControl.historyPasswordError();
					if(msg.obj != null && msg.obj instanceof CloudFile) {
						currentCloudFile =(CloudFile) msg.obj;
						handleCloudShowSafeBox(null);
					}
					break;
                default:
                    break;
            }
        }
    };
	
	/**
	 * Cancels the detail query and stops playback, then clears and nulls the handler so no queued
	 * or later message reaches the destroyed views.
	 */
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mQueryHistroyCloudDetailAsynTask!=null){
    		mQueryHistroyCloudDetailAsynTask.cancel(true);
    		mQueryHistroyCloudDetailAsynTask=null;
    	}
        stopRemoteListPlayer();
        playBackHandler.removeCallbacksAndMessages(null);
        playBackHandler = null;
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
	}

	/**
	 * Seeks by rebuilding the player and starting the current file at the given time; nothing
	 * happens without a current file or date.
	 */
	public void onTimeShowUpListener(Date date) {
		if(currentCloudFile!=null && date!=null){
			Calendar beginCal = Calendar.getInstance(); 
	 		beginCal.setTime(date);
	 		reConnectPlay(currentCloudFile.getFileType(), beginCal);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Deleting needs at least one selected file; otherwise a toast asks for a selection.
		case R.id.delete_playback:
			getActivity();
			HikStat.onEvent(HikAction.ACTION_PBACK_CLOUD_delete);
			if(historyListAdapter!=null && historyListAdapter.getSelectedCloudFiles().size()<=0){
				Utils.showToast(getActivity(), R.string.playback_choose_delete_video);
				return;
			}
			showDelDialog();
			break;
		case R.id.refeash_image:
			getActivity();
			HikStat.onEvent(HikAction.ACTION_REAL_playback_reload);
			// Retry after a failed load: shows the loading view and asks the host for the first
			// page again, passing false for isHeader.
			listContainerLayout.removeAllViews();
			View loadView= inflater.inflate(R.layout.history_list_loading_fragment, null);
			listContainerLayout.addView(loadView);
			mHistoryList.setVisibility(View.GONE);
			if(onHistoryRefreshListener!=null){
	        	onHistoryRefreshListener.onHistoryRefreshListener(false);
	        }
			break;
		case R.id.slow_speed_iv:
			speedControlView.setSlowSpeed();
			break;
		case R.id.fast_speed_iv:
			speedControlView.setFastSpeed();
			break;
		default:
			break;
		}
	}
	

    /**
     * 动画收缩画面
     * @param shouldSimpleVideo true为缩小，false为还原
     */
    private void animationSimplifyVideo(boolean shouldSimpleVideo){
        // Forwards to the host, which shrinks or restores the video while recording.
        if(onHistoryRefreshListener!=null){
        	onHistoryRefreshListener.updateVideoStatus(shouldSimpleVideo);
        }
    }

    /**
     * 删除提示对话框
     */
    private void showDelDialog() {
        // The count in the confirm message is the number of selected files.
        int fileNumber = historyListAdapter.getSelectedCloudFiles().size();
        new AlertDialog.Builder(getActivity())
            .setMessage(getString(R.string.playback_delete_clips,fileNumber))
            .setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        	getActivity();
                        	HikStat.onEvent(HikAction.ACTION_PBACK_CLOUD_delete_confirm);
                            DeleteCloudFileThead con=new DeleteCloudFileThead(getActivity(), historyListAdapter.getSelectedCloudFiles());
                            con.listener=new DeleteCloudFileThead.DeleteCloudListener() {
								
								@Override
								public void onDeleteSuccessListener() {
									ArrayMap<String, String> selectedCloudFiles = historyListAdapter.getSelectedCloudFiles();
						            clearAllDeleteData(selectedCloudFiles);
								}
								
								@Override
								public void onDeleteFailureListener(int errorCode,List<String> failedSingleIds) {
									ArrayMap<String, String> selectedCloudFiles = historyListAdapter.getSelectedCloudFiles();
									int size=failedSingleIds.size();
									for(int i=0;i<size;i++){
										String item=failedSingleIds.get(i).replace("[", "").replace("\"", "").replace("]", "");
										if(selectedCloudFiles.containsKey(item)){
											selectedCloudFiles.remove(item);
										}
									}
									if(selectedCloudFiles.size()>0){
										clearAllDeleteData(selectedCloudFiles);
									}
								}
							};
                            con.start();
                        }
                    })
            	.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	getActivity();
                    	HikStat.onEvent(HikAction.ACTION_PBACK_CLOUD_delete_cancel);
                    }
                }).setCancelable(false).show();
    }
    
    /**
     * Removes every file whose single id equals the given one, ignoring case, by copying each row
     * without it; the headers are kept and sortHistoryCloudFile regroups the result.
     */
    public void clearItemDeleteData(String fileSingleId){
    	List<HistoryCloudFile> allCloudFile=new ArrayList<>();
    	int size=list.size();
    	for(int i=0;i<size;i++){
    		HistoryCloudFile historyCloudFile=new HistoryCloudFile();
    		List<CloudFile> cloudFileList=new ArrayList<CloudFile>();
    		HistoryCloudFile oldHistoryCloudFile=list.get(i);
    		historyCloudFile.setHeadDate(oldHistoryCloudFile.getHeadDate());
    		historyCloudFile.setHeadHour(oldHistoryCloudFile.getHeadHour());
    		historyCloudFile.statu=oldHistoryCloudFile.statu;
    		List<CloudFile> old_cloudFileList=oldHistoryCloudFile.getCloudFileList();
    		int old_cloudFileList_size=old_cloudFileList.size();
    		for(int y=0;y<old_cloudFileList_size;y++){
    			CloudFile cloudFile=old_cloudFileList.get(y);
    			if(!cloudFile.getFileSingleId().equalsIgnoreCase(fileSingleId)){
    				cloudFileList.add(cloudFile);
    			}
    		}
    		historyCloudFile.setCloudFileList(cloudFileList);
    		allCloudFile.add(historyCloudFile);
    	}
    	sortHistoryCloudFile(allCloudFile);
    }
    
    /**
     * Copies each row without the selected ids, leaves edit mode, resets the host title bar views,
     * then regroups the rows.
     */
    private void clearAllDeleteData(ArrayMap<String, String> selectedCloudFiles){
    	List<HistoryCloudFile> allCloudFile=new ArrayList<>();
    	int size=list.size();
    	for(int i=0;i<size;i++){
    		HistoryCloudFile historyCloudFile=new HistoryCloudFile();
    		List<CloudFile> cloudFileList=new ArrayList<CloudFile>();
    		HistoryCloudFile oldHistoryCloudFile=list.get(i);
    		historyCloudFile.setHeadDate(oldHistoryCloudFile.getHeadDate());
    		historyCloudFile.setHeadHour(oldHistoryCloudFile.getHeadHour());
    		historyCloudFile.statu=oldHistoryCloudFile.statu;
    		List<CloudFile> old_cloudFileList=oldHistoryCloudFile.getCloudFileList();
    		int old_cloudFileList_size=old_cloudFileList.size();
    		for(int y=0;y<old_cloudFileList_size;y++){
    			CloudFile cloudFile=old_cloudFileList.get(y);
    			if(!selectedCloudFiles.containsKey(cloudFile.getFileSingleId())){
    				cloudFileList.add(cloudFile);
    			}
    		}
    		historyCloudFile.setCloudFileList(cloudFileList);
    		allCloudFile.add(historyCloudFile);
    	}
    	setListEdit(false);
    	((TextView)getActivity().findViewById(R.id.device_settings)).setText(R.string.edit_txt);
    	getActivity().findViewById(R.id.device_settings).setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
    	((TextView)getActivity().findViewById(R.id.title_text)).setText(R.string.playback);
    	getActivity().findViewById(R.id.preview_device_text).setVisibility(View.VISIBLE);
    	sortHistoryCloudFile(allCloudFile);
    }
	
	/**
     * 停止录像,同时重置录像布局
     */
    private void stopRemotePlayBackRecord() {
        // Recording is active only while a file path is stored, so this returns at once when none
        // is.
        if (null == this.mRecordFilePath) {
            return;
        }
        // In landscape the full-screen popup is closed before the record UI is reset.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && getActivity() instanceof MultiRealPlayActivity) {
            ((MultiRealPlayActivity) getActivity()).screenFullDismiss();
        }
        animationSimplifyVideo(false);
        mRemotePlayBackHelper.stopRecord(mRemotePlayBackMgr);
        mRealplayerControl.stopPlayBackRecord(mRecordFilePath);
        this.mRecordFilePath = null;
    }
	/**
	 * Toggles recording. Starting needs an available SD card with at least 10 × 1024 × 1024 =
	 * 10,485,760 free bytes; the outcome arrives as message 209 or 210.
	 */
	public void onRecordBtnClick(){
		if (mRecordFilePath != null) {
			getActivity();
			HikStat.onEvent(HikAction.RRP_stopRec);
			stopRemotePlayBackRecord();
        } else {
        	getActivity();
			HikStat.onEvent(HikAction.RRP_startRec);
            if (!SDCardUtil.isSDCardAvailable()) {
                Utils.showToast(getActivity(), R.string.remoteplayback_SDCard_disable_use);
            } else if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024L) {
                Utils.showToast(getActivity(), R.string.remoteplayback_record_fail_for_memory);
            } else {
                animationSimplifyVideo(true);
                mRemotePlayBackHelper.startRecord(mRemotePlayBackMgr, getResources());
            }
        }
	}
	
	/**
	 * Takes a snapshot under the same SD-card and 10 MB checks; the result arrives as message 202
	 * or 203.
	 */
	public void onCapturePicBtnClick(){
		if (!SDCardUtil.isSDCardAvailable()) {
            Utils.showToast(getActivity(), R.string.remoteplayback_SDCard_disable_use);
        } else if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024L) {
            Utils.showToast(getActivity(), R.string.remoteplayback_capture_fail_for_memory);
        } else {
            mRemotePlayBackHelper.capturePicture(mRemotePlayBackMgr);
        }
	}

	/**
	 * Stores the choice for later play starts and applies it at once when a manager exists.
	 */
	public void setSoundStatus(boolean isOpen){
  		this.isOpen=isOpen;
  		if(mRemotePlayBackMgr!=null){
  			if(isOpen){
				mRemotePlayBackMgr.openSound();
			}else{
				mRemotePlayBackMgr.closeSound();
			}
  		}
	}
	
	/**
	 * A false isClick means pause: a playing stream, status 5, is paused to status 3 after any
	 * recording stops, while other states stop fully. A true isClick resumes a paused stream, or
	 * otherwise restarts playback at a time chosen by pausePlay.
	 */
	public void onPlayPauseBtnClick(boolean isClick,Date date){
		if(!isClick){
			if (status != 5) {
				pauseStop();
            } else {
            	getActivity();
    			HikStat.onEvent(HikAction.ACTION_PBACK_CLOUD_pause);
                status = 3;
                stopRemotePlayBackRecord();
                mRemotePlayBackHelper.pausePlayBack(mRemotePlayBackMgr);  
            }
		}else{
			getActivity();
			HikStat.onEvent(HikAction.ACTION_PBACK_CLOUD_play);
			if(status != 3){
				pausePlay(date);
			}else{
    			mRemotePlayBackHelper.resumePlayBack(mRemotePlayBackMgr);
    			status = 5;
			}
		}
	}
	
	/**
	 * Chooses the restart time: the manager's current play time first, then the given date, then
	 * the file's start. If none exists, the calendar keeps the current time, and nothing is played
	 * without a current file.
	 */
	private void pausePlay(Date date){
		Calendar beginCal=null;
    	if(mRemotePlayBackMgr != null ){
    		beginCal = mRemotePlayBackMgr.getPlayTime();
    	}
    	Calendar cal = Calendar.getInstance();
    	long beginTime=0;
    	if(beginCal!=null){
    		beginTime=beginCal.getTimeInMillis();
			cal.setTimeInMillis(beginTime);
		}else if(date!=null){
			beginTime=date.getTime();
			cal.setTimeInMillis(beginTime);
		}else if(currentCloudFile!=null){
			beginTime=currentCloudFile.getStartMillis();
			cal.setTimeInMillis(beginTime);
		}
    	if(currentCloudFile!=null){
    		reConnectPlay(currentCloudFile.getFileType() , cal);
    	}
	}
	
	/**
	 * Rebuilds the player and starts the current file at beginCal.
	 */
	private void reConnectPlay(int fileType,Calendar beginCal){
		initRemoteListPlayer();
		mRemotePlayBackHelper.startPlayBackAtTime(mRemotePlayBackMgr, null,currentCloudFile, beginCal);
	}
	
	private void pauseStop(){
		stopRemoteListPlayer();
	}
	
	/**
	 * Marks status 6 and clears the decrypt flag before opening the verify screen, so the reopened
	 * dialog and initRemoteListPlayer keep this state.
	 */
	@Override
	public void onGetDeviceOpSmsCodeSuccess(SmsRespInfo data) {
		status = 6;
    	mDeviceInfoEx.setDecryptPassword(false);
        startActivityForResult(new Intent(getActivity(), DeviceVerifyCodeActivity.class)
				.putExtra("com.mculaviewone.EXTRA_DEVICE_ID", mDeviceInfoEx.getDeviceID())
				.putExtra("screen_index",mRealplayerControl.getmScreenFrameLayout().getScreenIndex())
				.putExtra("smsinfo", data), DeviceVerifyCodeActivity.GET_DEVICE_PASSWORD);
        getActivity().overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
	}
	
	/**
	 * A verified key fills the existing password field and locks it; the saved dialog is shown
	 * again so the user confirms it through the normal check.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case DeviceVerifyCodeActivity.GET_DEVICE_PASSWORD:
			if(resultCode == getActivity().RESULT_OK) {
				String key = data.getStringExtra("encryptKey");
				if (null != safeDialog && !safeDialog.isShowing()) {
					safeDialog.show();
	            }
				if(etEditText!=null){
					etEditText.setText(key);
				  	etEditText.setTransformationMethod(SingleLineTransformationMethod.getInstance());
					etEditText.setEnabled(false);
					etEditText.setSelection(key.length());
				}
			}
			break;
		}
	}
	
	@Override
	public void onGetDeviceOpSmsCodeFail(int errorCode, String errorString) {
		Utils.showErrorCodeToast(getActivity(), errorCode, R.string.register_get_verify_code_fail);
	}
	
	/**
	 * Keeps the list selection on the file the time album is showing.
	 */
	@Override
	public void onImageChangedListener(CloudFile cloudFile) {
		historyListAdapter.setSelPosition(cloudFile.getPositionFlag());
		historyListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * An encrypted album image opens the password dialog for that file, which restarts the album
	 * on success.
	 */
	@Override
	public void onImageDecryptListener(CloudFile cloudFile) {
		handleCloudShowSafeBox(cloudFile);
	}
	
    public void setHistoryManagerCallback(HistoryManagerCallback historyManagerCallback) {
        this.historyManagerCallback = historyManagerCallback;
    }
	
	
	/**
	 * Host hooks for entering and leaving time-album mode, called from startPlayTimeAlbum and
	 * stopPlayTimeAlbum.
	 */
	public interface OnTimePhotoChangListener{
		void onStartTimePhotoListener();
		void onStopTimePhotoListener();
	}
	
	/**
	 * Host hooks for playback state, progress, time-axis range, page reloads, record zoom and
	 * animation, all called only when a listener is set.
	 */
	public interface OnHistoryRefreshListener{
		void onHistoryPlayStatusChangeListener(int status);
		void onHistoryPlayUpdateListener(Calendar calendar);
		void refreshTimeShaftFile(long beginTime,long endTime);
		void onHistoryRefreshListener(boolean isHeader);
		void updateVideoStatus(boolean isZoom);
		void startAnimation(CloudFile cloudFile);
	}
	
	/**
	 * Reloads the album's images at the new speed; outside album mode only the statistic event is
	 * sent.
	 */
	@Override
	public void onSpeedChangListener(int speedProgress) {
		getActivity();
		HikStat.onEvent(HikAction.ACTION_REAL_fast_play_speed);
		if(mTimeAlbumManager!=null){
			mTimeAlbumManager.loadImages(speedProgress);
		}
	}
	
	/**
	 * Opens the cloud purchase page for this device and channel, passing 3 as the extra argument.
	 */
	class OpenCloudClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			getActivity();
			HikStat.onEvent(HikAction.ACTION_REAL_cloud_open);
			CloudStateHelperUtls.openCloudPage(mDeviceInfoEx, mCameraInfoEx, getActivity(),3);
		}
		
	}
	
	/**
	 * Opens the cloud page for renewal without the extra argument.
	 */
	class OverDueClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			
			getActivity();
			HikStat.onEvent(HikAction.ACTION_REAL_cloud_continue);
			
			CloudStateHelperUtls.openCloudPage(mDeviceInfoEx, mCameraInfoEx, getActivity());
			
		}
		
	}
	
	
	/**
	 * Starts fisheye correction with the given mode on the given resource; without a fisheye
	 * player it does nothing.
	 */
	@Override
	public void startFecPlay(int resourceIndex,int mode){
		if(mRemotePlayBackMgr != null && mRemotePlayBackMgr.fecPlayer != null){
        	mRemotePlayBackMgr.fecPlayer.openFECPlay(mode, resourceIndex);
		}
	}
	
	@Override
	public RemotePlayBackManager getRemotePlayBackManager() {
		return mRemotePlayBackMgr;
	}
	
	public void setOnTimePhotoChangListener(OnTimePhotoChangListener onTimePhotoChangListener) {
		this.onTimePhotoChangListener = onTimePhotoChangListener;
	}
	
	/**
	 * After a 1000 ms delay, asks the adapter to move to the next page. On true the list is shown
	 * with the overdue header if needed and the footer enabled; on false the footer is disabled,
	 * since there are no more pages.
	 */
	public void onHistoryRefreshListener(){
		mHistoryList.postDelayed(new Runnable() {
			@Override
			public void run() {
				boolean hc = historyListAdapter.updateCurrentPage();
				if(hc){
					mHistoryList.onRefreshComplete();
					mHistoryList.setVisibility(View.VISIBLE);
					listContainerLayout.setVisibility(View.GONE);
					if(isOverDue){
						listContainerLayout.removeAllViews();
						if(headView==null){
							headView=getOverDueView();
							ListView listView=mHistoryList.refreshableView;
							listView.addHeaderView(headView);
						}
					}
					mHistoryList.setFooterRefreshEnabled(true);
				}else{
					mHistoryList.setVisibility(View.VISIBLE);
					mHistoryList.onRefreshComplete();
					mHistoryList.setFooterRefreshEnabled(false);
				}
			}
		}, 1000);		
	}

	private void showPlayInfo() {
	}
}
