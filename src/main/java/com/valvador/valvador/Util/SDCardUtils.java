/*
 * Works out storage paths and sizes for the app. When external storage is mounted, paths are built
 * under its root plus the package name; otherwise they go under the data directory. getSDPath and
 * getMaxSDPath also store their result in the static sd_path, which all instances share.
 * getMaxSDPath lists volumes through a reflective call to StorageManager.getVolumePaths and uses
 * getSDFreeSize to pick the readable, writable volume with the most free space.
 */
package com.valvador.valvador.Util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class SDCardUtils {
    /**
     * 判断手机是否有SD卡。
     *
     * @return 有SD卡返回true，没有返回false。
     */
    public boolean ExistSDCard() {
        // Only MEDIA_MOUNTED counts, so a read-only mount is reported as absent.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }
    /**
     * Holds the last path produced by getSDPath or getMaxSDPath. It is static, so every instance
     * reads and overwrites the same value, and it stays null until one of those methods runs.
     */
    public static String sd_path = null;
    /**
     * Unlike the public and private path methods, this one does not create the directory. With
     * external storage mounted, the result is the external root, then the package name, then a
     * trailing slash.
     */
    public String getSDPath(Context context){
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
            sd_path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    +"/"
                    + context.getPackageName()
                    +"/";
        } else {
            sd_path = Environment.getDataDirectory().getAbsolutePath() +"/"
                    + context.getPackageName() +"/";
        }
        return sd_path;
    }
    public String getPublicDataPath(Context context){
        String path = "";
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
            path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    +"/"
                    + context.getPackageName()
                    +"/public/";
        } else {
            path = Environment.getDataDirectory().getAbsolutePath() +"/"
                    + context.getPackageName() +"/public/";
        }
        // mkdirs also creates any missing parent folders, and the path is returned whether or not
        // it succeeds.
        File dir = new File(path);
        if(!dir.exists()) dir.mkdirs();
        return path;
    }
    /**
     * userCode becomes a folder name under private/, so each user gets a separate directory. A
     * null userCode gives a folder named "null".
     */
    public String getPrivateDataPath(Context context, String userCode){
        String path = "";
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
            path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    +"/"
                    + context.getPackageName()
                    +"/private/"+userCode+"/";
        } else {
            path = Environment.getDataDirectory().getAbsolutePath() +"/"
                    + context.getPackageName() +"/private/"+userCode+"/";
        }
        File dir = new File(path);
        if(!dir.exists()) dir.mkdirs();
        return path;
    }
    /**
     * 获取最大外部存储空间的路径。
     *
     * @return SDCard存在返回最大SDCard的根目录绝对路径，不存在返回null。
     */
    public String getMaxSDPath(Context context) {
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            StorageManager storageManager = (StorageManager) context
                    .getSystemService(Context.STORAGE_SERVICE);
            try {
                // getVolumePaths is reached by reflection. If the method is absent or the call
                // fails, the catch below falls back to the primary external storage root.
                String[] paths = (String[]) storageManager.getClass().getMethod("getVolumePaths").invoke(storageManager);
                int len = paths.length;
                int maxPos = -1;
                // A choice is made whenever there is a volume, a single one included.
                if (len > 0) {
                    // maxLen starts at 0, so a volume wins only with more than 0 MB free; sizes of
                    // -1 or 0 never win. For example, with volumes reporting 0, 500 and 300 MB,
                    // maxPos ends at 1.
                    long maxLen = 0;
                    for (int i = 0; i < len; i++) {
                        File file = new File(paths[i]);
                        if (file.canRead() && file.canWrite()) {
                            long curLen = getSDFreeSize(paths[i]);
                            if (maxLen < curLen) {
                                maxPos = i;
                                maxLen = curLen;
                            }
                        }
                    }
                }
                // If no volume was readable, writable and had free space, the method falls back to
                // the data directory.
                if (maxPos == -1) {
                    sd_path = Environment.getDataDirectory()
                            .getAbsolutePath();
                } else {
                    sd_path = paths[maxPos];
                }
                return sd_path;
            } catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                return Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
            }
        } else {
            // Returns null when external storage is not mounted, without touching sd_path.
            return null;
        }
    }

    /**
     * 获取SDCard的剩余空间大小 单位MB
     *
     * @param path
     *            SDCard的路径
     * @return 单位MB
     */
    public long getSDFreeSize(String path) {
        // Returns -1 whenever external storage is not mounted, even if path points to internal
        // storage.
        if (!ExistSDCard()) {
            return -1;
        }
        StatFs sf = new StatFs(path);
        long blockSize = sf.getBlockSize();
        long freeBlocks = sf.getAvailableBlocks();
        // Multiplying before dividing keeps whole bytes until the end. For example, 1000 free
        // blocks of 4096 bytes give 4096000 bytes, which is 4000 KB, then 3 MB after integer
        // division.
        return freeBlocks * blockSize / 1024 / 1024;
    }

    /**
     * 获取SDCard的总共空间大小 单位MB
     *
     * @param path
     *            SDCard的路径
     * @return 单位MB
     */
    public long getSDAllSize(String path) {
        if (!ExistSDCard()) {
            return -1;
        }
        StatFs sf = new StatFs(path);
        long blockSize = sf.getBlockSize();
        long allBlocks = sf.getBlockCount();
        // Same arithmetic as getSDFreeSize, but it counts all blocks, free or used.
        return allBlocks * blockSize / 1024 / 1024;
    }
}
