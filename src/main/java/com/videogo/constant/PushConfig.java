/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.videogo.constant;

public class PushConfig {
}
