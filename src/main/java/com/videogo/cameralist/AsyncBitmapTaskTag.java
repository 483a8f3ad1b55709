/*
 * Holds the task only weakly, so a tag left on a view does not keep a dropped task alive, and
 * getBitmapWorkerTask then returns null.
 */
package com.videogo.cameralist;

import java.lang.ref.WeakReference;

/**
 * 挂在封面 ImageView 上的加载任务标记，供视图复用时取消旧任务
 */
public class AsyncBitmapTaskTag {
    private final WeakReference<BitmapWorkerTask> taskReference;

    public AsyncBitmapTaskTag(BitmapWorkerTask task) {
        taskReference = new WeakReference<BitmapWorkerTask>(task);
    }

    public BitmapWorkerTask getBitmapWorkerTask() {
        return taskReference.get();
    }
}
