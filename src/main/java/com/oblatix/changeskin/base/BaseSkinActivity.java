package com.oblatix.changeskin.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import com.oblatix.changeskin.SkinManager;
import com.oblatix.changeskin.SkinResources;

/**
 * An activity that shows the applied skin. When the skin changes, it takes the
 * new resources; a screen shows them in its views in {@link #onSkinChanged()}.
 */
public class BaseSkinActivity extends Activity implements SkinManager.OnSkinChangedListener {
    private Resources mSkinResources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SkinManager.getInstance().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public Resources getResources() {
        if (!SkinManager.getInstance().needChangeSkin()) {
            return super.getResources();
        }
        if (mSkinResources == null) {
            mSkinResources = new SkinResources(this, super.getResources());
        }
        return mSkinResources;
    }

    /** Called when the skin changed; screens set their texts and colours again after super. */
    @Override
    public void onSkinChanged() {
        mSkinResources = null;
    }
}
