/*
 * Wires a cloud record cell's holder to its layout. The constructor looks up three views in the
 * source view by id and stores them in the holder's fields. Each lookup uses Butter Knife's
 * findRequiredViewAsType, which throws if the id is missing or the view has another type. unbind
 * clears the fields.
 */
package com.oblatix.playback.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds CloudPlaybackPlugin.CloudViewHolder's annotated views in the given source view; unbind releases them.
 */
public class CloudPlaybackPlugin$CloudViewHolder_ViewBinding implements Unbinder {
  private CloudPlaybackPlugin.CloudViewHolder target;

  @UiThread
  public CloudPlaybackPlugin$CloudViewHolder_ViewBinding(CloudPlaybackPlugin.CloudViewHolder target, View source) {
    this.target = target;

    // The quoted field name is only used in the error thrown when the view cannot be found or
    // cast.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudPlaybackPlugin.CloudViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what makes a second unbind fail fast with
    // IllegalStateException instead of clearing the holder again.
    this.target = null;

    target.image = null;
    target.time = null;
    target.duration = null;
  }
}
