/*
 * Coordinates a set of item presenters, one per slot index, and relays user operations from one
 * operation view to whichever item is selected as current. Playback-wide actions loop over every
 * slot: start or stop all, pause and resume on lifecycle, and the per-second flow count. Most
 * other operations pass through canOperate() and act only on the current item. Item presenters
 * report back through the callback methods, which touch the view only when the reporting item is
 * the current one. RxJava subscriptions made here share one CompositeDisposable, and release()
 * tears everything down once; afterwards valid is false and guarded entry points return early.
 */
package com.oblatix.play.base.operation;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bumptech.glide.Glide;
import com.oblatix.R;
import com.oblatix.login.DeviceVerifyCodeActivity;
import com.oblatix.play.base.interceptor.NotCheck;
import com.oblatix.play.base.interceptor.OperationCheck;
import com.oblatix.play.base.item.GeneralCameraInfo;
import com.oblatix.play.base.item.OperationInfo;
import com.oblatix.play.base.item.OperationStatus;
import com.oblatix.play.base.item.OperationType;
import com.oblatix.play.base.item.PlayStatus;
import com.oblatix.play.base.item.PlayerItemContract;
import com.oblatix.play.base.item.PlayerItemDataHolder;
import com.oblatix.xrouter.XRouter;
import com.videogo.devicemgt.GetDeviceOpSmsCodeTask;
import com.videogo.realplay.RealPlayerManager;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.util.AudioPlayUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.Utils;
import com.videogo.xrouter.navigator.DeviceNavigator;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * [播放器操作presenter基类]
 */
public abstract class BasePlayerOperationPresenter<DH extends PlayerOperationDataHolder, IP extends PlayerItemContract.ItemPresenter, OV extends PlayerOperationContract.OperationView>
        implements PlayerOperationCallBack<IP>, PlayerOperationContract.OperationPresenter<DH, IP, OV> {

    /**
     * 当前控制的子presenter
     */
    private IP currentPresenter = null;

    /**
     * 子presenter集合
     */
    private SparseArray<IP> itemPresenterArray;

    /**
     * 对于播放器操作类数据
     */
    private DH operationDataHolder = null;

    /**
     * 当前播放操作视图
     */
    private OV operationView;

    /**
     * 是否有效
     */
    private boolean valid = true;

    /**
     * 订阅器集合
     */
    private CompositeDisposable mCompositeSubscription;

    public BasePlayerOperationPresenter(@NonNull DH operationDataHolder, @NonNull OV operationView) {
        if (operationDataHolder == null || operationView == null) {
            throw new IllegalArgumentException("dataHolder and view cannot be null");
        }

        mCompositeSubscription = new CompositeDisposable();
        itemPresenterArray = new SparseArray<>();

        this.operationView = operationView;
        this.operationDataHolder = operationDataHolder;
    }

    // 互动接口
    @NonNull
    @NotCheck
    @Override
    public final DH getOperationDataHolder() {
        return operationDataHolder;
    }

    @Nullable
    @NotCheck
    @Override
    public final <ID extends PlayerItemDataHolder> ID getItemDataHolder(@NonNull IP presenter) {
        // The cast to ID is unchecked, so the caller's type argument decides the result type. A
        // mismatched ID only fails with ClassCastException where the result is assigned. A null
        // presenter yields null instead of throwing.
        if (presenter != null) {
            return (ID) presenter.getPlayerDataHolder();
        }
        return null;
    }

    @Nullable
    @NotCheck
    @Override
    public final IP getCurrentPresenter() {
        return currentPresenter;
    }

    @Nullable
    @NotCheck
    @Override
    public final IP getItemPresenter(int index) {
        // SparseArray.get looks up by slot index, not by position, and returns null for a slot
        // with no presenter.
        return itemPresenterArray.get(index);
    }

    @NotCheck
    @Override
    public final List<IP> getAllPresenters() {
        // Values come out in ascending slot order because SparseArray keeps its keys sorted. The
        // list is a fresh copy, so callers can iterate it while slots are added or removed.
        List<IP> presenters = new ArrayList<>();
        for (int i = 0; i < itemPresenterArray.size(); i++) {
            presenters.add(itemPresenterArray.valueAt(i));
        }
        return presenters;
    }

    @NotCheck
    @Override
    public final List<Integer> getAllItemIndex() {
        // Returns a copy of the keys in ascending order. updatePlayItem relies on this copy to
        // remove slots while it loops over the result.
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < itemPresenterArray.size(); i++) {
            indexes.add(itemPresenterArray.keyAt(i));
        }
        return indexes;
    }

    @NotCheck
    @Override
    public final int getItemIndex(IP presenter) {
        // Linear scan that compares by identity. When no slot holds the presenter, it falls back
        // to 0, the same value slot 0 would give.
        for (int i = 0; i < itemPresenterArray.size(); i++) {
            if (itemPresenterArray.valueAt(i) == presenter) {
                return itemPresenterArray.keyAt(i);
            }
        }
        return 0;
    }

    @NotCheck
    @Override
    public final OV getOperationView() {
        return operationView;
    }

    /**
     * 异步订阅器 自动切换线程
     * <p>
     * 在io()线程中订阅执行
     * 在mainThread()线程中回调观察者
     */
    @Override
    public final  <T> void subscribeAsync(Observable<T> observable, final Observer<T> subscriberNext) {
        // Upstream work is subscribed on the io scheduler and callbacks arrive on the Android main
        // thread. The call then goes through subscribe() so the Disposable is tracked like any
        // other.
        Observable<T> mObservable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        subscribe(mObservable, subscriberNext);
    }

    /**
     * 订阅器
     */
    @Override
    public final  <T> void subscribe(Observable<T> observable, final Observer<T> subscriberNext) {
        // Wraps the caller's observer so each Disposable joins mCompositeSubscription before the
        // caller receives it. release() disposes that set, which cancels every stream started
        // here, including the flow timer. Once the set has been disposed, RxJava disposes any
        // Disposable added later at once.
        observable.subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeSubscription.add(d);
                subscriberNext.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                subscriberNext.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                subscriberNext.onError(e);
            }

            @Override
            public void onComplete() {
                subscriberNext.onComplete();
            }
        });
    }

    @NotCheck
    @Override
    public final RealPlayerManager[] getRealPlayerManagers() {
        // Only non-null managers are collected, so the array can be shorter than the slot count
        // and is empty when no slot has a manager.
        List<RealPlayerManager> managers = new ArrayList<>();
        for (int i = 0; i < itemPresenterArray.size(); i++) {
            IP presenter = itemPresenterArray.valueAt(i);
            if (presenter.getRealPlayerManager() != null) {
                managers.add(presenter.getRealPlayerManager());
            }
        }
        // Copies the list into an array in the same ascending slot order.
        RealPlayerManager[] managers_ = new RealPlayerManager[managers.size()];
        for (int i = 0; i < managers.size(); i++) {
            managers_[i] = managers.get(i);
        }
        return managers_;
    }

    // 控制接口

    /**
     * 流量统计订阅
     */
    private Disposable flowSubscriber;
    @Override
    @NotCheck
    public final  void release() {
        // The guard makes release() run only once; later calls return at once.
        if (!valid) {
            return;
        }
        // Order matters here. Operation data is saved while the holder is still populated, and the
        // dialog is dismissed. Subscriptions are then disposed so no async result reaches the
        // view, and only after that is each item presenter released.
        getOperationDataHolder().saveOperationData();
        getOperationView().dismissWaitingDialog();
        mCompositeSubscription.dispose();
        for (int i = 0; i < itemPresenterArray.size(); i++) {
            itemPresenterArray.valueAt(i).release();
        }
        // stopAllOperation() only acts while canOperate() passes. That needs valid true and
        // currentPresenter set, so it has to run before both are reset below.
        stopAllOperation();
        currentPresenter = null;
        itemPresenterArray.clear();
        // Unregistering is skipped when this object was never registered on the default EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // From here on, every method guarded by valid or canOperate() becomes a no-op.
        valid = false;
    }

    @NotCheck
    @Override
    public final  boolean isValid() {
        return valid;
    }

    @NotCheck
    @Override
    public final boolean canOperate() {
        // Requires this presenter to be valid and an item to be selected, then defers to that
        // item's own isValid().
        if (valid && currentPresenter != null) {
            return currentPresenter.isValid();
        } else {
            return false;
        }
    }

    // 显示控制接口(可调用多次)

    /**
     * 初始化
     */
    @Override
    public void init() {
    }

    /**
     * 切换屏幕
     */
    @Override
    public void changeScreen(int mode) {

    }

    /**
     * Before storing, adjusts the item's fec mode when the operation holder is in multi mode,
     * keeping the last place mode. A fish-eye item whose last correct mode is -1 or 0 becomes 2. A
     * horizontal panoramic item at 8 becomes 3. The slot's previous presenter is then released and
     * replaced.
     */
    @Override
    public void addPlayItem(int itemIndex, IP itemPresenter, boolean select) {
        if (!valid) {
            return;
        }
        PlayerItemDataHolder dataHolder = itemPresenter.getPlayerDataHolder();
        // The correct mode is read once, before either update, so the second check still sees the
        // original value even if the first branch changed it.
        int fecMode = dataHolder.getLastFecCorrectMode();
        if (dataHolder.supportFishEyeMode() && operationDataHolder.isMultiMode() && (
                fecMode == -1 || fecMode == 0)) {
            dataHolder.updateFecMode(dataHolder.getLastFecPlaceMode(),
                    2);
        }
        if (dataHolder.supportHorizontalPanoramic() && operationDataHolder.isMultiMode() && fecMode == 8) {
            dataHolder.updateFecMode(dataHolder.getLastFecPlaceMode(),
                    3);
        }
        // An existing presenter in the slot is released before being overwritten, so its player
        // does not keep running unreferenced.
        IP oldPresenter = itemPresenterArray.get(itemIndex);
        if (oldPresenter != null) {
            oldPresenter.release();
        }
        // When the slot was empty, oldPresenter is null, so this matches only when no item was
        // selected anyway.
        if (oldPresenter == currentPresenter) {
            currentPresenter = null;
        }
        itemPresenterArray.put(itemIndex, itemPresenter);
        // Selection happens after put, so the new presenter is already in the array when the view
        // is refreshed from its data.
        if (select) {
            setSelectPlayItem(itemPresenter);
        }
    }

    @Override
    public void addPlayItem(@NonNull IP itemPresenter) {
        if (!valid) {
            return;
        }
        // Always targets slot 0 and always selects the item.
        addPlayItem(0, itemPresenter, true);
    }

    @Override
    public void addPlayItem(String deviceSerial, int channelNo) {
        if (!valid) {
            return;
        }
        // The subclass factory builds the presenter for slot 0, then the single-argument overload
        // stores and selects it.
        IP presenter = initItemPlayerPresenter(0, deviceSerial, channelNo);
        addPlayItem(presenter);
    }

    @Override
    public void addPlayItem(int itemIndex, String deviceSerial, int channelNo, boolean select) {
        if (!valid) {
            return;
        }
        // The subclass factory builds the presenter, and the select flag is passed through
        // unchanged.
        IP presenter = initItemPlayerPresenter(itemIndex, deviceSerial, channelNo);
        addPlayItem(itemIndex, presenter, select);
    }

    @Override
    public void addPlayItem(int itemIndex, boolean select) {
        // Syncs a slot with the camera info stored in the operation holder. If the slot already
        // plays the same device serial and channel, nothing happens. Otherwise a new presenter is
        // created, stored and started. Without camera info, the slot gets a presenter built from a
        // null serial and channel -1, and it is not started.
        GeneralCameraInfo cameraInfo = getOperationDataHolder().getCameraInfo(itemIndex);
        if (cameraInfo != null) {
            if (getItemPresenter(itemIndex) != null) {
                PlayerItemDataHolder playerDataHolder = getItemPresenter(itemIndex).getPlayerDataHolder();
                if (playerDataHolder != null) {
                    // Example: slot 1 plays serial X on channel 1. If the camera info says X on
                    // channel 1, the method returns and playback continues untouched. If it says
                    // channel 2, the presenter is replaced and restarted.
                    if (playerDataHolder.getDeviceSerial().equals(cameraInfo.getDeviceSerial()) &&
                            playerDataHolder.getChannelNo() == cameraInfo.getChannelNo()) {
                        return;
                    }
                }
            }
            addPlayItem(itemIndex, cameraInfo.getDeviceSerial(), cameraInfo.getChannelNo(), select);
            // The slot is read again because the presenter was created inside the overload above.
            getItemPresenter(itemIndex).startPlay();
        } else {
            addPlayItem(itemIndex, null, -1, select);
        }
    }

    /**
     * Example: slots 0, 1 and 2 exist, itemIndex is [1, 3] and currentItemIndex is 3. Slots 0 and
     * 2 are removed. Slot 1 is kept if it still matches its camera info. Slot 3 is created,
     * started and selected.
     */
    @Override
    public void updatePlayItem(List<Integer> itemIndex, int currentItemIndex) {
        // 移除不需要播放的窗口
        Set<Integer> indexSet = new HashSet<>();
        for (Integer index : itemIndex) {
            // The set gives constant-time membership checks in the removal loop below.
            indexSet.add(index);
        }
        // Iterates the copy from getAllItemIndex(), so removePlayItem can change the array during
        // the loop.
        for (Integer index : getAllItemIndex()) {
            if (!indexSet.contains(index)) {
                removePlayItem(index);
            }
        }
        // 添加新的窗口
        for (Integer index : itemIndex) {
            // currentItemIndex is an int, so index is unboxed and compared by value, not by
            // Integer reference.
            addPlayItem(index, index == currentItemIndex);
        }
    }

    @Override
    public void setSelectPlayItem(IP presenter) {
        // Selecting the same presenter again returns early, so it does not reset the sound or the
        // view.
        if (!valid) {
            return;
        }
        if (getCurrentPresenter() == presenter) {
            return;
        }
        // The previously selected item is muted, so only the selected item plays sound after a
        // switch.
        if (currentPresenter != null) {
            currentPresenter.setSoundStatus(false, false);
        }
        currentPresenter = presenter;
        // 切换选中的窗口，需要根据数据状态重新更新界面
        if (currentPresenter != null) {
            // Runs after currentPresenter is assigned, because changeSoundStatus acts on
            // currentPresenter through canOperate(). It reapplies the item's stored sound flag and
            // then syncs the view's play and operation state. Passing null clears the selection
            // and leaves the view as it was.
            changeSoundStatus(currentPresenter.getPlayerDataHolder().isOpenSound());
            getOperationView().updatePlayStatus(currentPresenter.getPlayerDataHolder().getPlayStatus());
            getOperationView().updateOperationStatus(currentPresenter.getPlayerDataHolder().getOperationInfoList());
        }
    }

    @Override
    public void setSelectPlayItem(int itemIndex) {
        if (!valid) {
            return;
        }
        // An empty slot yields null, which clears the selection.
        setSelectPlayItem(getItemPresenter(itemIndex));
    }

    @Override
    public void removePlayItem(int itemIndex) {
        if (!valid) {
            return;
        }
        // The presenter is released before it leaves the array, and the selection is cleared if it
        // pointed at this item. For an empty slot with no selection, null equals null and the
        // assignment changes nothing.
        IP itemPresenter = getItemPresenter(itemIndex);
        if (itemPresenter != null) {
            itemPresenter.release();
            itemPresenterArray.remove(itemIndex);
        }
        if (currentPresenter == itemPresenter) {
            currentPresenter = null;
        }
    }

    @Override
    public void removeAllPlayItem() {
        if (!valid) {
            return;
        }
        IP itemPresenter;
        // Every item is released first, then the selection and all slots are cleared together.
        for (int i = 0; i < itemPresenterArray.size(); i++) {
            itemPresenter = itemPresenterArray.valueAt(i);
            if (itemPresenter != null) {
                itemPresenter.release();
            }
        }
        currentPresenter = null;
        itemPresenterArray.clear();
    }

    @Override
    public void swapPosition(int oItemIndex, int tItemIndex, int direction) {
        // Swapping a slot with itself is a no-op. If the holder refuses the data swap, neither the
        // presenters nor the views move.
        if (oItemIndex == tItemIndex) {
            return;
        }
        // 交换数据
        if (!operationDataHolder.swapPosition(oItemIndex, tItemIndex)) {
            return;
        }
        // Both presenters are read before either slot changes. Removing both keys before
        // re-inserting is what lets a null side leave its target slot empty instead of keeping the
        // old entry. Example: slot 0 holds A and slot 3 is empty, so afterwards slot 0 is empty
        // and slot 3 holds A.
        IP pre1 = itemPresenterArray.get(oItemIndex);
        IP pre2 = itemPresenterArray.get(tItemIndex);
        // Presenters move with their data, and an empty slot moves as well. The item views are
        // swapped whenever the data swap succeeded.
        itemPresenterArray.remove(oItemIndex);
        itemPresenterArray.remove(tItemIndex);
        if (pre2 != null) {
            itemPresenterArray.put(oItemIndex, pre2);
        }
        if (pre1 != null) {
            itemPresenterArray.put(tItemIndex, pre1);
        }
        // 交换页面
        getOperationView().swapItemView(oItemIndex, tItemIndex, direction);
    }

    @Override
    @OperationCheck
    public void stopAllOperation() {
        if (!canOperate()) return;

        // Only the selected item's operations are stopped; other slots keep theirs.
        currentPresenter.stopAllOperation();
    }

    @Override
    @OperationCheck
    public void stopOperation(OperationType operationType) {
        if (!canOperate()) return;

        currentPresenter.stopOperation(operationType);
    }

    @Override
    public void startPlayItem(int itemIndex, String playURL) {
        if (!valid) {
            return;
        }
        // Starts the item in a given slot with the URL, whether or not it is selected. Only valid
        // has to hold.
        IP itemPresenter = itemPresenterArray.get(itemIndex);
        if (itemPresenter != null) {
            itemPresenter.startPlay(playURL);
        }
    }

    @Override
    @OperationCheck
    public void startPlayItem(String decryptText) {
        if (!canOperate()) return;

        // The decrypt text goes to the selected item only.
        currentPresenter.startPlay(decryptText);
    }

    @Override
    @OperationCheck
    public void startPlayItem(String decryptText, boolean passivity) {
        if (!canOperate()) return;

        currentPresenter.startPlay(decryptText, passivity);
    }

    @Override
    @OperationCheck
    public void decryptToPlay(String decryptText) {
        // Always starts the selected item with passivity set to true.
        startPlayItem(decryptText, true);
    }

    @Override
    public void stopPlayItem(int itemIndex) {
        if (!valid) {
            return;
        }
        // Stops the item in the given slot regardless of which item is selected.
        IP itemPresenter = itemPresenterArray.get(itemIndex);
        if (itemPresenter != null) {
            itemPresenter.stopRealPlay();
        }
    }

    @Override
    @OperationCheck
    public void stopPlayItem() {
        if (!canOperate()) return;

        currentPresenter.stopRealPlay();
    }

    @Override
    public void startAllPlayItem(boolean ignorePause, boolean passivity) {
        if (!valid) {
            return;
        }
        for (int i = 0; i < itemPresenterArray.size(); i++) {
            IP itemPresenter = itemPresenterArray.valueAt(i);
            // Unless ignorePause is set, items whose holder reports pause are skipped. Example:
            // with ignorePause false and slot 2 paused, every slot except 2 receives
            // startPlay(null, passivity).
            if (!ignorePause && itemPresenter.getPlayerDataHolder().isPause()) {
                continue;
            }
            itemPresenter.startPlay(null, passivity);
        }
    }

    /**
     * 处理生命周期的开始播放，恢复因生命周期停止的设备
     */
    @Override
    public void startAllPlayByLifeCycle() {
        if (!valid) {
            return;
        }
        // Only items that are stopped and carry the stop-by-lifecycle flag restart, so items the
        // user stopped stay stopped.
        for (int i = 0; i < itemPresenterArray.size(); i++) {
            IP itemPresenter = itemPresenterArray.valueAt(i);
            PlayerItemDataHolder dataHolder = itemPresenter.getPlayerDataHolder();
            if (dataHolder.getPlayStatus() == PlayStatus.STATUS_STOP && dataHolder.isStopByLifeCycle()) {
                itemPresenter.startPlay();
            }
        }
    }

    @Override
    public void stopAllPlayItem() {
        if (!valid) {
            return;
        }
        for (int i = 0; i < itemPresenterArray.size(); i++) {
            // Stops every slot without checking play status or selection.
            itemPresenterArray.valueAt(i).stopRealPlay();
        }
    }

    /**
     * 处理生命周期的停止播放，记录正在播放的设备
     */
    @Override
    public void stopAllPlayByLifeCycle() {
        if (!valid) {
            return;
        }
        // Status is read before stopRealPlay, so the check sees whether the item was playing
        // before this stop. Only those items get the flag that startAllPlayByLifeCycle looks for.
        // Every item is then stopped and its operations ended, whatever its status.
        for (int i = 0; i < itemPresenterArray.size(); i++) {
            IP itemPresenter = itemPresenterArray.valueAt(i);
            PlayerItemDataHolder dataHolder = itemPresenter.getPlayerDataHolder();
            if (dataHolder.getPlayStatus() == PlayStatus.STATUS_PLAY) {
                dataHolder.setStopByLifeCycle(true);
            }
            itemPresenter.stopRealPlay();
            itemPresenter.stopAllOperation();
        }
    }

    @Override
    @OperationCheck
    public void setVideoLevel(int videoLevel) {
        if (!canOperate()) return;

        // 显示loading
        getOperationView().showWaitingDialog(null);
        currentPresenter.setVideoLevel(videoLevel, false);
    }

    // 操作类代码
    @Override
    @OperationCheck
    public void changeSoundStatus(boolean openSound) {
        if (!canOperate()) return;

        // The view receives the requested flag directly after the item is told, without reading it
        // back from the item.
        currentPresenter.setSoundStatus(openSound, true);
        getOperationView().updateSoundStatus(openSound);
    }

    @Override
    @OperationCheck
    public void startTalk() {
        if (!canOperate()) return;

        // The talk call receives the managers of every slot, not only the selected one.
        currentPresenter.startTalk(getRealPlayerManagers());
    }

    @Override
    @OperationCheck
    public void stopTalk() {
        if (!canOperate()) return;

        currentPresenter.stopTalk(getRealPlayerManagers());
    }

    @Override
    @OperationCheck
    public void setVoiceTalkMicrophone(boolean isOpen) {
        if (!canOperate()) return;

        // true opens the selected item's talk microphone and false closes it.
        if (isOpen) {
            currentPresenter.openTalkMicrophone();
        } else {
            currentPresenter.closeTalkMicrophone();
        }
    }

    @Override
    @OperationCheck
    public void setTalkTransportMode(boolean isEnable) {
        if (!canOperate()) return;

        currentPresenter.setTalkStatus(isEnable);
    }


    @Override
    @OperationCheck
    public void startPtzDrag(int dragType) {
        if (!canOperate()) return;

        // 拖动方向转换为云台命令
        int command;
        // Drag types 1, 2, 3 and 4 map to commands 2, 3, 0 and 1. Any other type maps to -1,
        // meaning no new command.
        switch (dragType) {
            case 1:
                command = 2;
                break;
            case 2:
                command = 3;
                break;
            case 3:
                command = 0;
                break;
            case 4:
                command = 1;
                break;
            default:
                command = -1;
                break;
        }

        OperationInfo ptzOperation = currentPresenter.getPlayerDataHolder().getOperationInfo(OperationType.PTZ);
        // The last sent command lives in the PTZ OperationInfo, with -1 meaning none. A different
        // previous command is stopped before the new one is started. Repeating the same drag sends
        // nothing. Example: last 2 and drag type 3 gives command 0, so 2 is stopped, then 0 is
        // stored and started. Drag type 9 only stops the last command.
        int oPtzCommand = ptzOperation.getLastPtzCommand();
        // 先关闭上个操作
        if (oPtzCommand != -1 && oPtzCommand != command) {
            currentPresenter.setPtzCommand(oPtzCommand, 5,
                    false);
            ptzOperation.setLastPtzCommand(-1);
        }
        // 开启最新的操作
        if (command != -1 && oPtzCommand != command) {
            ptzOperation.setLastPtzCommand(command);
            currentPresenter.setPtzCommand(command, 5, true);
        }
    }

    @Override
    @OperationCheck
    public void stopPtzDrag() {
        if (!canOperate()) return;

        OperationInfo ptzOperation = currentPresenter.getPlayerDataHolder().getOperationInfo(OperationType.PTZ);
        // Stops the stored command if there is one and resets it to -1. The view is refreshed with
        // the PTZ info either way.
        int oPtzCommand = ptzOperation.getLastPtzCommand();
        // 关闭操作
        if (oPtzCommand != -1) {
            currentPresenter.setPtzCommand(oPtzCommand, 5, false);
            ptzOperation.setLastPtzCommand(-1);
        }
        // 更新视图
        getOperationView().updateOperationStatus(ptzOperation);
    }


    @Override
    @OperationCheck
    public void startPtzZoom(float zoomScale) {
        if (!canOperate()) return;

        OperationInfo ptzOperation = currentPresenter.getPlayerDataHolder().getOperationInfo(OperationType.PTZ);
        float oZoomScale = ptzOperation.getZoomScale();
        // Direction comes from comparing with 1.01: larger scales count as zoom in (command 5),
        // and scales of 1.01 or less, including 1.0, count as zoom out (command 6). A stored scale
        // of 0 means no zoom is running.
        boolean isZoomIn = oZoomScale > 1.01;
        boolean currentZoomIn = zoomScale > 1.01;
        // 先关闭上个操作
        if (oZoomScale != 0 && isZoomIn != currentZoomIn) {
            int command = isZoomIn ? 5 : 6;
            currentPresenter.setPtzCommand(command, 5, false);
            ptzOperation.setZoomScale(0);
        }
        // 开启最新的操作
        if (zoomScale != 0 && (oZoomScale == 0 || isZoomIn != currentZoomIn)) {
            ptzOperation.setZoomScale(zoomScale);
            int command = currentZoomIn ? 5 : 6;
            currentPresenter.setPtzCommand(command, 5, true);
        }
    }

    @Override
    @OperationCheck
    public void stopPtzZoom() {
        if (!canOperate()) return;

        OperationInfo ptzOperation = currentPresenter.getPlayerDataHolder().getOperationInfo(OperationType.PTZ);
        float oZoomScale = ptzOperation.getZoomScale();
        // The stored scale decides which direction command to stop. Nothing is sent when no zoom
        // is stored.
        if (oZoomScale != 0) {
            boolean isZoomIn = oZoomScale > 1.01;
            int command = isZoomIn ? 5 : 6;
            currentPresenter.setPtzCommand(command, 5, false);
            ptzOperation.setZoomScale(0);
        }
    }


    @Override
    @OperationCheck
    public void scale(float scaleValue, RectF originalRect, RectF rect) {
        if (!canOperate()) return;

        // Scaling is applied only while the selected item is playing and is ignored in any other
        // state.
        if (getCurrentPresenter().getPlayerDataHolder().getPlayStatus() == PlayStatus.STATUS_PLAY) {
            getCurrentPresenter().setScaleRegion(scaleValue, originalRect, rect);
        }
    }

    @Override
    @OperationCheck
    public void initFecMode() {
        if (!canOperate()) return;

        // For every slot, items supporting neither fish-eye nor horizontal panoramic are skipped,
        // and the view gets -2 if that item is selected. In multi mode, correct modes 8, 0 and -1
        // are rewritten to 2 for fish-eye items or 3 otherwise. Only the selected item's mode
        // reaches the view. Example: a horizontal panoramic item at 8 becomes 3, and if it is
        // selected the layout gets 3.
        boolean multiMode = operationDataHolder.isMultiMode();
        List<IP> presenters = getAllPresenters();
        for (IP presenter : presenters) {
            PlayerItemDataHolder dataHolder = presenter.getPlayerDataHolder();
            if (!dataHolder.supportHorizontalPanoramic() && !dataHolder.supportFishEyeMode()) {
                if (presenter == getCurrentPresenter()) {
                    getOperationView().changeLayoutFecMode(-2);
                }
                continue;
            }
            int fecMode = dataHolder.getLastFecCorrectMode();
            if (multiMode && (fecMode == 8 || fecMode == 0 || fecMode == -1)) {
                if (dataHolder.supportFishEyeMode()) {
                    fecMode = 2;
                } else {
                    fecMode = 3;
                }
                dataHolder.updateFecMode(dataHolder.getLastFecPlaceMode(), fecMode);
            }
            if (presenter == getCurrentPresenter()) {
                getOperationView().changeLayoutFecMode(fecMode);
            }
        }
    }

    @Override
    @OperationCheck
    public void changeFecMode(int placeMode, int correctMode) {
        if (!canOperate()) return;

        // After the selected item applies the mode, the view is refreshed with the fish-eye info
        // when the item supports fish-eye, and with the horizontal panoramic info otherwise.
        getCurrentPresenter().setFecMode(placeMode, correctMode);
        PlayerItemDataHolder dataHolder = getCurrentPresenter().getPlayerDataHolder();
        OperationType operationType = dataHolder.supportFishEyeMode() ? OperationType.FISH_EYE :
                OperationType.HORIZONTAL_PANORAMIC;
        OperationInfo operationInfo = dataHolder.getOperationInfo(operationType);
        getOperationView().updateOperationStatus(operationInfo);
    }

    @Override
    @OperationCheck
    public void changeSoundLocalization() {
        if (!canOperate()) return;

        // Without network, a toast is shown and no waiting dialog appears. Otherwise the dialog is
        // dismissed later in deviceCommandFinished for the selected item.
        if (ConnectionDetector.isNetworkUnavailable(getOperationView().getActivity())) {
            getOperationView().showToast(R.string.realplay_set_fail_network);
            return;
        }
        getOperationView().showWaitingDialog(null);
        PlayerItemDataHolder dataHolder = currentPresenter.getPlayerDataHolder();
        // Toggles the stored status: 0 becomes 1 and any other value becomes 0. Command 8 matches
        // the value deviceCommandFinished checks.
        currentPresenter.switchOperateStatus(8,
                (dataHolder.getSoundLocalizationStatus() == 0 ? 1 : 0));
    }

    @Override
    @OperationCheck
    public void microscopeOperation(boolean enlarge, int regionX, int regionY) {
        if (!canOperate()) return;

        // enlarge true is sent as 1 and false as 2, together with the region coordinates.
        currentPresenter.configMicroscope(enlarge ? 1 : 2, regionX, regionY);
    }

    @Override
    public void startSmsDecrypt() {
        // Requests an SMS code for the selected item's device. On success it opens
        // DeviceVerifyCodeActivity for a result with the device serial and the SmsRespInfo, using
        // GET_DEVICE_PASSWORD as the request code so the answer returns to the hosting activity.
        // The listener captures dataHolder, which is why it is read before the task is built.
        PlayerItemDataHolder dataHolder = currentPresenter.getPlayerDataHolder();
        GetDeviceOpSmsCodeTask getDeviceOpSmsCodeTask = new GetDeviceOpSmsCodeTask(getOperationView().getActivity(), new GetDeviceOpSmsCodeTask.GetDeviceOpSmsCodeListener() {

            @Override
            public void onGetDeviceOpSmsCodeSuccess(SmsRespInfo info) {
                getOperationView().getActivity().startActivityForResult(new Intent(getOperationView().getActivity(),
                        DeviceVerifyCodeActivity.class).putExtra(
                        "com.mculaviewone.EXTRA_DEVICE_ID", dataHolder.getDeviceSerial()).putExtra(
                        "smsinfo", info), DeviceVerifyCodeActivity.GET_DEVICE_PASSWORD);
                // Android applies overridePendingTransition only when it is called right after
                // startActivity, so it must stay directly after that call.
                getOperationView().getActivity().overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
            }

            @Override
            public void onGetDeviceOpSmsCodeFail(int errorCode, String msg) {
                // Three codes map to their own string resources. Any other code shows the generic
                // verify-code failure toast with the code attached.
                switch (errorCode) {
                    case 101013:
                        Utils.showToast(getOperationView().getActivity(), R.string.login_user_name_error);
                        break;
                    case 101014:
                        Utils.showToast(getOperationView().getActivity(), R.string.password_error);
                        break;
                    case 101010:
                        Utils.showToast(getOperationView().getActivity(), R.string
                                .obtain_verify_code_fail);
                        break;
                    default:
                        Utils.showErrorToast(getOperationView().getActivity(), R.string.register_get_verify_code_fail, errorCode);
                        break;
                }
            }
        });
        getDeviceOpSmsCodeTask.execute();
    }

    @Override
    @OperationCheck
    public void startStorageFormat() {
        if (!canOperate()) return;
        PlayerItemDataHolder dataHolder = currentPresenter.getPlayerDataHolder();
        // Routes to the device storage screen for the selected item's serial.
        XRouter.getRouter().create(DeviceNavigator.class).toDeviceStorageActivity(dataHolder.getDeviceSerial(), true);
    }

    @Override
    public void startUpdateFlow() {
        // Any earlier flow timer is disposed first, so only one timer runs at a time. Its
        // disposable is also in the shared set, so release() stops it.
        if (flowSubscriber != null) {
            flowSubscriber.dispose();
        }
        Observer<Boolean> mSubscriber = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                flowSubscriber = d;
            }

            @Override
            public void onNext(Boolean isMobileNetwork) {
                // If no slot is playing, the stored count resets to 0 and the view shows 0 and 0,
                // so a later restart counts from a fresh base.
                boolean isAnyPlaying = false;
                for (IP presenter : getAllPresenters()) {
                    if (presenter.getPlayerDataHolder().getPlayStatus() == PlayStatus.STATUS_PLAY) {
                        isAnyPlaying = true;
                        break;
                    }
                }
                if (!isAnyPlaying) {
                    getOperationDataHolder().setLastFlowCount(0);
                    getOperationView().updateFlow(0, 0);
                    return;
                }
                // The running total is the sum of getPlayedTime() over all available managers. The
                // per-tick delta is the total minus the last stored count, clamped at 0 when the
                // total falls, for example after a slot is removed. Example: last 3000000 and now
                // 3500000 gives a delta of 500000.
                RealPlayerManager[] managers = getRealPlayerManagers();
                long thisFlow = 0;
                for (RealPlayerManager manager : managers) {
                    thisFlow += manager.getPlayedTime();
                }
                long flowBetween = thisFlow - getOperationDataHolder().getLastFlowCount();
                flowBetween = flowBetween < 0 ? 0 : flowBetween;
                getOperationView().updateFlow(flowBetween, thisFlow);
                getOperationDataHolder().setLastFlowCount(thisFlow);
                if (isMobileNetwork && LocalInfo.getInstance().flowWarnEnabled) {
                    // Dividing by 1024 twice scales the total before comparing it with the limit.
                    // Example: 52428800 gives 50.0, so with a limit of 40 the warning dialog shows
                    // the countdown and the countdown drops by one. This repeats every tick while
                    // the total stays above the limit.
                    float flow = thisFlow / 1024f / 1024f;
                    if (flow > getOperationDataHolder().getLimitFlow()) {
                        getOperationView().showFlowWarnDialog(getOperationDataHolder().getFlowWarnCountDown());
                        getOperationDataHolder().setFlowWarnCountDown(getOperationDataHolder().getFlowWarnCountDown() - 1);
                    }
                    // The mobile-network tip is shown once; the flag set here stops it from
                    // repeating.
                    if (!getOperationDataHolder().netTipShown()) {
                        getOperationDataHolder().setNetTipFlag(true);
                        getOperationView().showToast(R.string.use_data_network_tip);
                    }
                }
            }

            // An error ends the interval stream, and no retry is made, so flow updates stop until
            // startUpdateFlow is called again.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        final Observer<Boolean> finalObserver = mSubscriber;
        // Ticks start at once and then every second. The mobile-network check runs on the io
        // scheduler, and the observer runs on the main thread.
        subscribeAsync(Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(Long aLong) {
                        return ConnectionDetector.isMobileNetwork(getOperationView().getActivity());
                    }
                }), finalObserver);
    }

    @Override
    public void flowWarnStop() {
        // Resets the counted total, restores the configured limit, sets the countdown back to 10
        // and stops every slot.
        getOperationDataHolder().setLastFlowCount(0);
        getOperationDataHolder().setLimitFlow(LocalInfo.getInstance().limitFlow);
        getOperationDataHolder().setFlowWarnCountDown(10);
        stopAllPlayItem();
    }

    @Override
    public void flowWarnContinue() {
        // Raises the limit by one more configured step. Example: limit 40 with a configured 40
        // becomes 80, so the next warning comes once the total passes 80.
        getOperationDataHolder().setLimitFlow(getOperationDataHolder().getLimitFlow() + LocalInfo.getInstance().limitFlow);
        getOperationDataHolder().setFlowWarnCountDown(10);
    }

    @Override
    @OperationCheck
    public void performPlay() {
        PlayerItemDataHolder dataHolder = getCurrentPresenter().getPlayerDataHolder();
        // Acts as a toggle. Playing or starting items stop through stopPlayAfterCaptureCover, and
        // anything else starts with null text and passivity true.
        if (dataHolder.getPlayStatus() == PlayStatus.STATUS_PLAY || dataHolder.getPlayStatus() == PlayStatus.STATUS_START) {
            getCurrentPresenter().stopPlayAfterCaptureCover();
        } else {
            getCurrentPresenter().startPlay(null, true);
        }
    }

    @Override
    @OperationCheck
    public void performSound() {
        // Flips the selected item's stored sound flag through changeSoundStatus, which also
        // updates the view.
        changeSoundStatus(!getCurrentPresenter().getPlayerDataHolder().isOpenSound());
    }

    @Override
    @OperationCheck
    public void performPrivacy() {
        if (!canOperate()) return;

        // Without network, a toast is shown and no command is sent.
        if (ConnectionDetector.isNetworkUnavailable(getOperationView().getActivity())) {
            getOperationView().showToast(R.string.realplay_set_fail_network);
            return;
        }
        PlayerItemDataHolder dataHolder = currentPresenter.getPlayerDataHolder();
        OperationInfo privacyOperation = dataHolder.getOperationInfo(OperationType.PRIVACY);
        // Taps within 10 seconds (1000 * 10 ms) of the last privacy operation are ignored.
        // Example: last operation at t, a tap at t + 9 s is dropped and a tap at t + 11 s is sent.
        if (System.currentTimeMillis() - privacyOperation.getLastOperationTime() <= 1000 * 10) {
            return;
        }
        // Command 7 toggles privacy: status 0 becomes 1 and any other value becomes 0. 7 is the
        // command deviceCommandFinished maps error toasts for.
        currentPresenter.switchOperateStatus(7,
                (dataHolder.getPrivacyStatus() == 0 ? 1 : 0));
    }

    @Override
    @OperationCheck
    public void performCapture() {
        if (!canOperate()) return;

        currentPresenter.capturePicture();
    }

    @Override
    @OperationCheck
    public void performRecord() {
        if (!canOperate()) return;

        OperationInfo recordOperation = currentPresenter.getPlayerDataHolder().getOperationInfo(OperationType.RECORD);
        // Toggles recording based on the RECORD status, then refreshes the view with the same info
        // object after the call.
        if (recordOperation.getOperationStatus() == OperationStatus.OPERATING) {
            currentPresenter.stopRecord();
        } else {
            currentPresenter.startRecord();
        }
        getOperationView().updateOperationStatus(recordOperation);
    }

    @Override
    @OperationCheck
    public void performTalk() {
        if (!canOperate()) return;
        PlayerItemDataHolder dataHolder = currentPresenter.getPlayerDataHolder();
        OperationInfo operationInfo = dataHolder.getOperationInfo(OperationType.TALK);
        // Stopping passes null for the managers, while starting passes all slot managers.
        if (operationInfo.getOperationStatus() == OperationStatus.OPERATING) {
            currentPresenter.stopTalk(null);
        } else {
            OperationInfo fecInfo = dataHolder.getOperationInfo(OperationType.FISH_EYE);
            OperationInfo horizontalInfo = dataHolder.getOperationInfo(OperationType.HORIZONTAL_PANORAMIC);
            // Before talk starts, the selected item's fec mode is adjusted through changeFecMode,
            // which also refreshes the view. Fish-eye correct mode -1 or 0 becomes 2, and
            // horizontal panoramic mode 8 becomes 3, each keeping its place mode.
            if (fecInfo.getOperationStatus() != OperationStatus.NOT_SUPPORT) {
                if (fecInfo.getFecCorrect() == -1 || fecInfo.getFecCorrect() == 0) {
                    changeFecMode(fecInfo.getFecPlace(), 2);
                }
            }
            if (horizontalInfo.getOperationStatus() != OperationStatus.NOT_SUPPORT) {
                if (horizontalInfo.getFecCorrect() == 8) {
                    changeFecMode(horizontalInfo.getFecPlace(), 3);
                }
            }
            currentPresenter.startTalk(getRealPlayerManagers());
        }
        getOperationView().updateOperationStatus(operationInfo);
    }

    @Override
    @OperationCheck
    public void performMessage() {
        if (!canOperate()) return;
    }

    @Override
    @OperationCheck
    public void performPassenger() {
        if (!canOperate()) return;
    }

    @Override
    @OperationCheck
    public void performAlarm() {
        if (!canOperate()) return;

        // The waiting dialog is dismissed in setAlarmFinished for the selected item. The toggle
        // reads the ALARM status before the call.
        getOperationView().showWaitingDialog(null);
        OperationInfo operationInfo = currentPresenter.getPlayerDataHolder().getOperationInfo(OperationType.ALARM);
        if (operationInfo.getOperationStatus() == OperationStatus.OPERATING) {
            currentPresenter.setAlarmStatus(false);
        } else {
            currentPresenter.setAlarmStatus(true);
        }
        getOperationView().updateOperationStatus(operationInfo);
    }

    @Override
    @OperationCheck
    public void performPtz() {
        if (!canOperate()) return;

        OperationInfo operationInfo = getCurrentPresenter().getPlayerDataHolder().getOperationInfo(OperationType.PTZ);
        // No device command is sent when entering PTZ mode; only the status and the view change.
        // Commands come from startPtzDrag and startPtzZoom. Leaving the mode goes through
        // stopOperation on the selected item.
        if (operationInfo.getOperationStatus() == OperationStatus.OPERATING) {
            stopOperation(OperationType.PTZ);
        } else {
            operationInfo.setOperationStatus(OperationStatus.OPERATING);
            getOperationView().updateOperationStatus(operationInfo);
        }
    }

    @Override
    @OperationCheck
    public void performMicroscope() {
        if (!canOperate()) return;

        // 操作按钮状态的更新
        OperationInfo operationInfo = getCurrentPresenter().getPlayerDataHolder().getOperationInfo(OperationType.MICROSCOPE);
        // Only marks the button state. The device is configured through microscopeOperation.
        operationInfo.setOperationStatus(OperationStatus.OPERATING);
        getOperationView().updateOperationStatus(operationInfo);
    }

    @Override
    @OperationCheck
    public void performMusic() {
        if (!canOperate()) return;

        // 操作按钮状态的更新
        OperationInfo operationInfo = getCurrentPresenter().getPlayerDataHolder().getOperationInfo(OperationType.MUSIC);
        // Only marks the MUSIC state as operating and refreshes the view; no item call is made
        // here.
        operationInfo.setOperationStatus(OperationStatus.OPERATING);
        getOperationView().updateOperationStatus(operationInfo);
    }

    // 内部回调接口
    @Override
    public void playStatusChanged(IP itemPresenter, PlayStatus playStatus) {
        if (!valid) {
            return;
        }
        // A null presenter is ignored, so the identity checks below never see one.
        if (itemPresenter == null) {
            return;
        }
        // On failure, the item's battery operation is updated with null and false, for any slot.
        if (playStatus == PlayStatus.STATUS_FAIL) {
            itemPresenter.updateBatteryOperation(null, false);
        }
        // 更新当前窗口的播放状态
        if (itemPresenter == currentPresenter) {
            getOperationView().updatePlayStatus(playStatus);
            // Only PLAY, STOP, PAUSE and FAIL refresh all operation buttons. Other states, such as
            // STATUS_START, update only the play status.
            if (playStatus == PlayStatus.STATUS_PLAY || playStatus == PlayStatus.STATUS_STOP ||
                    playStatus == PlayStatus.STATUS_PAUSE || playStatus == PlayStatus.STATUS_FAIL) {
                getOperationView().updateOperationStatus(currentPresenter.getPlayerDataHolder().getOperationInfoList());
            }
        }
        // When any slot stops or fails, its PTZ, RECORD, MICROSCOPE and ENLARGE operations are
        // ended if they are marked operating, even for items that are not selected.
        if (playStatus == PlayStatus.STATUS_STOP || playStatus == PlayStatus.STATUS_FAIL) {
            PlayerItemDataHolder dataHolder = itemPresenter.getPlayerDataHolder();
            if (dataHolder.getOperationInfo(OperationType.PTZ).getOperationStatus() == OperationStatus.OPERATING) {
                itemPresenter.stopOperation(OperationType.PTZ);
            }
            if (dataHolder.getOperationInfo(OperationType.RECORD).getOperationStatus() == OperationStatus.OPERATING) {
                itemPresenter.stopOperation(OperationType.RECORD);
            }
            if (dataHolder.getOperationInfo(OperationType.MICROSCOPE).getOperationStatus() ==
                    OperationStatus.OPERATING) {
                itemPresenter.stopOperation(OperationType.MICROSCOPE);
            }
            if (dataHolder.getOperationInfo(OperationType.ENLARGE).getOperationStatus() ==
                    OperationStatus.OPERATING) {
                itemPresenter.stopOperation(OperationType.ENLARGE);
            }
        }
        // When playback starts, the stored fec mode is applied again. Fish-eye support is checked
        // first, then horizontal panoramic. A vertical panoramic item always gets place 1 and
        // correct mode 9, and its view update uses the HORIZONTAL_PANORAMIC info.
        if (playStatus == PlayStatus.STATUS_PLAY) {
            PlayerItemDataHolder dataHolder = itemPresenter.getPlayerDataHolder();
            if (dataHolder.supportFishEyeMode()) {
                itemPresenter.setFecMode(dataHolder.getLastFecPlaceMode(), dataHolder
                        .getLastFecCorrectMode());
                if (getCurrentPresenter() == itemPresenter) {
                    getOperationView().updateOperationStatus(dataHolder.getOperationInfo(OperationType.FISH_EYE));
                }
            } else if (dataHolder.supportHorizontalPanoramic()) {
                itemPresenter.setFecMode(dataHolder.getLastFecPlaceMode(), dataHolder
                        .getLastFecCorrectMode());
                if (getCurrentPresenter() == itemPresenter) {
                    getOperationView().updateOperationStatus(dataHolder.getOperationInfo(OperationType
                            .HORIZONTAL_PANORAMIC));
                }
            } else if (dataHolder.supportVerticalPanoramic()) {
                itemPresenter.setFecMode(1, 9);
                if (getCurrentPresenter() == itemPresenter) {
                    getOperationView().updateOperationStatus(dataHolder.getOperationInfo(OperationType
                            .HORIZONTAL_PANORAMIC));
                }
            }
        }
    }

    @Override
    @OperationCheck
    public void operationStatusChanged(IP itemPresenter, OperationType operationType) {
        // Only the selected item's change reaches the view; updates from other slots are dropped.
        if (currentPresenter == itemPresenter) {
            OperationInfo operationInfo = currentPresenter.getPlayerDataHolder().getOperationInfo(operationType);
            getOperationView().updateOperationStatus(operationInfo);
        }
    }

    @Override
    @OperationCheck
    public void playDeviceEncrypt(IP itemPresenter, boolean encryptFlag, boolean showSms) {
        // The decrypt dialog appears only when the selected item's play was started by the user.
        // The random-code flag is set when the device supports remote auth rand code and is not
        // shared. Passive plays only refresh the buttons.
        if (itemPresenter == currentPresenter) {
            // 用户主动播放时，弹出密码输入窗口
            if (itemPresenter.getPlayerDataHolder().isPlayActiveByUser()) {
                boolean addRandom = currentPresenter.getPlayerDataHolder().supportRemoteAuthRandCode()
                        && !currentPresenter.getPlayerDataHolder().isShared();
                String deviceID = currentPresenter.getPlayerDataHolder().getDeviceSerial();
                getOperationView().showDecryptDialog(encryptFlag, showSms, deviceID, addRandom);
            }
            // 更新视图
            getOperationView().updateOperationStatus(currentPresenter.getPlayerDataHolder().getOperationInfoList());
        }
    }

    @Override
    @OperationCheck
    public void talkStatusChanged(IP itemPresenter, OperationStatus talkOperationStatus, int talkFailCode) {
        if (!valid) {
            return;
        }
        if (itemPresenter != currentPresenter) {
            return;
        }
        // 失败时按错误码提示
        if (talkOperationStatus == OperationStatus.FAIL) {
            // Failure codes are grouped by string resource. The timeout, network-exception and
            // default groups embed the code through getErrorTip. The privacy, fail_ison and
            // device-not-exist groups show a fixed message.
            switch (talkFailCode) {
                case 360001:
                case 360002:
                case 361001:
                case 361002:
                case 460001:
                case 460002:
                    getOperationView().showToast(Utils.getErrorTip(getOperationView().getActivity(), R.string
                            .realplay_play_talkback_request_timeout, talkFailCode, true));
                    break;
                case 360013:
                case 361013:
                case 380127:
                case 460013:
                    getOperationView().showToast(R.string.realplay_play_talkback_fail_privacy);
                    break;
                case 361010:
                case 380077:
                case 460010:
                    getOperationView().showToast(R.string.realplay_play_talkback_fail_ison);
                    break;
                case 361012:
                case 460012:
                    getOperationView().showToast(R.string.realplay_fail_device_not_exist);
                    break;
                case 380355:
                case 380356:
                case 380357:
                    getOperationView().showToast(Utils.getErrorTip(getOperationView().getActivity(), R.string
                            .realplay_play_talkback_network_exception, talkFailCode, true));
                    break;
                default:
                    getOperationView().showToast(Utils.getErrorTip(getOperationView().getActivity(), R.string
                            .realplay_play_talkback_fail, talkFailCode, true));
                    break;
            }
        }
        // The TALK button is refreshed on every status change, whether it failed or not.
        PlayerItemDataHolder dataHolder = currentPresenter.getPlayerDataHolder();
        // 显示内容修改
        getOperationView().updateOperationStatus(dataHolder.getOperationInfo(OperationType.TALK));
    }

    @Override
    @OperationCheck
    public void recordStatusChanged(IP itemPresenter, OperationStatus recordStatus, int errorCode) {
        if (!valid) {
            return;
        }
        if (itemPresenter != currentPresenter) {
            return;
        }
        // The button is refreshed before any toast or thumbnail work, so the view reflects the new
        // status at once.
        OperationInfo recordOperation = currentPresenter.getPlayerDataHolder().getOperationInfo(OperationType.RECORD);
        getOperationView().updateOperationStatus(recordOperation);
        if (recordStatus == OperationStatus.FAIL) {
            getOperationView().showToast(Utils.formatErrorTip(getOperationView().getActivity(), R.string
                    .remoteplayback_record_fail, errorCode));
        } else if (recordStatus == OperationStatus.STOPPED) {
            final String filepath = itemPresenter.getPlayerDataHolder().getOperationInfo(OperationType.RECORD)
                    .getRecordPath();
            if (!TextUtils.isEmpty(filepath)) {
                // defer postpones creating the bitmap until subscription, which subscribeAsync
                // places on the io scheduler. Glide's submit().get() blocks until decoding ends
                // and must not run on the main thread. A load error is printed and then dropped by
                // the empty onError.
                subscribeAsync(Observable.defer(new Callable<Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call() throws Exception {
                        File file = new File(filepath);
                        try {
                            Bitmap bitmap = Glide.with(getOperationView().getActivity()).asBitmap().load(file).submit().get();
                            return Observable.just(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Observable.error(e);
                        }
                    }
                }), new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Selection can change while the file loads, so the thumbnail is shown
                        // only if the same item is still selected.
                        if (bitmap != null && currentPresenter == itemPresenter) {
                            getOperationView().showCaptureContentView(false, bitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

    @Override
    @OperationCheck
    public void onCaptureFinished(IP itemPresenter, boolean success, int error) {
        if (!valid) {
            return;
        }
        if (itemPresenter != currentPresenter) {
            return;
        }
        if (success) {
            // The shutter sound uses the application context from LocalInfo, not the view's
            // activity. A failed capture shows nothing here.
            AudioPlayUtil.getInstance((Application) LocalInfo.getInstance().context.getApplicationContext()).play(AudioPlayUtil.SOUND_SHUTTER);
            final String filepath = itemPresenter.getPlayerDataHolder().getOperationInfo(
                    OperationType.CAPTURE).getCapturePath();
            if (!TextUtils.isEmpty(filepath)) {
                // Same deferred io load as for recordings, but the view receives true for a
                // capture instead of false.
                subscribeAsync(Observable.defer(new Callable<Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call() throws Exception {
                        File file = new File(filepath);
                        try {
                            Bitmap bitmap = Glide.with(getOperationView().getActivity()).asBitmap().load(file).submit().get();
                            return Observable.just(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Observable.error(e);
                        }
                    }
                }), new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (bitmap != null && currentPresenter == itemPresenter) {
                            getOperationView().showCaptureContentView(true, bitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

    @Override
    @OperationCheck
    public void onSetVideoLevelStart(IP itemPresenter) {
        // The extra null check means a null item with no selection shows no dialog.
        if (itemPresenter == currentPresenter && currentPresenter != null) {
            // 画质切换的loading动画显示
            String videoLevelString = getOperationView().getActivity().getString(R.string.setting_video_level);
            getOperationView().showWaitingDialog(videoLevelString);
        }
    }

    @Override
    @OperationCheck
    public void onSetVideoLevelFinished(IP itemPresenter, boolean success, int error) {
        if (!valid) {
            return;
        }
        // 隐藏画质切换的loading动画
        getOperationView().dismissWaitingDialog();
        if (itemPresenter == currentPresenter && currentPresenter != null) {
            if (!success) {
                getOperationView().showToast(Utils.formatErrorTip(getOperationView().getActivity(), R.string
                        .realplay_set_vediomode_fail, error));
            } else {
                // 变更当前清晰度信息
                getOperationView().updateOperationStatus(currentPresenter.getPlayerDataHolder()
                        .getOperationInfo(OperationType.VIDEO_LEVEL));
            }
        }
    }

    @Override
    @OperationCheck
    public void deviceCommandFinished(IP itemPresenter, int command, boolean success, int error) {
        if (!valid) {
            return;
        }
        if (currentPresenter != itemPresenter) {
            return;
        }
        // 关闭loading动画
        getOperationView().dismissWaitingDialog();
        // Failures of command 7 map error codes to toasts. 330011 shows nothing. 380451, 380459
        // and 380463 are silent. Any code not listed shows operational_fail.
        if (!success) {
            // 云台控制的错误提示
            if (command == 7) {
                if (error != 330011) {
                    switch (error) {
                        case 380450:
                            getOperationView().showToast(R.string.camera_lens_too_busy);
                            break;
                        case 380451:

                            break;
                        case 380452:
                            getOperationView().showToast(R.string.ptz_control_timeout_cruise_track_failed);
                            break;
                        case 380453:
                            getOperationView().showToast(R.string.ptz_preset_invalid_position_failed);
                            break;
                        case 380454:
                            getOperationView().showToast(R.string.ptz_preset_current_position_failed);
                            break;
                        case 380455:
                            getOperationView().showToast(R.string.ptz_preset_sound_localization_failed);
                            break;
                        case 380456:
                            getOperationView().showToast(R.string.ptz_is_preseting);
                            break;
                        case 380457:
                        case 380458:
                        case 380462:
                            getOperationView().showToast(R.string.ptz_operation_too_frequently);
                            break;
                        case 380459:
                            break;
                        case 380460:
                            getOperationView().showToast(R.string.ptz_preset_exceed_maxnum_failed);
                            break;
                        case 380461:
                            getOperationView().showToast(R.string.ptz_privacying_failed);
                            break;
                        case 380463:
                            break;
                        case 380464:
                            getOperationView().showToast(R.string.ptz_mirroring_failed);
                            break;
                        default:
                            if (error == 380457 ||
                                    error == 380458) {
                                getOperationView().showToast(R.string.ptz_operation_too_frequently);
                            } else {
                                getOperationView().showToast(R.string.operational_fail);
                            }
                            break;
                    }
                }

            } else if (command == 8) {
                getCurrentPresenter().getPlayerDataHolder();
            }
        } else {
            if (command == 8) {
                getCurrentPresenter().getPlayerDataHolder();
            }
        }
    }

    @Override
    @OperationCheck
    public void onPtzFailed(IP itemPresenter, int command, int error) {
        if (!valid) {
            return;
        }
        if (itemPresenter != currentPresenter) {
            return;
        }
        // Same code mapping as in deviceCommandFinished, plus 380515 to 380518, which move the PTZ
        // end view to positions 0 to 3. 330011 returns silently.
        if (error == 330011) {
            return;
        }
        switch (error) {
            case 380450:
                getOperationView().showToast(R.string.camera_lens_too_busy);
                break;
            case 380451:
                break;
            case 380452:
                getOperationView().showToast(R.string.ptz_control_timeout_cruise_track_failed);
                break;
            case 380453:
                getOperationView().showToast(R.string.ptz_preset_invalid_position_failed);
                break;
            case 380454:
                getOperationView().showToast(R.string.ptz_preset_current_position_failed);
                break;
            case 380455:
                getOperationView().showToast(R.string.ptz_preset_sound_localization_failed);
                break;
            case 380456:
                getOperationView().showToast(R.string.ptz_is_preseting);
                break;
            case 380457:
            case 380458:
            case 380462:
                getOperationView().showToast(R.string.ptz_operation_too_frequently);
                break;
            case 380459:
                break;
            case 380460:
                getOperationView().showToast(R.string.ptz_preset_exceed_maxnum_failed);
                break;
            case 380461:
                getOperationView().showToast(R.string.ptz_privacying_failed);
                break;
            case 380463:
                break;
            case 380464:
                getOperationView().showToast(R.string.ptz_mirroring_failed);
                break;
            // 云台转到边界
            case 380515:
                getOperationView().updatePtzEndView(0);
                break;
            case 380516:
                getOperationView().updatePtzEndView(1);
                break;
            case 380517:
                getOperationView().updatePtzEndView(2);
                break;
            case 380518:
                getOperationView().updatePtzEndView(3);
                break;
            default:
                // Unlisted codes toast only for command 9; any other command fails silently.
                if (command == 9) {
                    getOperationView().showToast(R.string.quickly_locate_set_fail);
                }
                break;
        }
    }

    @Override
    @OperationCheck
    public void setMicroscopeFinished(IP itemPresenter, boolean success, int error) {
        if (!canOperate()) return;

        if (itemPresenter != currentPresenter) {
            return;
        }
    }

    @Override
    @OperationCheck
    public void setAlarmFinished(IP itemPresenter, boolean success, String info) {
        if (!canOperate()) return;

        if (itemPresenter != currentPresenter) {
            return;
        }
        // Closes the dialog opened by performAlarm. A failure shows the raw info text, or nothing
        // when info is null. A success refreshes the ALARM button.
        getOperationView().dismissWaitingDialog();
        if (!success && info != null) {
            getOperationView().showToast(info);
        }
        if (success) {
            OperationInfo operationInfo = getCurrentPresenter().getPlayerDataHolder()
                    .getOperationInfo(OperationType.ALARM);
            getOperationView().updateOperationStatus(operationInfo);
        }
    }

    @Override
    @OperationCheck
    public void storageNeedFormat(IP itemPresenter) {
        if (!canOperate()) return;

        if (itemPresenter != currentPresenter) {
            return;
        }
        // 显示存储格式化窗口
        PlayerItemDataHolder dataHolder = currentPresenter.getPlayerDataHolder();
        // The format dialog receives the hard-disk flag and the device serial of the selected
        // item.
        getOperationView().showStorageFormatDialog(dataHolder.isHardDisk(), dataHolder.getDeviceSerial());
    }

    @Override
    @OperationCheck
    public void onInfraredCovered(IP itemPresenter) {
        if (!canOperate()) return;
        if (itemPresenter != currentPresenter) {
            return;
        }
    }

    @Override
    @OperationCheck
    public void onShareCheckPermissionFail(IP itemPresenter) {
        if (!canOperate()) return;
        if (itemPresenter != currentPresenter) {
            return;
        }
    }

    // 子类复写函数
    protected abstract IP initItemPlayerPresenter(int itemIndex, String deviceSerial, int channelNo);

    /**
     * Does nothing here, so an item asking to be selected is not selected unless a subclass
     * overrides this.
     */
    @Override
    public  void itemRequestForSelected(IP itemPresenter) {

    }
}
