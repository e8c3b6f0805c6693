/*
 * Holds one courseware row whose fields match the TB_Courseware columns in DaoConfig, and turns it
 * into a DownloadTask through getDownloadTask. That method joins the SD card private path,
 * class_id and courseware_id into a file path, and uses downloadProcess and video_size for the
 * task's range, so all four fields must be set before calling it.
 */
package com.valvador.valvador.POJO;

import android.content.Context;

import com.valvador.valvador.Util.SDCardUtils;

public class TBCoursewareBean {
	private String courseware_id = null;
	private String class_id = null;
	private String title = null;
	private String note = null;
	private String image_url = null;
	private long downloadProcess = 0;

	private String video_url = null;
	private String video_duration = null;
	private int downloadState = 0;
	private long downloadTime = 0;
	private long video_size = 0;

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

	public long getVideo_size() {
		return video_size;
	}

	public void setVideo_size(long video_size) {
		this.video_size = video_size;
	}

	public void setTitle(String class_title) {
		this.title = class_title;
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

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	/**
	 * Returns a boxed Long; setDownloadTime unboxes its argument, so passing null throws a
	 * NullPointerException.
	 */
	public Long getDownloadTime() {
		return downloadTime;
	}

	public void setDownloadTime(Long downloadTime) {
		this.downloadTime = downloadTime;
	}

	public long getDownloadProcess() {
		return downloadProcess;
	}

	public void setDownloadProcess(long downloadProcess) {
		this.downloadProcess = downloadProcess;
	}

	/**
	 * No separator is inserted before ".video/", so the private data path must end with a slash
	 * for .video to be a subfolder. With downloadProcess 400 and video_size 1000, start is 400 and
	 * end is 999; an unset video_size of 0 gives an end of -1.
	 */
	public DownloadTask getDownloadTask(Context context,String user_id) {
		String path = (new SDCardUtils()).getPrivateDataPath(context,user_id) + ".video/"
				+ class_id + "/" + courseware_id + ".mp4";
		DownloadTask task = new DownloadTask(courseware_id, video_url, path);
		task.setStart(downloadProcess);
		task.setEnd(video_size - 1);
		return task;
	}
}
