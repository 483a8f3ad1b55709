package com.oblatix.playback.core.factory;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.playback.core.PlaybackView;

public class CloudShareInfoSource implements PlaybackSource {

    /**
     * In landscape, a proportion of at least 1.0 gives the inner views a fixed width. Otherwise
     * they fill their parent. Portrait uses the shared width-times-proportion height with a
     * windowDy cap. The result is 1.0, or the proportion when the portrait height was clipped.
     */
    @Override
    public float updateWindowSize(PlaybackView playbackView, float screenPlayProportion, int windowDy) {
        int screenWidth = 0, screenHeight = 0, playViewHeight = 0;
        float resultProportion = 1.0f;

        int orientation = playbackView.getContext().getResources().getConfiguration().orientation;
        if ( orientation == Configuration.ORIENTATION_LANDSCAPE )
        {
            // A proportion of 1.0 or more narrows the inner views instead of filling the screen.
            // Their heights still match the parent.
            if (screenPlayProportion >= 1.0f) {
                DisplayMetrics dm = playbackView.getContext().getResources().getDisplayMetrics();
                // The width is screen height divided by the proportion, truncated. On a landscape
                // 1920x1080 screen, 1.5 gives 720 and 1.0 gives 1080. The value is named
                // playHeight but is written only into widths.
                int playHeight = (int)( dm.heightPixels / screenPlayProportion );

                playbackView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;

                playbackView.mPlayView.getLayoutParams().width = playHeight;
                playbackView.mPlayView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;

                playbackView.mCoverImageView.getLayoutParams().width = playHeight;
                playbackView.mCoverImageView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            } else {
                playbackView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;

                playbackView.mPlayView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                playbackView.mPlayView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;

                playbackView.mCoverImageView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                playbackView.mCoverImageView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
        }
        else
        {
            DisplayMetrics dm = playbackView.getContext().getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;

            // For a portrait 1080x1920 screen, 0.5625 gives 607 and 1.8 gives 1944.
            playViewHeight = (int)( screenWidth * screenPlayProportion );

            // This restores full width after a landscape pass that set a fixed inner width, so
            // rotating back to portrait does not keep a 720-pixel-wide play area.
            playbackView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            playbackView.mPlayView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            playbackView.mCoverImageView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;

            // If the scaled height plus windowDy is too tall, only the outer view is resized, to
            // screen height minus windowDy (1944 with windowDy 100 gives 1820). The proportion is
            // then returned.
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

                // When the inner height is below the screen width, the outer view grows to
                // min(screenHeight - windowDy, screenWidth). With 607 and windowDy 200 that is
                // 1080.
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
        // The speed label is always hidden for this source.
        text.setVisibility(View.GONE);
    }
}
