/*
 * Supplies the player mode to the base holder for the door-bell page and otherwise carries no
 * camera data: every lookup returns null, saving does nothing, multi-mode is off and swaps are
 * refused.
 */
package com.oblatix.play.doorvideo.operation;

import com.oblatix.play.base.item.CloudItemDataHolder;
import com.oblatix.play.base.item.GeneralCameraInfo;
import com.oblatix.play.base.operation.BasePlayerOperationDataHolder;
import com.oblatix.play.base.operation.PlayerMode;

import java.util.List;

public final class DoorVideoOperationDataHolder
        extends BasePlayerOperationDataHolder<CloudItemDataHolder> {

    public DoorVideoOperationDataHolder(PlayerMode mode) {
        super(mode);
    }

    /**
     * Callers of these lookups must handle null; the door-bell item data is kept in
     * DoorVideoDataHolder.
     */
    @Override
    public CloudItemDataHolder getPlayerDataHolder(String serial, int channel) {
        return null;
    }

    @Override
    public void saveOperationData() {

    }

    @Override
    public GeneralCameraInfo getCameraInfo(int index) {
        return null;
    }

    @Override
    public List<GeneralCameraInfo> getAllCameraInfo() {
        return null;
    }

    @Override
    public boolean isMultiMode() {
        return false;
    }

    @Override
    public boolean swapPosition(int fromPosition, int toPosition) {
        return false;
    }
}
