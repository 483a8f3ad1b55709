/*
 * A pull-to-refresh wrapper around a PinnedSectionListView; the readiness checks come from
 * PullToRefreshAdapterViewBase.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.videogo.widget.PinnedSectionListView;

public class PullToRefreshPinnedSectionListView extends PullToRefreshAdapterViewBase<PinnedSectionListView> {

    public PullToRefreshPinnedSectionListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedSectionListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attributes are not passed, so those set on the wrapper do not reach the inner list.
        return new PinnedSectionListView(context, null);
    }
}
