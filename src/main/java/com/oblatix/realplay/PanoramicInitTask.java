/*
 * Asks the server to start building a device's panoramic picture, then polls every 5 seconds until
 * progress reaches 100. The requests run in doInBackground; progress published in the loop reaches
 * the listener through onProgressUpdate, and the final result goes to onPostExecute. A non-null
 * result means success and null means failure, with desc and errorCode as the reason.
 */
package com.oblatix.realplay;

import android.text.TextUtils;

import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.restful.model.devicemgr.PanoramicInfo;
import com.videogo.restful.model.devicemgr.PanoramicInfoResp;
import com.videogo.util.LocalInfo;

/**
 *通过异步操作，每隔5s轮询一次服务器读取全景图片的状态
 *异步轮询一旦开始后，不能取消
 */
public class PanoramicInitTask extends HikAsyncTask<Void,Integer,PanoramicInfo> {

  /**
   * desc and errorCode are set only from a VideoGoNetSDKException; other failures report null and
   * 0.
   */
  private String desc;
  private int errorCode;
  private DeviceInfoEx mDeviceInfoEx;
  private OnPanoramicStatusListener onPanoramicStatusListener;

  public PanoramicInitTask(DeviceInfoEx mDeviceInfoEx,OnPanoramicStatusListener onPanoramicStatusListener) {
      this.mDeviceInfoEx = mDeviceInfoEx;
      this.onPanoramicStatusListener = onPanoramicStatusListener;
  }

  @Override protected PanoramicInfo doInBackground(Void... params) {
    PanoramicInfo info;
    try {
      // If the server answers false, the loop is skipped and null is returned, which the listener
      // receives as a failure.
      boolean isNeedPostCmd = (boolean) RestfulUtils.postData(VideoGoNetSDK.getInstance().initPanoramicCmd(mDeviceInfoEx.getDeviceID()), "/api/panoramic/devices/pics/collect",
          new BooleanResponse(), false);
      // The flag never changes inside the loop, so it ends only on progress of 100 or more, or on
      // an exception; a null reply simply polls again.
      while (isNeedPostCmd) {
        // The sleep comes before each check, so the first progress read happens 5 seconds after
        // the start command.
        Thread.sleep(5 * 1000);
        info = (PanoramicInfo) RestfulUtils.postData(VideoGoNetSDK.getInstance().checkNeedPanoramicCmd(mDeviceInfoEx.getDeviceID()), "/api/panoramic/devices/pics",
            new PanoramicInfoResp(), false);
        if (info != null && info.getProgress() >= 100) {
          return info;
        } else if (info != null) {
          publishProgress(info.getProgress());
        }
      }
    } catch (VideoGoNetSDKException e) {
      e.printStackTrace();
      errorCode = e.getErrorCode();
      // Uses the localized failure text when the server gives no description.
      desc = TextUtils.isEmpty(e.getResultDes()) ? LocalInfo.getInstance().context.getString(R.string.panoriamic_generate_fail) : e.getResultDes();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override protected void onPostExecute(PanoramicInfo panoramicInfo) {
    super.onPostExecute(panoramicInfo);
    // Null covers the SDK error, interruption and a false start reply alike.
    if (panoramicInfo == null) {
      if (onPanoramicStatusListener != null) {
        onPanoramicStatusListener.onPanoramicInfoFailure(desc,errorCode);
      }
    }else {
      if (onPanoramicStatusListener != null) {
        onPanoramicStatusListener.onPanoramicSuccess(panoramicInfo);
      }
    }
  }

  @Override protected void onProgressUpdate(Integer... values) {
    super.onProgressUpdate(values);
    if (onPanoramicStatusListener != null) {
      onPanoramicStatusListener.onPanoramicInfoProgress(values[0]);
    }
  }

  interface OnPanoramicStatusListener {
    void onPanoramicSuccess(PanoramicInfo panoramicInfo);
    void onPanoramicInfoFailure(String desc,int errorCode);
    void onPanoramicInfoProgress(int progress);
  }
}
