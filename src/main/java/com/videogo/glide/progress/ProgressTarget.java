package com.videogo.glide.progress;

public class ProgressTarget {
}
