/*
 * Loads the received-share list page by page and sends accept and reject requests through
 * VideoGoNetSDK, reporting results to the ShareReceiveListContract.View. Each operation wraps a
 * blocking SDK call in Observable.defer and hands it to subscribeAsync with ThreadManager's
 * scheduler, so the call runs only once subscribed. The presenter owns the accumulated list: loads
 * replace or extend it, successful accepts and rejects remove the handled entry, and the view is
 * handed this same list each time. After each successful load, accept or reject, the pending-share
 * count is fetched again and posted on EventBus.
 */
package com.oblatix.deviceshare;

import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.eventbus.UpdateShareStatusEvent;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.bean.resp.share.AcceptShareInfo;
import com.videogo.restful.bean.resp.share.NewShareInfo;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LocalInfo;
import com.videogo.util.ThreadManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class ShareReceiveListPresenter extends BasePresenter implements ShareReceiveListContract.Presenter {
    private ShareReceiveListContract.View view;
    /**
     * Rows accumulated across pages. The view is handed this same instance and copies it into the
     * adapter.
     */
    private List<NewShareInfo> shareReceiveInfoList = new ArrayList<>();
    /**
     * Zero-based index of the last page requested.
     */
    private int currentPage = 0;
    public static final int PAGE_SIZE = 100;

    public ShareReceiveListPresenter(ShareReceiveListContract.View view) {
        this.view = view;
    }

    @Override
    public void getShareList(final boolean isRefresh) {
        // A refresh restarts at page 0, while load-more moves ahead first. For example, after
        // pages 0 and 1, a footer pull sets currentPage to 2.
        if (isRefresh) {
            currentPage = 0;
        } else {
            currentPage++;
        }
        subscribeAsync(Observable.defer(new Callable<Observable<List<NewShareInfo>>>() {
            @Override
            public Observable<List<NewShareInfo>> call() {
                try {
                    // currentPage is read here, when the deferred call runs, not when getShareList
                    // was called.
                    List<NewShareInfo> shareReceiveInfos = VideoGoNetSDK.getInstance().getShareNewsInfo(currentPage);
                    return Observable.just(shareReceiveInfos);
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    return Observable.error(e);
                }
            }
        }), new Observer<List<NewShareInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<NewShareInfo> shareReceiveInfos) {
                // A refresh replaces the list, and load-more appends to it. A null result adds
                // nothing, so a refresh that returns null leaves the list empty.
                if (isRefresh) {
                    shareReceiveInfoList.clear();
                    if (shareReceiveInfos != null) {
                        shareReceiveInfoList.addAll(shareReceiveInfos);
                    }
                } else {
                    if (shareReceiveInfos != null) {
                        shareReceiveInfoList.addAll(shareReceiveInfos);
                    }
                }
                updateShareCount();
                view.getShareReceiveListSuccess(shareReceiveInfoList);
            }

            @Override
            public void onError(Throwable e) {
                if (!isRefresh) {
                    // Undoes the advance so the next footer pull asks for the same page again. For
                    // example, a failed request for page 2 sets currentPage back to 1.
                    currentPage--;
                }
                view.getShareReceiveListFail();
            }

            @Override
            public void onComplete() {

            }
        }, ThreadManager.getInstance().getScheduler());
    }

    @Override
    public void acceptShare(final NewShareInfo shareReceiveInfo) {
        if (shareReceiveInfo == null) {
            return;
        }
        // The dialog is dismissed in onNext, onError and onComplete, so it closes whether the
        // stream emits, fails or ends with no item.
        view.showWaitingDialog("");
        subscribeAsync(Observable.defer(new Callable<Observable<AcceptShareInfo>>() {
            @Override
            public Observable<AcceptShareInfo> call() {
                try {
                    AcceptShareInfo acceptShareInfo = VideoGoNetSDK.getInstance().acceptShare(shareReceiveInfo.getShareId());
                    // With no accept result or no device info, the stream ends without items:
                    // onComplete closes the dialog and the share stays in the list.
                    if (acceptShareInfo == null) {
                        return Observable.empty();
                    }
                    List<CameraItem> cameraItems = acceptShareInfo.getCameraInfos();
                    DeviceItem deviceItem = acceptShareInfo.getDeviceInfo();
                    if (deviceItem == null) {
                        return Observable.empty();
                    }
                    List<CameraInfoEx> cameraInfoExs = new ArrayList<CameraInfoEx>();
                    if (cameraItems != null) {
                        for (CameraItem item : cameraItems) {
                            cameraInfoExs.add(item.convToCameraInfo());
                        }
                    }
                    DeviceInfoEx deviceInfoEx = deviceItem.convToDeviceInfo();
                    // Each shared camera is added to CameraManager. A camera not already known
                    // there for its device and channel first gets the STATUS_FAILED group id.
                    for (CameraInfoEx cameraInfoEx : cameraInfoExs) {
                        CameraInfoEx caminfoEx = CameraManager.getInstance().getCamera(cameraInfoEx.getDeviceId(), cameraInfoEx.getChannelNo());
                        if (caminfoEx == null) {
                            cameraInfoEx.groupId = CameraGroupEx.STATUS_FAILED;
                        }
                        CameraManager.getInstance().addCamera(cameraInfoEx);
                    }
                    deviceInfoEx.setShared(true);
                    // The device's camera list is rebuilt from CameraManager, so this step must
                    // come after the loop that added the cameras.
                    deviceInfoEx.clearCameraList();
                    deviceInfoEx.setCameraList(CameraManager.getInstance().getCameraList(deviceInfoEx.getDeviceID()));
                    DeviceInfoEx deviceInfoEx2 = DeviceManager.getInstance().getDeviceInfoExById(deviceInfoEx.getDeviceID());
                    // Devices follow the same rule as cameras: one not yet in DeviceManager gets
                    // the STATUS_FAILED group before it is added.
                    if (deviceInfoEx2 == null) {
                        deviceInfoEx.setGroupId(CameraGroupEx.STATUS_FAILED);
                    }
                    DeviceManager.getInstance().addDeviceInfo(deviceInfoEx, true);
                    // Records the accepted device as LocalInfo's newly added device.
                    LocalInfo.getInstance().newAddedDeviceId = deviceInfoEx.getDeviceID();
                    return Observable.just(acceptShareInfo);
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    return Observable.error(e);
                }
            }
        }), new Observer<AcceptShareInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AcceptShareInfo acceptShareInfo) {
                view.dismissWaitingDialog();
                // The share is removed by equality from the shared list, and the view then gets
                // the shorter list.
                shareReceiveInfoList.remove(shareReceiveInfo);
                view.acceptShareComplete(true, shareReceiveInfoList);
                updateShareCount();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                if (e instanceof VideoGoNetSDKException) {
                    // Only SDK exceptions show a message, using their result description. Other
                    // errors just close the dialog.
                    view.showToast(((VideoGoNetSDKException) e).getResultDes());
                }
            }

            @Override
            public void onComplete() {
                view.dismissWaitingDialog();
            }
        }, ThreadManager.getInstance().getScheduler());
    }

    @Override
    public void rejectShare(final NewShareInfo shareReceiveInfo) {
        if (shareReceiveInfo == null) {
            return;
        }
        Observable<Boolean> observable = Observable.defer(new Callable<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                try {
                    boolean rst = VideoGoNetSDK.getInstance().rejectShare(shareReceiveInfo.getShareId());
                    return Observable.just(rst);
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    // SDK failures become false instead of an error, so they arrive in onNext and
                    // take the toast path with the list unchanged.
                    return Observable.just(false);
                }
            }
        });
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean result) {
                view.dismissWaitingDialog();
                // A null or false result means the reject did not succeed, so the share stays in
                // the list.
                if (result == null || !result) {
                    view.showToast("");
                    return;
                }
                shareReceiveInfoList.remove(shareReceiveInfo);
                view.rejectShareComplete(true, shareReceiveInfoList);
                updateShareCount();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                if (e instanceof VideoGoNetSDKException) {
                    view.showToast(((VideoGoNetSDKException) e).getResultDes());
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // The dialog is shown just before subscribing and closed in onNext or onError.
        view.showWaitingDialog("");
        subscribeAsync(observable, observer, ThreadManager.getInstance().getScheduler());
    }

    @Override
    public void updateShareCount() {
        subscribeAsync(Observable.defer(new Callable<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                int count = 0;
                try {
                    // A failed count request reports 0 instead of raising an error.
                    count = VideoGoNetSDK.getInstance().getShareNewsCount();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    count = 0;
                }
                return Observable.just(count);
            }
        }), new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer count) {
                // The count is posted to the default EventBus for its subscribers, with the byte
                // argument passed as 0.
                EventBus.getDefault().post(new UpdateShareStatusEvent(count, (byte) 0));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, ThreadManager.getInstance().getScheduler());
    }
}
