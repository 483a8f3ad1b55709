/*
 * Gives the same skin-first lookups as SkinResources: each override asks SkinManager and falls
 * back to the parent on null. It is built on the support library's VectorEnabledTintResources, so
 * the fallbacks keep that class's drawable handling for vector tinting.
 */
package com.oblatix.changeskin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.VectorEnabledTintResources;

/**
 * {@link SkinResources} for when vector drawables are tinted through the support library.
 */
public class SkinVectorEnabledTintResources extends VectorEnabledTintResources {

    public SkinVectorEnabledTintResources(Context context, Resources base) {
        // Unlike SkinResources, the context is handed to the parent along with base.
        super(context, base);
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        CharSequence text = SkinManager.getInstance().getText(this, id);
        return text != null ? text : super.getText(id);
    }

    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        CharSequence[] texts = SkinManager.getInstance().getTextArray(this, id);
        return texts != null ? texts : super.getTextArray(id);
    }

    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        String[] strings = SkinManager.getInstance().getStringArray(this, id);
        return strings != null ? strings : super.getStringArray(id);
    }

    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        ColorStateList color = SkinManager.getInstance().getColorStateList(this, id);
        // As in SkinResources, a skinned colour gives only its state list's default colour.
        return color != null ? color.getDefaultColor() : super.getColor(id, theme);
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) throws NotFoundException {
        ColorStateList color = SkinManager.getInstance().getColorStateList(this, id);
        return color != null ? color : super.getColorStateList(id, theme);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        Drawable drawable = SkinManager.getInstance().getDrawable(this, id);
        // A skin drawable is returned as SkinManager gives it and skips the parent's drawable
        // loading; only the fallback goes through the support class.
        return drawable != null ? drawable : super.getDrawable(id, theme);
    }
}
