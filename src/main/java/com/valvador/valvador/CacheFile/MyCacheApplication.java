/*
 * Keeps the courseware beans queued for download in one static list, loaded lazily from data
 * stored under "cacheInfo" and saved back after each add or removal. onCreate records the instance
 * and main Looper, loads the list, and starts DownloadService only when entries exist. Lookups and
 * removals scan the list by courseware id. A removal also cancels the download through
 * DownloadManager and can delete the task's file.
 */
package com.valvador.valvador.CacheFile;

import android.content.Intent;
import android.os.Looper;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.TBCoursewareBean;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.Service.DownloadService;
import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyCacheApplication extends MixApplication {


    private static MyCacheApplication mInstance;
    private static Looper mMainLooper;//主线程的Looper对象
    private static List<TBCoursewareBean> mCachingBeanList = null;


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mMainLooper = this.getMainLooper();
        // Loading here means stored pending entries start the download service at launch.
        mCachingBeanList = getCachingBeanList();
        if (mCachingBeanList != null && mCachingBeanList.size() > 0) {

            Intent si = new Intent();
            si.setClass(this.getApplicationContext(), DownloadService.class);
            this.startService(si);
        }
    }


    public List<TBCoursewareBean> getCachingBeanList() {
        if (mCachingBeanList == null) {
            String cacheInfo = getData("cacheInfo", String.class);
            // If nothing is stored or parsing yields null, an empty list is used, so this method
            // never returns null.
            mCachingBeanList = JSON.parseArray(cacheInfo, TBCoursewareBean.class);
            if (mCachingBeanList == null) {
                mCachingBeanList = new ArrayList<>();
            }
        }
        return mCachingBeanList;
    }

    public void storeCachingBeanList() {
        if (mCachingBeanList == null) {
            mCachingBeanList = new ArrayList<>();
        }

        putData("cacheInfo", mCachingBeanList);
    }

    public boolean locks = false;

    public static MyCacheApplication getApplication() {
        return mInstance;
    }


    public TBCoursewareBean getCourseBean(String bean_id) {

        // Loads the list if needed, then returns the first bean whose id matches, or null if none
        // does.
        getCachingBeanList();
        TBCoursewareBean bean = null;
        for (TBCoursewareBean temp : mCachingBeanList) {
            if (temp.getCourseware_id().equals(bean_id)) {
                bean = temp;
                break;
            }
        }
        return bean;
    }

    /**
     * 获取主线程的Looper对象
     */
    public static Looper getMainThreadLooper() {
        return mMainLooper;
    }

    public void addCachingBean(List<TBCoursewareBean> list) {
        // Each add saves the whole list straight away.
        mCachingBeanList = getCachingBeanList();
        mCachingBeanList.addAll(list);
        storeCachingBeanList();
    }

    public void addCachingBean(TBCoursewareBean bean) {
        mCachingBeanList = getCachingBeanList();
        mCachingBeanList.add(bean);
        storeCachingBeanList();
    }


    public void cleanCachingBeanList() {
        if (mCachingBeanList != null) {
            // The list is emptied in place, not set to null, so later calls to getCachingBeanList
            // reuse it rather than reload.
            mCachingBeanList.clear();
        }
        removeData("cacheInfo");
    }

    public void removeCachingBeanList(String courseware_id, boolean isDeleteFile) {
        // Unlike the other methods, this does not load the list first, so nothing is removed if it
        // was never loaded.
        if (courseware_id == null || mCachingBeanList == null) {
            return;
        }
        for (int i = 0; i < mCachingBeanList.size(); i++) {
            if (mCachingBeanList.get(i).getCourseware_id().equals(courseware_id)) {
                DownloadManager.getInstance().cancel(mCachingBeanList.get(i), isDeleteFile);
                System.out.println("===移出===MyCacheApplication==begin===" + courseware_id + "===========" + mCachingBeanList.size());
                TBCoursewareBean bean = mCachingBeanList.get(i);
                // The path comes from the bean's download task for the stored current user.
                File file = new File(bean.getDownloadTask(this, getData("currentUser", User.class).getUser_id()).getPath());
                if (isDeleteFile) {
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }

                // Removing and then saving keeps the stored data in step with the in-memory list.
                mCachingBeanList.remove(i);
                storeCachingBeanList();
                System.out.println("===移出===MyCacheApplication==end==" + courseware_id + "============" + mCachingBeanList.size());
            }
        }
    }
}
