package com.videogo.util;

import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public class AnimationUtil {
	/**
	 * 坐标x
	 **/
	public static int offsetX = 0;
	/**
	 * 坐标y
	 **/
	public static int offsetY = 0;

	public static void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	/** The enter and exit animations of the next screen change. */
	public static void setPendingTransition(int enterAnim, int exitAnim) {
		setOffset(enterAnim, exitAnim);
	}

	/**
	 * The offsets are static and shared by all callers; reset returns both to 0.
	 */
	public static void reset() {
		offsetX = 0;
		offsetY = 0;
	}
}
