/*
 * Closes quietly: null counts as already closed, and false is returned only when close throws,
 * after the stack trace is printed.
 */
package com.valvador.valvador.CacheFile;

import java.io.Closeable;

public class IOUtils {

    public static boolean close(Closeable io) {
        if (io != null) {
            try {
                io.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
