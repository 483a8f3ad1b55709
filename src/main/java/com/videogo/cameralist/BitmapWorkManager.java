/*
 * Cancels the cover load recorded on an ImageView under tag_key_capture_task and removes that tag,
 * so a reused list row drops the old task's result.
 */
package com.videogo.cameralist;

import android.widget.ImageView;

import com.renririx.R;

/**
 * 封面加载任务管理
 */
public class BitmapWorkManager {

    /** 列表项回收时取消该视图上未完成的封面加载 */
    public static void recycle(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Object tag = imageView.getTag(R.id.tag_key_capture_task);
        if (tag instanceof AsyncBitmapTaskTag) {
            BitmapWorkerTask task = ((AsyncBitmapTaskTag) tag).getBitmapWorkerTask();
            if (task != null) {
                task.cancelled = true;
                task.cancel(true);
            }
            // The tag is cleared even when the task was already collected, so a later recycle
            // finds nothing.
            imageView.setTag(R.id.tag_key_capture_task, null);
        }
    }
}
