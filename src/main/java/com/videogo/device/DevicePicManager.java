/*
 * Downloads and caches up to five pictures per device model, and returns them as Drawables with
 * bundled resources as fallback. submitDownloadTask adds the model to a synchronized in-flight
 * list and queues a pool task. That task fetches the missing indices 1 to 5 through Glide and
 * saves each one as a PNG under DevicePic/<model>/ in the app file path. It then removes the model
 * from the list and posts a DevicePicEvent on the default EventBus so screens can reload. The
 * getDrawable methods read one index from disk and, when nothing is readable, use a resource from
 * the DeviceModel they are given. One lazily created instance is shared across the process.
 */
package com.videogo.device;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.videogo.eventbus.DevicePicEvent;
import com.videogo.main.AppManager;
import com.videogo.util.BitmapUtils;
import com.videogo.util.FileUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *设备图片管理类
 */
public class DevicePicManager {
    private static DevicePicManager mDevicePicManager;
    /**
     * 设备图片文件夹
     */
    private final static String DEVICE_PIC_FOLDER = "/DevicePic/";
    private static final String TAG = "DevicePicManager";
    /** 本地信息 */
    private LocalInfo mLocalInfo = LocalInfo.getInstance();
    /** 全局APP管理类 */
    private AppManager mAppManager = AppManager.getInstance();
    /**
     * Chosen once in the constructor: a pool named after TAG when LocalInfo enables separate
     * pools, otherwise the default pool.
     */
    private final ThreadManager.ThreadPoolProxy mExecutorService;
    
    /**
     * 提交正在下载的设备型号集合，防止重复提交 
     */
    private List<String> mExecuteDeviceModelList = null;
    
    /**
     * 是否支持下载设备图片功能
     */
    private final boolean SUPPORT_DWON_DEVICE_PIC = true;
    
    private DevicePicManager(){
    	mExecutorService = LocalInfo.getInstance().isSeparatePoolEnabled()?ThreadManager.getNamedPool(TAG):ThreadManager.getDefaultPool();
    	// The list is synchronized because the pool thread removes entries while other threads add
    	// to it and query it.
    	mExecuteDeviceModelList = Collections.synchronizedList(new ArrayList<String>());
    }
    
    /**
     * Because the method is synchronized, only one instance is created even when the first calls
     * come from several threads at once.
     */
    public static synchronized DevicePicManager getInstance(){
        if(mDevicePicManager == null){
        	mDevicePicManager = new DevicePicManager();
        }
        return mDevicePicManager;
    }
    
    /**
     * 提交设备图片下载任务
     * @param deviceModel 设备型号
     * @param devicePicUrl 设备图片URL前缀
     */
    public void submitDownloadTask(final String deviceModel,final String devicePicUrl){
    	// Both strings must be non-empty; otherwise nothing is queued and no event is posted.
    	if (TextUtils.isEmpty(deviceModel) || TextUtils.isEmpty(devicePicUrl)){
    		LogUtil.infoLog(TAG, "deviceModel or devicePicUrl is null");
    		return ;
    	}
    	// Locking the list's own monitor makes the contains check and the add one atomic step, so
    	// two callers that submit the same model at once queue only one task.
    	synchronized (mExecuteDeviceModelList) {
    	//该型号已在下载中，直接return
    	if(isDownloading(deviceModel)){
    		LogUtil.infoLog(TAG, deviceModel + " submitDownloadTask contains return: " + devicePicUrl);
    		return ;
    	}
    	mExecuteDeviceModelList.add(deviceModel);
    	}
    	// The model stays in the list until this task ends, so further submissions for it are
    	// dropped in the meantime rather than queued.
    	mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                //下载设备图片
                downloadDevicePics(deviceModel,devicePicUrl);
                // Removal comes after all download attempts, including failed ones, so a later
                // submission can retry the indices that are still missing.
                mExecuteDeviceModelList.remove(deviceModel);
                //发一个事件，通知刷新图片
                EventBus.getDefault().post(new DevicePicEvent(deviceModel));
                LogUtil.infoLog(TAG, "EventBus post DevicePicEvent deviceModel: " + deviceModel);
            }
        });
    	LogUtil.infoLog(TAG, deviceModel + " submitDownloadTask: " + devicePicUrl);
    }
    
    /**
     * 返回型号图片是否在下载中
     * @return  是：true，否：false
     */
    public boolean isDownloading(String deviceModel){
    	if(mExecuteDeviceModelList.contains(deviceModel)){
    		return true;
    	}
    	return false;
    }
    
    /**
     * 判断设备图片是否存在
     * @param deviceModel 设备型号
     * @param picIndex 设备图片索引
     * @return  是：true，否：false
     */
    public boolean isDevicePicExist(String deviceModel, int picIndex){
    	String devicePicPath = getDevicePicPath(deviceModel,picIndex);
    	return FileUtil.isFileExist(devicePicPath);
    }
    
    /**
     * 下载设备图片 1.png～5.png
     */
    private void downloadDevicePics(final String deviceModel,final String devicePicUrl){
    	//创建设备型号文件夹
    	createDeviceModelFileDir(deviceModel);
    	// Covers indices 1 to 5 inclusive. Pictures already on disk are skipped, so running this
    	// again fetches only the missing ones.
    	for (int picIndex = 1; picIndex < 6; picIndex++){
    		if (!isDevicePicExist(deviceModel, picIndex)){
    			//下载地址图片url
    			String downloadUrl = getDownloadUrl(devicePicUrl,picIndex);
    			LogUtil.infoLog(TAG, deviceModel + " downloadDevicePics downloadUrl: " + downloadUrl);
    			Bitmap bitmap = null;
    			try {
    				// submit().get() blocks this pool thread until Glide has loaded and decoded
    				// the image. Any exception is caught and leaves bitmap null.
    				bitmap = Glide.with(LocalInfo.getInstance().context)
                            .asBitmap().load(downloadUrl).submit().get();
    			} catch (Exception e) {
                    LogUtil.d(TAG, "设备图片下载失败："+ String.valueOf(downloadUrl));
                }
    			if (null == bitmap){
    				LogUtil.infoLog(TAG, deviceModel + " downloadDevicePics fail: " + picIndex);
    				// A failed index is only logged, and the loop moves on to the next one.
    				continue;
    			}else {
    				//文件保存地址
    				String devicePicPath = getDevicePicPath(deviceModel,picIndex);
    				LogUtil.infoLog(TAG, deviceModel + " downloadDevicePics devicePicPath: " + devicePicPath);
    				// Saves to the same path that isDevicePicExist and getDevicePicDrawable check,
    				// so the picture is found on later reads.
    				BitmapUtils.saveBitmap(bitmap, devicePicPath, Bitmap.CompressFormat.PNG);
    			}
    		}
    	}
    }
    
    /**
     *创建设备型号文件夹
     */
    private void createDeviceModelFileDir(final String deviceModel){
    	// mkdirs also creates any missing parent folders, such as DevicePic itself.
    	File file = new File(LocalInfo.getFilePath() + DEVICE_PIC_FOLDER +  deviceModel );
    	if (!file.exists()) {
    		file.mkdirs();
    	}
    }
    /**
     * 根据index返回文件路径
     */
    public String getDevicePicPath(final String deviceModel, final int picIndex){
    	if (TextUtils.isEmpty(deviceModel)){
    		return null;
    	}
    	// For example, model "ABC" with index 3 gives LocalInfo.getFilePath() +
    	// "/DevicePic/ABC/3.png".
    	return LocalInfo.getFilePath() + DEVICE_PIC_FOLDER + deviceModel + "/" + picIndex + ".png";
    }
    
    /**
     * 返回下载图片的最终Url
     */
    private String getDownloadUrl(final String devicePicUrl, final int picIndex){
    	// No separator is inserted, so devicePicUrl must end where the index belongs: prefix P
    	// with index 2 gives P + "2.png".
    	return devicePicUrl + picIndex + ".png";
    }
    
    /**
     * 获取索引为picIndex的图片
     * @param deviceModel
     * @param picIndex
     * @return
     */
    public Drawable getDevicePicDrawable(final String deviceModel, int picIndex){
    	// Passes a null URL; the lookup reads only the local file.
    	return getDevicePicDrawable(deviceModel,picIndex,null);
    }
    
    /**
     * 获取索引为picIndex的本地图片，不存在或读取失败时返回null
     * @param deviceModel
     * @param picIndex
     * @param devicePicUrl
     * @return
     */
    public Drawable getDevicePicDrawable(final String deviceModel, int picIndex, final String devicePicUrl){
    	//本地文件是否存在
    	String devicePicPath = mDevicePicManager.getDevicePicPath(deviceModel,picIndex);
    	// Reaches getDevicePicPath through the static singleton field, which getInstance has set.
    	// An empty model gives a null path, which skips straight to returning null.
    	if(!TextUtils.isEmpty(devicePicPath) && FileUtil.isFileExist(devicePicPath)){
    		try {
               // createFromPath returns null when decoding fails. Exceptions and OutOfMemoryError
               // from large files are caught and also end in null.
               return BitmapDrawable.createFromPath(devicePicPath);
            } catch (Exception e) {
				e.printStackTrace();
            } catch (OutOfMemoryError e2) {
            	e2.printStackTrace();
            }
    	}
    	
    	return null;
    }
    
    /**
     * 根据index返回设备图片
     */
    public Drawable getDrawable1(String userIndex, String devicePicUrl, DeviceModel deviceModel) {
		// The userIndex value serves as the model folder name. The index 1 file is tried first,
		// then the model's first bundled drawable, and with a null DeviceModel the result can be
		// null.
		Drawable drawablePic = getDevicePicDrawable(userIndex,1,devicePicUrl);
    	if(drawablePic == null){
    		if (deviceModel != null ) {
    			drawablePic = mLocalInfo.context.getResources().getDrawable(deviceModel.getDrawable1ResId());
    		}
    	}
    	return drawablePic;
    }
    /**
     * 根据index返回设备图片
     */
    public Drawable getDrawable2(String userIndex, String devicePicUrl, DeviceModel deviceModel) {
    	// Tries index 2 on disk, then the model's second bundled drawable.
    	Drawable drawablePic = getDevicePicDrawable(userIndex,2,devicePicUrl);
    	if(drawablePic == null){
    		if (deviceModel != null) {
    			drawablePic = mLocalInfo.context.getResources().getDrawable(deviceModel.getDrawable2ResId());
    		}
    	}
		return drawablePic;
    }
    /**
     * 根据index返回设备图片
     */
    public Drawable getDrawable7(String userIndex, String devicePicUrl, DeviceModel deviceModel) {
		// Tries index 7 on disk and falls back to the same resource as index 2.
		Drawable drawablePic = getDevicePicDrawable(userIndex,7,devicePicUrl);
    	if(drawablePic == null){
    		if ( deviceModel != null) {
    			drawablePic = mLocalInfo.context.getResources().getDrawable(deviceModel.getDrawable2ResId());
    		}
    	}
		return drawablePic;
    }
    /**
     * 根据index返回设备图片
     */
    public Drawable getDrawable6(String userIndex, String devicePicUrl, DeviceModel deviceModel) {
		// Tries index 6 on disk and also falls back to the index 2 resource.
		Drawable drawablePic = getDevicePicDrawable(userIndex,6,devicePicUrl);
    	if(drawablePic == null){
    		if ( deviceModel != null) {
    			drawablePic = mLocalInfo.context.getResources().getDrawable(deviceModel.getDrawable2ResId());
    		}
    	}
		return drawablePic;
    }
    /**
     * 根据索引返回设备图片
     */
    public Drawable getDetailDrawable(String userIndex, String devicePicUrl,	DeviceModel deviceModel) {
		// Index 4 is the detail picture; its fallback is the model's detail resource.
		Drawable drawablePic = getDevicePicDrawable(userIndex,4,devicePicUrl);
    	if(drawablePic == null){
    		if ( deviceModel != null) {
    			drawablePic = mLocalInfo.context.getResources().getDrawable(deviceModel.getDetailDrawableResId());
    		}
    	}
		return drawablePic;
    }
    /**
     * 根据索引返回设备图片
     */
    public Drawable getMyDrawable(String userIndex, String devicePicUrl, DeviceModel deviceModel) {
		// Index 3 pairs with the model's "my" resource as its fallback.
		Drawable drawablePic = getDevicePicDrawable(userIndex,3,devicePicUrl);
    	if(drawablePic == null){
    		if ( deviceModel != null) {
    			drawablePic = mLocalInfo.context.getResources().getDrawable(deviceModel.getMyDrawableResId());
    		}
    	}
		return drawablePic;
    }
}
