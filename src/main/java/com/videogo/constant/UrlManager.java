package com.videogo.constant;

public class UrlManager {
}
