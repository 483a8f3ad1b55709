/*
 * Shows an incoming door-bell video call on a full-screen page, and queues calls that arrive while
 * a call is already on screen. Static state shared by every instance holds the pending queue, the
 * call on screen and whether a page is active. startVideoCall fills the queue and launches the
 * page, and onCreate takes the head call in initData and wires the operation and item presenters
 * and views to it. onDestroy clears the static state and calls checkNextCall to open the next
 * valid queued call.
 */
package com.oblatix.play.doorvideo.operation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblatix.R;
import com.oblatix.androidpn.NotifierActivity;
import com.oblatix.play.base.operation.BasePlayerActivity;
import com.oblatix.play.base.operation.PlayerMode;
import com.oblatix.play.base.operation.PlayerOperationContract;
import com.oblatix.play.doorvideo.item.DoorVideoDataHolder;
import com.oblatix.play.doorvideo.item.DoorVideoItemPresenter;
import com.oblatix.play.doorvideo.item.DoorVideoItemViewController;
import com.oblatix.play.doorvideo.item.DoorVideoItemViewHolder;
import com.videogo.alarm.DoorBellPushAlarm;
import com.videogo.common.ActivityStack;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import java.util.LinkedList;
import java.util.Queue;

public final class DoorVideoActivity extends BasePlayerActivity {

    public static final String        TAG            = "DoorVideoActivity";
    /**
     * Calls waiting to be shown, with at most one non-null entry per device serial; initData polls
     * the head when a page is created.
     */
    private static Queue<DoorBellPushAlarm>     doorVideoInfoQueue = new LinkedList<DoorBellPushAlarm>();
    /**
     * True from the moment a page launch is requested until onDestroy, so calls arriving in
     * between are only queued and never start a second page.
     */
    private static boolean                      active = false;
    /**
     * Call shown on the current page; null when no page is up, so a new call for any serial passes
     * the duplicate check.
     */
    private static DoorBellPushAlarm currentCall;
    private        DoorVideoOperationViewController viewController;
    private DoorVideoOperationPresenter operationPresenter;

    /**
     * Entry point for a new door-bell alarm. A call for the serial already on screen is dropped. A
     * call for a serial already in the queue only refreshes that entry's receive time, so it keeps
     * its place. Example: with A on screen and B queued, a new A is dropped, a new B updates B's
     * time, and a new C is appended.
     */
    public static void startVideoCall(DoorBellPushAlarm doorVideoInfoEx) {
        if (doorVideoInfoEx != null && currentCall != null && TextUtils.equals(doorVideoInfoEx.getDeviceSerial(), currentCall.getDeviceSerial())) {
            LogUtil.log(TAG, "equals to current call ," + "return" + currentCall.getCallingId());
            return;
        }
        for (DoorBellPushAlarm doorVideoInfoEx1 : doorVideoInfoQueue) {
            if (doorVideoInfoEx != null && doorVideoInfoEx1 != null && TextUtils.equals(doorVideoInfoEx.getDeviceSerial(),
                        doorVideoInfoEx1.getDeviceSerial())) {
                doorVideoInfoEx1.setReceiveTime(System.currentTimeMillis());
                return;
            }
        }
        doorVideoInfoQueue.offer(doorVideoInfoEx);
        // active is set before startActivity so that alarms arriving before onCreate runs are
        // queued rather than launching another page.
        if (!active) {
            LogUtil.log(TAG, "start call page " + (doorVideoInfoEx != null ? doorVideoInfoEx.getCallingId() : "empty call id"));
            Intent intent = new Intent(LocalInfo.getInstance().context, DoorVideoActivity.class);
            // Starting an activity from a Context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            active = true;
            LocalInfo.getInstance().context.startActivity(intent);
        }
    }

    /**
     * Walks the queue from the head. Invalid calls are logged and removed. The first valid call is
     * left in the queue for initData to poll, and a page is launched only if none is active.
     * Example: a queue of [expired X, valid Y] drops X, launches the page and leaves Y at the
     * head; an empty queue returns at once.
     */
    public static void checkNextCall() {
        while (true) {
            DoorBellPushAlarm doorVideoInfoEx = doorVideoInfoQueue.peek();
            if (doorVideoInfoEx == null) {
                return;
            }
            if (doorVideoInfoEx.isValid()) {
                if (!active) {
                    LogUtil.log(TAG, "check next call , start call page " + doorVideoInfoEx.getCallingId());
                    Intent intent = new Intent(LocalInfo.getInstance().context, DoorVideoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    active = true;
                    LocalInfo.getInstance().context.startActivity(intent);
                }
                return;
            } else {
                LogUtil.log(TAG, "check next call , call is invalid " + doorVideoInfoEx.getCallingId());
            }
            doorVideoInfoQueue.poll();
        }
    }

    @Override
    public PlayerOperationContract.OperationView getOperationView() {
        return viewController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
        Window window = getWindow();
        // These window flags let the call page appear over the lock screen, turn the display on
        // and keep it on while the call is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager
                        .LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.door_video_page);
        // If no call is waiting, the page closes at once, and onDestroy then chains to the next
        // queued call.
        if (initData()) {
            LogUtil.log(TAG, "init call data success " + (currentCall != null ? currentCall.getCallingId() : "empty call id"));
            viewController.activityCreate();
            operationPresenter.initDoorVideoInfo();
        } else {
            LogUtil.log(TAG, "init call data fail " + (currentCall != null ? currentCall.getCallingId() : "empty call id"));
            finish();
        }
    }

    /**
     * Pops the call to show and builds its presenter graph. One operation presenter is fixed to
     * PlayerMode.CLOUD_ONLY and paired with its view controller. One item presenter is bound to
     * the play area and to that operation presenter. Each presenter is set on its view before
     * addPlayItem, because the view controllers call back into them on user input. Returns false
     * only when the queue is empty.
     */
    private boolean initData() {
        View rootView = findViewById(R.id.root_layout);
        View playView = findViewById(R.id.play_layout);
        // get call from queue
        currentCall = doorVideoInfoQueue.poll();
        // value check
        if (currentCall == null) {
            return false;
        }
        // init data
        DoorVideoDataHolder dataHolder = new DoorVideoDataHolder(currentCall, ConnectionDetector.getNetworkType(this));
        // init operation view and view holder
        DoorVideoOperationViewHolder viewHolder = new DoorVideoOperationViewHolder(this, rootView);
        viewController = new DoorVideoOperationViewController(this, viewHolder);
        // init operation date holder
        DoorVideoOperationDataHolder operationDataHolder = new DoorVideoOperationDataHolder(PlayerMode.CLOUD_ONLY);
        // init operation presenter
        operationPresenter = new DoorVideoOperationPresenter(operationDataHolder, viewController);
        viewController.setOperationPresenter(operationPresenter);
        // init item view and view holder
        DoorVideoItemViewHolder itemViewHolder = new DoorVideoItemViewHolder(this, playView);
        DoorVideoItemViewController itemViewController = new DoorVideoItemViewController(this, itemViewHolder);
        // init item data and presenter
        DoorVideoItemPresenter presenter = new DoorVideoItemPresenter(dataHolder, itemViewController, operationPresenter);
        itemViewController.setPlayerPresenter(presenter);
        // add play item
        operationPresenter.addPlayItem(presenter);
        return true;
    }

    @Override
    public void finish() {
        // After the base finish, the content is swapped for a transparent view and any open
        // NotifierActivity instances are closed; an exception from either step is printed and not
        // rethrown.
        super.finish();
        try {
            View view = new View(this);
            view.setBackgroundColor(Color.TRANSPARENT);
            setContentView(view);
            ActivityStack.getInstance().finishActivitiesOfClass(NotifierActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Static state is cleared before checkNextCall so that it sees no active page and can
        // launch the next queued call.
        currentCall = null;
        active = false;
        super.onDestroy();
        checkNextCall();
    }
}
