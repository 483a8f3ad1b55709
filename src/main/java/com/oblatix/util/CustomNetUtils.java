/*
 * Routes this process's network traffic over cellular data. It asks ConnectivityManager for a
 * cellular network that has internet capability, binds the whole process to that network once it
 * appears, and removes the binding on request. useLteInMainProcess starts the flow through
 * requestMobileNet and requestNetwork. The registered NetworkCallback binds through
 * bindToRequiredNetwork and reports each event to a BindLteListener. That listener moves the
 * result to the main thread, where push is started and BIND_IN_MAIN_PROCESS is broadcast. The
 * static mCallback and mBindResult are shared by every path, and cleanLteInMainProcess
 * unregisters, unbinds and broadcasts UNBIND_IN_MAIN_PROCESS.
 */
package com.oblatix.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.videogo.androidpn.EZPushManager;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import java.lang.reflect.Method;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CustomNetUtils {

    private static final String TAG = "CustomNetUtils";

    /**
     * 网络回调结果监听
     */
    public interface BindLteListener {
        /**
         * Called with the event name ("onAvailable", "onLosing", "onLost" or
         * "onLinkPropertiesChanged") and with whether the process is bound to the cellular network
         * at that moment.
         */
        void onBindForResult(String type, boolean result);
    }

    private final static int TIMEOUT = 10;
    private final static int ALREADY_ACTIVE = 0;

    private static BroadcastReceiver mReceiver = null;
    /**
     * The single callback registered with ConnectivityManager. requestNetwork replaces it and
     * cleanLteInMainProcess unregisters it, so null means no request is open.
     */
    private static ConnectivityManager.NetworkCallback mCallback = null;

    private static final String ENABLE_MMS = "enableMMS";
    /**
     * True once the process is bound to the cellular network. It stops useLteInMainProcess and
     * onAvailable from binding again, and onLost and clearNetworkBinding reset it.
     */
    private static boolean mBindResult = false;

    @SuppressLint("NewApi")
    private static void requestNetwork(final Context context, final BindLteListener listener) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Unregister any earlier callback first, so at most one cellular request stays open and
        // events never reach a listener from an earlier call.
        if (mCallback != null) {
            LogUtil.warnLog(TAG, "mCallback is not null!");
            connectivityManager.unregisterNetworkCallback(mCallback);
            mCallback = null;
        }

        // Only a cellular transport that offers internet access matches this request, so Wi-Fi
        // networks never trigger the callback.
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

        NetworkRequest request = builder.build();

        mCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                // Binding happens only on the first availability after a reset. A network with no
                // NetworkInfo is ignored, and in that case the listener is not called either.
                if (!mBindResult && networkInfo != null) {
                    LogUtil.debugLog(TAG, "onAvailable type " + networkInfo.getType()
                            + networkInfo.getSubtypeName());

                    mBindResult = bindToRequiredNetwork(connectivityManager, network);
                    listener.onBindForResult("onAvailable", mBindResult);
                    LogUtil.debugLog(TAG, "onAvailable bindToRequiredNetwork result " + mBindResult);
                }
            }

            @Override
            public void onLosing(Network network, int maxMsToLive) {
                super.onLosing(network, maxMsToLive);
                // Losing and link-property events only report the current binding state and leave
                // it unchanged.
                listener.onBindForResult("onLosing", mBindResult);
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                // The listener still sees the old state; the flag is cleared afterwards so that
                // the next onAvailable binds again.
                listener.onBindForResult("onLost", mBindResult);
                mBindResult = false;
            }

            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties);
                listener.onBindForResult("onLinkPropertiesChanged", mBindResult);
            }

            @Override
            public void onCapabilitiesChanged(Network network,
                    NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Rebinds and updates the flag on every capability change, without notifying the
                // listener.
                mBindResult = bindToRequiredNetwork(manager, network);
                LogUtil.debugLog(TAG, "onCapabilitiesChanged bindToRequiredNetwork result " + mBindResult);
            }
        };

        // The request stays open until mCallback is unregistered, so later matching networks keep
        // arriving at this callback.
        connectivityManager.requestNetwork(request, mCallback);
    }

    private static void requestMobileNet(final Context context,
            final BindLteListener listener) {

        LogUtil.debugLog(TAG, "requestMobileNet");

        // Below Lollipop nothing is requested and the listener is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestNetwork(context, listener);
        }
    }

    public static void useLteInMainProcess() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        LogUtil.debugLog(TAG, "useLteInMainProcess");

        // Returns when the process is already bound, so repeated calls don't register a new
        // request.
        if (mBindResult) {
            return;
        }

        //检查 移动网络是否可用
        if (getDataEnabled(LocalInfo.getInstance().context)){
            // Each listener result is re-emitted through a one-item Observable and observed on the
            // Android main thread, so starting push and sending the broadcast run there.
            requestMobileNet(LocalInfo.getInstance().context, new BindLteListener() {
                @Override
                public void onBindForResult(final String type, final boolean bindResult) {
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                            emitter.onNext(bindResult);
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Boolean>() {

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    LogUtil.debugLog(TAG, type + " " + aBoolean.toString());
                                    // Only a successful onAvailable starts push (when enabled) and
                                    // sends BIND_IN_MAIN_PROCESS; every other event is only
                                    // logged.
                                    if (bindResult && "onAvailable".equals(type)) {
                                        //启动push
                                        if(LocalInfo.getInstance().pushEnabled) {
                                            EZPushManager.getInstance().startPush();
                                            LogUtil.debugLog(TAG, "startPushServer");
                                        }
                                        Intent intentUnBind = new Intent();
                                        intentUnBind.setAction("BIND_IN_MAIN_PROCESS");
                                        LocalInfo.getInstance().context.sendBroadcast(intentUnBind);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtil.debugLog(TAG, e.toString());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            });
        }

    }

    @SuppressLint("NewApi")
    public static void cleanLteInMainProcess() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        LogUtil.debugLog(TAG, "cleanLteInMainProcess");

        ConnectivityManager connectivityManager = (ConnectivityManager) LocalInfo.getInstance().context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // When no request was made there is nothing to unbind, and no UNBIND broadcast is
            // sent.
            if (mCallback == null) {
                return;
            }
            connectivityManager.unregisterNetworkCallback(mCallback);
            mCallback = null;

        } else {
            if (mReceiver == null) {
                return;
            }
            LocalInfo.getInstance().context.unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        // Clearing also resets mBindResult, which lets a later useLteInMainProcess request the
        // network again.
        clearNetworkBinding(connectivityManager);
        Intent intent = new Intent();
        intent.setAction("UNBIND_IN_MAIN_PROCESS");
        LocalInfo.getInstance().context.sendBroadcast(intent);
    }

    /**
     * Uses the instance method on M and later and the static method on Lollipop. Returns null
     * below Lollipop or when the process has no bound network.
     */
    private static Network getBoundNetworkForProcess(ConnectivityManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return manager.getBoundNetworkForProcess();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return ConnectivityManager.getProcessDefaultNetwork();
        }
        return null;
    }

    /**
     * LTE 绑定
     *
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    public static boolean bindToMobileNet(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        LogUtil.debugLog(TAG, "bindToMobileNet");

        boolean result = false;

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // -1 means either no bound network or no NetworkInfo for it.
        int boundNetInProcessType = -1;
        Network boundNet = getBoundNetworkForProcess(manager);
        if (boundNet != null) {
            NetworkInfo boundNetInfo = manager.getNetworkInfo(boundNet);
            if (boundNetInfo != null) {
                boundNetInProcessType = boundNetInfo.getType();
            }
        }

        LogUtil.debugLog(TAG, "boundNetInProcessType is " + boundNetInProcessType);
        Network[] networks = manager.getAllNetworks();
        if (networks == null) {
            return false;
        }
        LogUtil.debugLog(TAG, "networks.length is " + networks.length);
        for (Network network : networks) {
            NetworkInfo networkInfo = manager.getNetworkInfo(network);
            if (networkInfo != null) {
                LogUtil.debugLog(TAG, "NetworkType is " + networkInfo.getTypeName());
                // Binds to the first network of type TYPE_MOBILE, unless the network already bound
                // to the process has type ALREADY_ACTIVE (0, the same value as TYPE_MOBILE). In
                // that case nothing is bound and the method returns false. Example: with the
                // process bound to Wi-Fi (type 1), the mobile network is bound and its result is
                // returned.
                if (boundNetInProcessType != ALREADY_ACTIVE
                        && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // 手机网络的network
                    result = bindToRequiredNetwork(manager, network);
                    LogUtil.debugLog(TAG, "bindToRequiredNetwork " + result);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Passing null clears the process binding. Returns false below Lollipop.
     */
    private static boolean bindToRequiredNetwork(ConnectivityManager manager, Network network) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return manager.bindProcessToNetwork(network);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return ConnectivityManager.setProcessDefaultNetwork(network);
        }
        return false;
    }

    private static boolean clearNetworkBinding(ConnectivityManager manager) {
        // The flag is reset whether or not the unbind succeeds.
        boolean result = bindToRequiredNetwork(manager, null);
        LogUtil.debugLog(TAG, "clearNetworkBinding " + result);
        mBindResult = false;
        return result;
    }

    /**
     * Public entry for callers outside this class. Below Lollipop it returns false and leaves
     * mBindResult unchanged.
     */
    public static boolean clearNetworkBinding(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return clearNetworkBinding(manager);
    }

    /**
     * 打开数据网络
     */
    public static void setDataEnable(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        String method;

        Object classTracker;
        // Lollipop and later call TelephonyManager.setDataEnabled(boolean); earlier versions call
        // ConnectivityManager.setMobileDataEnabled(boolean). Both are looked up by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            classTracker = telephonyManager;
            method = "setDataEnabled";
        } else {
            classTracker = connectivityManager;
            method = "setMobileDataEnabled";
        }
        try {
            Method m = classTracker.getClass().getMethod(method, boolean.class);
            m.invoke(classTracker, true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 检查移动网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean getDataEnabled(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        String method;

        Object classTracker;
        // Same version split as setDataEnable, calling the getter with no arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            classTracker = telephonyManager;
            method = "getDataEnabled";
        } else {
            classTracker = connectivityManager;
            method = "getMobileDataEnabled";
        }
        //无法获取时默认为true
        boolean result;
        try {
            Method m = classTracker.getClass().getMethod(method);
            result = (Boolean) m.invoke(classTracker);
        } catch (Exception e1) {
            // Because of this default, useLteInMainProcess still requests the cellular network
            // when the state can't be read.
            result = true;
            e1.printStackTrace();
        }
        return result;
    }

}
