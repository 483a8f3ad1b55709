package com.oblatix.play.base.profiler;

/**
 * Reports a block of the watched thread: the stack it stood in, how long (ms), and the system's
 * CPU state then.
 */
public class MethodBlockException extends Exception {

    public MethodBlockException(StackTraceElement[] stackTrace, int blockMillis, String cpuStatus) {
        super("blocked " + blockMillis + " ms, cpu: " + cpuStatus);
        setStackTrace(stackTrace);
    }
}
