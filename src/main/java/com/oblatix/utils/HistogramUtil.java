/*
 * Checks that the RGBA buffer and its size are usable, then passes the histogram check to native
 * code.
 */
package com.oblatix.utils;

/**
 * Histogram statistical result judgment
 **/
public class HistogramUtil {

    /**
     * 直方图检测
     *
     * @return 空数据或宽高为0时返回-1，否则返回本地检测结果
     */
    public static int checkHistogram(byte[] i2RGBA,int rgbaWidth,int rgbaHeight,int startNumber,int endNumber)
    {
        // A null or empty buffer, or a zero width or height, returns -1 without calling native
        // code.
        if(i2RGBA == null || i2RGBA.length == 0 || rgbaWidth == 0 || rgbaHeight == 0)
        {
            return -1;
        }

        return NativeApi.checkHistogram(i2RGBA,rgbaWidth,rgbaHeight,startNumber,endNumber);
    }
}
