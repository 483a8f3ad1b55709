// Stand-in for the social network SDK's share dialog: hands the photo or video to the network's
// app with a plain send intent (the caller checks that the app is installed).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

public class ShareDialog {
    static final String APP_PACKAGE = "com.facebook.katana";

    public static void show(Activity activity, ShareContent content) {
        Uri stream = null;
        String type = null;
        if (content instanceof ShareVideoContent && ((ShareVideoContent) content).getVideo() != null) {
            stream = ((ShareVideoContent) content).getVideo().getLocalUrl();
            type = "video/*";
        } else if (content instanceof SharePhotoContent && !((SharePhotoContent) content).getPhotos().isEmpty()) {
            String saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    ((SharePhotoContent) content).getPhotos().get(0).getBitmap(), null, null);
            stream = saved == null ? null : Uri.parse(saved);
            type = "image/*";
        }
        if (stream == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(APP_PACKAGE);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, stream);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
