package com.oblatix.realplay;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.LocalInfo;

import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.CloudStandIn;
import standin.Devices;

/** The media screens' common test ground: a signed-in account with one camera, and a screen surface. */
public final class MediaTestSupport {
    public static final String SERIAL = "C10000001";

    private MediaTestSupport() {
    }

    /** Starts the cloud stand-in with an account that owns camera SERIAL, signs in and loads the camera. */
    public static CloudStandIn signedInWithCamera() throws Exception {
        Devices.clear();
        CloudStandIn cloud = new CloudStandIn().start();
        CloudStandIn.Account account = cloud.addAccount("demo", "demo1234", "15500000000", "demo@example.com");
        cloud.addDevice("demo", SERIAL, "Front door", "CS-C6N", 1);
        LocalInfo.getInstance().setServerUrl(cloud.url());
        LocalInfo.getInstance().setSessionId(cloud.newSession(account));
        RetrofitFactory.clearCache();
        CameraMgtCtrl.loadCamerasByGroup(SERIAL);
        // The phone's storage has room for pictures and clips.
        ShadowStatFs.registerStats(LocalInfo.getRootPath(), 100000, 100000, 100000);
        return cloud;
    }

    /** A surface as the phone's screen hands it to a SurfaceView's callbacks. */
    public static SurfaceHolder screenHolder() {
        final Surface surface = new Surface(new SurfaceTexture(0));
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getSurface")) {
                        return surface;
                    }
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? false : type == int.class ? 0 : null;
                });
    }

    /** Size of the largest file under dir whose name ends with suffix, 0 when there is none. */
    public static long largestFile(File dir, String suffix) {
        long largest = 0;
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            largest = Math.max(largest, file.isDirectory() ? largestFile(file, suffix)
                    : file.getName().endsWith(suffix) ? file.length() : 0);
        }
        return largest;
    }

    /**
     * Runs the main looper, its clock going with real time, until the condition holds or three times the seconds
     * pass (a loaded build machine runs the stand-ins slower).
     */
    public static boolean waitFor(int seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 3000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return condition.call();
    }
}
