package com.videogo.widget;

public class PullToRefreshFooter extends com.videogo.widget.pulltorefresh.LoadingLayout {
}
