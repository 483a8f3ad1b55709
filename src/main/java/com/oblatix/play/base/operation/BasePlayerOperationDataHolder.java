/*
 * Implements the shared part of PlayerOperationDataHolder for any PlayerItemDataHolder type. It
 * holds a player mode fixed at construction and mutable flow-limit fields with plain getters and
 * setters, leaving any remaining interface methods to subclasses.
 */
package com.oblatix.play.base.operation;

import com.oblatix.play.base.item.PlayerItemDataHolder;

/** Keeps the page's mode and the counters of mobile data used while playing. */
public abstract class BasePlayerOperationDataHolder<T extends PlayerItemDataHolder>
        implements PlayerOperationDataHolder<T> {

    private final PlayerMode playerMode;
    /**
     * All counters start at 0 and netTipShown at false. Nothing here resets or checks them, so
     * their meaning is up to the callers.
     */
    private long lastFlowCount;
    private long limitFlow;
    private int flowWarnCountDown;
    private boolean netTipShown;

    public BasePlayerOperationDataHolder(PlayerMode mode) {
        playerMode = mode;
    }

    @Override
    public PlayerMode getPlayerMode() {
        return playerMode;
    }

    @Override
    public long getLastFlowCount() {
        return lastFlowCount;
    }

    @Override
    public void setLastFlowCount(long flow) {
        lastFlowCount = flow;
    }

    @Override
    public long getLimitFlow() {
        return limitFlow;
    }

    @Override
    public void setLimitFlow(long limitFlow) {
        this.limitFlow = limitFlow;
    }

    @Override
    public int getFlowWarnCountDown() {
        return flowWarnCountDown;
    }

    @Override
    public void setFlowWarnCountDown(int countDown) {
        flowWarnCountDown = countDown;
    }

    @Override
    public boolean netTipShown() {
        return netTipShown;
    }

    @Override
    public void setNetTipFlag(boolean shown) {
        netTipShown = shown;
    }
}
