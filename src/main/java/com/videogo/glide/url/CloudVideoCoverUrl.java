package com.videogo.glide.url;

public class CloudVideoCoverUrl {
}
