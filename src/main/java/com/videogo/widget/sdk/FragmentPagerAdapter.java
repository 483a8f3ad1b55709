package com.videogo.widget.sdk;

public class FragmentPagerAdapter {
}
