/*
 * Connects a LandscapeViewHolder to the views of its landscape layout for ButterKnife. The
 * constructor first lets the parent binding attach the shared views, then looks up each landscape
 * view by id and stores it in the holder's field. It also hooks ten of those views to the holder's
 * single onClick through debouncing listeners. unbind undoes this in reverse: it clears the
 * holder's fields, detaches each listener and ends with the parent binding's unbind. The
 * constructor must run on the UI thread, and unbind may run only once per binding.
 */
package com.oblatix.playback.cloud;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class LandscapeViewHolder_ViewBinding extends CommonViewHolder_ViewBinding {
  /**
   * Holder being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private LandscapeViewHolder target;

  /**
   * Each clickable view is kept here as well as in the holder, so unbind can still remove its
   * listener after the holder's field has been cleared.
   */
  private View playButtonView;
  private View soundButtonView;
  private View deleteButtonView;
  private View panoramaButtonView;
  private View downloadButtonView;
  private View collectButtonView;
  private View speedTextView;
  private View shareButtonView;
  private View landscapeMoreButtonView;
  private View backButtonView;

  @UiThread
  public LandscapeViewHolder_ViewBinding(final LandscapeViewHolder target, View source) {
    // The parent binding attaches the views shared with the portrait holder before the landscape
    // ones are looked up, so a missing shared view fails first.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view has another type. The exception quotes the description string, so a layout without
    // time_text cannot be bound at all.
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeTextView'", TextView.class);
    // This variable is reused for every clickable view. findRequiredView fetches the view,
    // castView checks its type, and the same View is kept in the matching field for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.play_button, "field 'mPlayButton' and method 'onClick'");
    target.mPlayButton = Utils.castView(view, R.id.play_button, "field 'mPlayButton'", ImageButton.class);
    playButtonView = view;
    // DebouncingOnClickListener swallows a click that arrives while an earlier one is still
    // pending, so a rapid double tap reaches onClick once. Every listener below forwards to the
    // same onClick, which must tell the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_button, "field 'mSoundButton' and method 'onClick'");
    target.mSoundButton = Utils.castView(view, R.id.sound_button, "field 'mSoundButton'", ImageButton.class);
    soundButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'onClick'");
    target.mDeleteButton = Utils.castView(view, R.id.delete_button, "field 'mDeleteButton'", ImageButton.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.panorama_button, "field 'mPanoramaButton' and method 'onClick'");
    target.mPanoramaButton = Utils.castView(view, R.id.panorama_button, "field 'mPanoramaButton'", ImageButton.class);
    panoramaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_button, "field 'mDownloadButton' and method 'onClick'");
    target.mDownloadButton = Utils.castView(view, R.id.download_button, "field 'mDownloadButton'", ImageButton.class);
    downloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_button, "field 'mCollectButton' and method 'onClick'");
    target.mCollectButton = Utils.castView(view, R.id.collect_button, "field 'mCollectButton'", ImageButton.class);
    collectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_text, "field 'mSpeedTextView' and method 'onClick'");
    // The speed label is a TextView rather than an ImageButton, but it is clickable like the
    // buttons.
    target.mSpeedTextView = Utils.castView(view, R.id.speed_text, "field 'mSpeedTextView'", TextView.class);
    speedTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_button, "field 'mShareButtom' and method 'onClick'");
    target.mShareButtom = Utils.castView(view, R.id.share_button, "field 'mShareButtom'", ImageButton.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.landscape_more_button, "field 'mLandScapeMoreBtn' and method 'onClick'");
    target.mLandScapeMoreBtn = Utils.castView(view, R.id.landscape_more_button, "field 'mLandScapeMoreBtn'", ImageButton.class);
    landscapeMoreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four layouts are only looked up and never given a listener, so no separate View field
    // is kept for them.
    target.mLandScapeMoreLayout = Utils.findRequiredViewAsType(source, R.id.landscape_more_layout, "field 'mLandScapeMoreLayout'", ViewGroup.class);
    target.mLandScapeMoreAnimatorLayout = Utils.findRequiredViewAsType(source, R.id.landscape_more_animator_layout, "field 'mLandScapeMoreAnimatorLayout'", ViewGroup.class);
    target.mPlayBackCloudLandLeftLayout = Utils.findRequiredViewAsType(source, R.id.playback_cloud_land_left_layout, "field 'mPlayBackCloudLandLeftLayout'", ViewGroup.class);
    target.mPlayBackCloudLandRightLayout = Utils.findRequiredViewAsType(source, R.id.playback_cloud_land_right_layout, "field 'mPlayBackCloudLandRightLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.back_button, "field 'mBackButton' and method 'onClick'");
    target.mBackButton = Utils.castView(view, R.id.back_button, "field 'mBackButton'", ImageButton.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LandscapeViewHolder target = this.target;
    // target is cleared before anything else, so a repeated call throws here instead of reaching
    // listener fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields lets the views be collected even if the holder itself stays
    // alive.
    target.mTimeTextView = null;
    target.mPlayButton = null;
    target.mSoundButton = null;
    target.mDeleteButton = null;
    target.mPanoramaButton = null;
    target.mDownloadButton = null;
    target.mCollectButton = null;
    target.mSpeedTextView = null;
    target.mShareButtom = null;
    target.mLandScapeMoreBtn = null;
    target.mLandScapeMoreLayout = null;
    target.mLandScapeMoreAnimatorLayout = null;
    target.mPlayBackCloudLandLeftLayout = null;
    target.mPlayBackCloudLandRightLayout = null;
    target.mBackButton = null;

    // Removing each listener breaks the link from the view back to the holder through the
    // anonymous listener, which would otherwise keep the holder reachable from the view tree.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    soundButtonView.setOnClickListener(null);
    soundButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    panoramaButtonView.setOnClickListener(null);
    panoramaButtonView = null;
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
    collectButtonView.setOnClickListener(null);
    collectButtonView = null;
    speedTextView.setOnClickListener(null);
    speedTextView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    landscapeMoreButtonView.setOnClickListener(null);
    landscapeMoreButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;

    // The parent clears the shared fields last, mirroring the constructor, where it bound them
    // first.
    super.unbind();
  }
}
