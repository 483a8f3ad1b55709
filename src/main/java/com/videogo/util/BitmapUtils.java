/*
 * Saves, scales, rounds, watermarks and loads bitmaps. saveCapturePicture is the main path: it
 * watermarks a captured frame once, writes it as JPEG at quality 90, then writes a quarter-size
 * thumbnail of that marked frame without a second mark. The save methods create missing parent
 * folders, log any exception and return false for it. getLevelPicBitmaps fetches pictures through
 * Glide on the io scheduler and delivers the array on the main thread.
 */
package com.videogo.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.model.devicemgr.PicInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BitmapUtils {

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        // A bare file name has no parent, so the folder step is skipped.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // try-with-resources closes the stream on success and on failure; the boolean from
        // compress is the result.
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 90, out);
        } catch (Exception e) {
            LogUtil.errorLog("BitmapUtils", "save " + path, e);
            return false;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    public static boolean saveBitmap(File file, Bitmap bitmap) {
        return saveBitmap(bitmap, file.getAbsolutePath());
    }

    /** The picture scaled down to about width x height. */
    public static Bitmap decodeBitmap(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // Doubles the sample while halving once more would still cover the target. A 4000x3000
        // file with target 800x600 goes from 1 to 2 to 4 and stops there because 4000/8 = 500 <
        // 800, giving 1000x750. A zero or negative target keeps the sample at 1.
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and Math.max keeps the bitmap at least
        // 1x1.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask; SRC_IN then keeps the source bitmap only
        // where the mask is opaque, which cuts off the corners.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return out;
    }

    /** Draws the watermark resource, if any, in the bottom right corner of a copy. */
    private static Bitmap watermark(Bitmap bitmap, Resources res, int waterResId) {
        // With no resources or a zero id, the input bitmap itself is returned, not a copy.
        if (res == null || waterResId == 0) {
            return bitmap;
        }
        Bitmap mark = BitmapFactory.decodeResource(res, waterResId);
        if (mark == null) {
            return bitmap;
        }
        // The copy is mutable ARGB_8888, so the mark can be drawn on it without changing the
        // caller's bitmap.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The offsets are the picture's size minus the mark's size, so the mark's bottom right
        // corner meets the picture's; a mark larger than the picture gets negative offsets and is
        // clipped.
        new Canvas(out).drawBitmap(mark, out.getWidth() - mark.getWidth(), out.getHeight() - mark.getHeight(), null);
        return out;
    }

    /** Saves a thumbnail of width x height scaled down by four, with the watermark. */
    public static boolean saveThumbnail(Bitmap bitmap, int width, int height, String path, Resources res, int waterResId) {
        // A 1280x720 frame gives a 320x180 thumbnail; Math.max keeps any side below 4 pixels at 1.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / 4), Math.max(1, height / 4), true);
        return saveBitmap(watermark(thumb, res, waterResId), path);
    }

    public static boolean saveCapturePicture(String picturePath, String thumbPath, Bitmap bitmap, Resources res, int waterResId) {
        if (bitmap == null) {
            return false;
        }
        Bitmap marked = watermark(bitmap, res, waterResId);
        // The thumbnail is written only if the full picture saved, and it gets null resources
        // because the marked frame already carries the watermark.
        return saveBitmap(marked, picturePath) && saveThumbnail(marked, marked.getWidth(), marked.getHeight(), thumbPath, null, 0);
    }

    /** Loads the device's level pictures in the background, in list order. */
    public static Single<Bitmap[]> getLevelPicBitmaps(final Context context, DeviceInfoEx device, final List<PicInfo> pics) {
        return Single.fromCallable(new Callable<Bitmap[]>() {
            @Override
            public Bitmap[] call() throws Exception {
                // A null list gives an empty array rather than an error.
                Bitmap[] bitmaps = new Bitmap[pics == null ? 0 : pics.size()];
                for (int i = 0; i < bitmaps.length; i++) {
                    // submit().get() blocks this io thread until each picture has loaded; a failed
                    // load makes the Single emit an error.
                    bitmaps[i] = Glide.with(context.getApplicationContext()).asBitmap()
                            .load(pics.get(i).getPicUrl()).submit().get();
                }
                return bitmaps;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
