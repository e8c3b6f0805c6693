/*
 * Serializable video record declared with the Dao package's Table annotation as Video.
 * courseware_id is its field marked Name, class_id names the class it belongs to, and the URL,
 * rate, free flag, progress and counters are annotated Column. played, playing and localPath carry
 * no annotation. No serialVersionUID is declared, so changing the field set breaks reading
 * instances serialized before the change.
 */
package com.valvador.valvador.POJO;

import java.io.Serializable;
import open.nuatar.nuatarz.Dao.annotation.Column;
import open.nuatar.nuatarz.Dao.annotation.Name;
import open.nuatar.nuatarz.Dao.annotation.Table;

@Table("Video")
public class Video implements Serializable {
    @Name
    private String courseware_id;
    /**
     * class_id is the same kind of String id that TBClassBean and ClassInfo use, so videos are
     * grouped with a class by matching this value.
     */
    @Column
    private String class_id;
    @Column
    private String title;
    @Column
    private String teacher_name;
    @Column
    private String note;
    @Column
    private String image_url;
    /**
     * video_duration is a String while durations is an int, so the two are set separately and
     * nothing here keeps them in agreement.
     */
    @Column
    private String video_url;
    @Column
    private String video_duration;
    @Column
    private String video_rate;
    @Column
    private String free_flag;
    /**
     * Unlike the other fields, this Column annotation carries the explicit value seek instead of
     * the field name, and VideoHistory's playing_time carries the same value.
     */
    @Column("seek")
    private int video_progress;
    @Column
    private int durations;
    @Column
    private int times;
    /**
     * played reads 0 until set, and playing and localPath can be set but have no getters here.
     */
    private int played;
    private boolean playing;
    private String localPath;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getVideo_rate() {
        return video_rate;
    }

    public void setVideo_rate(String video_rate) {
        this.video_rate = video_rate;
    }

    public String getFree_flag() {
        return free_flag;
    }

    public void setFree_flag(String free_flag) {
        this.free_flag = free_flag;
    }

    public int getVideo_progress() {
        return video_progress;
    }

    public void setVideo_progress(int video_progress) {
        this.video_progress = video_progress;
    }

    public int getDurations() {
        return durations;
    }

    public void setDurations(int durations) {
        this.durations = durations;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getPlayed() {
        return played;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

    public void setIsPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
