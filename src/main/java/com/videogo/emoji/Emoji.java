package com.videogo.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The emojis of the app's assets, by code in sheet order, loaded once. */
public class Emoji {

    private static Emoji instance;

    public final Context context;
    public final Map<String, EmojiMapBitmapDes> emojiMap = new LinkedHashMap<>();

    /** Shows an emoji picture in place of its code in a text. */
    public class EmojiSpan extends ImageSpan {
        public EmojiSpan(Context context, Bitmap bitmap, int width, int height) {
            super(context, Bitmap.createScaledBitmap(bitmap, width, height, true), ALIGN_BOTTOM);
        }
    }

    private Emoji(Context context) {
        this.context = context.getApplicationContext();
        List<EmojiMapBitmapDes> list = EmojiUtils.parseEmojiDescriptions(this.context);
        if (list == null) {
            return;
        }
        List<Bitmap> bitmaps = EmojiUtils.loadEmojiBitmaps();
        for (EmojiMapBitmapDes emoji : list) {
            if (emoji.index < bitmaps.size()) {
                emoji.bitmap = bitmaps.get(emoji.index);
                emojiMap.put(emoji.code, emoji);
            }
        }
    }

    public static synchronized Emoji getInstance(Context context) {
        if (instance == null) {
            instance = new Emoji(context);
        }
        return instance;
    }

    /** count emojis from start on, fewer at the end. */
    public List<EmojiMapBitmapDes> getEmojiList(int start, int count) {
        List<EmojiMapBitmapDes> all = new ArrayList<>(emojiMap.values());
        int from = Math.min(start, all.size());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }
}
