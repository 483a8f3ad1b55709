/*
 * Glide listener that decides how a loaded thumbnail is drawn into one ImageView, based on the
 * ratio given at construction. For a ratio above 1 it puts a blurred copy of the image behind it
 * and shows the image cropped vertically; otherwise it stretches the whole image over the view.
 * Both callbacks return false, so Glide goes on with its own handling of the result or failure.
 */
package com.oblatix.playback.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.videogo.util.LogUtil;

public class CloudRequestListener implements RequestListener<Bitmap>{
    private static final String TAG = CloudRequestListener.class.getCanonicalName();
    private ImageView mImageView;
    private float mRealRatio;

    public CloudRequestListener(ImageView imageView, float realRatio) {
        mImageView = imageView;
        mRealRatio = realRatio;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        LogUtil.debugLog(TAG+"  onResourceReady",resource.getWidth()+"-"+resource.getHeight()+"   "+isFirstResource);
        // Ratios above 1 take the blurred-background branch; a ratio of exactly 1 or below
        // stretches the whole bitmap with FIT_XY.
        if (mRealRatio > 1.0f) {
            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The blur uses RenderScript intrinsics that need API 17, so older devices get no
            // blurred background but still get the cropped image.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Bitmap blurBitmap = bitmapBlur(mImageView.getContext(), resource, 5);
                // The blurred copy keeps the full height, so it can show around the cropped
                // foreground that FIT_CENTER scales inside the view.
                Drawable background = new BitmapDrawable(blurBitmap);
                mImageView.setBackground(background);
            }
            Bitmap bitmap = cropBitmap(resource);
            LogUtil.debugLog(TAG+"  onResourceReady1",bitmap.getWidth()+"-"+bitmap.getHeight()+"   "+isFirstResource);
            mImageView.setImageBitmap(bitmap);
        } else {
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageView.setImageBitmap(resource);
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap bitmapBlur(Context context, Bitmap image, int blurRadius) {
        // Works on a mutable ARGB_8888 copy, so the bitmap Glide delivered is not altered, and the
        // same copy serves as both blur input and output.
        Bitmap selfBmp = image.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas=new Canvas(selfBmp);
        canvas.translate(0, 0);
        canvas.drawBitmap(selfBmp, 0, 0, null);
        RenderScript rs = RenderScript.create(context);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, selfBmp);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs,
                overlayAlloc.getElement());
        blur.setInput(overlayAlloc);
        // ScriptIntrinsicBlur accepts radii above 0 up to 25; the only caller passes 5.
        blur.setRadius(blurRadius);
        blur.forEach(overlayAlloc);
        overlayAlloc.copyTo(selfBmp);
        rs.destroy();
        return selfBmp;
    }

    // cuts 17.5% of the height off the top and the bottom
    private Bitmap cropBitmap(Bitmap image){
        int width = image.getWidth();
        int height = image.getHeight();
        // A height of 1000 gives needHeight 175 and a result 650 pixels high starting at row 175;
        // the width is kept.
        int needHeight = (int)(height * 0.175f);

        return Bitmap.createBitmap(image, 0, needHeight, width, height - needHeight * 2, null, false);
    }
}
