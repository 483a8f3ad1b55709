package com.videogo.glide.decrypt;

public class DecryptFileInfo {
}
