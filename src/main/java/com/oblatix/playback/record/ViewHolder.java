/*
 * Runs one recording overlay: a blinking elapsed-time label while recording and, afterwards, a
 * thumbnail with a watermark that hides itself after four seconds. RecordPlugin calls
 * displayStartRecord and displayStopRecord. The timer is a message loop on MyHandler that re-posts
 * itself every second until displayStopRecord removes it. The auto-hide is a Runnable on the same
 * handler, kept in mRunnable so it can be cancelled. The constructor and updateRecordTime place
 * the label according to isTimeCenter.
 */
package com.oblatix.playback.record;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.util.EZDateFormat;
import com.videogo.util.Utils;

import java.lang.ref.WeakReference;

class ViewHolder implements View.OnClickListener {
    private static final int MSG_UPDATE_RECORD_TIME = 1;

    private RecordPlugin mRecordPlugin;
    private MyHandler mMyHandler;
    @BindView(R.id.record_time)
    TextView mRecordTime;
    @BindView(R.id.picture)
    ImageView mPictureView;
    @BindView(R.id.watermark)
    ImageView mWatermarkView;
    /**
     * Pending auto-hide task, or null; kept so hideRecordImage and displayStopRecord can cancel it
     * before another is posted.
     */
    private Runnable mRunnable;
    private long mStartRecordTime;

    View mRootView;
    private boolean isTimeCenter;

    ViewHolder(RecordPlugin recordPlugin, LayoutInflater inflater, ViewGroup container) {
        this(recordPlugin,inflater,container,0,0,true);
    }

    ViewHolder(RecordPlugin recordPlugin, LayoutInflater inflater, ViewGroup container,int paddingBottom,int paddingLeft,boolean isTimeCenter) {
        mRecordPlugin = recordPlugin;
        this.isTimeCenter = isTimeCenter;
        mRootView = inflater.inflate(R.layout.playback_record_common_layout, container, false);
        // Only left and bottom padding are set; top and right are forced to zero.
        mRootView.setPadding(paddingLeft, 0, 0, paddingBottom);
        ButterKnife.bind(this, mRootView);
        FrameLayout.LayoutParams recordTimeLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                isTimeCenter?Gravity.CENTER_HORIZONTAL:Gravity.LEFT);
        // A left-aligned label gets a 56dp left margin and a centered one gets none, matching the
        // portrait branch of updateRecordTime.
        recordTimeLayoutParams.leftMargin = !isTimeCenter?Utils.dip2px(inflater.getContext(),56):0;
        recordTimeLayoutParams.topMargin = Utils.dip2px(inflater.getContext(), 30);
        mRecordTime.setLayoutParams(recordTimeLayoutParams);
        mMyHandler = new MyHandler(this);
    }

    public void updateRecordTime(int orientation){
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            FrameLayout.LayoutParams recordTimeLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    isTimeCenter?Gravity.CENTER_HORIZONTAL:Gravity.LEFT);
            recordTimeLayoutParams.leftMargin = isTimeCenter?0:Utils.dip2px(mRootView.getContext(),56);
            recordTimeLayoutParams.topMargin = Utils.dip2px(mRootView.getContext(), 30);
            mRecordTime.setLayoutParams(recordTimeLayoutParams);
        } else {
            // Outside portrait the label is always centered with no left margin, whatever
            // isTimeCenter says.
            FrameLayout.LayoutParams recordTimeLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL);
            recordTimeLayoutParams.topMargin = Utils.dip2px(mRootView.getContext(), 30);
            mRecordTime.setLayoutParams(recordTimeLayoutParams);
        }

    }

    @OnClick
    @Override
    public void onClick(View v) {
        mRecordPlugin.onClick(v);
    }

    public void hideRecordImage() {
        if (mRunnable != null) {
            mMyHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        mPictureView.setVisibility(View.GONE);
        mWatermarkView.setVisibility(View.GONE);
    }

    public void displayStartRecord() {
        // Removing any queued tick first keeps a restart from running two loops that would each
        // re-post themselves.
        mMyHandler.removeMessages(MSG_UPDATE_RECORD_TIME);
        hideRecordImage();
        mRecordTime.setVisibility(View.VISIBLE);
        mStartRecordTime = System.currentTimeMillis();
        // Tag 0 makes the first tick show the indicator at full alpha.
        mRecordTime.setTag(0);
        mMyHandler.sendEmptyMessage(MSG_UPDATE_RECORD_TIME);
    }

    private void displayRecordTime() {
        // Relies on the record_time label having a left compound drawable, which is the indicator
        // that blinks.
        Drawable drawable = mRecordTime.getCompoundDrawables()[0];
        // blink the record indicator: the tag holds the last alpha that was set
        int alpha = ((Integer) mRecordTime.getTag() == 0) ? 255 : 0;
        drawable.setAlpha(alpha);
        mRecordTime.setTag(alpha);
        // Elapsed time is whole seconds since displayStartRecord, truncated; for example 65999 ms
        // gives 65.
        int recordTimeInSec = (int) ((System.currentTimeMillis() - mStartRecordTime) / 1000);
        mRecordTime.setText(EZDateFormat.formatDuration(EZDateFormat.DurationFormat.FULL_COLON, recordTimeInSec));
    }

    public void displayStopRecord(Bitmap bitmap) {
        // Removing the queued tick ends the one-second loop, since each tick otherwise re-posts
        // itself.
        mMyHandler.removeMessages(MSG_UPDATE_RECORD_TIME);
        if (mRunnable != null) {
            mMyHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        mRecordTime.setVisibility(View.GONE);
        // With a null bitmap the label is hidden and no thumbnail is shown.
        if (bitmap != null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    hideRecordImage();
                }
            };

            // Hides the thumbnail and watermark after 4000 ms unless a tap or a new recording
            // cancels the task first.
            mMyHandler.postDelayed(mRunnable, 4000);
            mPictureView.setImageBitmap(bitmap);
            mPictureView.setVisibility(View.VISIBLE);
            mWatermarkView.setVisibility(View.VISIBLE);
        }
    }

    static class MyHandler extends Handler {
        /**
         * The weak reference lets the holder be collected while messages are still queued; ticks
         * that arrive after that are dropped.
         */
        private WeakReference<ViewHolder> mViewHolder;

        private MyHandler(ViewHolder viewHolder) {
            mViewHolder = new WeakReference<>(viewHolder);
        }

        @Override
        public void handleMessage(Message msg) {
            ViewHolder viewHolder = mViewHolder.get();
            if (viewHolder == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_RECORD_TIME:
                    viewHolder.displayRecordTime();
                    // Each tick schedules the next one 1000 ms later, so the label updates and the
                    // indicator toggles once a second.
                    sendEmptyMessageDelayed(MSG_UPDATE_RECORD_TIME, 1000);
                    break;
                default:
                    break;
            }
        }
    }
}
