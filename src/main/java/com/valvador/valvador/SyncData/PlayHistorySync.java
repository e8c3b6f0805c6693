/*
 * Provides play history from two sources. One is a local SQLite table read through DBHelper into
 * Video objects. The other is a server query to getPlayingRecord that returns PlayHistory records.
 * The local path needs no user, while the network path adds the current user's session from
 * MixApplication plus optional class and courseware filters. Both methods swallow failures and
 * hand back whatever value they hold at that point.
 */
package com.valvador.valvador.SyncData;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.POJO.Video;
import com.valvador.valvador.POJO.Wenda.PlayHistory;
import com.valvador.valvador.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import open.nuatar.nuatarz.Dao.DBHelper;
import open.nuatar.nuatarz.Http.HttpManager;

/**
 *  播放历史记录同步
 */

public class PlayHistorySync {

    // 获取本地播放历史记录---返回值对象 视频列表
    public static List<Video> getHistory() {
        List<Video> videoList = new ArrayList<>();
        try {
            DBHelper dbHelper = DBHelper.getInstance(MixApplication.getInstance().getApplicationContext());
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Reads every row of VideoHistory with no filter or ORDER BY, so the list follows
            // whatever order SQLite yields.
            Cursor cursor = db.rawQuery("select * from VideoHistory", null);
            while (cursor.moveToNext()) {
                Video video = new Video();
                video.setCourseware_id(cursor.getString(cursor.getColumnIndex("courseware_id")));
                video.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                video.setTeacher_name(cursor.getString(cursor.getColumnIndex("teacher_name")));
                video.setImage_url(cursor.getString(cursor.getColumnIndex("image_url")));
                video.setVideo_url(cursor.getString(cursor.getColumnIndex("video_url")));
                // The stored "seek" column becomes the video's progress; seek, times and durations
                // are all read as integers.
                video.setVideo_progress(cursor.getInt(cursor.getColumnIndex("seek")));
                video.setTimes(cursor.getInt(cursor.getColumnIndex("times")));
                video.setDurations(cursor.getInt(cursor.getColumnIndex("durations")));
                videoList.add(video);
            }
            cursor.close();
        } catch (Exception e) {

        }
        // Any exception, such as a missing table or column, is ignored, and rows added before it
        // are still returned; with no rows the list is empty.
        return videoList;
    }

    // 获取历史记录信息（网络） 根据课Id ，课件ID---返回值对象 播放记录列表
    public static List<PlayHistory> getHistoryNet(String class_id,String courseware_id) {

        // Null is returned if parsing throws or rec_code is not 1.
        List<PlayHistory> PlayHistoryList = null;
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        Context app_context = MixApplication.getInstance().getApplicationContext();
        String api_url = app_context.getResources().getString(R.string.api_server) + "getPlayingRecord";
        Map<String, String> paramMap = new HashMap<>();
        if (user != null) {
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            paramMap.put("user_id", user_id);
            paramMap.put("session_id", session_id);
        }
        // A null class_id or courseware_id is left out of the form, so either filter can be
        // omitted independently.
        if (class_id != null)
            paramMap.put("class_id", class_id);

        if (courseware_id != null)
            paramMap.put("courseware_id", courseware_id);

        String result = HttpManager.postForm(paramMap, "utf-8", api_url);
        try {
            CodeMsg codeMsg = JSON.parseObject(result, CodeMsg.class);
            if (codeMsg.getRec_code() == 1) {
                JSONObject jsonObject = JSON.parseObject(result);
                // The records sit under record_list in the same response that carried rec_code.
                String record_list = jsonObject.getString("record_list");
                PlayHistoryList = JSON.parseArray(record_list, PlayHistory.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return PlayHistoryList;
    }

}
