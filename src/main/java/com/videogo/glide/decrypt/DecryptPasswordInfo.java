package com.videogo.glide.decrypt;

public class DecryptPasswordInfo {
}
