/*
 * User profile with session, contact, personal and credential details. It is held as plain Strings
 * with one getter and one setter per field, and no field is annotated for the Dao package. Every
 * value starts null until set, and nothing here checks or converts a value.
 */
package com.valvador.valvador.POJO;

public class User {
    private String user_id;
    /**
     * session_id is kept next to user_id on the same object, so any copy of this bean also carries
     * the session value.
     */
    private String session_id;
    private String nick_name;
    private String mobile;
    private String image_url;
    /**
     * amount, birthday and years are Strings, not numbers or dates, so arithmetic, comparison or
     * date use needs parsing first, and a bad string fails at that point rather than when it is
     * set.
     */
    private String amount;
    private String sex;
    private String birthday;
    private String email;
    private String title;
    private String years;
    private String signature;
    private String area;
    /**
     * face_attribute_code is held as an opaque String and is never parsed here.
     */
    private String face_attribute_code;
    /**
     * real_name, id_no, credential_no, issuing_authority and work_unit hold identity and
     * credential data in the same bean as the public profile fields, so whatever copies or logs
     * the whole bean includes them too.
     */
    private String real_name;
    private String id_no;
    private String credential_no;
    private String issuing_authority;
    private String work_unit;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getFace_attribute_code() {
        return face_attribute_code;
    }

    public void setFace_attribute_code(String face_attribute_code) {
        this.face_attribute_code = face_attribute_code;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getCredential_no() {
        return credential_no;
    }

    public void setCredential_no(String credential_no) {
        this.credential_no = credential_no;
    }

    public String getIssuing_authority() {
        return issuing_authority;
    }

    public void setIssuing_authority(String issuing_authority) {
        this.issuing_authority = issuing_authority;
    }

    public String getWork_unit() {
        return work_unit;
    }

    public void setWork_unit(String work_unit) {
        this.work_unit = work_unit;
    }
}
