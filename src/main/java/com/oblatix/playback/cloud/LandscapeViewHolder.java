/*
 * Builds the landscape version of the playback controls on top of the shared holder. It inflates
 * its own layout, binds the views and then runs the shared setup with landscape set. Its clicks go
 * straight to the plugin. A "more" panel slides along X: hiding moves it 150 px right and then
 * removes it from layout, while showing cancels any running hide, makes it visible and slides it
 * back to 0. Touching the panel's outer layout hides it, and the constructor starts it hidden.
 */
package com.oblatix.playback.cloud;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;

/**
 * Keeps its own plugin reference because the parent's field is private.
 */
class LandscapeViewHolder extends CommonViewHolder implements View.OnClickListener {
    /**
     * Root of this holder's views, inflated but not attached, so the caller decides where to add
     * it.
     */
    ViewGroup mLayout;
    @BindView(R.id.back_button)
    ImageButton mBackButton;
    @BindView(R.id.time_text)
    TextView mTimeTextView;
    @BindView(R.id.speed_text)
    TextView mSpeedTextView;
    @BindView(R.id.sound_button)
    ImageButton mSoundButton;
    @BindView(R.id.download_button)
    ImageButton mDownloadButton;
    @BindView(R.id.collect_button)
    ImageButton mCollectButton;
    @BindView(R.id.share_button)
    ImageButton mShareButtom;
    @BindView(R.id.delete_button)
    ImageButton mDeleteButton;
    @BindView(R.id.landscape_more_button)
    ImageButton mLandScapeMoreBtn;
    @BindView(R.id.landscape_more_layout)
    ViewGroup mLandScapeMoreLayout;
    @BindView(R.id.landscape_more_animator_layout)
    ViewGroup mLandScapeMoreAnimatorLayout;
    @BindView(R.id.play_button)
    ImageButton mPlayButton;
    @BindView(R.id.playback_cloud_land_left_layout)
    ViewGroup mPlayBackCloudLandLeftLayout;
    @BindView(R.id.playback_cloud_land_right_layout)
    ViewGroup mPlayBackCloudLandRightLayout;
    @BindView(R.id.panorama_button)
    ImageButton mPanoramaButton;

    private CloudPlaybackPlugin mCloudPlaybackPlugin;

    /**
     * The most recent hide animation, kept so that showing can cancel it midway.
     */
    private AnimatorSet mHideAnimatorSet;

    public LandscapeViewHolder(CloudPlaybackPlugin cloudPlaybackPlugin, LayoutInflater inflater,
            ViewGroup root) {
        super(cloudPlaybackPlugin, inflater, root);
        mCloudPlaybackPlugin = cloudPlaybackPlugin;

        // root supplies only layout parameters, because attachToRoot is false.
        mLayout = (ViewGroup) inflater.inflate(R.layout.playback_cloud_landscape_layout, root,
                false);
        // Binding must come before initLandscapeView, because the shared setup reads the bound
        // time bar, list and buttons.
        ButterKnife.bind(this, mLayout);
        initLandscapeView(mLayout);
        mLandScapeMoreLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideLandScapeMoreLayout();
                // Returning true consumes every touch on the panel's container, so touches do not
                // reach views beneath it.
                return true;
            }
        });
        // Starts the hide animation at once, so the panel slides off and ends up GONE after 500
        // ms.
        hideLandScapeMoreLayout();
    }

    private void initLandscapeView(View mVideoLayout) {
        // Passing true selects the height metric for the center padding and the black list
        // background.
        initCommonView(mLayout, true);

    }

    public void setSoundButton(boolean open) {
        mSoundButton.setImageResource(
                open ? R.drawable.icn_sound_video_landscape_selector : R.drawable.icn_sound_off_video_landscape_selector);
    }

    @Override
    @OnClick
    public void onClick(View view) {
        mCloudPlaybackPlugin.onClick(view);
    }

    public void hideLandScapeMoreLayout() {
        ObjectAnimator shrinkAnimator = ObjectAnimator.ofFloat(mLandScapeMoreAnimatorLayout,
                "translationX", new float[]{150f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(shrinkAnimator);
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            // Each hide uses a fresh listener, so a cancelled earlier animation cannot affect a
            // later one.
            private boolean mCanceled;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator.cancel also calls onAnimationEnd, so without this check a show that
                // cancels the hide would leave the panel GONE.
                if (!mCanceled) {
                    mLandScapeMoreLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mHideAnimatorSet = animatorSet;
        animatorSet.start();
    }

    public void showLandScapeMoreLayout() {
        if (mHideAnimatorSet != null) {
            // Cancelling first stops the hide from sliding the panel back out while it comes in.
            mHideAnimatorSet.cancel();
        }
        // Slides back to 0 from wherever the hide stopped.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLandScapeMoreAnimatorLayout,
                "translationX", new float[]{0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Made visible at the start, so the slide-in can be seen.
                mLandScapeMoreLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }
}
