/*
 * Accepts log messages and discards them, because log has an empty body.
 */
package com.meltario.android.utils;

public class Logger {

    public static void log(String msg) {
    }
}
