/*
 * Serializable class record declared with the Dao package's Table annotation as class_info.
 * class_id is its one field marked Name, and the teacher's details sit in the same record. The
 * fields after share_url carry no annotation and hold rating, count, duration and screen-state
 * values. No serialVersionUID is declared, so the JVM derives one from the class shape; adding,
 * removing or retyping a field changes it, and instances serialized before the change can no
 * longer be read back.
 */
package com.valvador.valvador.POJO;

import java.io.Serializable;
import open.nuatar.nuatarz.Dao.annotation.Column;
import open.nuatar.nuatarz.Dao.annotation.Name;
import open.nuatar.nuatarz.Dao.annotation.Table;

@Table("class_info")
public class ClassInfo implements Serializable {
    @Name
    private String class_id;
    @Column
    private String title;
    @Column
    private String category_id;
    /**
     * price is a float here, while CollectClassBean uses an int and ContinueStudyPayBean and
     * PapersBean use Strings, so copying a price between them needs a conversion.
     */
    @Column
    private float price;
    @Column
    private String note;
    @Column
    private int member_count;
    @Column
    private String image_url;
    @Column
    private String teacher_name;
    @Column
    private int teach_years;
    @Column
    private String teacher_image_url;
    @Column
    private String teacher_note;
    /**
     * purchase_flag and favor_flag are kept as Strings; ContinueStudyPayBean's purchase_flag is an
     * int, so comparing the two needs a conversion.
     */
    @Column
    private String purchase_flag;
    @Column
    private String favor_flag;
    @Column
    private String share_url;
    /**
     * Each field from here down lacks a Column annotation. class_rate and per_count are Strings,
     * while necessary and timespan are ints that read 0 until set.
     */
    private String class_rate;
    private String per_count;
    private int necessary;
    private int timespan;
    /**
     * choosed and editMode start false. Their setters are named setIsChoosed and setIsEditMode,
     * while the getters are isChoosed and isEditMode.
     */
    private boolean choosed;
    private boolean editMode;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public int getTeach_years() {
        return teach_years;
    }

    public void setTeach_years(int teach_years) {
        this.teach_years = teach_years;
    }

    public String getTeacher_image_url() {
        return teacher_image_url;
    }

    public void setTeacher_image_url(String teacher_image_url) {
        this.teacher_image_url = teacher_image_url;
    }

    public String getTeacher_note() {
        return teacher_note;
    }

    public void setTeacher_note(String teacher_note) {
        this.teacher_note = teacher_note;
    }

    public String getPurchase_flag() {
        return purchase_flag;
    }

    public void setPurchase_flag(String purchase_flag) {
        this.purchase_flag = purchase_flag;
    }

    public String getFavor_flag() {
        return favor_flag;
    }

    public void setFavor_flag(String favor_flag) {
        this.favor_flag = favor_flag;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getClass_rate() {
        return class_rate;
    }

    public void setClass_rate(String class_rate) {
        this.class_rate = class_rate;
    }

    public String getPer_count() {
        return per_count;
    }

    public void setPer_count(String per_count) {
        this.per_count = per_count;
    }

    public int getNecessary() {
        return necessary;
    }

    public void setNecessary(int necessary) {
        this.necessary = necessary;
    }

    public int getTimespan() {
        return timespan;
    }

    public void setTimespan(int timespan) {
        this.timespan = timespan;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setIsChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setIsEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
