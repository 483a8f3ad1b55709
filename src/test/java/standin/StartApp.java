package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.oblatix.devicemgt.DeviceJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The start command: runs the app as a phone would, against the cloud-service stand-in, and prints each
 * screen it reaches with its visible texts, and each toast. With -Daccount=... -Dpassword=... it types them into the
 * login screen and taps log in. -Dseconds=N sets how long it runs (default 40).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private String shown = "";
    private boolean typed;
    private int toasts;

    @Test
    public void start() throws Exception {
        CloudStandIn cloud = new CloudStandIn().start();
        cloud.startPushServer();
        seed(cloud);
        Application app = RuntimeEnvironment.getApplication();
        pointAt(app, cloud);
        PackageManager pm = app.getPackageManager();
        String[] permissions = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions == null ? new String[0] : permissions);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = pm.queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app.getPackageName(), launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(launch);

        long end = System.currentTimeMillis() + Long.getLong("seconds", 40) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                open(next);
                continue;
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                startService(service);
            }
            screens.removeIf(c -> {
                if (c.get().isFinishing() && screens.indexOf(c) < screens.size() - 1) {
                    c.pause().stop().destroy();
                    return true;
                }
                return false;
            });
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            }
            if (!screens.isEmpty()) {
                Activity top = screens.get(screens.size() - 1).get();
                print(top);
                logIn(top);
            }
            Thread.sleep(200);
        }
        cloud.stop();
    }

    /**
     * An account with a camera (an SD card with a recording, a cloud recording), an alarm hub with a detector,
     * a router, a smart plug, a recorder of four channels, an alarm message and a voice message, and an invitation
     * to a friend's camera; and cameras that are no one's yet (code ABCDEF; one waiting for Wi-Fi), to add.
     */
    static void seed(CloudStandIn cloud) {
        cloud.addAccount(System.getProperty("seed.account", "demo"), System.getProperty("seed.password", "demo1234"),
                "15500000000", "demo@example.com");
        String owner = System.getProperty("seed.account", "demo");
        // a newer app release on the service, e.g. -Dseed.appVersion=1.1.0 (none by default)
        cloud.latestAppVersion = System.getProperty("seed.appVersion");
        // a friend's camera, shared with the account and waiting for it to accept (first on the list once accepted)
        cloud.addAccount("friend", "friend1234", "15500000002", "friend@example.com");
        cloud.addDevice("friend", "C90000009", "Garden", "CS-C6P", 1);
        cloud.addShare("C90000009", "friend", owner, 0);
        cloud.addDevice(owner, "C10000001", "Front door", "CS-C6P", 1);
        cloud.addDevice(owner, "A30000003", "Alarm hub", "CS-A1", 1);
        cloud.addDevice(owner, "W30000007", "Router", "CS-W3", 0);
        cloud.addDevice(owner, "P60000006", "Plug", "CS-T30", 0);
        cloud.addDevice(owner, "N20000002", "Recorder", "CS-X5C-104", 4);
        cloud.addDetector("A30000003", "T40000004", "FIRE", "Kitchen");
        cloud.addMessage("C10000001", 1, 10000);
        cloud.addLeaveMessage("C10000001", "Visitor", 8);
        cloud.addNewDevice("C50000005", "CS-C1C", "ABCDEF", 1);
        // a new camera waiting for Wi-Fi, with the time zone setting (capability 46)
        cloud.addNewDevice("C80000008", "CS-C3W", "GHIJKL", 1).put("supportExtShort", "0|".repeat(45) + "1");
        Devices.get("C80000008").online = false;
        Devices.get("C80000008").configMode = true;
        Device camera = Devices.get("C10000001");
        // capabilities by position (supportExtShort) and by name (supportExt), as the app reads them
        camera.supportExtShort = DeviceJobTest.support(1, 1, 2, 1, 3, 1, 4, 1, 5, 1, 7, 1, 9, 1, 10, 1, 11, 1, 12, 1, 14, 1, 15, 1, 22, 1, 28, 1, 37, 1,
                46, 1, 61, 1, 97, 1, 113, 1, 118, 1, 144, 1);
        camera.supportExt = "{\"support_ptz\":1,\"support_audio_onoff\":1}";
        // its channel plays back recordings (the camera's capability 1), so live view shows the history below it
        cloud.camerasOf("C10000001").get(0).put("supportExt", "1");
        Devices.get("N20000002").supportExtShort = DeviceJobTest.support(4, 1, 26, 4, 27, 1);
        // the hub adds detectors (capability 19) and relates cameras
        Devices.get("A30000003").supportExtShort = DeviceJobTest.support(19, 1, 20, 1);
        Devices.get("A30000003").supportExt = "{\"support_relation_camera\":1}";
        // the front door camera, paired with the hub, reported by it as a channel
        cloud.cameras.add(CloudStandIn.obj("cameraId", "A300000032", "cameraName", "Front door", "deviceSerial", "A30000003",
                "channelNo", 2, "ipcSerial", "C10000001", "status", 1, "visible", 1));
        Devices.get("P60000006").supportExt = "{\"support_switch_log\":1,\"support_indicator_brightness\":1}";
        camera.disks.add(new Device.Disk("1", 32768));
        camera.newVersion = "V5.1.0 build 201201";
        long now = System.currentTimeMillis();
        camera.records.add(new Device.Record(1, now - 3600000, now - 3000000));
        cloud.addCloudFile("C10000001", 1, now - 7200000, now - 7100000);
        // the alarm message's clip, recorded from a minute before it
        cloud.addCloudFile("C10000001", 1, now - 60000, now + 300000);
        // the list shows about two cards without scrolling: -Dseed.first=W30000007,P60000006 puts those first
        List<String> first = CloudStandIn.split(System.getProperty("seed.first"));
        for (int i = first.size() - 1; i >= 0; i--) {
            Map<String, Object> d = cloud.device(first.get(i));
            if (d != null) {
                cloud.devices.remove(d);
                cloud.devices.add(0, d);
            }
        }
        // cameras on the phone's network, found by a LAN search: -Dseed.lan=C10000001 (password abc12345)
        List<String> lan = CloudStandIn.split(System.getProperty("seed.lan"));
        for (int i = 0; i < lan.size(); i++) {
            Device d = Devices.get(lan.get(i));
            if (d != null) {
                d.lan = true;
                d.ip = "127.0.0.1";
                d.port = 8000 + i;
                d.password = "abc12345";
            }
        }
    }

    /** The app's own settings: its server and default server address, the router's and a hotspot device's address; cached clients are dropped; the phone is on the home Wi-Fi, its storage has its Download folder. */
    static void pointAt(Application app, CloudStandIn cloud) throws Exception {
        Class<?> localInfo = Class.forName("com.videogo.util.LocalInfo");
        Object info = localInfo.getMethod("getInstance").invoke(null);
        localInfo.getMethod("setServerUrl", String.class).invoke(info, cloud.url());
        localInfo.getMethod("setDefaultServerUrl", String.class).invoke(info, cloud.url());
        app.getSharedPreferences("local_info", 0).edit().putString("router_url", cloud.routerUrl())
                .putString("w3_url", cloud.routerUrl()).putString("router_web_url", cloud.routerUrl())
                .putString("ap_device_ip", "127.0.0.1").commit();
        Class.forName("com.videogo.pre.http.core.RetrofitFactory").getMethod("clearCache").invoke(null);
        com.videogo.add.AddTestSupport.phoneOnWifi("home");
        // the phone's shared storage has its Download folder (Robolectric makes the public folders elsewhere)
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), android.os.Environment.DIRECTORY_DOWNLOADS).mkdirs();
        // the app's bound service: a phone creates it on bindService and hands over its onBind binder
        Intent upload = new Intent(app, com.oblatix.fileupdate.UploadService.class);
        Service service = Robolectric.buildService(com.oblatix.fileupdate.UploadService.class, upload).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(upload.getComponent(), service.onBind(upload));
        // what the libraries' merged manifest entries start on a phone
        try {
            WorkManager.initialize(app, new Configuration.Builder().build());
        } catch (Throwable e) {
            System.out.println("[app] WorkManager not started: " + e);
        }
    }

    private void open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            System.out.println("[app] intent without a screen: " + intent);
            return;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("[app] opening " + cls.getSimpleName());
        try {
            screens.add(Robolectric.buildActivity(cls, intent).setup());
            print(screens.get(screens.size() - 1).get());
        } catch (Throwable e) {
            System.out.println("[app] " + cls.getSimpleName() + " failed: " + e);
            e.printStackTrace(System.out);
        }
    }

    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            System.out.println("[app] service " + cls.getSimpleName() + " started");
        } catch (Throwable e) {
            System.out.println("[app] service " + intent + " failed: " + e);
        }
    }

    private void print(Activity a) {
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        String screen = a.getClass().getSimpleName() + " " + texts;
        if (!screen.equals(shown)) {
            shown = screen;
            System.out.println("== screen " + a.getClass().getSimpleName());
            for (String t : texts) {
                System.out.println("   " + t);
            }
        }
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString().trim();
            String hint = t.getHint() == null ? "" : t.getHint().toString().trim();
            if (!text.isEmpty() && !(v instanceof EditText && password(t))) {
                out.add((v instanceof EditText ? "[" + text + "]" : text));
            } else if (v instanceof EditText) {
                out.add("[" + hint + "]");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static boolean password(TextView t) {
        int variation = t.getInputType() & InputType.TYPE_MASK_VARIATION;
        return variation == InputType.TYPE_TEXT_VARIATION_PASSWORD || variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
    }

    /** On the first screen with a password field: the account, the password, and the log-in button. */
    private void logIn(Activity a) {
        String account = System.getProperty("account"), password = System.getProperty("password");
        if (typed || account == null || password == null) {
            return;
        }
        List<View> views = new ArrayList<>();
        all(a.getWindow().getDecorView(), views);
        EditText user = null, pass = null;
        View button = null;
        for (View v : views) {
            if (v instanceof EditText && v.isShown()) {
                if (password((TextView) v)) {
                    pass = (EditText) v;
                } else if (user == null) {
                    user = (EditText) v;
                }
            } else if (v.isShown() && v.isClickable() && name(a, v).contains("login")) {
                button = button == null ? v : button;
            }
        }
        if (user != null && pass != null && button != null) {
            typed = true;
            user.setText(account);
            pass.setText(password);
            System.out.println("[app] typed account and password, tapping " + name(a, button));
            button.performClick();
        }
    }

    private static String name(Activity a, View v) {
        try {
            return v.getId() == View.NO_ID ? "" : a.getResources().getResourceEntryName(v.getId()).toLowerCase();
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void all(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
