package com.videogo.widget.pulltorefresh;

public interface IPullToRefresh {
}
