/*
 * Prints tagged log lines to standard output, with a W/ or I/ prefix.
 */
package com.bririrex.app.sdk.utils;

public class VLog {

    public static void w(String tag, String msg) {
        System.out.println("W/" + tag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        System.out.println("I/" + tag + ": " + msg);
    }
}
