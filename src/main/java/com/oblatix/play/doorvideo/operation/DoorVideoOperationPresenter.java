/*
 * Drives one door-bell call through ring timeout, data loading, answering and talk results.
 * initDoorVideoInfo starts a wait timer from the alarm's maximum wait time, then either
 * initializes the current item at once or first loads its data from the server behind a waiting
 * dialog. answer starts the talk and reports the call status to the server, and talkStatusChanged
 * reacts to the item's talk results. The hasTalked flag and the timer's Disposable are the state
 * shared between these paths. Closing a call finishes the activity, releases the presenter and
 * releases the view's locks.
 */
package com.oblatix.play.doorvideo.operation;

import android.support.annotation.NonNull;

import com.oblatix.R;
import com.oblatix.play.base.item.OperationStatus;
import com.oblatix.play.base.item.OperationType;
import com.oblatix.play.base.operation.BasePlayerOperationPresenter;
import com.oblatix.play.doorvideo.item.DoorVideoDataHolder;
import com.oblatix.play.doorvideo.item.DoorVideoItemPresenter;
import com.videogo.alarm.DoorBellPushAlarm;
import com.videogo.pre.http.api.v3.CateyeApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class DoorVideoOperationPresenter
        extends BasePlayerOperationPresenter<DoorVideoOperationDataHolder, DoorVideoItemPresenter, DoorVideoOperationViewController>
        implements DoorVideoOperationContract.Presenter {

    /**
     * Set once a talk reaches OPERATING and never reset; it decides whether a later talk failure
     * ends the call.
     */
    private boolean  hasTalked = false;
    /**
     * Handle of the wait timer, captured in onSubscribe so that a running talk can cancel the
     * timeout.
     */
    private Disposable waitSubscriber;

    public DoorVideoOperationPresenter(
            @NonNull DoorVideoOperationDataHolder dataHolder,
            @NonNull DoorVideoOperationViewController view) {
        super(dataHolder, view);
    }

    @Override
    public void initDoorVideoInfo() {
        // Without a current item there is nothing to ring for, so the page is closed through
        // initDataFail.
        if (getCurrentPresenter() != null) {
            //等待倒计时器
            final Observer<Long> timeoutObserver = new Observer<Long>() {

                @Override
                public void onSubscribe(Disposable d) {
                    waitSubscriber = d;
                }

                @Override
                public void onNext(Long time) {
                    // The timer emits once after the wait time. If no talk is in progress by then,
                    // the call is treated as unanswered and the page is closed. Example: with a
                    // maximum wait of 30, an unanswered call closes 30 seconds after this method
                    // runs.
                    if (getCurrentPresenter() != null && getCurrentPresenter().getPlayerDataHolder().getOperationStatus(OperationType.TALK) !=
                            OperationStatus.OPERATING) {
                        getOperationView().releaseLocks();
                        getOperationView().getActivity().finish();
                        release();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
            final DoorVideoDataHolder dataHolder = getCurrentPresenter().getPlayerDataHolder();
            final DoorBellPushAlarm doorVideoInfo = dataHolder.getDoorVideoInfo();
            LogUtil.log("DoorVideoOperation", "" + doorVideoInfo.getMaxWaitTime());
            // The timer starts before the data check, so the wait limit also covers any time spent
            // loading data from the server.
            subscribeAsync(Observable.timer(doorVideoInfo.getMaxWaitTime(), TimeUnit.SECONDS), timeoutObserver);
            // When the item's data is already complete, the item and the ring view are initialized
            // right away.
            if (dataHolder.isValid()) {
                LogUtil.log(DoorVideoActivity.TAG, "data holder is valid1 " +
                        "deviceInfo =  " + dataHolder.getDeviceInfoEx() +
                        "   cameraInfo =   " + dataHolder.getCameraInfoEx() +
                        "   callId =    " + dataHolder.getCallId());
                getCurrentPresenter().initDoorVideoInfo();
                getOperationView().initDoorVideoView(dataHolder.getDeviceName(), doorVideoInfo);
            } else {
                LogUtil.log(DoorVideoActivity.TAG, "data holder is invalid1 " +
                        "deviceInfo =  " + dataHolder.getDeviceInfoEx() +
                        "   cameraInfo =   " + dataHolder.getCameraInfoEx() +
                        "   callId =    " + dataHolder.getCallId());
                // Otherwise the data is fetched first, and the dialog stays up until the fetch
                // succeeds or fails.
                getOperationView().showWaitingFragmentDialog(null);
                //去网络上获取数据
                subscribeAsync(Observable.fromCallable(new Callable<Object>() {

                    @Override
                    public Object call() throws Exception {
                        dataHolder.getDataFromServerSync();
                        // A placeholder object is returned because RxJava 2 does not allow
                        // fromCallable to emit null; only the fetch's effect on dataHolder
                        // matters.
                        return new Object();
                    }
                }), new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown by the fetch closes the page through initDataFail.
                        LogUtil.log(DoorVideoActivity.TAG, "data holder is invalid3 " +
                                "deviceInfo =  " + e.getMessage());
                        getOperationView().initDataFail();
                        getOperationView().dismissWaitingFragmentDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                        getOperationView().dismissWaitingFragmentDialog();
                        // Validity is checked again because a fetch that ends without an error can
                        // still leave the data incomplete, and that case also closes the page.
                        if (dataHolder.isValid()) {
                            LogUtil.log(DoorVideoActivity.TAG, "data holder is valid2 " +
                                    "deviceInfo =  " + dataHolder.getDeviceInfoEx() +
                                    "   cameraInfo =   " + dataHolder.getCameraInfoEx() +
                                    "   callId =    " + dataHolder.getCallId());
                            // init item data and presenter
                            DoorVideoItemPresenter presenter = new DoorVideoItemPresenter(getCurrentPresenter().getPlayerDataHolder(),
                                    getCurrentPresenter().getPlayerItemView(), DoorVideoOperationPresenter
                                        .this);
                            // A new item presenter is built over the same data holder and item
                            // view, set on that view and added; initialization then runs as in the
                            // valid branch above.
                            getCurrentPresenter().getPlayerItemView().setPlayerPresenter(presenter);
                            // add play item
                            addPlayItem(presenter);
                            getCurrentPresenter().initDoorVideoInfo();
                            getOperationView().initDoorVideoView(dataHolder.getDeviceName(), doorVideoInfo);
                        } else {
                            LogUtil.log(DoorVideoActivity.TAG, "data holder is invalid2 " +
                                    "deviceInfo =  " + dataHolder.getDeviceInfoEx() +
                                    "   cameraInfo =   " + dataHolder.getCameraInfoEx() +
                                    "   callId =    " + dataHolder.getCallId());
                            getOperationView().initDataFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        } else {
            getOperationView().initDataFail();
        }
    }

    /**
     * Returns null; the items on this page are built directly in DoorVideoActivity.initData and in
     * the fetch callback above.
     */
    @Override
    protected DoorVideoItemPresenter initItemPlayerPresenter(int playerIndex, String EZDeviceSerial,
            int channelNo) {
        return null;
    }

    /**
     * Starts the talk on the current item with the base presenter's real player managers, then
     * sends the call id with status 2 to the server's call status endpoint. The server response
     * does not drive the UI; the outcome of the answer arrives through talkStatusChanged.
     */
    @Override
    public void answer() {
        DoorVideoItemPresenter doorVideoItemPresenter = getCurrentPresenter();
        if (doorVideoItemPresenter == null) {
            LogUtil.log(DoorVideoActivity.TAG, "presenter == null");
            return;
        }
        DoorVideoDataHolder dataHolder = doorVideoItemPresenter.getPlayerDataHolder();
        doorVideoItemPresenter.startTalk(getRealPlayerManagers());
        final String callId = dataHolder.getCallId();
        subscribeAsync(RetrofitFactory.createV3().create(CateyeApi.class).updateCallStatus(callId, 2),
                new Observer<BaseRespV3>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseRespV3 baseRespV3) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void reject() {
        DoorVideoItemPresenter doorVideoItemPresenter = getCurrentPresenter();
        if (doorVideoItemPresenter == null) {
            return;
        }
    }

    @Override
    public void updateProximityStatus(boolean flag) {
        // Passes the proximity state from the view controller to the current item's speaker type,
        // with true when the sensor reports near; does nothing without a current item.
        if (getCurrentPresenter() != null) {
            if (flag) {
                getCurrentPresenter().setTalkSpeakerType(true);
            } else {
                getCurrentPresenter().setTalkSpeakerType(false);
            }
        }
    }

    @Override
    public void talkStatusChanged(DoorVideoItemPresenter presenter, OperationStatus status, int errorcode) {
        // Only results from the current item, and only while it has a data holder, are handled.
        if (presenter != getCurrentPresenter()) {
            return;
        }
        if (presenter.getPlayerDataHolder() == null) {
            return;
        }
        DoorVideoDataHolder dataHolder = presenter.getPlayerDataHolder();
        switch (status) {
        case OPERATING:
            // A running talk marks the call answered and cancels the wait timer, so the timeout
            // can no longer close the page.
            hasTalked = true;
            dataHolder.setHasAnswered(true);
            getOperationView().talkingSuccess();
            if (waitSubscriber != null) {
                waitSubscriber.dispose();
            }
            break;
        case FAIL:
            // A failed talk always dismisses the waiting dialog; whether the page also closes
            // depends on the error code and on hasTalked.
            getOperationView().talkingFail();
            boolean closeConv = false;
            // The three listed error codes always end the call and mark it answered; any other
            // code falls through to the hasTalked check below.
            switch (errorcode) {
            case 361010:
            case 380077:
            case 460010:
                closeConv = true;
                break;
            default:
                closeConv = false;
                break;
            }
            if (closeConv) {
                dataHolder.setHasAnswered(true);
                getOperationView().showToast(R.string.video_call_answered);
                getOperationView().getActivity().finish();
                release();
                getOperationView().releaseLocks();
            } else {
                // Once a talk has been established, a later failure ends the call. A failure
                // before any talk only shows a toast and keeps the page open, so answer can be
                // tried again. Example: a first answer that fails with an unlisted code leaves the
                // page up, while the same failure after OPERATING closes it.
                if (hasTalked) {
                    getOperationView().showToast(R.string.door_bell_talk_fail);
                    getOperationView().getActivity().finish();
                    release();
                    getOperationView().releaseLocks();
                } else {
                    getOperationView().showToast(R.string.door_bell_talk_fail);
                }
            }
            break;
        default:
            break;
        }
    }
}
