/*
 * Static helper over FingerprintManagerCompat, built each time from the application held by
 * AppManager. authenticate first checks for enrolled fingerprints, then starts authentication and
 * forwards each system callback to the caller's Callback, which may be null. The latest
 * CancellationSignal is kept in a static field, so cancel() stops only the most recent
 * authentication. A new call replaces the signal without cancelling the earlier one.
 */
package com.videogo.common;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.videogo.main.AppManager;

/**
 * 描述 指纹认证
 */
public class FingerprintHelper {
    /**
     * Stays null until authenticate gets past the enrollment check, so cancel() before that does
     * nothing.
     */
    private static CancellationSignal cancellationSignal;

    public static boolean isHardwareAvailable() {
        // Reports only whether a sensor exists; enrollment is checked separately in authenticate.
        FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(AppManager.getInstance().getApplication());
        return fingerprintManagerCompat.isHardwareDetected();
    }

    /**
     * 指纹认证
     */
    public static void authenticate(Callback callback) {
        FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(AppManager.getInstance().getApplication());
        //判断是否存在录入过的指纹
        if (!fingerprintManagerCompat.hasEnrolledFingerprints()) {
            //返回无录入指纹的回调
            if (null != callback) {
                callback.onNoEnrolledFingerprints();
            }
            return;
        }
        //创建 CancellationSignal 对象
        cancellationSignal = new CancellationSignal();
        if (null != callback) {
            callback.onAuthenticationStart();
        }
        //进行指纹识别身份认证
        fingerprintManagerCompat.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            //指纹认证出错回调
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                if (null != callback) {
                    callback.onAuthenticationError(errMsgId, errString);
                }
            }

            //指纹识别帮助回调
            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                if (null != callback) {
                    callback.onAuthenticationHelp(helpMsgId, helpString);
                }
            }

            //指纹识别身份认证成功回调
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                if (null != callback) {
                    callback.onAuthenticationSucceeded(result);
                }
            }

            //指纹识别身份认证失败回调
            @Override
            public void onAuthenticationFailed() {
                if (null != callback) {
                    callback.onAuthenticationFailed();
                }

            }
        }, null);
    }

    /**
     * 取消认证
     */
    public static void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    /**
     * onNoEnrolledFingerprints and onAuthenticationStart are raised by the helper itself; the
     * other four mirror the system callback of the same name.
     */
    public interface Callback {
        void onNoEnrolledFingerprints();

        void onAuthenticationStart();

        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);

        void onAuthenticationFailed();
    }
}
