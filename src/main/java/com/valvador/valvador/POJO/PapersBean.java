/*
 * Exam paper entry with name, price and purchase state. paper_id can be set but has no getter
 * here.
 */
package com.valvador.valvador.POJO;

public class PapersBean {
    private String paper_id;
    private String paper_name;
    private String price;
    /**
     * price and purchase are both Strings, so any numeric or true/false use needs parsing by the
     * caller.
     */
    private String purchase;

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public void setPaper_name(String paper_name) {
        this.paper_name = paper_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPurchase() {
        return purchase;
    }

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }
}
