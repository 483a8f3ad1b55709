/*
 * Binds the activity's title bar and RecyclerView by id and clears both on unbind.
 */
package com.oblatix.devicemgt.socket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.videogo.widget.TitleBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds SocketLogActivity's views to the layout, as ButterKnife's generated bindings do. Unbind releases them.
 */
public class SocketLogActivity_ViewBinding implements Unbinder {
  private SocketLogActivity target;

  @UiThread
  public SocketLogActivity_ViewBinding(SocketLogActivity target) {
    // Lookup starts from the decor view, so the content view has to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocketLogActivity_ViewBinding(SocketLogActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The list must be a support RecyclerView at recycler_view; a missing or wrong-typed view
    // throws IllegalStateException here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocketLogActivity target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
  }
}
