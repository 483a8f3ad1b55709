/*
 * Loads a capture image from a file path on an AsyncTask background thread, stores it in
 * CameraCaptureCache and shows it in the given ImageView. The load goes through Glide
 * synchronously, with disk and memory caching turned off and a 640x360 size override. Because
 * image views can be rebound to other files, onPostExecute sets the bitmap only when the view's
 * capture tag still equals this task's path.
 */
package com.videogo.cameralist;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.videogo.util.LogUtil;
import com.renririx.R;

import java.util.concurrent.ExecutionException;

public class BitmapWorkerTask extends AsyncTask {

    private ImageView imageView;
    private Context context;
    public String filePath;
    private int sourceType = 0;
    /**
     * Set by callers to skip the load. It is checked only once, before loading starts.
     */
    public boolean cancelled;

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap();
    }

    @Override
    protected void onPostExecute(Object result) {
        // A null result comes from cancellation, an empty path or a failed load.
        if (result == null)
            return;
        if (imageView == null) {
            return;
        }
        // only set the bitmap if the view is still bound to the same file
        if (!String.valueOf(imageView.getTag(R.id.tag_key_capture_bitmap)).equals(filePath)) {
            return;
        }
        imageView.setImageBitmap((Bitmap) result);
    }

    public BitmapWorkerTask(Context context, ImageView imageView, String filePath) {
        this.imageView = imageView;
        this.context = context;
        this.filePath = filePath;
        // sourceType 1 makes loadBitmap use filePath as the load source.
        sourceType = 1;
    }

    private Bitmap loadBitmap() {
        if (cancelled) {
            onCancelled();
            return null;
        }
        String string = null;
        if (sourceType == 1) {
            string = filePath;
        }
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        Bitmap myBitmap = null;
        try {
            // submit().get() blocks this background thread until Glide finishes. An interruption
            // or a load failure leaves the bitmap null, and putBitmap then ignores it.
            myBitmap = Glide.with(this.context)
                    .asBitmap()
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .override(640, 360))
                    .load(string)
                    .submit()
                    .get();
            LogUtil.verboseLog("BitmapWorkerTask", "setCameraBg deviceInfoEx = " + "111"
                    + "CameraCaptureCache.getInstance()"
                    + "myBitmap == null " + (myBitmap == null) + "  filepath = " + filePath);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        } catch (ExecutionException e1) {
            e1.printStackTrace();
        }
        CameraCaptureCache.getInstance().putBitmap(filePath, myBitmap);
        return myBitmap;
    }
}
