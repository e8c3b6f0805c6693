/*
 * Small file helpers: size formatting and checks on whether a path exists and how long it is.
 */
package com.valvador.valvador.CacheFile;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {

    /**
     * For example 0 gives "0KB", 1536 gives "1.50KB" and 3145728 gives "3.00MB".
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The thresholds are powers of 1024. Sizes under 1024 are shown as raw bytes, so 500 gives
        // 500B, and anything from 1024^3 upward falls through to GB.
        if (size == 0) {
            return "0KB";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    public static long getFileSize(String path) {
        // File.length returns 0 for a missing path.
        return new File(path).length();
    }

    public static boolean isExistsFile(String path) {
        return new File(path).exists();
    }

    /**
     * True when path is a file with content.
     */
    public static boolean isValidAttach(String path, boolean flag) {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
