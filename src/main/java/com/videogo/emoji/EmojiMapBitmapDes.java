package com.videogo.emoji;

public class EmojiMapBitmapDes {
}
