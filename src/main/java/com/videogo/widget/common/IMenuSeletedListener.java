package com.videogo.widget.common;

public interface IMenuSeletedListener {
}
