/*
 * Inflates the play-controls layout into mLayout and has ButterKnife fill the three button fields
 * and set up their click routing. It then moves the panorama button down below the status bar.
 * Each click routed to it goes on to the playback plugin, and setSoundButton only swaps the sound
 * icon.
 */
package com.oblatix.playback.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;

public class PlayViewHolder implements View.OnClickListener {

    @BindView(R.id.panorama_button)
    ImageButton mPanoramaButton;

    @BindView(R.id.sound_button)
    ImageButton mSoundButton;

    @BindView(R.id.fullscreen_button)
    ImageButton mFullscreenButton;

    ViewGroup mLayout;

    private HistoryPlaybackPlugin mHistoryPlaybackPlugin;

    PlayViewHolder(HistoryPlaybackPlugin plugin, LayoutInflater inflater, ViewGroup root) {
        mHistoryPlaybackPlugin = plugin;
        // attachToRoot is false, so the caller must add mLayout to a parent itself.
        mLayout = (ViewGroup) inflater.inflate(R.layout.playback_history_play_layout, root, false);
        // This must run before the margin code below, which reads mPanoramaButton.
        ButterKnife.bind(this, mLayout);

        int statusBarHeight = LocalInfo.getInstance().statusBarHeight;
        // A stored height of zero or less is replaced by a fixed 30 dp top margin. Otherwise 5 dp
        // of gap is added under the real status bar height.
        if (statusBarHeight <= 0) {
            statusBarHeight = Utils.dip2px(inflater.getContext(), 30);
        } else {
            statusBarHeight += Utils.dip2px(inflater.getContext(), 5);
        }
        int rightPadding = Utils.dip2px(inflater.getContext(), 15);
        RelativeLayout.LayoutParams paramsTemp = (RelativeLayout.LayoutParams) mPanoramaButton
                .getLayoutParams();
        paramsTemp.setMargins(0, statusBarHeight, rightPadding, 0);
        mPanoramaButton.setLayoutParams(paramsTemp);
    }

    public void setSoundButton(boolean soundOn) {
        mSoundButton.setImageResource(
                soundOn ? R.drawable.icn_sound_video_portrait_selector : R.drawable.icn_sound_off_video_portrait_selector);
    }

    @OnClick
    @Override
    public void onClick(View v) {
        mHistoryPlaybackPlugin.onClick(v);
    }
}
