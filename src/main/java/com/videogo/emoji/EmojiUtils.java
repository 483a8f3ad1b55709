/*
 * Provides two loaders for emoji assets. One cuts a sprite sheet into 120 tiles of 64 by 64
 * pixels, in row order. The other parses emojis.xml into descriptions that hold a bracketed code,
 * an English text, a Chinese text and an index counted from 0 in file order. Both return partial,
 * empty or null results instead of throwing when the input is bad.
 */
package com.videogo.emoji;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * <box> 表情处理工具类</box>
 * 
 */
public class EmojiUtils {
    /**
     * 读取表情
     * @return BitMap
     */
    public static List<Bitmap> loadEmojiBitmaps() {
        List<Bitmap> list = new ArrayList<Bitmap>();
        AssetManager assets = LocalInfo.getInstance().context.getAssets();
        try {
            // The sheet is decoded in RGB_565, which drops alpha and uses half the memory of
            // ARGB_8888.
            InputStream in = assets.open("emoji.png");
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opt);
            in.close();
            if (bitmap == null) {
                return list;
            }
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // Returns empty when decoding fails, when the width is not a multiple of 64, or when
            // there are fewer than 120 tiles. Leftover height below the last full row of tiles is
            // ignored.
            if ((bitmapWidth % 64) != 0) {
                // 表情素材宽不是64的整数倍
                bitmap.recycle();
                return list;
            }
            // 列数
            int columns = bitmapWidth / 64;
            // 行数
            int rows = bitmapHeight / 64;
            if (120 > columns * rows) {
                // 图集数量不足
                bitmap.recycle();
                return list;
            }
            // With 10 columns, tile 23 is in row 2, column 3, and is cut at x 192, y 128.
            for (int i = 0; i < 120; ++i) {
                int row = i / columns;
                list.add(Bitmap.createBitmap(bitmap, 64 * (i % columns), 64 * row,
                        64, 64));
            }
            bitmap.recycle();
        } catch (IOException e) {
            // An IOException returns the list as it stands at that point.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 表情解析
     * @param context 还是Context
     * @return 返回list
     */
    public static ArrayList<EmojiMapBitmapDes> parseEmojiDescriptions(Context context) {
        // Stays null until the first emojis element is reached, so a file without one, or an error
        // before it, returns null.
        ArrayList<EmojiMapBitmapDes> list = null;
        InputStream in = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            in = context.getAssets().open("emojis.xml");
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            EmojiMapBitmapDes emoji = null;
            int k = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.END_DOCUMENT:
                    LogUtil.debugLog("EmojiUtils", "parse emoji complete");
                    break;
                case XmlPullParser.START_TAG:
                    //开始元素事件
                    if (parser.getName().equals("emojis")) {
                        if (list == null) {
                            list = new ArrayList<EmojiMapBitmapDes>();
                        }
                        emoji = new EmojiMapBitmapDes();
                        // The first attribute, whatever its name, is wrapped in brackets: em_1
                        // gives [em_1], the form that EmojiListLayout's watcher looks up.
                        emoji.code = "[" + parser.getAttributeValue(0) + "]";
                    }
                    // en and ch tags count only inside an open emojis element.
                    if (parser.getName().equals("en") && emoji != null) {
                        // 英文描述
                        emoji.enDescription = "[" + parser.getAttributeValue(0) + "]";
                    }
                    if (parser.getName().equals("ch") && emoji != null) {
                        // 中文描述
                        emoji.chDescription = "[" + parser.getAttributeValue(0) + "]";
                    }
                    break;
                case XmlPullParser.END_TAG:
                    //结束元素事件
                    if (parser.getName().equals("emojis") && emoji != null) {
                        // An entry is added only when its emojis element closes, and k numbers the
                        // entries in that order.
                        emoji.index = k;
                        list.add(emoji);
                        ++k;
                        emoji = null;

                    }
                    break;
                default:
                    break;
                }
                eventType = parser.next();
            }
            return list;
        } catch (Exception e) {
            // A parse or I/O error is logged, and the entries read so far are returned.
            LogUtil.errorLog("EmojiUtils", e.toString(), e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}
