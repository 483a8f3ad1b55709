/*
 * RxJava observer that handles one skin update answer for a named skin, reporting each stage with
 * SkinUpdateTask status events. A null answer or update type 0 only logs. Type 2 removes the
 * current skin, and any other type downloads the given version when both version and download URL
 * are present. The download callback only logs its stages, so the outcome of the update itself is
 * never reported as an event.
 */
package com.videogo.login;

import android.text.TextUtils;

import com.oblatix.changeskin.SkinManager;
import com.oblatix.changeskin.callback.ISkinUpdatingCallback;
import com.oblatix.changeskin.update.SkinUpdateTask;
import com.videogo.pre.model.file.MulLanInfo;
import com.videogo.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Raw Observer, so onNext casts each value to MulLanInfo; a value of any other type throws
 * ClassCastException there.
 */
public class SkinUpdateObserver implements Observer {
    final LoginCtrl loginCtrl;
    final String skinName;
    /**
     * Time the request began; the first status event and the error event are timed from it, while
     * the removal and download events use a fresh time taken just before each action.
     */
    final long startTime;

    public SkinUpdateObserver(LoginCtrl loginCtrl, String skinName, long startTime) {
        this.loginCtrl = loginCtrl;
        this.skinName = skinName;
        this.startTime = startTime;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Object o) {
        MulLanInfo info = (MulLanInfo) o;
        // Status 5 goes out for every emitted value, null included, before the update type is
        // examined.
        SkinUpdateTask.submitUpdateEvent(skinName, 5, startTime);
        if (null != info && 0 != info.getUpdateType()) {
            LogUtil.debugLog(LoginCtrl.TAG, "getUpdateType:" + info.getUpdateType());
            if (2 == info.getUpdateType()) { // 2是删除
                /**
                 * 服务端要求删除时直接删除皮肤
                 */
                long teamStartTime = System.currentTimeMillis();
                // The skin is removed at once, with no version or URL check, and then status 6 is
                // reported.
                SkinManager.getInstance().removeAnySkin();
                SkinUpdateTask.submitUpdateEvent(skinName, 6, teamStartTime);

            } else {
                long teamStartTime = System.currentTimeMillis();
                // A missing version or URL reports status -8 and returns without touching the
                // skin; for example, a null download URL stops here even when the version is set.
                if (TextUtils.isEmpty(info.getVersion()) || TextUtils.isEmpty(info.getDownloadUrl())) {
                    LogUtil.debugLog(LoginCtrl.TAG, "getVersion or getDownloadUrl is null");
                    SkinUpdateTask.submitUpdateEvent(skinName, -8, teamStartTime);
                    return;
                }
                // Status 8 is reported before updateSkin starts, so it marks the attempt rather
                // than its result.
                SkinUpdateTask.submitUpdateEvent(skinName, 8, teamStartTime);
                SkinManager.getInstance().updateSkin(info.getVersion(), info.getFileMd5(), info.getDownloadUrl(), new ISkinUpdatingCallback() {
                    @Override
                    public void onChangingStart() {
                        LogUtil.debugLog(LoginCtrl.TAG, "onChangingStart");
                    }

                    @Override
                    public void onChangingError(Exception e) {
                        LogUtil.debugLog(LoginCtrl.TAG, "onChangingError:" + e.getMessage());
                    }

                    @Override
                    public void onChangingComplete() {
                        LogUtil.debugLog(LoginCtrl.TAG, "onChangingComplete");
                    }

                    @Override
                    public void onUpdatingStart() {
                        LogUtil.debugLog(LoginCtrl.TAG, "onUpdatingStart");
                    }

                    @Override
                    public void onUpdatingError(Exception e) {
                        LogUtil.debugLog(LoginCtrl.TAG, "onUpdatingError:" + e.getMessage());
                    }

                    @Override
                    public void onUpdatingComplete() {
                        LogUtil.debugLog(LoginCtrl.TAG, "onUpdatingComplete");
                    }
                });
            }
        } else {
            LogUtil.debugLog(LoginCtrl.TAG, "getUpdateType is 0");
        }
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        // Errors report status -5, timed from the original start time.
        SkinUpdateTask.submitUpdateEvent(skinName, -5, startTime);
    }

    @Override
    public void onComplete() {

    }
}
