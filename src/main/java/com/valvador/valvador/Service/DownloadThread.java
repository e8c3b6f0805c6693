/*
 * Downloads one task's URL into a local file on a background thread, picking up at the task's
 * start offset through an HTTP Range header and writing at that offset with a RandomAccessFile.
 * The constructor builds the task from the courseware bean and the current user, and the task's
 * path gives the destination file. While reading, run advances the task's start and reports
 * progress to the listener at most about every 600 ms, then reports onError, onFinished or
 * onInterrupt. Callers stop it with interuptThread and read the result through isFinished and
 * getDstFile.
 */
package com.valvador.valvador.Service;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.DownloadTask;
import com.valvador.valvador.POJO.TBCoursewareBean;
import com.valvador.valvador.POJO.User;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

@SuppressLint("NewApi")
public class DownloadThread extends Thread {

	DownloadListener listener;
	protected TBCoursewareBean bean;
	DownloadTask task;
	File dstFile;
	boolean isFinished;
	boolean interrupt = false;
	private String TAG = "DOWNLOAD_THREAD";

	public DownloadThread(DownloadListener litener, TBCoursewareBean bean) {
		this.listener = litener;
		this.bean = bean;
		// The task depends on the logged-in user's id, so a current user must be stored before
		// this thread is built.
		task=bean.getDownloadTask(MixApplication.getInstance().getApplicationContext(), MixApplication.getInstance().getData("currentUser", User.class).getUser_id());
		dstFile = new File(task.getPath());
		isFinished = false;
	}

	public File getDstFile() {
		// Stays null until run has written exactly the expected length.
		return isFinished ? dstFile : null;
	}

	public boolean isFinished() {
		return isFinished;
	}

	public void interuptThread() {
		// Only sets a flag, which the read loop checks after each buffer, so the download stops
		// once the current read returns.
		interrupt = true;
	}

	@Override
	public void run() {
		// Without mounted external storage, it fails before any network work.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.i(TAG,"外部存储卡不存在，下载失败！");
			interrupt=true;
			listener.onError(task,new Exception("外部存储卡不存在，下载失败！"));
			return;
		}
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		try {
			URL url = new URL(task.getUrl());
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(10 * 1000);
			if (task.getStart() != null && task.getEnd() != null) {
				// For example, start 1000 and end 4999 ask for bytes=1000-4999.
				conn.setRequestProperty("Range", "bytes=" + task.getStart() + "-" + task.getEnd());
			}
			inputStream = conn.getInputStream();
		} catch (MalformedURLException e) {
			Log.i(TAG,"MalformedURLException");
			e.printStackTrace();
		} catch (Exception e) {
			Log.i(TAG,"获得输入流失败");
			e.printStackTrace();
		}
		// Reached when either catch above ran or the connection gave no stream.
		if (inputStream == null) {
			interrupt=true;
			listener.onError(task,new Exception("获得输入流失败"));
			return;
		}
		RandomAccessFile randomAccessFile = null;
		try {
			String folderstr = dstFile.getPath();
			// The parent folder is the path up to the last '/', created if absent.
			folderstr = folderstr.substring(0, folderstr.lastIndexOf("/"));
			File f = new File(folderstr);
			f.mkdirs();
			if(!dstFile.exists())
			dstFile.createNewFile();

			randomAccessFile = new RandomAccessFile(dstFile, "rw");
		} catch (IOException e) {
			e.printStackTrace();
		}
		BufferedInputStream bis = new BufferedInputStream(inputStream);
		byte[] buffer = new byte[2048];
		int len;
		// Expected size is start plus the bytes still to come. For example, start 1000 and content
		// length 4000 give 5000, so end becomes 4999. With no content length it is the task's end + 1.
		int length = (int) (conn.getContentLength() < 0 ? task.getEnd() + 1 : task.getStart() + conn.getContentLength());
		// The absolute offset in the file, not the bytes of this session, so after a resume it can
		// still be compared with length.
		long total = task.getStart();
		long tts = Calendar.getInstance().getTimeInMillis();
		try {
			// Pre-sizes the file and sets the end to the index of the last byte.
			randomAccessFile.setLength(length);
			task.setEnd((long) (length - 1));
			if (task.getStart() != null)
				randomAccessFile.seek(task.getStart());
			Log.i("threadStatus", "开始下载");
			synchronized(this){
				while ((len = bis.read(buffer)) != -1 && !interrupt) {
					randomAccessFile.write(buffer, 0, len);
					total += len;
					long current = Calendar.getInstance().getTimeInMillis();

					if (current - tts >= 600) {
						tts = current;
						// Start becomes the index of the last written byte, e.g. total 3000 gives
						// 2999.
						task.setStart(total - 1);
						 listener.onProcess(task,(int) total, length);
					}
				}
			}
			
			randomAccessFile.close();
			bis.close();
			inputStream.close();
			// A short stream leaves isFinished false, and onFinished is then called with false.
			if (total == length) {
				isFinished = true;
				Log.i(TAG,"下载完成结束");
			}
			if(!interrupt)
			listener.onFinished(task,isFinished);
			else{
				listener.onInterrupt(task);
			}
		} catch (Exception e) {
			Log.i(TAG,"异常中途结束");
			interrupt=true;
			listener.onError(task,e);
			e.printStackTrace();

		}
	}
	 
}
