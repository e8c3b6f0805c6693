/*
 * Builds lists of locally cached courses and their cached video files. It scans a directory with
 * FileCacheDao, then runs a database lookup on each entry through ClassDAO or CoursewareDAO.
 */
package com.valvador.valvador.SyncData;

import android.content.Context;

import com.valvador.valvador.Database.ClassDAO;
import com.valvador.valvador.Database.CoursewareDAO;
import com.valvador.valvador.Database.FileCacheDao;
import com.valvador.valvador.POJO.TBClassBean;
import com.valvador.valvador.POJO.TBCoursewareBean;

import java.util.List;

public class VideoCacheInfoSync {
    public VideoCacheInfoSync() {
    }

    /**
     * 获取缓存目录下的课程信息
     */

    public List<TBClassBean> getCacheBeans(Context context, String path) {
        FileCacheDao fileCacheDao = new FileCacheDao();
        List<TBClassBean> tbBeanList = fileCacheDao.getClassDirectorys(path, context);
        ClassDAO classDAO = new ClassDAO(context);
        for (int i = 0; i < tbBeanList.size(); i++) {
            classDAO.getTBClassBean(null, tbBeanList.get(i));
        }
        return tbBeanList;
    }

    /**
     * 得到课程下的缓存内容信息
     */
    public List<TBCoursewareBean> getCacheDeailBeans(Context context, String path, String class_id) {
        FileCacheDao fileCacheDao = new FileCacheDao();
        List<TBCoursewareBean> list = fileCacheDao.getVideoFile(path);
        CoursewareDAO coursewareDAO = new CoursewareDAO(context);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setClass_id(class_id);
            coursewareDAO.getTBCoursewareBeans(null, list.get(i));
        }
        return list;
    }


}
