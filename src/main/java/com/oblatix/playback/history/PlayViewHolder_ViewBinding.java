/*
 * Wires a PlayViewHolder to its inflated layout. It finds the sound, fullscreen and panorama
 * buttons by id, stores them in the holder and gives each one a debounced listener that calls the
 * holder's onClick. ButterKnife.bind in PlayViewHolder creates this binding. unbind reverses each
 * step and may run only once.
 */
package com.oblatix.playback.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class PlayViewHolder_ViewBinding implements Unbinder {
  private PlayViewHolder target;

  private View viewSoundButton;

  private View viewFullscreenButton;

  private View viewPanoramaButton;

  @UiThread
  public PlayViewHolder_ViewBinding(final PlayViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if `source` lacks the id, and castView throws if the view is not an
    // ImageButton. Both errors carry the quoted description.
    view = Utils.findRequiredView(source, R.id.sound_button, "field 'mSoundButton' and method 'onClick'");
    target.mSoundButton = Utils.castView(view, R.id.sound_button, "field 'mSoundButton'", ImageButton.class);
    viewSoundButton = view;
    // The listener captures the final `target` parameter, not the field, so it keeps calling the
    // holder until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fullscreen_button, "field 'mFullscreenButton' and method 'onClick'");
    target.mFullscreenButton = Utils.castView(view, R.id.fullscreen_button, "field 'mFullscreenButton'", ImageButton.class);
    viewFullscreenButton = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayViewHolder target = this.target;
    // Nulling `target` first marks the binding as spent, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSoundButton = null;
    target.mFullscreenButton = null;
    target.mPanoramaButton = null;

    viewSoundButton.setOnClickListener(null);
    viewSoundButton = null;
    viewFullscreenButton.setOnClickListener(null);
    viewFullscreenButton = null;
    viewPanoramaButton.setOnClickListener(null);
    viewPanoramaButton = null;
  }
}
