/*
 * Holds one courseware download. clone copies the id, video URL and video size from the bean and
 * sets the save path. The progress fields start at zero or false and are updated through the
 * setters as the download runs.
 */
package com.valvador.valvador.CacheFile;

import com.valvador.valvador.POJO.TBCoursewareBean;

/**
 * Download record of one courseware for DownloadManager; downloadState takes its STATE_* values.
 */
public class DownloadInfo {
    private String id;
    private String url;
    private String path;
    private long appSize;
    private long currentSize;
    private int downloadState;
    private boolean hasFinished;

    public static DownloadInfo clone(TBCoursewareBean bean, String path) {
        DownloadInfo info = new DownloadInfo();
        info.id = bean.getCourseware_id();
        info.url = bean.getVideo_url();
        info.appSize = bean.getVideo_size();
        info.path = path;
        return info;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public long getAppSize() {
        return appSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public boolean isHasFinished() {
        return hasFinished;
    }

    public void setHasFinished(boolean hasFinished) {
        this.hasFinished = hasFinished;
    }

    /**
     * currentSize over appSize, from 0 to 1.
     */
    public float getProgress() {
        // Guards against a zero size, which would give NaN. For example, 512 of 2048 bytes gives
        // 0.25.
        return appSize == 0 ? 0 : (float) currentSize / appSize;
    }
}
