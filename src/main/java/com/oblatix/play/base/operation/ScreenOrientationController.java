/*
 * Locks or frees an Android activity's screen orientation under one of three policies, holding the
 * activity through a weak reference. Under the user and sensor policies it hands rotation to the
 * system through setRequestedOrientation. Under the custom policy it registers itself for
 * accelerometer and magnetic-field events, and onSensorChanged feeds calculateOrientation, which
 * picks a quarter turn and passes it to rotation(). landscape() and portrait() force an
 * orientation; except under the custom policy, they hand control back to the sensor after three
 * seconds on a main-thread handler. mPortraitOrLandscape records a forced choice so that sensor
 * readings of the other kind are ignored until the device reaches the forced kind.
 */
package com.oblatix.play.base.operation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import java.lang.ref.WeakReference;

public class ScreenOrientationController implements SensorEventListener {

    /**
     * Policy values passed to the constructor: custom drives rotation from this class's own sensor
     * listener, while user and sensor use the matching ActivityInfo request modes.
     */
    public static final int SCREEN_ORIENTATION_POLICY_CUSTOM = 1;
    public static final int SCREEN_ORIENTATION_POLICY_USER = 2;
    public static final int SCREEN_ORIENTATION_POLICY_SENSOR = 3;

    /**
     * Non-null only while this listener is registered; index 0 holds the accelerometer and index 1
     * the magnetic-field sensor, which can be null on devices without one.
     */
    private Sensor[] mSensors;//加速度和磁场(部分手机不兼容)
    /**
     * Latest reading of each sensor, all zeros until that sensor's first event arrives.
     */
    private float[] mAccelerometerValues = new float[3];
    private float[] mMagneticFieldValues = new float[3];
    private WeakReference<Activity> mActivity;
    /**
     * Display rotation captured once in the constructor and added to every sensor quadrant in
     * rotation().
     */
    private int mRotation;
    private SensorManager mSensorManager;
    /**
     * Null when no orientation is forced, true after portrait() and false after landscape();
     * rotation() skips requests of the opposite kind and clears this once the device reaches the
     * forced kind.
     */
    private Boolean mPortraitOrLandscape;
    private Handler mHandler = null;
    private int screenOrientationPolicy;
    /**
     * True between a landscape() or portrait() call and its delayed callback; during that time
     * enableSensorOrientation only sets the flag and leaves the restore to that callback.
     */
    private boolean isDelayingSensor = false;
    /**
     * Orientation restored by a silent disable; it is refreshed from the current configuration
     * each time sensor rotation is enabled.
     */
    private int mOriginOrientation;
    /**
     * Cleared by disableSensorOrientation. While it is false, landscape() and portrait() do
     * nothing, and the delayed callbacks stop before requesting a sensor mode.
     */
    private boolean enable = true;


    /**
     * With a null activity every field stays unset, and the other methods return early or fall
     * back to portrait on their mActivity checks.
     */
    public ScreenOrientationController(@NonNull Activity activity, int policy) {
        if (activity == null) return;
        mActivity = new WeakReference<>(activity);
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Display display = activity.getWindowManager().getDefaultDisplay();
        mRotation = display.getRotation();
        screenOrientationPolicy = policy;
        // Main-looper handler, so the delayed restores run on the UI thread whichever thread calls
        // landscape() or portrait().
        mHandler = new Handler(Looper.getMainLooper());
        mOriginOrientation = getScreenOrientation();
    }

    /**
     * Turns automatic rotation on for the configured policy, first saving the current
     * configuration orientation for a later silent disable; under the custom policy the null check
     * on mSensors keeps repeated calls from registering the listener twice.
     */
    public void enableSensorOrientation() {
        if (mActivity == null || mActivity.get() == null) return;
        enable = true;
        // A pending landscape() or portrait() callback requests the sensor mode itself when it
        // fires, so nothing is applied now.
        if (isDelayingSensor) {
            return;
        }
        if (screenOrientationPolicy == SCREEN_ORIENTATION_POLICY_USER) {
            mOriginOrientation = getScreenOrientation();
            mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else if (screenOrientationPolicy == SCREEN_ORIENTATION_POLICY_SENSOR) {
            mOriginOrientation = getScreenOrientation();
            mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (mSensors == null) {
            mOriginOrientation = getScreenOrientation();
            mSensors = new Sensor[2];
            mSensors[0] = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//加速度
            mSensors[1] = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);//磁场
            // Both sensors are registered at the normal rate; when the magnetic-field slot is
            // null, calculateOrientation falls back to the accelerometer readings alone.
            mSensorManager.registerListener(this, mSensors[0], SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(this, mSensors[1], SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    //silent如果为false时，页面旋转角度和当前朝向不同时，页面可能会进行闪动旋转
    public void disableSensorOrientation(boolean silent) {
        if (mActivity == null || mActivity.get() == null) return;
        enable = false;
        // Under the user and sensor policies the activity is locked to an explicit orientation:
        // silent restores the one saved at enable time, and otherwise the current rotation is
        // turned into the orientation the screen already shows.
        if (screenOrientationPolicy != SCREEN_ORIENTATION_POLICY_CUSTOM) {
            int rotate = mActivity.get().getWindowManager().getDefaultDisplay().getRotation();
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            if (silent) {
                mActivity.get().setRequestedOrientation(mOriginOrientation);
            } else {
                // The display counts as portrait-natural when an upright rotation (0 or 180) shows
                // a tall screen or a sideways rotation (90 or 270) shows a wide one, so rotation
                // maps straight across; e.g. ROTATION_90 with 1920x1080 metrics requests
                // LANDSCAPE.
                if ((rotate == Surface.ROTATION_0 || rotate == Surface.ROTATION_180) && screenHeight > screenWidth
                        || (rotate == Surface.ROTATION_90 || rotate == Surface.ROTATION_270) && screenWidth > screenHeight) {
                    switch (rotate) {
                        case Surface.ROTATION_0:
                            mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                        case Surface.ROTATION_90:
                            mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            break;
                        case Surface.ROTATION_180:
                            mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            break;
                        case Surface.ROTATION_270:
                            mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            break;
                        default:
                            mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else {
                    // Otherwise the display is landscape-natural and each rotation shifts one
                    // quarter turn; e.g. ROTATION_0 with 1920x1080 metrics requests LANDSCAPE, and
                    // ROTATION_90 requests REVERSE_PORTRAIT.
                    switch (rotate) {
                        case Surface.ROTATION_0:
                            mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            break;
                        case Surface.ROTATION_90:
                            mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            break;
                        case Surface.ROTATION_180:
                            mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            break;
                        case Surface.ROTATION_270:
                            mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                        default:
                            mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }

            // Skips the sensor cleanup below, which only the custom policy uses.
            return;
        }
        // Under the custom policy the listeners are removed and mSensors is nulled so a later
        // enable registers them again; the requested orientation is reset only when silent,
        // otherwise the last one set by rotation() stays.
        if (mSensors != null) {
            mSensorManager.unregisterListener(this, mSensors[0]);
            mSensorManager.unregisterListener(this, mSensors[1]);
            mSensors = null;
            if (silent) {
                mActivity.get().setRequestedOrientation(mOriginOrientation);
            }
        }

    }

    /**
     * Same as a silent disable, restoring the orientation saved when the sensor was last enabled.
     */
    public void disableSensorOrientation() {
        disableSensorOrientation(true);
    }

    /**
     * Forces landscape unless disabled and marks the choice, so the custom sensor logic will not
     * rotate back to portrait before the device is turned sideways; under the other policies a
     * 3000 ms delayed callback then requests sensor rotation, except under the user policy, where
     * the landscape lock stays.
     */
    public void landscape() {
        if (mActivity == null || mActivity.get() == null) return;
        if (!enable) {
            return;
        }
        mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mPortraitOrLandscape = false;
        if (screenOrientationPolicy != SCREEN_ORIENTATION_POLICY_CUSTOM) {
            isDelayingSensor = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mActivity == null || mActivity.get() == null) return;
                    // A finishing activity gets no new request, and isDelayingSensor then stays
                    // true.
                    if (!mActivity.get().isFinishing()) {
                        isDelayingSensor = false;
                        // A disable during the delay takes precedence: the delay flag is cleared
                        // but no mode is requested.
                        if (!enable) return;
                        if (screenOrientationPolicy != SCREEN_ORIENTATION_POLICY_USER) {
                            mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }
                }
            }, 3000);
        }
    }

    /**
     * Portrait counterpart of landscape(); here the delayed callback restores the user mode under
     * the user policy and the sensor mode otherwise.
     */
    public void portrait() {
        if (mActivity == null || mActivity.get() == null) return;
        if (!enable) {
            return;
        }
        mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mPortraitOrLandscape = true;
        if (screenOrientationPolicy != SCREEN_ORIENTATION_POLICY_CUSTOM) {
            isDelayingSensor = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mActivity == null || mActivity.get() == null) return;
                    if (!mActivity.get().isFinishing()) {
                        isDelayingSensor = false;
                        if (!enable) return;
                        if (screenOrientationPolicy == SCREEN_ORIENTATION_POLICY_USER) {
                            mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                        } else {
                            mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }

                    }
                }
            }, 3000);
        }
    }

    // Maps the device angle to one of four orientations 0/1/2/3 to simplify the calculation
    private void calculateOrientation() {
        // values receives azimuth, pitch and roll in radians, derived from the rotation matrix
        // built from the latest accelerometer and magnetic readings.
        float[] values = new float[3];
        float[] r = new float[9];
        SensorManager.getRotationMatrix(r, null, mAccelerometerValues, mMagneticFieldValues);
        SensorManager.getOrientation(r, values);
        // Events that arrive after unregistering find mSensors null and are ignored.
        if (mSensors != null) {
            if (mSensors[1] == null) { // no magnetic field sensor
                // Without a magnetic sensor the raw accelerometer axes are used, and rotation() is
                // told the result is not reversible.
                calculateByAccelerometer(mAccelerometerValues);
            } else {
                calculateByOrientation(values);
            }
        }
    }

    /**
     * Classifies by the raw x (values[0]) and y (values[1]) accelerations: y within (-2,2] splits
     * on the sign of x into 1 or 3, y in (4,10) gives 2 and y in (-10,-4) gives 0, and anything
     * else, such as y = 3, falls back to 0; e.g. y = 0.5 with x = -8 yields 1.
     */
    private void calculateByAccelerometer(float[] values) {
        int orientation;  //0=Portrait;1=Land-right;2=Inverted(R);3=Land-left
        if (-2 < values[1] && values[1] <= 2 && values[0] < 0) {
            orientation = 1;
        } else if (4 < values[1] && values[1] < 10) {
            orientation = 2;
        } else if (-10 < values[1] && values[1] < -4) {
            orientation = 0;
        } else if (-2 < values[1] && values[1] <= 2 && values[0] > 0) {
            orientation = 3;
        } else orientation = 0;
        rotation(orientation, false);
    }

    /**
     * Uses pitch (values[1]) and roll (values[2]) after converting them to degrees: pitch within
     * (-10,10] splits on roll below -40 or above 40 into 1 or 3, pitch in (40,90) gives 2, pitch
     * in (-90,-40) gives 0, and everything else gives 0; e.g. pitch 5 with roll -70 yields 1.
     */
    private void calculateByOrientation(float[] values) {
        values[0] = (float) Math.toDegrees(values[0]);
        values[1] = (float) Math.toDegrees(values[1]);
        values[2] = (float) Math.toDegrees(values[2]);
        int orientation;  //0=Portrait;1=Land-right;2=Inverted(R);3=Land-left
        if (-10 < values[1] && values[1] <= 10 && values[2] < -40) {
            orientation = 1;
        } else if (40 < values[1] && values[1] < 90) {
            orientation = 2;
        } else if (-90 < values[1] && values[1] < -40) {
            orientation = 0;
        } else if (-10 < values[1] && values[1] <= 10 && values[2] > 40) {
            orientation = 3;
        } else orientation = 0;
        rotation(orientation, true);
    }

    /**
     * Adds the sensor quadrant to the construction-time display rotation modulo 4, so the result
     * lines up with Surface.ROTATION_0 to ROTATION_270 (0 to 3); e.g. mRotation 1 and degree 3
     * give 0, portrait. A request is made only when it differs from the current one and does not
     * contradict a forced choice.
     */
    private void rotation(int degree, boolean reversible) {
        if (mActivity == null || mActivity.get() == null) return;
        int rotate = (mRotation + degree) % 4;//合成旋转方向
        int currentOrientation = mActivity.get().getRequestedOrientation();
        switch (rotate) {
            case Surface.ROTATION_0:
                if (reversible) {
                    if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && (mPortraitOrLandscape == null || mPortraitOrLandscape)) {
                        mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && (mPortraitOrLandscape == null || mPortraitOrLandscape)) {
                    mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                // Reaching the forced kind clears the lock, after which sensor readings rotate
                // freely again.
                if (mPortraitOrLandscape != null && mPortraitOrLandscape) {
                    mPortraitOrLandscape = null;
                }
                break;
            case Surface.ROTATION_90:
                if (reversible) {
                    if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && (mPortraitOrLandscape == null || !mPortraitOrLandscape)) {
                        mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && (mPortraitOrLandscape == null || !mPortraitOrLandscape)) {
                    mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                if (mPortraitOrLandscape != null && !mPortraitOrLandscape) {
                    mPortraitOrLandscape = null;
                }
                break;
            case Surface.ROTATION_180:
                if (reversible) {
                    if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT && (mPortraitOrLandscape == null || mPortraitOrLandscape)) {
                        mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    }
                } else if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && (mPortraitOrLandscape == null || mPortraitOrLandscape)) {
                    mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                if (mPortraitOrLandscape != null && mPortraitOrLandscape) {
                    mPortraitOrLandscape = null;
                }
                break;
            case Surface.ROTATION_270:
                if (reversible) {
                    if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE && (mPortraitOrLandscape == null || !mPortraitOrLandscape)) {
                        mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                } else if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE && (mPortraitOrLandscape == null || !mPortraitOrLandscape)) {
                    mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                if (mPortraitOrLandscape != null && !mPortraitOrLandscape) {
                    mPortraitOrLandscape = null;
                }
                break;
        }
    }

    /**
     * Keeps the latest values of whichever sensor fired, then recomputes from both, so an event
     * from either sensor can trigger a new request.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                mAccelerometerValues = event.values;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                mMagneticFieldValues = event.values;
                break;
        }
        calculateOrientation();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Any configuration value other than portrait maps to LANDSCAPE, and a missing activity or an
     * exception gives PORTRAIT.
     */
    public int getScreenOrientation() {
        try {
            if (mActivity != null && mActivity.get() != null) {
                int orientation = mActivity.get().getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
