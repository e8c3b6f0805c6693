/*
 * Two file helpers: read a whole file into a byte array, and add up the sizes of all files under a
 * folder, recursing into subfolders.
 */
package com.valvador.valvador.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

    public byte[] getBytesFromFile(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int off = 0, len;
            // read may return fewer bytes than asked, so the loop goes on until the array is full
            // or the stream ends; a file that shrank leaves trailing zeros.
            while (off < data.length && (len = in.read(data, off, data.length - off)) != -1) {
                off += len;
            }
        } finally {
            in.close();
        }
        return data;
    }

    public long getFolderLength(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles gives null for a non-folder or an unreadable one, which then counts as 0.
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderLength(f) : f.length();
            }
        }
        return size;
    }
}
