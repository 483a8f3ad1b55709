/*
 * Declares an empty class with no fields or methods.
 */
package com.oblatix.devicemgt.devicemedia.util;

public class PlaceHolder {
}
