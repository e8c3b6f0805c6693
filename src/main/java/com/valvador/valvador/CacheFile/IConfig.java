/*
 * Shared constants for image caching: cache folders built on one base path, a 30 MB disk limit, a
 * pool size of 5, a 30% memory share and a 1000-image cap.
 */
package com.valvador.valvador.CacheFile;

/**
 * 类型配置类
 */
public interface IConfig {

    /**
     * 磁盘缓存路径
     */
    String DISKCACHE_PATH = "imageCache/";

    /**
     * 礼物图片缓存路径
     */
    String GIFT_DIR = DISKCACHE_PATH + "gift/";

    /**
     * 聊天图片缓存路径
     */
    String IM_DIR = DISKCACHE_PATH + "im/";

    /**
     * Built like the other folders, giving imageCache/firstFrame/.
     */
    String FIRSTFRAME_DIR = DISKCACHE_PATH + "firstFrame/";

    /**
     * 最大缓存文件为30M
     */
    int DISKCACHE_SIZE = 30 * 1024 * 1024;

    /**
     * 默认线程池大小为5
     */
    int THREAD_SIZE = 5;

    /**
     * 图片占最大内存的30%
     */
    float MEMORYCACHESIZE_PERCENT = 0.3f;

    /**
     * 最多允许缓存的图片的数量
     */
    int MAX_IMAGE_CACHE = 1000;
}
