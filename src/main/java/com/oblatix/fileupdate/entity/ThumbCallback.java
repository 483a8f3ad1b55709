/*
 * Callback pair that reports whether a thumbnail bitmap was produced for a path, handing back the
 * caller's tag.
 */
package com.oblatix.fileupdate.entity;

import android.graphics.Bitmap;

/**
 * 文件缩略图显示回调
 *
 */
public interface ThumbCallback {

	void onThumbSucess(String path, Bitmap bitmap, Object tag);

	void onThumbFail(String path, int fileType, Object tag);
	
}
