package com.videogo.widget.common;

public class SelectMenuDialog {
}
