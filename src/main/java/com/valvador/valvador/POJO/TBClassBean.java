/*
 * Serializable summary of one class for the offline list. FileCacheDao.getClassDirectorys sets
 * only class_id and videoCount, so on beans built there category_id, class_title, image_url and
 * downloadTime stay null. No serialVersionUID is declared, so changing the field set breaks
 * reading instances serialized before the change.
 */
package com.valvador.valvador.POJO;

import java.io.Serializable;

public class TBClassBean implements Serializable {
    private String class_id;
    private String category_id;
    private String class_title;
    private String image_url;
    private String downloadTime;
    /**
     * videoCount is the number of finished courseware rows for this class_id, not the number of
     * files found in its folder.
     */
    private int videoCount;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getClass_title() {
        return class_title;
    }

    public void setClass_title(String class_title) {
        this.class_title = class_title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
