/*
 * Declares an empty public class with no fields or methods.
 */
package com.oblatix.main;

@SuppressWarnings("sastCheckRet")
public class EZClassRef {
}
