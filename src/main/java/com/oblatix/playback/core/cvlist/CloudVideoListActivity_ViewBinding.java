/*
 * Wires the cloud video list screen's views to its activity's fields. One constructor binds from
 * the activity window's decor view, the other from any given source view. Each looks up four views
 * by id with Butter Knife's findRequiredViewAsType, which throws when an id is missing or the view
 * has the wrong type. unbind clears the fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.oblatix.playback.core.cvlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

public class CloudVideoListActivity_ViewBinding implements Unbinder {
  private CloudVideoListActivity target;

  @UiThread
  public CloudVideoListActivity_ViewBinding(CloudVideoListActivity target) {
    // The decor view is the whole window, so this form only finds the views once the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudVideoListActivity_ViewBinding(CloudVideoListActivity target, View source) {
    this.target = target;

    target.mHistoryList = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'mHistoryList'", PullToRefreshListView.class);
    target.listContainerLayout = Utils.findRequiredViewAsType(source, R.id.list_container_layout, "field 'listContainerLayout'", ViewGroup.class);
    target.deleteVideoText = Utils.findRequiredViewAsType(source, R.id.delete_video_text, "field 'deleteVideoText'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudVideoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeat call hit the null check above instead of
    // clearing again.
    this.target = null;

    target.mHistoryList = null;
    target.listContainerLayout = null;
    target.deleteVideoText = null;
    target.mTitleBar = null;
  }
}
