/*
 * Holds the portrait cloud playback controls and a dismissable banner warning that cloud storage
 * has expired or soon will. displayCloudStatus uses the device's remaining valid days and a
 * per-camera dismissal record in GlobalVariable.CLOUD_EXPIRE_DATA to decide whether to show the
 * banner. When it does, PlayHandler messages drive a once-a-second countdown that appends the
 * remaining seconds to the prompt and hides the banner when it runs out. Clicking the banner or
 * its close button records the dismissal and stops the countdown, and every other click goes on to
 * CloudPlaybackPlugin.
 */
package com.oblatix.playback.cloud;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.stat.HikStat;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;
import com.videogo.util.bean.CloudExpireProInfo;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 云视频：ViewHolder类
 *
 */
class PlayViewHolder implements View.OnClickListener {

    /**
     * Message code for one countdown tick. The value is only an id, not a duration.
     */
    private static final int UPDATE_COUNT_DOWN = 35;
    /**
     * Seconds appended to the prompt. updateCountDown decrements it once per tick.
     */
    private int mCountDown = 30;

    private CameraInfoEx mCameraInfo;
    @BindView(R.id.close_button)
    ImageButton mCloseButton;
    @BindView(R.id.cloud_expire_layout)
    ViewGroup mCloudExpireLayout;
    @BindView(R.id.cloud_expire_prompt)
    TextView mCloudExpirePrompt;
    @BindView(R.id.collect_button)
    TextView mCollectButton;
    @BindView(R.id.delete_button)
    TextView mDeleteButton;
    @BindView(R.id.download_button)
    TextView mDownloadButton;
    @BindView(R.id.faction_layout)
    ViewGroup mFactionLayout;
    @BindView(R.id.fullscreen_button)
    ImageButton mFullscreenButton;
    @BindView(R.id.panorama_button)
    ImageButton mPanoramaButton;
    @BindView(R.id.portrait_more_button)
    ImageButton mPortaitMoreButton;
    @BindView(R.id.portrait_more_layout)
    ViewGroup mPortraitMoreLayout;
    /**
     * Root of the inflated layout. It is assigned in the constructor rather than bound, and it is
     * the view the binding searches.
     */
    ViewGroup mLayout;
    @BindView(R.id.share_button)
    ImageButton mShareButton;
    @BindView(R.id.sound_button)
    ImageButton mSoundButton;

    private PlayHandler mHandler;
    private CloudPlaybackPlugin mCloudPlaybackPlugin;

    PlayViewHolder(CloudPlaybackPlugin cloudPlaybackPlugin, LayoutInflater layoutInflater,
            ViewGroup container, CameraInfoEx cameraInfoEx) {
        mCloudPlaybackPlugin = cloudPlaybackPlugin;
        mCameraInfo = cameraInfoEx;
        // Inflated with attachToRoot false, so the caller must add mLayout to a parent.
        mLayout = (ViewGroup) layoutInflater.inflate(R.layout.playback_cloud_play_layout, container, false);
        ButterKnife.bind(this, mLayout);
        // A Handler built with no Looper argument uses the constructing thread's Looper. The
        // holder must therefore be built on the UI thread, because the ticks touch views.
        mHandler = new PlayHandler(this);

        int statusBarHeight = LocalInfo.getInstance().statusBarHeight;
        int topMargin;
        // When the status bar height is unknown (zero or below), the bar gets a fixed 30 dp top
        // margin; otherwise it sits 5 dp below the status bar.
        topMargin = statusBarHeight
                <= 0 ? Utils.dp2px(layoutInflater.getContext(), 30) : statusBarHeight + Utils.dp2px(
                layoutInflater.getContext(), 5);
        // This cast requires the parent of faction_layout in the layout to be a RelativeLayout, or
        // it throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFactionLayout.getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, 0);
        mFactionLayout.setLayoutParams(layoutParams);
    }

    public void setSoundButton(boolean on) {
      if(on) {
        mSoundButton.setImageResource(R.drawable.icn_sound_video_portrait_selector);
      } else {
        mSoundButton.setImageResource(R.drawable.icn_sound_off_video_portrait_selector);
      }
    }

    public void displayCloudStatus(CloudDeviceInfo cloudInfo) {
        if (cloudInfo != null) {
            // The key has the form serial-channel. saveCloudExpireTime builds the same form from
            // CameraInfoEx, and the two must agree for a dismissal to suppress the prompt.
            String cameraKey = cloudInfo.getSerial() + "-" + cloudInfo.getChannelNo();
            HashMap<String, CloudExpireProInfo> cloudExpirePromp =
                    GlobalVariable.CLOUD_EXPIRE_DATA.get();
            CloudExpireProInfo past = cloudExpirePromp.get(cameraKey);
            // No record, or a record whose time is 0, counts as never dismissed, so the banner is
            // due.
            long pastTime = (past == null ? 0 : past.time);
            boolean showPrompt = false;
            if(pastTime == 0) {
                showPrompt = true;
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(pastTime);
                // A dismissal silences the banner only while DateTimeUtil.isSameDay says the saved
                // time and now fall on the same day. For example, a banner dismissed yesterday
                // evening shows again today.
                if (!DateTimeUtil.isSameDay(calendar, Calendar.getInstance())) {
                    showPrompt = true;
                }
            }
            if (showPrompt) {
                // A getValidDate of 0 or less shows the expired text, and 1 to 7 shows the text
                // with the day count filled in (for example 3). A value of 8 or more hides the
                // banner even when it is due.
                if (cloudInfo.getValidDate() <= 0){
                    Resources resources = mCloudPlaybackPlugin.getResources();
                    SpannableString value = new SpannableString(resources.getText(R.string.cloud_expired_prompt));
                    mCloudExpirePrompt.setText(value);
                    mCloudExpireLayout.setVisibility(View.VISIBLE);
                    // The first tick is sent without delay so the countdown suffix appears at
                    // once; updateCountDown then reschedules itself.
                    mHandler.sendEmptyMessage(UPDATE_COUNT_DOWN);
                    HikStat.reportEvent(13086);
                } else if (cloudInfo.getValidDate() <= 7){
                    Resources resources = mCloudPlaybackPlugin.getResources();
                    SpannableString value = new SpannableString(resources.getString(R.string.cloud_expire_prompt, cloudInfo.getValidDate()));
                    mCloudExpirePrompt.setText(value);
                    mCloudExpireLayout.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessage(UPDATE_COUNT_DOWN);
                    HikStat.reportEvent(13086);
                } else {
                    mCloudExpireLayout.setVisibility(View.GONE);
                }
            } else {
              mCloudExpireLayout.setVisibility(View.GONE);
            }
        } else {
          mCloudExpireLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Both banner and close clicks record the dismissal, hide the banner and cancel any
        // pending tick so the countdown stops; only a banner click also opens the cloud page.
        if (v.getId() == R.id.cloud_expire_layout) {
            mCloudPlaybackPlugin.showCloudPage();
            saveCloudExpireTime();
            mCloudExpireLayout.setVisibility(View.GONE);
            mHandler.removeMessages(UPDATE_COUNT_DOWN);
        } else if (v.getId() == R.id.close_button) {
            saveCloudExpireTime();
            mCloudExpireLayout.setVisibility(View.GONE);
            mHandler.removeMessages(UPDATE_COUNT_DOWN);
        } else {
            mCloudPlaybackPlugin.onClick(v);
        }
    }

    /**
     * Creates a map when the shared one is null, and a record stamped with the current time when
     * the camera has none. An existing record is put back with its time unchanged, and set stores
     * the map back into CLOUD_EXPIRE_DATA.
     */
    private void saveCloudExpireTime() {
        String cameraKey = mCameraInfo.getDeviceSerial() + "-" + mCameraInfo.getChannelNo();
        HashMap<String, CloudExpireProInfo> cloudExpirePromp = GlobalVariable.CLOUD_EXPIRE_DATA.get();
        CloudExpireProInfo cloudExpireProInfo = null;
        if(cloudExpirePromp != null) {
            cloudExpireProInfo = cloudExpirePromp.get(cameraKey);
        } else {
            cloudExpirePromp = new HashMap<>();
        }
        if(cloudExpireProInfo == null) {
            cloudExpireProInfo = new CloudExpireProInfo();
            cloudExpireProInfo.channelNo = mCameraInfo.getChannelNo();
            cloudExpireProInfo.deviceSerial = mCameraInfo.getDeviceSerial();
            cloudExpireProInfo.time = System.currentTimeMillis();
        }
        cloudExpirePromp.put(cameraKey, cloudExpireProInfo);
        GlobalVariable.CLOUD_EXPIRE_DATA.set(cloudExpirePromp);
    }

    private void updateCountDown() {
        // Everything from the first '(' onward is cut away, so each tick replaces the previous
        // suffix instead of appending to it.
        String text = mCloudExpirePrompt.getText().toString().toString().trim();
        if(text.contains("(")) {
            text = text.substring(0, text.indexOf("("));
        }
        final String prompt = new StringBuffer().append(text).append("(").append(mCountDown).append("S)").toString();
        mCloudExpirePrompt.setText(prompt);
        // Ticks show 30 down to 0, 31 in all, one second apart. After the '(0S)' tick the counter
        // is -1, so the banner is hidden and no further tick is scheduled.
        mCountDown--;
        if(mCountDown >=0) {
            mHandler.sendEmptyMessageDelayed(UPDATE_COUNT_DOWN, 1000);
        } else {
            mCloudExpireLayout.setVisibility(View.GONE);
        }
    }

    // 静态Handler 内部类
    static class PlayHandler extends Handler {
        // 弱引用
        private WeakReference<PlayViewHolder> mWeakReference;

        /**
         * The handler keeps only a weak reference, so delayed ticks left in the queue do not keep
         * the holder and its views alive.
         */
        public PlayHandler(PlayViewHolder holder) {
            mWeakReference = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayViewHolder playViewHolder = mWeakReference.get();
            // If the holder has already been collected, the tick is dropped and the countdown ends
            // because nothing reschedules it.
            if (playViewHolder == null) {
                return;
            }
            switch (msg.what) {
                case UPDATE_COUNT_DOWN:
                    playViewHolder.updateCountDown();
                    break;
            }
        }
    }
}
