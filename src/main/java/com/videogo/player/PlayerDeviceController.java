/*
 * Sends PTZ commands for a camera in two ways. One is the cloud API, keyed by camera serial and
 * channel, with its errors turned into status codes. The other is the LAN SDK, which logs in to
 * the device, runs a preset or speed-control command and logs out again. Both paths return 0 on
 * success and turn failures into offset error codes. The SDK handle is held by a lazily created
 * singleton.
 */
package com.videogo.player;

import com.hikvision.netsdk.HCNetSDK;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.AppManager;
import com.videogo.pre.http.api.v3.DeviceApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ptz.PtzControlResult;
import com.videogo.util.LogUtil;

public class PlayerDeviceController {
  /**
   * The volatile field and the double-checked lock in getInstance create only one controller, even
   * when several threads call at once.
   */
  private static volatile PlayerDeviceController instance = null;
  /**
   * The SDK handle is read once, when the singleton is built. The static ptzControl does not use
   * it.
   */
  private HCNetSDK netSDK = AppManager.getInstance().getNetSDKInstance();

  private PlayerDeviceController() {
  }

  public static PlayerDeviceController getInstance() {
    if (instance == null) {
      synchronized (PlayerDeviceController.class) {
        if (instance == null) {
          instance = new PlayerDeviceController();
        }
      }
    }
    return instance;
  }

  /**
   * Sends both command and action as names from PlayUtils. A null camera gives status 400001
   * without any request. On success, the status and result codes are 0 and httpCode is 200.
   */
  public static PtzControlResult ptzControl(CameraInfoEx cameraInfoEx, int command, int action, int speed, String direction) {
    PtzControlResult ptzControlResult = new PtzControlResult();
    if (cameraInfoEx == null) {
      ptzControlResult.statusCode = 400001;
      return ptzControlResult;
    }
    int errorCode = 0;
    int httpCode = 200;
    DeviceApi api = RetrofitFactory.createV3().create(DeviceApi.class);
    try {
      api.ptzControl(cameraInfoEx.getCameraSerial(),
              cameraInfoEx.getChannelNo(),
              PlayUtils.getPtzCommandName(command),
              PlayUtils.getPtzCommandName(action),
              speed, direction).execute();
    } catch (VideoGoNetSDKException e) {
      // The HTTP code is taken from the error response when there is one; otherwise it stays 200.
      if (e.getObject() != null && e.getObject() instanceof BaseRespV3) {
        httpCode = ((BaseRespV3) e.getObject()).httpCode;
      }
      // For error 102004, a nonzero DEVICE_EXCEPTION value n is reported as 380000 + n, so n = 5
      // gives 380005. When n is 0, the plain error code is kept.
      if (e.getErrorCode() == 102004 && e.getObject() instanceof BaseRespV3) {
        int moreInfoInt = ((BaseRespV3) e.getObject()).meta.getMoreInfoInt("DEVICE_EXCEPTION");
        if (moreInfoInt == 0) {
          errorCode = e.getErrorCode();
        } else {
          errorCode = 380000 + moreInfoInt;
        }
      } else {
        errorCode = e.getErrorCode();
      }
      ptzControlResult.statusCode = e.getErrorCode();
    }
    // These assignments set the final statusCode and resultCode to the same errorCode.
    ptzControlResult.statusCode = errorCode;
    ptzControlResult.httpCode = httpCode;
    ptzControlResult.resultCode = errorCode;
    return ptzControlResult;
  }

  /**
   * Returns 0 on success, 400001 for a missing argument or SDK, the login exception's code if
   * login fails, or 330000 plus the SDK error. The device is logged out after every attempted
   * command.
   */
  public final int ptzControlLan(DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfoEx, int command, int action, int speed) {
    int presetIndex = 0;
    LogUtil.infoLog("PlayerDeviceController", "ptzControlLan:command=" + command + ", action=" + action + ", speed=" + speed + ", presetIndex=" + presetIndex);
    if (deviceInfoEx == null || cameraInfoEx == null || this.netSDK == null) {
      return 400001;
    }
    int loginDevice;
    try {
      loginDevice = deviceInfoEx.loginDevice();
    } catch (HCNetSDKException e) {
      e.printStackTrace();
      return e.getErrorCode();
    }
    // Commands 7, 8 and 9 use the preset call with preset index 0. All other commands use speed
    // control, with action also mapped through getPtzCommandCode.
    boolean NET_DVR_PTZPreset_Other = command == 7 || command == 8 || command == 9 ? this.netSDK.NET_DVR_PTZPreset_Other(loginDevice, cameraInfoEx.getChannelNo(), PlayUtils.getPtzCommandCode(command), 0) : this.netSDK.NET_DVR_PTZControlWithSpeed_Other(loginDevice, cameraInfoEx.getChannelNo(), PlayUtils.getPtzCommandCode(command), PlayUtils.getPtzCommandCode(action), speed);
    // The SDK's last error is read before logoutDevice, so the logout call cannot replace it.
    int lastError = NET_DVR_PTZPreset_Other ? 0 : this.netSDK.NET_DVR_GetLastError();
    deviceInfoEx.logoutDevice();
    if (NET_DVR_PTZPreset_Other) {
      return 0;
    }
    // An SDK error of 7, for example, is returned as 330007.
    return lastError + 330000;
  }
}
