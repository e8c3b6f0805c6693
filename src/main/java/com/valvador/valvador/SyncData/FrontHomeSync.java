/*
 * Supplies home-page data. Trial classes and focus images come straight from the server. Class
 * categories are refreshed from the server into a local NuaDao table by getRemoteCategory.
 * getClassCategory and getFrontCategory read that table back once the application's locks flag is
 * false. getFrontMenu turns the front categories into Menu entries that open the category screen
 * when clicked.
 */
package com.valvador.valvador.SyncData;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valvador.valvador.Activity.CateClassActivity;
import com.valvador.valvador.CacheFile.MyCacheApplication;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.ClassCategory;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.FocusImage;
import com.valvador.valvador.POJO.Menu;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import open.nuatar.nuatarz.Dao.Condition.Condition;
import open.nuatar.nuatarz.Dao.NuaDao;
import open.nuatar.nuatarz.Http.HttpManager;

/**
 * 远程数据同步
 */

public class FrontHomeSync {
    /**
     * 获取班级信息
     */
    public static List<Video> getHomeClassInfo(Context context){
        // Stays null unless the reply parses and its rec_code is 1.
        List<Video> videos = null;
        String url = context.getResources().getString(R.string.api_server)+"getTryViewClassesList";
        Map<String,String> params = new HashMap<>();
        String result = HttpManager.postForm(params,"utf-8",url);
        try {
            CodeMsg msg = JSON.parseObject(result,CodeMsg.class);
            if (msg.getRec_code()==1){
                JSONObject data = JSON.parseObject(result);
                videos = JSON.parseArray(data.getString("try_view_list"),Video.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videos;
    }

    /**
     * 获取MENU
     */
    public static List<Menu> getFrontMenu(Context context){
        List<Menu> menus = new ArrayList<>();
        // Menus are built from the local table, so they reflect the last successful
        // getRemoteCategory run.
        List<ClassCategory> frontCategory = getFrontCategory(context);
        for (ClassCategory temp:frontCategory){
            Menu menu = new Menu();
            menu.category = temp;
            // The listener captures this loop's temp and the caller's context, so each menu opens
            // its own category.
            menu.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    // The clicked category is handed over through MixApplication's "currentCate"
                    // entry rather than through Intent extras.
                    MixApplication.getInstance().putData("currentCate",temp);
                    i.setClass(context, CateClassActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed for Android to start an activity from a
                    // context that may not be an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            };
            menus.add(menu);
        }

        return menus;
    }
    /**
     * 同步在线类目信息
     */
    public static List<ClassCategory> getRemoteCategory(Context context){
        List<ClassCategory> categories = null;

        String url = context.getResources().getString(R.string.api_server)+"getTypeList";
        Map<String,String> params = new HashMap<>();
        String result = HttpManager.postForm(params,"utf-8",url);
        try {
            CodeMsg msg = JSON.parseObject(result, CodeMsg.class);
            if (msg.getRec_code()==1){
                JSONObject data = JSON.parseObject(result);
                NuaDao dao = new NuaDao(MixApplication.getInstance().getApplicationContext());
                // All stored categories are removed before the new list is parsed and inserted. If
                // an exception occurs after this point, the method returns null and the table
                // holds whatever was inserted so far.
                dao.delete(ClassCategory.class, Condition.Where());
                categories = JSON.parseArray(data.getString("type_list"),ClassCategory.class);
                // An empty type_list leaves the table empty.
                if (categories.size()>0){
                    for (ClassCategory temp:categories){
                        dao.insert(temp);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            categories = null;
        }
        return categories;
    }
    /**
     * 同本地数据获取Class category分类数据
     */
    public static List<ClassCategory> getClassCategory(String p_id, Context context,String type_id){
        NuaDao dao = new NuaDao(context);
        //数据库准备中
        boolean hasPrepared = ((MyCacheApplication)context.getApplicationContext()).locks;
        // Re-reads the application's locks flag until it is false. sleep(0) adds no delay, so the
        // thread keeps checking without pause.
        while (hasPrepared){
            try {
                Thread.sleep(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            hasPrepared = ((MyCacheApplication)context.getApplicationContext()).locks;
        }
        // Filters by parent_id in the query, then by exact type_id in memory. For example, parent
        // "1" with type "2" keeps only those rows of parent "1" whose type_id equals "2".
        List<ClassCategory> categories = dao.select(ClassCategory.class, Condition.Where().And("parent_id","=",p_id));
        List<ClassCategory> classCategoryList = new ArrayList<>();
        for (ClassCategory category:categories){
            if (category.getType_id().equals(type_id)){
                classCategoryList.add(category);
            }
        }
        return classCategoryList;
    }

    /**
     * 获取前台显示分类
     */
    public static List<ClassCategory> getFrontCategory(Context context){
        NuaDao dao = new NuaDao(context);
        //数据库准备中
        boolean hasPrepared = ((MyCacheApplication)context.getApplicationContext()).locks;
        while (hasPrepared){
            try {
                Thread.sleep(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            hasPrepared = ((MyCacheApplication)context.getApplicationContext()).locks;
        }
        // Front categories are the stored rows whose flag column equals "1".
        List<ClassCategory> categories = dao.select(ClassCategory.class, Condition.Where().And("flag","=","1"));
        return categories;
    }
    /**
     * 获取网站轮播图
     */
    public static List<FocusImage> getFocusImage(Context context) {
        List<FocusImage> images = null;
        String url = context.getResources().getString(R.string.api_server) + "getFocusImageList.do";
        Map<String, String> params = new HashMap<>();
        String result = HttpManager.postForm(params, "utf-8", url);
        try {
            CodeMsg msg = JSON.parseObject(result,CodeMsg.class);
            // There are three outcomes: rec_code 1 gives the parsed list, any other code gives an
            // empty list, and an exception gives null.
            if (msg.getRec_code()==1){
                JSONObject data = JSON.parseObject(result);
                images = JSON.parseArray(data.getString("focus_image_list"),FocusImage.class);
            }else images = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
            images = null;
        }
        return images;
    }
}
