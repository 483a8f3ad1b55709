/*
 * Empty class in the map package with no fields or methods.
 */
package com.videogo.map;

public class MapUtils {
}
