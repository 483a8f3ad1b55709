/*
 * Hands a prefilled new mail to whichever app handles mailto, and logs instead of failing when no
 * such app exists.
 */
package com.videogo.add.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.videogo.util.LogUtil;

public class EmailUtil {

    /** Opens the mail app with a new mail to {@code address}, its subject and body filled in. */
    public static void sendEmail(Context context, String address, String subject, String content) {
        // The address is appended unencoded, and SENDTO with mailto limits the choice to mail
        // apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // A non-Activity context such as the application needs NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("EmailUtil", "no mail app: " + e.getMessage());
        }
    }
}
