/*
 * Viewing-history record declared with the Dao package's Table annotation as VideoHistory. It has
 * setters only and no getters. It repeats Video's courseware_id, title, teacher, image and URL
 * next to the watch position and counters.
 */
package com.valvador.valvador.POJO;

import open.nuatar.nuatarz.Dao.annotation.Column;
import open.nuatar.nuatarz.Dao.annotation.Name;
import open.nuatar.nuatarz.Dao.annotation.Table;

@Table("VideoHistory")
public class VideoHistory {
    /**
     * courseware_id is the field marked Name, the same field Video marks, so a history entry and
     * its video share this value.
     */
    @Name
    private String courseware_id;
    @Column
    private String title;
    @Column
    private String teacher_name;
    @Column
    private String image_url;
    @Column
    private String video_url;
    /**
     * playing_time carries the Column value seek, the same value as Video's video_progress, so the
     * position is exchanged under that name.
     */
    @Column("seek")
    private int playing_time;
    /**
     * times and durations are ints that read 0 until set.
     */
    @Column
    private int times;
    @Column
    private int durations;

    public void setCourseware_id(String courseware_id) {
        this.courseware_id = courseware_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setPlaying_time(int playing_time) {
        this.playing_time = playing_time;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setDurations(int durations) {
        this.durations = durations;
    }
}
