/*
 * Holds one comment on a courseware item: its ids, author name and image URL, text, ret_user_id
 * and ret_user_name, and a creation time kept both as the raw string and as a Calendar.
 * setCreate_time is the only method with logic. It reads the string as Unix seconds and rebuilds
 * create_cal from it, so the two agree unless setCreate_cal is called afterwards.
 */
package com.valvador.valvador.POJO.Class;

import java.util.Calendar;

public class ClassComment {
    Calendar create_cal;
    String comment_id;
    String courseware_id;
    String user_id;
    String user_name;
    String user_image_url;
    String note;
    String ret_user_id;
    String ret_user_name;
    String create_time;

    public String getCourseware_id() {
        return courseware_id;
    }

    public void setCourseware_id(String courseware_id) {
        this.courseware_id = courseware_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_image_url() {
        return user_image_url;
    }

    public void setUser_image_url(String user_image_url) {
        this.user_image_url = user_image_url;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Calendar getCreate_cal() {
        return create_cal;
    }

    public void setCreate_cal(Calendar create_cal) {
        this.create_cal = create_cal;
    }

    public String getRet_user_id() {
        return ret_user_id;
    }

    public void setRet_user_id(String ret_user_id) {
        this.ret_user_id = ret_user_id;
    }

    public String getRet_user_name() {
        return ret_user_name;
    }

    public void setRet_user_name(String ret_user_name) {
        this.ret_user_name = ret_user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
        // create_time is stored and create_cal replaced before parsing. A null or non-numeric
        // string therefore throws NumberFormatException and leaves create_cal at the current time.
        this.create_cal = Calendar.getInstance();
        // Seconds to milliseconds: "1500000000" becomes 1500000000000.
        long unix_time = Long.parseLong(create_time)*1000;
        create_cal.setTimeInMillis(unix_time);
    }
}
