/*
 * Thin wrappers that send debug and info messages to Android's log under one fixed tag.
 */
package com.valvador.valvador.Util;

import android.util.Log;

public class LogUtils {
    private static String TAG = "valvador";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
