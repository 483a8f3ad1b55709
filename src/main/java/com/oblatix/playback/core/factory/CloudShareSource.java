/*
 * Lays out a PlaybackView for the current orientation and keeps its speed label hidden. Landscape
 * makes the outer, play and cover views fill their parent. Portrait scales height from screen
 * width and caps it against screen height minus windowDy. Portrait changes only heights, so widths
 * stay as previously set.
 */
package com.oblatix.playback.core.factory;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.playback.core.PlaybackView;

public class CloudShareSource implements PlaybackSource {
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

            // On a 1080x1920 portrait screen, 0.5625 gives 607.
            playViewHeight = (int)( screenWidth * screenPlayProportion );

            // When the cap is hit, the outer view alone takes screenHeight - windowDy and the
            // caller gets the proportion back instead of 1.0.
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

                // With 607 and windowDy 200 the outer height becomes min(1720, 1080) = 1080,
                // taller than the 607-pixel inner views.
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
        // The label is hidden regardless of speed.
        text.setVisibility(View.GONE);
    }
}
