/*
 * Serializable record of a single note, tied to a video by courseware_id and to its class by
 * class_id. All eight fields are strings with no validation, so times and playback positions stay
 * unparsed text.
 */
package com.valvador.valvador.POJO;

import java.io.Serializable;

public class NoteListDetailListBean implements Serializable{
	String note_id;
	String note_title;
	String note_content;
	/**
	 * Kept separately from create_time; nothing here orders or links the two.
	 */
	String update_time;
	String class_id; // 该视频所属的班级
	String courseware_id; // 该笔记所属的视频Id
	/**
	 * Text seconds, so "95" marks the point 1 minute 35 seconds into the video; convert it before
	 * any arithmetic.
	 */
	String video_time; // 做笔记的时候，视频播放到了第多少秒
	String create_time; // 该笔记创建的时间
	public String getNote_content() {
		return note_content;
	}
	public void setNote_content(String note_content) {
		this.note_content = note_content;
	}
	public String getNote_id() {
		return note_id;
	}
	public void setNote_id(String note_id) {
		this.note_id = note_id;
	}
	public String getNote_title() {
		return note_title;
	}
	public void setNote_title(String note_title) {
		this.note_title = note_title;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getClass_id() {
		return class_id;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
	public String getCourseware_id() {
		return courseware_id;
	}
	public void setCourseware_id(String courseware_id) {
		this.courseware_id = courseware_id;
	}
	public String getVideo_time() {
		return video_time;
	}
	public void setVideo_time(String video_time) {
		this.video_time = video_time;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
