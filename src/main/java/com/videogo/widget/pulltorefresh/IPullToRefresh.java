package com.videogo.widget.pulltorefresh;

import android.view.View;

/** A view that wraps a scrolling view and refreshes when it is pulled past its start or end. */
public interface IPullToRefresh<T extends View> {

    /** Which ends may be pulled. */
    enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean start() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean end() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    interface OnRefreshListener<V extends View> {
        /** headerOrFooter: true when pulled at the start (refresh), false at the end (more). */
        void onRefresh(PullToRefreshBase<V> refreshView, boolean headerOrFooter);
    }

    void setMode(Mode mode);

    void setRefreshing();

    void onRefreshComplete();
}
