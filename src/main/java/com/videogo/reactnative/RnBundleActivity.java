/*
 * Opens the script bundle page by putting the biz and entry values on the intent, then starting
 * the base React screen.
 */
package com.videogo.reactnative;

import android.os.Bundle;

/**
 * 关于页进入的脚本包信息页
 */
public class RnBundleActivity extends EZReactBizActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both extras are put on before super.onCreate, so they are already on the intent when the
        // base class's creation runs.
        getIntent().putExtra("biz", "RnBundle");
        getIntent().putExtra("entry", "index");
        super.onCreate(savedInstanceState);
    }
}
