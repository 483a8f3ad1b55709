/*
 * Reports soft-keyboard appearance by comparing the layout's new height with the screen height
 * read once at construction.
 */
package com.oblatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.videogo.util.LogUtil;

public class KeyBoardLinearLayout extends LinearLayout {

	private KeyboardPopupListener mListener;
	private int mScreenHeight = 0;


	public KeyBoardLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mScreenHeight = this.getResources().getDisplayMetrics().heightPixels;
	}

	public void setListener(KeyboardPopupListener listener) {
		this.mListener = listener;
	}

	public interface KeyboardPopupListener {
		public void onKeyboardPopUp();
		public void onKeyboardeHide();
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		LogUtil.debug("ResizeLinearLayout", "h=" + h + "----oldh=" + oldh);
		// Below 70% counts as keyboard shown: on a 1920-pixel screen any height under 1344 calls
		// onKeyboardPopUp, otherwise onKeyboardeHide. Every size change reports one of them.
		if (h < mScreenHeight * 0.7) {
			if (this.mListener != null) {
				this.mListener.onKeyboardPopUp();
			}
		} else {
			if (this.mListener != null) {
				this.mListener.onKeyboardeHide();
			}
		}

	}
}
