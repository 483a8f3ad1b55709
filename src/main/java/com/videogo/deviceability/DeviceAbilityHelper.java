/*
 * Gathers a device's abilities and one channel's abilities through the network SDK and caches them
 * on the device and camera info objects. refreshAbility fetches only what is still missing or
 * failed before: the software/hardware ability, the playback resolutions and the PTZ ability. It
 * then picks playback compression values that the device lists. On the first call for a camera it
 * also creates a StreamConfig, whose callback queries the video compression ability and copies the
 * main and sub stream resolutions on a background thread. Each query goes through
 * DeviceAbilityRequest, and DeviceAbilityXMLAnalysis parses each reply.
 */
package com.videogo.deviceability;

import android.text.TextUtils;

import com.mobile.streamconfig.IGetVideoAbility;
import com.mobile.streamconfig.Resolution;
import com.mobile.streamconfig.StreamConfig;
import com.videogo.camera.CameraAbility;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.ChannelAbility;
import com.videogo.device.DeviceAbility;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PTZAbility;
import com.videogo.exception.HCNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

public class DeviceAbilityHelper {

    /**
     * 解析云台能力
     *
     * @param deviceId 用户号
     * @param iChannNo 通道号
     */
    private static PTZAbility requestPTZAbility(int deviceId, int iChannNo) throws HCNetSDKException {
        PTZAbility ptzAbility;
        try {
            byte[] strInbuffer = DeviceAbilityRequest.buildPTZAbilityRequest(iChannNo);
            String strOut = DeviceAbilityRequest.requestDeviceAbility(deviceId, strInbuffer, 17);
            ptzAbility = DeviceAbilityXMLAnalysis.parsePTZAbilityXml(strOut);
        } catch (HCNetSDKException e) {
            throw e;
        }

        try {
            String strMirror = DeviceAbilityRequest.requestDeviceAbility(deviceId, null, 5);
            PTZAbility ptzAbilityMirror = DeviceAbilityXMLAnalysis.parsePTZAbilityXml(strMirror);

            // Both replies are null when the user number is -1; nothing is copied then.
            if (ptzAbilityMirror != null) {
                String mirrorRange = ptzAbilityMirror.getMirrorRange();
                ptzAbility.setMirrorRange(mirrorRange);
            }

        } catch (HCNetSDKException e) {
            e.printStackTrace();
        }

        return ptzAbility;
    }

    /**
     * 刷新能力级
     *
     * @param deviceInfo 设备信息对象
     * @param cameraInfo 通道信息对象
     */
    public static void refreshAbility(DeviceInfoEx deviceInfo, final CameraInfoEx cameraInfo) {

        // Both objects are needed, and the network check comes before any object is created, so an
        // offline call leaves the cached state as it was.
        if (deviceInfo == null || cameraInfo == null) {
            return;
        }

        if (!ConnectionDetector.isNetworkAvailable(LocalInfo.getInstance().context)) {
            return;
        }

        DeviceAbility deviceAbility = null;
        // A fresh DeviceAbility is attached on first use so that the steps below can store their
        // success flags in it.
        if (deviceInfo.getDeviceAbility() == null) {
            deviceAbility = new DeviceAbility();
            deviceInfo.setDeviceAbility(deviceAbility);
        } else {
            deviceAbility = deviceInfo.getDeviceAbility();
        }

        try {
            // This query repeats until analysisSoftHardWareAbility sets its success flag, which
            // happens only when the reply has both SoftwareCapability and HardwareCapability. A
            // thrown failure is logged, and the next refresh tries again.
            if (deviceInfo.getDeviceAbility() == null || !deviceInfo.getDeviceAbility().isGetSoftHardWareAbilitySuccess()) {
                //获取设备软硬能力
                String strOutBuffer = DeviceAbilityRequest.requestDeviceAbility(deviceInfo.getLoginID(), null, 1);
                DeviceAbilityXMLAnalysis.analysisSoftHardWareAbility(deviceInfo.getDeviceAbility(), strOutBuffer);
            }
        } catch (HCNetSDKException e) {
            e.printStackTrace();
        }

        // Playback resolutions are requested as type 17 with a RecordAbility request until a reply
        // parses into at least one resolution. A failed attempt leaves the flag false and does not
        // touch resolutions stored earlier.
        if (!deviceAbility.isGetPlaybackAbilitySuccess()) {
            //获取回放能力集
            byte[] strInBuffer = DeviceAbilityRequest.buildRecordAbilityRequest();
            String strOutBuffer = null;
            ConvertResolution[] mRecodeConvertResolution = null;
            try {
                strOutBuffer = DeviceAbilityRequest.requestDeviceAbility(deviceInfo
                        .getLoginID(), strInBuffer, 17);
                mRecodeConvertResolution = DeviceAbilityXMLAnalysis.parsePlayConvertXml(strOutBuffer);
            } catch (HCNetSDKException e) {
                e.printStackTrace();
            }
            if (mRecodeConvertResolution == null) {
                deviceAbility.setGetPlaybackAbilitySuccess(false);
            } else {
                deviceAbility.setGetPlaybackAbilitySuccess(true);
                deviceAbility.setPlaybackConvertResolution(mRecodeConvertResolution);
            }
        }

        CameraAbility cameraAbility;
        if (cameraInfo.cameraAbility == null) {
            cameraAbility = new CameraAbility();
            cameraInfo.cameraAbility = cameraAbility;
        } else {
            cameraAbility = cameraInfo.cameraAbility;
        }
        // Held in a final local because the StreamConfig callback below queries the device with it
        // later.
        final int loginID = deviceInfo.getLoginID();
        // PTZ ability is fetched once per camera. When requestPTZAbility returns null (user number
        // -1) or throws, the field stays null and the next refresh tries again.
        if (cameraAbility.ptzAbility == null) {
            PTZAbility ptzAbility = null;
            try {
                ptzAbility = requestPTZAbility(loginID, cameraInfo.getChannelNo());
                cameraAbility.ptzAbility = ptzAbility;
            } catch (HCNetSDKException e) {
                e.printStackTrace();
            }
        }
        //回放视频压缩参数
        if (deviceAbility != null && cameraAbility != null) {
            // Runs only once playback resolutions are known. It chooses a resolution, then a frame
            // rate, then a bitrate, each from the list of the one before, and prefers the values
            // in the camera's stream parameters.
            ConvertResolution[] mRecodeConvertResolution = deviceAbility.getPlaybackConvertResolution();
            if (mRecodeConvertResolution != null) {
                ConvertDeviceCompress deviceCompress = deviceAbility.getConvertDeviceCompress();
                // A camera without stream parameters of its own gets defaults built from the first
                // listed resolution and its first frame rate and bitrate. These defaults are
                // rebuilt on each refresh, and building them requires that first resolution to
                // list at least one of each.
                if (cameraAbility.streamPara == null) {
                    cameraAbility.defaultStreamPara = new ConvertStreamPara(mRecodeConvertResolution[0].resolution, mRecodeConvertResolution[0].frameRates[0].frameRate, mRecodeConvertResolution[0].bitrates[0].bitrate);
                }
                ConvertStreamPara streamPara = null;
                if (cameraAbility.streamPara != null) {
                    streamPara = cameraAbility.streamPara;
                } else {
                    streamPara = cameraAbility.defaultStreamPara;
                }

                // The resolution is looked up in the device list. Unlike the frame rate and
                // bitrate below, deviceCompress.resolution is not cleared first, so a resolution
                // chosen by an earlier refresh stays when nothing matches. The first listed entry
                // is used only when the field is still null.
                int res = streamPara.resolution;
                //默认分辨率
                for (int i = 0; i < deviceAbility.getPlaybackConvertResolution().length; i++) {
                    ConvertResolution convertRes = deviceAbility.getPlaybackConvertResolution()[i];
                    if (convertRes.resolution == res) {
                        deviceCompress.resolution = convertRes;
                        streamPara.resolution = convertRes.resolution;
                        break;
                    }
                }

                if (deviceCompress.resolution == null) {
                    deviceCompress.resolution = deviceAbility.getPlaybackConvertResolution()[0];
                }

                // Cleared so that an earlier frame rate cannot survive; the value must come from
                // the chosen resolution's list, or else its first entry is used. For example, a
                // wanted 25 with a list of 30 and 15 selects the 30 entry, while
                // streamPara.frameRate stays 25.
                deviceCompress.frameRate = null;
                int frame = streamPara.frameRate;
                for (int i = 0; i < deviceCompress.resolution.frameRates.length; i++) {
                    ConvertFrameRate convertFrame = deviceCompress.resolution.frameRates[i];
                    if (convertFrame.frameRate == frame) {
                        deviceCompress.frameRate = convertFrame;
                        streamPara.frameRate = convertFrame.frameRate;
                        break;
                    }
                }

                if (deviceCompress.frameRate == null) {
                    deviceCompress.frameRate = deviceCompress.resolution.frameRates[0];
                }

                // Bitrates are matched the same way, except that a resolution may list none, which
                // leads to the built value below instead of a first entry.
                deviceCompress.bitrate = null;
                int bitrate = streamPara.bitrate;
                if (deviceCompress.resolution.bitrates != null) {
                    for (ConvertBitrate convertBitrate : deviceCompress.resolution.bitrates) {
                        if (convertBitrate.bitrate == bitrate) {
                            deviceCompress.bitrate = convertBitrate;
                            streamPara.bitrate = convertBitrate.bitrate;
                            break;
                        }
                    }
                }

                // For example, a requested 0x80200000 masks to 2097152, which becomes 2048 and the
                // label "2048K". The unmasked value is still passed as the first argument.
                if (deviceCompress.bitrate == null) {
                    // 如果没有取到视频码率配置，设置一个默认的视频码率
                    // 设备返回的码率带有标志位，需要处理，是否设备自己支持这个码率
                    int bitrateValue = bitrate & 0x7FFFFFFF;
                    // 码率单位为bps，需要转换成K
                    int bitrateKValue = bitrateValue / 1024;
                    String bitrateKValueStr = bitrateKValue + "K";
                    deviceCompress.bitrate = new ConvertBitrate(bitrate, bitrateKValue, bitrateKValueStr);
                }
                // Set only after the resolution, frame rate and bitrate have all been filled in.
                deviceCompress.isValid = true;
            }
        }

        if (cameraInfo == null || cameraInfo.cameraAbility == null) {
            return;
        }
        CameraAbility caability = cameraInfo.cameraAbility;
        // The counter lets creation run only on the first call that finds no StreamConfig. If that
        // attempt leaves the field null, later calls just raise the count and return, so this
        // method does not try again for this camera.
        if (caability.streamConfig == null) {
            ++caability.streamConfigCreateCount;
            if (1 != caability.streamConfigCreateCount) {
                return;
            }
            LogUtil.infoLog("DeviceAbilityHelper", "DeviceAbilityHelper 创建StreamConfig");
            // StreamConfig receives the camera's channel, the ability callback below, and a
            // compression getter and setter bound to the same user number and camera.
            caability.streamConfig = StreamConfig.createStreamConfigInstance(cameraInfo.getChannelNo(), new IGetVideoAbility() {
                                                                      @Override
                                                                      public final String GetVideoAbilityImpl(int channel) {

                                                                          // Queries the video compression ability (type 8) for
                                                                          // the camera's own channel number, not for the
                                                                          // channel argument. It returns the reply, or null
                                                                          // when the query throws or the user number is -1.
                                                                          String ability = null;
                                                                          try {
                                                                              byte[] strInbuffer = DeviceAbilityRequest.buildAudioVideoCompressRequest(cameraInfo.getChannelNo());
                                                                              ability = DeviceAbilityRequest.requestDeviceAbility(loginID, strInbuffer, 8);
                                                                          } catch (HCNetSDKException e) {
                                                                              e.printStackTrace();
                                                                          }
                                                                          // A non-empty reply marks stream ability as
                                                                          // supported and hands the resolution copy to the
                                                                          // default pool, so the callback returns without
                                                                          // waiting for it.
                                                                          if (!TextUtils.isEmpty(ability)) {
                                                                              caability.channelAbility.supportStreamAbility = true;
                                                                              ThreadManager.getDefaultPool().execute(new Runnable() {
                                                                                  @Override
                                                                                  public void run() {
                                                                                      if (caability == null) {
                                                                                          return;
                                                                                      }
                                                                                      StreamConfig streamConfig = caability.streamConfig;
                                                                                      ChannelAbility ca = caability.channelAbility;
                                                                                      streamConfig.setNeedtoUpdateAbility();
                                                                                      streamConfig.isSupportSubStream();
                                                                                      // 支持获取码流能力集，我们需要把码流能力集转换成我们通用的能力类
                                                                                      if (caability.channelAbility.supportStreamAbility) {
                                                                                          // Index 0 is the main stream and index 1 the sub
                                                                                          // stream. Each array is assigned while holding the
                                                                                          // matching lock of the channel ability.
                                                                                          Resolution[] res = streamConfig.getSupportedResolutions(0); // 主码流
                                                                                          synchronized (ca.mainResolutionsLock) {
                                                                                              ca.mainResolutions = res;
                                                                                          }
                                                                                          res = streamConfig.getSupportedResolutions(1); // 辅码流
                                                                                          synchronized (ca.subResolutionsLock) {
                                                                                              ca.subResolutions = res;
                                                                                          }
                                                                                          // Written after both arrays and outside either lock.
                                                                                          ca.supportSubStream = streamConfig.isSupportSubStream();
                                                                                      }
                                                                                  }
                                                                              });
                                                                          }
                                                                          return ability;
                                                                      }
                                                                  }, new CompressionConfigGetter(loginID, cameraInfo),
                    new CompressionConfigSetter(loginID, cameraInfo));
        }

    }

}
