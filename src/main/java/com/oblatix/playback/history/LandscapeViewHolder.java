/*
 * Builds the landscape playback controls. It inflates the landscape layout, binds its buttons and
 * text views by id, runs the shared CommonViewHolder setup with true, and passes clicks on to the
 * HistoryPlaybackPlugin. setSoundButton and setSpeedText update the sound icon and the speed
 * label.
 */
package com.oblatix.playback.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;

class LandscapeViewHolder extends CommonViewHolder implements View.OnClickListener{

    private HistoryPlaybackPlugin mHistoryPlaybackPlugin;

    ViewGroup mLayout;

    @BindView(R.id.play_button)
    ImageButton mPlayButton;
    @BindView(R.id.panorama_button)
    ImageButton mPanoramaButton;
    @BindView(R.id.sound_button)
    ImageButton mSoundButton;
    @BindView(R.id.speed_text)
    TextView mSpeedTextView;
    @BindView(R.id.time_text)
    TextView mTimeTextView;
    @BindView(R.id.download_button)
    ImageButton mDownloadButton;
    @BindView(R.id.back_button)
    ImageButton mBackButton;
    @BindView(R.id.playback_cloud_land_left_layout)
    ViewGroup mPlayBackCloudLandLeftLayout;
    @BindView(R.id.history_timebar_layout)
    ViewGroup mHistoryTimebarLayout;
    @BindView(R.id.playback_cloud_land_right_layout)
    ViewGroup mPlayBackCloudLandRightLayout;

    public LandscapeViewHolder(HistoryPlaybackPlugin historyPlaybackPlugin,
                               LayoutInflater inflater,
                               ViewGroup parent) {
        super(historyPlaybackPlugin, inflater, parent);
        mHistoryPlaybackPlugin = historyPlaybackPlugin;
        // The layout is inflated with attachToRoot set to false, so it is not added to parent
        // here.
        mLayout = (ViewGroup) inflater.inflate(R.layout.playback_history_landscape_layout, parent, false);
        // Binding must come after inflation because the ids are looked up inside mLayout.
        ButterKnife.bind(this, mLayout);
        initLandscapeView(mLayout);
    }

    private void initLandscapeView(View view) {
        initCommonView(mLayout,true);
    }

    public void setSoundButton(boolean isOpenSound) {
        mSoundButton.setImageResource(isOpenSound ? R.drawable.icn_sound_video_landscape_selector :
                R.drawable.icn_sound_off_video_landscape_selector);
    }

    public void setSpeedText(int speed) {
        // 0 and 1 both show normal speed. Negative values are shown as fractions, so -4 displays
        // "1/4X", and other positive values as multiples, so 2 displays "2X".
        if (speed == 0) {
            mSpeedTextView.setText("1X");
        } else if (speed == 1) {
            mSpeedTextView.setText("1X");
        } else if (speed < 0) {
            mSpeedTextView.setText("1/" + Math.abs(speed) + "X");
        } else {
            mSpeedTextView.setText("" + speed + "X");
        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // All handling is left to the plugin's onClick, which receives the clicked view.
        mHistoryPlaybackPlugin.onClick(v);
    }

}
