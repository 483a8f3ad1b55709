/*
 * Declares fisheye-correction controls over a wrapped player: attaching the player and its output
 * surface, opening a correction type on a channel, sizing each split view, feeding it touch
 * gestures, and reading or setting the pan-tilt points. Every default method is an alias that
 * forwards its arguments unchanged to one abstract method. Implementers therefore write only the
 * abstract set, and each alias behaves exactly like its target.
 */
package com.videogo.fecplay;

import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.oblatix.player.EZFECMediaPlayer;

/**
 * Fisheye correction over an EZFECMediaPlayer: the correction type, the views it splits into and
 * the touches that steer them. Some callers use shorter names; those map onto the same calls.
 */
public interface IFECMediaPlayer {

    void setMediaPlayer(EZFECMediaPlayer player, int playType);

    /**
     * Takes an untyped surface; the holder, texture, setDisplay and setSurface aliases all funnel
     * into it, so it receives SurfaceHolder and SurfaceTexture instances as well as whatever
     * setDisplay and setSurface are given.
     */
    void setDisplaySurface(Object surface);

    void setVideoSize(int width, int height);

    void setFrameSize(int width, int height);

    void setFECPlayerView(int surfaceIndex, SurfaceHolder surface);

    void setFECPlayerView(int surfaceIndex, SurfaceTexture surface);

    void resumeFECPlay();

    void openFECPlay(int correctType, int channel);

    void closeFECPlay();

    void setFECSurfaceSize(int index, int width, int height);

    void onFECTouchDown(int index, float x, float y);

    void onFECTouchUp();

    void onFECTouchScale(int index, float scale);

    void onFECTouchMove(int index, float nowX, float nowY);

    void release();

    /** The open correction type, -1 when none is open. */
    int getFECCorrectType();

    PointF[] getPtzPoints();

    void setPtzPoints(PointF[] points);

    void adjustFish3DView();

    default void setPlayer(EZFECMediaPlayer player, int playType) {
        setMediaPlayer(player, playType);
    }

    default void setSurfaceHolder(SurfaceHolder holder) {
        setDisplaySurface(holder);
    }

    default void setSurfaceTexture(SurfaceTexture texture) {
        setDisplaySurface(texture);
    }

    default void setDisplay(Object surface) {
        setDisplaySurface(surface);
    }

    default void setSurface(Object surface) {
        setDisplaySurface(surface);
    }

    /**
     * Unlike the one-argument overload, the index routes this holder to one split view through
     * setFECPlayerView, not to the whole display.
     */
    default void setSurfaceHolder(int index, SurfaceHolder holder) {
        setFECPlayerView(index, holder);
    }

    default void setDisplayOnPort(int index, SurfaceHolder holder) {
        setFECPlayerView(index, holder);
    }

    /**
     * The two-argument form sets the frame size, while the three-argument overload below sets one
     * split view's size; the argument count alone picks which.
     */
    default void setDisplaySize(int width, int height) {
        setFrameSize(width, height);
    }

    default void setDisplaySize(int index, int width, int height) {
        setFECSurfaceSize(index, width, height);
    }

    default void setDisplaySizeOnPort(int index, int width, int height) {
        setFECSurfaceSize(index, width, height);
    }

    default int getCorrectType() {
        return getFECCorrectType();
    }

    /**
     * The play state reported here is the correction type itself, so callers see -1 when no
     * correction is open.
     */
    default int getPlayState() {
        return getFECCorrectType();
    }

    /**
     * placeType is passed through as the channel argument of openFECPlay.
     */
    default void setFecCorrectMode(int correctType, int placeType) {
        openFECPlay(correctType, placeType);
    }

    default void setCorrectType(int correctType, int placeType) {
        openFECPlay(correctType, placeType);
    }

    default void setPtzLocation(PointF[] points) {
        setPtzPoints(points);
    }

    default void movePtz(int index, float x, float y) {
        onFECTouchMove(index, x, y);
    }

    default void down(int index, float x, float y) {
        onFECTouchDown(index, x, y);
    }

    default void move(int index, float x, float y) {
        onFECTouchMove(index, x, y);
    }

    default void up() {
        onFECTouchUp();
    }

    default void zoom(int index, float scale) {
        onFECTouchScale(index, scale);
    }

    default PointF[] getPtzLocation() {
        return getPtzPoints();
    }

    /**
     * Takes no index or scale and goes to adjustFish3DView, not through onFECTouchScale as zoom
     * does.
     */
    default void handleZoom() {
        adjustFish3DView();
    }

    default void stop() {
        closeFECPlay();
    }

    default void resetCorrect() {
        closeFECPlay();
    }

    default void resume() {
        resumeFECPlay();
    }

    default void refresh() {
        resumeFECPlay();
    }
}
