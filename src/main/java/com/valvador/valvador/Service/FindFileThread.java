/*
 * Rebuilds database records for videos already on disk by scanning the user's private ".video/"
 * folder, whose subfolders are named by class id and hold files named by courseware id. For each
 * .mp4 it fetches class and video details through ClassInfoSync and checks the local file against
 * the remote size and its tail bytes with checkFile. Each accepted video replaces its courseware
 * row, and the first accepted one per folder also replaces the class row. Files matching a bean in
 * the caching list set isDownloading, which stops checkFile from deleting rejected files. When the
 * scan ends, a FindFileReceiver.ACTION broadcast reports through "end" whether it finished without
 * an exception.
 */
package com.valvador.valvador.Service;

import android.content.Context;
import android.content.Intent;

import com.valvador.valvador.Broadcast.FindFileReceiver;
import com.valvador.valvador.CacheFile.MyCacheApplication;
import com.valvador.valvador.Database.ClassDAO;
import com.valvador.valvador.Database.CoursewareDAO;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.ClassInfo;
import com.valvador.valvador.POJO.TBClassBean;
import com.valvador.valvador.POJO.TBCoursewareBean;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.SyncData.ClassInfoSync;
import com.valvador.valvador.Util.SDCardUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

public class FindFileThread extends Thread {

	boolean isDownloading = false;
	Context context = MixApplication.getInstance().getApplicationContext();
	User mUser = MixApplication.getInstance().getData("currentUser",
			User.class);
	/**
	 * Set in finally, so it is true once run returns, whatever the outcome.
	 */
	public boolean isEnd = false;

	@Override
	public void run() {

		// Becomes false only when an exception stops the scan.
		boolean end = true;
		try {
			File f = new File(new SDCardUtils().getPrivateDataPath(context,
					mUser.getUser_id()) + ".video/");
			if (f.exists()) {
				File[] fs = f.listFiles();
				for (File sub : fs) {
					boolean isSaved = false;
					if (sub.isDirectory()) {
						File[] videos = sub.listFiles();
						for (File video : videos) {
							// Matches ".mp4" anywhere after the first character, so "a.mp4.bak"
							// also counts.
							if (video.getName().indexOf(".mp4") > 0) {
								List<TBCoursewareBean> beanList = MyCacheApplication
										.getApplication().getCachingBeanList();
								String class_id = sub.getName();
								// The courseware id is the name up to the last dot, e.g. "123.mp4"
								// gives "123".
								String courseware_id = video.getName()
										.substring(
												0,
												video.getName().lastIndexOf(
														"."));
								Video mVideo = ClassInfoSync.getVideoDetail(
										class_id, courseware_id);
								ClassInfo classInfo = ClassInfoSync
										.getClassDetail(class_id);
								for (TBCoursewareBean bean : beanList) {
									if (bean.getCourseware_id().equals(
											courseware_id)) {
										isDownloading = true;
										break;
									}
								}
								// Short-circuiting means checkFile runs, and may delete the file,
								// only when both details exist.
								if (classInfo != null
										&& mVideo != null
										&& (checkFile(video,
												mVideo.getVideo_url()) == 0)) {
									// isSaved resets per subfolder, so the class row is replaced
									// once per folder.
									if (!isSaved) {
										TBClassBean mClass = new TBClassBean();
										mClass.setClass_id(classInfo
												.getClass_id());
										// Seconds since the epoch, stored as a string.
										mClass.setDownloadTime(new Date()
												.getTime() / 1000 + "");
										mClass.setImage_url(classInfo
												.getImage_url());
										mClass.setCategory_id(classInfo
												.getCategory_id());
										mClass.setClass_title(classInfo
												.getTitle());
										ClassDAO classDao = new ClassDAO(context);
										// Deleting first makes the insert replace any existing row
										// for this class.
										classDao.deleteTBClassBean(null,
												classInfo.getClass_id());
										classDao.insertClass(null, mClass);
										isSaved = true;
									}
									TBCoursewareBean tbc = new TBCoursewareBean();
									tbc.setClass_id(mVideo.getClass_id());
									tbc.setVideo_size(video.length());
									tbc.setCourseware_id(mVideo
											.getCourseware_id());
									tbc.setVideo_url(mVideo.getVideo_url());
									tbc.setImage_url(classInfo.getImage_url());
									tbc.setTitle(mVideo.getTitle());
									tbc.setDownloadState(3);
									tbc.setDownloadTime(new Date().getTime() / 1000);
									tbc.setNote(mVideo.getNote());
									tbc.setVideo_duration(mVideo
											.getVideo_duration());
									CoursewareDAO coursewareDao = new CoursewareDAO(
											context);
									// Single quotes are doubled so the id stays inside the SQL
									// string literal.
									coursewareDao
											.merge("delete from TB_Courseware where courseware_id='"
													+ tbc.getCourseware_id().replace("'", "''")
													+ "'");
									coursewareDao.insertCoursewarve(null, tbc);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			end = false;
		} finally {
			isEnd = true;
			// Sent in finally, so listeners hear about success and failure alike.
			Intent i = new Intent();
			i.setAction(FindFileReceiver.ACTION);
			i.putExtra("end", end);
			context.sendBroadcast(i);
		}
	}

	/**
	 * Returns 0 when the remote content length equals the file size and the last ten bytes are not
	 * all zero. It returns 1 on a size mismatch or an all-zero tail, and -1 when an exception
	 * comes before either.
	 */
	private int checkFile(File file, String urls) {
		int result = -1;
		try {
			URL url = new URL(urls);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setConnectTimeout(5000);
			http.setRequestMethod("GET");
			http.setRequestProperty(
					"Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			http.setRequestProperty("Accept-Language", "zh-CN");
			http.setRequestProperty("Referer", url.toString());
			http.setRequestProperty("Charset", "UTF-8");
			// 信息校验
			int mLength = http.getContentLength();
			// An unknown length of -1 never equals a file size, so it yields 1.
			if (mLength == file.length()) {
				http.disconnect();
				// 检查末尾
				RandomAccessFile rf = new RandomAccessFile(file, "rw");
				byte[] b = new byte[10];
				int sum = 0;
				// A file shorter than ten bytes makes the seek offset negative, which throws and
				// leaves the result at -1.
				rf.seek(file.length() - 10);
				// Sums only the bytes actually read, each unsigned, so the sum is above zero unless
				// all of them are zero.
				for (int i = rf.read(b); i > 0; i--) {
					sum += b[i - 1] & 0xff;
				}
				if (sum > 0)
					result = 0;
				else
					result = 1;

			} else {
				result = 1;
			}
		} catch (Exception e) {

		} finally {
			// Only a result of 1 deletes, so -1 keeps the file.
			if ((result == 1) && !isDownloading) {
				file.delete();
			}
		}

		return result;
	}
}
