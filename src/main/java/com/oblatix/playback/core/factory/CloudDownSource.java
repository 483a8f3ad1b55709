/*
 * Sizes a PlaybackView and its inner mPlayView and mCoverImageView by writing their layout params,
 * and hides the speed label. In landscape all three views fill their parent. In portrait the
 * height is the screen width times the requested proportion, capped by the screen height minus
 * windowDy. The code only edits the existing params objects and never calls setLayoutParams or
 * requestLayout.
 */
package com.oblatix.playback.core.factory;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.playback.core.PlaybackView;

public class CloudDownSource implements PlaybackSource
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

            // The portrait height scales with the width. For a 1080x1920 screen and a proportion
            // of 0.5625 this is (int)607.5 = 607.
            playViewHeight = (int)( screenWidth * screenPlayProportion );

            // windowDy is taken out of the screen height. If the scaled height plus windowDy
            // overflows, only the outer view is clipped and the proportion is returned. For
            // example, 1.8 gives 1944, and with windowDy 100 the outer height becomes 1920 - 100 =
            // 1820.
            if ( playViewHeight + windowDy > screenHeight )
            {
                playViewHeight = screenHeight - windowDy;
                resultProportion = screenPlayProportion;

                playbackView.getLayoutParams().height = playViewHeight;
            }
            else
            {
                // The inner views keep the scaled height, while the outer view may be given a
                // larger height below.
                playbackView.mPlayView.getLayoutParams().height = playViewHeight;

                playbackView.mCoverImageView.getLayoutParams().height = playViewHeight;

                // Continuing the example with windowDy 200, the outer height becomes min(1920 -
                // 200, 1080) = 1080 and the inner views stay at 607. At a proportion of 1.2 (1296)
                // this step is skipped and the outer height is 1296.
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
        // The label is hidden whatever speed is passed.
        text.setVisibility(View.GONE);
    }


}
