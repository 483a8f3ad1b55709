package com.videogo.widget;

public class AnimatedDismissAdapter {
}
