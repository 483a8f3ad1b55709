/*
 * Handler base that holds its Context only through a WeakReference, so subclasses must expect
 * get() to return null.
 */
package com.oblatix.fileupdate.util;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class BaseHandler extends Handler {

    final WeakReference<Context> context;

    public BaseHandler(Context context) {
        this.context = new WeakReference<Context>(context);
    }
}
