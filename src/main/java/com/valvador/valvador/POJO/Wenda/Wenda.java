/*
 * A question record mapped to table "Wenda" through nuatarz annotations: ask_id carries @Name and
 * every other string field carries @Column. createDate has no annotation and is derived by reading
 * create_date as Unix seconds into a Calendar. setCreate_date fills it eagerly and getCreateDate
 * fills it lazily while it is still null, both through initCreateDate.
 */
package com.valvador.valvador.POJO.Wenda;

import java.io.Serializable;
import java.util.Calendar;

import open.nuatar.nuatarz.Dao.annotation.Column;
import open.nuatar.nuatarz.Dao.annotation.Name;
import open.nuatar.nuatarz.Dao.annotation.Table;

@Table("Wenda")
public class Wenda implements Serializable {
    @Name
    String ask_id;


    @Column
    String ask_user;

    @Column
    String head_image;

    @Column
    String title;


    @Column
    String create_date;

    /**
     * good_num and the is_good and is_collect flags are held as Strings, not numbers or booleans.
     */
    @Column
    String good_num;

    @Column
    String is_good; // 是否点赞

    @Column
    String is_collect ;

    @Column
    String share_url ;

    @Column
    String note ;

    @Column
    String ask_user_sign;

    Calendar createDate;

    /**
     * isIs_good and setIsZan read and write the same is_good field as getIs_good and setIs_good.
     */
    public String isIs_good() {
        return is_good;
    }

    public void setIsZan(String isZan) {
        this.is_good = isZan;
    }

    public String getAsk_id() {
        return ask_id;
    }

    public void setAsk_id(String ask_id) {
        this.ask_id = ask_id;
    }

    public String getAsk_user() {
        return ask_user;
    }

    public void setAsk_user(String ask_user) {
        this.ask_user = ask_user;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Calendar getCreateDate() {
        // Covers a create_date that was set without setCreate_date. If create_date is null as
        // well, initCreateDate throws NumberFormatException.
        if(this.createDate==null){
            initCreateDate();
        }
        return createDate;
    }

    /**
     * Does not update create_date, so after this call the two can differ.
     */
    public void setCreateDate(Calendar createDate) {
        this.createDate = createDate;
    }

    public String getGood_num() {
        return good_num;
    }

    public void setGood_num(String good_num) {
        this.good_num = good_num;
    }

    public String getIs_good() {
        return is_good;
    }

    public void setIs_good(String is_good) {
        this.is_good = is_good;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAsk_user_sign() {
        return ask_user_sign;
    }

    public void setAsk_user_sign(String ask_user_sign) {
        this.ask_user_sign = ask_user_sign;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
        initCreateDate();
    }

    private void initCreateDate(){
        // Seconds to milliseconds: "1500000000" gives 1500000000000. The parse runs before the
        // next line, so on failure createDate keeps its old value.
        long millis = Long.parseLong(this.create_date)*1000;
        this.createDate = Calendar.getInstance();
        createDate.setTimeInMillis(millis);
    }
}
