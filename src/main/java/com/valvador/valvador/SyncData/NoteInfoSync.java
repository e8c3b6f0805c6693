/*
 * Wraps the note calls to the server: listing a user's notes, fetching the note details for one
 * courseware item, and updating, adding and deleting a note. Each method reads the current User
 * from MixApplication under the key "currentUser". When a user is present, it adds that user's
 * user_id and session_id to a form map, then adds its own fields. It posts the form to the
 * api_server string resource plus an endpoint name. Responses are parsed with fastjson, first as
 * CodeMsg to check rec_code and then for the payload field where one is expected. Parsing
 * exceptions are printed and swallowed, so callers get a default value instead of an error.
 */
package com.valvador.valvador.SyncData;

import android.content.Context;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.NoteBean;
import com.valvador.valvador.POJO.NoteListDetailListBean;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.LogUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import open.nuatar.nuatarz.Http.HttpManager;

/**
 *  笔记同步
 */

public class NoteInfoSync {

    //获取笔记列表---返回值对象 笔记实体列表
    public static List<NoteBean> getNotes() {
        // Starts as an empty list, so a failed parse or a rec_code other than 1 leaves the caller
        // with an empty list rather than null.
        List<NoteBean> noteBeanList = new ArrayList<>();
        Context app_context = MixApplication.getInstance().getApplicationContext();
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        String api_url = app_context.getResources().getString(R.string.api_server) + "getMyNotesList";
        Map<String, String> paramMap = new HashMap<>();
        // With no logged-in user the request still goes out, just without user_id and session_id,
        // and the server's answer decides the result.
        if (user != null) {
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            paramMap.put("user_id", user_id);
            paramMap.put("session_id", session_id);
        }

        // postForm returns the response body directly, so the calling thread waits here until the
        // server answers.
        String result = HttpManager.postForm(paramMap, "utf-8", api_url);
        LogUtils.i("笔记列表获取返回：" + result);
        try {
            CodeMsg codeMsg = JSON.parseObject(result, CodeMsg.class);
            // Only rec_code 1 counts as success; the list is then taken from the notes_list field
            // by parsing the same JSON text a second time as a generic object.
            if (codeMsg.getRec_code() == 1) {
                JSONObject jsonObj = JSON.parseObject(result);
                String notes_list = jsonObj.getString("notes_list");
                noteBeanList = JSON.parseArray(notes_list, NoteBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noteBeanList;
    }

    //获取笔记列表详细内容 传入课计对象ID---返回值对象 笔记列表明细实体
    public static List<NoteListDetailListBean> getNoteDetailList(String courseware_id) {
        // Unlike getNotes, this starts as null, so callers must handle a null list when parsing
        // throws or rec_code is not 1.
        List<NoteListDetailListBean> noteInfoList = null;
        Context app_context = MixApplication.getInstance().getApplicationContext();
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        String api_url = app_context.getResources().getString(R.string.api_server) + "getNoteDetails";
        Map<String, String> paramMap = new HashMap<>();
        if (user != null) {
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            paramMap.put("user_id", user_id);
            paramMap.put("session_id", session_id);
        }
        // courseware_id chooses which courseware's note details come back under detail_list.
        paramMap.put("courseware_id", courseware_id);
        String result = HttpManager.postForm(paramMap, "utf-8", api_url);
        LogUtils.i("笔记详细列表获取返回：" + result);
        try {
            CodeMsg codeMsg = JSON.parseObject(result, CodeMsg.class);
            if (codeMsg.getRec_code() == 1) {
                JSONObject jsonObj = JSON.parseObject(result);
                String detail_list = jsonObj.getString("detail_list");
                noteInfoList = JSON.parseArray(detail_list, NoteListDetailListBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noteInfoList;
    }

    //刷新笔记---返回值对象 是否刷新成功
    public static boolean updateNotes(NoteListDetailListBean noteInfo) {
        // Stays false unless the server answers with rec_code 1; a null noteInfo skips the request
        // entirely and returns false.
        boolean updated = false;
        if (noteInfo != null) {
            Context app_context = MixApplication.getInstance().getApplicationContext();
            User user = MixApplication.getInstance().getData("currentUser", User.class);
            String api_url = app_context.getResources().getString(R.string.api_server) + "updateNotes";
            Map<String, String> paramMap = new HashMap<>();
            if (user != null) {
                String user_id = user.getUser_id();
                String session_id = user.getSession_id();
                paramMap.put("user_id", user_id);
                paramMap.put("session_id", session_id);
            }

            // Sends note_id together with every editable field, so the note is identified by
            // note_id while its title, content, video_time and timestamps are sent in full.
            paramMap.put("class_id", noteInfo.getClass_id());
            paramMap.put("note_id", noteInfo.getNote_id());
            paramMap.put("courseware_id", noteInfo.getCourseware_id());
            paramMap.put("note_title", noteInfo.getNote_title());
            paramMap.put("note_content", noteInfo.getNote_content());
            paramMap.put("video_time", noteInfo.getVideo_time());
            paramMap.put("create_time", noteInfo.getCreate_time());
            paramMap.put("update_time", noteInfo.getUpdate_time());


            String result = HttpManager.postForm(paramMap, "utf-8", api_url);
            LogUtils.i(noteInfo.getNote_id()+"这条笔记被更新，结果返回：" + result);
            try {
                CodeMsg codeMsg = JSON.parseObject(result, CodeMsg.class);
                if (codeMsg.getRec_code() == 1)
                    updated = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return updated;
    }

    //添加笔记 NoteListDetailListBean 作为参数传入---返回值对象 CodeMsg
    public static CodeMsg recordNotes(NoteListDetailListBean noteBean) {
        Context app_context = MixApplication.getInstance().getApplicationContext();
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        String api_url = app_context.getResources().getString(R.string.api_server) + "recordNotes";
        Map<String, String> paramMap = new HashMap<>();
        if (user != null) {
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            paramMap.put("user_id", user_id);
            paramMap.put("session_id", session_id);
        }

        // Same fields as updateNotes except note_id, which is not sent for a new note.
        paramMap.put("class_id", noteBean.getClass_id());
        paramMap.put("courseware_id", noteBean.getCourseware_id());
        paramMap.put("note_title", noteBean.getNote_title());
        paramMap.put("note_content", noteBean.getNote_content());
        paramMap.put("video_time", noteBean.getVideo_time());
        paramMap.put("create_time", noteBean.getCreate_time());
        paramMap.put("update_time", noteBean.getUpdate_time());

        String result = HttpManager.postForm(paramMap, "utf-8", api_url);
        LogUtils.i("这条笔记新增，结果返回：" + result);
        // A blank CodeMsg is the fallback when parsing throws; otherwise the parsed response is
        // returned as is, and the caller reads rec_code itself.
        CodeMsg codeMsg = new CodeMsg();
        try {
            codeMsg = JSON.parseObject(result, CodeMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return codeMsg;
    }

    //删除笔记---返回值对象 CodeMsg
    public static CodeMsg deleteNote(String noteId) {
        Context app_context = MixApplication.getInstance().getApplicationContext();
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        String api_url = app_context.getResources().getString(R.string.api_server) + "deleteNotes";
        Map<String, String> paramMap = new HashMap<>();
        if (user != null) {
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            paramMap.put("user_id", user_id);
            paramMap.put("session_id", session_id);
        }
        // The note is identified by note_id alone; as with recordNotes, the result is handed back
        // unchecked for the caller to inspect.
        paramMap.put("note_id", noteId);

        String result = HttpManager.postForm(paramMap, "utf-8", api_url);
        LogUtils.i( "删除笔记，结果返回：" + result);
        CodeMsg codeMsg = new CodeMsg();
        try {
            codeMsg = JSON.parseObject(result, CodeMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return codeMsg;
    }
}
