package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

import android.content.Context;

import java.io.File;

/** Where the script bundles are kept: files/rn/<biz>. */
public class BundlePathInterfaceDef {

    public File getBundleDir(Context context, String biz) {
        return new File(context.getFilesDir(), "rn/" + biz);
    }
}
