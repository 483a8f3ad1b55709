package com.videogo.constant;

/** Hosts whose certificates the app's clients accept by name. */
public class Constant {

    public static final String[] TRUSTED_HOSTS = {"localhost", "127.0.0.1"};
}
