/*
 * Holds the integer ids of bindable properties, from 0 for _all up to 12; InnerBrLookup in
 * DataBinderMapperImpl maps each of these same numbers back to its name as a string.
 */
package com.oblatix;

public class BR {
  public static final int _all = 0;

  public static final int aboutDeviceInfo = 9;

  public static final int deviceId = 11;

  public static final int deviceIp = 2;

  public static final int deviceMacAddress = 1;

  public static final int deviceOldTradeName = 4;

  public static final int deviceTradeName = 10;

  public static final int fullModel = 3;

  public static final int fullSerial = 6;

  public static final int isShowDeviceMac = 7;

  public static final int isShowDeviceTradeName = 8;

  public static final int showDeviceIp = 12;

  public static final int showDeviceOldTradeName = 5;
}
