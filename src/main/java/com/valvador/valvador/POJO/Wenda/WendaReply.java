/*
 * Plain holder for one reply, with six String fields that each getter returns and each setter
 * stores as given; nothing is checked, converted or defaulted, so any field is null until set.
 */
package com.valvador.valvador.POJO.Wenda;

public class WendaReply {
    /**
     * The date stays a string here; no parsing or format check happens in this class.
     */
    private String create_date;
    private String answer_user_name;
    private String answered_user_name;
    private String content;
    private String head_image;
    /**
     * The id is a string like the other fields, so any comparison with it is a text comparison.
     */
    private String answer_user_id;

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getAnswer_user_name() {
        return answer_user_name;
    }

    public void setAnswer_user_name(String answer_user_name) {
        this.answer_user_name = answer_user_name;
    }

    public String getAnswered_user_name() {
        return answered_user_name;
    }

    public void setAnswered_user_name(String answered_user_name) {
        this.answered_user_name = answered_user_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getAnswer_user_id() {
        return answer_user_id;
    }

    public void setAnswer_user_id(String answer_user_id) {
        this.answer_user_id = answer_user_id;
    }
}
