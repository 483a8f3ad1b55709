/*
 * Connects a PlayViewHolder to the views of its portrait layout for ButterKnife. The constructor
 * looks up each view by id, stores it in the holder's field, and routes clicks from ten of them to
 * the holder's onClick through debouncing listeners. unbind clears the holder's fields and
 * detaches those listeners, and it may run only once. The holder handles clicks on the expiry
 * banner and its close button itself and forwards the rest to the plugin.
 */
package com.oblatix.playback.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class PlayViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is rejected.
   */
  private PlayViewHolder target;

  /**
   * Clickable views are kept apart from the holder's fields so their listeners can still be
   * removed after those fields are nulled.
   */
  private View cloudExpireLayoutView;
  private View closeButtonView;
  private View soundButtonView;
  private View deleteButtonView;
  private View panoramaButtonView;
  private View downloadButtonView;
  private View shareButtonView;
  private View collectButtonView;
  private View fullscreenButtonView;
  private View portraitMoreButtonView;

  @UiThread
  public PlayViewHolder_ViewBinding(final PlayViewHolder target, View source) {
    // There is no parent binding here, so this constructor alone binds all thirteen fields that
    // the holder marks with @BindView.
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when the id is
    // missing from source. castView throws in the same way when the view is not a ViewGroup.
    view = Utils.findRequiredView(source, R.id.cloud_expire_layout, "field 'mCloudExpireLayout' and method 'onClick'");
    target.mCloudExpireLayout = Utils.castView(view, R.id.cloud_expire_layout, "field 'mCloudExpireLayout'", ViewGroup.class);
    cloudExpireLayoutView = view;
    // The banner itself is clickable, and PlayViewHolder.onClick treats its id as the request to
    // open the cloud page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The prompt text has no listener, so no View field is kept for it.
    target.mCloudExpirePrompt = Utils.findRequiredViewAsType(source, R.id.cloud_expire_prompt, "field 'mCloudExpirePrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_button, "field 'mCloseButton' and method 'onClick'");
    target.mCloseButton = Utils.castView(view, R.id.close_button, "field 'mCloseButton'", ImageButton.class);
    closeButtonView = view;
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
    // delete, download and collect are cast to TextView to match the holder's field types, while
    // the other clickable controls are ImageButtons.
    target.mDeleteButton = Utils.castView(view, R.id.delete_button, "field 'mDeleteButton'", TextView.class);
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
    target.mDownloadButton = Utils.castView(view, R.id.download_button, "field 'mDownloadButton'", TextView.class);
    downloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_button, "field 'mShareButton' and method 'onClick'");
    target.mShareButton = Utils.castView(view, R.id.share_button, "field 'mShareButton'", ImageButton.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_button, "field 'mCollectButton' and method 'onClick'");
    target.mCollectButton = Utils.castView(view, R.id.collect_button, "field 'mCollectButton'", TextView.class);
    collectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fullscreen_button, "field 'mFullscreenButton' and method 'onClick'");
    target.mFullscreenButton = Utils.castView(view, R.id.fullscreen_button, "field 'mFullscreenButton'", ImageButton.class);
    fullscreenButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPortraitMoreLayout = Utils.findRequiredViewAsType(source, R.id.portrait_more_layout, "field 'mPortraitMoreLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.portrait_more_button, "field 'mPortaitMoreButton' and method 'onClick'");
    target.mPortaitMoreButton = Utils.castView(view, R.id.portrait_more_button, "field 'mPortaitMoreButton'", ImageButton.class);
    portraitMoreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // faction_layout is bound last, but the holder reads it only after bind returns, so its
    // position in this sequence does not matter.
    target.mFactionLayout = Utils.findRequiredViewAsType(source, R.id.faction_layout, "field 'mFactionLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayViewHolder target = this.target;
    // target is cleared first, so a repeated call fails here rather than on listener fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloudExpireLayout = null;
    target.mCloudExpirePrompt = null;
    target.mCloseButton = null;
    target.mSoundButton = null;
    target.mDeleteButton = null;
    target.mPanoramaButton = null;
    target.mDownloadButton = null;
    target.mShareButton = null;
    target.mCollectButton = null;
    target.mFullscreenButton = null;
    target.mPortraitMoreLayout = null;
    target.mPortaitMoreButton = null;
    target.mFactionLayout = null;

    // Dropping each listener removes the path from the views back to the holder, so a view tree
    // that outlives the holder does not keep it reachable.
    cloudExpireLayoutView.setOnClickListener(null);
    cloudExpireLayoutView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    soundButtonView.setOnClickListener(null);
    soundButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    panoramaButtonView.setOnClickListener(null);
    panoramaButtonView = null;
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    collectButtonView.setOnClickListener(null);
    collectButtonView = null;
    fullscreenButtonView.setOnClickListener(null);
    fullscreenButtonView = null;
    portraitMoreButtonView.setOnClickListener(null);
    portraitMoreButtonView = null;
  }
}
