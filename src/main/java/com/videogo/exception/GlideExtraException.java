/*
 * Exception placed among an image load's causes, so that hasExtraError can tell such a failed
 * Glide load apart from others.
 */
package com.videogo.exception;

import com.bumptech.glide.load.engine.GlideException;

/**
 * 图片加载附加错误 (如解密失败)
 */
public class GlideExtraException extends Exception {

    public GlideExtraException(String message) {
        super(message);
    }

    /**
     * Glide 加载失败的根原因中是否有本异常
     */
    public static boolean hasExtraError(GlideException e) {
        // A null exception counts as having no extra error.
        if (e == null) {
            return false;
        }
        for (Throwable cause : e.getRootCauses()) {
            if (cause instanceof GlideExtraException) {
                return true;
            }
        }
        return false;
    }
}
