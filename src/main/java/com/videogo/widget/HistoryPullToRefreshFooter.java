package com.videogo.widget;

public class HistoryPullToRefreshFooter extends com.videogo.widget.pulltorefresh.LoadingLayout {
}
