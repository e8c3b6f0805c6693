/*
 * Wraps the server calls for continuing-education courses and for reporting video play progress.
 * Each request reads currentUser from MixApplication, adds user_id and session_id only when a user
 * is stored, posts a UTF-8 form to the api_server resource plus an endpoint name, and parses the
 * reply with fastjson. Play reports that get no usable reply are queued as one JSON string under
 * "storeRecords". uploadFailedRecords replays that queue through updatePlayingRecord and writes
 * back only the records that were not confirmed.
 */
package com.valvador.valvador.SyncData;

import android.content.Context;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.Class.ContinueStudyHolder;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.ContinueStudyPayBean;
import com.valvador.valvador.POJO.PlayRecords;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import open.nuatar.nuatarz.Http.HttpManager;

public class ContinueStudySync {
    /**
     * 获取继续教育课程列表
     */
    public static List<ContinueStudyPayBean> getContinueStudyPay() {
        // The list starts empty, so a reply with a rec_code other than 1 returns an empty list.
        // Any exception, including a null CodeMsg, returns null instead.
        List<ContinueStudyPayBean> continueStudyPayBeans = new ArrayList<>();
        Context context = MixApplication.getInstance().getApplicationContext();
        User user = MixApplication.getInstance().getData("currentUser",User.class);
        String url = context.getResources().getString(R.string.api_server) + "getJxjyCourseList";
        Map<String, String> params = new HashMap<>();
        // With no stored user, the request is still sent, just without user_id and session_id.
        if (user != null) {
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            params.put("user_id", user_id);
            params.put("session_id", session_id);
        }
        String result = HttpManager.postForm(params, "utf-8", url);
        try {
            CodeMsg msg = JSON.parseObject(result,CodeMsg.class);
            if (msg.getRec_code()==1){
                // The reply is parsed a second time as a generic object so that only its
                // "course_list" field is turned into beans.
                JSONObject data = JSON.parseObject(result);
                continueStudyPayBeans = JSON.parseArray(data.getString("course_list"),ContinueStudyPayBean.class);
            }
        }catch (Exception e){
            continueStudyPayBeans = null;
        }

        return continueStudyPayBeans;
    }

    /**
     * 暂存播放记录（上报失败时使用）
     */
    public static void storePlayRecord(List<PlayRecords> playRecords){
        // A null list is never written; an empty one clears what is stored.
        if (playRecords!=null) {
            String jsons = JSON.toJSONString(playRecords);
            // Replaces the whole stored queue, so callers pass the full list, not only new
            // records.
            MixApplication.getInstance().putData("storeRecords", jsons);
        }
    }

    /**
     * 获取暂存的播放记录
     */
    public static List<PlayRecords> getStorePlayRecords(){
        String jsons = MixApplication.getInstance().getData("storeRecords", String.class);
        // Callers treat a null result as an empty queue.
        return JSON.parseArray(jsons,PlayRecords.class);
    }
    /**
     * 上报播放记录
     */
    public static CodeMsg updatePlayingRecord(String class_id,String courseware_id,int playing_time,int video_length,int isEnd){
        CodeMsg msg = null;
        // The values are captured before the request so the same record can be queued if reporting
        // fails.
        PlayRecords failedRecord = new PlayRecords();
        failedRecord.setClass_id(class_id);
        failedRecord.setCourseware_id(courseware_id);
        failedRecord.setPlaying_time(playing_time);
        failedRecord.setVideo_length(video_length);
        failedRecord.setIsEnd(isEnd);
        User user = MixApplication.getInstance().getData("currentUser",User.class);
        Context context = MixApplication.getInstance().getApplicationContext();
        String url = context.getResources().getString(R.string.api_server) + "updatePlayingRecord";
        Map<String, String> params = new HashMap<>();
        if (user != null) {
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            params.put("user_id", user_id);
            params.put("session_id", session_id);
        }
        params.put("class_id", class_id);
        params.put("courseware_id", courseware_id);
        params.put("playing_time", playing_time+"");
        // isEnd travels under the form key "played"; the int values are sent as decimal strings.
        params.put("played", isEnd+"");
        params.put("video_length",video_length+"");
        String result = HttpManager.postForm(params,"utf-8",url);
        // No reply, or one that cannot be parsed, queues the record. A parsed reply is returned as
        // is, whatever its rec_code.
        try {
            msg = JSON.parseObject(result,CodeMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msg == null) {
            // Appends to the existing queue and rewrites it, so earlier unsent records are kept.
            List<PlayRecords> storePlayRecords = getStorePlayRecords();
            if (storePlayRecords == null) {
                storePlayRecords = new ArrayList<>();
            }
            storePlayRecords.add(failedRecord);
            storePlayRecord(storePlayRecords);
        }
        return msg;
    }

    /**
     * 执行失败记录上报
     */
    public static void uploadFailedRecords(){
        List<PlayRecords> succeed = new ArrayList<>();
        List<PlayRecords> storePlayRecords = getStorePlayRecords();
        // Because updatePlayingRecord queues its own failures, attempts here can append to the
        // stored queue. The write at the end of this method then replaces that stored value with
        // this method's own list.
        if (storePlayRecords!=null&&storePlayRecords.size()>0){
            for (PlayRecords temp:storePlayRecords){
                for (int i = 0;i<3;i++){
                    // Each stored record gets up to three attempts. The first reply with rec_code
                    // 1 counts as success and ends that record's retries.
                    CodeMsg msg = updatePlayingRecord(temp.getClass_id(), temp.getCourseware_id(), temp.getPlaying_time(), temp.getVideo_length(), temp.getIsEnd());
                    if (msg!=null&&msg.getRec_code()==1){
                        succeed.add(temp);
                        break;
                    }
                }
            }
            // Successful records are removed after the loop, so the list being iterated is not
            // changed while it is walked.
            for (PlayRecords temp:succeed){
                storePlayRecords.remove(temp);
            }
        }
        // A null list leaves the stored value untouched. If every record succeeds, the list is
        // empty and "[]" is written.
        storePlayRecord(storePlayRecords);
    }


    /**
     * 已选课程
     */
    public  static ContinueStudyHolder getChoosedClassInfo(Context context,int pager) {
        // Returns the parsed holder only when rec_code is 1. Otherwise, and on any exception, it
        // returns null.
        ContinueStudyHolder holder = null;
        User user = MixApplication.getInstance().getData("currentUser",User.class);
        // Unlike the other methods here, it uses the caller's context to read the server address.
        String url = context.getResources().getString(R.string.api_server) + "getClassesList.action";
        Map<String, String> params = new HashMap<>();
        if (user != null) {
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            params.put("user_id", user_id);
            params.put("session_id", session_id);
        }
        params.put("classify", "3");
        // The request asks for page pager, with 15 entries per page. The literal filter values "3"
        // and "2" are sent as shown.
        params.put("isMy", "2");
        params.put("page_index", String.valueOf(pager));
        params.put("page_size", "15");
        String result = HttpManager.postForm(params, "utf-8", url);
        try {
            holder = JSON.parseObject(result, ContinueStudyHolder.class);
            if (holder.getRec_code() == 1) {
                JSONObject data = JSON.parseObject(result);
            } else {
                holder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder = null;
        }
        return holder;
    }

    /**
     * 更新已选课程
     */
    public static CodeMsg updateeChoosedClass(String class_ids,String course_id){
        // Returns the server's CodeMsg as parsed, whatever its rec_code, or null when the reply
        // cannot be parsed.
        CodeMsg msg = null;
        User user = MixApplication.getInstance().getData("currentUser",User.class);
        Context context = MixApplication.getInstance().getApplicationContext();
        String url = context.getResources().getString(R.string.api_server) + "saveJxjyCourseDetails";
        Map<String, String> params = new HashMap<>();
        if (user != null) {
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            params.put("user_id", user_id);
            params.put("session_id", session_id);
        }
        params.put("class_ids", class_ids);
        params.put("course_id", course_id);
        String result = HttpManager.postForm(params,"utf-8",url);
        try {
            msg = JSON.parseObject(result,CodeMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
}
