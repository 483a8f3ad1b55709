/*
 * Declares the name string of one custom permission as a constant.
 */
package com.oblatix;

public final class Manifest {
   public static final class permission {
     public static final String LogService = "com.mculaviewone.main.LogService";
   }
}
