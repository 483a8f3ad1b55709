/*
 * Declares the controls of a player page as a holder typed by its listener L, which
 * setOperationListener installs. The other methods push play status, capture previews, sound, flow
 * and operation states into the controls, and releaseView lets the page free them.
 */
package com.oblatix.play.base.operation;

import android.graphics.Bitmap;

import com.oblatix.play.base.item.OperationInfo;
import com.oblatix.play.base.item.PlayStatus;

import java.util.List;

/** The controls of a player page. */
public interface PlayerOperationViewHolder<L extends PlayerOperationListener> {

    void setOperationListener(L operationListener);

    void playStatusChanged(PlayStatus playStatus);

    void showCaptureView(boolean isShow, Bitmap bitmap);

    void updateSoundStatus(boolean isOpen);

    void updateFlowInfo(long flow, long duration);

    void updateOperationStatus(OperationInfo info);

    void updateOperationStatus(List<OperationInfo> infoList);

    void changeLayoutFecMode(int fecMode);

    void releaseView();
}
