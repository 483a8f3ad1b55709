/*
 * Holds a face box as four doubles with getters and setters. The fields are package-private so the
 * generated FaceRect$$Parcelable in this package can read and write them directly.
 */
package com.videogo.alarm;

import org.parceler.Parcel;

/**
 * 人脸在图片中的位置, 四个值都是相对图片宽高的比例(0到1)
 */
@Parcel
public class FaceRect {

    double x;
    double y;
    double width;
    double height;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }
}
