/*
 * Converts a motion-detection area between the Base64 string in data and a height-by-width grid of
 * booleans in selectAreaInfo. decodeDataToArea fills the grid from data, and encodeAreaToData
 * writes the grid back into data. Both choose a byte layout by device model: one byte per cell for
 * DOORBELL_HIK, otherwise one 4-byte big-endian word per row with one bit per column. width and
 * height must be set before either call, since both layouts are sized from them.
 */
package com.videogo.restful.bean.resp;

import com.videogo.device.DeviceModel;
import com.videogo.util.Base64;

import java.io.Serializable;

/**
 * 布防区域
 */
public class AlarmMotionDetectAreaInfo implements Serializable {

    @com.videogo.restful.annotation.Serializable(key="width")
    private int width;

    @com.videogo.restful.annotation.Serializable(key="height")
    private int height;

    @com.videogo.restful.annotation.Serializable(key="area")
    private String data;

    /**
     * The grid is indexed [row][column] and sized height by width; decodeDataToArea or
     * setSelectAreaInfo fills it.
     */
    private boolean[][] selectAreaInfo;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /***
     * 判断是否选中一个区域
     * 
     * @return
     */
    public boolean isNoAreaSelect() {

        // Counts selected cells only inside height by width. A null grid counts as zero and so
        // reports no selection; if an exception occurs it is printed and the count so far is kept.
        int count = 0;
        try {
            if (null != selectAreaInfo) {
                for (int i = 0; i < height; i++) {
                    for (int j = 0; j < width; j++) {
                        if (selectAreaInfo[i][j]) {
                            count++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 没有一个区域选中
        return count == 0;
    }

    /**
     * 判断是否选中部分布防区域
     * 
     * @return
     */
    public boolean isPartAreaSelect() {

        // For a 2 by 2 grid, 1 to 3 selected cells give true, while 0 or all 4 give false.
        int count = 0;
        try {
            if (null != selectAreaInfo) {
                for (int i = 0; i < height; i++) {
                    for (int j = 0; j < width; j++) {
                        if (selectAreaInfo[i][j]) {
                            count++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 至少一个区域选中
        // 非全部选中
        return 0 < count && count < width * height;
    }

    public void decodeDataToArea(DeviceModel type) {
        int[] guard_area = new int[height];
        // The grid is allocated before the null check, so null data leaves every cell false.
        selectAreaInfo = new boolean[height][width];
        if (data == null)
            return;

        // For the doorbell layout the decoded bytes must hold at least height*width bytes; for the
        // other layout, height*4.
        byte[] b = Base64.decode(data);
        if (type == DeviceModel.DOORBELL_HIK) { // 可视门铃的云端区域数据为height*width的byte数组
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (b[i * width + j] == 1) {
                        selectAreaInfo[i][j] = true;
                    } else {
                        selectAreaInfo[i][j] = false;
                    }
                }
            }
        } else {
            for (int i = 0; i < height; i++) {
                guard_area[i] = 0x00000000;
                // Masking undoes the sign extension of Java bytes: byte 0x80 shifted left 16 gives
                // 0xFF800000 alone, and the mask keeps only 0x00800000.
                guard_area[i] |= ((b[i * 4] << 24) & 0xFF000000);
                guard_area[i] |= ((b[(i * 4) + 1] << 16) & 0x00FF0000);
                guard_area[i] |= ((b[(i * 4) + 2] << 8) & 0x0000FF00);
                guard_area[i] |= (b[(i * 4) + 3] & 0x000000FF);
            }
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // Bit j, counting from the lowest, is column j, so a row word of 5 selects
                    // columns 0 and 2.
                    int value = (guard_area[i] >> j) & 0x01;
                    if (value == 1) {
                        selectAreaInfo[i][j] = true;
                    } else {
                        selectAreaInfo[i][j] = false;
                    }
                }
            }
        }
    }

    public void encodeAreaToData(DeviceModel type) {
        if (type == DeviceModel.DOORBELL_HIK) {
            byte[] b = new byte[width * height];
            boolean isAreaVlEd = true;
            // Only the length of row 0 is compared with width; when the check fails, the all-zero
            // array is still encoded.
            if (null != selectAreaInfo && height > 0 && width > 0 && selectAreaInfo.length == height && selectAreaInfo[0].length == width) { // 校验区域值的宽高
                                                                                                                  // 是否与声明的宽高一至
                isAreaVlEd = true;
            } else {
                isAreaVlEd = false;
            }

            if (null != selectAreaInfo && isAreaVlEd) {
                for (int i = 0; i < selectAreaInfo.length; i++) {
                    for (int j = 0; j <selectAreaInfo[0].length; j++) {
                        // A cell is 0 only when it is unselected during a partial selection, so an
                        // empty or full grid is written as all ones.
                        b[i * width + j] = (byte) ((!selectAreaInfo[i][j] && isPartAreaSelect()) ? 0 : 1);
                    }
                }
            }
            data = Base64.encodeToString(b);
        } else {
            byte[] b = new byte[height * 4];
            boolean isAreaVlEd = true;
            if (null != selectAreaInfo && height > 0 && width > 0 && selectAreaInfo.length == height && selectAreaInfo[0].length == width) { // 校验区域值的宽高
                                                                                                                  // 是否与声明的宽高一至
                isAreaVlEd = true;
            } else {
                isAreaVlEd = false;
            }
            boolean check = isPartAreaSelect();
            if (null != selectAreaInfo && isAreaVlEd) {
                int[] guard_area = new int[height];
                for (int i = 0; i < height; i++) {
                    guard_area[i] = 0;
                    for (int j = 0; j < width; j++) {
                        // check is false for an empty or full grid, so every column bit is then
                        // set: width 3 gives 7. With only column 1 selected during a partial
                        // selection, the word is 2, written as bytes 00 00 00 02.
                        if (selectAreaInfo[i][j] || !check) {
                            guard_area[i] |= (0x01 << j);
                        }
                    }
                }
                for (int i = 0; i < height; i++) {
                    b[i * 4 + 3] = (byte) (guard_area[i] & 0xFF);
                    b[i * 4 + 2] = (byte) ((guard_area[i] >> 8) & 0xFF);
                    b[i * 4 + 1] = (byte) ((guard_area[i] >> 16) & 0xFF);
                    b[i * 4] = (byte) ((guard_area[i] >> 24) & 0xFF);
                }
            }
            data = Base64.encodeToString(b);
        }
    }

    public boolean[][] getSelectAreaInfo() {
        return selectAreaInfo;
    }

    public void setSelectAreaInfo(boolean[][] selectAreaInfo) {
        this.selectAreaInfo = selectAreaInfo;
    }
}
