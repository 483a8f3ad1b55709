package com.videogo.constant;

/** Hosts whose certificates the app's clients accept by name. */
public class Constant {

    public static final String[] a = {"localhost", "127.0.0.1"};
}
