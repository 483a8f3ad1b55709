/*
 * Sizes a PlaybackView and its inner play and cover views by orientation, and shows a formatted
 * speed label above 1.0x. Landscape fills the parent everywhere. Portrait forces full width, then
 * scales height from screen width. That height is capped by screen height minus windowDy, and the
 * proportion is returned when the cap applies. Otherwise 1.0 is returned.
 */
package com.oblatix.playback.core.factory;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.playback.core.PlaybackView;

import java.text.DecimalFormat;

public class HistoryPlaybackSource implements PlaybackSource {
    @Override
    public float updateWindowSize(PlaybackView playbackView, float screenPlayProportion, int windowDy) {

        int screenWidth = 0, screenHeight = 0, playViewHeight = 0;
        float resultProportion = 1.0f;
        int orientation = playbackView.getContext().getResources().getConfiguration().orientation;
        if ( orientation == Configuration.ORIENTATION_LANDSCAPE )
        {
            playbackView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;

            playbackView.mPlayView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            playbackView.mPlayView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;

            playbackView.mCoverImageView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            playbackView.mCoverImageView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        else
        {
            DisplayMetrics dm = playbackView.getContext().getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;

            // On a 1080x1920 screen, 0.5625 gives 607 and 1.8 gives 1944.
            playViewHeight = (int)( screenWidth * screenPlayProportion );

            // Full width is set for all three views before either height branch runs.
            playbackView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            playbackView.mPlayView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            playbackView.mCoverImageView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;

            // A 1944-pixel height with windowDy 100 overflows 1920, so the outer view becomes 1820
            // and 1.8 is returned. The inner heights are not written on this path.
            if ( playViewHeight + windowDy > screenHeight )
            {
                playViewHeight = screenHeight - windowDy;
                resultProportion = screenPlayProportion;

                playbackView.getLayoutParams().height = playViewHeight;
            }
            else
            {
                playbackView.mPlayView.getLayoutParams().height = playViewHeight;

                playbackView.mCoverImageView.getLayoutParams().height = playViewHeight;

                // The outer height is raised to min(screenHeight - windowDy, screenWidth) when the
                // inner height is smaller than the width. For 607 with windowDy 200 that is 1080.
                if ( playViewHeight < screenWidth )
                {
                    playViewHeight = screenHeight - windowDy;
                    if ( screenWidth <= playViewHeight )
                    {
                        playViewHeight = screenWidth;
                    }
                }
                playbackView.getLayoutParams().height = playViewHeight;
            }
        }

        return resultProportion;
    }

    @Override
    public void updatePlayRegion(TextView text, float speed) {
        // At 1.0 or below the label is hidden, but its text is still refreshed.
        if (speed <= 1.0f) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
        }

        // "##0.0" always prints one decimal, so a speed of 2 shows as "2.0X".
        DecimalFormat fnum = new DecimalFormat("##0.0");

        text.setText(fnum.format(speed) + "X");
    }
}
