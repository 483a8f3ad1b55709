/*
 * Manages fisheye-corrected sub views over one EZMediaPlayer. createFEC hands out port numbers
 * counting up from 1 and stores a SubPort per port in a map. Calls that take a port return false
 * or null for an unknown one, except destroyFEC, which then does nothing. Each SubPort keeps its
 * correction type, its fisheye parameters, an accumulating 3D rotation, the surface last attached
 * and a display callback. The port methods are synchronized on the player, and release clears the
 * ports before the base release runs.
 */
package com.oblatix.player;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;

import java.util.HashMap;
import java.util.Map;

/**
 * A player whose picture can be split into fisheye-corrected views. Each view is a sub port with
 * its own correction parameters, 3D rotation and surface; the parameters are kept per port as they
 * are set and read back.
 */
public class EZFECMediaPlayer extends EZMediaPlayer {

    /** A 3D rotation: fValue around the view, fAxisX and fAxisY tilt it. */
    public static class EZFECTransformElement {
        public float fAxisX;
        public float fAxisY;
        /**
         * fAxisZ is copied and summed along with the other three components everywhere in this
         * class.
         */
        public float fAxisZ;
        public float fValue;
    }

    /** A point on the picture in 0..1 coordinates. */
    public static class EZPTZParam {
        public float x;
        public float y;
    }

    /** Edges of the fisheye circle in 0..1 coordinates. */
    public static class EZCycleParam {
        public float radiusLeft;
        public float radiusTop;
        public float radiusRight;
        public float radiusBottom;
    }

    /**
     * Per-port correction parameters; the nested PTZ and circle objects are created with the
     * holder, so they are never null on a fresh instance.
     */
    public static class EZFISHEYE_PARAM {
        public float zoom;
        public float wideScanOffset;
        public EZPTZParam ptzParam = new EZPTZParam();
        public EZCycleParam cycleParam = new EZCycleParam();
    }

    /**
     * Fired by setDisplay and setDisplayEx when a non-null surface arrives and a callback is set,
     * with the port and a width: the surface frame's width for a SurfaceHolder, the video width
     * for a SurfaceTexture.
     */
    public interface PlayerFECDisplayCB {
        void onFECDisplay(int port, int width);
    }

    /** setParamFEC key that sets the PTZ point and the circle. */
    public static final int PARAM_PTZ = 8;
    /**
     * In setParamFEC, PARAM_ZOOM and PARAM_WIDE_SCAN each change only their one matching field.
     */
    public static final int PARAM_ZOOM = 2;
    public static final int PARAM_WIDE_SCAN = 4;

    /**
     * State kept per port; param and rotate are final and changed in place, while surface and
     * displayCB are replaced by their setters.
     */
    private static class SubPort {
        final int correctType;
        final EZFISHEYE_PARAM param = new EZFISHEYE_PARAM();
        final EZFECTransformElement rotate = new EZFECTransformElement();
        Object surface;
        PlayerFECDisplayCB displayCB;

        /**
         * A fresh port puts the PTZ point at the centre (0.5, 0.5) and the circle over the whole
         * picture, from (0, 0) to (1, 1).
         */
        SubPort(int correctType) {
            this.correctType = correctType;
            param.ptzParam.x = 0.5f;
            param.ptzParam.y = 0.5f;
            param.cycleParam.radiusRight = 1f;
            param.cycleParam.radiusBottom = 1f;
        }
    }

    /**
     * Keyed by port; HashMap does not keep insertion order, which decides which port wins a tie in
     * getCurrentPTZPortFEC.
     */
    private final Map<Integer, SubPort> subPorts = new HashMap<Integer, SubPort>();
    /**
     * Only ever incremented, so numbers are not reused after destroyFEC.
     */
    private int nextSubPort = 1;
    /**
     * -1 means no port is selected; it is set by setCurrentPTZPortFEC and reset when that port is
     * destroyed or the player is released.
     */
    private int currentPtzPort = -1;
    /**
     * Holds the last mode passed to setPTZoutLineShowMode.
     */
    private int outlineShowMode;

    /**
     * Both constructors only pass through to EZMediaPlayer; no ports exist until createFEC is
     * called.
     */
    public EZFECMediaPlayer(EZStreamClientManager manager, InitParam param) {
        super(manager, param);
    }

    public EZFECMediaPlayer(EZStreamClientManager manager, String filePath) {
        super(manager, filePath);
    }

    /** A new corrected view of the given type; returns its port, -1 on failure. */
    public synchronized int createFEC(int channel, int correctType) {
        // The post-increment returns the current counter, so successive calls give 1, 2, 3 and so
        // on; the map put always succeeds.
        int port = nextSubPort++;
        subPorts.put(port, new SubPort(correctType));
        return port;
    }

    /**
     * Also drops the PTZ selection if it pointed at this port, so currentPtzPort never names a
     * removed port.
     */
    public synchronized void destroyFEC(int port) {
        subPorts.remove(port);
        if (currentPtzPort == port) {
            currentPtzPort = -1;
        }
    }

    public synchronized boolean setDisplay(int port, SurfaceHolder holder) {
        SubPort sub = subPorts.get(port);
        if (sub == null) {
            return false;
        }
        // The holder replaces any earlier surface, including a texture from setDisplayEx; passing
        // null detaches it and skips the callback.
        sub.surface = holder;
        if (holder != null && sub.displayCB != null) {
            // Reports the holder's current frame width, e.g. 1080 for a 1080×1920 frame.
            sub.displayCB.onFECDisplay(port, holder.getSurfaceFrame().width());
        }
        return true;
    }

    public synchronized boolean setDisplayEx(int port, SurfaceTexture texture) {
        SubPort sub = subPorts.get(port);
        if (sub == null) {
            return false;
        }
        sub.surface = texture;
        if (texture != null && sub.displayCB != null) {
            // The base player's video width is reported here, since only SurfaceHolder supplies a
            // frame.
            sub.displayCB.onFECDisplay(port, getVideoWidth());
        }
        return true;
    }

    /**
     * A callback set after the surface does not fire for it; it first fires on the next setDisplay
     * or setDisplayEx with a non-null surface.
     */
    public synchronized boolean setFECDisplayCB(int port, PlayerFECDisplayCB cb) {
        SubPort sub = subPorts.get(port);
        if (sub == null) {
            return false;
        }
        sub.displayCB = cb;
        return true;
    }

    /**
     * Only the group of fields named by key changes, and the other arguments are ignored for that
     * key.
     */
    public synchronized boolean setParamFEC(int port, int key, float zoom, float wideScanOffset, float x, float y,
                                            float left, float top, float right, float bottom) {
        SubPort sub = subPorts.get(port);
        if (sub == null) {
            return false;
        }
        EZFISHEYE_PARAM param = sub.param;
        if (key == PARAM_ZOOM) {
            param.zoom = zoom;
        } else if (key == PARAM_WIDE_SCAN) {
            param.wideScanOffset = wideScanOffset;
        } else if (key == PARAM_PTZ) {
            param.ptzParam.x = x;
            param.ptzParam.y = y;
            // With PARAM_PTZ the point always moves, but zoom, wide-scan offset and circle are
            // taken only for a rectangle of positive width and height; e.g. left 0.2 and right 0.2
            // keep the old circle and zoom while the point still moves.
            if (right > left && bottom > top) {
                param.zoom = zoom;
                param.wideScanOffset = wideScanOffset;
                param.cycleParam.radiusLeft = left;
                param.cycleParam.radiusTop = top;
                param.cycleParam.radiusRight = right;
                param.cycleParam.radiusBottom = bottom;
            }
        } else {
            // An unknown key changes nothing and returns false.
            return false;
        }
        return true;
    }

    /** A copy of the port's parameters, or null for an unknown port. */
    public synchronized EZFISHEYE_PARAM getParamFEC(int port) {
        SubPort sub = subPorts.get(port);
        if (sub == null) {
            return null;
        }
        // Copied field by field so that changes to the returned object never reach the port's
        // stored parameters.
        EZFISHEYE_PARAM copy = new EZFISHEYE_PARAM();
        copy.zoom = sub.param.zoom;
        copy.wideScanOffset = sub.param.wideScanOffset;
        copy.ptzParam.x = sub.param.ptzParam.x;
        copy.ptzParam.y = sub.param.ptzParam.y;
        copy.cycleParam.radiusLeft = sub.param.cycleParam.radiusLeft;
        copy.cycleParam.radiusTop = sub.param.cycleParam.radiusTop;
        copy.cycleParam.radiusRight = sub.param.cycleParam.radiusRight;
        copy.cycleParam.radiusBottom = sub.param.cycleParam.radiusBottom;
        return copy;
    }

    /** The port whose PTZ point lies nearest to (x, y), in 0..1 coordinates. */
    public synchronized int getCurrentPTZPortFEC(int mode, float x, float y) {
        // best stays -1 when there are no ports; bestDistance starts at Float.MAX_VALUE so the
        // first port always takes its place.
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (Map.Entry<Integer, SubPort> entry : subPorts.entrySet()) {
            EZPTZParam ptz = entry.getValue().param.ptzParam;
            // Squared distance is enough to compare; e.g. ports at (0.5, 0.5) and (0.9, 0.5) with
            // a touch at (0.8, 0.5) give 0.09 and 0.01, so the second wins, and with the strict <
            // an equal distance keeps the port met first.
            float distance = (ptz.x - x) * (ptz.x - x) + (ptz.y - y) * (ptz.y - y);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = entry.getKey();
            }
        }
        return best;
    }

    /**
     * Only a known port can be selected; an unknown one leaves the current selection unchanged.
     */
    public synchronized boolean setCurrentPTZPortFEC(int port) {
        if (!subPorts.containsKey(port)) {
            return false;
        }
        currentPtzPort = port;
        return true;
    }

    /** Moves the PTZ point by the drag from down to move; the new point goes to window. */
    public synchronized boolean setPTZToWindow(int port, EZPTZParam origin, EZPTZParam down, EZPTZParam move,
                                               EZPTZParam window) {
        // Fails before writing window if any point is null or the port is unknown.
        if (!subPorts.containsKey(port) || origin == null || down == null || move == null || window == null) {
            return false;
        }
        // The new point is origin plus the drag, clamped to 0..1 per axis; e.g. origin 0.9, down
        // 0.3 and move 0.6 give 1.2, stored as 1, and the port's own ptzParam is left as it was.
        window.x = Math.max(0f, Math.min(1f, origin.x + move.x - down.x));
        window.y = Math.max(0f, Math.min(1f, origin.y + move.y - down.y));
        return true;
    }

    public synchronized boolean setPTZoutLineShowMode(int mode) {
        outlineShowMode = mode;
        return true;
    }

    /** A copy of the port's rotation, or null for an unknown port. */
    public synchronized EZFECTransformElement getFish3DRotate(int port) {
        SubPort sub = subPorts.get(port);
        // Returns a copy, so only setFish3DRotate or setFish3DRotateAbs change the stored
        // rotation.
        return sub == null ? null : copy(sub.rotate);
    }

    /** The rotation that shows the port's special (fully turned) view. */
    public synchronized EZFECTransformElement getFish3DRotateSpecialView(int port) {
        SubPort sub = subPorts.get(port);
        if (sub == null) {
            return null;
        }
        EZFECTransformElement special = new EZFECTransformElement();
        // The axes stay 0 and only fValue is set: 2.05 for correct type 9 and 2.0 for any other
        // type.
        special.fValue = sub.correctType == 9 ? 2.05f : 2.0f;
        return special;
    }

    /** Adds the element to the port's rotation. */
    public synchronized boolean setFish3DRotate(int port, EZFECTransformElement element) {
        // A relative update: each component is added, so two calls with fValue 0.1 raise the
        // stored fValue by 0.2.
        SubPort sub = subPorts.get(port);
        if (sub == null || element == null) {
            return false;
        }
        sub.rotate.fAxisX += element.fAxisX;
        sub.rotate.fAxisY += element.fAxisY;
        sub.rotate.fAxisZ += element.fAxisZ;
        sub.rotate.fValue += element.fValue;
        return true;
    }

    /** Sets the port's rotation to the element. */
    public synchronized boolean setFish3DRotateAbs(int port, EZFECTransformElement element) {
        SubPort sub = subPorts.get(port);
        if (sub == null || element == null) {
            return false;
        }
        // The four components go into the port's own element, and element itself is not kept.
        EZFECTransformElement c = copy(element);
        sub.rotate.fAxisX = c.fAxisX;
        sub.rotate.fAxisY = c.fAxisY;
        sub.rotate.fAxisZ = c.fAxisZ;
        sub.rotate.fValue = c.fValue;
        return true;
    }

    /**
     * Builds a fresh element with e's four components; every caller here passes a non-null e.
     */
    private static EZFECTransformElement copy(EZFECTransformElement e) {
        EZFECTransformElement c = new EZFECTransformElement();
        c.fAxisX = e.fAxisX;
        c.fAxisY = e.fAxisY;
        c.fAxisZ = e.fAxisZ;
        c.fValue = e.fValue;
        return c;
    }

    @Override
    public void release() {
        // Ports and selection are cleared under the lock, then the base release runs outside it,
        // and any port call after release finds no ports.
        synchronized (this) {
            subPorts.clear();
            currentPtzPort = -1;
        }
        super.release();
    }
}
