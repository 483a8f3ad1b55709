package com.videogo.skinview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The app's hook into the skin activities' inflation: views of the app's own widget packages may be
 * named by their short class name in layouts; everything else is left to the default inflater.
 */
public class SkinViewLayoutInflater implements LayoutInflater.Factory2 {

    private static final String[] PACKAGES = {"com.videogo.widget.", "com.oblatix.widget."};

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (name.indexOf('.') >= 0) {
            return null;
        }
        for (String pkg : PACKAGES) {
            try {
                Class<?> cls = Class.forName(pkg + name, false, context.getClassLoader());
                if (View.class.isAssignableFrom(cls)) {
                    return (View) cls.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
                }
            } catch (ClassNotFoundException e) {
                // not one of the app's widgets
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
