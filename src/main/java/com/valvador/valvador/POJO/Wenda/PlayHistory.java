/*
 * Holds one playback record tying a user to a class and one of its courseware items. It keeps
 * their names, the courseware URL, the class image URL and the teacher name, plus three int
 * counters: playing_time, played and video_length. Every member is a plain accessor and nothing is
 * validated or derived. No field is set at construction, so the ints start at 0 and the strings at
 * null.
 */
package com.valvador.valvador.POJO.Wenda;

public class PlayHistory {
    String user_id;
    String class_id;
    String class_name;
    String courseware_id;
    String courseware_name;
    /**
     * type_id is kept as a String, not a number.
     */
    String type_id;
    String courseware_url;
    String class_image_url;
    /**
     * None of the three counters is checked or related to the others here. A ratio such as
     * playing_time over video_length would need a zero guard wherever it is computed, since
     * video_length defaults to 0.
     */
    int playing_time;
    String teacher_name;
    int played;
    int video_length;


    public String getClass_image_url() {
        return class_image_url;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setClass_image_url(String class_image_url) {
        this.class_image_url = class_image_url;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getCourseware_id() {
        return courseware_id;
    }

    public void setCourseware_id(String courseware_id) {
        this.courseware_id = courseware_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCourseware_name() {
        return courseware_name;
    }

    public void setCourseware_name(String courseware_name) {
        this.courseware_name = courseware_name;
    }

    public String getCourseware_url() {
        return courseware_url;
    }

    public void setCourseware_url(String courseware_url) {
        this.courseware_url = courseware_url;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public int getPlaying_time() {
        return playing_time;
    }

    public void setPlaying_time(int playing_time) {
        this.playing_time = playing_time;
    }

    public int getPlayed() {
        return played;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

    public int getVideo_length() {
        return video_length;
    }

    public void setVideo_length(int video_length) {
        this.video_length = video_length;
    }
}
