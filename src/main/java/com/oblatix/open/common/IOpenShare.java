package com.oblatix.open.common;

import android.graphics.Bitmap;

/**
 * An open service that shares to other apps.
 */
public interface IOpenShare {
    void sendWebPage(String url, String title, String description, Bitmap thumb);

    void sendImage(String imagePath, String text, Bitmap thumb);
}
