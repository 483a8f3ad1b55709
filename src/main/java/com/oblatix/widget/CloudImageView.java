/*
 * An ImageView whose drawing catches any exception thrown by the normal ImageView drawing and
 * prints and logs it. The failure is recorded instead of propagating out of the draw pass.
 */
package com.oblatix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.videogo.util.LogUtil;

@SuppressLint("AppCompatCustomView")
public class CloudImageView extends ImageView{
	private final static String TAG = CloudImageView.class.getName();
	public CloudImageView(Context context) {
		this(context,null);
	}

	public CloudImageView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs,0);
	}

	public CloudImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The log text always names a recycled bitmap, whatever exception was actually caught.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error(TAG,"onDraw() Canvas: trying to use a recycled bitmap");
		}
	}
}
