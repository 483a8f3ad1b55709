package com.videogo.emoji;

public class Emoji {
}
