package com.videogo.glide;

public class OkHttpStreamFetcher {
}
