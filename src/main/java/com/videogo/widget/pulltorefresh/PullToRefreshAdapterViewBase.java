/*
 * Puts an AbsListView inside the pull-to-refresh wrapper and answers the wrapper's two readiness
 * checks from the list's scroll position; it also passes the adapter and the empty view through to
 * the list.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/** Pull to refresh around a list. */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setEmptyView(View view) {
        // An empty view that no layout holds takes the list's place while the list is empty.
        if (view != null && view.getParent() == null) {
            // Placed right after the list with height 0 and weight 1, so it shares the list's
            // space in the vertical wrapper.
            addView(view, indexOfChild(refreshableView) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        refreshableView.setEmptyView(view);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Ready at the start only when the list can no longer scroll up, that is when it shows its
        // first row at the top.
        return !refreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // An empty list is never ready at the end, so pulling it up cannot ask for more.
        return refreshableView.getCount() > 0 && !refreshableView.canScrollVertically(1);
    }
}
