/*
 * Drives an EZFECMediaPlayer's correction ports for up to four surfaces and turns touch gestures
 * into its parameter and rotation calls. Callers first hand in the player, the surfaces and the
 * surface sizes. openFECPlay or resumeFECPlay then queue a pool task that, under this object's
 * monitor, destroys every existing port and creates new ones bound to their surfaces; closeFECPlay
 * tears them down and gives the player back its main display surface. fecCorrectType picks the
 * branch each method takes, with -1 meaning off, and fecSubPorts uses -1 for an empty slot. Once
 * release sets released, later calls and queued tasks return at their next check.
 */
package com.videogo.fecplay;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.oblatix.player.EZFECMediaPlayer;
import com.videogo.main.AppManager;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

/**
 * Slots 0 to 3 of fecSurfaces, fecSubPorts, ptzPoints, surfaceWidths and surfaceHeights describe
 * the same view, and the public index checks reject anything outside that range; for any
 * correction type other than 0, only slot 0 ever receives a port.
 */
public class FECMediaPlayer implements IFECMediaPlayer {
    /**
     * Video size from setVideoSize; the default branch of onFECTouchMove divides touch coordinates
     * by it, and both touch down and move skip that branch while either side is not positive.
     */
    private int                           videoWidth;
    private int                           videoHeight;
    private int                           frameWidth;
    private int                           frameHeight;
    /**
     * Counts display callbacks on the type-9 port. Each port creation resets it to 0, and the
     * easing animation starts only on the call that finds it at 2, which is the third callback;
     * queued calls after that just increment it and return.
     */
    int   fecDisplayCount           = 0;
    /**
     * Results of the two setFish3DRotate calls made by the last type 8 or 9 drag step;
     * onFECTouchUp reads them, and since both start false, a touch up with no drag since
     * construction also starts the nudge.
     */
    boolean fish3DRotateXOk           = false;
    boolean fish3DRotateYOk           = false;
    /**
     * Sign of the last drag step, vertical for X and horizontal for Y; onFECTouchUp nudges against
     * it, so a positive dy sets scrollXPositive and the type-9 nudge then uses -0.005.
     */
    boolean scrollXPositive           = false;
    boolean scrollYPositive           = false;
    private Context                       context                 = null;
    /**
     * Only the value 2 has an effect here: closeFECPlay then marks the restored display surface as
     * playing in AppManager.
     */
    private int                           playType                = -1;
    /**
     * Selects the branch in nearly every method: -1 means no ports, 0 builds four PTZ ports, 1 to
     * 3 build one port steered by an offset wrapped with % 360, 8 and 9 build one port steered by
     * 3D rotation, and other values create no port on open or resume. It is written on the caller
     * thread before tasks are queued, and queued tasks re-read it when they run.
     */
    int                            fecCorrectType          = -1;
    /**
     * Channel passed to every createFEC call; openFECPlay returns early when both this and the
     * type already match the request, so reopening the same mode does not rebuild ports.
     */
    private int                           fecChannel              = 3;
    /**
     * Surfaces registered per slot, each a SurfaceHolder, a SurfaceTexture or null; they are
     * stored even before any port exists so that a later open or resume can bind them.
     */
    private Object[]          fecSurfaces             = new Object[4];
    /**
     * Port handles returned by createFEC, with -1 meaning no port. The constructor fills in -1
     * because Java's default 0 would otherwise look like a live handle. Every rebuild destroys
     * each entry that is not -1 and resets it before creating new ones.
     */
    int[]                         fecSubPorts             = new int[4];
    /**
     * Null until setMediaPlayer; player-facing work is skipped while it is null, though surfaces
     * and sizes are still recorded.
     */
    EZFECMediaPlayer    ezFecPlayer     = null;
    /**
     * The player's main display surface; setPlayerView detaches the player's main display when a
     * slot holds this same object, and closeFECPlay reattaches it.
     */
    private Object                        displaySurface   = null;
    /**
     * One-way flag set by release and never cleared; queued tasks check it again after taking the
     * lock and between steps, because it may flip while they wait.
     */
    boolean                               released                = false;
    private AppManager                    appManager              = null;
    /**
     * Normalized (0 to 1) window centres for the four type-0 ports. createFecSubPorts places each
     * port on its point, a type-0 drag writes the new centre back, and getPtzPoints hands out this
     * same array.
     */
    private PointF[]                      ptzPoints               = new PointF[4];
    /**
     * Touch position recorded at touch down; types 8 and 9 advance it on every move to get
     * per-event deltas, while types 1 to 3 leave it alone so their offset is measured from the
     * down point.
     */
    private float                         lastTouchX              = 0;
    private float                         lastTouchY              = 0;
    /**
     * Reused output object: each type-0 move passes it to setPTZToWindow, then sends its x and y
     * to the port and copies them into ptzPoints.
     */
    private EZFECMediaPlayer.EZPTZParam    ptzWindowParam          = new EZFECMediaPlayer.EZPTZParam();
    /**
     * Port targeted by default-branch moves; onFECTouchDown replaces the initial 2 with
     * getCurrentPTZPortFEC's answer when the display surface and video size are known.
     */
    private int                           currentPtzPort          = 2;
    /**
     * Pixel sizes per slot from setFECSurfaceSize, 0 until reported; touch math divides by them,
     * and the rotation limits compare slot 0's width and height.
     */
    int[]                         surfaceWidths = new int[4];
    int[]                         surfaceHeights = new int[4];
    /**
     * Last offset sent by a type 1 to 3 move; a move yielding the same value is dropped, and this
     * value is reused when no new offset can be computed.
     */
    private float                         fecOffset               = 0;
    /**
     * -1 before the first type-8 adjustment, 0 while its zoom task runs and 1 once that task has
     * finished; volatile because the pool task writes it while other threads read it in
     * adjustFishRotation.
     */
    private volatile int                  autoRotateState         = -1;
    private Handler                       mainHandler             = null;
    /**
     * Cached result of getParamFEC for the touched port, filled by loadFecParam on touch down for
     * types 0 to 3. Moves reuse it, and a type 1 to 3 move computes its offset from its
     * wideScanOffset.
     */
    private EZFECMediaPlayer.EZFISHEYE_PARAM                       fisheyeParam            = null;
    /**
     * Last type-0 move position accepted, normalized; a new move closer than 0.1 on both axes is
     * ignored.
     */
    private EZFECMediaPlayer.EZPTZParam                                    movePtzParam            = null;
    /**
     * Normalized touch-down point for type 0, handed to setPTZToWindow as the drag start; a move
     * is refused while it is null.
     */
    private EZFECMediaPlayer.EZPTZParam                                    downPtzParam            = null;

    /**
     * AppManager is fetched once here and used only by closeFECPlay; initDefaultPoints must run
     * before any port work so that empty slots read -1.
     */
    public FECMediaPlayer(Context context) {
        this.context = context;
        this.appManager = AppManager.getInstance();
        this.mainHandler = new Handler(Looper.getMainLooper());
        initDefaultPoints();
    }

    /**
     * Only stores the player and play type; no port exists until openFECPlay or resumeFECPlay
     * runs.
     */
    @Override
    public final void setMediaPlayer(EZFECMediaPlayer player, int playType) {
        this.ezFecPlayer = player;
        this.playType = playType;
    }

    /**
     * Stores the main surface; setPlayerView, closeFECPlay and the default touch branches read it
     * later, and the touch branches skip their work while it is null.
     */
    @Override
    public final void setDisplaySurface(Object surface) {
        this.displaySurface = surface;
    }

    @Override
    public final void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @Override
    public final void setFrameSize(int width, int height) {
        this.frameWidth = width;
        this.frameHeight = height;
    }

    /**
     * Marks every slot empty and gives each PTZ window a default centre in one quadrant of the
     * unit square.
     */
    private void initDefaultPoints() {
        for (int i = 0; i < this.fecSubPorts.length; ++i) {
            this.fecSubPorts[i] = -1;
            this.ptzPoints[i] = new PointF();
            // Slots 0 and 1 share y 0.3, slots 2 and 3 share y 0.7, slots 0 and 2 share x 0.3, and
            // slots 1 and 3 share x 0.7, so the four windows start evenly apart.
            if (i == 0) {
                this.ptzPoints[i].x = 0.3f;
                this.ptzPoints[i].y = 0.3f;
            } else if (i == 1) {
                this.ptzPoints[i].x = 0.7f;
                this.ptzPoints[i].y = 0.3f;
            } else if (i == 2) {
                this.ptzPoints[i].x = 0.3f;
                this.ptzPoints[i].y = 0.7f;
            } else if (i == 3) {
                this.ptzPoints[i].x = 0.7f;
                this.ptzPoints[i].y = 0.7f;
            } else {
                this.ptzPoints[i].x = 0.4999f;
                this.ptzPoints[i].y = 0.4999f;
            }
        }
    }

    /**
     * Type 0 needs all four surfaces because it builds one port per slot; any other value, -1
     * included, only needs slot 0, so callers test for -1 on their own.
     */
    private boolean hasSurfaces() {
        if (this.fecCorrectType != 0) {
            return this.fecSurfaces[0] != null;
        }
        return this.fecSurfaces[0] != null && this.fecSurfaces[1] != null && this.fecSurfaces[2] != null && this.fecSurfaces[3] != null;
    }

    /**
     * Binds a surface to one port by its runtime class, using setDisplayEx for a SurfaceTexture
     * and setDisplay for a SurfaceHolder; any other class is ignored. A null clears both kinds of
     * binding, since the kind bound before is not tracked.
     */
    private void setDisplayOnPort(int port, Object surface) {
        if (this.ezFecPlayer == null || port == -1) {
            return;
        }
        if (surface != null) {
            if (surface instanceof SurfaceTexture) {
                this.ezFecPlayer.setDisplayEx(port, (SurfaceTexture)surface);
            } else if (surface instanceof SurfaceHolder) {
                this.ezFecPlayer.setDisplay(port, (SurfaceHolder)surface);
            }
        } else {
            this.ezFecPlayer.setDisplay(port, null);
            this.ezFecPlayer.setDisplayEx(port, null);
        }
    }

    /**
     * Records the surface at once on the caller thread. Only if a port already exists for that
     * slot does it queue a rebind, and the task re-checks player, port and type under the lock,
     * because an open, close or release may run first.
     */
    private void setPlayerView(final int index, final Object holder) {
        // Indexes outside 0 to 3 are dropped before any array write.
        if (index < 0 || index >= 4) {
            LogUtil.warn("FECMediaPlayer", "setFECPlayerView return index:" + index);
            return;
        }
        LogUtil.debug("FECMediaPlayer", "setFECPlayerView index:" + index + ",holder:" + holder);
        this.fecSurfaces[index] = holder;
        // After release the surface is still recorded but never bound.
        if (this.released) {
            return;
        }
        if (this.ezFecPlayer != null && this.fecSubPorts[index] != -1 && this.fecCorrectType != -1) {
            ThreadManager.getThreadPool().execute(new Runnable() {
                public void run() {
                    synchronized (FECMediaPlayer.this) {
                        if (FECMediaPlayer.this.released) {
                            return;
                        }
                        if (FECMediaPlayer.this.ezFecPlayer != null && FECMediaPlayer.this.fecSubPorts[index] != -1 && FECMediaPlayer.this.fecCorrectType != -1) {
                            if (FECMediaPlayer.this.fecSurfaces[index] != null) {
                                // When the slot surface is the same object as the player's main
                                // display, the main display is detached before that object is
                                // bound to the port.
                                if (FECMediaPlayer.this.fecSurfaces[index] == FECMediaPlayer.this.displaySurface) {
                                    if (FECMediaPlayer.this.ezFecPlayer != null) {
                                        LogUtil.verbose("FECMediaPlayer", "setDisplay null");
                                        FECMediaPlayer.this.ezFecPlayer.setDisplay(null);
                                        FECMediaPlayer.this.ezFecPlayer.setDisplayEx(null);
                                    }
                                }
                                FECMediaPlayer.this.setDisplayOnPort(FECMediaPlayer.this.fecSubPorts[index], FECMediaPlayer.this.fecSurfaces[index]);
                            } else if (FECMediaPlayer.this.fecSurfaces[index] == null) {
                                FECMediaPlayer.this.setDisplayOnPort(FECMediaPlayer.this.fecSubPorts[index], null);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Both overloads funnel into setPlayerView, which keeps the surface as a plain Object and
     * picks the binding call at bind time.
     */
    @Override
    public final void setFECPlayerView(int surfaceIndex, SurfaceHolder surface) {
        this.setPlayerView(surfaceIndex, surface);
    }

    @Override
    public final void setFECPlayerView(int surfaceIndex, SurfaceTexture surface) {
        this.setPlayerView(surfaceIndex, surface);
    }

    /**
     * Rebuilds the ports for the current type and channel without changing them, for example when
     * surfaces return. It needs the surfaces that hasSurfaces asks for and a type other than -1.
     * The checks run once on the caller thread to avoid queueing useless work, and again under the
     * lock because state may change before the task runs.
     */
    @Override
    public final void resumeFECPlay() {
        if (this.ezFecPlayer == null) {
            LogUtil.warn("FECMediaPlayer", "resumeFECPlay mEZFECMediaPlayer is null");
            return;
        }
        if (this.released) {
            return;
        }
        if (!this.hasSurfaces() || this.fecCorrectType == -1) {
            return;
        }
        // Slot 0 holds the only port for single-port types and the first of four for type 0.
        final int mainIndex = 0;
        ThreadManager.getThreadPool().execute(new Runnable() {
            public void run() {
                synchronized (FECMediaPlayer.this) {
                    if (FECMediaPlayer.this.ezFecPlayer == null || !FECMediaPlayer.this.hasSurfaces() || FECMediaPlayer.this.fecCorrectType == -1 || FECMediaPlayer.this.released) {
                        return;
                    }
                    if (FECMediaPlayer.this.ezFecPlayer != null) {
                        LogUtil.info("FECMediaPlayer", "destoryFECSubPorts mFECCorrectType:" + FECMediaPlayer.this.fecCorrectType);
                        // Destroying every live port first keeps a rebuild from leaking handles,
                        // and resetting each to -1 makes the slot-0 check below pass.
                        for (int i = 0; i < FECMediaPlayer.this.fecSubPorts.length; ++i) {
                            if (FECMediaPlayer.this.fecSubPorts[i] != -1) {
                                FECMediaPlayer.this.ezFecPlayer.destroyFEC(FECMediaPlayer.this.fecSubPorts[i]);
                                FECMediaPlayer.this.fecSubPorts[i] = -1;
                            }
                        }
                    }
                    // release may have been called while the ports were being destroyed.
                    if (FECMediaPlayer.this.released) {
                        return;
                    }
                    // The main display is detached so that the surfaces go only to the new ports.
                    if (FECMediaPlayer.this.ezFecPlayer != null) {
                        LogUtil.verbose("FECMediaPlayer", "setDisplay null");
                        FECMediaPlayer.this.ezFecPlayer.setDisplay(null);
                        FECMediaPlayer.this.ezFecPlayer.setDisplayEx(null);
                    }
                    // Creation also needs the slot-0 surface; if it is gone, the ports stay
                    // destroyed and only a warning is logged.
                    if (FECMediaPlayer.this.ezFecPlayer != null && FECMediaPlayer.this.fecSubPorts[mainIndex] == -1 && FECMediaPlayer.this.fecSurfaces[mainIndex] != null) {
                        LogUtil.info("FECMediaPlayer", "createFECSubPorts mFECCorrectType:" + FECMediaPlayer.this.fecCorrectType);
                        // Type 0 builds four ports and types 1 to 3 one bound port. Type 8 builds
                        // one port whose rotation is adjusted before binding, and type 9 one bound
                        // port plus a one-off easing animation. Any other type leaves every slot
                        // at -1.
                        switch (FECMediaPlayer.this.fecCorrectType) {
                            case 0: {
                                FECMediaPlayer.this.createFecSubPorts();
                                break;
                            }
                            case 1: 
                            case 2: 
                            case 3: {
                                // If createFEC returns -1, setDisplayOnPort below does nothing.
                                FECMediaPlayer.this.fecSubPorts[mainIndex] = FECMediaPlayer.this.ezFecPlayer.createFEC(FECMediaPlayer.this.fecChannel, FECMediaPlayer.this.fecCorrectType);
                                LogUtil.info("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[0]:" + FECMediaPlayer.this.fecSubPorts[mainIndex]);
                                FECMediaPlayer.this.setDisplayOnPort(FECMediaPlayer.this.fecSubPorts[mainIndex], FECMediaPlayer.this.fecSurfaces[mainIndex]);
                                break;
                            }
                            default: {
                                if (FECMediaPlayer.this.fecCorrectType == 8) {
                                    FECMediaPlayer.this.fecSubPorts[mainIndex] = FECMediaPlayer.this.ezFecPlayer.createFEC(FECMediaPlayer.this.fecChannel, FECMediaPlayer.this.fecCorrectType);
                                    LogUtil.info("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[0]:" + FECMediaPlayer.this.fecSubPorts[mainIndex]);
                                    // The rotation is set before the surface is bound, and the 100
                                    // ms sleep holds the lock, so other queued tasks for this
                                    // object wait behind it.
                                    FECMediaPlayer.this.adjustFishRotation(mainIndex);
                                    try {
                                        Thread.sleep(100L);
                                    }
                                    catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    FECMediaPlayer.this.setDisplayOnPort(FECMediaPlayer.this.fecSubPorts[mainIndex], FECMediaPlayer.this.fecSurfaces[mainIndex]);
                                    break;
                                }
                                if (FECMediaPlayer.this.fecCorrectType != 9) break;
                                FECMediaPlayer.this.fecSubPorts[mainIndex] = FECMediaPlayer.this.ezFecPlayer.createFEC(FECMediaPlayer.this.fecChannel, FECMediaPlayer.this.fecCorrectType);
                                LogUtil.info("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[0]:" + FECMediaPlayer.this.fecSubPorts[mainIndex]);
                                FECMediaPlayer.this.setDisplayOnPort(FECMediaPlayer.this.fecSubPorts[mainIndex], FECMediaPlayer.this.fecSurfaces[mainIndex]);
                                // The counter is reset before the callback is registered, so a
                                // rebuild starts its skip count afresh.
                                FECMediaPlayer.this.fecDisplayCount = 0;
                                // Each display callback only queues a pool task, so the callback
                                // returns at once and the animation runs on a pool thread.
                                FECMediaPlayer.this.ezFecPlayer.setFECDisplayCB(FECMediaPlayer.this.fecSubPorts[mainIndex], new EZFECMediaPlayer.PlayerFECDisplayCB() {
                                    public void onFECDisplay(int port, int width1) {
                                        ThreadManager.getThreadPool().execute(new Runnable() {
                                            public void run() {
                                                synchronized (FECMediaPlayer.this) {
                                                // Skip the first frames, then ease the view towards the special view in 100 steps
                                                if (FECMediaPlayer.this.fecDisplayCount != 2) {
                                                    // Every call that does not find the counter at
                                                    // exactly 2 only counts and leaves.
                                                    ++FECMediaPlayer.this.fecDisplayCount;
                                                    return;
                                                }
                                                ++FECMediaPlayer.this.fecDisplayCount;
                                                if (FECMediaPlayer.this.released || FECMediaPlayer.this.fecSubPorts[0] == -1) {
                                                    return;
                                                }
                                                // The callback is removed so no further frames
                                                // trigger tasks; tasks already queued see the
                                                // counter past 2 and return.
                                                FECMediaPlayer.this.ezFecPlayer.setFECDisplayCB(FECMediaPlayer.this.fecSubPorts[0], null);
                                                EZFECMediaPlayer.EZFECTransformElement srtransElement = FECMediaPlayer.this.ezFecPlayer.getFish3DRotate(FECMediaPlayer.this.fecSubPorts[0]);
                                                EZFECMediaPlayer.EZFECTransformElement desttransElement = FECMediaPlayer.this.ezFecPlayer.getFish3DRotateSpecialView(FECMediaPlayer.this.fecSubPorts[0]);
                                                // width remembers slot 0's width so that a resize
                                                // during the animation can be noticed.
                                                int width = FECMediaPlayer.this.surfaceWidths[0];
                                                // height is a margin subtracted from the distance to
                                                // the special view. It is 0.28 while slot 0's size
                                                // is unknown, otherwise 0.38 times width over
                                                // height, and 0.33 replaces that for a surface wider
                                                // than tall. Example: 1080x1920 gives 0.38 × 0.5625
                                                // = 0.21375.
                                                float height = FECMediaPlayer.this.surfaceHeights[0] == 0 || FECMediaPlayer.this.surfaceWidths[0] == 0 ? 0.28f : 0.38f * (float)FECMediaPlayer.this.surfaceWidths[0] / (float)FECMediaPlayer.this.surfaceHeights[0];
                                                if (FECMediaPlayer.this.surfaceWidths[0] > FECMediaPlayer.this.surfaceHeights[0]) {
                                                    height = 0.33f;
                                                }
                                                // Step size for 100 steps. Example: source 0.2,
                                                // special view 1.5 and margin 0.21375 give (1.5 -
                                                // 0.2 - 0.21375) / 100 = 0.0108625 per step.
                                                float value = (desttransElement.fValue - srtransElement.fValue - height) / 100.0f;
                                                EZFECMediaPlayer.EZFECTransformElement anim = new EZFECMediaPlayer.EZFECTransformElement();
                                                anim.fValue = value;
                                                LogUtil.verbose("xxxxxxxxx", "start" + srtransElement.fValue);
                                                LogUtil.verbose("xxxxxxxxx", "best" + desttransElement.fValue);
                                                LogUtil.verbose("xxxxxxxxx", "anim" + anim.fValue);
                                                int i = 0;
                                                // i runs from 0 to 100, so the increment is sent 101
                                                // times, about 10 ms apart, all while holding the
                                                // lock; released turning true or slot 0 losing its
                                                // port ends the loop early.
                                                while ((float)i <= 100.0f) {
                                                    if (FECMediaPlayer.this.released || FECMediaPlayer.this.fecSubPorts[0] == -1) break;
                                                    // When slot 0's width has changed, the code waits 50
                                                    // ms, re-reads both rotations and the margin, and
                                                    // spreads the remaining distance over the 100 - i
                                                    // steps left; the i == 100 guard keeps that divisor
                                                    // from reaching zero.
                                                    if (width != FECMediaPlayer.this.surfaceWidths[0] && 100.0f != (float)i) {
                                                        try {
                                                            Thread.sleep(50L);
                                                        }
                                                        catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                        srtransElement = FECMediaPlayer.this.ezFecPlayer.getFish3DRotate(FECMediaPlayer.this.fecSubPorts[0]);
                                                        desttransElement = FECMediaPlayer.this.ezFecPlayer.getFish3DRotateSpecialView(FECMediaPlayer.this.fecSubPorts[0]);
                                                        width = FECMediaPlayer.this.surfaceWidths[0];
                                                        height = FECMediaPlayer.this.surfaceHeights[0] == 0 || FECMediaPlayer.this.surfaceWidths[0] == 0 ? 0.28f : 0.38f * (float)FECMediaPlayer.this.surfaceWidths[0] / (float)FECMediaPlayer.this.surfaceHeights[0];
                                                        if (FECMediaPlayer.this.surfaceWidths[0] > FECMediaPlayer.this.surfaceHeights[0]) {
                                                            height = 0.33f;
                                                        }
                                                        anim.fValue = (desttransElement.fValue - srtransElement.fValue - height) / (100.0f - (float)i);
                                                    }
                                                    FECMediaPlayer.this.ezFecPlayer.setFish3DRotate(FECMediaPlayer.this.fecSubPorts[0], anim);
                                                    try {
                                                        Thread.sleep(10L);
                                                    }
                                                    catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                    ++i;
                                                }
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    } else {
                        LogUtil.warn("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts" + FECMediaPlayer.this.fecSubPorts[mainIndex] + ",mFecSurfaces:" + FECMediaPlayer.this.fecSurfaces[mainIndex]);
                    }
                }
            }
        });
    }

    /**
     * Switches to a new type and channel and rebuilds the ports as resumeFECPlay does, but without
     * requiring hasSurfaces. Only the slot-0 surface is needed, so type 0 may create ports for
     * slots whose surface is still null, and setPlayerView binds those surfaces later.
     */
    @Override
    public final void openFECPlay(int correctType, int channel) {
        if (this.ezFecPlayer == null) {
            LogUtil.warn("FECMediaPlayer", "openFECPlay mEZFECMediaPlayer is null");
            return;
        }
        if (this.released) {
            return;
        }
        // -1 means switch off, which closeFECPlay handles entirely.
        if (correctType == -1) {
            this.closeFECPlay();
            return;
        }
        // Requests matching the current mode are dropped, so an unchanged type and channel never
        // cause a rebuild.
        if (this.fecChannel == channel && this.fecCorrectType == correctType) {
            return;
        }
        // The new values are stored before queueing; if another open or close changes them first,
        // this task acts on the newer values when it runs.
        this.fecCorrectType = correctType;
        this.fecChannel = channel;
        final int mainIndex = 0;
        ThreadManager.getThreadPool().execute(new Runnable() {
            public void run() {
                synchronized (FECMediaPlayer.this) {
                    // Unlike resume, this check does not look at surfaces; the slot-0 surface test
                    // comes after teardown, so a missing surface still leaves the old ports
                    // destroyed.
                    if (FECMediaPlayer.this.ezFecPlayer == null || FECMediaPlayer.this.fecCorrectType == -1 || FECMediaPlayer.this.released) {
                        return;
                    }
                    if (FECMediaPlayer.this.ezFecPlayer != null) {
                        LogUtil.info("FECMediaPlayer", "destoryFECSubPorts mFECCorrectType:" + FECMediaPlayer.this.fecCorrectType);
                        for (int i = 0; i < FECMediaPlayer.this.fecSubPorts.length; ++i) {
                            if (FECMediaPlayer.this.fecSubPorts[i] != -1) {
                                FECMediaPlayer.this.ezFecPlayer.destroyFEC(FECMediaPlayer.this.fecSubPorts[i]);
                                FECMediaPlayer.this.fecSubPorts[i] = -1;
                            }
                        }
                    }
                    if (FECMediaPlayer.this.released) {
                        return;
                    }
                    if (FECMediaPlayer.this.ezFecPlayer != null) {
                        LogUtil.verbose("FECMediaPlayer", "setDisplay null");
                        FECMediaPlayer.this.ezFecPlayer.setDisplay(null);
                        FECMediaPlayer.this.ezFecPlayer.setDisplayEx(null);
                    }
                    if (FECMediaPlayer.this.ezFecPlayer != null && FECMediaPlayer.this.fecSubPorts[mainIndex] == -1 && FECMediaPlayer.this.fecSurfaces[mainIndex] != null) {
                        LogUtil.info("FECMediaPlayer", "createFECSubPorts mFECCorrectType:" + FECMediaPlayer.this.fecCorrectType);
                        switch (FECMediaPlayer.this.fecCorrectType) {
                            case 0: {
                                FECMediaPlayer.this.createFecSubPorts();
                                break;
                            }
                            case 1: 
                            case 2: 
                            case 3: {
                                FECMediaPlayer.this.fecSubPorts[mainIndex] = FECMediaPlayer.this.ezFecPlayer.createFEC(FECMediaPlayer.this.fecChannel, FECMediaPlayer.this.fecCorrectType);
                                LogUtil.info("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[0]:" + FECMediaPlayer.this.fecSubPorts[mainIndex]);
                                FECMediaPlayer.this.setDisplayOnPort(FECMediaPlayer.this.fecSubPorts[mainIndex], FECMediaPlayer.this.fecSurfaces[mainIndex]);
                                break;
                            }
                            default: {
                                // Type 8 goes through adjustFishRotation, which on its first call
                                // also starts the background zoom task.
                                if (FECMediaPlayer.this.fecCorrectType == 8) {
                                    FECMediaPlayer.this.fecSubPorts[mainIndex] = FECMediaPlayer.this.ezFecPlayer.createFEC(FECMediaPlayer.this.fecChannel, FECMediaPlayer.this.fecCorrectType);
                                    LogUtil.info("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[0]:" + FECMediaPlayer.this.fecSubPorts[mainIndex]);
                                    FECMediaPlayer.this.adjustFishRotation(mainIndex);
                                    try {
                                        Thread.sleep(100L);
                                    }
                                    catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    FECMediaPlayer.this.setDisplayOnPort(FECMediaPlayer.this.fecSubPorts[mainIndex], FECMediaPlayer.this.fecSurfaces[mainIndex]);
                                    break;
                                }
                                if (FECMediaPlayer.this.fecCorrectType != 9) break;
                                FECMediaPlayer.this.fecSubPorts[mainIndex] = FECMediaPlayer.this.ezFecPlayer.createFEC(FECMediaPlayer.this.fecChannel, FECMediaPlayer.this.fecCorrectType);
                                LogUtil.info("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[0]:" + FECMediaPlayer.this.fecSubPorts[mainIndex]);
                                FECMediaPlayer.this.setDisplayOnPort(FECMediaPlayer.this.fecSubPorts[mainIndex], FECMediaPlayer.this.fecSurfaces[mainIndex]);
                                FECMediaPlayer.this.fecDisplayCount = 0;
                                FECMediaPlayer.this.ezFecPlayer.setFECDisplayCB(FECMediaPlayer.this.fecSubPorts[mainIndex], new EZFECMediaPlayer.PlayerFECDisplayCB() {
                                    public void onFECDisplay(int port, int width1) {
                                        ThreadManager.getThreadPool().execute(new Runnable() {
                                            public void run() {
                                                synchronized (FECMediaPlayer.this) {
                                                // Skip the first frames, then ease the view towards the special view in 100 steps
                                                if (FECMediaPlayer.this.fecDisplayCount != 2) {
                                                    ++FECMediaPlayer.this.fecDisplayCount;
                                                    return;
                                                }
                                                ++FECMediaPlayer.this.fecDisplayCount;
                                                if (FECMediaPlayer.this.released || FECMediaPlayer.this.fecSubPorts[0] == -1) {
                                                    return;
                                                }
                                                FECMediaPlayer.this.ezFecPlayer.setFECDisplayCB(FECMediaPlayer.this.fecSubPorts[0], null);
                                                EZFECMediaPlayer.EZFECTransformElement srtransElement = FECMediaPlayer.this.ezFecPlayer.getFish3DRotate(FECMediaPlayer.this.fecSubPorts[0]);
                                                EZFECMediaPlayer.EZFECTransformElement desttransElement = FECMediaPlayer.this.ezFecPlayer.getFish3DRotateSpecialView(FECMediaPlayer.this.fecSubPorts[0]);
                                                int width = FECMediaPlayer.this.surfaceWidths[0];
                                                // A square 1000x1000 surface gives a margin of 0.38,
                                                // since the 0.33 override needs a width strictly
                                                // greater than the height.
                                                float height = FECMediaPlayer.this.surfaceHeights[0] == 0 || FECMediaPlayer.this.surfaceWidths[0] == 0 ? 0.28f : 0.38f * (float)FECMediaPlayer.this.surfaceWidths[0] / (float)FECMediaPlayer.this.surfaceHeights[0];
                                                if (FECMediaPlayer.this.surfaceWidths[0] > FECMediaPlayer.this.surfaceHeights[0]) {
                                                    height = 0.33f;
                                                }
                                                // Example with a 1920x1080 surface: source 0.5 and
                                                // special view 1.8 give (1.8 - 0.5 - 0.33) / 100 =
                                                // 0.0097 per step.
                                                float value = (desttransElement.fValue - srtransElement.fValue - height) / 100.0f;
                                                EZFECMediaPlayer.EZFECTransformElement anim = new EZFECMediaPlayer.EZFECTransformElement();
                                                anim.fValue = value;
                                                LogUtil.verbose("xxxxxxxxx", "start" + srtransElement.fValue);
                                                LogUtil.verbose("xxxxxxxxx", "best" + desttransElement.fValue);
                                                LogUtil.verbose("xxxxxxxxx", "anim" + anim.fValue);
                                                int i = 0;
                                                while ((float)i <= 100.0f) {
                                                    if (FECMediaPlayer.this.released || FECMediaPlayer.this.fecSubPorts[0] == -1) break;
                                                    // A resize mid-animation restarts the plan from the
                                                    // player's current rotation; at i = 40 the new step
                                                    // is the remaining distance divided by 60.
                                                    if (width != FECMediaPlayer.this.surfaceWidths[0] && 100.0f != (float)i) {
                                                        try {
                                                            Thread.sleep(50L);
                                                        }
                                                        catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                        srtransElement = FECMediaPlayer.this.ezFecPlayer.getFish3DRotate(FECMediaPlayer.this.fecSubPorts[0]);
                                                        desttransElement = FECMediaPlayer.this.ezFecPlayer.getFish3DRotateSpecialView(FECMediaPlayer.this.fecSubPorts[0]);
                                                        width = FECMediaPlayer.this.surfaceWidths[0];
                                                        height = FECMediaPlayer.this.surfaceHeights[0] == 0 || FECMediaPlayer.this.surfaceWidths[0] == 0 ? 0.28f : 0.38f * (float)FECMediaPlayer.this.surfaceWidths[0] / (float)FECMediaPlayer.this.surfaceHeights[0];
                                                        if (FECMediaPlayer.this.surfaceWidths[0] > FECMediaPlayer.this.surfaceHeights[0]) {
                                                            height = 0.33f;
                                                        }
                                                        anim.fValue = (desttransElement.fValue - srtransElement.fValue - height) / (100.0f - (float)i);
                                                    }
                                                    FECMediaPlayer.this.ezFecPlayer.setFish3DRotate(FECMediaPlayer.this.fecSubPorts[0], anim);
                                                    try {
                                                        Thread.sleep(10L);
                                                    }
                                                    catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                    ++i;
                                                }
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    } else {
                        // Reached when slot 0 has no surface. The type and channel stay set, so a
                        // later resumeFECPlay with surfaces in place can build the ports.
                        LogUtil.warn("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts" + FECMediaPlayer.this.fecSubPorts[mainIndex] + ",mFecSurfaces:" + FECMediaPlayer.this.fecSurfaces[mainIndex]);
                    }
                }
            }
        });
    }

    /**
     * Sets a type-8 port's rotation from the room left under getMaxFishRotate, and on its first
     * call starts a 150-step zoom task. Callers hold the lock, but the zoom task does not take it.
     * For a slot with no port it only logs.
     */
    private void adjustFishRotation(final int index) {
        if (this.ezFecPlayer == null || this.fecSubPorts[index] == -1) {
            LogUtil.warn("FECMediaPlayer", "setFish3DRotate mPlayerSubPorts:" + this.fecSubPorts[index]);
            return;
        }
        EZFECMediaPlayer.EZFECTransformElement srtransElement = this.ezFecPlayer.getFish3DRotate(this.fecSubPorts[index]);
        EZFECMediaPlayer.EZFECTransformElement desttransElement = new EZFECMediaPlayer.EZFECTransformElement();
        if (srtransElement != null) {
            LogUtil.info("FECMediaPlayer", "setFish3DRotate srtransElement.fValue 1 = " + srtransElement.fValue);
            // Example: a 1080x1920 slot 0 gives a limit of 1.25, so a current value of 0.4 yields
            // 0.85; with no reading, the code assumes 2.0 and gets -0.75.
            desttransElement.fValue = this.getMaxFishRotate() - srtransElement.fValue;
        } else {
            desttransElement.fValue = this.getMaxFishRotate() - 2.0f;
        }
        // Until the zoom task has finished, another 0.5 is taken off, so 0.85 becomes 0.35.
        if (this.autoRotateState != 1) {
            desttransElement.fValue -= 0.5f;
            // The state is set to 0 before queueing, so a call arriving while the task is pending
            // or running does not start a second one; only a call that finds -1 starts it.
            if (this.autoRotateState != 0) {
                this.autoRotateState = 0;
                ThreadManager.getThreadPool().execute(new Runnable() {
                    public void run() {
                        FECMediaPlayer.this.autoRotateState = 0;
                        int i = 0;
                        // Each of the 150 steps, 10 ms apart, calls onFECTouchScale with 0.998.
                        // That is a rotation value of (1 - 0.998) × 2 = 0.004, up to 0.6 in all,
                        // and onFECTouchScale caps each step at getMaxFishRotate.
                        while (i < 150) {
                            if (FECMediaPlayer.this.released) break;
                            FECMediaPlayer.this.onFECTouchScale(index, 0.998f);
                            try {
                                Thread.sleep(10L);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ++i;
                        }
                        // Set to 1 even when release stopped the loop early, so later adjustments
                        // skip the 0.5 reduction.
                        FECMediaPlayer.this.autoRotateState = 1;
                    }
                });
            }
        }
        // A refusal is only logged; the read that follows just logs the value the player now
        // reports.
        if (!this.ezFecPlayer.setFish3DRotate(this.fecSubPorts[index], desttransElement)) {
            LogUtil.debug("FECMediaPlayer", "setFish3DRotate return fail");
        }
        if (((srtransElement = this.ezFecPlayer.getFish3DRotate(this.fecSubPorts[index])) != null)) {
            LogUtil.info("FECMediaPlayer", "setFish3DRotate srtransElement.fValue 2 = " + srtransElement.fValue);
        }
    }

    /**
     * Builds the four type-0 ports, each with the same channel and type. It places each port on
     * its ptzPoints centre using selector 8 and binds slot i's surface, which may be null. It runs
     * only inside a rebuild task, under the lock, with the player non-null.
     */
    private void createFecSubPorts() {
        for (int i = 0; i < this.fecSubPorts.length; ++i) {
            this.fecSubPorts[i] = this.ezFecPlayer.createFEC(this.fecChannel, this.fecCorrectType);
            LogUtil.info("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[" + i + "]:" + this.fecSubPorts[i]);
            // A failed create leaves -1 in that slot and skips its setup, while the other slots
            // carry on.
            if (this.fecSubPorts[i] == -1) continue;
            if (!this.ezFecPlayer.setParamFEC(this.fecSubPorts[i], 8, 0.0f, 0.0f, this.ptzPoints[i].x, this.ptzPoints[i].y, 0.0f, 0.0f, 0.0f, 0.0f)) {
                LogUtil.debug("FECMediaPlayer", "setParamFEC return fail");
            }
            this.setDisplayOnPort(this.fecSubPorts[i], this.fecSurfaces[i]);
        }
        // Called once after the loop, even when every create failed.
        if (!this.ezFecPlayer.setPTZoutLineShowMode(0)) {
            LogUtil.debug("FECMediaPlayer", "setPTZoutLineShowMode return fail");
        }
    }

    /**
     * Switches correction off. The type becomes -1 on the caller thread, then a task destroys
     * every port and hands the main display surface back to the player.
     */
    @Override
    public final void closeFECPlay() {
        if (this.ezFecPlayer == null) {
            LogUtil.warn("FECMediaPlayer", "closeFECPlay mEZFECMediaPlayer is null");
            return;
        }
        if (this.released) {
            return;
        }
        this.fecCorrectType = -1;
        ThreadManager.getThreadPool().execute(new Runnable() {
            public void run() {
                synchronized (FECMediaPlayer.this) {
                    // The task does nothing if the type is no longer -1, because an open queued
                    // after this close has already chosen a new mode and that open's task does its
                    // own teardown.
                    if (FECMediaPlayer.this.ezFecPlayer == null || FECMediaPlayer.this.fecCorrectType != -1 || FECMediaPlayer.this.released) {
                        return;
                    }
                    if (FECMediaPlayer.this.ezFecPlayer != null) {
                        LogUtil.info("FECMediaPlayer", "destoryFECSubPorts mFECCorrectType:" + FECMediaPlayer.this.fecCorrectType);
                        for (int i = 0; i < FECMediaPlayer.this.fecSubPorts.length; ++i) {
                            if (FECMediaPlayer.this.fecSubPorts[i] != -1) {
                                FECMediaPlayer.this.ezFecPlayer.destroyFEC(FECMediaPlayer.this.fecSubPorts[i]);
                                FECMediaPlayer.this.fecSubPorts[i] = -1;
                            }
                        }
                    }
                    if (FECMediaPlayer.this.released) {
                        return;
                    }
                    // With no main surface set, the ports are still destroyed but nothing is
                    // reattached.
                    if (FECMediaPlayer.this.displaySurface != null) {
                        if (FECMediaPlayer.this.ezFecPlayer != null) {
                            if (FECMediaPlayer.this.displaySurface instanceof SurfaceTexture) {
                                FECMediaPlayer.this.ezFecPlayer.setDisplayEx((SurfaceTexture)FECMediaPlayer.this.displaySurface);
                            } else if (FECMediaPlayer.this.displaySurface instanceof SurfaceHolder) {
                                FECMediaPlayer.this.ezFecPlayer.setDisplay((SurfaceHolder)FECMediaPlayer.this.displaySurface);
                            }
                        }
                        // For play type 2, the restored surface is also reported to AppManager as
                        // playing.
                        if (FECMediaPlayer.this.playType == 2) {
                            FECMediaPlayer.this.appManager.setSurfacePlaying(FECMediaPlayer.this.displaySurface, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Records one slot's pixel size; bad indexes and zero sizes are refused, so a reported size is
     * never stored as 0. For type 8 the rotation is re-fitted on a pool thread under the lock,
     * because getMaxFishRotate depends on slot 0's aspect.
     */
    @Override
    public final void setFECSurfaceSize(final int index, final int width, final int height) {
        if (index < 0 || index >= 4 || width == 0 || height == 0) {
            LogUtil.warn("FECMediaPlayer", "setFECSurfaceSize return index:" + index);
            return;
        }
        LogUtil.debug("FECMediaPlayer", "setFECSurfaceSize index:" + index + ",width:" + width + ",height:" + height);
        // These writes happen outside the lock, which lets a running type-9 animation see a width
        // change and re-plan.
        this.surfaceWidths[index] = width;
        this.surfaceHeights[index] = height;
        if (this.ezFecPlayer != null && this.fecCorrectType == 8 && !this.released) {
            ThreadManager.getThreadPool().execute(new Runnable() {
                public void run() {
                    synchronized (FECMediaPlayer.this) {
                        if (FECMediaPlayer.this.ezFecPlayer != null && FECMediaPlayer.this.fecCorrectType == 8 && !FECMediaPlayer.this.released) {
                            adjustFishRotation(index);
                        }
                    }
                }
            });
        }
    }

    /**
     * Records the down point for later moves and prepares per-type state. Type 0 stores the
     * normalized down point and loads the port's parameters, and types 1 to 3 only load them.
     * Types 8 and 9 need nothing more, and other types ask the player which PTZ port lies under
     * the touch.
     */
    @Override
    public final void onFECTouchDown(final int index, float x, float y) {
        if (this.ezFecPlayer == null) {
            LogUtil.warn("FECMediaPlayer", "onFECTouchDown mEZFECMediaPlayer is null");
            return;
        }
        if (this.released) {
            return;
        }
        if (index < 0 || index >= 4) {
            LogUtil.warn("FECMediaPlayer", "onFECTouchDown return index:" + index);
            return;
        }
        LogUtil.debug("FECMediaPlayer", "onFECTouchDown index:" + index + ",x:" + x + ",y:" + y);
        this.lastTouchX = x;
        this.lastTouchY = y;
        switch (this.fecCorrectType) {
            case 0: {
                // downPtzParam is replaced on every type-0 down, so each drag starts from its own
                // point.
                this.downPtzParam = this.getPtzPosition(index, x, y);
                this.loadFecParam(index);
                break;
            }
            case 1: 
            case 2: 
            case 3: {
                this.loadFecParam(index);
                break;
            }
            default: {
                // Types 9 and 8 land in default but only use lastTouchX and lastTouchY, recorded
                // above.
                if (this.fecCorrectType == 9 || this.fecCorrectType == 8) break;
                if (this.displaySurface == null || this.videoWidth <= 0 || this.videoHeight <= 0) break;
                // The point is normalized by the slot's surface size here, while the following
                // moves normalize by the video size; 0 is passed as the first argument.
                this.currentPtzPort = this.ezFecPlayer.getCurrentPTZPortFEC(0, x / (float)this.surfaceWidths[index], y / (float)this.surfaceHeights[index]);
            }
        }
    }

    /**
     * Upper bound for the rotation value: 2.05 for type 9. Otherwise it is 1.55 when slot 0's
     * width and height differ by under 50 pixels, and 1.25 when they differ by more. Examples:
     * 1000x1040 gives 1.55, 1080x1920 gives 1.25, and unreported sizes (0 and 0) give 1.55.
     */
    private float getMaxFishRotate() {
        if (this.fecCorrectType == 9) {
            return 2.05f;
        }
        if (this.surfaceWidths != null && this.surfaceWidths.length > 0 && this.surfaceHeights != null && this.surfaceHeights.length > 0) {
            return Math.abs(this.surfaceWidths[0] - this.surfaceHeights[0]) < 50 ? 1.55f : 1.25f;
        }
        return 1.55f;
    }

    /**
     * Type 9 checks the X-axis result and type 8 the Y-axis result, and the type-9 branch returns
     * first, so one touch up starts at most one nudge; neither nudge runs under the lock.
     */
    @Override
    public final void onFECTouchUp() {
        // When the last scroll rotation failed, turn the view back a little
        if (!this.fish3DRotateXOk && this.fecCorrectType == 9) {
            ThreadManager.getThreadPool().execute(new Runnable() {
                public void run() {
                    EZFECMediaPlayer.EZFECTransformElement orientationChange = new EZFECMediaPlayer.EZFECTransformElement();
                    // Fifty steps of 0.005, 10 ms apart, against the last vertical drag direction
                    // add up to 0.25 about the X axis.
                    orientationChange.fAxisX = FECMediaPlayer.this.scrollXPositive ? -0.005f : 0.005f;
                    int i = 0;
                    while (i < 50) {
                        if (FECMediaPlayer.this.released) return;
                        FECMediaPlayer.this.ezFecPlayer.setFish3DRotate(FECMediaPlayer.this.fecSubPorts[0], orientationChange);
                        try {
                            Thread.sleep(10L);
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        ++i;
                    }
                }
            });
            return;
        }
        if (!this.fish3DRotateYOk && this.fecCorrectType == 8) {
            ThreadManager.getThreadPool().execute(new Runnable() {
                public void run() {
                    EZFECMediaPlayer.EZFECTransformElement orientationChange = new EZFECMediaPlayer.EZFECTransformElement();
                    // The same 0.25 total, about the Y axis, against the last horizontal drag
                    // direction.
                    orientationChange.fAxisY = FECMediaPlayer.this.scrollYPositive ? -0.005f : 0.005f;
                    int i = 0;
                    while (i < 50) {
                        if (FECMediaPlayer.this.released) return;
                        FECMediaPlayer.this.ezFecPlayer.setFish3DRotate(FECMediaPlayer.this.fecSubPorts[0], orientationChange);
                        try {
                            Thread.sleep(10L);
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        ++i;
                    }
                }
            });
            return;
        }
    }

    /**
     * Turns a pinch factor into a port change: type 0 zooms the PTZ window, and every other type
     * changes the rotation value within getMaxFishRotate. adjustFishRotation also calls it from
     * its zoom task.
     */
    @Override
    public final void onFECTouchScale(int index, float scale) {
        if (this.ezFecPlayer == null) {
            LogUtil.warn("FECMediaPlayer", "onFECTouchScale mEZFECMediaPlayer is null");
            return;
        }
        if (this.released) {
            return;
        }
        if (index < 0 || index >= 4 || this.fecSubPorts[index] == -1) {
            LogUtil.warn("FECMediaPlayer", "onFECTouchScale return index:" + index);
            return;
        }
        if (this.fecCorrectType == 0) {
            float zoom;
            if (this.fecSubPorts[index] != -1) {
                float x = scale;
                // The scale is capped at 4 and mapped to (x - 1) / 4 with selector 2. A scale of
                // 2.0 gives 0.25, and 4 or more gives 0.75. There is no lower cap, so a factor
                // below 1 such as 0.5 gives -0.125.
                if (scale > 4.0f) {
                    x = 4.0f;
                }
                if (!this.ezFecPlayer.setParamFEC(this.fecSubPorts[index], 2, zoom = (x - 1.0f) / 4.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)) {
                    LogUtil.debug("FECMediaPlayer", "setFecScale setParamFEC return fail");
                }
            }
            return;
        }
        LogUtil.debug("FECMediaPlayer", "onFECTouchScale index:" + index + ",scaleFactor:" + scale);
        // Pinching in raises the value and spreading lowers it: 0.9 gives +0.2 and 1.1 gives -0.2.
        float value = (1.0f - scale) * 2.0f;
        EZFECMediaPlayer.EZFECTransformElement srtransElement = this.ezFecPlayer.getFish3DRotate(this.fecSubPorts[index]);
        if (srtransElement == null) {
            return;
        }
        LogUtil.info("FECMediaPlayer", "onFECTouchScale srtransElement.fValue = " + srtransElement.fValue);
        // At or past the limit, only decreases pass.
        if (srtransElement.fValue >= this.getMaxFishRotate() && value > 0.0f) {
            return;
        }
        EZFECMediaPlayer.EZFECTransformElement desttransElement = new EZFECMediaPlayer.EZFECTransformElement();
        // An increase that would cross the limit is cut to the room left: current 1.2, limit 1.25
        // and value 0.2 send 0.05.
        desttransElement.fValue = srtransElement.fValue + value > this.getMaxFishRotate() ? this.getMaxFishRotate() - srtransElement.fValue : value;
        if (!this.ezFecPlayer.setFish3DRotate(this.fecSubPorts[index], desttransElement)) {
            LogUtil.debug("FECMediaPlayer", "onFECTouchScale setFish3DRotate return fail");
            return;
        }
    }

    /**
     * Converts a touch in pixels to the slot's 0 to 1 space and clamps it: (540, 960) on 1080x1920
     * gives (0.5, 0.5), and x = -10 gives 0.
     */
    private EZFECMediaPlayer.EZPTZParam getPtzPosition(int index, float x, float y) {
        EZFECMediaPlayer.EZPTZParam ptzParam = new EZFECMediaPlayer.EZPTZParam();
        ptzParam.x = x / (float)this.surfaceWidths[index];
        ptzParam.y = y / (float)this.surfaceHeights[index];
        LogUtil.debug("FECMediaPlayer", index + " getPtzPosition x:" + ptzParam.x + ", y:" + ptzParam.y);
        ptzParam.x = Math.min(1.0f, Math.max(0.0f, ptzParam.x));
        ptzParam.y = Math.min(1.0f, Math.max(0.0f, ptzParam.y));
        return ptzParam;
    }

    /**
     * Caches the touched port's parameters in fisheyeParam. For type 0, a window sitting exactly
     * at (0.5, 0.5) is moved to (0.4999, 0.4999) with its zoom, offset and radii kept, then
     * re-read so the cache matches the port. A slot without a port leaves the old cache in place.
     */
    private void loadFecParam(int index) {
        if (this.fecSubPorts[index] == -1) {
            return;
        }
        this.fisheyeParam = this.ezFecPlayer.getParamFEC(this.fecSubPorts[index]);
        if (this.fecCorrectType == 0) {
            if (this.fisheyeParam != null && this.fisheyeParam.ptzParam.x == 0.5f && this.fisheyeParam.ptzParam.y == 0.5f) {
                LogUtil.warn("FECMediaPlayer", "getFECParam setParamFEC RADIUS_4PTZ_OFFSET");
                if (!this.ezFecPlayer.setParamFEC(this.fecSubPorts[index], 8, this.fisheyeParam.zoom, this.fisheyeParam.wideScanOffset, 0.4999f, 0.4999f, this.fisheyeParam.cycleParam.radiusLeft, this.fisheyeParam.cycleParam.radiusTop, this.fisheyeParam.cycleParam.radiusRight, this.fisheyeParam.cycleParam.radiusBottom)) {
                    LogUtil.debug("FECMediaPlayer", "getFECParam setParamFEC return fail");
                }
                this.fisheyeParam = this.ezFecPlayer.getParamFEC(this.fecSubPorts[index]);
                return;
            }
        }
    }

    /**
     * Applies a drag step per type. Type 0 moves the touched PTZ window, and types 1 to 3 change
     * the port's offset from horizontal movement. Types 8 and 9 rotate in 3D by per-event deltas,
     * and other types move the current PTZ port to the video-normalized touch point.
     */
    @Override
    public final void onFECTouchMove(int index, float nowX, float nowY) {
        if (this.ezFecPlayer == null) {
            LogUtil.warn("FECMediaPlayer", "onFECTouchMove mEZFECMediaPlayer is null");
            return;
        }
        if (this.released) {
            return;
        }
        if (index < 0 || index >= 4) {
            LogUtil.warn("FECMediaPlayer", "onFECTouchMove return index:" + index);
            return;
        }
        LogUtil.debug("FECMediaPlayer", "onFECTouchMove index:" + index + ",x:" + nowX + ",y:" + nowY);
        switch (this.fecCorrectType) {
            case 0: {
                // The size and down-point checks keep getPtzPosition from dividing by a zero size
                // and setPTZToWindow from getting a null start.
                if (this.surfaceWidths[index] == 0 || this.surfaceHeights[index] == 0 || this.downPtzParam == null || this.fecSubPorts[index] == -1) {
                    LogUtil.warn("FECMediaPlayer", index + " setFECMovePosition m_surfaceWidth:" + this.surfaceWidths[index] + ",m_surfaceHeight:" + this.surfaceHeights[index]);
                    return;
                }
                EZFECMediaPlayer.EZPTZParam movePosition = this.getPtzPosition(index, nowX, nowY);
                // Small moves are dropped: with (0.5, 0.5) last accepted, (0.55, 0.58) is ignored,
                // while (0.65, 0.5) passes because x changed by 0.15.
                if (this.movePtzParam != null && Math.abs(this.movePtzParam.x - movePosition.x) < 0.1f && Math.abs(this.movePtzParam.y - movePosition.y) < 0.1f) {
                    LogUtil.warn("FECMediaPlayer", index + " setFECMovePosition position return");
                    return;
                }
                this.movePtzParam = movePosition;
                // The touched port is made current before the window is computed.
                if (!this.ezFecPlayer.setCurrentPTZPortFEC(this.fecSubPorts[index])) {
                    LogUtil.debug("FECMediaPlayer", "setFECMovePosition setCurrentPTZPortFEC return fail");
                }
                if (this.fisheyeParam == null) {
                    this.loadFecParam(index);
                }
                if (this.fisheyeParam == null) return;
                LogUtil.debug("FECMediaPlayer", index + " setFECMovePosition x:" + this.movePtzParam.x + ", y:" + this.movePtzParam.y);
                // setPTZToWindow receives the port's current centre plus the drag start and
                // current point; its result in ptzWindowParam becomes the new centre through
                // selector 8.
                if (!this.ezFecPlayer.setPTZToWindow(this.fecSubPorts[index], this.fisheyeParam.ptzParam, this.downPtzParam, this.movePtzParam, this.ptzWindowParam)) {
                    LogUtil.debug("FECMediaPlayer", "setFECMovePosition setPTZToWindow return fail");
                }
                if (!this.ezFecPlayer.setParamFEC(this.fecSubPorts[index], 8, 0.0f, 0.0f, this.ptzWindowParam.x, this.ptzWindowParam.y, 0.0f, 0.0f, 0.0f, 0.0f)) {
                    LogUtil.debug("FECMediaPlayer", "setFECMovePosition setParamFEC return fail");
                }
                // Writing back keeps ptzPoints in step, so a rebuild recreates the window where
                // the user left it.
                this.ptzPoints[index].x = this.ptzWindowParam.x;
                this.ptzPoints[index].y = this.ptzWindowParam.y;
                break;
            }
            case 1: 
            case 2: 
            case 3: {
                float f;
                if (this.fisheyeParam == null) {
                    this.loadFecParam(index);
                }
                // No new offset is computed when the size is unknown, when the finger has not
                // moved horizontally from the down point, or when no parameters are cached; the
                // last sent offset is then reused and the equality check below drops the call.
                if (this.surfaceWidths[index] == 0 || nowX == this.lastTouchX || this.fisheyeParam == null) {
                    LogUtil.warn("FECMediaPlayer", "getFECOffset return");
                    f = this.fecOffset;
                } else {
                    float value = nowX - this.lastTouchX;
                    // A full surface width maps to 360, which is added to the offset read at touch
                    // down and wrapped with %, keeping the sign. On 1080 px with offset 30, a 270
                    // px drag gives 120 and a -540 px drag gives -150.
                    f = (360.0f / (float)this.surfaceWidths[index] * value + this.fisheyeParam.wideScanOffset) % 360.0f;
                }
                if (this.fecOffset == f) {
                    LogUtil.warn("FECMediaPlayer", "setFECMoveOffset offset return");
                    return;
                }
                if (this.fisheyeParam == null) return;
                if (this.fecSubPorts[index] == -1) {
                    return;
                }
                this.fecOffset = f;
                LogUtil.debug("FECMediaPlayer", "setFECMoveOffset offset:" + f);
                if (!this.ezFecPlayer.setParamFEC(this.fecSubPorts[index], 4, 0.0f, this.fecOffset, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)) {
                    LogUtil.debug("FECMediaPlayer", "setFECMoveOffset setParamFEC return fail");
                    return;
                }
                break;
            }
            default: {
                if (this.fecCorrectType != 9 && this.fecCorrectType != 8) {
                    // Here the touch point is normalized by the video size, not the surface size,
                    // and goes to the port chosen at touch down.
                    if (this.displaySurface != null && this.videoWidth > 0 && this.videoHeight > 0 && !this.ezFecPlayer.setParamFEC(this.currentPtzPort, 8, 0.0f, 0.0f, nowX / (float)this.videoWidth, nowY / (float)this.videoHeight, 0.0f, 0.0f, 0.0f, 0.0f)) {
                        LogUtil.debug("FECMediaPlayer", "onFECTouchMove setParamFEC return fail");
                        return;
                    }
                    break;
                }
                // Deltas are taken from the previous event and the stored point is advanced, so
                // each move applies only its own step.
                float deltaX = nowX - this.lastTouchX;
                float deltaY = nowY - this.lastTouchY;
                this.lastTouchX = nowX;
                this.lastTouchY = nowY;
                if (this.ezFecPlayer == null) {
                    LogUtil.warn("FECMediaPlayer", "onFECTouchScroll mEZFECMediaPlayer is null");
                    return;
                }
                if (this.released) {
                    return;
                }
                if (index < 0 || index >= 4 || this.fecSubPorts[index] == -1) {
                    LogUtil.warn("FECMediaPlayer", "onFECTouchScroll return index:" + index);
                    return;
                }
                LogUtil.debug("FECMediaPlayer", "onFECTouchScroll index:" + index + ",dx:" + deltaX + ",dy:" + deltaY);
                EZFECMediaPlayer.EZFECTransformElement orientationChange = new EZFECMediaPlayer.EZFECTransformElement();
                // Vertical movement turns about X and horizontal movement about Y, at 400 pixels
                // per unit, so a 40 px vertical step gives 0.1. X is zeroed before the Y call so
                // the second call carries only the Y change.
                orientationChange.fAxisX = deltaY / 400.0f;
                this.fish3DRotateXOk = this.ezFecPlayer.setFish3DRotate(this.fecSubPorts[index], orientationChange);
                orientationChange.fAxisX = 0.0f;
                orientationChange.fAxisY = deltaX / 400.0f;
                this.fish3DRotateYOk = this.ezFecPlayer.setFish3DRotate(this.fecSubPorts[index], orientationChange);
                // The directions are kept, alongside the two results above, for onFECTouchUp.
                this.scrollXPositive = deltaY > 0.0f;
                this.scrollYPositive = deltaX > 0.0f;
                if (this.fish3DRotateXOk) {
                    if (this.fish3DRotateYOk) return;
                }
                LogUtil.debug("FECMediaPlayer", "onFECTouchScroll setFish3DRotate return fail");
                break;
            }
        }
    }

    /**
     * Only raises the flag: ports are not destroyed and surfaces are not unbound here, and tasks
     * already running stop at their next check of released.
     */
    @Override
    public final void release() {
        this.released = true;
    }

    @Override
    public final int getFECCorrectType() {
        return this.fecCorrectType;
    }

    /**
     * Returns the live array, so changes made by the caller or by a later type-0 drag show
     * through.
     */
    @Override
    public final PointF[] getPtzPoints() {
        return this.ptzPoints;
    }

    /**
     * Copies element references into the existing slots from index 0, and a null argument is
     * ignored. New points take effect when createFecSubPorts next places the ports.
     */
    @Override
    public final void setPtzPoints(PointF[] points) {
        if (points == null) {
            return;
        }
        for (int i = 0; i < points.length; ++i) {
            this.ptzPoints[i] = points[i];
        }
    }

    /**
     * For type 9 only, reads slot 0's rotation on the caller thread, takes 0.4 off its value and
     * applies it as an absolute rotation on a pool thread without the lock. If the player refuses,
     * it applies the special view minus 0.28 instead, the same margin the easing animation uses
     * when sizes are unknown.
     */
    @Override
    public final void adjustFish3DView() {
        if (this.fecCorrectType != 9 || this.ezFecPlayer == null) {
            return;
        }
        final EZFECMediaPlayer.EZFECTransformElement element = this.ezFecPlayer.getFish3DRotate(this.fecSubPorts[0]);
        if (element == null) {
            return;
        }
        element.fValue -= 0.4f;
        ThreadManager.getThreadPool().execute(new Runnable() {
            public void run() {
                if (!FECMediaPlayer.this.ezFecPlayer.setFish3DRotateAbs(FECMediaPlayer.this.fecSubPorts[0], element)) {
                    EZFECMediaPlayer.EZFECTransformElement specialView = FECMediaPlayer.this.ezFecPlayer.getFish3DRotateSpecialView(FECMediaPlayer.this.fecSubPorts[0]);
                    specialView.fValue -= 0.28f;
                    FECMediaPlayer.this.ezFecPlayer.setFish3DRotateAbs(FECMediaPlayer.this.fecSubPorts[0], specialView);
                }
            }
        });
    }
}
