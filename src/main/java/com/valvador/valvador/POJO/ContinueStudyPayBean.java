/*
 * Purchasable course entry with id, name, price, hours and a purchase flag.
 */
package com.valvador.valvador.POJO;

public class ContinueStudyPayBean {
    private String course_id;
    private String name;
    /**
     * price and hour are Strings, so arithmetic on them needs parsing first.
     */
    private String price;
    private String hour;
    /**
     * purchase_flag is an int here but a String in ClassInfo, so the two cannot be compared
     * directly.
     */
    private int purchase_flag;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public int getPurchase_flag() {
        return purchase_flag;
    }

    public void setPurchase_flag(int purchase_flag) {
        this.purchase_flag = purchase_flag;
    }
}
