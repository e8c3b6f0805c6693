/*
 * Message entry with id, title, content, status and creation time.
 */
package com.valvador.valvador.POJO;

import java.util.Calendar;

public class UserMsg {
    private String msg_id;
    private String msg_title;
    private String msg_content;
    /**
     * msg_status is a String, so any test on it compares text.
     */
    private String msg_status;
    /**
     * Calendar is mutable and the getter returns the held instance itself, so a caller that
     * changes it also changes this bean's creation time.
     */
    private Calendar create_cal;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public void setMsg_title(String msg_title) {
        this.msg_title = msg_title;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getMsg_status() {
        return msg_status;
    }

    public void setMsg_status(String msg_status) {
        this.msg_status = msg_status;
    }

    public Calendar getCreate_cal() {
        return create_cal;
    }

    public void setCreate_cal(Calendar create_cal) {
        this.create_cal = create_cal;
    }
}
