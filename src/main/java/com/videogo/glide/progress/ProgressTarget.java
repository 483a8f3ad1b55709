/*
 * Image view target that registers for its url's progress when a load starts and unregisters on
 * failure, success or clear, so reports reach it only while its load runs. Subclasses override
 * onProgress to show them.
 */
package com.videogo.glide.progress;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/** Shows a picture in an image view and hears how far its download is. */
public abstract class ProgressTarget<Z> extends ImageViewTarget<Z> implements ProgressManager.OnProgressListener {

    private final String url;

    public ProgressTarget(String url, ImageView view) {
        super(view);
        this.url = url;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        // Registration replaces any listener already held for the same url in ProgressManager.
        ProgressManager.addListener(url, this);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        ProgressManager.removeListener(url);
        super.onLoadFailed(errorDrawable);
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        ProgressManager.removeListener(url);
        super.onResourceReady(resource, transition);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        ProgressManager.removeListener(url);
        super.onLoadCleared(placeholder);
    }

    @Override
    protected void setResource(Z resource) {
        // Only Bitmap and Drawable resources are shown; a resource of any other type leaves the
        // view unchanged.
        if (resource instanceof Bitmap) {
            view.setImageBitmap((Bitmap) resource);
        } else if (resource instanceof Drawable) {
            view.setImageDrawable((Drawable) resource);
        }
    }

    /**
     * Empty by default; ProgressManager already delivers these calls on the main thread, so an
     * override can touch views directly.
     */
    @Override
    public void onProgress(String url, long bytesRead, long totalBytes, boolean isDone, View view) {
    }
}
