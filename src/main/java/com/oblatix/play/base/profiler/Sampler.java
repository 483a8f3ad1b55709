package com.oblatix.play.base.profiler;

/** Samples a thread's stack while the player works, to find where it blocks. */
public interface Sampler {

    void startSample();

    void stopSample();

    void reset();

    void logBlock();

    void reportBlock();
}
