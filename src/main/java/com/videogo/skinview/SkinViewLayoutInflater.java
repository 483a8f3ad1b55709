package com.videogo.skinview;

public class SkinViewLayoutInflater {
}
