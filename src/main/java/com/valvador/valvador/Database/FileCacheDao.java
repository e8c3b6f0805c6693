/*
 * Turns an on-disk download folder into beans. getClassDirectorys makes a TBClassBean for each
 * class subfolder, counted from CoursewareDAO's finished rows, and getVideoFile makes a
 * TBCoursewareBean for each .mp4 file in one folder. Both return an empty list rather than null
 * when listFiles yields null, which happens when the path is missing, is not a directory or cannot
 * be read.
 */
package com.valvador.valvador.Database;

import android.content.Context;

import com.valvador.valvador.POJO.TBClassBean;
import com.valvador.valvador.POJO.TBCoursewareBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the offline video folder: one subfolder per class_id, one <courseware_id>.mp4 per video.
 */
public class FileCacheDao {

    /**
     * One bean per class folder that has finished videos in TB_Courseware, with their count.
     */
    public List<TBClassBean> getClassDirectorys(String path, Context context) {
        List<TBClassBean> list = new ArrayList<TBClassBean>();
        File[] dirs = new File(path).listFiles();
        if (dirs == null) {
            return list;
        }
        CoursewareDAO coursewareDAO = new CoursewareDAO(context);
        for (File dir : dirs) {
            if (dir.isDirectory()) {
                // The folder name serves as the class_id. The count comes from the finished
                // database rows, not from the files inside, and a folder with no such rows is left
                // out.
                List<TBCoursewareBean> videos = coursewareDAO.getFinishedTBcoursewareBeanList(dir.getName());
                if (videos != null && videos.size() > 0) {
                    TBClassBean bean = new TBClassBean();
                    bean.setClass_id(dir.getName());
                    bean.setVideoCount(videos.size());
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * Example: a 2048-byte 12.mp4 gives courseware_id 12 and video_size 2048. a.b.mp4 gives a.b
     * because the cut is at the last dot, and the case-sensitive check skips names ending in .MP4.
     */
    public List<TBCoursewareBean> getVideoFile(String path) {
        List<TBCoursewareBean> list = new ArrayList<TBCoursewareBean>();
        File[] files = new File(path).listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (file.getName().endsWith(".mp4")) {
                TBCoursewareBean bean = new TBCoursewareBean();
                bean.setCourseware_id(file.getName().substring(0, file.getName().lastIndexOf(".")));
                bean.setVideo_size(file.length());
                list.add(bean);
            }
        }
        return list;
    }
}
