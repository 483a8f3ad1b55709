/*
 * Produces and caches thumbnails for picture and video files on a single background thread.
 * getThumb answers from a path-keyed cache of soft references; on a miss it queues a ThumbEntity
 * and returns null, and the thumbnail arrives later through callbacks. The worker thread, started
 * by the constructor, waits on the sourcePaths monitor, takes tasks in FIFO order and builds each
 * bitmap outside the lock. The manager passes itself into each entity as a callback, and
 * onThumbSucess stores successful thumbnails for later getThumb calls.
 */
package com.oblatix.fileupdate.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.oblatix.fileupdate.entity.ThumbCallback;
import com.oblatix.fileupdate.entity.ThumbEntity;
import com.videogo.util.LogUtil;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ThumbManager implements ThumbCallback{
	
	public interface onThumblisenter{
		void onGetThumbSucess(ThumbEntity entity);
		
		void onGetThumbFail(ThumbEntity entity);
	}
	
	private boolean isFirstTime = true;
		
	private ArrayList<ThumbEntity> sourcePaths = new ArrayList<ThumbEntity>();
	
	/**
	 * Soft references let the VM reclaim bitmaps under memory pressure, so a key that is present
	 * may still hold a cleared reference.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapMap = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	
	/**是否是第一次请求缩略图*/
	private boolean isFirstThumdWake = true;
	
	private ThumbThread thumbThread = new ThumbThread();
	
	public ThumbManager()
	{
		thumbThread.start();
	}	
	
	public void addThumbTask(ThumbEntity entity)
	{
		synchronized (sourcePaths) {
			sourcePaths.add(entity);
			wakeThumbWork();
		}
	}
	
	/**
	 * Returns the cached bitmap or null; on null with type 2 or 3 the thumbnail is queued and
	 * later delivered to thumbCallback, while other types are neither cached nor queued.
	 */
	public Bitmap getThumb(String path, int taskType, Object tag, ThumbCallback thumbCallback)
	{
		Bitmap bt = null;
		SoftReference<Bitmap> bitmap = bitmapMap.get(path);
		if(bitmap != null && bitmap.get() != null)
		{
			bt = bitmap.get();
		}
		else
		{
			// Only the first cache miss blocks the calling thread for two seconds before queuing;
			// later misses queue at once.
			if(isFirstThumdWake)
			{
				try
				{
					Thread.sleep(2000);
				}catch(InterruptedException e)
				{}
				
				isFirstThumdWake = false;
			}
			// 2: picture, 3: video
			if(taskType == 2 || taskType == 3)
				addThumbTask(new ThumbEntity(path, taskType, tag, this, thumbCallback));
		}
		
		return bt;
	}
	
	public void clearBitmap()
	{
		if(bitmapMap != null)
			bitmapMap.clear();
	}
	
	/**
	 * notify wakes the single waiting worker and must hold the sourcePaths monitor; addThumbTask
	 * already holds it when it calls this.
	 */
	public void wakeThumbWork()
	{
		synchronized (sourcePaths) {
			sourcePaths.notify();
		}
	}
	
	public void clearThumbTask()
	{
		synchronized (sourcePaths) {
			sourcePaths.clear();
		}
	}
	
	@Override
	public void onThumbSucess(String txtFilePath, Bitmap bitmap, Object tag) {
		if(bitmapMap != null)
			bitmapMap.put(txtFilePath, new SoftReference<Bitmap>(bitmap));
	}

	@Override
	public void onThumbFail(String txtFilePath, int errorCode, Object tag) {
		
	}

	class ThumbThread extends Thread
	{
		private static final String TAG = "ThumbThread";

		private ThumbEntity ent;

		private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

		private Date data = new Date();

		private boolean isDie = false;
		
		public void setDie()
		{
			isDie = true;
		}

		@Override
		public void run()
		{
			while (!isDie)
			{
				synchronized (sourcePaths)
				{
					if (sourcePaths.size() == 0)
					{
						try
						{
							sourcePaths.wait();
						} catch (InterruptedException e)
						{
							LogUtil.d(TAG, "", e);
						}
					}		
					// Re-check after waking, since an interrupt or a notify with an empty queue
					// leaves nothing to take.
					if (sourcePaths.size() == 0)
						continue;
					ent = sourcePaths.get(0);
					sourcePaths.remove(0);
				}

				try
				{
					// Only the first task the worker handles is delayed by one second.
					if(isFirstTime)
					{
						Thread.sleep(1000);
						isFirstTime = false;
					}
				} catch (InterruptedException e)
				{}

				// video
				if (ent.type == 3)
				{
					Bitmap mbitmap = ThumbnailUtils.createVideoThumbnail(ent.path, 3);
					if (mbitmap != null)
					{
						// Scale the frame to 180 by 100, recycling the original bitmap.
						mbitmap = ThumbnailUtils.extractThumbnail(mbitmap, 180, 100,
								ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

						// mcallback2 is reached only when mcallback1 is set, and both receive the
						// same bitmap instance.
						if (ent.mcallback1 != null)
						{
							ent.mcallback1.onThumbSucess(ent.path, mbitmap, ent.tag);
							if(ent.mcallback2 != null)
							{
								ent.mcallback2.onThumbSucess(ent.path, mbitmap, ent.tag);
							}
						}
					} else
					{
						if (ent.mcallback1 != null)
						{
							ent.mcallback1.onThumbFail(ent.path, 1,
									ent.tag);
							if(ent.mcallback2 != null)
							{
								ent.mcallback2.onThumbFail(ent.path, 1,
										ent.tag);
							}
						}
					}

				}

				// picture
				if (ent.type == 2)
				{
					Bitmap b = ImageUtil.getBitmapFromFile(ent.path, true);
					if (b != null)
					{
						if (ent.mcallback1 != null)
						{
							ent.mcallback1.onThumbSucess(ent.path, b, ent.tag);
							if(ent.mcallback2 != null)
							{
								ent.mcallback2.onThumbSucess(ent.path, b, ent.tag);
							}
						}
					} else
					{
						if (ent.mcallback1 != null)
						{
							ent.mcallback1.onThumbFail(ent.path, 1,
									ent.tag);
							if(ent.mcallback2 != null)
							{
								ent.mcallback2.onThumbFail(ent.path, 1,
										ent.tag);
							}
						}
					}

				}

			}

		}
	}
}
