package com.oblatix.ezdatasource;

/**
 * Switches of the data-source framework.
 */
public class EZDataSource {
    /**
     * When false, the framework's Logger prints nothing.
     */
    public static boolean loggable = true;
}
