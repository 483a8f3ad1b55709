/*
 * Holds the call page's device resources and routes view events to the presenter. activityCreate
 * prepares a looping ringtone, registers for the proximity sensor, creates a proximity screen-off
 * wake lock and disables the keyguard when it is showing. initDoorVideoView starts the ring,
 * sensor events toggle the wake lock and the presenter's speaker setting, and releaseLocks frees
 * everything. Clicks from the view holder are forwarded to the presenter, and a single waiting
 * dialog covers both answering and data loading.
 */
package com.oblatix.play.doorvideo.operation;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.support.annotation.NonNull;

import com.oblatix.R;
import com.oblatix.play.base.operation.BasePlayerActivity;
import com.oblatix.play.base.operation.BasePlayerOperationViewController;
import com.oblatix.play.doorvideo.item.DoorVideoItemViewController;
import com.videogo.alarm.DoorBellPushAlarm;

public final class DoorVideoOperationViewController
        extends BasePlayerOperationViewController<DoorVideoItemViewController, DoorVideoOperationViewHolder, DoorVideoOperationPresenter>
        implements SensorEventListener, DoorVideoOperationContract.View, DoorVideoOperationListener {

    public static final  String         TAG                 = "DoorVideoOperationViewController";
    private static final String         DOOR_VIDEO_WAKE_LOCK_TAG = "oblatix:door_video_wake_lock";
    //sensor
    private SensorManager  mManager;
    //music prompt
    private MediaPlayer    mMediaPlayer;
    //screen wake lock
    private PowerManager.WakeLock       screenWakeLock;
    private PowerManager.WakeLock       wakeLock;
    //keyguard lock disabled while the call screen is shown
    private KeyguardManager.KeyguardLock mKeyguardLock;
    //loading dialog
    private WaitDialogFragment dialogFragment       = null;

    public DoorVideoOperationViewController(@NonNull BasePlayerActivity activity,
            @NonNull DoorVideoOperationViewHolder operationViewHolder) {
        super(activity, operationViewHolder);
        // Registering itself on the view holder routes answer, hang-up and silent clicks to the
        // handlers below.
        operationViewHolder.setOperationListener(this);
    }

    @Override
    public void initDoorVideoView(String deviceName, DoorBellPushAlarm doorVideoInfoEx) {
        // The ring starts only after activityCreate has created the player, and only for alarms
        // not flagged as in-app.
        if (mMediaPlayer != null) {
            if (!doorVideoInfoEx.isInApp()) {
                mMediaPlayer.start();
            }
        }
        getOperationViewHolder().initDoorVideoInfo(deviceName,doorVideoInfoEx);
    }

    @Override
    public void initDataFail() {
        getActivity().finish();
    }

    @Override
    public void onAnswerClick() {
        // The dialog shown here is dismissed by talkingSuccess or talkingFail once the presenter
        // reports the talk result.
        showWaitingFragmentDialog(null);
        getOperationPresenter().answer();
    }

    /**
     * One fragment instance is reused each time; a null text is passed to setWaitText as given.
     */
    public void showWaitingFragmentDialog(String str) {
        if (dialogFragment == null) {
            dialogFragment = new WaitDialogFragment();
        }
        dialogFragment.setWaitText(str);
        dialogFragment.show(getActivity().getFragmentManager(), "dialog_fragment");
    }

    public void dismissWaitingFragmentDialog() {
        if (dialogFragment != null) {
            // dismissAllowingStateLoss does not throw when the activity has already saved its
            // state.
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    protected DoorVideoItemViewController initItemViewController(int index) {
        return null;
    }

    @Override
    public void onHangUpClick() {
        // The locks and the presenter are released before the activity finishes.
        getOperationPresenter().reject();
        releaseLocks();
        getOperationPresenter().release();
        getActivity().finish();
    }

    @Override
    public void onSilentClick(boolean isSilent) {
        getOperationPresenter().setVoiceTalkMicrophone(isSilent);
    }

    /**
     * The player is only prepared here and is started in initDoorVideoView. The wake lock is
     * created but not acquired; onSensorChanged acquires it when something is near. The keyguard
     * is disabled only if it is currently showing, so releaseLocks re-enables it only in that
     * case. A failure in any step is printed and skips the steps after it.
     */
    @Override
    public void activityCreate() {
        try {
            mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.video_intercom_ring);
            mMediaPlayer.setLooping(true);
            mManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
            mManager.registerListener(this, mManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
            PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            screenWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, DOOR_VIDEO_WAKE_LOCK_TAG);
            KeyguardManager km = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
            boolean status = km.inKeyguardRestrictedInputMode();
            if (status) {
                mKeyguardLock = km.newKeyguardLock("");
                mKeyguardLock.disableKeyguard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pageRestart() {

    }

    @Override
    public void pageStop() {

    }

    @Override
    public void pageDestroy() {
        super.pageDestroy();
        releaseLocks();
    }

    /**
     * Each resource is freed only if its field is set, and the field is then nulled, so repeated
     * calls from hang-up, timeout and pageDestroy do nothing more. The nested catch lets a failed
     * unregister continue to the wake locks; any other failure is printed and skips the steps
     * after it.
     */
    public void releaseLocks() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (mManager != null) {
                try {
                    mManager.unregisterListener(this);
                    mManager = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (screenWakeLock != null) {
                // With reference counting off, one release frees the lock however many times
                // onSensorChanged acquired it, and does not throw if the lock was never acquired.
                screenWakeLock.setReferenceCounted(false);
                screenWakeLock.release();
                screenWakeLock = null;
            }
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            if (mKeyguardLock != null) {
                mKeyguardLock.reenableKeyguard();
                mKeyguardLock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void talkingSuccess() {
        if (mMediaPlayer != null) {
            // The ring is stopped here but not released; releaseLocks releases the player later.
            mMediaPlayer.stop();
        }
        dismissWaitingFragmentDialog();
        getOperationViewHolder().talkSuccess();
    }

    @Override
    public void talkingFail() {
        dismissWaitingFragmentDialog();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // If activityCreate failed before the wake lock was created, screenWakeLock is null and
        // the resulting exception is caught below.
        try {
            float[] its = event.values;
            if (its != null && its.length > 0) {
                // Example: with a maximum range of 5, a reading of 0 acquires the lock and reports
                // near to the presenter, and a reading of 5 releases the lock and reports far.
                if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                    // A distance below the sensor's maximum range counts as near and acquires the
                    // proximity lock, which turns the screen off. Any other value counts as far and
                    // releases the lock.
                    if (its[0] < event.sensor.getMaximumRange()) {
                        screenWakeLock.acquire();
                        getOperationPresenter().updateProximityStatus(true);
                    } else {
                        // As in releaseLocks, turning off reference counting lets this release
                        // undo repeated acquires without throwing when the lock is not held.
                        screenWakeLock.setReferenceCounted(false);
                        screenWakeLock.release();
                        getOperationPresenter().updateProximityStatus(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewIndex(int position) {
        // Item positions map one-to-one onto view indexes; for example, position 0 is view 0.
        return position;
    }
}
