package com.videogo.emoji;

import android.graphics.Bitmap;

/** One emoji: its code in text ("[smile]"), its names, its place in the sheet and its picture. */
public class EmojiMapBitmapDes {

    public String code;
    public String enDescription;
    public String chDescription;
    public int index;
    public Bitmap bitmap;
}
