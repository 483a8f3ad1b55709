/*
 * Returns face rectangles for an image URL. It first checks an in-memory map, and otherwise parses
 * a binary file named by the URL's MD5 under the app file path's "DetectionImageInfo" folder.
 * Parsing reads big-endian header fields (version 2, type 1), then 8-byte records of x, y, width
 * and height. Each value is divided by the header's base width or height, so the stored rectangles
 * are fractions of the image size. Only non-empty lists enter the map, so a null or empty result
 * is parsed again on every call.
 */
package com.videogo.glide;

import android.text.TextUtils;

import com.videogo.alarm.FaceRect;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetectionInfoCache {

	private static String TAG = "com.videogo.glide.DetectionInfoCache";
	
	/**
	 * Keyed by the URL string; it lives for the process and nothing here clears it.
	 */
	private static Map<String, List<FaceRect>> detectionCache = new HashMap<String, List<FaceRect>>();
	/**
	 * Returns the cached list when present, otherwise the result of loading the file, which may be
	 * null or empty.
	 */
	public static List<FaceRect> getDetections(String url) {
		List<FaceRect> list = detectionCache.get(url);
		if (list == null) {
			return loadDetections(url);
		} else {
			return list;
		}
	}
	
	
	private static List<FaceRect> loadDetections(String url) {
		
		if (TextUtils.isEmpty(url))
			return null;
		
		InputStream inputStream = null;
		
		try {

			// The file name is the MD5 string of the URL, so any URL maps to a fixed-length name.
			File file = new File(LocalInfo.getFilePath() + "/DetectionImageInfo/" + MD5Util.getMD5String(url));
			if (!file.exists()) {
				return null;
			}else {
				inputStream = new FileInputStream(file);  
			}
			
			return parseDetections(url, inputStream);
		
		} catch (IOException e) {  
            e.printStackTrace();
		} catch (Exception e) {
		    e.printStackTrace();
        }finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached after any exception, which is printed and turns into a null result; the finally
		// block has already closed the stream.
		return null;
		
	}
	
	private static List<FaceRect> parseDetections(String url, InputStream inputStream) {
		
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		List<FaceRect> detectionList = null;
		try {
			// A stream shorter than two bytes makes readBytes return null and bytesToShort return
			// -1, so the version check fails and null is returned.
			short version = bytesToShort(readBytes(inputStream, 2));
			if (version == 2) {
			
				byte[] type = readBytes(inputStream, 2);
				int b_w = bytesToInt(readBytes(inputStream, 4));
				int b_h = bytesToInt(readBytes(inputStream, 4));
				short typeValue = bytesToShort(type);
				
                int length = 0;
                byte [] length_byte = readBytes(inputStream, 4);
                length = bytesToInt(length_byte);
                // Rejects a declared length below 4, the size of the object count, or above the
                // bytes still available; a length of 20, for example, holds the count plus two
                // 8-byte records.
                if (length < 4 || length > inputStream.available()) {
                    throw new IOException("Invalid detection data length: " + length);
                }
                byte [] buffer = readBytes(inputStream, length);
                if (buffer == null) {
                    throw new IOException("Unexpected end of detection data");
                }
				if (typeValue == 1) {
					int offset=0;
					
					int obj_num = bytesToInt(copyBytes(buffer, offset, 4));   
					LogUtil.debugLog(TAG, "obj_num:"+obj_num);
					offset += 4;
					
					// For a count of zero or below, the list stays null and no records are read.
					if (obj_num > 0) { // 人脸数量
						detectionList = new ArrayList<FaceRect>();
					}
					
					// The count must also be below 10; a count of 10 or more leaves an empty list
					// that is returned but not cached.
					for (int i = 0; i < obj_num && obj_num < 10; i++) {
						// Each record is 8 bytes, so this check stops before copyBytes would read
						// past the buffer.
						if (offset + 8 > buffer.length) {
							throw new IOException("Detection data too short");
						}
						
						short x = bytesToShort(copyBytes(buffer, offset, 2));
						offset += 2;
						
						short y = bytesToShort(copyBytes(buffer, offset, 2));
						offset += 2;
						
						short w = bytesToShort(copyBytes(buffer, offset, 2));
						offset += 2;

						short h = bytesToShort(copyBytes(buffer, offset, 2));
						offset += 2;
						FaceRect faceRect = new FaceRect();
						// Example: x 320 with base width 1280 gives 0.25.
						faceRect.setX((1.0 * x)/ b_w);
						faceRect.setY((1.0 * y )/ b_h);
						faceRect.setWidth((1.0 * w) / b_w);
						faceRect.setHeight((1.0 * h) / b_h);
						detectionList.add(faceRect);
						
						LogUtil.debugLog(TAG, "x:" + x + ",y:" + y + ",w:" + w + ",h," + h + ",bw=" + b_w + ",bh=" + b_h);
						
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failed parse discards any rectangles already read, so partial data is neither
			// returned nor cached.
			detectionList = null;
		}   
		if (detectionList != null && detectionList.size() > 0)
		detectionCache.put(url, detectionList);
		return detectionList;
		
	}
	
	/**
	 * Returns null instead of a short array when the stream ends early; a negative count also
	 * returns null.
	 */
	private static byte[] readBytes(InputStream in, int count) throws IOException {
		if (count < 0) {
			return null;
		}
		int read = 0;
		byte[] buffer = new byte[count];
		while (read < count) {
			int r = in.read(buffer, read, count - read);
			if (r == -1) {
				return null;
			}
			read += r;
		}
		return buffer;
	}
	
	private static byte[] copyBytes(byte[] buffer, int offset, int count) {
		byte[] copy = new byte[count];
		System.arraycopy(buffer, offset, copy, 0, count);
		return copy;
	}
	
	/**
	 * Big-endian, so bytes 0x01, 0x40 give 320; a null input yields -1.
	 */
	private static short bytesToShort(byte[] b) {
		if (b == null) {
			return -1;
		}
		return (short) (((b[0] & 0xff) << 8) | ((b[1] & 0xff)));
	}

	/**
	 * Big-endian four-byte value; a null input yields -1, so a truncated header reads as -1.
	 */
	private static int bytesToInt(byte[] b) {
		if (b == null) {
			return -1;
		}
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}
	
}
