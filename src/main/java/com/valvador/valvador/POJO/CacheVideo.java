package com.valvador.valvador.POJO;

import open.nuatar.nuatarz.Dao.annotation.Column;
import open.nuatar.nuatarz.Dao.annotation.Table;

/**
 * Table and Column both come from the nuatarz package, whose DAO maps the fields they mark.
 */
@Table("cache_video")
public class CacheVideo extends Video{
    /**
     * Sizes are ints, so they cannot exceed Integer.MAX_VALUE.
     */
    @Column
    int file_size; // 视频总大小
    @Column
    int download_size; // 已下载的大小
    @Column
    int downloaded;
    public int getFile_size() {
        return file_size;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    public int getDownload_size() {
        return download_size;
    }

    public void setDownload_size(int download_size) {
        this.download_size = download_size;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }
}
