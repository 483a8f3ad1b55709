/*
 * Records the playback stream and shows the result on two overlays, one for the normal view and
 * one for landscape. startRecord either stops a running recording or checks storage and asks the
 * playback relay to start. The relay answers through the callback set in onCreate; on success it
 * sets mRecordFilePath and starts both overlays' timers. Every stop, pause, failure or finish of
 * playback goes to stopRecord, which hands the finished path to the presenter, and the presenter
 * answers through showRecordBitmap or showRecordBitmapFail.
 */
package com.oblatix.playback.record;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatix.R;
import com.oblatix.filesmgt.ImagesManagerActivity;
import com.oblatix.playback.ComPlaybackActivity;
import com.oblatix.playback.PlaybackPlugin;
import com.oblatix.playback.core.PlaybackCallback;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.SDCardUtil;

public class RecordPlugin extends PlaybackPlugin<RecordContract.Presenter> implements View.OnClickListener, RecordContract.View {
    private ViewHolder mPlayViewHolder;
    private ViewHolder mLandscapeViewHolder;
    /**
     * Path of the recording in progress, set only by displayStartRecordSuccess and cleared by
     * stopRecord; non-null means a recording is active and drives the toggle in startRecord.
     */
    private String mRecordFilePath;
    private boolean isTimeCenter = true;
    private int mPaddingBottom;
    private int mPaddingLeft;
    private int mPaddingVerticalBottom;

    public RecordPlugin(@NonNull ComPlaybackActivity activity) {
        super(activity);
    }

    /**
     * The normal view gets paddingVerticalBottom with no left padding, while the landscape view
     * gets paddingBottom and paddingLeft; isTimeCenter applies to both.
     */
    public RecordPlugin(@NonNull ComPlaybackActivity activity,int paddingBottom,int paddingLeft,int paddingVerticalBottom,boolean isTimeCenter) {
        super(activity);
        this.mPaddingBottom = paddingBottom;
        this.mPaddingLeft = paddingLeft;
        this.mPaddingVerticalBottom = paddingVerticalBottom;
        this.isTimeCenter = isTimeCenter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setPresenter(new RecordPresenter(this));
        // Each playback-ending event calls stopRecord, which returns at once when nothing is
        // recording, so these events can arrive in any order or more than once.
        setPlaybackCallback(new PlaybackCallback() {

            @Override
            public void onPlayFinish() {
                stopRecord();
            }

            @Override
            public void onPauseSuccess() {
                stopRecord();
            }

            @Override
            public void onPasswordError() {
                stopRecord();
            }

            @Override
            public void onPlayStop() {
                stopRecord();
            }

            @Override
            public void onPlayFailed(int errorCode) {
                stopRecord();
            }

            @Override
            public void onStartRecordSuccess(String filePath) {
                displayStartRecordSuccess(filePath);
            }

            @Override
            public void onStartRecordFailed(int errorCode) {
                displayStartRecordFailed(errorCode);
            }
        });
    }

    @Override
    public void updateWindowSize() {

    }

    @Override
    public View createPlayView(LayoutInflater inflater, ViewGroup container) {
        mPlayViewHolder = new ViewHolder(this, inflater, container,mPaddingVerticalBottom,0,isTimeCenter);
        return mPlayViewHolder.mRootView;
    }

    @Override
    public View createLandscapeView(LayoutInflater inflater, ViewGroup container) {
        mLandscapeViewHolder = new ViewHolder(this, inflater, container,mPaddingBottom,mPaddingLeft,isTimeCenter);
        return mLandscapeViewHolder.mRootView;
    }

    @Override
    public void startRecord() {
        // A non-null path means a recording is running, so this call acts as the stop half of a
        // toggle.
        if (mRecordFilePath != null) {
            getContext();
            HikStat.onEvent(HikAction.RRP_stopRec);
            stopRecord();
            return;
        }

        //判断sdcard不可用的情况
        if (!SDCardUtil.isSDCardAvailable()) {
            showToast(R.string.remoteplayback_SDCard_disable_use);
            return;
        }
        // Refuses to start when getAvailableSize reports less than 10 * 1024 * 1024, that is
        // 10485760.
        if (SDCardUtil.getAvailableSize() < 10 * 1024 * 1024) {
            showToast(R.string.remoteplayback_record_fail_for_memory);
            return;
        }

        // This only requests the start; mRecordFilePath stays null until the relay calls
        // onStartRecordSuccess.
        getPlaybackRelay().startRecordPlayback();
    }

    @Override
    public void showRecordBitmap(Bitmap bitmap) {
        // Needs both createPlayView and createLandscapeView to have run, since both holders are
        // used.
        mPlayViewHolder.displayStopRecord(bitmap);
        mLandscapeViewHolder.displayStopRecord(bitmap);
    }

    @Override
    public void showRecordBitmapFail(String msg) {
        showToast(msg);
    }

    @Override
    public void stopRecord() {
        if (mRecordFilePath == null) {
            return;
        }
        getPlaybackRelay().stopRecordPlayback();
        // The field is cleared before the presenter is called, so a second stopRecord, such as
        // onPlayStop after onPauseSuccess, returns early instead of stopping twice.
        String recordFilePath = mRecordFilePath;
        mRecordFilePath = null;
        getPresenter().showRecordBitmap(getContext(), recordFilePath);
    }

    @Override
    public void displayStartRecordSuccess(String filePath) {
        mRecordFilePath = filePath;
        mPlayViewHolder.displayStartRecord();
        mLandscapeViewHolder.displayStartRecord();
    }

    @Override
    public void displayStartRecordFailed(int errorCode) {
        showToast(R.string.remoteplayback_record_fail);
        // stopRecord acts only if a path was set, so after a failed start it does nothing unless a
        // recording is already marked active.
        stopRecord();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both holders move their timer label for the new orientation, not only the visible one.
        mPlayViewHolder.updateRecordTime(newConfig.orientation);
        mLandscapeViewHolder.updateRecordTime(newConfig.orientation);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the watermark or capture view dismisses the thumbnail on both overlays before
        // the image manager opens.
        if (id == R.id.watermark || id == R.id.capture) {
            mPlayViewHolder.hideRecordImage();
            mLandscapeViewHolder.hideRecordImage();
            getActivity().startActivity(new Intent(getActivity(), ImagesManagerActivity.class));
        }
    }
}
