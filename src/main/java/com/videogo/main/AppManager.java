package com.videogo.main;

public class AppManager {
}
