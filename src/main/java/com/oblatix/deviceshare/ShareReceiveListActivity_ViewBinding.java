/*
 * Stores the pull-to-refresh list and the title bar found in the given source view into the
 * activity, and nulls them on unbind.
 */
package com.oblatix.deviceshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

/**
 * Binds the list and the title bar of the target activity by id.
 */
public class ShareReceiveListActivity_ViewBinding implements Unbinder {
    private ShareReceiveListActivity target;

    /**
     * Only the source-view form exists here, so the caller must pass the view to search.
     */
    @UiThread
    public ShareReceiveListActivity_ViewBinding(ShareReceiveListActivity target, View source) {
        this.target = target;

        target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'pullToRefreshListView'", PullToRefreshListView.class);
        // A missing id or a wrong view type throws IllegalStateException naming the field.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareReceiveListActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullToRefreshListView = null;
        target.titleBar = null;
    }
}
