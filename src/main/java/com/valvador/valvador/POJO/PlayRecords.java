/*
 * Playback progress for one video within a class, held as the ints playing_time, isEnd and
 * video_length plus two string ids.
 */
package com.valvador.valvador.POJO;

/**
 * 视频播放记录的Bean
 */
public class PlayRecords {
	String courseware_id; // 视频Id
	String class_id; // 视频所属的班级Id
	/**
	 * Nothing here keeps playing_time within video_length or ties isEnd to their ratio; all three
	 * are set independently.
	 */
	int playing_time; // 播放进度
	int isEnd; // 是否已经观看结束
	int video_length; // 视频播放总时长
	public int getVideo_length() {
		return video_length;
	}
	public void setVideo_length(int video_length) {
		this.video_length = video_length;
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
	public int getPlaying_time() {
		return playing_time;
	}
	public void setPlaying_time(int playing_time) {
		this.playing_time = playing_time;
	}
	public int getIsEnd() {
		return isEnd;
	}
	public void setIsEnd(int isEnd) {
		this.isEnd = isEnd;
	}
}
