/*
 * Client calls for questions and their answers: listing and detail, like and collect, and posting
 * questions and replies. Each method builds a form, posts it with HttpManager.postForm to the
 * api_server resource plus an endpoint name, and parses the reply with fastjson, treating rec_code
 * 1 as success. The user comes from the "currentUser" entry in MixApplication or, for the two
 * posting methods, from the caller. Its user_id and session_id are added only when it is non-null.
 * Failures are caught and returned as null or false.
 */
package com.valvador.valvador.SyncData;

import android.content.Context;

import com.valvador.valvador.MixApplication;
import com.valvador.valvador.POJO.CodeMsg;
import com.valvador.valvador.POJO.User;
import com.valvador.valvador.POJO.Wenda.Wenda;
import com.valvador.valvador.POJO.Wenda.WendaReply;
import com.valvador.valvador.R;
import com.valvador.valvador.Util.LogUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import open.nuatar.nuatarz.Http.HttpManager;

public class WendaSync {
    /**
     *
     * @param keyword 搜索条件
     * @param isMy 是否为我的问答记录
     * @param pager 查询页
     */
    public static List<Wenda> getWendaList(String keyword, String isMy, int pager) {
        Context context = MixApplication.getInstance().getApplicationContext();
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        String url = context.getResources().getString(R.string.api_server) + "getAskList";
        Map<String, String> param = new HashMap<String, String>();
        if(user != null){
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            param.put("user_id", user_id);
            param.put("session_id", session_id);
        }
        if (isMy != null) {
            param.put("isMy", isMy);
        }
        if (keyword != null && keyword.length() > 0) {
            param.put("key_list", keyword);
        }
        param.put("page_index", String.valueOf(pager));
        param.put("page_size", "15");
        String result = HttpManager.postForm(param, "utf-8", url);
        LogUtils.d("问答列表查询返回：" + result);
        List<Wenda> list = null;
        try {
            CodeMsg codeMsg = JSON.parseObject(result, CodeMsg.class);
            if (codeMsg.getRec_code() == 1) {
                JSONObject jsonObject = JSON.parseObject(result);
                String ask_list = jsonObject.getString("ask_list");
                list = JSON.parseArray(ask_list, Wenda.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获得问答详细信息
     */
    public static Wenda getWendaDetail(Context context, String ask_id){
        String url = context.getResources().getString(R.string.api_server) + "getAskDetail";
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        Map<String, String> param = new HashMap<String, String>();
        if(user != null){
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            param.put("user_id", user_id);
            param.put("session_id", session_id);
        }
        if (ask_id != null && ask_id.length() > 0) {
            param.put("ask_id", ask_id);
        }
        String result = HttpManager.postForm(param, "utf-8", url);
        Wenda wenda = null;
        try {
            CodeMsg codeMsg = JSON.parseObject(result, CodeMsg.class);
            if (codeMsg.getRec_code() == 1) {
                wenda = JSON.parseObject(result, Wenda.class);
                // The detail field of the raw body is copied into note after the Wenda parse.
                wenda.setNote(JSON.parseObject(result).getString("detail"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wenda;
    }

    /**
     * Sends opt_type 1 to sendGoodOrCollection, the endpoint collectWenda uses with opt_type 2.
     * question_id is the question's ask id and is left out when wen is null.
     */
    public static CodeMsg zanWenda(Context context ,Wenda wen){
        String url = context.getResources().getString(R.string.api_server) + "sendGoodOrCollection";
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        Map<String, String> param = new HashMap<String, String>();
        if(user != null){
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            param.put("user_id", user_id);
            param.put("session_id", session_id);
        }
        if(wen != null){
            param.put("question_id", wen.getAsk_id());
        }
        param.put("opt_type", "1");
        String result = HttpManager.postForm(param, "utf-8", url);

        CodeMsg codeMsg = null;
        try {
            codeMsg = JSON.parseObject(result, CodeMsg.class);
            // The result of this second parse is not kept. If it throws, codeMsg already holds the
            // first parse and is still returned.
            JSON.parseObject(result);

            if(codeMsg == null){
                codeMsg = null ;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return codeMsg;
    }

    /**
     * Same request as zanWenda but with opt_type 2. Returns the parsed CodeMsg, or null when
     * parsing throws.
     */
    public static CodeMsg collectWenda(Context context ,Wenda wen){
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        String url = context.getResources().getString(R.string.api_server) + "sendGoodOrCollection";
        Map<String, String> param = new HashMap<String, String>();
        if(user != null){
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            param.put("user_id", user_id);
            param.put("session_id", session_id);
        }
        if(wen != null){
            param.put("question_id", wen.getAsk_id());
        }
        param.put("opt_type", "2");
        String result = HttpManager.postForm(param, "utf-8", url);
        CodeMsg codeMsg = null;
        try {
            codeMsg = JSON.parseObject(result, CodeMsg.class);
            if(codeMsg == null){
                codeMsg = null ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return codeMsg;
    }

    /**
     * 获取问答回复
     */
    public static List<WendaReply> getWendaReplys(String question_id, int pager) {
        Context context = MixApplication.getInstance().getApplicationContext();
        User user = MixApplication.getInstance().getData("currentUser", User.class);
        String url = context.getResources().getString(R.string.api_server) + "getAskAnswerList";
        Map<String, String> param = new HashMap<String, String>();
        if (question_id != null && question_id.length() > 0) {
            param.put("question_id", question_id);
        }
        if(user != null){
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            param.put("user_id", user_id);
            param.put("session_id", session_id);
        }
        param.put("page_index", String.valueOf(pager));
        param.put("page_size", "15");
        String result = HttpManager.postForm(param, "utf-8", url);
        List<WendaReply> list = null;
        try {
            CodeMsg codeMsg = JSON.parseObject(result, CodeMsg.class);
            if (codeMsg.getRec_code() == 1) {
                JSONObject jsonObject = JSON.parseObject(result);
                String answer_list = jsonObject.getString("answer_list");
                list = JSON.parseArray(answer_list, WendaReply.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 添加评论信息
     * @param question_id 问题ID
     * @param answered_user_id 被回复者ID，为空时不提交
     * @param answer_content 回复内容
     */
    public static boolean addWendaReply(Context context, String question_id, String answered_user_id, String answer_content, User user) {
        String url = context.getResources().getString(R.string.api_server) + "answerTheQuestion";
        Map<String, String> param = new HashMap<String, String>();
        if(user != null){
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            param.put("user_id", user_id);
            param.put("session_id", session_id);
        }
        if (question_id != null) {
            param.put("question_id", question_id);
        }
        if (answered_user_id != null && !answered_user_id.equals("")) {
            param.put("answered_user_id", answered_user_id);
        }
        if (answer_content != null && !answer_content.equals("")) {
            param.put("answer_content", answer_content);
        }
        String result = HttpManager.postForm(param, "utf-8", url);
        boolean isOk = false;
        try {
            CodeMsg codeMsg = JSON.parseObject(result, CodeMsg.class);
            isOk = codeMsg.getRec_code() == 1 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * 添加问答
     *
     * @param title 问答标题
     * @param question 问答详细内容
     */
    public static boolean addWenda(Context context, String title, String question, User user) {
        String url = context.getResources().getString(R.string.api_server) + "sendAsk";
        Map<String, String> param = new HashMap<String, String>();
        boolean result;
        if(user != null){
            String user_id = user.getUser_id();
            String session_id = user.getSession_id();
            param.put("user_id", user_id);
            param.put("session_id", session_id);
        }
        if (title != null && title.length() > 0) {
            param.put("title", title);
        }
        if (question != null && question.length() > 0) {
            param.put("question", question);
        }
        String json = HttpManager.postForm(param, "utf-8", url);
        try {
            CodeMsg codeMsg = JSON.parseObject(json, CodeMsg.class);
            result = codeMsg.getRec_code() == 1 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

}
