package com.oblatix.open.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatix.R;
import com.videogo.device.DeviceInfo;
import com.videogo.exception.VideoGoNetSDKException;

import java.io.File;

/**
 * The services of the third-party account a user signs in with. Sharing goes through the phone's
 * share sheet. The third parties' own services (device linking) are not part of this build: their
 * calls fail with the "third party unsupported" code.
 */
public class OpenService implements IOpenShare, IOpenDevice {
    /** Error code of a third-party service that is not available. */
    public static final int ERROR_UNSUPPORTED = 109104;

    public enum OAuthType {
        FACEBOOK("facebook", R.string.facebook, R.drawable.unbind_facebook_ico),
        GOOGLE("google", R.string.google_plus, R.drawable.unbind_google_plus_ico);

        private final String oauth;
        private final int textResId;
        private final int bindDrawableResId;

        OAuthType(String oauth, int textResId, int bindDrawableResId) {
            this.oauth = oauth;
            this.textResId = textResId;
            this.bindDrawableResId = bindDrawableResId;
        }

        /** The type of this OAuth string, or null when it is none of them. */
        public static OAuthType getOAuthType(String oauth) {
            for (OAuthType type : values()) {
                if (type.oauth.equalsIgnoreCase(oauth)) {
                    return type;
                }
            }
            return null;
        }

        public int getTextResId() {
            return textResId;
        }

        public int getBindDrawableResId() {
            return bindDrawableResId;
        }
    }

    private final Activity mActivity;
    private final OAuthType mType;

    protected OpenService(Activity activity, OAuthType type) {
        mActivity = activity;
        mType = type;
    }

    public static OpenService createOpenService(Activity activity, OAuthType type) {
        return new OpenService(activity, type);
    }

    /** Hands on the result of a screen the service started; the share sheet returns none. */
    public void loadOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void sendWebPage(String url, String title, String description, Bitmap thumb) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(description) ? url : description + "\n" + url);
        mActivity.startActivity(Intent.createChooser(intent, title));
    }

    @Override
    public void sendImage(String imagePath, String text, Bitmap thumb) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)))
                .putExtra(Intent.EXTRA_TEXT, text);
        mActivity.startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public boolean bindDevice(DeviceInfo device) throws VideoGoNetSDKException {
        throw new VideoGoNetSDKException("device linking of " + mType + " is not available", ERROR_UNSUPPORTED);
    }
}
