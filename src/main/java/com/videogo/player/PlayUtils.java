/*
 * Builds the stream client's start-up parameters for one device and camera from the device and
 * camera info, the user's config switches, server info and the network type. It decides which
 * connection paths are inhibited and fills in proxy, P2P and key settings. Along the way it may
 * start reverse direct on the shared StreamClientManager, refresh backup VTM info (blocking or in
 * the background) and queue asynchronous fetches of P2P data. Further helpers keep one player
 * rectangle inside another and map PTZ command numbers to API names and LAN SDK codes.
 */
package com.videogo.player;

import android.text.TextUtils;

import com.oblatix.stream.EZP2PServerInfo;
import com.oblatix.stream.InitParam;
import com.videogo.accountmgt.AccountMgtCtrl;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.main.AppManager;
import com.videogo.pre.data.configuration.ConfigurationRepository;
import com.videogo.pre.data.device.DeviceRepository;
import com.videogo.pre.http.api.v3.CameraApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.VTMInfo;
import com.videogo.pre.model.user.GrayConfigType;
import com.videogo.pre.model.v3.device.DeviceSecretKeyInfo;
import com.videogo.pre.model.v3.device.P2PServerInfo;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.util.CollectionUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.IPAddressUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.util.List;

import org.MediaPlayer.PlayM4.Player;

public class PlayUtils {


  /**
   * Returns null when either info object is null; otherwise a fully filled InitParam. streamSource
   * picks which connection paths are inhibited, and i is the stream timeout in seconds. Calling
   * this can have side effects: it can start reverse direct on the stream client, make a blocking
   * VTM request, and trigger remote P2P fetches whose results only help later calls.
   */
  public static InitParam getStreamInitParam(DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfoEx, int streamSource, int i) {
    if (deviceInfoEx == null || cameraInfoEx == null) {
      return null;
    }
    AppManager instance = AppManager.getInstance();
    StreamClientManager client = StreamClientManager.getInstance();
    // An empty session is replaced by the literal text "NULL", so szClientSession below is never
    // empty.
    String localSetting = VideoGoNetSDK.getInstance().getLocalSetting();
    if (TextUtils.isEmpty(localSetting)) {
      localSetting = "NULL";
    }
    AccountMgtCtrl accountMgtCtrl = AccountMgtCtrl.getInstance();
    UserConfig userConfig = accountMgtCtrl.userConfig;
    int p2pSwitch = userConfig.getP2pEnable();
    if (p2pSwitch == -1) {
      GrayConfigType grayConfigType = GrayConfigType.GRAY_ENABLE;
    }
    int yibingSwitch = userConfig.getYibingProxyEnable();
    if (yibingSwitch == -1) {
      GrayConfigType grayConfigType = GrayConfigType.YIBING_PROXY;
    }
    int unencryptSwitch = userConfig.getYibingUnencryptEnable();
    if (unencryptSwitch == -1) {
      GrayConfigType grayConfigType = GrayConfigType.YIBING_FOR_UNENCRYPTED;
    }
    int newUnencryptSwitch = userConfig.getYibingNewUnencryptEnable();
    if (newUnencryptSwitch == -1) {
      GrayConfigType grayConfigType = GrayConfigType.NEW_YIBING_FOR_UNENCRYPTED;
    }
    int reverseSwitch = userConfig.getReverseDirectEnable();
    if (reverseSwitch == -1) {
      GrayConfigType grayConfigType = GrayConfigType.REVERSE_DIRECT;
    }
    InitParam initParam = new InitParam();
    // Local cameras, R1 devices with source 2 and battery-managed devices all get mask 15. That
    // mask has the four low bits set, including bits 4 and 8 that are used below.
    if ((cameraInfoEx.isLocal() || ((streamSource == 2 && deviceInfoEx.getEnumModel() == DeviceModel.R1) || deviceInfoEx.getSupportBatteryManage() == 1))) {
      initParam.iStreamInhibit = 15;
      LogUtil.debugLog("PlayUtils", deviceInfoEx.getDeviceID() + " getStreamInitParm isForceStreamTypeVtdu");
    } else {
      // Sources 2, 3 and 6 get mask 4, which is logged as disabling P2P. Source 0 runs the P2P and
      // reverse checks, and any other source inhibits nothing.
      if (streamSource != 2 && streamSource != 3) {
        if (streamSource == 6) {
          initParam.iStreamInhibit = 4;
        } else if (streamSource == 0) {
          // The per-device preconnect flag is set to match the P2P decision, true when P2P stays
          // allowed and false when it is inhibited.
          PreRealPlayHelper instance2 = PreRealPlayHelper.getInstance();
          if (!deviceInfoEx.checkPreP2PRealPlay(cameraInfoEx)) {
            LogUtil.debugLog("PlayUtils", deviceInfoEx.getDeviceID() + "/" + cameraInfoEx.getChannelNo() + " getStreamInitParm EZ_STREAM_DISABLE_P2P");
            initParam.iStreamInhibit = 4;
            instance2.setPreconnectFlag(deviceInfoEx.getDeviceID(), false);
          } else {
            initParam.iStreamInhibit = 0;
            instance2.setPreconnectFlag(deviceInfoEx.getDeviceID(), true);
          }
          // Bit 8, logged as disabling direct reverse, is added unless the device supports reverse
          // direct and the network type is 3. Otherwise reverse direct is started once, guarded by
          // the client's reverseDirectStarted flag.
          if (deviceInfoEx.getSupportReverseDirect() != 1 || ConnectionDetector.getNetworkType(LocalInfo.getInstance().networkType) != ConnectionDetector.WIFI) {
            initParam.iStreamInhibit |= 8;
            LogUtil.debugLog("PlayUtils", deviceInfoEx.getDeviceID() + " getStreamInitParm EZ_STREAM_DISABLE_DIRECT_REVERSE");
          } else if (!client.reverseDirectStarted) {
            client.startReverseDirect();
          }
        } else {
          initParam.iStreamInhibit = 0;
        }
      } else {
        initParam.iStreamInhibit = 4;
      }
    }
    // Seconds are converted to milliseconds, so i = 20 gives 20000.
    initParam.iStreamTimeOut = i * 1000;
    initParam.szHardwareCode = LocalInfo.getInstance().getHardwareCode();
    initParam.iStreamSource = streamSource;
    initParam.szDevIP = deviceInfoEx.getDeviceIP();
    initParam.szDevLocalIP = deviceInfoEx.getLocalDeviceIp();
    initParam.iDevCmdPort = deviceInfoEx.getCmdPort();
    initParam.iDevCmdLocalPort = deviceInfoEx.getLocalCmdPort();
    initParam.iDevStreamPort = deviceInfoEx.getStreamPort();
    initParam.iDevStreamLocalPort = deviceInfoEx.getLocalStreamPort();
    // Only source 0 can select type 2. It does so when the camera's "-"-separated config has at
    // least two parts and the part at index streamType parses to 2. For example, config "1-2-1"
    // with streamType 1 reads "2" and gives 2. A non-numeric part makes parseInt throw out of this
    // method.
    if (streamSource != 0) {
      initParam.iStreamType = 1;
    } else {
      int streamType = cameraInfoEx.getStreamType();
      String[] split = cameraInfoEx.getStreamTypeConfig().split("-");
      initParam.iStreamType = (split.length >= 2 && streamType <= 2 && streamType < split.length && Integer.parseInt(split[streamType]) == 2) ? 2 : 1;
    }
    initParam.iChannelNumber = cameraInfoEx.getChannelNo();
    initParam.szDevSerial = deviceInfoEx.getDeviceID();
    initParam.szChnlSerial = cameraInfoEx.getCameraSerial();
    initParam.iVoiceChannelNumber = 0;
    initParam.szTtsIP = deviceInfoEx.getTtsIp();
    initParam.iTtsPort = deviceInfoEx.getTtsPort();
    initParam.szClientSession = localSetting;
    initParam.szPermanetkey = deviceInfoEx.getEncryptPwd() == null ? "12345" : deviceInfoEx.getEncryptPwd();
    initParam.szCasServerIP = deviceInfoEx.getCasIp();
    initParam.iCasServerPort = deviceInfoEx.getCasPort();
    initParam.szTicketToken = cameraInfoEx.getTicketToken();
    initParam.support_new_talk = false;
    // Any failure to read server info, whether null or an exception, falls back to the fixed STUN
    // address and port below.
    ServerInfo serverInfo = null;
    try {
      serverInfo = instance.getServerInfo();
    } catch (Exception unused) {
    }
    if (serverInfo != null) {
      initParam.szStunIP = serverInfo.getStun1Addr();
      initParam.iStunPort = serverInfo.getStun1Port();
    } else {
      initParam.szStunIP = "203.0.113.10";
      initParam.iStunPort = 6002;
    }
    initParam.iClnType = 358;
    // Backup VTM info older than 30 minutes is refreshed synchronously, older than 10 minutes in the background
    if (cameraInfoEx != null && deviceInfoEx.getIsBackupVtm() == 1) {
      if (System.currentTimeMillis() - deviceInfoEx.getVtmRefreshTime() > 1800000) {
        try {
          VTMInfo vTMInfo = RetrofitFactory.createV3().create(CameraApi.class).getVTMInfo(cameraInfoEx.getCameraSerial(), cameraInfoEx.getChannelNo()).execute().streamServerConfig;
          if (vTMInfo != null) {
            deviceInfoEx.setVTMInfo(vTMInfo);
            cameraInfoEx.forceStreamType = vTMInfo.getForceStreamType();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (System.currentTimeMillis() - deviceInfoEx.getVtmRefreshTime() > 600000) {
        // Final copies let the anonymous Runnable capture the parameters.
        final DeviceInfoEx deviceInfoEx2 = deviceInfoEx;
        final CameraInfoEx cameraInfoEx2 = cameraInfoEx;
        ThreadManager.getBackgroundPool().execute(new Runnable() {
          @Override
          public final void run() {
            try {
              VTMInfo vTMInfo = RetrofitFactory.createV3().create(CameraApi.class).getVTMInfo(cameraInfoEx2.getCameraSerial(), cameraInfoEx2.getChannelNo()).execute().streamServerConfig;
              if (vTMInfo != null) {
                deviceInfoEx2.setVTMInfo(vTMInfo);
                cameraInfoEx2.forceStreamType = vTMInfo.getForceStreamType();
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
      }
    }
    initParam.iVtmPort = deviceInfoEx.getVtmPort();
    initParam.szVtmIP = deviceInfoEx.getVtmIp();
    // The IPv6 flag follows the format of the VTM address chosen above.
    initParam.iIPV6 = IPAddressUtil.isIPv6Address(initParam.szVtmIP) ? 1 : 0;
    initParam.szExtensionParas = cameraInfoEx.extensionParas;
    AccountMgtCtrl instance3 = AccountMgtCtrl.getInstance();
    // A proxy is needed only when the proxy switch is 1 and the camera is not local. On top of
    // that, one of three things must hold: the device is encrypted; or it supports unencrypted
    // proxying and the new unencrypted option is enabled; or the old unencrypted switch is 1 and
    // the device lacks that support.
    initParam.iNeedProxy = (instance3.userConfig.getYibingProxyEnable() == 1) && deviceInfoEx != null && !cameraInfoEx.isLocal() && (deviceInfoEx.getIsEncrypt() != 0 || (deviceInfoEx.getSupportNoencriptViaAntProxy() == 1 && instance3.isYibingNewUnencryptEnabled()) || ((instance3.userConfig.getYibingUnencryptEnable() == 1) && deviceInfoEx.getSupportNoencriptViaAntProxy() == 0)) ? 1 : 0;
    // Type 2 is chosen only for an unencrypted device that needs the proxy, supports unencrypted
    // proxying and has the new option enabled. Everything else gets 0.
    initParam.iProxyType = (initParam.iNeedProxy != 1 || deviceInfoEx.getIsEncrypt() != 0 || deviceInfoEx.getSupportNoencriptViaAntProxy() != 1 || !accountMgtCtrl.isYibingNewUnencryptEnabled()) ? 0 : 2;
    initParam.iSupportNAT34 = deviceInfoEx.getSupportNatPass();
    initParam.iChannelCount = deviceInfoEx.getSupportChannelNum();
    // WIFI maps to 1 and network type -1 maps to 0. Otherwise the ISP type decides: 0 gives 5, 1
    // gives 4, 2 gives 3, and anything else gives 2.
    int networkType = ConnectionDetector.getNetworkType(LocalInfo.getInstance().networkType);
    int internetType;
    if (networkType == ConnectionDetector.WIFI) {
      internetType = 1;
    } else if (networkType == -1) {
      internetType = 0;
    } else {
      switch (AppManager.getInstance().getISPType(true)) {
        case 0:
          internetType = 5;
          break;
        case 1:
          internetType = 4;
          break;
        case 2:
          internetType = 3;
          break;
        default:
          internetType = 2;
          break;
      }
    }
    initParam.iInternetType = internetType;
    initParam.iCheckInterval = 5;
    // Version 3 is requested when the capability reports V3 or V3Sec as 1. The block further down
    // can still lower it to 2.
    initParam.iP2PVersion = (deviceInfoEx == null || deviceInfoEx.getDeviceCapability() == null || !(deviceInfoEx.getDeviceCapability().getV3() == 1 || deviceInfoEx.getDeviceCapability().getV3Sec() == 1)) ? 2 : 3;
    initParam.szUserID = VideoGoNetSDK.getInstance().getUserId();
    client.setNetworkInfo(instance.getWifiMacAddress(), instance.getNetType());
    // By default the list has one slot left null. It is replaced only when a version 3 server list
    // is available.
    initParam.p2pServerList = new EZP2PServerInfo[1];
    DeviceSecretKeyInfo deviceSecretKeyInfo = deviceInfoEx.getDeviceSecretKeyInfo();
    // The key is loaded only for V3Sec devices. A non-numeric version string throws before any
    // copy is made, and the error is just printed. Only the first 32 key bytes are copied.
    if (deviceSecretKeyInfo != null && deviceInfoEx.getDeviceCapability() != null && deviceInfoEx.getDeviceCapability().getV3Sec() == 1) {
      try {
        initParam.usP2PKeyVer = Integer.valueOf(deviceSecretKeyInfo.getVersion());
        byte[] bytes = deviceSecretKeyInfo.getSecretKey().getBytes();
        System.arraycopy(bytes, 0, initParam.szP2PLinkKey, 0, Math.min(bytes.length, 32));
      } catch (Exception e2) {
        e2.printStackTrace();
      }
    }
    // Version 3 falls back to 2 in two cases: the client has no P2P config yet, or the device has
    // no P2P servers. In either case the missing data is fetched asynchronously, so a later call
    // can use version 3.
    if (initParam.iP2PVersion > 2) {
      if (!client.p2pConfigSet) {
        initParam.iP2PVersion = 2;
        ConfigurationRepository.getP2PConfigInfo().asyncRemote(null);
      } else {
        EZP2PServerInfo[] toEZP2PServerInfos = toEZP2PServerInfos(deviceInfoEx.getP2PServerInfos());
        if (toEZP2PServerInfos == null) {
          initParam.iP2PVersion = 2;
          DeviceRepository.getP2PInfo(deviceInfoEx.getDeviceID()).asyncRemote(null);
        } else {
          initParam.p2pServerList = toEZP2PServerInfos;
        }
      }
    }
    return initParam;
  }

  /**
   * Converts server entries to the stream client's type, keeping the list order. Returns null for
   * an empty list, which the caller treats as having no version 3 servers.
   */
  private static EZP2PServerInfo[] toEZP2PServerInfos(List<P2PServerInfo> list) {
    if (CollectionUtil.isEmpty(list)) {
      LogUtil.verboseLog("PlayUtils", "getP2PServerInfo empty");
      return null;
    }
    EZP2PServerInfo[] eZP2PServerInfoArr = new EZP2PServerInfo[list.size()];
    for (int i = 0; i < list.size(); i++) {
      P2PServerInfo p2PServerInfo = list.get(i);
      EZP2PServerInfo eZP2PServerInfo = new EZP2PServerInfo();
      eZP2PServerInfo.szP2PServerIp = p2PServerInfo.getIp();
      eZP2PServerInfo.iP2PServerPort = p2PServerInfo.getPort();
      eZP2PServerInfoArr[i] = eZP2PServerInfo;
    }
    return eZP2PServerInfoArr;
  }


  /**
   * Moves mPRect2 inside mPRect without changing its size. If mPRect2 is wider or taller than
   * mPRect, it is replaced by mPRect's bounds instead.
   */
  public static void fitRect(Player.MPRect mPRect, Player.MPRect mPRect2) {
    int i = mPRect.right - mPRect.left;
    int i2 = mPRect.bottom - mPRect.top;
    int i3 = mPRect2.right - mPRect2.left;
    int i4 = mPRect2.bottom - mPRect2.top;
    if (i3 > i || i4 > i2) {
      mPRect2.left = mPRect.left;
      mPRect2.right = mPRect.right;
      mPRect2.top = mPRect.top;
      mPRect2.bottom = mPRect.bottom;
      return;
    }
    // First the left and top edges are pulled inside, and right and bottom are recomputed from the
    // saved width and height. For example, with outer x range 0..100 and inner -10..40 (width 50),
    // the inner range becomes 0..50.
    if (mPRect2.left < mPRect.left) {
      mPRect2.left = mPRect.left;
    }
    mPRect2.right = mPRect2.left + i3;
    if (mPRect2.top < mPRect.top) {
      mPRect2.top = mPRect.top;
    }
    mPRect2.bottom = mPRect2.top + i4;
    // Next an overflow on the right or bottom is shifted back. With outer 0..100 and inner
    // 80..130, the inner range becomes 50..100. The size check above guarantees that this shift
    // cannot push the left edge out again.
    if (mPRect2.right > mPRect.right) {
      mPRect2.right = mPRect.right;
      mPRect2.left = mPRect2.right - i3;
    }
    if (mPRect2.bottom > mPRect.bottom) {
      mPRect2.bottom = mPRect.bottom;
      mPRect2.top = mPRect2.bottom - i4;
    }
  }


  /**
   * Gives the API command name for a command number. Number 4 and unknown numbers return an empty
   * string.
   */
  public static String getPtzCommandName(int i) {
    switch (i) {
      case 0:
        return "UP";
      case 1:
        return "DOWN";
      case 2:
        return "LEFT";
      case 3:
        return "RIGHT";
      case 5:
        return "ZOOMIN";
      case 6:
        return "ZOOMOUT";
      case 7:
        return "SET_PRESET";
      case 8:
        return "CLE_PRESET";
      case 9:
        return "GOTO_PRESET";
      case 10:
        return "START";
      case 11:
        return "STOP";
      case 12:
        return "CENTER";
      default:
        return "";
    }
  }

  /**
   * Gives the LAN SDK code for the same command numbers that getPtzCommandName uses. Numbers 4, 12
   * and unknown ones return -1.
   */
  public static int getPtzCommandCode(int i) {
    switch (i) {
      case 0:
        return 21;
      case 1:
        return 22;
      case 2:
        return 23;
      case 3:
        return 24;
      case 5:
        return 11;
      case 6:
        return 12;
      case 7:
        return 8;
      case 8:
        return 9;
      case 9:
        return 39;
      case 10:
        return 0;
      case 11:
        return 1;
      default:
        return -1;
    }
  }

  public PlayUtils() {
  }
}
