package com.videogo.widget;

public class PullToRefreshHeader extends com.videogo.widget.pulltorefresh.LoadingLayout {
}
