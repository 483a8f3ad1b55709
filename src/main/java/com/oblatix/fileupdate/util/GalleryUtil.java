/*
 * Static bitmap helpers for thumbnails, centre-square crops, aspect-preserving resizing and
 * rotation, plus helpers that read a file's name and its modification time from a path.
 */
package com.oblatix.fileupdate.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;

import java.io.File;
import java.util.Calendar;

public class GalleryUtil {
	public static final String DATE_FORMAT_YYYYMMDD_HHMMSS = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Delegates to ThumbnailUtils, which scales and centre-crops the bitmap to the exact width and
	 * height.
	 */
	public static Bitmap createThumbnail(Bitmap bitmap,int width,int heigh,int options){
		return ThumbnailUtils.extractThumbnail(bitmap, width, heigh, options);
	}
	/**
	 * @Description: 取正方形中间的图片
	 * @return Bitmap
	 */
	public static Bitmap getSquareBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}

		Bitmap bmResult = null;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Example: a 400x300 bitmap is cropped from x=50 to a 300x300 square; a 300x400 bitmap is
		// cropped from y=50.
		if (w > h) {
			bmResult = Bitmap.createBitmap(bitmap, (w - h) / 2, 0, h, h);
		} else {
			bmResult = Bitmap.createBitmap(bitmap, 0, (h - w) / 2, w, w);
		}

		return bmResult;
	}
	
	public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth, int newHeigh){
		int originW = bitmap.getWidth();
		int originH = bitmap.getHeight();
		
		// Returns the same bitmap object, not a copy, when it is already at the target size.
		if (originW == newWidth && originH == newHeigh)
			return bitmap;
		
		// Both branches keep the aspect ratio and fit the result inside the target box. For
		// example, 100x50 into 200x200 becomes 200x100, and 400x300 into 200x200 becomes 200x150.
		if (originW < newWidth && originH < newHeigh) {
			if ((float)originW/newWidth < (float)originH/newHeigh) {
				newWidth = (int) ((float) newHeigh*originW/originH);
			}else {
				newHeigh = (int) ((float) newWidth*originH/originW);
			}
		}else {
			if ((float)originW/newWidth > (float)originH/newHeigh) {
				newHeigh = (int) ((float) newWidth*originH/originW);
			}else {
				newWidth = (int) ((float) newHeigh*originW/originH);
			}
		}
		
		float scaleWidht = ((float) newWidth / originW);
		float scaleHeigh = ((float) newHeigh / originH);
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidht, scaleHeigh);
		
		return Bitmap.createBitmap(bitmap, 0, 0, originW, originH, matrix, true);
	}
	
	/**
	 * 从路径中获取文件名
	 * @param path 文件路径
	 * @return 文件名
	 */
	public static String getFileNameFromPath(String path) {
		if (path == null || path.length() == 0)
			return null;
		
		// With no "/" the index is -1 and the whole path is returned; "a/b.jpg" gives "b.jpg".
		int index = path.lastIndexOf("/");
		return path.substring(index+1);
	}
	
	/**
	 * 获取文件修改时间
	 * @param path 文件路径
	 * @return 修改时间
	 */
	public static String getFileTime(String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		
		File file = new File(path);
		if (file != null && file.exists()) {
			Calendar nowTime = Calendar.getInstance();
			nowTime.setTimeInMillis(file.lastModified());
			// Returns the modification time as yyyy-MM-dd HH:mm:ss, or null when the path is empty
			// or the file does not exist.
			return BaseCommonUtils.formatDate(nowTime.getTime(), DATE_FORMAT_YYYYMMDD_HHMMSS);
		}
		
		return null;
	}
	/* 
	 * 旋转图片
	 * @param angle 
	 * @param bitmap 
	 * @return Bitmap 
	 */
	public static Bitmap rotateBmpImmediately(Bitmap bitmap,float angle){
		Matrix matrix = new Matrix();
	       matrix.setScale(1, 1);
	       // setRotate replaces the matrix set by setScale, so only the rotation is applied.
	       matrix.setRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
	}
	
	//遍历文件夹
	public void traversalFloderForImage(String storagePath){
		
	}
}
