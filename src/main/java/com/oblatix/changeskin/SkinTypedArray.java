/*
 * Wraps a TypedArray read from a view's attribute set. Colour, drawable and string attributes ask
 * SkinManager for the resource the attribute points to and fall back to the array's own value when
 * SkinManager returns null; the other getters pass straight through. Create one with an
 * obtainStyledAttributes factory, read the attributes, then call recycle once.
 */
package com.oblatix.changeskin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A view's styled attributes where an attribute that refers to a resource gives the skin's
 * resource of that name when a skin holds one.
 */
public class SkinTypedArray {
    private final TypedArray mArray;
    private final Resources mResources;

    private SkinTypedArray(Context context, TypedArray array) {
        mArray = array;
        // Skin lookups go through the context's resources; when the context is a base skin
        // activity with a skin applied, this is its SkinResources.
        mResources = context.getResources();
    }

    public static SkinTypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] attrs) {
        return new SkinTypedArray(context, context.obtainStyledAttributes(set, attrs));
    }

    public static SkinTypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] attrs,
                                                        int defStyleAttr, int defStyleRes) {
        return new SkinTypedArray(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes));
    }

    public int getColor(int index, int defValue) {
        // For an attribute given as a literal rather than a reference, getResourceId yields 0, and
        // that 0 is passed to SkinManager as is; only a null answer lets mArray supply the value
        // or defValue.
        ColorStateList color = SkinManager.getInstance().getColorStateList(mResources, mArray.getResourceId(index, 0));
        return color != null ? color.getDefaultColor() : mArray.getColor(index, defValue);
    }

    public Drawable getDrawable(int index) {
        Drawable drawable = SkinManager.getInstance().getDrawable(mResources, mArray.getResourceId(index, 0));
        return drawable != null ? drawable : mArray.getDrawable(index);
    }

    public String getString(int index) {
        CharSequence text = SkinManager.getInstance().getText(mResources, mArray.getResourceId(index, 0));
        return text != null ? text.toString() : mArray.getString(index);
    }

    public float getDimension(int index, float defValue) {
        return mArray.getDimension(index, defValue);
    }

    public int getInt(int index, int defValue) {
        return mArray.getInt(index, defValue);
    }

    public int getInteger(int index, int defValue) {
        return mArray.getInteger(index, defValue);
    }

    public int getResourceId(int index, int defValue) {
        return mArray.getResourceId(index, defValue);
    }

    /**
     * Returns the array to the framework; no getter may be called afterwards.
     */
    public void recycle() {
        mArray.recycle();
    }
}
