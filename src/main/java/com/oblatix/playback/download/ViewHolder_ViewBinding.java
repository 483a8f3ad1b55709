/*
 * Connects a ViewHolder to its inflated layout: it looks up the download layout, icon and count
 * views by id, assigns them to the holder's fields and routes clicks on the layout to the holder's
 * onClick. unbind reverses every assignment and may run only once.
 */
package com.oblatix.playback.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  private View downloadLayoutView;

  @UiThread
  public ViewHolder_ViewBinding(final ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the id is absent, so the layout
    // must contain all three views.
    view = Utils.findRequiredView(source, R.id.download_layout, "field 'mDownloadLayout' and method 'onClick'");
    target.mDownloadLayout = Utils.castView(view, R.id.download_layout, "field 'mDownloadLayout'", ViewGroup.class);
    downloadLayoutView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled, so one quick double tap opens the file manager once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mDownloadIconView = Utils.findRequiredViewAsType(source, R.id.download_icon, "field 'mDownloadIconView'", ImageView.class);
    target.mDownloadCountView = Utils.findRequiredViewAsType(source, R.id.download_count, "field 'mDownloadCountView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownloadLayout = null;
    target.mDownloadIconView = null;
    target.mDownloadCountView = null;

    downloadLayoutView.setOnClickListener(null);
    downloadLayoutView = null;
  }
}
