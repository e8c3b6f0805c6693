/*
 * Collected-class entry for display with title, image, description, teacher and price. id can be
 * set but has no getter here.
 */
package com.valvador.valvador.POJO;

public class CollectClassBean {
    private String id;
    private String title;
    private String imgUrl;
    private String desc;
    private String teacher;
    /**
     * price is an int here, while ClassInfo keeps price as a float, so copying one into the other
     * needs an explicit cast that drops any fraction.
     */
    private int price;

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

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
