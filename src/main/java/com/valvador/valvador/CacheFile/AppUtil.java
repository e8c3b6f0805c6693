/*
 * Runs code on the main thread, creating a new Handler for each post.
 */
package com.valvador.valvador.CacheFile;

import android.os.Handler;

public class AppUtil {

    /**
     * Runs r on the main thread.
     */
    public static void post(Runnable r) {
        new Handler(MyCacheApplication.getMainThreadLooper()).post(r);
    }
}
