/*
 * Looks up resources by name in one Resources object and package, so skin code can fetch
 * drawables, strings, colors, layouts and attributes from a separately supplied resource set.
 * Every lookup runs the name through appendSuffix, resolves it with getIdentifier, and returns the
 * resource only when the id is non-zero. Empty arguments, an unknown name or a
 * Resources.NotFoundException all lead to the same fallback: null for objects, or Color.WHITE for
 * the two color getters. Other exceptions are printed and get the same fallback. The three fields
 * are set only in the constructor.
 */
package com.oblatix.changeskin;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.io.InputStream;

public class ResourceManager {

	/**
	 * Every lookup runs against these resources. A name resolves only if they contain it under the
	 * package named below.
	 */
	private Resources mResources;
	private String mPluginPackageName; // 存放apk资源包名
	/**
	 * Set to "" when the constructor receives null; an empty value means names are looked up
	 * unchanged.
	 */
	private String mSuffix;

	// 资源的类型
	private static final String DEFTYPE_DRAWABLE = "drawable";
	private static final String DEFTYPE_COLOR = "color";
	private static final String DEFTYPE_STRING = "string";
	private static final String DEFTYPE_ARRAY = "array";
	// 布局
	private static final String DEFTYPE_LAYOUT = "layout";
	// 当传入属性名为要换肤的属性名时调用
	private static final String DEFTYPE_ATTR = "attr";

	public ResourceManager(Resources res, String pluginPackageName, String suffix) {
		mResources = res;
		mPluginPackageName = pluginPackageName;

		mSuffix = suffix == null ? "" : suffix;
	}

	/**
	 * 通过name在插件中获取对应的Drawable对象
	 * @param name
	 * @return
	 */
	public Drawable getDrawableByName(String name, String defType) {
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) {
			return null;
		}

		try {
			// 根据suffix规则重新获取name
			name = appendSuffix(name);
			// getIdentifier returns 0 for an unknown name, type or package, and that 0 is the
			// not-found signal checked next. With suffix "blue", name "bg" is looked up as
			// "bg_blue".
			int id = mResources.getIdentifier(name, defType, mPluginPackageName);
			if (id != 0) {
				return mResources.getDrawable(id);
			}
		} catch (Resources.NotFoundException e) {
			// 容错
		} catch (Exception e) {
			// Only failures other than NotFoundException are printed; a missing resource returns
			// null without output.
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 通过name在插件中获取对应的Drawable对象,API 15
	 * @param name
	 * @param density
	 * @return
	 */
	@TargetApi(15)
	public Drawable getDrawableForDensityByName(String name, String defType, int density) {
		// Same lookup as getDrawableByName, but the drawable is loaded for the given density. The
		// platform call needs API 15, and @TargetApi only silences lint, so the caller must check
		// the device level.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) {
			return null;
		}

		try {
			// 根据suffix规则重新获取name
			name = appendSuffix(name);
			int id = mResources.getIdentifier(name, defType, mPluginPackageName);
			if (id != 0) {
				return mResources.getDrawableForDensity(id, density);
			}
		} catch (Resources.NotFoundException e) {
			// 容错
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 通过name在插件中获取对应的Drawable对象,API 21
	 * @param name
	 * @param density
	 * @param theme
	 * @return
	 */
	@TargetApi(21)
	public Drawable getDrawableForDensityByName(String name, String defType, int density,
			@Nullable Resources.Theme theme) {
		// Density-and-theme variant. The theme may be null, and the platform call needs API 21,
		// which the caller must check.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) {
			return null;
		}

		try {
			// 根据suffix规则重新获取name
			name = appendSuffix(name);
			int id = mResources.getIdentifier(name, defType, mPluginPackageName);
			if (id != 0) {
				return mResources.getDrawableForDensity(id, density, theme);
			}
		} catch (Resources.NotFoundException e) {
			// 容错
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 通过name在插件中获取对应的资源输入流
	 * @param name
	 * @return
	 */
	public InputStream openRawResourceByName(String name, String defType, TypedValue value) {
		// openRawResource fills value with the resource's details. The caller owns the returned
		// stream and must close it.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) {
			return null;
		}

		try {
			// 根据suffix规则重新获取name
			name = appendSuffix(name);
			int id = mResources.getIdentifier(name, defType, mPluginPackageName);
			if (id != 0) {
				return mResources.openRawResource(id, value);
			}
		} catch (Resources.NotFoundException e) {
			// 容错
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 通过name在插件中获取对应的String
	 * @param name
	 * @return
	 */
	public String getStringByName(String name, String defType) {
		// Returns null rather than a default string, so callers must handle missing text.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) {
			return null;
		}

		try {
			// 根据suffix规则重新获取name
			name = appendSuffix(name);
			int id = mResources.getIdentifier(name, defType, mPluginPackageName);
			if (id != 0) {
				return mResources.getString(id);
			}
		} catch (Resources.NotFoundException e) {
			// 容错
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 通过name在插件中获取对应的String数组
	 * @param name
	 * @return
	 */
	public String[] getStringArrayByName(String name, String defType) {
		// Same lookup pattern, returning the whole string array or null.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) {
			return null;
		}

		try {
			// 根据suffix规则重新获取name
			name = appendSuffix(name);
			int id = mResources.getIdentifier(name, defType, mPluginPackageName);
			if (id != 0) {
				return mResources.getStringArray(id);
			}
		} catch (Resources.NotFoundException e) {
			// 容错
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 通过name在插件中获取对应的CharSequence
	 * @param name
	 * @return
	 */
	public CharSequence getTextByName(String name, String defType) {
		// Like getStringByName but keeps styled text, since getText returns a CharSequence.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) {
			return null;
		}

		try {
			// 根据suffix规则重新获取name
			name = appendSuffix(name);
			int id = mResources.getIdentifier(name, defType, mPluginPackageName);
			if (id != 0) {
				return mResources.getText(id);
			}
		} catch (Resources.NotFoundException e) {
			// 容错
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 通过name在插件中获取对应的CharSequence
	 * @param name
	 * @param def
	 * @return
	 */
	public CharSequence getTextByName(String name, String defType, CharSequence def) {
		// def is handed to getText and comes back when the resolved resource holds no text. Empty
		// arguments or an unknown name still return null, not def.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) {
			return null;
		}

		try {
			// 根据suffix规则重新获取name
			name = appendSuffix(name);
			int id = mResources.getIdentifier(name, defType, mPluginPackageName);
			if (id != 0) {
				return mResources.getText(id, def);
			}
		} catch (Resources.NotFoundException e) {
			// 容错
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 通过name在插件中获取对应的CharSequence数组
	 * @param name
	 * @return
	 */
	public CharSequence[] getTextArrayByName(String name, String defType) {
		// Returns the styled text array, or null on any failure.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) {
			return null;
		}

		try {
			// 根据suffix规则重新获取name
			name = appendSuffix(name);
			int id = mResources.getIdentifier(name, defType, mPluginPackageName);
			if (id != 0) {
				return mResources.getTextArray(id);
			}
		} catch (Resources.NotFoundException e) {
			// 容错
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 通过name在插件中获取对应的Color
	 * @param name
	 * @return
	 */
	public int getColor(String name, String defType) {
		// Falls back to Color.WHITE instead of null, so a missing skin color cannot be told apart
		// from a real white one.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) {
			return Color.WHITE;
		}

		try {
			// 根据suffix规则重新获取name
			name = appendSuffix(name);
			int id = mResources.getIdentifier(name, defType, mPluginPackageName);
			if (id != 0) {
				return mResources.getColor(id);
			}
		} catch (Resources.NotFoundException e) {
			// 容错
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Color.WHITE;
	}

	/**
	 * 通过name在插件中获取对应的Color,在API 23中不推荐使用getColor(int id)方法
	 * @param name
	 * @param theme
	 * @return
	 */
	@TargetApi(23)
	public int getColor(String name, String defType, @Nullable Resources.Theme theme) {
		// Theme-aware variant for API 23 and up, with the same WHITE fallback.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) {
			return Color.WHITE;
		}

		try {
			// 根据suffix规则重新获取name
			name = appendSuffix(name);
			int id = mResources.getIdentifier(name, defType, mPluginPackageName);
			if (id != 0) {
				return mResources.getColor(id, theme);
			}
		} catch (Resources.NotFoundException e) {
			// 容错
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Color.WHITE;
	}

	/**
	 * 通过name在插件中获取对应的ColorStateList
	 * @param name
	 * @return
	 */
	public ColorStateList getColorStateList(String name, String defType) {
		// Returns null when the name is empty or does not resolve.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) {
			return null;
		}

		try {
			// 根据suffix规则重新获取name
			name = appendSuffix(name);
			int id = mResources.getIdentifier(name, defType, mPluginPackageName);
			if (id != 0) {
				return mResources.getColorStateList(id);
			}
		} catch (Resources.NotFoundException e) {
			// 容错
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 通过name在插件中获取对应的ColorStateList,在API 23中不推荐使用getColorStateList(int id)方法
	 * @param name
	 * @param theme
	 * @return
	 */
	@TargetApi(23)
	public ColorStateList getColorStateList(String name, String defType,
			@Nullable Resources.Theme theme) {
		// Theme-aware variant for API 23 and up; the theme may be null.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) {
			return null;
		}

		try {
			// 根据suffix规则重新获取name
			name = appendSuffix(name);
			int id = mResources.getIdentifier(name, defType, mPluginPackageName);
			if (id != 0) {
				return mResources.getColorStateList(id, theme);
			}
		} catch (Resources.NotFoundException e) {
			// 容错
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 通过name在插件中获取对应的布局
	 * @param name
	 * @return
	 */
	public XmlResourceParser getLayout(String name, String defType) {
		// The returned parser walks the layout XML, and the caller should close it when done.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) {
			return null;
		}

		try {
			// 根据suffix规则重新获取name
			name = appendSuffix(name);
			int id = mResources.getIdentifier(name, defType, mPluginPackageName);
			if (id != 0) {
				return mResources.getLayout(id);
			}
		} catch (Resources.NotFoundException e) {
			// 容错
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 通过name在插件中获取对应TypedArray
	 * @param attrs
	 * @return
	 */
	public TypedArray obtainAttributes(AttributeSet set, String[] attrs) {
		// Only the first name is checked for emptiness. Each name gets the suffix and is looked up
		// as an attr. Names that do not resolve leave 0 in their slot, and the array is still
		// passed on; the other getters stop on id 0 instead.
		if (null == attrs || attrs.length == 0 || TextUtils.isEmpty(attrs[0])) {
			return null;
		}

		try {
			int[] id = new int[attrs.length];
			for (int i = 0; i < id.length; i++) {
				// 根据suffix规则重新获取name
				String attrName = appendSuffix(attrs[i]);
				id[i] = mResources.getIdentifier(attrName, DEFTYPE_ATTR, mPluginPackageName);
			}
			// The caller must recycle the returned TypedArray.
			return mResources.obtainAttributes(set, id);
		} catch (Resources.NotFoundException e) {
			// 容错
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 通过name在插件中获取对应TypedArray
	 * @param name
	 * @return
	 */
	@NonNull
	public TypedArray obtainTypedArray(String name, String defType)
			throws Resources.NotFoundException {
		// Empty arguments or an unknown name return null. A returned TypedArray must be recycled
		// by the caller.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) {
			return null;
		}

		try {
			// 根据suffix规则重新获取name
			name = appendSuffix(name);
			int id = mResources.getIdentifier(name, defType, mPluginPackageName);
			if (id != 0) {
				return mResources.obtainTypedArray(id);
			}
		} catch (Resources.NotFoundException e) {
			// 容错
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * xx 变成 xx_blue
	 * @param src
	 * @return
	 */
	private String appendSuffix(String src) {
		// Joins with an underscore only when a suffix is set; otherwise the name passes through
		// unchanged.
		if (!TextUtils.isEmpty(mSuffix)) {
			return src + "_" + mSuffix;
		}
		return src;
	}

}
