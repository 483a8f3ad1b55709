/*
 * Responds to connectivity-change broadcasts by resetting stream, reverse-connection and
 * device-login state held in shared singletons. When the network is up and LocalInfo reports a
 * change, the current Wi-Fi MAC is compared with the one AppManager stored earlier. A new MAC
 * queues a network-info refresh and log upload on the network pool, plus a full stop, restart and
 * logout sequence on the player pool. An unchanged MAC only restarts the reverse connection and
 * previews. When the network is down and a change is reported, streams, voice talk and logins are
 * torn down on the player pool, and the disconnect hook runs on every such broadcast.
 */
package com.oblatix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.videogo.device.DeviceManager;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.log.xlog.LogFileUtil;
import com.videogo.main.AppManager;
import com.videogo.player.PreRealPlayHelper;
import com.videogo.player.StreamClientManager;
import com.videogo.restful.RestfulBaseInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

public class NetworkStateReceiver extends BroadcastReceiver
{
    private final static String TAG = "NetworkStateReceiver";

    public NetworkStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        /*网络连接发送改变*/
        if ( intent != null )
        {
            String action = intent.getAction();
            // Only the connectivity-change action is handled; any other action falls through and
            // nothing happens.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                // The final locals let the anonymous Runnables below capture these objects, since
                // the tasks run later on pool threads.
                final Context mContext = context;

                // Picks between the connected and disconnected branches; the change flag below
                // decides whether that branch schedules any pool work.
                final boolean isNetworkOn = ConnectionDetector.isNetworkAvailable(context);

                final LocalInfo localInfo = LocalInfo.getInstance();
                // The change is ignored while localInfo.skipNetworkChange is set. Even then, the
                // connected branch still updates netType and the disconnected branch still calls
                // Utils.onNetworkDisconnected.
                boolean isNetworkChanged = LocalInfo.isNetworkChanged() && !localInfo.skipNetworkChange;

                final AppManager mAppManager = AppManager.getInstance();
                final StreamClientManager mStreamClientManager = StreamClientManager.getInstance();
                final DeviceManager mDeviceManager = DeviceManager.getInstance();
                final PreRealPlayHelper mPreRealPlayHelper = PreRealPlayHelper.getInstance();
                // RestfulBaseInfo.netType is refreshed at the end of this branch on every
                // connected broadcast, whether or not a change was reported.
                if (isNetworkOn)     //网络切换
                {
                    if (isNetworkChanged)
                    {
                        LogUtil.debug(TAG, "网络状态改变");

                        // TextUtils.equals treats two nulls as equal, so going from no Wi-Fi
                        // address to no Wi-Fi address takes the lighter same-network path.
                        String WifiMacAddress = ConnectionDetector.getWifiMacAddress(mContext);

                        //WifiMacAddress有变化，就刷新网络信息
                        if (!TextUtils.equals(WifiMacAddress, mAppManager.getWifiMacAddress()))
                        {
                            LogUtil.debug(TAG, "路由器mac地址：" + WifiMacAddress);
                            // The new address is stored before the tasks are queued, so a second
                            // broadcast that arrives before they run sees it and takes the lighter
                            // path.
                            mAppManager.setWifiMacAddress(WifiMacAddress);

                            //刷新网络信息
                            ThreadManager.getNetworkPool().execute(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    LogUtil.debug(TAG, "onReceive start refreshNetInfo");
                                    try
                                    {
                                        // A failed refresh is only printed; the log upload after
                                        // it still runs.
                                        mAppManager.refreshNetInfo();
                                    }
                                    catch (final VideoGoNetSDKException e)
                                    {
                                        e.printStackTrace();
                                    }

                                    //网络变化后上传一次日志
                                    LogFileUtil.uploadLogFiles();

                                }
                            });
                            //先清空设备连接类型
                            mDeviceManager.clearDevicePlayType();

                            // clearDevicePlayType just above runs on the receiving thread, so it
                            // has taken effect before this task is queued. The task frees previews
                            // and voice talk first, then restarts the reverse connection and
                            // previews.
                            ThreadManager.getPlayerPool().execute(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    //释放预览资源
                                    mPreRealPlayHelper.stopAllPreRealPlay();
                                    //释放语音对讲资源
                                    mPreRealPlayHelper.releaseVoiceTalk();
                                    LogUtil.debug(TAG, "onReceive startServerOfReverseDirect");
                                    //重启反连服务
                                    mStreamClientManager.startReverseDirect();
                                    LogUtil.debug(TAG, "onReceive restart startAllPreRealPlay");
                                    //强制重新预览
                                    mPreRealPlayHelper.startAllPreRealPlay();

                                    // Logout comes last, after the previews have been restarted.
                                    mDeviceManager.logoutAllDevice();
                                }
                            });
                        }
                        else
                        {
                            // Same Wi-Fi address: nothing is stopped or logged out, and only the
                            // reverse connection and previews are restarted.
                            ThreadManager.getPlayerPool().execute(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    LogUtil.debug(TAG, "onReceive startServerOfReverseDirect");
                                    //重启反连服务
                                    mStreamClientManager.startReverseDirect();
                                    LogUtil.debug(TAG, "onReceive startAllPreRealPlay");
                                    //强制重新预览
                                    mPreRealPlayHelper.startAllPreRealPlay();
                                    // Resume is called right after the forced start, in the same
                                    // task, so both act on the same set of previews.
                                    mPreRealPlayHelper.resumeAllPreRealPlay();


                                }
                            });
                        }
                    }

                    //更新网络类型
                    RestfulBaseInfo.getInstance().netType = ConnectionDetector.getNetworkType(context);
                }
                else    //网络断开
                {
                    if (isNetworkChanged)
                    {
                    	// Teardown order: clear stream play types, stop the reverse connection,
                    	// stop previews, release voice talk, and log out devices last.
                    	ThreadManager.getPlayerPool().execute(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                            	//网络断开，停掉所有预览
                            	mDeviceManager.clearDeviceStreamPlayType();
                            	LogUtil.debug(TAG, "onReceive stopServerOfReverseDirect");
                            	mStreamClientManager.stopReverseDirect();
                            	LogUtil.debug(TAG, "onReceive stopAllPreRealPlay");
                            	mPreRealPlayHelper.stopAllPreRealPlay();

                                //释放语音对讲资源
                                mPreRealPlayHelper.releaseVoiceTalk();

                                mDeviceManager.logoutAllDevice();
                            }
                        });
                    }
                    // Runs for every disconnected broadcast, even when the change flag is false or
                    // suppressed.
                    Utils.onNetworkDisconnected(mContext);
                }
            }
        }
    }

}
