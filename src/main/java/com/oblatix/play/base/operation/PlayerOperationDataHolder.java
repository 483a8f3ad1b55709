/*
 * Holds the state a player page shares across its players. This covers its mode, per-camera data
 * holders looked up by serial and channel, camera info by index, and the flow counters with their
 * limit. It also holds a warning countdown and a flag for whether the network tip was shown. T is
 * the per-player data holder type that getPlayerDataHolder returns.
 */
package com.oblatix.play.base.operation;

import com.oblatix.play.base.item.GeneralCameraInfo;
import com.oblatix.play.base.item.PlayerItemDataHolder;

import java.util.List;

/** The data of a player page: its cameras and the mobile-data limits of its playing. */
public interface PlayerOperationDataHolder<T extends PlayerItemDataHolder> {

    PlayerMode getPlayerMode();

    T getPlayerDataHolder(String serial, int channel);

    void saveOperationData();

    GeneralCameraInfo getCameraInfo(int index);

    List<GeneralCameraInfo> getAllCameraInfo();

    boolean isMultiMode();

    boolean swapPosition(int fromPosition, int toPosition);

    long getLastFlowCount();

    void setLastFlowCount(long flow);

    long getLimitFlow();

    void setLimitFlow(long limitFlow);

    int getFlowWarnCountDown();

    void setFlowWarnCountDown(int countDown);

    boolean netTipShown();

    void setNetTipFlag(boolean shown);
}
