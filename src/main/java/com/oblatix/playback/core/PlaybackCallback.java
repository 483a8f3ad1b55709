/*
 * Supplies empty hooks for playback, search, capture, recording, speed, seek, pause and resume
 * events, so a subclass overrides only the events it needs. PlaybackController.stopRecord calls
 * onRecordStop on every callback in the view's list.
 */
package com.oblatix.playback.core;

public abstract class PlaybackCallback {
    public void onPlayStart() {
    }

    public void onPlaySuccess(float aspectRatio) {
    }

    public void onPlayFinish() {
    }

    public void onPlayFailed(int errorCode) {
    }

    public void onSearchFileSuccess() {
    }

    public void onSearchFileFail() {
    }

    public void onSearchNoFile() {
    }

    public void onCaptureSuccess(String picturePath) {
    }

    public void onCaptureFailed() {
    }

    public void onStartRecordSuccess(String recordFilePath) {
    }

    public void onStartRecordFailed(int errorCode) {
    }

    public void onRecordStop() {
    }

    public void onChangPlayRateFail() {
    }

    public void onPasswordError() {
    }

    public void doPlaybackSpeedSuccess(float fSpeed) {
    }

    public void doPlaybackSpeedFailed(int errorCode) {
    }

    public void onSearchDeviceFileFinish(long time) {
    }

    public void onSearchCloudFileFinish(long time) {
    }

    public void onSeekCloudSuccess() {
    }

    public void onPauseSuccess() {
    }

    public void onResumeSuccess() {
    }

    public void onPlayRatioChanged(float aspectRatio) {
    }

    public void onPlayStop() {
    }
}
