/*
 * Collected question-and-answer entry with title, image, description, source and date. upvote and
 * id can be set but have no getters here.
 */
package com.valvador.valvador.POJO;

public class CollectWendaBean {
    private String id;
    private String title;
    private String imgUrl;
    private String desc;
    private String from;
    /**
     * date is a plain long number and this class fixes no unit for it, so whoever sets it and
     * whoever reads it must use the same unit.
     */
    private long date;
    private int upvote;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setUpvote(int upvote) {
        this.upvote = upvote;
    }
}
