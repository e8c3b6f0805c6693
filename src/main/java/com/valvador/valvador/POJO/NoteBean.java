/*
 * Serializable list entry for one video's notes. Every field is a string, including total_notes
 * and latest_time, so counts and times need parsing before any arithmetic or sorting.
 */
package com.valvador.valvador.POJO;

import java.io.Serializable;

/**
 * 笔记列表用来显示的视频对象
 */
public class NoteBean implements Serializable{
	String courseware_id; // 视频Id
	String courseware_title; // 视频标题
	String image_url;
	String total_notes; // 该视频所有的笔记数
	String latest_time; // 最后一次做笔记的时间
	/**
	 * Alias of getCourseware_id: both read courseware_id, so setVideoId and setCourseware_id
	 * overwrite each other.
	 */
	public String getVideoId() {
		return courseware_id;
	}
	public void setVideoId(String videoId) {
		this.courseware_id = videoId;
	}
	/**
	 * Likewise maps to courseware_title, shared with getCourseware_title and setCourseware_title,
	 * so the two setter names write the same field.
	 */
	public String getVideoChapter() {
		return courseware_title;
	}
	public void setVideoChapter(String videoChapter) {
		this.courseware_title = videoChapter;
	}
	
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getCourseware_id() {
		return courseware_id;
	}
	public void setCourseware_id(String courseware_id) {
		this.courseware_id = courseware_id;
	}
	public String getCourseware_title() {
		return courseware_title;
	}
	public void setCourseware_title(String courseware_title) {
		this.courseware_title = courseware_title;
	}
	public String getTotal_notes() {
		return total_notes;
	}
	public void setTotal_notes(String total_notes) {
		this.total_notes = total_notes;
	}
	public String getLatest_time() {
		return latest_time;
	}
	public void setLatest_time(String latest_time) {
		this.latest_time = latest_time;
	}
}
