/*
 * Decodes preview bitmaps from disk, downsampled to the screen area, and shows them in an
 * ImageView. Each bitmap is cached by the image's file path through a soft reference, so the
 * collector may reclaim it. init must run before loadDrawable, since it creates the cache. The
 * screen and status bar sizes given through the setters drive both the sample size and the fitted
 * view size for type 1 images. cleanAllBitmap recycles the cached bitmaps, drops the cache and
 * sets a flag that makes later loads return at once until init runs again.
 */
package com.oblatix.filesmgt.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblatix.R;
import com.videogo.filesmgt.Image;
import com.videogo.util.LogUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Loads preview bitmaps from local files on the calling thread. Keeps them in a soft-reference
 * cache keyed by Image.filePath.
 */
public class AsyncImageLoader {
    private static final String TAG = "AsyncImageLoader";
    private Map<String, SoftReference<Bitmap>> imageCache = null;
    private Context mContext = null;
    /**
     * Set by cleanAllBitmap and cleared by init; while it is true, loadDrawable does nothing.
     */
    private boolean mIsExitLoader = false;

    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private int mStatusBarHeight = 0;

    public void init(Context context) {
        mContext = context;
        mIsExitLoader = false;
        imageCache = new HashMap<String, SoftReference<Bitmap>>();
    }

    public void setScreenWidthHeight(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    public void setStatusBarHeight(int height) {
        mStatusBarHeight = height;
    }

    public void loadDrawable(final Image imageItem,
                             final ImageView mDefPreviewImageView) {
        if (mIsExitLoader) {
            return;
        }
        // The key is filePath even for type 1, whose bitmap is decoded from thumbPath.
        String location = imageItem.filePath;
        Bitmap bitmap = null;
        // A cached key whose soft reference has been cleared yields a null bitmap here, so the
        // image is decoded again below. A cached key with no view to fill needs no work.
        if (imageCache.containsKey(location)) {
            if (mDefPreviewImageView == null) {
                return;
            }
            SoftReference<Bitmap> reference = imageCache.get(location);
            bitmap = reference.get();
        }

        if (bitmap == null) {

            if (mIsExitLoader) {
                return;
            }

            String strPath = imageItem.filePath;
            int type = imageItem.type;
            LogUtil.infoLog(TAG, "doInBackground getType:" + type);
            if(type == 1) {
                strPath = imageItem.thumbPath;
            }
            LogUtil.infoLog(TAG, "doInBackground imagePath:" + strPath + ", type:" + type);
            Bitmap bitmapTem = loadImageFromSDCard(strPath, type);

            if (imageCache != null) {
                // The entry is written even without a view, so a later call with a view can reuse
                // it.
                imageCache.put(location, new SoftReference<Bitmap>(bitmapTem));
                LogUtil.infoLog(TAG, "doInBackground imageCache.size:" + imageCache.size());
            }

            if (bitmapTem != null && mDefPreviewImageView != null) {

                if (type == 1) {
                    float bitmapWidth = bitmapTem.getWidth();
                    float bitmapHeight = bitmapTem.getHeight();
                    // Fits the bitmap inside the screen below the status bar, keeping its aspect
                    // ratio. A 640x360 bitmap on a 1080x1920 screen with a 60 px status bar gets
                    // min(1.6875, 5.17) = 1.6875, so a 1080x607 view. The screen size must be set
                    // first, or scale is 0.
                    float scale = Math.min(mScreenWidth / bitmapWidth, (mScreenHeight - mStatusBarHeight) / bitmapHeight);
                    int w = (int) (bitmapWidth * scale);
                    int h = (int) (bitmapHeight * scale);
                    LogUtil.infoLog(TAG, "onPostExecute w:" + w + ", h:" + h);

                    RelativeLayout.LayoutParams pms = new RelativeLayout.LayoutParams(w, h);
                    pms.alignWithParent = true;
                    pms.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mDefPreviewImageView.setLayoutParams(pms);
                }

                mDefPreviewImageView.setImageBitmap(bitmapTem);
            }
        } else {
            // On a cache hit, type 1 bitmaps get the same fitting before being shown.
            if (mDefPreviewImageView != null) {
                if(imageItem.type == 1) {
                    float bitmapWidth = bitmap.getWidth();
                    float bitmapHeight = bitmap.getHeight();
                    float scale = Math.min(mScreenWidth / bitmapWidth, (mScreenHeight - mStatusBarHeight) / bitmapHeight);
                    int w = (int) (bitmapWidth * scale);
                    int h = (int) (bitmapHeight * scale);
                    LogUtil.infoLog(TAG, "loadDrawable w:" + w + ", h:" + h);

                    RelativeLayout.LayoutParams pms = new RelativeLayout.LayoutParams(w, h);
                    pms.alignWithParent = true;
                    pms.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mDefPreviewImageView.setLayoutParams(pms);
                }

                mDefPreviewImageView.setImageBitmap(bitmap);
            }
        }
    }

    public void cleanAllBitmap() {
        // The exit flag is set before the cache is touched, so loadDrawable returns early from now
        // on even though the map becomes null.
        mIsExitLoader = true;
        if (imageCache == null) {
            return;
        }
        Set<Map.Entry<String, SoftReference<Bitmap>>> set = imageCache.entrySet();
        Iterator<Map.Entry<String, SoftReference<Bitmap>>> it = set.iterator();
        if (it != null) {
            while (it.hasNext()) {
                SoftReference<Bitmap> reference = it.next().getValue();
                Bitmap bitmap = reference.get();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        imageCache.clear();
        imageCache = null;
    }

    /**
     * 根据指定的图像路径和大小来获取缩略图
     */
    private Bitmap loadImageFromSDCard(String filePath, int type) {
        // A null path, a decode that returns null, or one that throws (OutOfMemoryError included,
        // since Throwable is caught) all end with the bundled cover drawable. The result is null
        // only when no context is set.
        Bitmap bitmap = null;
        if (filePath == null) {
            if (mContext != null) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.my_cover620);
            }
            return bitmap;
        }

        try  {
            // 首先加载图片尺寸大小，不加载图片数据
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The bounds-only decode fills outWidth and outHeight without allocating pixels, and
            // the bitmap it returns is null.
            opts.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(filePath, opts);

            BitmapFactory.Options optss = new BitmapFactory.Options();
            if (mScreenWidth > 0 && (mScreenHeight - mStatusBarHeight) > 0 && opts.outWidth > 0 && opts.outHeight > 0) {
                // Integer ratio of image to screen area, plus 1 for images other than type 1. A
                // 4000x3000 file on a 1080 px wide, 1860 px tall area gives min(3, 1) + 1 = 2.
                // BitmapFactory treats values below 1 as 1 and rounds others down to a power of
                // two.
                int sample = Math.min((opts.outWidth / mScreenWidth), (opts.outHeight / (mScreenHeight - mStatusBarHeight)));
                if (type == 1) {
                    sample += 0;
                } else {
                    sample += 1;
                }
                optss.inSampleSize = sample;
            } else {
                // Without known sizes, fixed samples are used: full size for type 1, and 3 for
                // others, which the decoder rounds down to 2.
                if (type == 1) {
                    optss.inSampleSize = 1;
                } else {
                    optss.inSampleSize = 3;
                }
            }
            // 加载图片数据
            bitmap = BitmapFactory.decodeFile(filePath, optss);
            if (bitmap != null) {
                return bitmap;
            } else if (mContext != null) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.my_cover620);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Covers the exception path, where the catch leaves bitmap null.
            if (bitmap == null && mContext != null) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.my_cover620);
            }
        }
        return bitmap;
    }

}
