package com.videogo.widget;

import android.content.Context;

/** The footer of the recording lists: pulling up loads earlier recordings. */
public class HistoryPullToRefreshFooter extends PullToRefreshFooter {

    public HistoryPullToRefreshFooter(Context context) {
        super(context, Style.MORE);
    }

    @Override
    public void pullToRefresh() {
        super.pullToRefresh();
        stateView.setText("Pull up for earlier recordings");
    }
}
