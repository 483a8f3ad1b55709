/*
 * A pull-to-refresh wrapper around a RecyclerView. It gives the list a vertical linear layout and
 * answers the start and end readiness checks from its vertical scroll range and item count.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView view = new RecyclerView(context);
        // A vertical layout, because both readiness checks test vertical scrolling.
        view.setLayoutManager(new LinearLayoutManager(context));
        return view;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // No adapter, or an adapter with no items, keeps the end from being pulled.
        return refreshableView.getAdapter() != null && refreshableView.getAdapter().getItemCount() > 0
                && !refreshableView.canScrollVertically(1);
    }
}
