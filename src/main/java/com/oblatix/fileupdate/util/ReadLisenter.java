/*
 * Progress callback: type is SKIP_SIZE or READ_SIZE, total is the cumulative byte count, and read
 * is this step's byte count.
 */
package com.oblatix.fileupdate.util;

public interface ReadLisenter {
	public static int SKIP_SIZE = 0;
	public static int READ_SIZE = 1;
    public void readSize(int type,long total,long read);
}
