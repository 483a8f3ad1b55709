/*
 * Follows the phone's physical rotation through an OrientationEventListener and asks the activity
 * for portrait, landscape or reverse landscape, while enable() is in effect, sensor following is
 * on, the mode isn't 1 and system auto-rotate is on. Buttons and the lock methods request an
 * orientation directly through request(). Both paths share lastOrientation, so neither re-requests
 * what is already set. lastSensedOrientation makes the sensor react only when the phone moves into
 * a different band.
 */
package com.videogo.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Turns a screen between portrait and landscape as the phone is turned, while enabled and while
 * the system's auto-rotate is on; the screen can also lock one orientation.
 */
public class ScreenOrientationHelper implements SensorEventListener {

    /**
     * Weak, so the helper does not keep a finished activity alive; follow() and request() do
     * nothing once it is gone.
     */
    public WeakReference<Activity> activityRef;
    public boolean enabled;
    /** 1 keeps the screen in portrait; other modes follow the phone. */
    public int orientationMode;
    public Sensor[] sensors;
    public SensorManager sensorManager;
    public OrientationEventListener orientationListener;
    /**
     * Cleared by the lock methods; only enableSensorOrientation() turns following back on.
     */
    private boolean sensorEnabled = true;
    /**
     * The orientation last asked of the activity, by a button or the sensor, used to skip
     * redundant requests.
     */
    private int lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * The band the sensor last reported. A button press to landscape while the phone stays upright
     * leaves this at portrait, so the sensor does not flip the screen back until the phone is
     * actually turned.
     */
    private int lastSensedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public ScreenOrientationHelper(Activity activity) {
        // No buttons and mode 0, which means the screen follows the phone.
        this(activity, null, null, 0);
    }

    public ScreenOrientationHelper(Activity activity, View portraitButton, View landscapeButton, int mode) {
        activityRef = new WeakReference<>(activity);
        orientationMode = mode;
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                follow(degrees);
            }
        };
        if (portraitButton != null) {
            portraitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    portrait();
                }
            });
        }
        if (landscapeButton != null) {
            landscapeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    landscape();
                }
            });
        }
    }

    private void follow(int degrees) {
        Activity activity = activityRef.get();
        // Readings are ignored while disabled, locked, detached, in portrait mode or with system
        // auto-rotate off; ORIENTATION_UNKNOWN comes when the phone lies flat.
        if (!enabled || !sensorEnabled || activity == null || degrees == OrientationEventListener.ORIENTATION_UNKNOWN
                || orientationMode == 1 || !Utils.isScreenAutoRotate(activity)) {
            return;
        }
        int wanted;
        // Bands: 61–119 degrees gives reverse landscape, 241–299 gives landscape, below 30 or
        // above 330 gives portrait, e.g. 90 gives reverse landscape and 270 gives landscape.
        // Angles in between, such as 45 or 150, change nothing, which stops flicker near a
        // boundary.
        if (degrees > 60 && degrees < 120) {
            wanted = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees > 240 && degrees < 300) {
            wanted = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (degrees < 30 || degrees > 330) {
            wanted = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return;
        }
        if (wanted == lastSensedOrientation) {
            return;
        }
        lastSensedOrientation = wanted;
        if (wanted != lastOrientation) {
            lastOrientation = wanted;
            activity.setRequestedOrientation(wanted);
        }
    }

    public void enable() {
        enabled = true;
        // With no orientation sensor the listener stays off, though enabled is still set.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    public void disable() {
        enabled = false;
        // Stops sensor readings as well as clearing the flag, so nothing arrives until enable().
        orientationListener.disable();
    }

    /**
     * Meant to be paired with postOnStop() across the activity's start and stop.
     */
    public void postOnStart() {
        enable();
    }

    public void postOnStop() {
        disable();
    }

    public void enableSensorOrientation() {
        sensorEnabled = true;
        // Forgets the last band so the very next reading is applied, even if the phone has not
        // moved since the lock.
        lastSensedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public void disableSensorOrientation() {
        sensorEnabled = false;
    }

    private void request(int orientation) {
        // Recorded even when the activity is gone, so a later sensor reading compares against it.
        lastOrientation = orientation;
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public void portrait() {
        request(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void landscape() {
        request(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void lockPortrait() {
        // Sensor following stays off until enableSensorOrientation() is called.
        disableSensorOrientation();
        portrait();
    }

    public void lockLandscape() {
        disableSensorOrientation();
        landscape();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
