package com.oblatix.devicemgt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.util.LocalInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.CloudStandIn;

/**
 * Base of the device screens' job tests: a signed-in account on the cloud-service stand-in, and the
 * account's devices loaded into DeviceManager and CameraManager as the device list does.
 */
public abstract class DeviceJobTest {

    protected CloudStandIn cloud;

    @Before
    public void signIn() throws Exception {
        cloud = new CloudStandIn().start();
        CloudStandIn.Account account = cloud.addAccount("demo", "demo1234", "13800000000", "demo@example.com");
        RestfulUtils.init(RuntimeEnvironment.getApplication());
        LocalInfo.getInstance().setServerUrl(cloud.url());
        RetrofitFactory.clearCache();
        // the business objects keep the server address they were made with
        java.lang.reflect.Field bizs = com.videogo.pre.biz.BizFactory.class.getDeclaredField("sBizs");
        bizs.setAccessible(true);
        ((Map<?, ?>) bizs.get(null)).clear();
        LocalInfo.getInstance().setSessionId(cloud.newSession(account));
    }

    @After
    public void stop() {
        DeviceManager.getInstance().clearDeviceList();
        CameraManager.getInstance().clearCameraList();
        cloud.stop();
        standin.Devices.clear();
    }

    /**
     * Adds a device of the account on the stand-in, with more members of its record as key-value
     * pairs, and reloads the app's device and camera lists.
     */
    public DeviceInfoEx addDevice(String serial, String name, String model, int channels, Object... record) throws Exception {
        Map<String, Object> device = cloud.addDevice("demo", serial, name, model, channels);
        for (int i = 0; i < record.length; i += 2) {
            device.put((String) record[i], record[i + 1]);
        }
        reloadDevices();
        return DeviceManager.getInstance().getDeviceInfoExById(serial);
    }

    /** Loads the account's devices and cameras from the stand-in into DeviceManager and CameraManager. */
    public static void reloadDevices() throws Exception {
        DeviceManager.getInstance().clearDeviceList();
        CameraManager.getInstance().clearCameraList();
        List<CameraInfoEx> cameras = new ArrayList<>();
        List<DeviceInfoEx> devices = new ArrayList<>();
        VideoGoNetSDK.getCameraAndDeviceList(cameras, devices);
        DeviceManager.getInstance().addDeviceList(devices, false);
        CameraManager.getInstance().addCameraList(cameras);
    }

    /** A supportExtShort value with the given 1-based positions set: position, value, position, value ... */
    public static String support(Object... posValue) {
        String[] values = new String[220];
        java.util.Arrays.fill(values, "0");
        for (int i = 0; i < posValue.length; i += 2) {
            values[(Integer) posValue[i] - 1] = String.valueOf(posValue[i + 1]);
        }
        return String.join("|", values);
    }

    /** Whether a shown text view of the activity has the text. */
    public static boolean shows(android.app.Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text) != null;
    }

    /** The shown text view of the activity with the text, or null. */
    public static android.widget.TextView withText(android.view.View view, String text) {
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return view instanceof android.widget.TextView && view.isShown()
                && text.equals(((android.widget.TextView) view).getText().toString()) ? (android.widget.TextView) view : null;
    }

    /** A setting the stand-in keeps for a device. */
    public Object setting(String serial, String key) {
        return ((Map<?, ?>) cloud.device(serial).get("settings")).get(key);
    }

    /** Taps the positive button of the confirmation dialog on screen, if one shows. */
    public static void confirmDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog && dialog.isShowing()) {
            ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
