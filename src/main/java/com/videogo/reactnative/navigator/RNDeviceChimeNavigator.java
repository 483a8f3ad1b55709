/*
 * Empty public class with no members beyond the default constructor.
 */
package com.videogo.reactnative.navigator;

public class RNDeviceChimeNavigator {
}
