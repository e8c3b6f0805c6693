/*
 * Configures the Universal Image Loader singleton once, on first use, and hands it out; one shared
 * options object caches in memory and on disk and also serves as the loader's default.
 */
package com.valvador.valvador.Util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * One ImageLoader for the app. Its disk cache is imageloader/.Cache, the folder Settings measures
 * and clears.
 */
public class ImageLoadUtils {
    private static DisplayImageOptions options;

    public static void initImageLoadUtils(Context context) {
        // Init runs only once, so getImageLoader can call this on every use without rebuilding the
        // configuration.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(StorageUtils.getIndividualCacheDirectory(context, "imageloader/.Cache")))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(getOptions())
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static ImageLoader getImageLoader(Context context) {
        initImageLoadUtils(context);
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions getOptions() {
        // Built on first use and then reused by every caller and by the loader configuration.
        if (options == null) {
            options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }
        return options;
    }
}
