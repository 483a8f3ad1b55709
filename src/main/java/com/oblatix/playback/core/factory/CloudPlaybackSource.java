/*
 * Sizes a PlaybackView and its inner play and cover views for the current orientation, and shows a
 * speed label only above normal speed. Landscape makes all three fill their parent. Portrait
 * forces full width, then derives the height from screen width times the proportion. If that
 * height plus windowDy overflows the screen, only the outer view is clipped and the proportion is
 * returned. Otherwise 1.0 is returned.
 */
package com.oblatix.playback.core.factory;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.playback.core.PlaybackView;

import java.text.DecimalFormat;

public class CloudPlaybackSource implements PlaybackSource
{
    /**
     * Resizes the play area for the current orientation.
     * Returns the requested proportion when the play area had to be clipped to the screen, otherwise 1.0.
     */
    @Override
    public float updateWindowSize( PlaybackView playbackView, float screenPlayProportion, int windowDy )
    {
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

            // For a 1080x1920 screen, 0.5625 gives (int)607.5 = 607 and 1.8 gives 1944.
            playViewHeight = (int)( screenWidth * screenPlayProportion );

            // Widths are set before the height branch, so both portrait outcomes leave all three
            // views full-width.
            playbackView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            playbackView.mPlayView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            playbackView.mCoverImageView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;

            // With 1944 and windowDy 100 the sum 2044 exceeds 1920, so the outer height becomes
            // 1820 and 1.8 is returned. The inner heights are left as they were.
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

                // With 607 and windowDy 200 the outer height is min(1720, 1080) = 1080. A height
                // of 1296 or more skips this step and is used as is.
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
    public void updatePlayRegion( TextView text, float speed )
    {
        // Speeds of 1.0 and below hide the label. The text is still set below, so it is current
        // when a later call shows it again.
        if (speed <= 1.0f) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
        }

        // The pattern gives one decimal with at least one integer digit, so 2 becomes "2.0" and
        // 12.5 stays "12.5".
        DecimalFormat fnum = new DecimalFormat("##0.0");

        text.setText(fnum.format(speed) + "X");
    }

}
