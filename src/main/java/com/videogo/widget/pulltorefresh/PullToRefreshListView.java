package com.videogo.widget.pulltorefresh;

public class PullToRefreshListView {
}
