/*
 * Binds a LandscapeViewHolder to the views in `source`. The superclass binding runs first. Then
 * each view is found by id, cast and stored in a holder field. Six of these views get a debounced
 * click listener that calls the holder's onClick, and each of those views is also kept here.
 * unbind nulls the holder fields, removes those six listeners and then calls the superclass; it
 * may run only once per binding.
 */
package com.oblatix.playback.history;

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
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LandscapeViewHolder target;

  /**
   * Each view* field keeps a view that was given a listener, so unbind can still detach it after
   * the matching holder field has been nulled.
   */
  private View viewPlayButton;

  private View viewSoundButton;

  private View viewPanoramaButton;

  private View viewDownloadButton;

  private View viewSpeedText;

  private View viewBackButton;

  @UiThread
  public LandscapeViewHolder_ViewBinding(final LandscapeViewHolder target, View source) {
    // Java runs the superclass constructor first, so its binding on the same source is done before
    // any lookup below.
    super(target, source);

    this.target = target;

    // Throws IllegalStateException, naming the field, if the layout lacks the id or the view is
    // not a TextView.
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeTextView'", TextView.class);
    View view;
    // The local `view` is reused for each clickable widget: it is looked up once, cast into the
    // holder field, saved for unbind and then given a listener.
    view = Utils.findRequiredView(source, R.id.play_button, "field 'mPlayButton' and method 'onClick'");
    target.mPlayButton = Utils.castView(view, R.id.play_button, "field 'mPlayButton'", ImageButton.class);
    viewPlayButton = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click has
    // been dispatched. Every click it handles goes to the holder's single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_button, "field 'mSoundButton' and method 'onClick'");
    target.mSoundButton = Utils.castView(view, R.id.sound_button, "field 'mSoundButton'", ImageButton.class);
    viewSoundButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.panorama_button, "field 'mPanoramaButton' and method 'onClick'");
    target.mPanoramaButton = Utils.castView(view, R.id.panorama_button, "field 'mPanoramaButton'", ImageButton.class);
    viewPanoramaButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_button, "field 'mDownloadButton' and method 'onClick'");
    target.mDownloadButton = Utils.castView(view, R.id.download_button, "field 'mDownloadButton'", ImageButton.class);
    viewDownloadButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_text, "field 'mSpeedTextView' and method 'onClick'");
    target.mSpeedTextView = Utils.castView(view, R.id.speed_text, "field 'mSpeedTextView'", TextView.class);
    viewSpeedText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "field 'mBackButton' and method 'onClick'");
    target.mBackButton = Utils.castView(view, R.id.back_button, "field 'mBackButton'", ImageButton.class);
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three layouts get no listener, so unbind only nulls them.
    target.mPlayBackCloudLandLeftLayout = Utils.findRequiredViewAsType(source, R.id.playback_cloud_land_left_layout, "field 'mPlayBackCloudLandLeftLayout'", ViewGroup.class);
    target.mPlayBackCloudLandRightLayout = Utils.findRequiredViewAsType(source, R.id.playback_cloud_land_right_layout, "field 'mPlayBackCloudLandRightLayout'", ViewGroup.class);
    target.mHistoryTimebarLayout = Utils.findRequiredViewAsType(source, R.id.history_timebar_layout, "field 'mHistoryTimebarLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    LandscapeViewHolder target = this.target;
    // A repeat call fails here, before any nulled view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeTextView = null;
    target.mPlayButton = null;
    target.mSoundButton = null;
    target.mPanoramaButton = null;
    target.mDownloadButton = null;
    target.mSpeedTextView = null;
    target.mBackButton = null;
    target.mPlayBackCloudLandLeftLayout = null;
    target.mPlayBackCloudLandRightLayout = null;
    target.mHistoryTimebarLayout = null;

    // Each anonymous listener captured `target` directly and would keep calling the holder after
    // its fields are cleared, so the listeners are removed.
    viewPlayButton.setOnClickListener(null);
    viewPlayButton = null;
    viewSoundButton.setOnClickListener(null);
    viewSoundButton = null;
    viewPanoramaButton.setOnClickListener(null);
    viewPanoramaButton = null;
    viewDownloadButton.setOnClickListener(null);
    viewDownloadButton = null;
    viewSpeedText.setOnClickListener(null);
    viewSpeedText = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;

    // The superclass cleanup runs last, after this class has released its own views.
    super.unbind();
  }
}
