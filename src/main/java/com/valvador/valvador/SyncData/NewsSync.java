/*
 * Handles article categories and article lists. getRemoteCateList fetches categories from the
 * server and mirrors them into the local NewsCate table. getCateList reads that table by parent_id
 * once the application's locks flag is false. getNewsList fetches one page of up to 15 articles
 * for a category, optionally narrowed by a keyword.
 */
package com.valvador.valvador.SyncData;

import android.content.Context;

import com.valvador.valvador.CacheFile.MyCacheApplication;
import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.NewsBean;
import com.valvador.valvador.POJO.NewsCate;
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
 * 资讯远程同步
 */

public class NewsSync {
    /**
     * 获取远程分类列表
     */
    public static List<NewsCate> getRemoteCateList(){
        // The empty default is returned when rec_code is not 1 or the reply fails to parse. If the
        // local write fails after parsing, the already-parsed list is still returned.
        List<NewsCate> cateList = new ArrayList<>();
        Context context = MixApplication.getInstance().getApplicationContext();
        NuaDao dao = new NuaDao(context);
        String url = context.getResources().getString(R.string.api_server) + "getArticleCategory";
        Map<String, String> params = new HashMap<>();
        String result = HttpManager.postForm(params, "utf-8", url);
        try {
            CodeMsg msg = JSON.parseObject(result,CodeMsg.class);
            if (msg.getRec_code()==1){
                JSONObject data = JSON.parseObject(result);
                // The categories are returned as parsed, even if the later database step throws.
                cateList = JSON.parseArray(data.getString("category_list"),NewsCate.class);
                if (cateList.size()>0){
                    // The table is created and cleared before inserting. Nothing is written when the server
                    // returns no categories.
                    dao.create(NewsCate.class);
                    dao.delete(NewsCate.class, Condition.Where());
                    for (NewsCate temp:cateList){
                        dao.insert(temp);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cateList;
    }

    /**
     * 根据本地数据库获取资讯的分类
     */
    public static List<NewsCate> getCateList(String parent_id){
        Context context = MixApplication.getInstance().getApplicationContext();
        NuaDao dao = new NuaDao(context);
        //数据库准备中
        boolean hasPrepared = ((MyCacheApplication)context.getApplicationContext()).locks;
        // Waits, re-reading the flag on each pass, until the application's locks flag becomes
        // false, and only then queries the table.
        while (hasPrepared){
            try {
                Thread.sleep(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            hasPrepared = ((MyCacheApplication)context.getApplicationContext()).locks;
        }
        // Returns only direct children of parent_id; deeper levels need further calls.
        List<NewsCate> categories = dao.select(NewsCate.class, Condition.Where().And("parent_id","=",parent_id));
        return categories;
    }


    /**
     * 获取资讯信息
     * @param key_word 可选，模糊查询关键字
     * @param pager 分页
     * @param category_id 必填，二级分类的id
     */
    public static List<NewsBean> getNewsList(String category_id, int pager, String key_word){
        // The empty default is returned when rec_code is not 1 or an exception occurs.
        List<NewsBean> newsList = new ArrayList<>();
        Context context = MixApplication.getInstance().getApplicationContext();
        String url = context.getResources().getString(R.string.api_server) + "getArticleList";
        Map<String, String> params = new HashMap<>();
        params.put("category_id",category_id);
        // page_index is pager as sent by the caller; no base is applied here.
        params.put("page_index",pager+"");
        params.put("page_size","15");
        // The keyword is sent only when it is non-null and non-empty, under the form key
        // "key_world" as written.
        if (key_word!=null&&!key_word.equals("")){
            params.put("key_world",key_word);
        }
        String result = HttpManager.postForm(params, "utf-8", url);
        try {
            CodeMsg msg = JSON.parseObject(result,CodeMsg.class);
            if (msg.getRec_code()==1){
                JSONObject data = JSON.parseObject(result);
                // The articles come from the reply's "article_list" field, parsed after the
                // rec_code check.
                newsList = JSON.parseArray(data.getString("article_list"),NewsBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsList;
    }
}
