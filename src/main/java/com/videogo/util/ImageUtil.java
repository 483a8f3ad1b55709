/*
 * Builds intents for taking photos, recording, picking and cropping pictures, and decodes a picked
 * picture from its Uri. Photos taken through createCameraIntent go to the images folder under the
 * cache path. The folder is made first, then a file named by the current time is handed to the
 * camera through FileProvider7.
 */
package com.videogo.util;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;

/** Intents to take, pick and crop pictures, and the folder the taken ones go to. */
public class ImageUtil {

    /**
     * Computed once when the class loads, from the cache path at that moment.
     */
    public static final String imageDir = LocalInfo.getCachePath() + "/images";

    public static void prepareCamera() {
        new File(imageDir).mkdirs();
    }

    public static String getImageFilePath(String fileName) {
        return new File(imageDir, fileName).getAbsolutePath();
    }

    public static Intent getCameraIntent(String targetFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the photo straight to this Uri, and the write grant lets it use a
        // content Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(new File(targetFile)));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static Intent createCameraIntent() {
        prepareCamera();
        // The current millis in the name keep captures made at different moments from overwriting
        // each other.
        return getCameraIntent(getImageFilePath("capture_" + System.currentTimeMillis() + ".jpg"));
    }

    public static Intent createCamcorderIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    public static Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    public static Intent getPickFileIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    public static Intent createChooserIntent(String title, String type, Intent... extraIntents) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(type);
        Intent chooser = Intent.createChooser(pick, title);
        // The extra intents are offered in the chooser beside the apps that can pick a file of the
        // given type.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        return chooser;
    }

    public static Intent createChooserIntentWithExtras(String title, String type, Intent... extraIntents) {
        return createChooserIntent(title, type, extraIntents);
    }

    public static Intent getCropIntent(Uri uri, int outputWidth, int outputHeight, int aspectX, int aspectY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputWidth);
        intent.putExtra("outputY", outputHeight);
        intent.putExtra("return-data", true);
        // The read grant lets the activity that handles the crop action open the source Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
        // The try block closes the stream. Any failure, including a Uri that can't be opened, is
        // logged and gives null.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.errorLog("ImageUtil", "getBitmap " + uri, e);
            return null;
        }
    }
}
